/*
 * Builds its rows from the sub contexts in the ContextInfo carried by the attached widget; each
 * row pairs a sub context with a selected flag. Tapping an unselected row disables the layout's
 * children, highlights the row and sends control 1 with the row's label. Selection changes only
 * when a status event for control 1 names a label, which also re-enables the children and redraws
 * the list. Control 999 with value "1" disables the children and any other value enables them.
 * onMeasure sizes the widget to the summed height of all rows, so the list never needs to scroll.
 */
package com.galtebex.venue.cabinremote.ui.widget.seatinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

/**
 * Single select list of the sub contexts (roles) of a context.
 */
public class SeatInfoLayout3 extends LinearLayout implements ActionAwareWidget, AdapterView.OnItemClickListener {
    private WidgetInfo mWidgetInfo;
    /**
     * Row last tapped; it stays highlighted until a control 1 status event clears it.
     */
    private View mClickedView;
    private ColorSetting mColorSetting;
    /**
     * Comes from the attached widget's extra data, which attachWidgetInfo casts to ContextInfo.
     */
    private ContextInfo mContextInfo;
    private ListView subContextListView;
    private SubContextOrRolesListAdapter listAdapter;
    private List<Remoteconfiguration2.ContextList.Context.SubContextList.SubContext> subContextList;
    /**
     * Parallel to subContextList and in the same order, so a ListView position indexes both.
     */
    private List<SubContextSelection> subContextSelections;

    public SeatInfoLayout3(Context context) {
        super(context);
        init(null);
    }

    public SeatInfoLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SeatInfoLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        inflate(this.getContext(), R.layout.view_seat_info_layout3, this);
        subContextListView = (ListView) findViewById(R.id.seatInfo_subcontext_list);
        subContextListView.setOnItemClickListener(this);

    }

    /**
     * Builds a fresh view for each row, passing no recycled view, measures it with no size limit
     * and adds 10 pixels to the sum; for example, three rows of 48 give 154. It reads the adapter
     * that attachWidgetInfo sets.
     */
    private int getTotalHeightOfListView() {
        ListAdapter mAdapter = subContextListView.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, subContextListView);

            mView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();

        }
        totalHeight = totalHeight + 10;
        return totalHeight;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }
    private ActionMessageSender mActionMessageSender;

    private void enable(boolean visible) {
        // enables or disables every child of the layout
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.seatInfo_layout3);
        // Only direct children of seatInfo_layout3 change; the enabled state of views nested
        // deeper is left alone.
        for (int i = 0; i < layout3.getChildCount(); i++) {
            layout3.getChildAt(i).setEnabled(visible);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        // Reads mWidgetInfo, so attachWidgetInfo must have run before status events are delivered
        // here.
        if ("26".equals(receivedStatusEvent.response.getWidgetTypeId()))
            if (mWidgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
                switch (receivedStatusEvent.response.getControlIdInt()) {
                // The value names the active role's label; re-enabling here undoes the disable
                // from onItemClick, and notifyDataSetChanged redraws the check images from the new
                // flags.
                case 1:
                    updateActiveRole(receivedStatusEvent.response.getValue());
                    enable(true);
                    if (mClickedView != null) {
                        mClickedView.setBackgroundColor(android.R.color.transparent);
                    }
                    listAdapter.notifyDataSetChanged();
                    break;
                // Control ids other than 1 and 999 fall through and are ignored.
                case 999:
                    String mute = receivedStatusEvent.response.getValue();
                    if (mute != null && mute.equals("1")) {
                        enable(false);
                    } else {
                        enable(true);
                    }
                    break;
                }
            }
    }
    /**
     * Each entry whose label equals the value becomes selected and every other one is cleared, so
     * a value that matches no label, null included, leaves no row selected.
     */
    private void updateActiveRole(String activeRoleValue){
        if(subContextSelections!= null){
            for(SubContextSelection subContextSelection: subContextSelections){
                if(subContextSelection.subContext.getLabel().equals(activeRoleValue)){
                    subContextSelection.setSelected(true);
                }else{
                    subContextSelection.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (subContextSelections != null) {

            SubContextSelection currentSelection = subContextSelections.get(position);
            if (!currentSelection.isSelected()) {
                enable(false);
                mClickedView = view;
                mClickedView.setBackgroundColor(mColorSetting.getMenuActiveColor());
                sendAction(1, currentSelection.subContext.getLabel(), ButtonStatus.NONE);
            }
        }

    }

    /**
     * With no sender set, the action is dropped without notice.
     */
    private void sendAction(Integer code, String param, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, code, param, buttonStatus);
        }
    }

    /**
     * Each call builds a new adapter, and every row starts unselected until a control 1 status
     * event marks the active role.
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        subContextListView.getHeight();
        mContextInfo = (ContextInfo)this.mWidgetInfo.getExtraData();
        subContextList = mContextInfo.getSubContextList();

        subContextSelections = new ArrayList<SubContextSelection>(subContextList.size());
        for (Remoteconfiguration2.ContextList.Context.SubContextList.SubContext subContext : subContextList) {
            SubContextSelection sel = new SubContextSelection(subContext, false);
            subContextSelections.add(sel);
        }
        listAdapter = new SubContextOrRolesListAdapter(this.getContext(), subContextSelections);

        subContextListView.setAdapter(listAdapter);
        subContextListView.setDividerHeight(1);

    }

    /**
     * The width comes from the list's layout params rather than the width spec, and the height
     * always comes from getTotalHeightOfListView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (subContextListView != null) {
            measuredWidth = subContextListView.getLayoutParams().width;
        }

        setMeasuredDimension(measuredWidth, getTotalHeightOfListView());
    }

    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // mColorSetting is also read by getView and the touch listener, so setColorSetting must
        // run before rows are built or touched.
        mColorSetting = colorSetting;
        View seatInfo_layout3 = findViewById(R.id.seatInfo_layout3);
        int menuBgColor = mColorSetting.getMenuBgColor();
        seatInfo_layout3.setBackgroundColor(menuBgColor);
    }
    @Override
    public View getWidgetView() {
        return this;
    }
    /**
     * Pairs a fixed sub context with a selected flag that only updateActiveRole changes.
     */
    static class SubContextSelection {
        private final Remoteconfiguration2.ContextList.Context.SubContextList.SubContext subContext;
        private boolean selected;

        public SubContextSelection(Remoteconfiguration2.ContextList.Context.SubContextList.SubContext subContext,
                boolean selected) {
            this.subContext = subContext;
            this.selected = selected;
        }

        public Remoteconfiguration2.ContextList.Context.SubContextList.SubContext getSubContext() {
            return subContext;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * An inner class so that rows can read mColorSetting and subContextListView from the enclosing
     * widget.
     */
    class SubContextOrRolesListAdapter extends ArrayAdapter<SubContextSelection> {
        private final Context context;
        private final List<SubContextSelection> roles;

        public SubContextOrRolesListAdapter(Context context, List<SubContextSelection> values) {
            super(context, R.layout.component_role_row, values);
            this.context = context;
            this.roles = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder;
            // Colors are applied only when a row is first inflated; a recycled row keeps its first
            // tint. The cast needs the adapter's Context to be an Activity.
            if (rowView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                rowView = inflater.inflate(R.layout.component_role_row, null);
                holder = new ViewHolder();
                holder.text = (TextView) rowView.findViewById(R.id.role_name);
                holder.text.setTextColor(mColorSetting.getFgColor());
                holder.image = (ImageView) rowView.findViewById(R.id.role_selected);
                holder.image.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                holder.progressBar = (ProgressBar) rowView.findViewById(R.id.role_clicked);
                // mutate() gives this progress bar its own drawable state, so the color filter
                // does not spread to other users of the same drawable.
                holder.progressBar.getIndeterminateDrawable().mutate()
                        .setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                rowView.setTag(holder);
                rowView.setOnTouchListener(itemTouchListener);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            SubContextSelection selection = roles.get(position);

            if (selection != null) {
                holder.text.setText(Localization.localize(selection.getSubContext().getLabel()));
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // role is selected.
                if (selection.isSelected()) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.INVISIBLE);
                }
            }
            return rowView;
        }

        /**
         * Returning true consumes every touch, so the ListView never sees the tap; ACTION_UP
         * replays it through performItemClick, which reaches onItemClick. ACTION_DOWN highlights
         * the row and CANCEL or UP clears the highlight.
         */
        private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundColor(android.R.color.transparent);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setBackgroundColor(android.R.color.transparent);
                    if (subContextListView != null) {
                        // getPositionForView maps the row back to its adapter position; a view
                        // that is no longer a child gives INVALID_POSITION and no click is fired.
                        final int position = subContextListView.getPositionForView(view);
                        if (position != ListView.INVALID_POSITION) {
                            subContextListView.performItemClick(view, position, getItemId(position));
                        }
                    }
                    break;
                }
                return true;
            }
        };

        /**
         * Kept in the row's tag so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            public TextView text;
            public ImageView image;
            public ProgressBar progressBar;
        }
    }

}
