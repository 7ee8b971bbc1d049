/*
 * Shows a monitor control as a pad with top and bottom keys over an idle background image. init
 * tags the keys with action ids (324 top, 323 bottom) and makes this view their click listener.
 * attachWidgetInfo registers the widget with the cabin proxy and then loads the three pad images.
 * A click sends the key's tag as the action id, with "false" for top or "true" for bottom, and
 * ButtonStatus.PRESSED. Incoming statuses are not acted on.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.MPad;

/**
 * Monitor widget having up/down listener
 */
public class MonitorLayout4 extends LinearLayout implements ActionAwareWidget, View.OnClickListener {

    public static final int VIEW_PLAY_PAUSE = 0;
    public static final int VIEW_MENU = 1;


    /**
     * Pad hosting the keys; setColorSetting hands the colors straight to it.
     */
    private MPad controlDpad;
    private ImageView mUpImageView;
    private ImageView mDownImageView;
    private WidgetInfo widgetInfo;
    private ResourceManager mResourceManager;
    /**
     * Supplied by setControlMessageSender; while it is null, sendAction sends nothing.
     */
    private ActionMessageSender controlMessageSender;
    private ImageView            mIdelImageView;

    public MonitorLayout4(Context context, AttributeSet attrs, int styl) {
        super(context, attrs, styl);
        init(attrs, styl);
    }

    public MonitorLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MonitorLayout4(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int styl) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_monitor_layout4, this, true);


        mResourceManager = CabinRemote.getApp().getResourceManager();
        controlDpad = (MPad) findViewById(R.id.monitor_pad_control);
        controlDpad.forceColorFill();

        controlDpad.requestFocus();
        // pad keys: 0 top, 1 bottom
        mDownImageView = controlDpad.findPadControlByKey(1);
        mUpImageView = controlDpad.findPadControlByKey(0);

        // onClick reads these tags back as the action id, so each clickable key needs an Integer
        // tag.
        mDownImageView.setTag(323);
        mUpImageView.setTag(324);
        // Key clicks are handled by onClick below; only a press is sent, with no separate release
        // action.
        mDownImageView.setOnClickListener(this);
        mUpImageView.setOnClickListener(this);
        mIdelImageView = controlDpad.getIdleBackground();
    }


    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // The widget is registered with the cabin proxy before its images are loaded.
        CabinRemote.getApp().getCabinProxy().register(this.widgetInfo);
        setUpView();
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent status) {

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.controlMessageSender = actionMessageSender;
    }

    @Override
    public void setColorSetting(ColorSetting mColorSetting, ViewLocation location) {
        controlDpad.setColorSetting(mColorSetting);
    }

    @Override
    public void onClick(View v) {
        Integer actionId = (Integer) v.getTag();
        // Top sends "false" and bottom sends "true"; a click on any other view sends nothing.
        // Example: tapping the bottom key sends action 323 with "true" and PRESSED.
        switch (v.getId()) {
            case R.id.m_pad_utop:
                sendAction(actionId, String.valueOf(false), ButtonStatus.PRESSED);
                break;
            case R.id.m_pad_ubottom:
                sendAction(actionId, String.valueOf(true), ButtonStatus.PRESSED);
                break;
        }
    }

    /**
     * @param actionId     control id of the action
     * @param data         Data for control
     * @param actionStatus Status to control
     */
    public void sendAction(Integer actionId, final String data, ButtonStatus actionStatus) {
        // Requires setControlMessageSender to have run first; widgetInfo is whatever
        // attachWidgetInfo stored.
        if (controlMessageSender != null) {
            controlMessageSender.onReceive(widgetInfo, actionId, data, actionStatus);
        }
    }

    private void setUpView() {
        // The resource manager resolves each name under the PAD kind and sets the bitmap on the
        // given view.
        mResourceManager.setImageBitmap(mUpImageView, "monitorStow_nTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "monitorStow_nBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdelImageView, "monitorStow_nIdle", ImageKind.PAD);
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
