/*
 * Shows a camera pad with only two active controls, top and bottom, and forwards each press and
 * release from the pad as an action message with an empty value. init inflates the layout, forces
 * color fill only when the app targets a phone, and tags the two images with control ids 125 and
 * 235. attachWidgetInfo then loads fixed pad image names. The center image, the switch and its
 * label from the layout are hidden, and nothing in this class shows them again. Status responses
 * are not processed, so the widget keeps no device state.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.CameraPad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

public class CameraLayout4 extends LinearLayout implements
        ActionAwareWidget,
        View.OnClickListener,
        PressAndReleaseListener{


    private WidgetInfo mWidgetInfo;
    private ActionMessageSender mActionMessageSender;
    private ColorSetting mColorSetting;

    private AppSettings mAppSettings;
    private ResourceManager mResourceManager;

    private CameraPad mCameraPad;
    private ImageView mTopImageView;
    private ImageView mDownImageView;
    private ImageView mCenterImageView;
    private ImageView mIdleBackground;

    private TextView mTextSwitch;
    private CabinSwitch mSwitch;

    public CameraLayout4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public CameraLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CameraLayout4(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defstyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout4, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mAppSettings=CabinRemote.getApp().getAppSettings();

        mCameraPad = (CameraPad)findViewById(R.id.cameraPadLayout);
        mSwitch = (CabinSwitch)findViewById(R.id.switch_night_onoff);
        mTextSwitch = (TextView)findViewById(R.id.night_text);

        // forceColorFill is skipped on any device kind other than PHONE.
        if (TargetDeviceKind.PHONE == mAppSettings.getTargetDeviceKind()) {
            mCameraPad.forceColorFill();
        }
        mCameraPad.setPressAndReleaseListener(this);
        mCameraPad.setOnClickListener(this);

        mTopImageView = mCameraPad.findPadControlByKey(0);
        mDownImageView = mCameraPad.findPadControlByKey(1);
        mIdleBackground = mCameraPad.getIdleBackground();
        mCenterImageView = mCameraPad.findPadControlByKey(2);
        // These views are hidden with INVISIBLE rather than GONE, so they still take up their
        // space in the layout.
        mCenterImageView.setVisibility(INVISIBLE);
        mSwitch.setVisibility(INVISIBLE);
        mTextSwitch.setVisibility(INVISIBLE);

        // Only these two images get tags, and sendAction reads the tag as the control id.
        mTopImageView.setTag(Integer.valueOf(125));
        mDownImageView.setTag(Integer.valueOf(235));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    // Status responses are ignored by this widget
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {}


    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;

        // load images
        mResourceManager.setImageBitmap(mTopImageView, "cameraZoom_nTop", ImageKind.PAD);
        mResourceManager.setImageBitmap(mDownImageView, "cameraZoom_nBottom", ImageKind.PAD);
        mResourceManager.setImageBitmap(mIdleBackground, "cameraZoom_nIdle", ImageKind.PAD);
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

    /**
     * Forwards the pad's own button status unchanged, with an empty value. Without a sender the
     * event is dropped.
     */
    public void sendAction(ButtonStatus buttonStatus, ImageView imageView) {
        Integer controlId = (Integer) imageView.getTag();
        String value = "";
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, buttonStatus);
        }
    }

    /**
     * Every press and release from the pad goes straight to sendAction.
     */
    @Override
    public void onPressAndRelease(ButtonStatus buttonStatus, ImageView imageView) {
        sendAction(buttonStatus, imageView);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
