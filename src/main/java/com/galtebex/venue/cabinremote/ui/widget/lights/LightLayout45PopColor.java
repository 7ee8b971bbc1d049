/*
 * Builds a light colour panel from an inflated layout: an on/off switch, hue, saturation and
 * brightness sliders with step buttons, dim and bright choice buttons and a send button. User
 * input from slider listeners, clicks and touch-press callbacks becomes a control ID and value
 * pair that sendAction hands to the attached ActionMessageSender; sendAction also sets a badge on
 * the preset fragment. Status events from outside arrive through onControlMessageReceived, are
 * filtered by widget type and instance, and set the same controls without sending anything. A hue
 * change recomputes an interpolated hue colour, rebuilds the saturation and brightness gradients
 * and retints the slider thumbs, in that order, because the thumb tint reads an end colour that
 * the gradient step stores. attachWidgetInfo and setColorSetting must run before status events
 * arrive, because the update paths dereference both.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Acts as the click listener for the switch and the dim and bright buttons, and as the touch
 * listener for the step and send buttons.
 */
public class LightLayout45PopColor extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener {

    private ActionMessageSender mActionMessageSender;
    private OnTouchEventsState mOnTouchEventsState;
    private View color_view;
    private Switch lightSwitch;
    private TextView tvColour, tvBrightness, tvSaturation;
    private ImageButton buttonHueInc, buttonHueDec, buttonSatInc, buttonSatDec, buttonBrtInc, buttonBrtDec;
    private RadioButton buttonDim, buttonBrt;
    private Button buttonSend;
    private CabinSeekBar lgtBrightness, lgtHue, lgtSaturation;
    private RadioGroup dimBrtChoice;
    private WidgetInfo widgetInfo;
    /**
     * Static, so every instance shares one colour setting, and the last setColorSetting call on
     * any instance applies to all of them.
     */
    private static ColorSetting mColorSetting;
    /**
     * Track tint used when the switch shows on. setColorSetting replaces it with the foreground
     * colour.
     */
    private int lightSwitchEnabledColor = 0xFF_00_00_00;
    private int SEMI_TRANSPARENT_BLACK = 0x80_00_00_00;
    private int VERY_TRANSPARENT_BLACK = 0x40_00_00_00;
    /**
     * Colour for the current hue position. findHueColor writes it, and both gradient rebuilds use
     * it as their end colour.
     */
    int hue_argb = 0xFF_00_00_00;
    Drawable huethumb, saturationthumb, brightnessthumb;
    int huethumb_argb = 0xFF_00_00_00;
    /**
     * End colour of the saturation gradient. updateSatGradient assigns it inline, and setSwatch
     * uses it as the fully saturated colour.
     */
    int saturationbarend_argb = 0xFF_00_00_00;
    int saturationthumb_argb = 0xFF_00_00_00;
    int brightnessbarend_argb = 0xFF_00_00_00;
    int brightnessthumb_argb = 0xFF_00_00_00;
    /**
     * Fully saturated, full-value colours every 60 degrees of hue. They are the stops of the hue
     * gradient and the endpoints that findHueColor blends between.
     */
    private int color0, color60, color120, color180, color240, color300, color360;
    /**
     * Gradient length in pixels, read from a dimension resource. Each gradient runs from x 0 to
     * this value.
     */
    private float barwidth;
    /**
     * Last known hue position. The step buttons start from these stored positions, not from the
     * seek bars, so processHue, processSat and processBrt must keep them current.
     */
    private int currentHueProgressPosition;
    private int currentSatProgressPosition;
    private int currentBrtProgressPosition;
    protected int progressValue;
    ArgbEvaluator evalColor;
    ColorFilter huefilter, saturationfilter, brightnessfilter;
    /**
     * True until the first status value for that slider arrives. A first value of 0 then skips the
     * recolour work and leaves the default drawables in place.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;

    public LightLayout45PopColor(Context context) {
        super(context);
        init(null);
    }
    public LightLayout45PopColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    public LightLayout45PopColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }
    private void init(AttributeSet attrs, int defStyle) {
        // View.inflate with a root attaches the children to that root and returns it, so
        // color_view is this layout itself.
        color_view = inflate(getContext(), R.layout.view_lights_layout37_fragment_color, this);
        lightSwitch = (Switch) color_view.findViewById(R.id.light_switch);
        lightSwitch.setOnClickListener(this);
        lightSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Boolean switchState = lightSwitch.isChecked();
            }
        });
        // The step and send buttons get press and release callbacks through this touch-state
        // object, not through click listeners, so their actions fire in onTouchPressed as soon as
        // they are pressed.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        tvColour = color_view.findViewById(R.id.tvColour);
        tvSaturation = color_view.findViewById(R.id.tvSaturation);
        tvBrightness = color_view.findViewById(R.id.tvBrightness);
        buttonHueInc = color_view.findViewById(R.id.hue_inc);
        buttonHueDec = color_view.findViewById(R.id.hue_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueDec);
        currentHueProgressPosition = 0;
        buttonSatInc = color_view.findViewById(R.id.sat_inc);
        buttonSatDec = color_view.findViewById(R.id.sat_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSatInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSatDec);
        currentSatProgressPosition = 0;
        buttonBrtInc = color_view.findViewById(R.id.brt_inc);
        buttonBrtDec = color_view.findViewById(R.id.brt_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtDec);
        currentBrtProgressPosition = 0;
        buttonDim = color_view.findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);
        buttonBrt = color_view.findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);
        buttonSend = color_view.findViewById(R.id.send_color);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSend);

        lgtHue = (CabinSeekBar) color_view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400);
        // ********** Set Control ID for this seekbar ****************
        lgtHue.setTag(98);
        // Reads the seek bar length from app resources and converts it to pixels with the display
        // metrics, so the hue stops spread across the bar's real width.
        Resources mgr = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = mgr.getDisplayMetrics();
        TypedValue value = new TypedValue();
        mgr.getValue(R.dimen.lightColorSeekbarLength, value, true);
        barwidth = (float) value.getDimension(metrics);
        // Set up colors
        color0 = Color.HSVToColor(new float[]{0f,1f,1f});
        color60 = Color.HSVToColor(new float[]{60f,1f,1f});
        color120 = Color.HSVToColor(new float[]{120f,1f,1f});
        color180 = Color.HSVToColor(new float[]{180f,1f,1f});
        color240 = Color.HSVToColor(new float[]{240f,1f,1f});
        color300 = Color.HSVToColor(new float[]{300f,1f,1f});
        color360 = Color.HSVToColor(new float[]{360f,1f,1f});
        int[] colors = { color0, color60, color120, color180, color240, color300, color360};
        //Create gradient
        Shader hueshader =  new LinearGradient(0f, 0f, barwidth, 0f, colors, null, Shader.TileMode.CLAMP);
        // The eight radii are the x and y radius for each of the four corners.
        RoundRectShape barshape = new RoundRectShape(new float[] {60, 60, 60, 60, 60, 60, 60, 60}, null,  null);
        ShapeDrawable hue_progress = new ShapeDrawable(barshape);
        // Add the gradient to the rounded shape
        hue_progress.getPaint().setShader(hueshader);
        // Apply ProgressDrawable
        lgtHue.setProgressDrawable(hue_progress);
        //Color setup
        evalColor = new ArgbEvaluator();
        lgtSaturation = (CabinSeekBar) color_view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400);
        // ********** Set Control ID for this seekbar ****************
        lgtSaturation.setTag(352);

        lgtBrightness = (CabinSeekBar) color_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        // ********** Set Control ID for this seekbar ****************
        lgtBrightness.setTag(353);
      }

    /**
     * Forwards one control change. The badge is set even when no sender is attached, and
     * widgetInfo is passed as it is, so it is null until attachWidgetInfo has run.
     */
    private void sendAction(Integer controlId, String state, ButtonStatus status) {
        if (mActionMessageSender != null)
            mActionMessageSender.onReceive(widgetInfo, controlId, state, status);
        showChangedBadge();
    }


    /**
     * Marks the preset fragment as changed, if an instance exists, after every outgoing action.
     */
    private void showChangedBadge() {
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    public View getColor_view() {
        return color_view;
    }
    /**
     * The order matters: findHueColor sets hue_argb, both gradient rebuilds copy it into their end
     * colours, and setSwatch then reads the saturation end colour to tint the thumbs.
     */
    private void processHue(int progress) {
        currentHueProgressPosition = progress;
        findHueColor(currentHueProgressPosition);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }

    /**
     * Only records the position. Callers call setSwatch themselves wherever the thumb tint must
     * change.
     */
    private void processSat(int progress) {
        currentSatProgressPosition = progress;
    }

    /**
     * Brightness 0 greys out and disables the hue, saturation and send controls. The brightness
     * slider and its buttons stay enabled so the level can be raised again, and any nonzero value
     * restores the rest.
     */
    private void processBrt(int progress) {
        currentBrtProgressPosition = progress;
        if (currentBrtProgressPosition == 0) {
            lgtHue.setEnabled(false);
            lgtHue.setAlpha(0.5f);
            buttonHueInc.setEnabled(false);
            buttonHueInc.setAlpha(0.5f);
            buttonHueDec.setEnabled(false);
            buttonHueDec.setAlpha(0.5f);            // Set to grey out hue_dec_button
            lgtSaturation.setEnabled(false);
            lgtSaturation.setAlpha(0.5f);           // Set to grey out saturation_seekbar
            buttonSatInc.setEnabled(false);
            buttonSatInc.setAlpha(0.5f);
            buttonSatDec.setEnabled(false);
            buttonSatDec.setAlpha(0.5f);            // Set to grey out sat_dec_button
            buttonSend.setEnabled(false);
            buttonSend.setAlpha(0.5f);              // Set to grey out send_button
        } else {
            lgtHue.setEnabled(true);
            lgtHue.setAlpha(1f);                    // Set to default opacity hue_seekbar
            buttonHueInc.setEnabled(true);
            buttonHueInc.setAlpha(1f);              // Set to default opacity hue_inc_button
            buttonHueDec.setEnabled(true);
            buttonHueDec.setAlpha(1f);              // Set to default opacity hue_dec_button
            lgtSaturation.setEnabled(true);
            lgtSaturation.setAlpha(1f);             // Set to default opacity saturation_seekbar
            buttonSatInc.setEnabled(true);
            buttonSatInc.setAlpha(1f);              // Set to default opacity sat_inc_button
            buttonSatDec.setEnabled(true);
            buttonSatDec.setAlpha(1f);              // Set to default opacity sat_dec_button
            buttonSend.setEnabled(true);
            buttonSend.setAlpha(1f);                // Set to default opacity send_button
        }
    }
    /**
     * Receives every outgoing control action. Without a sender, actions are dropped, but the badge
     * is still set.
     */
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        mActionMessageSender = controlMessageSender;
    }


    /**
     * Acts only on widget type "6" events whose instance matches the attached widget, and ignores
     * other control IDs. widgetInfo must be attached before any type "6" event arrives.
     */
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if ("6".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            switch (event.response.getControlIdInt()) {
                case 40:        // 'lightSwitch'
                    updateCabinLightSwitch(event.response.getValue());
                    break;
                case 98:        // 'lgtHue'
                    updateHueSlider(event.response.getValue());
                    break;
                case 352:        // 'lgtSaturation'
                    updateSaturationSlider(event.response.getValue());
                    break;
                case 353:        // 'lgtBrightness'
                    updateBrightnessSlider(event.response.getValue());
                    break;
                case 251:        // 'lights_bright'
                    updateBrightBtn(event.response.getValue());
                    break;
                case 252:        // 'lights_dim'
                    updateDimBtn(event.response.getValue());
                    break;
        }
        }
    }
    /**
     * Applies the foreground colour to the labels, the unchecked choice buttons, the inactive send
     * button and the step icons. Checked choice buttons keep their checked styling. The setting is
     * stored statically for later updates.
     */
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        tvColour.setTextColor(mColorSetting.getFgColor());
        tvColour.setBackgroundResource(0);
        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);
        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);
        if (lightSwitch != null) {
            // Only the stored tint changes here. The track is recoloured on the next
            // updateCabinLightSwitch call.
            lightSwitchEnabledColor = mColorSetting.getFgColor();
        }
        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
        if (!buttonBrt.isChecked()) {
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
        if (!buttonSend.isActivated()) {
            buttonSend.setTextColor(mColorSetting.getFgColor());
            buttonSend.setBackgroundResource(0);
        }
        if(color_view != null) {
            color_view.setBackgroundColor(Color.TRANSPARENT);
        }
        buttonHueInc.setBackgroundResource(0); // Remove default button background
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonHueDec.setBackgroundResource(0); // Remove default button background
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatInc.setBackgroundResource(0); // Remove default button background
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonSatDec.setBackgroundResource(0); // Remove default button background
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0); // Remove default button background
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonBrtDec.setBackgroundResource(0); // Remove default button background
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
    }
    /**
     * Labels the bright and dim buttons from localized control infos 251 and 252. Where a control
     * info is missing, the layout text stays.
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        ControlInfo dimControlInfo = this.widgetInfo.getControlInfo(252);
        ControlInfo brightControlInfo = this.widgetInfo.getControlInfo(251);
        if (dimControlInfo != null)
            buttonDim.setText(Localization.localize(dimControlInfo.getLabel()));
        if (brightControlInfo != null)
            buttonBrt.setText(Localization.localize(brightControlInfo.getLabel()));
    }


    /*******************************************************************************************************************
     *******************************************************************************************************************
     *
     * Methods: Update UI controls from HD |
     *
     *******************************************************************************************************************
     *******************************************************************************************************************/


    // ********************************************  Update Visual UI Elements *****************************************

    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }

        /**
         * Saturation goes out as a fraction, so progress 45 is sent as "0.45". The thumbs are
         * retinted right away.
         */
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processSat(progress);
            setSwatch();
            float sendValue = progress / 100.0f;
            sendAction(352, String.valueOf(sendValue), ButtonStatus.NONE);

        }
    }

    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            // Brightness goes out as raw progress, so 60 is sent as "60".
            processBrt(progress);
            sendAction(353, String.valueOf(progress), ButtonStatus.NONE);
        }
    }

    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            // Recolours the gradients and thumbs first, then sends the raw progress.
            processHue(progress);
            sendAction(98, String.valueOf(progress), ButtonStatus.NONE);
        }
    }

    /**
     * A case-insensitive match on "true" shows on and tints the track drawable with
     * lightSwitchEnabledColor. Any other value, including a number, shows off in a fixed grey.
     * setChecked does not invoke the click listener, so nothing is sent back.
     */
    private void updateCabinLightSwitch(String value) {
        Drawable thumb = lightSwitch.getTrackDrawable();
        ColorFilter colorFilter;
        int compareTrue = value.compareToIgnoreCase(Boolean.TRUE.toString());
        if (compareTrue == 0) {
            // SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint.
            colorFilter = new PorterDuffColorFilter(lightSwitchEnabledColor, PorterDuff.Mode.SRC_IN);  // Displays ON
            lightSwitch.setChecked(true);
        }
        else {
            colorFilter = new PorterDuffColorFilter(0xFF_CC_CC_CC, PorterDuff.Mode.SRC_IN);        // Displays OFF
            lightSwitch.setChecked(false);
        }
        thumb.setColorFilter(colorFilter);
    }

    /**
     * The value is parsed with '.' as decimal separator and truncated, so "12.7" sets
     * progress 12. A ParseException is only printed, and the slider does not change.
     */
    private void updateHueSlider(String value) {
        try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            Number num = nf.parse(value);
            progressValue = num.intValue();
            lgtHue.setProgress(progressValue);
            if (initialHueSliderValue && progressValue == 0) {
                // Do not run processHue()
            } else {
                processHue(progressValue);
            }
            initialHueSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The incoming saturation is a fraction: "0.5" becomes progress 50, and the int cast drops
     * anything past two decimal places.
     */
    private void updateSaturationSlider(String value) {
        try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            Number num = nf.parse(value);
            float getValue = num.floatValue();
            progressValue = (int)(getValue * 100);
            lgtSaturation.setProgress(progressValue);
            if (initialSatSliderValue && progressValue == 0) {
                // Do not run processSat()
            } else {
                processSat(progressValue);
                setSwatch();
            }
            initialSatSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is truncated, so "37.9" sets 37. There is no initial-zero guard, so a first 0 also
     * greys out the hue, saturation and send controls.
     */
    private void updateBrightnessSlider(String value) {
        try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            Number num = nf.parse(value);
            progressValue = (int)num.intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);
            // This test uses the untruncated number. "0.5" sets progress 0 and greys out the
            // controls but leaves the switch as it was, while "0" also shows the switch as off
            // without sending anything.
            if (num.floatValue() == 0) {
                updateCabinLightSwitch(Boolean.FALSE.toString());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches "true" exactly and is case-sensitive, unlike the switch. The checked look uses
     * tb-colour text on a background tinted with the foreground colour, so setColorSetting must
     * have run first.
     */
    private void updateDimBtn(String value) {
        if (Boolean.TRUE.toString().equals(value)) {
            buttonDim.setChecked(true);
            buttonDim.setTextColor(mColorSetting.getTbColor()); // isChecked TRUE
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked); // Set image background
            int tintColor = mColorSetting.getFgColor();
            buttonDim.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        } else {
            buttonDim.setChecked(false);
            buttonDim.setTextColor(mColorSetting.getFgColor()); // isChecked FALSE
            buttonDim.setBackgroundResource(0); // Remove default button background/image
        }
    }

    /**
     * Same scheme as the dim button, but with the lgt_off_checked background.
     */
    private void updateBrightBtn(String value) {
        if (Boolean.TRUE.toString().equals(value)) {
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor()); // isChecked TRUE
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked); // Set image background
            int tintColor = mColorSetting.getFgColor();
            buttonBrt.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        } else {
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor()); // isChecked FALSE
            buttonBrt.setBackgroundResource(0); // Remove default button background/image
        }
    }

    /*******************************************************************************************************************
     *******************************************************************************************************************
     *
     * Methods: EXtra UI functions |
     *
     *******************************************************************************************************************
     *******************************************************************************************************************/


    // ****************************************  Hue Color Calculations ****************************************

    private void findHueColor(int progressValue) {
        // progress / 60 picks a 60-degree segment, and the fraction within it blends that
        // segment's two stops. For example, 90 gives segment 1 and fraction 0.5, halfway between
        // color60 and color120. Values from 360 to 419 give color360, and 420 and above give
        // opaque black.
        try {
            //  Hue maps to degrees of a circle
            switch (progressValue / 60) {
                case 0:
                    float p0 = progressValue / 60.f;
                    hue_argb = (int) evalColor.evaluate(p0, color0, color60);
                    break;
                case 1:
                    float p1 = (progressValue - 60) / 60.f;
                    hue_argb = (int) evalColor.evaluate(p1, color60, color120);
                    break;
                case 2:
                    float p2 = (progressValue - 120) / 60.f;
                    hue_argb = (int) evalColor.evaluate(p2, color120, color180);
                    break;
                case 3:
                    float p3 = (progressValue - 180) / 60.f;
                    hue_argb = (int) evalColor.evaluate(p3, color180, color240);
                    break;
                case 4:
                    float p4 = (progressValue - 240) / 60.f;
                    hue_argb = (int) evalColor.evaluate(p4, color240, color300);
                    break;
                case 5:
                    float p5 = (progressValue - 300) / 60.f;
                    hue_argb = (int) evalColor.evaluate(p5, color300, color360);
                    break;
                case 6:
                    hue_argb = color360;
                    break;
                default:
                    hue_argb = 0xFF_00_00_00;
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The saturation fraction blends from white to the saturation end colour, so progress 25 sits
     * a quarter of the way along. The same tint is multiplied onto all three thumbs, so each thumb
     * shows the current hue at the current saturation.
     */
    private void setSwatch() {
        float p1 = lgtSaturation.getProgress() / 100.f;
        saturationthumb_argb = (int) evalColor.evaluate(p1, 0xFF_FF_FF_FF, saturationbarend_argb);
        // Set color for huethumb
        huethumb = lgtHue.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY );
        huethumb.setColorFilter(saturationfilter);
        // Set color for saturationthumb
        saturationthumb = lgtSaturation.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY );
        saturationthumb.setColorFilter(saturationfilter);
        // Set color for brightnessthumb
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY );
        brightnessthumb.setColorFilter(brightnessfilter);
    }

    /**
     * Unchecks both choice buttons and strips their checked styling. It needs the colour setting.
     */
    private void clearBrightnessBtns() {
        buttonBrt.setChecked(false);
        buttonBrt.setTextColor(mColorSetting.getFgColor());
        buttonBrt.setBackgroundResource(0); // Remove default button background
        buttonDim.setChecked(false);
        buttonDim.setTextColor(mColorSetting.getFgColor());
        buttonDim.setBackgroundResource(0); // Remove default button background
    }

    /**
     * GONE also frees the buttons' layout space instead of only hiding them.
     */
    public void setBottomButtonsVisibility(boolean isVisible) {
        if (isVisible) {
            buttonBrt.setVisibility(View.VISIBLE);
            buttonDim.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.VISIBLE);
        } else {
            buttonBrt.setVisibility(View.GONE);
            buttonDim.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
        }
    }

    private void updateSatGradient() {
        // Update gradient saturation seekbar
        int[] colors3 = { 0xFF_FF_FF_FF, saturationbarend_argb = hue_argb };
        // White on the left to the current hue on the right. A new drawable is built on each hue
        // change.
        Shader satshader =  new LinearGradient(0f, 0f, barwidth, 0f, colors3, null, Shader.TileMode.CLAMP);
        RoundRectShape saturationbarshape = new RoundRectShape(new float[] {60, 60, 60, 60, 60, 60, 60, 60}, null,  null);
        ShapeDrawable saturation_progress = new ShapeDrawable(saturationbarshape);
        saturation_progress.getPaint().setShader(satshader);
        lgtSaturation.setProgressDrawable(saturation_progress);
    }

    private void updateBrtGradient() {
        // Update brightness seekbar
        int[] colors4 = { 0xFF_00_00_00, brightnessbarend_argb = hue_argb };
        // Black on the left to the current hue on the right.
        Shader brtshader =  new LinearGradient(0f, 0f, barwidth, 0f, colors4, null, Shader.TileMode.CLAMP);
        RoundRectShape brightnessbarshape = new RoundRectShape(new float[] {60, 60, 60, 60, 60, 60, 60, 60}, null,  null);
        ShapeDrawable brightness_progress = new ShapeDrawable(brightnessbarshape);
        brightness_progress.getPaint().setShader(brtshader);
        lgtBrightness.setProgressDrawable(brightness_progress);
    }

    /**
     * Changes only the enabled flags, with no alpha change, unlike processBrt.
     */
    private void enableControls() {
        lgtHue.setEnabled(true);
        lgtSaturation.setEnabled(true);
        lgtBrightness.setEnabled(true);
        buttonDim.setEnabled(true);
        buttonBrt.setEnabled(true);
    }

    private void disableControls() {
        lgtHue.setEnabled(false);
        lgtSaturation.setEnabled(false);
        lgtBrightness.setEnabled(false);
        buttonDim.setEnabled(false);
        buttonBrt.setEnabled(false);
    }

    // ********************************************  Connect HD functions to UI Elements *****************************************

    @Override
    public void onClick(View v) {
        // A Switch has already toggled by the time its click listener runs, so the value sent is
        // the new checked state. Dim and bright always send "true", and their checked look changes
        // only when a status event comes back.
        switch (v.getId()) {
            case R.id.light_switch:
                if(!lightSwitch.isChecked()) {
                    sendAction(40, String.valueOf(false), ButtonStatus.PRESSED);                    // OFF
                } else {
                    sendAction(40, String.valueOf(true), ButtonStatus.PRESSED);                 // ON
                }
                break;
            case R.id.lights_bright:
                sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);                    // Controls Brightness
                break;
            case R.id.lights_dim:
                sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);                    // Controls Dim
                break;
        }
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus widgetTouchStatus) {
        // Dims the pressed view to 0.2 as feedback. Release, cancel or move restores full opacity.
        v.setAlpha(0.2f);
        float sendValue;
        switch (v.getId()) {
            case R.id.brt_dec:
                // Brightness steps snap to multiples of ten: down from 37 gives 30, and down from
                // 30 gives 20. At 0 nothing happens.
                if (currentBrtProgressPosition > 0) {
                    if (currentBrtProgressPosition % 10 != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10) * 10; // Round down to a multiple of 10
                    } else {
                        currentBrtProgressPosition -= 10;
                    }
                    // Updates the slider, the greying and the outgoing action directly, without
                    // waiting for a status event.
                    lgtBrightness.setProgress((currentBrtProgressPosition));
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.brt_inc:
                // Up from 37 gives 40, and up from 40 gives 50. At the bar maximum nothing
                // happens.
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    if (currentBrtProgressPosition % 10 != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10 + 1) * 10; // Round up to a multiple of 10
                    } else {
                        currentBrtProgressPosition += 10;
                    }
                    lgtBrightness.setProgress((currentBrtProgressPosition));
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.hue_dec:
                if (currentHueProgressPosition > 0) {
                    // Every int is divisible by one, so the else branch runs and each press moves
                    // hue by exactly one, stopping at 0.
                    if (currentHueProgressPosition % 1 != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / 1 - 1) * 1;
                    } else {
                        --currentHueProgressPosition;
                    }
                    lgtHue.setProgress((currentHueProgressPosition));
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.hue_inc:
                // Hue increases by one per press until it reaches the bar maximum.
                if (currentHueProgressPosition < lgtHue.getMax()) {
                    if (currentHueProgressPosition % 1 != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / 1 + 1) * 1;
                    } else {
                        ++currentHueProgressPosition;
                    }
                    lgtHue.setProgress((currentHueProgressPosition));
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.sat_dec:
                // Same tens stepping as brightness, but sent as a fraction: 30 goes out as "0.3".
                // processSat here does not retint the thumbs.
                if (currentSatProgressPosition > 0) {
                    if (currentSatProgressPosition % 10 != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10) * 10;
                    } else {
                        currentSatProgressPosition -= 10;
                    }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendValue = currentSatProgressPosition / 100.f;
                    sendAction(352, String.valueOf(sendValue), ButtonStatus.NONE);
                }
                break;
            case R.id.sat_inc:
                if (currentSatProgressPosition < lgtSaturation.getMax()) {
                    if (currentSatProgressPosition % 10 != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10 + 1) * 10;
                    } else {
                        currentSatProgressPosition += 10;
                    }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendValue = currentSatProgressPosition / 100.f;
                    sendAction(352, String.valueOf(sendValue), ButtonStatus.NONE);
                }
                break;
            case R.id.send_color:
                // Sends only control 357 with "true". The hue, saturation and brightness values
                // have already gone out one by one as they changed.
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);
                break;
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus widgetTouchStatus) {
        // Restores full opacity after the press feedback.
        v.setAlpha(1f);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus widgetTouchStatus) {
        v.setAlpha(1f);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus widgetTouchStatus) {
        // Move also restores full opacity, so the pressed look ends as soon as the finger moves,
        // before release.
        v.setAlpha(1f);
    }


}
