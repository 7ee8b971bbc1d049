/*
 * Drives a cabin lighting panel. It turns taps, drags and long presses on its dim and bright
 * presets, on/off switch, brightness slider and step buttons into action messages, and turns
 * status responses back into view state. Every outgoing message goes through sendAction to the
 * sender set by setControlMessageSender, tagged with the attached widgetInfo. The brightness
 * position lives in currentBrtProgressPosition, which the slider listener, step clicks, long-press
 * repeat runnables, touch presses and incoming statuses all read or write; sliderMap.getKey
 * converts it to the value that is sent. Incoming statuses are filtered by widget type and
 * instance, then dispatched by control id. Widget info and the color setting must be attached
 * before statuses arrive, because the response handlers read both.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.DataMap;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Lights widget with dim/bright preset buttons, an on/off switch and a brightness slider
 * with step buttons.
 *
 *     Controls used
 *     dim button = 252
 *     bright button = 251
 *     light switch = 40 (status received as 254)
 *     brightness slider = 353
 */

public class LightLayout39 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget,
                                                             CabinSwitch.OnSwitchClickListener, OnTouchEventsListener {
    private Bundle                    bundl;
    private CabinSwitch               lightSwitch;
    /**
     * Black until setColorSetting stores the theme foreground color here.
     */
    private int                       lightSwitchEnabledColor = android.graphics.Color.BLACK;
    private RadioGroup                two_way_switch;
    private ActionMessageSender       mActionMessageSender;
    private CabinSeekBar              seekbarBrt;
    private View                      view;
    private WidgetInfo                widgetInfo;
    private ColorSetting              mColorSetting;
    private RadioButton               buttonDim;
    private RadioButton               buttonBrt;
    private String                    dimLabel;
    private String                    brtLabel;
    private OnTouchEventsState        mOnTouchEventsState;
    /**
     * Created in init on the constructing thread's looper and used to delay mRequestRunnable after
     * a slider drag ends.
     */
    private Handler                   mHandler                = null;
    private Runnable                  mRequestRunnable        = null;
    /**
     * Translates between seekbar positions and control values: getKey turns a position into the
     * value sent, getValue turns a received value into a position, and getMaxValue bounds the
     * seekbar and the step clamping.
     */
    private DataMap                   sliderMap               = null;
    /**
     * True from the start of a slider drag until mRequestRunnable runs one second after the drag
     * ends; while set, brightness statuses leave the slider alone.
     */
    private Boolean                   ignoreSeekbarResponse;
    private ImageButton               buttonBrtInc;
    private ImageButton               buttonBrtDec;
    /**
     * Seekbar position that the step buttons move from; processBrt keeps it in step with drags and
     * brightness statuses, and the step code clamps it between 0 and the slider map's maximum.
     */
    private int                       currentBrtProgressPosition;
    private final float               DIM_VALUE               = 20;
    private final float               BRIGHT_VALUE            = 100;
    /**
     * Because this is a double, the compound += and -= on the int position narrow back to int,
     * e.g. 85 + 10.0 stores 95.
     */
    private final double              STEP_SIZE               = 10.0;

    public LightLayout39(Context context) {
        super(context);
        this.init(null);
    }

    public LightLayout39(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public LightLayout39(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs, defStyle);
    }

    /**
     * The one- and two-argument constructors arrive here and pass -1 as the default style.
     */
    private void init(AttributeSet attrs) {
        this.init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the layout with this view as its parent, so lookups through either view or this
        // reach the same children.
        view = inflate(this.getContext(), R.layout.view_lights_layout39, this);
        lightSwitch = view.findViewById(R.id.light_switch);
        lightSwitch.setCabinSwitchClickListener(this);
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Boolean checked = lightSwitch.isChecked();
            }
        });

        Log.error("view created", "" + System.currentTimeMillis());

        sliderMap = new DataMap(32);
        seekbarBrt = (CabinSeekBar) findViewById(R.id.seekbar_brt_2way);
        seekbarBrt.setThresholdInMillis(400L);
        seekbarBrt.setTag(115);
        ignoreSeekbarResponse = false;
        seekbarBrt.setCabinSeekBarChangeLister(new brtbarListener());
        // Taking the seekbar range from the slider map gives every position a mapped value; the
        // step code clamps against this same maximum.
        seekbarBrt.setMax(sliderMap.getMaxValue());

        buttonDim = (RadioButton) findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);
        buttonBrt = (RadioButton) findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);
        two_way_switch = (RadioGroup) findViewById(R.id.lgt_two_way);
        two_way_switch.setOnClickListener(this);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        buttonBrtInc = view.findViewById(R.id.brt2way_inc);
        buttonBrtDec = view.findViewById(R.id.brt2way_dec);
        currentBrtProgressPosition = 0;
        buttonBrtInc.setOnClickListener(this);
        buttonBrtDec.setOnClickListener(this);
        // A long press starts a repeating increment: the runnable runs at once, then reposts
        // itself every 400 ms while the button stays pressed, each time stepping, moving the
        // seekbar and sending the mapped value.
        buttonBrtInc.setOnLongClickListener(new OnLongClickListener() {

            // Repeats the increment step while the button stays pressed
            private Handler mHandler = new Handler(Looper.getMainLooper());
            private Runnable incrementRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removing any queued copy first keeps a single repeat chain, even if a second
                    // long press posts the runnable again.
                    mHandler.removeCallbacks(this);
                    if (buttonBrtInc.isPressed()) {
                        // Clamps at the top: with a maximum of 100, position 85 moves to 95, but
                        // 95 jumps straight to the maximum because 105 is not below it.
                        if (currentBrtProgressPosition + STEP_SIZE < seekbarBrt.getMax()) {
                            currentBrtProgressPosition += STEP_SIZE;
                        } else {
                            currentBrtProgressPosition = sliderMap.getMaxValue();
                        }
                        seekbarBrt.setProgress(currentBrtProgressPosition);
                        sendAction(353,
                                   String.valueOf(sliderMap.getKey(currentBrtProgressPosition)), ButtonStatus.NONE);
                        android.util.Log.d("HANDLER", "run: INCREMENT");
                        mHandler.postDelayed(incrementRunnable, 400L);
                    }
                }

            };

            @Override
            public boolean onLongClick(View view) {
                mHandler.postDelayed(incrementRunnable, 0);
                // Returning true consumes the long press, so the platform does not also deliver a
                // click for it.
                return true;
            }
        });
        buttonBrtDec.setOnLongClickListener(new OnLongClickListener() {

            // Repeats the decrement step while the button stays pressed
            private Handler mHandler = new Handler(Looper.getMainLooper());
            private Runnable decrementRunnable = new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(this);
                    if (buttonBrtDec.isPressed()) {
                        // Clamps at the bottom: 25 moves to 15, while 10 or 5 go to 0 because the
                        // difference is not above 0.
                        if (currentBrtProgressPosition - STEP_SIZE > 0) {
                            currentBrtProgressPosition -= STEP_SIZE;
                        } else {
                            currentBrtProgressPosition = 0;
                        }
                        seekbarBrt.setProgress(currentBrtProgressPosition);
                        sendAction(353,
                                   String.valueOf(sliderMap.getKey(currentBrtProgressPosition)), ButtonStatus.NONE);
                        android.util.Log.d("HANDLER", "run: DECREMENT");
                        mHandler.postDelayed(decrementRunnable, 400L);
                    }
                }
            };

            @Override
            public boolean onLongClick(View view) {
                mHandler.postDelayed(decrementRunnable, 0);
                return true;
            }
        });
        mHandler = new Handler();
        // Runs one second after a slider drag ends; it lets brightness statuses move the slider
        // again and restores the controls faded during the drag.
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                ignoreSeekbarResponse = false;
                lightSwitch.setAlpha(1.0F);
                buttonBrtInc.setAlpha(1.0F);
                buttonBrtDec.setAlpha(1.0F);
                buttonDim.setAlpha(1.0F);
                buttonBrt.setAlpha(1.0F);
            }
        };
    }

    /**
     * Drops the message when no sender has been set; widgetInfo is passed as it is, so it stays
     * null until attachWidgetInfo runs.
     */
    private void sendAction(Integer actionId, String value, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, actionId, value, buttonStatus);
        }
    }

    /**
     * Only caches the position; it sends nothing and leaves the seekbar as it is.
     */
    private void processBrt(int progress) {
        currentBrtProgressPosition = progress;
    }

    @Override
    public void onClick(View view) {
        // The presets send a press with value true; the step buttons move the cached position by
        // one clamped step, push it to the seekbar and send the mapped value.
        switch (view.getId()) {
            case R.id.lights_dim:
                sendAction(252, "true", ButtonStatus.PRESSED);
                break;
            case R.id.lights_bright:
                sendAction(251, "true", ButtonStatus.PRESSED);
                break;
            case R.id.brt2way_inc:
                if (currentBrtProgressPosition + STEP_SIZE < seekbarBrt.getMax()) {
                    currentBrtProgressPosition += STEP_SIZE;
                } else {
                    currentBrtProgressPosition = sliderMap.getMaxValue();
                }
                seekbarBrt.setProgress(currentBrtProgressPosition);
                sendAction(353, String.valueOf(sliderMap.getKey(currentBrtProgressPosition)),
                           ButtonStatus.NONE);
                break;
            case R.id.brt2way_dec:
                if (currentBrtProgressPosition - STEP_SIZE > 0) {
                    currentBrtProgressPosition -= STEP_SIZE;
                } else {
                    currentBrtProgressPosition = 0;
                }

                seekbarBrt.setProgress(currentBrtProgressPosition);
                sendAction(353, String.valueOf(sliderMap.getKey(currentBrtProgressPosition)),
                           ButtonStatus.NONE);
                break;

        }
    }

    @Override
    public void onClick(CabinSwitch view) {
        Boolean buttonState = view.isChecked();
        // A check made while the switch is disabled is reverted and no message is sent; otherwise
        // the new state goes out as true or false.
        if (buttonState) {
            if (lightSwitch.isEnabled()) {
                sendAction(40, "true", ButtonStatus.NONE);
            } else {
                lightSwitch.setChecked(false);
            }
        } else {
            sendAction(40, "false", ButtonStatus.NONE);
        }
    }

    /**
     * Called on touch pressed
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        // The pressed control stays faded until release, cancel or move restores full opacity.
        view.setAlpha(0.2F);

        switch (view.getId()) {
            case R.id.brt2way_inc:
                if (currentBrtProgressPosition + STEP_SIZE < seekbarBrt.getMax()) {
                    currentBrtProgressPosition += STEP_SIZE;
                } else {
                    currentBrtProgressPosition = sliderMap.getMaxValue();
                }
                break;
            case R.id.brt2way_dec:
                if (currentBrtProgressPosition - STEP_SIZE > 0) {
                    currentBrtProgressPosition -= STEP_SIZE;
                } else {
                    currentBrtProgressPosition = 0;
                }
                break;
        }
        // Runs for any pressed view, so a press on a view other than the step buttons re-sends the
        // current position unchanged.
        seekbarBrt.setProgress(currentBrtProgressPosition);
        sendAction(353, String.valueOf(sliderMap.getKey(currentBrtProgressPosition)),
                   ButtonStatus.NONE);
    }

    /**
     * Called on touch released
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0F);
    }

    /**
     * Called on touch canceled
     */
    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0F);
    }

    /**
     * Called on touch moved
     */
    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0F);
    }

    /**
     * This sets the callback for updating the action on view.
     *
     * @param actionMessageSender the callback.
     */
    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        // Until this is called, sendAction discards every message.
        mActionMessageSender = actionMessageSender;
    }

    /**
     * This method is called on the actionAwareWidget when a status response is received.
     *
     * @param receivedStatusEvent the received status response
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        // Statuses are accepted only for widget type "6" with this widget's instance id;
        // widgetInfo is read here, so attachWidgetInfo must have run before any status arrives.
        if ("6".equals(receivedStatusEvent.response.getWidgetTypeId()) &&
            widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
            switch (receivedStatusEvent.response.getControlIdInt()) {
                case 353:
                    // Brightness statuses are skipped during a drag and for a second after it, so
                    // they do not move the thumb while the user controls it.
                    if (!ignoreSeekbarResponse) {
                        updateBrightnessSlider(receivedStatusEvent.response.getValue());
                    }
                    break;
                case 251:
                    updateBrightBtn(receivedStatusEvent.response.getValue());
                    break;
                case 252:
                    updateDimBtn(receivedStatusEvent.response.getValue());
                    break;
                case 254:
                    updateCabinLightSwitch(receivedStatusEvent.response.getValue());
                    break;
            }
        }
    }

    /**
     * This method attach the widgetInfo to the view.
     *
     * @param widgetInfo WidgetInfo representing the view.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // Labels come from the widget's dim and bright control entries; a missing entry leaves the
        // layout's text in place.
        ControlInfo dimControlInfo = this.widgetInfo.getControlInfo(252);
        ControlInfo brtControlInfo = this.widgetInfo.getControlInfo(251);
        if (dimControlInfo != null) {
            dimLabel = dimControlInfo.getLabel();
            buttonDim.setText(Localization.localize(dimLabel));
        }
        if (brtControlInfo != null) {
            brtLabel = brtControlInfo.getLabel();
            buttonBrt.setText(Localization.localize(brtLabel));
        }

        // The demo preset applies only if setColorSetting has already run, because the seekbar
        // tint needs mColorSetting.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if (mColorSetting != null) {
                // show a fixed brightness in demo mode
                seekbarBrt.setProgress(50);
                UITool.setSeekbarProgressColor(seekbarBrt, mColorSetting);
            }
        }

    }

    /**
     * This method get the attached widgetInfo from the view.
     *
     * @return WidgetInfo representing the view.
     */
    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * This is used to set the widget display colors.
     *
     * @param colorSetting the colors to be used by the widget.
     * @param location     the position of the widget.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        // colorSetting is dereferenced right away, so it must not be null.
        mColorSetting = colorSetting;

        this.findViewById(R.id.view_lightslayout39_parent).setBackgroundColor(mColorSetting.getMenuBgColor());
        if (lightSwitch != null) {
            lightSwitchEnabledColor = mColorSetting.getFgColor();
            lightSwitch.setTrackCheckedColor(mColorSetting.getFgColor());
            lightSwitch.setTrackUnCheckedColor(colorSetting.getMenuBgColor());
        }

        // Only unchecked presets are restyled, so a preset already shown as active keeps its
        // highlighted background and text color.
        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }

        if (!buttonBrt.isChecked()) {
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }

        // SRC_IN keeps the progress drawable's shape and paints it in the foreground color.
        seekbarBrt.getProgressDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp()
                   .getResourceManager()
                   .setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp()
                   .getResourceManager()
                   .setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

    }

    /**
     * cabin light switch response handler
     *
     * @param receivedResponse response string
     */

    private void updateCabinLightSwitch(String receivedResponse) {
        // Any value other than exactly "true", null included, turns the switch off.
        if ("true".equals(receivedResponse)) {
            lightSwitch.setChecked(true);
        } else {
            lightSwitch.setChecked(false);
        }
    }

    /**
     * Brightness slider response handler
     *
     * @param receivedResponse response string
     */

    private void updateBrightnessSlider(String receivedResponse) {
        try {
            // For example, "40" parses to 40.0, sliderMap.getValue maps it to a position, and that
            // position is shown and cached so later step presses continue from it. A null or
            // non-numeric value throws here, the trace is printed, and the slider and cached
            // position stay unchanged.
            float brightnessValue = Float.parseFloat(receivedResponse);
            int progress = sliderMap.getValue(brightnessValue);
            seekbarBrt.setProgress(progress);
            processBrt(progress);
        } catch (NumberFormatException | NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Dim button response handler
     *
     * @param receivedResponse response string
     */

    private void updateDimBtn(String receivedResponse) {
        // Needs mColorSetting to be set. "true" shows the button checked, with the tb text color
        // and a checked background tinted in the foreground color; any other value restores the
        // plain foreground style with no background.
        if ("true".equals(receivedResponse)) {
            buttonDim.setChecked(true);
            buttonDim.setTextColor(mColorSetting.getTbColor());
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonDim.setChecked(false);
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);

        }
    }

    /**
     * Bright button response handler
     *
     * @param receivedResponse response string
     */

    private void updateBrightBtn(String receivedResponse) {
        // Same pattern as updateDimBtn, with its own checked drawable.
        if ("true".equals(receivedResponse)) {
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }

    /**
     * A method to fetch the view
     *
     * @return view
     */
    @Override
    public View getWidgetView() {
        // Returns this layout itself, which is also the parent of the inflated children.
        return this;
    }

    /**
     * Every progress change is cached and sent, whether the user made it or not; a drag fades the
     * other controls and holds off brightness statuses.
     */
    private class brtbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processBrt(progress);
            sendAction(353, String.valueOf(sliderMap.getKey(progress)), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
            ignoreSeekbarResponse = true;
            lightSwitch.setAlpha(0.3F);
            buttonBrtInc.setAlpha(0.3F);
            buttonBrtDec.setAlpha(0.3F);
            buttonDim.setAlpha(0.3F);
            buttonBrt.setAlpha(0.3F);
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

            // Brightness statuses stay ignored for one more second after release; then
            // mRequestRunnable clears the flag and restores opacity.
            mHandler.postDelayed(mRequestRunnable, 1000L);
        }
    }
}
