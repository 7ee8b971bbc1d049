/*
 * Shows a lights widget's color presets in a fixed-size ListView, with PopoverAdapter acting as
 * both the list adapter and the item-click handler. attachWidgetInfo builds the adapter from the
 * sender and color setting held at that moment, so setControlMessageSender and setColorSetting
 * must be called first. Status events for widget type "6" with this instance id and control 97
 * pass the current color id to the adapter and redraw the rows. When the height spec is not
 * EXACTLY, onMeasure sizes the view to the full content height of the list.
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

/***
 * Lights ListView - Color Preset Layout
 * 
 */
public class LightLayout14 extends LinearLayout implements ActionAwareWidget {

    private ListView mListView;
    private PopoverAdapter mAdapter;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo mWidgetInfo;
    private ColorSetting mColorSetting;

    /** Constructor. See superclass. */
    public LightLayout14(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Constructor. See superclass. */
    public LightLayout14(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Constructor. See superclass. */
    public LightLayout14(Context context) {
        super(context);
        init();
    }

    /** Initializes member variables of Lights widget. */
    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.list_view_popover, this, true);
        mListView = (ListView) findViewById(R.id.list_popover);

        // The list size comes from the lights_width and lights_height dimensions, not from the
        // layout XML.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();

        lParams.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.lights_width);
        lParams.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.lights_height);
        mListView.setLayoutParams(lParams);

    }

    @Override
    public void setControlMessageSender(ActionMessageSender pActionMessageSender) {
        this.mActionMessageSender = pActionMessageSender;

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        StatusResponse response = event.response;
        // Check for the status update of the lights..
        if ("6".equals(response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == response.getInstanceIdInt()) {
            switch (response.getControlIdInt()) {
            case 97:

                // The adapter is created in attachWidgetInfo, so this requires that call to have
                // happened first.
                mAdapter.setCurrentColorId(response.getValue());
                mAdapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo pWidgetInfo) {
        this.mWidgetInfo = pWidgetInfo;
        // The adapter keeps the sender it is given here, so a sender set afterward does not reach
        // the adapter.
        mAdapter = new PopoverAdapter(getContext(), mActionMessageSender, getWidgetInfo());

        mAdapter.setColorSetting(mColorSetting);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(mAdapter);
        // Draws one-pixel dividers in the menu active color, which requires a non-null color
        // setting.
        mListView.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mListView.setDividerHeight(1);

    }

    @Override
    public WidgetInfo getWidgetInfo() {

        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting pColorSetting, ViewLocation viewLocation) {
        this.mColorSetting = pColorSetting;
        if (this.mColorSetting != null) {
            mListView.setBackgroundColor(pColorSetting.getMenuBgColor());
        }
    }

    /**
     * Measures each row unconstrained (spec 0 is UNSPECIFIED) and adds one divider between each
     * pair of rows. For example, 4 rows of 48 px with 1 px dividers give 192 + 3 = 195.
     */
    private int getListViewHeightExactly(ListView listView) {
        ListAdapter listAdpt = listView.getAdapter();
        int totalHeight = 0;

        for (int i = 0, len = listAdpt.getCount(); i < len; i++) {
            View listItem = listAdpt.getView(i, null, listView);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listItem.setLayoutParams(params);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        totalHeight += listView.getDividerHeight() * (listAdpt.getCount() - 1);
        return totalHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // recalculate the height
        int lWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lHeight = MeasureSpec.getSize(heightMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height is kept. Otherwise, once an adapter exists, the height becomes the
        // summed content height.
        if ((hSpecMode != MeasureSpec.EXACTLY) && (mListView.getAdapter() != null)) {
            lHeight = getListViewHeightExactly(mListView);
        }

        // Before attachWidgetInfo, the size measured by the superclass stands.
        if (mAdapter != null) {
            setMeasuredDimension(lWidth, lHeight);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
