/*
 * Drives a three-control camera pad. The top and bottom controls forward press and release events
 * as action messages, and the center control acts as an on/off toggle whose state comes from the
 * device. init inflates the layout and tags each pad image with its numeric control id.
 * attachWidgetInfo loads the pad images and registers with the EventBus, and onDetachedFromWindow
 * unregisters. Status responses reach processStatusEvent either through the bus subscription or
 * through onControlMessageReceived, and they update mFreezeResponseValue and the center selection.
 * setControlMessageSender and attachWidgetInfo need to run before events arrive, because sending
 * and status matching read the sender and mWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.CameraPadSelectable;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener;
import com.squareup.otto.Subscribe;

public class CameraLayout3 extends LinearLayout implements
        ActionAwareWidget,
        View.OnClickListener,
        PressAndHoldListener {

    private WidgetInfo mWidgetInfo;
    private ActionMessageSender mActionMessageSender;
    private ColorSetting mColorSetting;

    private ResourceManager mResourceManager;

    private CameraPadSelectable mCameraPad;
    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mCenterImageView;
    private ImageView mCenterSelectionImageView;
    private ImageView mIdleBackground;

    /**
     * Last freeze value reported by the device. It starts empty, so the first release of the
     * center control sends "true", because "" does not equal "true".
     */
    private String mFreezeResponseValue = "";

    public CameraLayout3(Context context) {
        super(context);
        init(null);
    }

    public CameraLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CameraLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defstyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout3, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();

        mCameraPad = (CameraPadSelectable) findViewById(R.id.cameraPadLayout);
        mCameraPad.forceColorFill();
        mCameraPad.setPressAndHoldListener(this);
        mCameraPad.setOnClickListener(this);

        // Pad keys 0, 1, 2 and 4 give the top, bottom, center and selected-center images. Both
        // center images get tag 246 below, so a release on either one reaches the same toggle
        // branch in sendAction.
        mTopImageView = mCameraPad.findPadControlByKey(0);
        mDownImageView = mCameraPad.findPadControlByKey(1);
        mCenterImageView = mCameraPad.findPadControlByKey(2);
        mCenterSelectionImageView = mCameraPad.findPadControlByKey(4);

        mIdleBackground = mCameraPad.getIdleBackground();

        // sendAction casts these tags back to Integer, so every image the pad reports must carry
        // an Integer tag set here.
        mTopImageView.setTag(Integer.valueOf(125));
        mDownImageView.setTag(Integer.valueOf(235));
        mCenterImageView.setTag(Integer.valueOf(246));
        mCenterSelectionImageView.setTag(Integer.valueOf(246));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        processStatusEvent(statusEvent);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;

        // load images
        mResourceManager.setImageBitmap(mTopImageView, "cameraZoom_uTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "cameraZoom_uBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mCenterImageView, "cameraZoom_uCenter", ImageKind.PAD);
        mResourceManager.setImageBitmap(mCenterSelectionImageView, "cameraZoom_uCenter_selected", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "cameraZoom_uIdle", ImageKind.PAD);

        // Registration happens only once widget info is attached, so bus events sent before this
        // call are not delivered here; onDetachedFromWindow pairs it with unregister.
        EventBus.register(this);
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {
        processStatusEvent(event);
    }

    private void processStatusEvent(ReceivedStatusEvent event) {
        StatusResponse statusResponse = event.response;
        // A response applies only when its widget type is 15, its instance key equals this
        // widget's key ignoring case, and its control id is 246. Any value is stored, but only
        // "true" or "false" in any case changes the selection; for example "TRUE" selects the
        // center and makes the next release send "false".
        if (statusResponse.getWidgetTypeIdInt() == 15
                && mWidgetInfo.getWidgetInstanceKey().equalsIgnoreCase(statusResponse.getWidgetInstanceKey())
                && statusResponse.getControlIdInt() == 246) {
            mFreezeResponseValue = statusResponse.getValue();

            // freeze state
            if ("false".equalsIgnoreCase(statusResponse.getValue())) {
                mCameraPad.setCenterSelection(false);
            } else if ("true".equalsIgnoreCase(statusResponse.getValue())) {
                mCameraPad.setCenterSelection(true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        mCameraPad.setColorSetting(colorSetting);
    }

    public void sendAction(ButtonStatus buttonStatus, ImageView imageView) {
        Integer controlId = (Integer) imageView.getTag();
        String value = "";
        // The center toggle acts only on RELEASED: pressed and long-press events are dropped, and
        // the inverted value is sent with ButtonStatus.PRESSED. Other controls forward the
        // incoming status with an empty value. The selection image is not changed here; it follows
        // the next status response.
        if (controlId == 246) {
            // toggle freeze on/off
            if (buttonStatus == ButtonStatus.RELEASED) {
                if (mFreezeResponseValue.equalsIgnoreCase("true")) {
                    value = "false";
                } else {
                    value = "true";
                }
                if (mActionMessageSender != null) {
                    mActionMessageSender.onReceive(mWidgetInfo, controlId, value, ButtonStatus.PRESSED);
                }
            }
        } else {
            if (mActionMessageSender != null) {
                mActionMessageSender.onReceive(mWidgetInfo, controlId, value, buttonStatus);
            }
        }
    }

    /**
     * Long press and release both end in sendAction, which decides per control id what to send.
     */
    @Override
    public void onLongPress(ButtonStatus buttonStatus, ImageView targetImageView) {
        sendAction(buttonStatus, targetImageView);
    }

    @Override
    public void onRelease(ButtonStatus buttonStatus, ImageView imageView) {
        sendAction(buttonStatus, imageView);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onClick(View view) {
    }
}
