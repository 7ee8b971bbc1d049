/*
 * Camera control widget that pairs a four-way pad with auto-focus and inhibit radio buttons and
 * turns user input into control actions sent through an ActionMessageSender. Each pad arrow
 * carries its control id as a view tag, and the press listeners read that tag to send the button
 * status with an empty value. The radio buttons send explicit values: auto-focus sends the
 * lowercased touch status on press and on release, and inhibit toggles between "true" and "false".
 * Incoming status events for widget type "15" and this instance keep the inhibit button in step
 * with the device. setColorSetting must run before attachWidgetInfo, because setUpView reads the
 * foreground color.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.ControlImageView;
import com.galtebex.venue.cabinremote.ui.widget.component.Dpad;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndHoldListener;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.Locale;

/**
 * Implements several listener interfaces so that the pad, the radio buttons and held
 * ControlImageView presses all report back to this one object.
 */
public class CameraLayout10 extends LinearLayout implements ActionAwareWidget,
        View.OnClickListener, OnTouchEventsListener, PressAndHoldListener, PressAndReleaseListener, ControlImageView.ContinuesPressListener {
    /**
     * Suffixes appended to the widget type's image name to pick each pad image; with an image name
     * of "cam", the bottom arrow loads "cam_uBottom".
     */
    private final static String IMG_SUFFIX_LEFT = "_uLeft";
    private final static String IMG_SUFFIX_RIGHT = "_uRight";
    private final static String IMG_SUFFIX_DOWN = "_uBottom";
    private final static String IMG_SUFFIX_UP = "_uTop";
    private final static String IMG_SUFFIX_IDEL = "_nIdle";

    private RadioButton autoFocus;
    private RadioButton inhibit;

    private Dpad mControlDPad;

    private ColorSetting mColorSetting;
    private WidgetInfo mWidgetInfo;
    private ResourceManager mResourceManager;
    private ActionMessageSender mActionMessageSender;

    /**
     * Touch-state object taken from OnTouchEventsState's template; this layout is set as its touch
     * listener and both radio buttons are registered on it.
     */
    private OnTouchEventsState mOnTouchEventsState;

    public CameraLayout10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public CameraLayout10(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CameraLayout10(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout into this view, then wires touch handling for the two radio buttons and
     * click, hold and release listeners on the pad.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout10,
                this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();

        // Initialize button states
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        autoFocus = (RadioButton) findViewById(R.id.auto_focus);
        mOnTouchEventsState.setOnTouchEventsListener(autoFocus);

        inhibit = (RadioButton) findViewById(R.id.btn_camera_inhibit);
        mOnTouchEventsState.setOnTouchEventsListener(inhibit);

        mControlDPad = (Dpad) findViewById(R.id.d_pad_layout10);
        mControlDPad.forceColorFill();
        mControlDPad.requestFocus();
        mControlDPad.setOnClickListener(this);
        mControlDPad.setPressAndHoldListener(this);
        mControlDPad.setPressAndReleaseListener(this);
    }

    /**
     * Applies the attached WidgetInfo as pad tags, pad images and button labels; it runs from
     * attachWidgetInfo, so mWidgetInfo is set, and mColorSetting must already be set when either
     * radio button is unchecked.
     */
    private void setUpView() {
        String img = mWidgetInfo.getTypeInfo().getImg();

        // Pad keys map 0 to top, 1 to bottom, 2 to left and 3 to right.
        ImageView uBottom = mControlDPad
                .findPadControlByKey(1);
        ImageView uTop = mControlDPad.findPadControlByKey(0);
        ImageView uRight = mControlDPad
                .findPadControlByKey(3);
        ImageView uLeft = mControlDPad
                .findPadControlByKey(2);
        ImageView nIdle = mControlDPad.getIdleBackground();

        // These tags are the control ids that sendAction(ButtonStatus, ImageView) casts back to
        // Integer when an arrow is pressed, so they must stay Integer values.
        uBottom.setTag(235);
        uTop.setTag(125);
        uRight.setTag(236);
        uLeft.setTag(128);

        mResourceManager.setImageBitmap(uBottom, img + IMG_SUFFIX_DOWN,
                ImageKind.PAD);
        mResourceManager.setImageBitmap(uTop, img + IMG_SUFFIX_UP,
                ImageKind.PAD);
        mResourceManager.setImageBitmap(uRight, img + IMG_SUFFIX_RIGHT,
                ImageKind.PAD);
        mResourceManager.setImageBitmap(uLeft, img + IMG_SUFFIX_LEFT,
                ImageKind.PAD);
        // The idle background uses the same base image name with the idle suffix.
        mResourceManager.setImageBitmap(nIdle, img + IMG_SUFFIX_IDEL,
                ImageKind.PAD);

        // Control 345 backs the auto-focus button and 344 the inhibit button; the same ids are
        // sent in actions and matched in status events, and a missing ControlInfo leaves the
        // layout's default text.
        ControlInfo mAutoFocusInfo = mWidgetInfo.getControlInfo(345);
        ControlInfo mInhibitInfo = mWidgetInfo.getControlInfo(344);
        if (mAutoFocusInfo != null) {
            autoFocus.setText(Localization.localize(mAutoFocusInfo.getLabel()));
        }
        if (mInhibitInfo != null) {
            inhibit.setText(Localization.localize(mInhibitInfo.getLabel()));
        }
        // An unchecked button gets the plain look, foreground-colored text on a transparent
        // background; a checked button keeps its current styling.
        if(!autoFocus.isChecked()){
        	autoFocus.setTextColor(mColorSetting.getFgColor());      
        	autoFocus.setBackgroundResource(R.color.transparent);
        }
        if(!inhibit.isChecked()){
        	inhibit.setTextColor(mColorSetting.getFgColor());      
           	inhibit.setBackgroundResource(R.color.transparent );
        }
    }

    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    /**
     * Only status for widget type "15" with this widget's instance id is applied, and of that only
     * control 344; other controls, auto-focus among them, are ignored.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if ("15".equals(event.response.getWidgetTypeId())
                && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            int controlId = event.response.getControlIdInt();
            if (controlId == 344) {
                String  value=event.response.getValue();
            	// "true" shows inhibit as checked, with the selector tinted in the foreground
            	// color and white text; any other value, null included, resets it to unchecked.
            	if("true".equals(value)){
            		inhibit.setBackgroundResource(R.drawable.lgt_selector_on);
            	     inhibit.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    inhibit.setTextColor(getResources().getColor(R.color.White));
                    inhibit.setChecked(true);
    			}else{
    				inhibit.setBackgroundColor(Color.TRANSPARENT);
    		        inhibit.setTextColor(mColorSetting.getFgColor());		        
    		        inhibit.setBackgroundResource(R.color.transparent);          		  
    		        inhibit.setChecked(false);

    			}
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Handles a press on either radio button, then forwards to updatePopOverUI, which reacts only
     * to RELEASED.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus buttonState) {
        switch (view.getId()) {
            case R.id.auto_focus:
                // Sends the touch status as text, lowercased with Locale.ENGLISH so the value does
                // not depend on the device locale, and highlights the button until release.
                sendAction(345, (String.valueOf(buttonState)).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                autoFocus.setBackgroundResource(R.drawable.lgt_off_checked);  
                autoFocus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                autoFocus.setTextColor(getResources().getColor(R.color.White));     
            	break;
            case R.id.btn_camera_inhibit:
                // Inhibit toggles from its current checked state and sends the new value at once;
                // a later status event for 344 sets the final state.
                if (!inhibit.isChecked()) {
                    sendAction(344, (String.valueOf(true)).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    inhibit.setBackgroundResource(R.drawable.lgt_off_checked);
                    inhibit.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    inhibit.setTextColor(getResources().getColor(R.color.White));
                    inhibit.setChecked(true);
                } else {
                    sendAction(344, (String.valueOf(false)).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    inhibit.setBackgroundColor(Color.TRANSPARENT);
			        inhibit.setTextColor(mColorSetting.getFgColor());		        
			        inhibit.setBackgroundResource(R.color.transparent);          		  
			        inhibit.setChecked(false);			        
                }
                break;

            default:
                break;
        }
        updatePopOverUI(view, buttonState);
    }

    /**
     * Release and cancel both go through updatePopOverUI; a cancel clears auto-focus only when its
     * status is RELEASED.
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus buttonState) {
        updatePopOverUI(view, buttonState);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonState) {

    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonState) {
        updatePopOverUI(view, buttonState);
    }

    /**
     * Only auto-focus reacts here: on RELEASED it sends control 345 with the lowercased status and
     * drops the press highlight, while inhibit keeps its toggled state across the release.
     */
    private void updatePopOverUI(View v, final ButtonStatus action) {
        switch (v.getId()) {
            case R.id.auto_focus:
                if (action == ButtonStatus.RELEASED) {
                    sendAction(345, (String.valueOf(action)).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    autoFocus.setBackgroundColor(Color.TRANSPARENT);
                    autoFocus.setTextColor(mColorSetting.getFgColor());
                    autoFocus.setBackgroundResource(R.color.transparent);
                }

                break;
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        setUpView();
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Also passes the colors to the pad; this must run before attachWidgetInfo.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation vl) {
        this.mColorSetting = colorSetting;
        mControlDPad.setColorSetting(colorSetting);
    }

    /**
     * Sends a pad arrow's status with an empty value, using the Integer tag from setUpView as
     * control id; nothing is sent until a sender is set.
     */
    public void sendAction(ButtonStatus buttonStatus, ImageView img) {
        Integer controlID = (Integer) img.getTag();
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlID, "",
                    buttonStatus);
        }
    }

    private void sendAction(Integer controlID, String value, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlID, value,
                    buttonStatus);
        }
    }

    /**
     * Pad press and release both arrive here, and onRelease stays empty, so a release is not sent
     * twice.
     */
    @Override
    public void onPressAndRelease(ButtonStatus buttonStatus, ImageView img) {
        sendAction(buttonStatus, img);
    }

    @Override
    public void onRelease(ButtonStatus buttonStatus, ImageView img) {
        //handled in onPressAndRelease
    }

    public void onLongPress(ButtonStatus buttonStatus, ImageView img) {
        sendAction(buttonStatus, img);
    }

    /**
     * Called for repeated presses on a held ControlImageView; each call sends PRESSED again for
     * that arrow's control id.
     */
    @Override
    public void onContinuesPress(ControlImageView img) {
        sendAction(ButtonStatus.PRESSED, img);
    }
}
