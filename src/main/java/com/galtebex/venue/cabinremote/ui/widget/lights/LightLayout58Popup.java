/*
 * Shows a lights popover as a list of items from a PopoverAdapter, sized to its content, and keeps
 * the list in step with status messages. attachWidgetInfo builds the adapter from the widget info,
 * the message sender and the color setting, so setControlMessageSender and setColorSetting have to
 * be called before it. The adapter also serves as the item click listener. Status responses of
 * widget type "6" for this instance either set the current color id (control 97) or enable or
 * disable the "Bright" row (control 390). onMeasure sums the row heights unless the parent fixes
 * the height exactly.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.PopoverAdapter;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class LightLayout58Popup extends LinearLayout implements ActionAwareWidget {

    private ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;

    private WidgetInfo mWidgetInfo;
    private ListView mListView;
    private PopoverAdapter mAdapter;

    public LightLayout58Popup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LightLayout58Popup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightLayout58Popup(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.list_view_popover, this, true);

        mListView = (ListView) findViewById(R.id.list_popover);
        LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        // The list fills the width and starts at the lights_height dimension; onMeasure may later
        // report a content-based height for the whole popover.
        listViewParams.width = -1; // MATCH_PARENT
        listViewParams.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.lights_height);
        mListView.setLayoutParams(listViewParams);
    }

    /**
     * Set the sender for control messages.
     *
     * @param controlMessageSender The sender (AKA a gateway to the message sender)
     */
    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        mActionMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        StatusResponse response = statusEvent.response;

        if (!"6".equals(response.getWidgetTypeId())) {
            return;
        }
        // mWidgetInfo must be attached before any status arrives.
        if ((mWidgetInfo.getInstanceIdInt() != response.getInstanceIdInt())) {
            return;
        }

        int controlId = response.getControlIdInt();
        switch (controlId) {
            case 97:
                // The adapter keeps the selected color id, and notifyDataSetChanged redraws the
                // rows so the selection shows.
                mAdapter.setCurrentColorId(response.getValue());
                mAdapter.notifyDataSetChanged();
                break;
            case 390:
                int count = mAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    // Stops at the first item keyed "Bright"; Boolean.valueOf is true only for
                    // "true" in any letter case, so every other value disables the row.
                    DataMapType.ItemList.Item item = (DataMapType.ItemList.Item) mAdapter.getItem(i);
                    if (item.getKey().equals("Bright")) {
                        boolean enabled = Boolean.valueOf(response.getValue());
                        // getChildAt counts only visible rows, so the adapter index is shifted by
                        // the first visible position: item 5 with first visible 3 is child 2. A
                        // row off screen gives null and is skipped.
                        View listItem = mListView.getChildAt(i - mListView.getFirstVisiblePosition());
                        if (listItem != null) {
                            listItem.setEnabled(enabled);
                        }
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // Populate ListView
        ControlInfo controlInfo = widgetInfo.getControlInfo(97);
        controlInfo.getDataMapInfo().getItemList();
        // The adapter receives the sender and colors as they are at this moment, so both must be
        // set beforehand.
        mAdapter = new PopoverAdapter(getContext(), mActionMessageSender, getWidgetInfo(), 58);
        mAdapter.setColorSetting(mColorSetting);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);
        // A one-pixel divider in the menu active color separates the rows.
        mListView.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mListView.setDividerHeight(1);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // A null color setting leaves the list background unchanged.
        if (mColorSetting != null) {
            mListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Determines the exact pixel height of the listview based on the list item height and number of items
     *
     * @param listView list view to use
     * @return The exact pixel height of the listview
     */
    private int getListViewHeightExactly(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with a wrap-content height and measured with measure(0, 0),
            // which is UNSPECIFIED in both directions, so the row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,    // width
                    ViewGroup.LayoutParams.WRAP_CONTENT     // height
            );
            listItem.setLayoutParams(layoutParams);

            // Perform a measure call to stash the item width & height values in the item
            listItem.measure(0, 0);

            // Now we can read the properties from the measure call
            totalHeight += listItem.getMeasuredHeight();
        }
        // Adds one divider between each pair of rows: three 48 px rows with 1 px dividers give 144
        // + 2 = 146 px.
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        return totalHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children first; the steps below only replace the size that
        // is reported.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // Unless the height is exact, use the full height of the list content
        if (mode != MeasureSpec.EXACTLY && mListView.getAdapter() != null) {
            height = getListViewHeightExactly(mListView);
        }

        // Only make the measurement official if the adapter exists
        if (mAdapter != null) {
            setMeasuredDimension(width, height);
        }
    }
}
