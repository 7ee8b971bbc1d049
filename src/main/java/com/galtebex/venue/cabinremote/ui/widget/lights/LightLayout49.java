/*
 * Renders a lights control with an on/off switch, an intensity slider and three preset buttons
 * (white, dim, bright), each tied to numbered control ids of one widget instance. User input goes
 * out through sendAction, which hands the control id, value and button status to the attached
 * ActionMessageSender and flags the preset source badge. Device status comes back through
 * onControlMessageReceived, which updates the switch, the slider and the preset button looks. In
 * this class a preset button's checked state is set only from returned status: releasing an
 * unchecked button just sends "true". Call setColorSetting before attachWidgetInfo and before any
 * preset status, since both read mColorSetting; call attachWidgetInfo before any status event,
 * which reads widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorPicker;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class LightLayout49 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget,
        View.OnTouchListener, OnTouchEventsListener, ColorPicker.OnColorChangedListener, CabinSwitch.OnSwitchClickListener {
    protected ImageButton icnDim,icnBright;
    protected CabinSeekBar lgtIntensity;
    /**
     * Holds the last intensity parsed from a status value; only updateLightIntensity writes it.
     */
    protected int progressValue;
    protected CabinSwitch mSwitchOnOff;
    protected RadioButton buttonWhite;
    protected RadioButton buttonDim;
    protected RadioButton buttonBright;
    private boolean isLongPressed = false;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    private OnTouchEventsState mOnTouchEventsState;
    private ColorSetting mColorSetting;
    /**
     * Stays true until attachWidgetInfo clears it. While it is true, an off state disables the
     * slider: a switch click to off, status 40/41 other than "true", or status 254 true. Once it
     * is false, those paths leave the slider enabled.
     */
    protected boolean disableSlider = true;
    /**
     * While this is false, presses on lights_ON and lights_OFF send controls 253 and 254. While it
     * is true they send nothing.
     */
    protected boolean updatePressedReleasedStatus = false;
    private String oldColor = "47";

    public LightLayout49(Context context) {
        super(context);
        init(null);
    }

    public LightLayout49(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout49(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Passes -1 as the style for the constructor that has none.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates view_lights_layout49 into this view. It then makes this class the listener for the
     * slider and the switch, and registers the three preset buttons with one touch-events
     * template.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout49, this);

        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400L);
 
        // The tag equals control id 96, which onProgressChanged sends and status case 96 reads
        // back.
        lgtIntensity.setTag(96);
        lgtIntensity.setCabinSeekBarChangeLister(this);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt);
        mSwitchOnOff.setThresholdInMillis(400L);
        mSwitchOnOff.setCabinSwitchClickListener(this);
        mSwitchOnOff.setVisibility(GONE);

        buttonWhite = (RadioButton) findViewById(R.id.btn_lgt_white);
        buttonDim = (RadioButton) findViewById(R.id.btn_lgt_dim);
        buttonBright = (RadioButton) findViewById(R.id.btn_lgt_bright);

        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBright);
        mOnTouchEventsState.setOnTouchEventsListener(buttonWhite);

        icnDim.setVisibility(VISIBLE);
        icnBright.setVisibility(VISIBLE);

        lgtIntensity.setVisibility(VISIBLE);
        buttonWhite.setVisibility(VISIBLE);
        buttonDim.setVisibility(VISIBLE);
        buttonBright.setVisibility(VISIBLE);

        mSwitchOnOff.setVisibility(VISIBLE);
    }

    /**
     * Every outgoing value passes through here. With no sender set yet the value is dropped, but
     * the preset source badge is still flagged.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
        }
        showChangedBadge();
    }

    /**
     * When getInst() gives null, no badge is set.
     */
    private void showChangedBadge() {
        PresetSourceFragment presetSourceFragmentInst = PresetSourceFragment.getInst();
        if (presetSourceFragmentInst != null) {
            presetSourceFragmentInst.setBadge();
        }
    }

    /**
     * Sends every progress change as control 96 with ButtonStatus.NONE, whatever fromUser is. For
     * example, moving the slider to 35 sends "35".
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
    }

    /**
     * Tracking start and end send nothing; values go out only from onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    /**
     * Acts only on status whose widget type id is "6" and whose instance id matches the attached
     * widgetInfo. Any control id not listed below is ignored.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
 
        // only status for this lights widget instance
        if ("6".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            switch (event.response.getControlIdInt()) {
                // lights on / off switch state
                case 40:
                // Both 40 and 41 drive the switch, but a switch click only ever sends 40.
                case 41:
                    switchOnOffLights(event.response.getValue());
                    break;

                // light intensity
                case 96:
                    updateLightIntensity(event.response.getValue());
                    break;
                // slider disable state
                case 254:

                    // Boolean.parseBoolean ignores case and treats null or any other text as
                    // false. So "TRUE" disables the slider (while disableSlider holds) and "1"
                    // enables it.
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        if (disableSlider) {
                            lgtIntensity.setEnabled(false);
                        }
                    } else {
                        lgtIntensity.setEnabled(true);
                    }

                    break;
                // white lights
                case 343:
                    // Unlike case 254, only the exact lowercase "true" checks the button, so
                    // "TRUE" unchecks it. Checked look: lgt_on_checked tinted by SRC_IN, which
                    // keeps the drawable's shape but paints it in the foreground color, plus white
                    // text. Unchecked look: transparent background and foreground-colored text.
                    if ("true".equals(event.response.getValue())) {
                        buttonWhite.setBackgroundResource(R.drawable.lgt_on_checked);
                        buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonWhite.setTextColor(getResources().getColor(R.color.White)); 
                        buttonWhite.setChecked(true);
                    } else {
                        buttonWhite.setBackgroundColor(Color.TRANSPARENT);
                        buttonWhite.setTextColor(mColorSetting.getFgColor()); 
                        buttonWhite.setChecked(false);
                        buttonWhite.setBackgroundResource(R.color.transparent);
                    }
                    break;
                // dim lights
                case 252:
                    // Same checked and unchecked looks as the white button, for control 252.
                    if ("true".equals(event.response.getValue())) {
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
                // bright lights
                case 251:
                    // Same looks again, for control 251.
                    if ("true".equals(event.response.getValue())) {
                        buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
                        buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                        buttonBright.setTextColor(getResources().getColor(R.color.White)); 
                        buttonBright.setChecked(true);
                    } else {
                        buttonBright.setBackgroundColor(Color.TRANSPARENT);
                        buttonBright.setTextColor(mColorSetting.getFgColor()); 
                        buttonBright.setChecked(false);
                        buttonBright.setBackgroundResource(R.color.transparent);
                    }
                    break; 
            }
        }
    }

    /**
     * Clears disableSlider, so from here on off states no longer disable the slider. Tints the two
     * end icons with the foreground color, which needs setColorSetting to have run.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        disableSlider = false;
        this.widgetInfo = widgetInfo;
 
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor()); 

        List<Remoteconfiguration2.WidgetList.Widget.Control> roomControl = widgetInfo.obtainWidget().getControl();
        if (roomControl != null && roomControl.size() > 0) {
            Integer.parseInt(roomControl.get(0).getId());
        }

        widgetInfo.getControlInfo(40);
        widgetInfo.getControlInfo(41);

        getResources().getDimension(R.dimen.wheel_controle_button_size);

        ControlInfo mButtonWhiteLabel = widgetInfo.getControlInfo(343);
        ControlInfo mButtonBrightLabel = widgetInfo.getControlInfo(251);
        ControlInfo mButtonDimLabel = widgetInfo.getControlInfo(252);

        // Each label is replaced by the localized label of its control only when that control
        // exists; otherwise the layout's text stays.
        if (mButtonWhiteLabel != null) {
            buttonWhite.setText(Localization.localize(mButtonWhiteLabel.getLabel()));
        }
        if (mButtonBrightLabel != null) {
            buttonBright.setText(Localization.localize(mButtonBrightLabel.getLabel()));
        }
        if (mButtonDimLabel != null) {
            buttonDim.setText(Localization.localize(mButtonDimLabel.getLabel()));
        }

        // Buttons already checked keep the look set by their last status; the others get the
        // unchecked look in the current colors.
        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor()); 
            buttonWhite.setBackgroundResource(R.color.transparent);
        }
        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor()); 
            buttonDim.setBackgroundResource(R.color.transparent);
        }
        if (!buttonBright.isChecked()) {
            buttonBright.setTextColor(mColorSetting.getFgColor()); 
            buttonBright.setBackgroundResource(R.color.transparent);
        }

    }

    /**
     * setBackground exists from API 16 (JELLY_BEAN); older platforms need the deprecated
     * setBackgroundDrawable.
     */
    private void setBackgroundForView(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        
        // Only phablet and tablet targets paint the parent layout with the menu background color;
        // other targets keep the layout's own background.
        TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET) {
            LinearLayout linear_layout = (LinearLayout) findViewById(R.id.view_lightslayout1_parent);
            linear_layout.setBackgroundColor(mColorSetting.getMenuBgColor());
        }

        // SRC_IN repaints the whole progress drawable in the background color with alpha.
        // updateLightIntensity applies UITool's progress color on top once a nonzero value
        // arrives.
        Drawable progressDrawable = lgtIntensity.getProgressDrawable();
        progressDrawable.setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

        // The track is foreground-colored when on and menu-background-colored when off.
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());

    }

    /**
     * Parsing uses NumberFormat with '.' as decimal separator, which reads the leading number and
     * truncates it. For example, "42.9" gives 42. An unparseable value, including an empty
     * string, is logged and leaves progress unchanged.
     */
    private void updateLightIntensity(String value) {
        lgtIntensity.setCabinSeekBarChangeLister(this);
 
        try {
            int lightsValue= NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            progressValue = lightsValue;
            lgtIntensity.setProgress(lightsValue);
            // At zero the previous progress color is kept. For "0" the slider moves to 0 but
            // UITool is not called.
            if(progressValue !=0) {
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * For an unchecked preset button, shows a pressed look until release: lgt_off_checked tinted
     * with the foreground color, with white text. Checked buttons keep their look. The view then
     * goes on to updatePopOverUI, which acts only on a RELEASED status.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        switch (view.getId()) {

            case R.id.lights_ON:
                // Unless updatePressedReleasedStatus is set, these ids send 253 "true" and 254
                // "false" with the incoming button status instead of NONE.
                if(!updatePressedReleasedStatus){
                    sendAction(253, String.valueOf(true), buttonStatus);
                }
                break;
            case R.id.lights_OFF:
                if(!updatePressedReleasedStatus){
                    sendAction(254, String.valueOf(false), buttonStatus);
                }
                break;
            case R.id.btn_lgt_dim:
                if (!buttonDim.isChecked()) {
                    buttonDim.setBackgroundResource(R.drawable.lgt_off_checked);
                    buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    buttonDim.setTextColor(getResources().getColor(R.color.White)); 
                }
                break;
            case R.id.btn_lgt_bright:
                if (!buttonBright.isChecked()) {
                    buttonBright.setBackgroundResource(R.drawable.lgt_off_checked);
                    buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    buttonBright.setTextColor(getResources().getColor(R.color.White)); 
                }
                break;
            case R.id.btn_lgt_white:
                if (!buttonWhite.isChecked()) {
                    buttonWhite.setBackgroundResource(R.drawable.lgt_off_checked);
                    buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    buttonWhite.setTextColor(getResources().getColor(R.color.White)); 
                }
                break;
        }
        updatePopOverUI(view, buttonStatus);
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        // Release and cancel both go to updatePopOverUI, which sends only when the status passed
        // is RELEASED.
        updatePopOverUI(view, buttonStatus);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        updatePopOverUI(view, buttonStatus);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {

    }

    /**
     * On RELEASED for an unchecked preset button, sends its control (252 dim, 251 bright, 343
     * white) with "true" and restores the unchecked look. The checked look appears only when
     * status for that control comes back "true". A checked button sends nothing, so pressing the
     * active preset again does nothing.
     */
    private  void updatePopOverUI(View view, ButtonStatus buttonStatus){
        switch (view.getId()) {
            case R.id.btn_lgt_dim:
                if (buttonStatus == ButtonStatus.RELEASED) {
                    if (!buttonDim.isChecked()) {
                        sendAction(252, String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                        buttonDim.setBackgroundColor(Color.TRANSPARENT);
                        buttonDim.setTextColor(mColorSetting.getFgColor()); 
                        buttonDim.setBackgroundResource(R.color.transparent);
                    }
                }
                break;
            case R.id.btn_lgt_bright:
                if (buttonStatus == ButtonStatus.RELEASED) {
                    if (!buttonBright.isChecked()) {
                        sendAction(251, String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                        buttonBright.setBackgroundColor(Color.TRANSPARENT);
                        buttonBright.setTextColor(mColorSetting.getFgColor()); 
                        buttonBright.setBackgroundResource(R.color.transparent);
                    }
                }
                break;
            case R.id.btn_lgt_white:
                if (buttonStatus == ButtonStatus.RELEASED) {
                    if (!buttonWhite.isChecked()) {
                        sendAction(343, String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                        buttonWhite.setBackgroundColor(Color.TRANSPARENT);
                        buttonWhite.setTextColor(mColorSetting.getFgColor());
                        buttonWhite.setBackgroundResource(R.color.transparent);
                    }
                }
                break;
        }
    }

    /**
     * Fades the touched view to 20% alpha on down and restores full alpha on up or cancel.
     * Returning false leaves the event to the view's other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.2f);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0f);
            if (isLongPressed) {
                isLongPressed = false;
            }
        }
        return false;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onColorChanged(int color) {
    }

    /**
     * Sends control 40 for both states: "true" when checked, "false" otherwise. Switching on
     * always enables the slider; switching off disables it only while disableSlider is true.
     */
    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        if (cabinSwitch.isChecked()) {
            lgtIntensity.setEnabled(true);
            sendAction(40, "true", ButtonStatus.NONE);
        } else {
            if (disableSlider) {
                lgtIntensity.setEnabled(false);
            }
            sendAction(40, "false", ButtonStatus.NONE);
        }
    }

    /**
     * Mirrors status on the switch. Only the exact string "true" counts as on, so null or "TRUE"
     * switches it off.
     */
    private void switchOnOffLights(String value) {
        if ("true".equals(value)) {
 
            lgtIntensity.setEnabled(true);
            mSwitchOnOff.setChecked(true);
        } else {
            if(disableSlider)
            lgtIntensity.setEnabled(false);
            mSwitchOnOff.setChecked(false);
        }
    }


}
