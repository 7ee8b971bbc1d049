/*
 * Shows a list of camera entries from TeradakCameraAdapter inside a fixed-size ListView and lets
 * the adapter handle item clicks. attachWidgetInfo creates the adapter with the current message
 * sender, widget info and color setting, so setControlMessageSender and setColorSetting must be
 * called before it. Status responses for control 487 on this widget pass their value to the
 * adapter and refresh the list.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.TeradakCameraAdapter;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class CameraLayout6 extends LinearLayout implements
        ActionAwareWidget {

    private ActionMessageSender mActionMessageSender;
    private WidgetInfo mWidgetInfo;
    private ColorSetting mColorSetting;

    private ListView mListView;
    private TeradakCameraAdapter mAdapter;


    public CameraLayout6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CameraLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraLayout6(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_view_popover, this, true);
        mListView = (ListView) findViewById(R.id.list_popover);
        // The list size comes from dimension resources. The cast requires the list's layout params
        // in the inflated layout to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView
                .getLayoutParams();
        params.width = CabinRemote.getApp().getResources()
                .getDimensionPixelSize(R.dimen.monitormap_width);
        params.height = CabinRemote.getApp().getResources()
                .getDimensionPixelSize(R.dimen.cabincolors_height);
        mListView.setLayoutParams(params);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        // teradek setting changed
        if ("15".equals(statusEvent.response.getWidgetTypeId()) &&
                (mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt())
                && statusEvent.response.getControlIdInt() == 487) {
            mAdapter.setTeradakCamera(statusEvent.response.getValue());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        // The adapter receives the sender when it is constructed, which is why the sender must be
        // set before this call.
        mAdapter = new TeradakCameraAdapter(getContext(), mActionMessageSender, getWidgetInfo());
        mAdapter.setColorSetting(mColorSetting);
        mListView.setAdapter(mAdapter);
        // The adapter also serves as the item click listener, so list clicks are handled there.
        mListView.setOnItemClickListener(mAdapter);
        // Dividers use the menu active color at 1 pixel, which requires mColorSetting to be set
        // already.
        mListView.setDivider(new ColorDrawable(mColorSetting.getMenuActiveColor()));
        mListView.setDividerHeight(1);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        // Only the background is colored here; the adapter and the divider take their colors in
        // attachWidgetInfo.
        if (mColorSetting != null) {
            mListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
