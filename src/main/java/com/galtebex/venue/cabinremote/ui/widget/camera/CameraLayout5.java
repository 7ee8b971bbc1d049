/*
 * Combines a five-way directional pad with an on/off switch and sends each input as an action
 * message. init only wires the listeners. Control tags and images are set in setUpView once
 * attachWidgetInfo supplies the widget, because image names are built from the widget type's base
 * image name, so attachWidgetInfo must run before pad events are sent. Press-and-release,
 * long-press and continuous-press events all go through the tag-based sendAction with an empty
 * value, while the switch uses the overload with explicit control ids 129 and 130. Status
 * responses for the same instance set the switch's checked state, and setColorSetting colors both
 * the pad and the switch track.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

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
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

public class CameraLayout5 extends LinearLayout implements
        ActionAwareWidget, View.OnClickListener, PressAndHoldListener, PressAndReleaseListener, ControlImageView.ContinuesPressListener, CabinSwitch.OnSwitchClickListener {

    private ResourceManager mResourceManager;
    private WidgetInfo mWidgetInfo;
    private ActionMessageSender mActionMessageSender;
    private ColorSetting mColorSetting;

    private Dpad mControlDPad;
    private CabinSwitch mSwitchOnOff;

    /**
     * Each suffix is appended to the type's base image name: for a base name "pad", the bottom
     * image is "pad_uBottom" and the idle one "pad_mIdle". The idle suffix uses "_m" where the
     * others use "_u".
     */
    private static final String IMG_SUFFIX_LEFT = "_uLeft";
    private static final String IMG_SUFFIX_RIGHT = "_uRight";
    private static final String IMG_SUFFIX_UP = "_uTop";
    private static final String IMG_SUFFIX_DOWN = "_uBottom";
    private static final String IMG_SUFFIX_ENTER = "_uCenter";
    private static final String IMG_SUFFIX_IDEL = "_mIdle";

    public CameraLayout5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public CameraLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CameraLayout5(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defstyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout5, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();

        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_atf_onoff);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        mControlDPad = (Dpad) findViewById(R.id.cameraPadLayout);
        mControlDPad.forceColorFill();
        mControlDPad.requestFocus();
        mControlDPad.setOnClickListener(this);
        mControlDPad.setPressAndHoldListener(this);
        mControlDPad.setPressAndReleaseListener(this);
    }

    private void setUpView() {
        String typeImg = mWidgetInfo.getTypeInfo().getImg();
        // Pad keys map as 0 top, 1 bottom, 2 left, 3 right and 4 center. Top and bottom use the
        // same ids, 125 and 235, as the other camera pads.
        ImageView bottomImageView = mControlDPad.findPadControlByKey(1);
        ImageView topImageView = mControlDPad.findPadControlByKey(0);
        ImageView rightImageView = mControlDPad.findPadControlByKey(3);
        ImageView leftImageView = mControlDPad.findPadControlByKey(2);
        ImageView centerImageView= mControlDPad.findPadControlByKey(4);
        ImageView idleBackground = mControlDPad.getIdleBackground();

        bottomImageView.setTag(Integer.valueOf(235));
        topImageView.setTag(Integer.valueOf(125));
        rightImageView.setTag(Integer.valueOf(236));
        leftImageView.setTag(Integer.valueOf(128));
        centerImageView.setTag(Integer.valueOf(131));

        mResourceManager.setImageBitmap(bottomImageView, typeImg+IMG_SUFFIX_DOWN, ImageKind.PAD);
        mResourceManager.setImageBitmap(topImageView, typeImg + IMG_SUFFIX_UP, ImageKind.PAD);
        mResourceManager.setImageBitmap(rightImageView, typeImg + IMG_SUFFIX_RIGHT, ImageKind.PAD);
        mResourceManager.setImageBitmap(leftImageView, typeImg + IMG_SUFFIX_LEFT, ImageKind.PAD);
        mResourceManager.setImageBitmap(centerImageView, typeImg + IMG_SUFFIX_ENTER, ImageKind.PAD);

        String idelImgName = typeImg + IMG_SUFFIX_IDEL;
        mResourceManager.setImageBitmap(idleBackground,idelImgName,ImageKind.PAD);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        this.mActionMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        // Matches on widget type "15" as a string and on the integer instance id. Only control ids
        // 129 and 130 are handled. For either one the switch is checked only when the value is
        // exactly "true", so "TRUE" or an empty value unchecks it.
        if ("15".equals(statusEvent.response.getWidgetTypeId()) &&
                (mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt())) {
            int controlIdInt = statusEvent.response.getControlIdInt();
            switch(controlIdInt) {
                case 129:
                case 130: {
                    // switch on/off
                    if ("true".equals(statusEvent.response.getValue())) {
                        mSwitchOnOff.setChecked(true);
                    } else {
                        mSwitchOnOff.setChecked(false);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        setUpView();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        mControlDPad.setColorSetting(colorSetting);
        // mColorSetting is dereferenced directly here, so a non-null colorSetting is required.
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
    }

    /**
     * Used for pad events: the control id comes from the tag set in setUpView, and the value is
     * always empty.
     */
    public void sendAction(ButtonStatus buttonStatus, ImageView view) {
        Integer controlID = (Integer) view.getTag();
        String value = "";
        if(mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlID, value, buttonStatus);
        }
    }

    /**
     * Used for the switch, which has no tag, so it passes its control id and value explicitly.
     */
    private void sendAction(Integer controlID, String value, ButtonStatus buttonStatus) {
        if(mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo ,controlID, value, buttonStatus);
        }
    }

    //Just implementing these methods, but not using them
    @Override
    public void onRelease(ButtonStatus buttonStatus, ImageView imageView) {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Pad press-and-release and long-press events are forwarded with their own status.
     */
    @Override
    public void onPressAndRelease(ButtonStatus buttonStatus, ImageView imageView) {
        sendAction(buttonStatus, imageView);
    }

    @Override
    public void onLongPress(ButtonStatus buttonStatus, ImageView targetImageView) {
        sendAction(buttonStatus, targetImageView);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Each callback from a held control sends another PRESSED action, using that control's tag.
     */
    @Override
    public void onContinuesPress(ControlImageView controlIV) {
        sendAction(ButtonStatus.PRESSED, controlIV);
    }

    /**
     * Reads the switch's checked state after the click. Checked sends control 129 with "true", and
     * unchecked sends 130 with "false", both with ButtonStatus.NONE.
     */
    @Override
    public void onClick(CabinSwitch cs) {
        if (cs.isChecked()) {
            sendAction(Integer.valueOf(129), "true", ButtonStatus.NONE);
        } else {
            sendAction(Integer.valueOf(130), "false", ButtonStatus.NONE);
        }
    }
}
