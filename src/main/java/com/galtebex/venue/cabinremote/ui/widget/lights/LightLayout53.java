/*
 * A lights widget with four radio buttons: bright, dim, on and off. Touch presses and releases on
 * them send "pressed" or "released" with control ids 251 to 254, and the touched button is
 * highlighted while held. Incoming status events for widget type "6" with this widget's instance
 * id set each button's checked state and its filled or transparent look. Button labels come from
 * the widget info's control infos. The on and off labels are read from ids 40 and 41, while those
 * buttons send 253 and 254. setColorSetting must run before attachWidgetInfo, the touch handlers
 * and the status handler, because all of them read mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * 
 * This class is for Lights ON/OFF
 * 
 */
public class LightLayout53 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener {

    protected RadioButton buttonDim;	// Light Dim Button
    protected RadioButton buttonBright;	// Light Bright Button
    private RadioButton buttonOff;	// Light OFF button
    protected RadioButton buttonOn; // Light ON button

    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;

    private ColorSetting mColorSetting;

    /**
     * Set to true once attachWidgetInfo has run.
     */
    protected boolean updatePressedReleasedStatus = false;

    /**
     * The object that receives the four buttons and this widget as touch listener; it is set up
     * once in init.
     */
    private OnTouchEventsState mOnTouchEventsState;

    public LightLayout53(Context context) {
        super(context);
        init(null);
    }
    
    public LightLayout53(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(attrs);
    }
    
    public LightLayout53(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
	
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }
    
    /**
     * The on and off text starts blue, and setColorSetting later replaces it with the foreground
     * color.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout53, this);

        buttonDim = (RadioButton) findViewById(R.id.btn_lgt_dim);
        buttonBright = (RadioButton) findViewById(R.id.btn_lgt_bright);

        buttonOn = (RadioButton) findViewById(R.id.lights_ON);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF);

        //Set Default color as Blue
        buttonOn.setTextColor(getResources().getColor(R.color.Blue));
        buttonOff.setTextColor(getResources().getColor(R.color.Blue));

        // This widget is set as the touch listener, and each of the four buttons is registered on
        // the same state object.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBright);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

        // Set the Visibility of the Buttons
        buttonDim.setVisibility(0);
        buttonBright.setVisibility(0);
        buttonOff.setVisibility(0);
        buttonOn.setVisibility(0);
        
    }

    /**
     * The badge is raised even when no sender is attached.
     */
    private void sendAction(Integer contolId, String data, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, contolId, data, buttonStatus);
        }
        showChangedBadge();
    }

    /**
     * Does nothing when PresetSourceFragment.getInst() returns null.
     */
    private void showChangedBadge() {
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            presetSourceFragment.setBadge();
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }
    
    /**
     * A true value gives the button the lgt_on_checked drawable tinted with the foreground color,
     * plus white text. A false value gives foreground-colored text on a clear background. Controls
     * 251 and 252 accept only the exact string "true". Controls 253 and 254 use
     * Boolean.parseBoolean, which ignores case, so "TRUE" checks on and off but not bright or dim.
     */
    @Override
	public void onControlMessageReceived(ReceivedStatusEvent statusEvent){
		if("6".equals(statusEvent.response.getWidgetTypeId()) &&
				this.widgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt()){
			
			int controlId = statusEvent.response.getControlIdInt();
			switch(controlId){

                // Lights Bright
                case 251:
                    if("true".equals(statusEvent.response.getValue())){
                        buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
                        buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonBright.setTextColor(getResources().getColor(R.color.White));
                        buttonBright.setChecked(true);
                    } else {
                        // The resource set on the next lines replaces this plain transparent
                        // color, so the button ends with the transparent color resource as its
                        // background.
                        buttonBright.setBackgroundColor(Color.TRANSPARENT);
                        buttonBright.setTextColor(mColorSetting.getFgColor());
                        buttonBright.setChecked(false);
                        buttonBright.setBackgroundResource(R.color.transparent);
                    }
                    break;

                // Lights DIM
                case 252:
                    if("true".equals(statusEvent.response.getValue())){
                        buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
                        buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonDim.setTextColor(getResources().getColor(R.color.White));
                        buttonDim.setChecked(true);
                    } else {
                        buttonDim.setBackgroundColor(Color.TRANSPARENT);
                        buttonDim.setTextColor(mColorSetting.getFgColor());
                        buttonDim.setChecked(false);
                        buttonDim.setBackgroundResource(R.color.transparent);
                    }
                    break;

                // Lights ON
                case 253:
                    // parseBoolean returns false for null or any text other than "true" in any
                    // case, so such values uncheck the button.
                    if(Boolean.parseBoolean(statusEvent.response.getValue())){
                        buttonOn.setChecked(true);
                        buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
                        buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonOn.setTextColor(getResources().getColor(R.color.White));
                    } else {
                        // Unlike bright and dim, the drawable is kept and only tinted with the
                        // transparent color, so the button keeps its background object.
                        buttonOn.setChecked(false);
                        buttonOn.setTextColor(mColorSetting.getFgColor());
                        // Only an existing background is tinted; a missing one is left as it is.
                        if (buttonOn.getBackground() != null) {
                            buttonOn.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    break;

                // Lights OFF
                case 254:
                    // Same handling as the ON case, applied to the off button.
                    if(Boolean.parseBoolean(statusEvent.response.getValue())){
                        buttonOff.setChecked(true);
                        buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
                        buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonOff.setTextColor(getResources().getColor(R.color.White));
                    } else {
                        buttonOff.setChecked(false);
                        buttonOff.setTextColor(mColorSetting.getFgColor());
                        if (buttonOff.getBackground() != null) {
                            buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    break;
			}// End of switch.
		}// End if
	}// End of control message.

    /**
     * Each label is localized and set only when its control info exists; otherwise the button
     * keeps the text from the layout. Dim and bright are reset to foreground text on a clear
     * background only when they are unchecked, so a button already reported as on keeps its
     * highlight. On and off are not reset here, because setColorSetting handles them.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        updatePressedReleasedStatus = true;
        //Set the Button Text using the WidgetInfo inputs.
        ControlInfo lightsOnButton = this.widgetInfo.getControlInfo(40);
        ControlInfo lightsOffButton = this.widgetInfo.getControlInfo(41);
        ControlInfo lgtBrightButton = this.widgetInfo.getControlInfo(251);
        ControlInfo lgtDimButton = this.widgetInfo.getControlInfo(252);


        if(lgtBrightButton != null){
            buttonBright.setText(Localization.localize(lgtBrightButton.getLabel()));
        }
        if(lgtDimButton != null){
            buttonDim.setText(Localization.localize(lgtDimButton.getLabel()));
        }

        if(lightsOnButton != null){
            buttonOn.setText(Localization.localize(lightsOnButton.getLabel()));
        }
        if(lightsOffButton != null){
            buttonOff.setText(Localization.localize(lightsOffButton.getLabel()));
        }

        // Let's reset the colors
        if(!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(R.color.transparent);
        }

        if(!buttonBright.isChecked()) {
            buttonBright.setTextColor(mColorSetting.getFgColor());
            buttonBright.setBackgroundResource(R.color.transparent);
        }

    }// End of attachWidgetInfo

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }// End of getWidgetInfo
    
    /**
     * The on and off backgrounds are tinted with the transparent color here. This uses
     * getBackground() without the null check that the status handler applies.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        LinearLayout mParentLayout = (LinearLayout) findViewById(R.id.view_lightslayout1_parent);
        mParentLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
        buttonOn.setTextColor(mColorSetting.getFgColor());
        buttonOn.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        buttonOff.setTextColor(mColorSetting.getFgColor());
        buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);

    }// End of Set Color Setting

    /**
     * Moves are ignored; only press, release and cancel change anything.
     */
    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {

    }

    /**
     * The touched view's id selects the control; a press on lights_ON sends 253 with "pressed" and
     * PRESSED. An unknown id sends nothing, and updatePopOverUI ignores it as well.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        switch (v.getId()) {
            case R.id.lights_ON:

                sendAction(253, "pressed", ButtonStatus.PRESSED);
                break;

            case R.id.lights_OFF:

                sendAction(254, "pressed", ButtonStatus.PRESSED);
                break;

            case R.id.btn_lgt_dim:

                sendAction(252, "pressed", ButtonStatus.PRESSED);
                break;

            case R.id.btn_lgt_bright:

                sendAction(251, "pressed", ButtonStatus.PRESSED);
                break;

            default:
                break;
        }
        updatePopOverUI(v, buttonStatus);

    }// End of onTouchPressed

    /**
     * Mirrors onTouchPressed: the same id sends "released" with RELEASED, so each press is paired
     * with a release for the same control.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        switch (v.getId()) {
            case R.id.lights_ON:

                sendAction(253, "released", ButtonStatus.RELEASED);
                break;

            case R.id.lights_OFF:

                sendAction(254, "released", ButtonStatus.RELEASED);
                break;

            case R.id.btn_lgt_dim:

                sendAction(252, "released", ButtonStatus.RELEASED);
                break;

            case R.id.btn_lgt_bright:

                sendAction(251, "released", ButtonStatus.RELEASED);
                break;

            default:
                break;
        }

        updatePopOverUI(v, buttonStatus);

    }// End of onTouchReleased

    /**
     * PRESSED gives the button the TB text color and the foreground-tinted lgt_on_checked
     * drawable. Any other status restores foreground-colored text and clears the background,
     * because setBackgroundResource(0) removes it. This follows the touch only; a later status
     * message can set the checked look again.
     */
    private void updatePopOverUI(View v, ButtonStatus buttonStatus) {
        switch (v.getId()) {
            case R.id.lights_ON:
                if (buttonStatus == ButtonStatus.PRESSED) {
                    buttonOn.setTextColor(mColorSetting.getTbColor());
                    buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonOn.setTextColor(mColorSetting.getFgColor());
                    buttonOn.setBackgroundColor(Color.TRANSPARENT);
                    buttonOn.setBackgroundResource(0);
                }
                break;
            case R.id.lights_OFF:
                if (buttonStatus == ButtonStatus.PRESSED) {
                    buttonOff.setTextColor(mColorSetting.getTbColor());
                    buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonOff.setTextColor(mColorSetting.getFgColor());
                    buttonOff.setBackgroundColor(Color.TRANSPARENT);
                    buttonOff.setBackgroundResource(0);
                }
                break;
            case R.id.btn_lgt_dim:
                if (buttonStatus == ButtonStatus.PRESSED) {
                    buttonDim.setTextColor(mColorSetting.getTbColor());
                    buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonDim.setTextColor(mColorSetting.getFgColor());
                    buttonDim.setBackgroundColor(Color.TRANSPARENT);
                    buttonDim.setBackgroundResource(0);
                }
                break;
            case R.id.btn_lgt_bright:
                if (buttonStatus == ButtonStatus.PRESSED) {
                    buttonBright.setTextColor(mColorSetting.getTbColor());
                    buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonBright.setTextColor(mColorSetting.getFgColor());
                    buttonBright.setBackgroundColor(Color.TRANSPARENT);
                    buttonBright.setBackgroundResource(0);
                }
                break;
        }
    }


    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        // A cancel ends the press like a release: the "released" message is sent and the
        // highlight is cleared.
        onTouchReleased(v, ButtonStatus.RELEASED);
    }

	/**
	 * The widget is its own view.
	 */
	@Override
	public View getWidgetView() {
		return this;
	}
}
