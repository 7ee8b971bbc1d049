/*
 * Shows a popover list of choices for the light widget and marks the current one from status
 * messages. init inflates a ListView with a fixed starting height. attachWidgetInfo then builds a
 * PopoverAdapter that both supplies the rows and handles their clicks, and it resizes the list and
 * its parent to the summed row heights. setColorSetting and setControlMessageSender must be called
 * before attachWidgetInfo, because the adapter is built with the sender and colors held at that
 * moment and the divider color is read there. Status for control 97 is passed to the adapter to
 * mark the current item.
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
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.PopoverAdapter;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

/**
 * The type Light layout popup.
 */
public class LightLayout41Popup extends LinearLayout implements ActionAwareWidget {

    private ActionMessageSender puActionMessageSender;
    private WidgetInfo widgetInfo;
    private ListView puListView;
    private PopoverAdapter mAdapter;
    private ColorSetting mColorSetting;

    /**
     * Instantiates a new Light layout popup.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public LightLayout41Popup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Instantiates a new Light layout popup.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public LightLayout41Popup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new Light layout popup.
     *
     * @param context the context
     */
    public LightLayout41Popup(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_view_popover, this, true);
        puListView = (ListView) findViewById(R.id.list_popover);
        LayoutParams mTempLayoutParams = (LayoutParams) puListView.getLayoutParams();
        mTempLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The list starts at the lights_height dimension; attachWidgetInfo replaces this with the
        // measured content height.
        mTempLayoutParams.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.lights_height);
        puListView.setLayoutParams(mTempLayoutParams);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        puActionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        final StatusResponse response = event.response;
        // Applies the same filter as the switch layout (widget type "6", this instance, control
        // 97); it needs both widgetInfo and mAdapter from attachWidgetInfo.
        if ("6".equals(response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == response.getInstanceIdInt()
                    && response.getControlIdInt() == 97) {

                // The raw status value is handed to the adapter as the current item id, and
                // notifyDataSetChanged redraws the rows to show it.
                mAdapter.setCurrentColorId(response.getValue());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        widgetInfo.getControlInfo(97).getDataMapInfo().getItemList();

        // The adapter receives the sender held at this moment, so a sender set later does not
        // reach it; the adapter is also installed as the click listener below.
        mAdapter = new PopoverAdapter(getContext(), puActionMessageSender, getWidgetInfo(), 41);
        mAdapter.setColorSetting(mColorSetting);

        puListView.setAdapter(mAdapter);
        puListView.setOnItemClickListener(mAdapter);

        // mColorSetting must be non-null here; the menu active color draws 1-pixel dividers, which
        // getListViewHeightExactly counts.
        puListView.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        puListView.setDividerHeight(1);

        LayoutParams layoutParams = (LayoutParams) puListView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The list and its parent are both set to the full content height, so the popover is sized
        // to all of its rows.
        layoutParams.height = getListViewHeightExactly(puListView);
        puListView.setLayoutParams(layoutParams);

        View parent = (View) puListView.getParent();
        ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
        parentLayoutParams.height = getListViewHeightExactly(puListView);
        parent.setLayoutParams(parentLayoutParams);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // A null setting is stored but leaves the background unchanged.
        if (mColorSetting != null) {
            puListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
    }

    /**
     * Builds every row through the adapter, measures it unconstrained (measure(0, 0) is
     * UNSPECIFIED in both directions) and adds the dividers between rows. For 3 rows of 48 px with
     * 1 px dividers the result is 144 + 2 = 146; with no rows it is minus the divider height.
     */
    private int getListViewHeightExactly(ListView puListView) {
        ListAdapter mListAdapter = puListView.getAdapter();
        int height = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View childView = mListAdapter.getView(i, null, puListView);

            // Each row gets full-width, wrap-content params before it is measured.
            childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            childView.measure(0, 0);
            height += childView.getMeasuredHeight();
        }

        return height + (puListView.getDividerHeight() * (mListAdapter.getCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the children are measured; the width is then taken directly from the
        // spec size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        //MeasureSpec.EXACTLY is constant value 1073741824
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unless the parent fixes the height, the height becomes the summed row height.
        if (heightMode != 1073741824 && puListView.getAdapter() != null) {
            height = getListViewHeightExactly(puListView);
        }

        // Until attachWidgetInfo creates the adapter, the measurement from super stands.
        if (mAdapter != null) {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
