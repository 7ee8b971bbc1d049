/*
 * Shows a single camera-select button, tagged with control id 124, and forwards its presses and
 * releases as control messages. init inflates the layout, gives the camera_layout_9 container a
 * fixed size from dimension resources and binds the button to a touch-state object with this
 * widget as its listener. The touch callbacks below then dim the button and send either Pressed or
 * Released. attachWidgetInfo registers the widget with the EventBus and the cabin proxy and labels
 * the button from control 124, and onDetachedFromWindow undoes the EventBus registration.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

public class CameraLayout9 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener {

    protected ColorSetting mColorSetting;
    protected ActionMessageSender mActionMessageSender;
    protected WidgetInfo mWidgetInfo;
    private Button mBtnCameraSelect;
    private OnTouchEventsState mOnTouchEventsState;
    protected ResourceManager mResourceManager;


    public CameraLayout9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public CameraLayout9(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CameraLayout9(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout9, this,
                true);
        mResourceManager = CabinRemote.getResourceManager();

        mBtnCameraSelect = (Button) findViewById(R.id.btn_camera_select);

        View cabinLayout = findViewById(R.id.camera_layout_9);
        // The layout params object from the inflated XML is changed in place, taking its width and
        // height from custom_width and custom_height.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) cabinLayout.getLayoutParams();
        rl.width = CabinRemote.getApp().getResources()
                .getDimensionPixelSize(R.dimen.custom_width);
        rl.height = CabinRemote.getApp().getResources()
                .getDimensionPixelSize(R.dimen.custom_height);

        mBtnCameraSelect.setTag(124);

        // This widget is handed to the touch-state object as its listener, and the onTouchPressed,
        // onTouchReleased, onTouchCancel and onTouchMove methods below are its callbacks.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mBtnCameraSelect);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

    }

    @Override
    public void setControlMessageSender(
            ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        // Pairs with the unregister in onDetachedFromWindow.
        EventBus.register(this);
        CabinRemote.getApp().getCabinProxy().register(mWidgetInfo);
        ControlInfo comInfo = mWidgetInfo
                .getControlInfo(124);
        // Without control 124 in the info, the button keeps the text from the layout.
        if (comInfo != null) {
            // Set the button text label.
            mBtnCameraSelect.setText(Localization.localize(comInfo.getLabel()));
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // A null setting is ignored, and any earlier colors stay in place.
        if (colorSetting == null) {
            return;
        }
        this.mColorSetting = colorSetting;

        // Camera Select button text color
        if (mBtnCameraSelect != null) {
            mBtnCameraSelect.setTextColor(mColorSetting.getFgColor());
        }

        // camera layout background color
        RelativeLayout camlayoutBg = (RelativeLayout) findViewById(R.id.camera_layout_9);
        camlayoutBg.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    /**
     * Sends the tag as control id with the given status and value; with no sender set nothing is
     * sent.
     */
    private void sendAction(View v, ButtonStatus s, String value) {
        Integer comId = (Integer) v.getTag();
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, comId, value, s);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    /**
     * The pressed message carries the text Pressed as its value alongside the status passed in.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        v.setAlpha(0.2f);
        sendAction(v, buttonStatus, "Pressed");
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1.0f);
        sendAction(v, buttonStatus, "Released");
    }

    /**
     * A cancelled touch only restores the alpha and, unlike a release, sends no message.
     */
    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1.0f);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {

    }
}
