/*
 * Runs a cabin-light widget that sends light commands and shows the light state that comes back.
 * The On and Off buttons send controls 253 and 254, and the Dim and Bright preset buttons send 251
 * and 252 through the touch-events state. The plus and minus icons, their long-press repeaters and
 * the seek bar all move one shared slider position, sliderProgressValue, and send it as control
 * 353 after mapping it through sliderMap. Incoming status for widget type "6" and the same
 * instance updates that state without sending anything back. setColorSetting must run before
 * attachWidgetInfo or any update, because they all read mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.DataMap;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Class that displays Cabin Lights Widget with Dim and Bright Control
 */
public class LightLayout59 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget, OnTouchEventsListener, CabinSeekBar.OnCabinSeekBarChangeLister {


    /**
     * Receives every outgoing action; until setControlMessageSender is called it is null, and
     * sendAction then only shows the changed badge.
     */
    private ActionMessageSender mActionMessageSender;
    /**
     * Set by attachWidgetInfo; onControlMessageReceived reads its instance id, so status handled
     * before attachment would fail on null.
     */
    private WidgetInfo widgetInfo;
    /**
     * Routes press, release, cancel and move events from the Dim and Bright buttons back to the
     * OnTouchEventsListener methods of this class.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private ColorSetting mColorSetting;
    private RadioButton mBrightButton;
    private RadioButton mDimButton;
    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private ImageButton icnDim;
    private ImageButton icnBright;
    private CabinSeekBar lgtIntensity;
    /**
     * Stays true until the first updateLightIntensity call, so that a first value of 0 does not
     * apply the progress colour.
     */
    private boolean initialSliderValue = true;
    /**
     * Slider position in seek-bar units, from 0 to sliderMap.getMaxValue(); sliderMap.getKey turns
     * it into the sent value and getValue turns a received value back into a position.
     */
    private int sliderProgressValue;
    /**
     * Maps seek-bar positions to sent values and back; it is built in init with the argument 32
     * and also gives the seek bar maximum.
     */
    private DataMap sliderMap = null;
    /**
     * Last position written to the seek bar by updateLightIntensity.
     */
    protected int progressValue;
    /**
     * Sent value that counts as the Dim preset in updateDimBrightButton; onTouchPressed uses the
     * same 20.0f literal for the Dim button.
     */
    private final float DIM_VALUE = 20.0f;
    private final float BRIGHT_VALUE = 100.0f;
    /**
     * Seek-bar units moved by each plus or minus click or long-press tick; as a double, the range
     * checks against getMax are done in double arithmetic.
     */
    private final double STEP_SIZE = 10.0;

    /* init */
    public LightLayout59(Context context) {
        super(context);
        init(null);
    }

    public LightLayout59(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout59(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {

        // Inflates the layout into this view; every findViewById below depends on it, so it has to
        // come first.
        inflate(getContext(), R.layout.view_lights_layout59, this);
        mDimButton = (RadioButton) findViewById(R.id.btn_lgt_dim);
        mBrightButton = (RadioButton) findViewById(R.id.btn_lgt_bright);

        buttonOn = (RadioButton) findViewById(R.id.lights_ON);
        buttonOn.setOnClickListener(this);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
        buttonOff.setOnClickListener(this);

        //only registering Dim and Bright Buttons info
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        // Only the Dim and Bright buttons go through the touch-events state; On and Off and the
        // icons use plain click listeners.
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mDimButton);
        mOnTouchEventsState.setOnTouchEventsListener(mBrightButton);

        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

        sliderProgressValue = 0;
        sliderMap = new DataMap(32);


        icnDim.setOnClickListener(this);
        icnBright.setOnClickListener(this);

        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        // 400 ms, the same interval the long-press runnables use between repeat steps.
        lgtIntensity.setThresholdInMillis(400);
        // Tagged with 353, the control id that slider values are sent under.
        lgtIntensity.setTag(353);
        // Taking the maximum from sliderMap keeps every seek-bar position inside the range that
        // getKey maps.
        lgtIntensity.setMax(sliderMap.getMaxValue());

        lgtIntensity.setCabinSeekBarChangeLister(this);


        //Long Click Handler for Bright
        icnBright.setOnLongClickListener(new OnLongClickListener() {
            // Each long-click listener owns a main-looper Handler, so repeat steps touch views on
            // the UI thread.
            private Handler mHandler = new Handler(Looper.getMainLooper());
            private Runnable incrementRunnable  = new Runnable() {
                @Override
                public void run() {
                    // Removes any pending copy of this runnable, so a second long click does not
                    // start a second parallel repeat chain.
                    mHandler.removeCallbacks(this);
                    // Steps only while the icon is still pressed; after release nothing is
                    // reposted and the chain ends.
                    if (icnBright.isPressed()) {
                        // Steps up by 10, or snaps to the maximum when the step would reach or
                        // pass it; with a maximum of 32, 15 becomes 25 and 25 becomes 32.
                        if (sliderProgressValue + STEP_SIZE < lgtIntensity.getMax()) {
                            sliderProgressValue = (int) (sliderProgressValue + STEP_SIZE);
                        } else {
                            sliderProgressValue = sliderMap.getMaxValue();
                        }
                        updateLightIntensity(String.valueOf(sliderProgressValue));
                        // Sends the mapped value from sliderMap.getKey, not the raw seek-bar
                        // position.
                        sendAction(353, String.valueOf(sliderMap.getKey(sliderProgressValue)), ButtonStatus.NONE);
                        updateDimBrightButton();
                        Log.d("HANDLER", "run: INCREMENT");
                        // Reposts itself every 400 ms for as long as the press lasts.
                        mHandler.postDelayed(incrementRunnable , 400);
                    }
                }
            };

            @Override
            public boolean onLongClick(View v) {
                // A delay of 0 runs the first step on the next looper pass; returning true
                // consumes the long click, so onClick does not also fire on release.
                mHandler.postDelayed(incrementRunnable , 0);
                return true;
            }
        });


        //Long Click Handler for Dim
        icnDim.setOnLongClickListener(new OnLongClickListener() {
            private Handler mHandler = new Handler(Looper.getMainLooper());
            private Runnable decrementRunnable  = new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(this);
                    if (icnDim.isPressed()) {
                        // Steps down by 10 and clamps at 0; 25 becomes 15, while 10 and 5 both
                        // become 0.
                        if (sliderProgressValue - STEP_SIZE > 0.0) {
                            sliderProgressValue = (int) (sliderProgressValue - STEP_SIZE);
                        } else {
                            sliderProgressValue = 0;
                        }
                        updateLightIntensity(String.valueOf(sliderProgressValue));
                        sendAction(353, String.valueOf(sliderMap.getKey(sliderProgressValue)), ButtonStatus.NONE);
                        updateDimBrightButton();
                        Log.d("HANDLER", "run: DECREMENT");
                        mHandler.postDelayed(decrementRunnable , 400);
                    }
                }
            };

            @Override
            public boolean onLongClick(View v) {
                mHandler.postDelayed(decrementRunnable , 0);
                return true;
            }
        });

    }


    /**
     * Sends the action with the attached widgetInfo, then marks the preset as changed, even when
     * no sender is set.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
        }
        showChangedBadge();
    }


    /**
     * Sets the badge on the current PresetSourceFragment, if there is an instance; otherwise it
     * does nothing.
     */
    private void showChangedBadge() {
        PresetSourceFragment inst = PresetSourceFragment.getInst();
        if (inst != null) {
            inst.setBadge();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icn_lgt_nts_bright:
                // Fades the icon as press feedback; the updatePopOverUI call at the end of onClick
                // sets its alpha back to 1.
                v.setAlpha(0.2f);
                if (sliderProgressValue + STEP_SIZE < lgtIntensity.getMax()) {
                    sliderProgressValue = (int) (sliderProgressValue + STEP_SIZE);
                } else {
                    sliderProgressValue = sliderMap.getMaxValue();
                }
                updateLightIntensity(String.valueOf(sliderProgressValue));
                sendAction(353, String.valueOf(sliderMap.getKey(sliderProgressValue)), ButtonStatus.NONE);
                updateDimBrightButton();
                break;
            case R.id.icn_lgt_nts_dim:
                v.setAlpha(0.2f);
                if (sliderProgressValue - STEP_SIZE > 0.0) {
                    sliderProgressValue = (int) (sliderProgressValue - STEP_SIZE);
                } else {
                    sliderProgressValue = 0;
                }
                updateLightIntensity(String.valueOf(sliderProgressValue));
                sendAction(353, String.valueOf(sliderMap.getKey(sliderProgressValue)), ButtonStatus.NONE);
                updateDimBrightButton();
                break;
            case R.id.lights_ON:
                // On sends 253 with "true" and Off sends 254 with "false"; their checked look is
                // then restyled by updatePopOverUI below.
                sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                break;
            case R.id.lights_OFF:
                sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
                break;
        }
        // Runs after every click, restyling On and Off and restoring the icon alphas.
        updatePopOverUI();
    }


    /**
     * Set Callback for Control Message Sender
     */
    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    /**
     * Control Event Receiver
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Handles widget type "6" only, and drops messages meant for another instance of it.
        if ("6".equals(event.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
                return;
            }

            switch (event.response.getControlIdInt()) {
                case 253:
                    Log.d("ControlMessageReceived", "actionMessage: ON");
                    onCabinLight(event.response.getValue());
                    break;
                case 254:
                    Log.d("ControlMessageReceived", "actionMessage: OFF");
                    offCabinLight(event.response.getValue());
                    break;
                case 353:
                    Log.d("ControlMessageReceived", "actionMessage: BRIGHTNESS_SLIDER " + event.response.getValue());
                    // The received value is a sent value, not a position; a value that is not
                    // numeric makes Float.parseFloat throw NumberFormatException out of this
                    // method.
                    float sliderValue = Float.parseFloat(event.response.getValue());
                    // Stores the position, moves the seek bar and sends nothing back; the Dim and
                    // Bright look is left to messages 251 and 252.
                    sliderProgressValue = sliderMap.getValue(sliderValue);
                    updateLightIntensity(String.valueOf(sliderMap.getValue(sliderValue)));
                    break;
                case 252: {
                    Log.d(" ControlMessageReceived", "actionMessage: DIM " + event.response.getValue());
                    // Accepts "true" in any letter case and passes lower-case "true", because
                    // updateDimBtn compares it exactly.
                    boolean value = event.response.getValue().compareToIgnoreCase("true") == 0;
                    updateDimBtn(value ? "true" : "false");
                    break;
                }
                case 251: {
                    Log.d(" ControlMessageReceived", "actionMessage: BRIGHT " + event.response.getValue());
                    boolean value = event.response.getValue().compareToIgnoreCase("true") == 0;
                    updateBrightBtn(value ? "true" : "false");
                    break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        // Labels for On and Off come from controls 40 and 41; Bright and Dim get fixed text, and
        // only when controls 251 and 252 exist.
        this.widgetInfo = info;
        //Localize Label Buttons
        ControlInfo onInfo  = widgetInfo.getControlInfo(40);
        ControlInfo offInfo = widgetInfo.getControlInfo(41);
        ControlInfo brightControlInfo = this.widgetInfo.getControlInfo(251);
        ControlInfo dimControlInfo = this.widgetInfo.getControlInfo(252);

        if (onInfo != null) {
            buttonOn.setText(Localization.localize(onInfo.getLabel()));
        }

        if (offInfo != null) {
            buttonOff.setText(Localization.localize(offInfo.getLabel()));
        }

        if (brightControlInfo != null) {
            mBrightButton.setText("Bright");
        }

        if (dimControlInfo != null) {
            mDimButton.setText("Dim");
        }

        // Only unchecked On and Off buttons are reset to the plain style here; the look of a
        // checked button is set by updatePopOverUI.
        if (!buttonOn.isChecked()) {
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(R.color.transparent);
        }

        if (!buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);
        }

        mBrightButton.setTextColor(mColorSetting.getFgColor());
        mDimButton.setTextColor(mColorSetting.getFgColor());


        // Both icons are tinted with the foreground colour of the current color setting.
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
    }


    /**
     * Get WidgetInfo
     */
    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * Set Color Setting
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        // Fills the container with the menu colour and tints the seek-bar progress with SRC_IN, so
        // the drawable keeps its shape and takes the colour.
        LinearLayout linearontainer = (LinearLayout) findViewById(R.id.view_lightslayout59);
        linearontainer.setBackgroundColor(mColorSetting.getMenuBgColor());
        lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Get Widget View
     */
    @Override
    public View getWidgetView() {
        return this;
    }


    /**
     * Seek bar listener
     * called when a user is in the middle of dragging the scroll bar handle
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // Whatever fromUser is, each reported change updates the shared position, refreshes the
        // Dim and Bright look and sends 353.
        sliderProgressValue = progress;
        updateLightIntensity(String.valueOf(progress));
        updateDimBrightButton();
        sendAction(353, String.valueOf(sliderMap.getKey(progress)), ButtonStatus.NONE);
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {
    }


    /**
     * On is checked only for the exact string "true"; any other value, null included, unchecks it.
     */
    private void onCabinLight(String value) {
        if ("true".equals(value)) {
            buttonOn.setChecked(true);
        } else {
            buttonOn.setChecked(false);
        }

        updatePopOverUI();
    }

    /**
     * Handles Off the same way as onCabinLight handles On, then restyles both buttons.
     */
    private void offCabinLight(String value) {
        if ("true".equals(value)) {
            buttonOff.setChecked(true);
        } else {
            buttonOff.setChecked(false);
        }

        updatePopOverUI();
    }


    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                // Sends the Bright preset, then moves the slider to the position mapped from 100;
                // no 353 value is sent for this move.
                sendAction(251, "true", ButtonStatus.PRESSED);
                sliderProgressValue = sliderMap.getValue(100.0f);
                updateLightIntensity(String.valueOf(sliderProgressValue));
                break;
            case R.id.btn_lgt_dim:
                sendAction(252, "true", ButtonStatus.PRESSED);
                sliderProgressValue = sliderMap.getValue(20.0f);
                updateLightIntensity(String.valueOf(sliderProgressValue));
                break;
        }
        updatePopOverUI(v, buttonStatus);
    }

    public void updateDimBrightButton(){
        // Maps the position back to a value; Dim matches when the value is 20 or 18.75, or when
        // the position equals the one mapped from 20, and Bright only when the value is exactly
        // 100; all tests are exact float equality.
        float value = sliderMap.getKey(sliderProgressValue);
        if (value == DIM_VALUE|| sliderProgressValue == sliderMap.getValue(DIM_VALUE)  || value == 18.75f) {
            updateDimBtn("true");
            updateBrightBtn("false");
        } else if (value == BRIGHT_VALUE) {//bright
            updateBrightBtn("true");
            updateDimBtn("false");
        } else {
            updateDimBtn("false");
            updateBrightBtn("false");
        }
    }

    /**
     * The exact string "true" checks and highlights Dim; anything else unchecks it and removes its
     * background, since resource 0 means none.
     */
    private void updateDimBtn(String value) {
        if ("true".equals(value)) {
            mDimButton.setChecked(true);
            mDimButton.setTextColor(mColorSetting.getTbColor());
            mDimButton.setBackgroundResource(R.drawable.lgt_on_checked);
            mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            mDimButton.setChecked(false);
            mDimButton.setTextColor(mColorSetting.getFgColor());
            mDimButton.setBackgroundResource(0);
        }
    }

    /**
     * Same as updateDimBtn for the Bright button, except that the checked style uses the
     * lgt_off_checked drawable.
     */
    private void updateBrightBtn(String value) {
        if ("true".equals(value)) {
            mBrightButton.setChecked(true);
            mBrightButton.setTextColor(mColorSetting.getTbColor());
            mBrightButton.setBackgroundResource(R.drawable.lgt_off_checked);
            mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            mBrightButton.setChecked(false);
            mBrightButton.setTextColor(mColorSetting.getFgColor());
            mBrightButton.setBackgroundResource(0);
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        // Restyles the cancelled Dim or Bright button only while On is checked; otherwise its look
        // stays as it is.
        if (buttonOn.isChecked()) {
            updatePopOverUI(v, buttonStatus);
        }
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {
    }

    private void updatePopOverUI() {
        // Restyles only the two states where exactly one of On and Off is checked; if both or
        // neither are checked, their styles stay as they are.
        if (buttonOn.isChecked() && !buttonOff.isChecked()) {

            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);

        } else if (buttonOff.isChecked() && !buttonOn.isChecked()) {

            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(R.color.transparent);
        }

        // Always restores both icons to full opacity, undoing the fade set in onClick.
        icnBright.setAlpha(1f);
        icnDim.setAlpha(1f);

    }

    /**
     * PRESSED highlights the touched preset and clears the other one; any other status only clears
     * the touched button.
     */
    private void updatePopOverUI(View v, ButtonStatus buttonStatus) {

        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                if (ButtonStatus.PRESSED == buttonStatus) {
                    mBrightButton.setTextColor(mColorSetting.getTbColor());
                    mBrightButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                    mDimButton.setBackgroundResource(R.color.transparent);
                    mDimButton.setTextColor(mColorSetting.getFgColor());
                } else {
                    mBrightButton.setBackgroundResource(R.color.transparent);
                    mBrightButton.setTextColor(mColorSetting.getFgColor());
                }
                break;
            case R.id.btn_lgt_dim:
                if (ButtonStatus.PRESSED == buttonStatus) {
                    mDimButton.setTextColor(mColorSetting.getTbColor());
                    mDimButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                    mBrightButton.setBackgroundResource(R.color.transparent);
                    mBrightButton.setTextColor(mColorSetting.getFgColor());
                } else {
                    mDimButton.setBackgroundResource(R.color.transparent);
                    mDimButton.setTextColor(mColorSetting.getFgColor());
                }
                break;
        }
    }

    /**
     * Takes a seek-bar position as text, from internal ints and from positions mapped out of
     * received values.
     */
    private void updateLightIntensity(String value) {
        try {
            // The value is parsed with '.' as decimal separator and cut down to an int. If
            // parsing fails, the exception is only printed and the slider stays where it was.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            lgtIntensity.setProgress(progressValue);

            lgtIntensity.setProgress(progressValue);
            Log.d("updateLightIntensity","progressValue: " + progressValue + " sliderMap.getKey(): " + sliderMap.getKey(progressValue) + " sliderMap.getValue(): " + sliderMap.getValue(progressValue));
            // The progress colour is skipped only on the first call, and only when its value is 0;
            // every later call applies it.
            if (initialSliderValue == false || progressValue != 0) {
                UITool.setSeekbarProgressColor  (lgtIntensity, mColorSetting);
            }

            // Cleared after the first successful parse, so a later value of 0 still gets the
            // progress colour.
            initialSliderValue = false;

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
