/*
 * Drives a light-colour control panel with hue, saturation and brightness seek bars, plus and
 * minus buttons that step them, on/off and dim/bright radio buttons, and a send button. User input
 * flows from the bar listeners, onClick and onTouchPressed into sendAction, which forwards a
 * control id and a text value through the attached ActionMessageSender and flags the preset source
 * as changed. Status replies come back through onControlMessageReceived, which moves the bars and
 * restyles the buttons. A hue change recolours the saturation and brightness bar gradients and the
 * thumbs through shared argb fields, so processHue has to run before setSwatch reads them.
 * widgetInfo and the static colour setting must both be set before the view is created, because
 * init reads them.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.animation.ArgbEvaluator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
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
 * Listens for clicks on the four radio buttons and for press, release, cancel and move events on
 * the six step buttons and the send button. Those events are routed through one
 * OnTouchEventsState.
 */
public class LightLayout46FragmentColor extends BaseFragmentImpl implements View.OnClickListener, OnTouchEventsListener {

    // LCP Background Color Transparency
    private int SEMI_TRANSPARENT_BLACK = (int) 0x80000000;
    private int VERY_TRANSPARENT_BLACK = (int) 0x40000000;
    /**
     * Static, so it is shared by every instance of this fragment. setLCPColors and the status
     * handlers read it, so an earlier setColorSetting call must have set it before this fragment's
     * view is inflated.
     */
    private static ColorSetting mColorSetting;
    private View color_frag_view;

    /**
     * Each bar's tag matches the control id it sends: 98 for hue, 352 for saturation, 353 for
     * brightness.
     */
    private CabinSeekBar lgtHue;
    private CabinSeekBar lgtSaturation;
    private CabinSeekBar lgtBrightness;

    private RadioGroup onOffChoice;
    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private RadioButton buttonDim;
    private RadioButton buttonBrt;
    private RadioGroup dimBrtChoice;
    private Button buttonSend;
    /**
     * Thumb drawables fetched from the bars in setSwatch and tinted there with a multiply filter.
     */
    Drawable brightnessthumb;
    Drawable saturationthumb;
    Drawable huethumb;

    /**
     * Last value parsed from a status message. All three updateXSlider methods write it, so it
     * only holds the most recent one.
     */
    protected int progressValue;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;

    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;
    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;
    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;

    private TextView tvColour;
    private TextView tvSaturation;
    private TextView tvBrightness;
    /**
     * Blends two packed ARGB ints channel by channel. It is used both for the hue colour and for
     * the thumb tint.
     */
    ArgbEvaluator evalColor;
    /**
     * Fully saturated, full-value colours at each 60 degrees of hue, used as the stops of the hue
     * bar gradient. Hue 0 and 360 give the same colour, so the gradient ends where it starts.
     */
    private int color0;
    private int color60;
    private int color120;
    private int color180;
    private int color240;
    private int color300;
    private int color360;
    /**
     * Length of the colour bars in pixels, read from a dimension resource. Every gradient spans 0
     * to this width.
     */
    private float barwidth;
    ColorFilter saturationfilter;
    ColorFilter brightnessfilter;
    ColorFilter huefilter;
    /**
     * Colour picked by findHueColor for the current hue. It is copied into the two bar-end fields
     * when the saturation and brightness gradients are rebuilt.
     */
    int hue_argb = 0xFF000000;
    int huethumb_argb = 0xFF000000;
    /**
     * Right-hand end of the saturation bar, equal to hue_argb after updateSatGradient. setSwatch
     * blends from white toward it.
     */
    int saturationbarend_argb = 0xFF000000;
    int saturationthumb_argb = 0xFF000000;
    /**
     * Right-hand end of the brightness bar, set to the hue colour by updateBrtGradient.
     */
    int brightnessbarend_argb = 0xFF000000;
    int brightnessthumb_argb = 0xFF000000;

    /**
     * One touch-events helper that reports press, release, cancel and move for the step and send
     * buttons back to this fragment.
     */
    private OnTouchEventsState mOnTouchEventsState;

    public LightLayout46FragmentColor() {
        Bundle args = new Bundle();
    }

    /**
     * The hue and saturation flags stay true until the first status value for that bar arrives. A
     * first value of zero moves the bar but skips recolouring.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;

    /**
     * Positions the step buttons start from. The process methods keep them equal to the bar
     * progress, whether the change came from a drag, a step button or a status message.
     */
    private int currentHueProgressPosition;
    private int currentSatProgressPosition;
    private int currentBrtProgressPosition;

    /**
     * Mirrors the last on/off state seen, from a click or a status reply. While it is true,
     * onClick does not send an on command.
     */
    private boolean lightsOn = false;

    /**
     * Inflates the layout and wires every control before returning it. The framework calls this,
     * so widgetInfo and the static colour setting must already be set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //  Get view from inflater, passing current container without attaching to it
        color_frag_view = inflater.inflate(R.layout.view_lights_layout36_fragment_color, container, /* attachToRoot */ false);

        init(color_frag_view);
        return color_frag_view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void prepareView(View view) {
        showAppSettings(view, CabinDesk.getInst().getMainNodes());
    }

    /**
     * Looks up each control, registers listeners, builds the hue gradient, then applies colours
     * and labels. The last two calls read mColorSetting and widgetInfo, so they run only after
     * every view field is assigned.
     */
    private void init(View view) {
        buttonOn = (RadioButton) view.findViewById(R.id.lights_on);
        buttonOn.setOnClickListener(this);
        buttonOff = (RadioButton) view.findViewById(R.id.lights_off);
        buttonOff.setOnClickListener(this);
        onOffChoice = (RadioGroup) view.findViewById(R.id.lgt_onOff_choice);
        onOffChoice.setOnClickListener(this);
        // The radio buttons use plain click listeners. The step and send buttons go through the
        // touch-events helper, so a press can be shown by dimming the button.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        tvColour = (TextView) color_frag_view.findViewById(R.id.tvColour);
        tvSaturation = (TextView) color_frag_view.findViewById(R.id.tvSaturation);
        tvBrightness = (TextView) color_frag_view.findViewById(R.id.tvBrightness);

        buttonHueInc = (ImageButton) color_frag_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) color_frag_view.findViewById(R.id.hue_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueDec);
        // Step positions start at zero and are only corrected once a bar reports progress.
        currentHueProgressPosition = 0;

        buttonSatInc = (ImageButton) color_frag_view.findViewById(R.id.sat_inc);
        buttonSatDec = (ImageButton) color_frag_view.findViewById(R.id.sat_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSatInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSatDec);
        currentSatProgressPosition = 0;

        buttonBrtInc = (ImageButton) color_frag_view.findViewById(R.id.brt_inc);
        buttonBrtDec = (ImageButton) color_frag_view.findViewById(R.id.brt_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtDec);
        currentBrtProgressPosition = 0;

        buttonDim = (RadioButton) view.findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);
        buttonBrt = (RadioButton) view.findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);
        buttonSend = (Button) color_frag_view.findViewById(R.id.send_color);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSend);

        lgtHue = (CabinSeekBar) view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400L);
        lgtHue.setTag(98);

        // The bar length is read as a raw TypedValue and converted with the display metrics, so
        // the gradient spans the bar's on-screen pixel width.
        Resources appResources = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = appResources.getDisplayMetrics();
        TypedValue barwidth_standard = new TypedValue();
        appResources.getValue(R.dimen.lightColorSeekbarLength, barwidth_standard, true);
        barwidth = barwidth_standard.getDimension(metrics);
        // HSVToColor with saturation and value at 1 gives the purest colour at each hue angle.
        color0 = Color.HSVToColor(new float[]{0.0f, 1.0f, 1.0f});
        color60 = Color.HSVToColor(new float[]{60.0f, 1.0f, 1.0f});
        color120 = Color.HSVToColor(new float[]{120.0f, 1.0f, 1.0f});
        color180 = Color.HSVToColor(new float[]{180.0f, 1.0f, 1.0f});
        color240 = Color.HSVToColor(new float[]{240.0f, 1.0f, 1.0f});
        color300 = Color.HSVToColor(new float[]{300.0f, 1.0f, 1.0f});
        color360 = Color.HSVToColor(new float[]{360.0f, 1.0f, 1.0f});

        // Seven stops from hue 0 to 360 are passed with null positions, so LinearGradient spaces
        // them evenly. CLAMP repeats the end colours beyond the bar width.
        int[] gradientColors = {color0, color60, color120, color180, color240, color300, color360}; // Colours for the Gradient
        LinearGradient linearGradient = new LinearGradient(0f, 0f, barwidth, 0.0f, gradientColors, null, Shader.TileMode.CLAMP);
        // Eight radii of 60 pixels, two per corner, round all four corners of the bar, and there
        // is no inner hole.
        RoundRectShape r = new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60}, null, null);
        ShapeDrawable shape = new ShapeDrawable(r);
        Paint backPaint = shape.getPaint();
        backPaint.setShader(linearGradient);
        lgtHue.setProgressDrawable(shape);

        evalColor = new ArgbEvaluator();

        lgtSaturation = (CabinSeekBar) view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400L);
        lgtSaturation.setTag(352);

        lgtBrightness = (CabinSeekBar) view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400L);
        lgtBrightness.setTag(353);

        setLCPColors(); // set initial LCP button colours
        // Labels come from the widget configuration, so widgetInfo must be attached before the
        // view is created.
        setLCPWidgetInfo();
    }

    /**
     * Every user change funnels through here. With no sender attached, the message is dropped, but
     * the changed badge is still set on the preset source fragment.
     */
    private void sendAction(Integer controlId, String param2, ButtonStatus button) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, param2, button);
        }
        showChangedBadge();
    }

    /**
     * Sets the badge only when a PresetSourceFragment instance exists.
     */
    private void showChangedBadge() {
        PresetSourceFragment instance = PresetSourceFragment.getInst();
        if( instance != null ) {
            instance.setBadge();
        }
    }

    /**
     * Drag listener for the hue bar. On each change it recolours the other bars and thumbs and
     * sends the raw progress under control 98; start and stop of tracking do nothing.
     */
    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processHue(progress);
            sendAction(98, String.valueOf(progress), ButtonStatus.NONE);
        }
    }

    /**
     * Saturation is sent as a fraction, so progress 45 goes out as "0.45". updateSaturationSlider
     * multiplies an incoming value by 100 to map it back to progress.
     */
    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processSat(progress);
            // setSwatch reads the bar's own progress, so the thumb tint follows the new
            // saturation.
            setSwatch();
            sendAction(352, String.valueOf((float) progress / 100), ButtonStatus.NONE);
        }
    }

    /**
     * Brightness goes out as the raw integer under control 353. Before that, processBrt locks or
     * unlocks the colour controls.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processBrt(progress);
            sendAction(353, String.valueOf(progress), ButtonStatus.NONE);
        }
    }

    /**
     * Order matters here. findHueColor sets hue_argb, both gradient rebuilds copy it into the
     * bar-end fields, and setSwatch then blends the thumb tint from the saturation end.
     */
    private void processHue(int progress) {
        currentHueProgressPosition = progress;
        findHueColor(progress);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }

    /**
     * Only records the position for the step buttons; the callers handle recolouring.
     */
    private void processSat(int progress) {
        currentSatProgressPosition = progress;
    }

    /**
     * At brightness zero, the hue bar and its step buttons, the saturation bar and its step
     * buttons, and the send button are disabled and drawn at half opacity. Any other value
     * restores them. The brightness controls and the radio buttons stay active, so the brightness
     * can be raised again.
     */
    private void processBrt(int progress) {
        currentBrtProgressPosition = progress;
        if (currentBrtProgressPosition == 0) {
            lgtHue.setEnabled(false);
            lgtHue.setAlpha(.5f);
            buttonHueInc.setEnabled(false);
            buttonHueInc.setAlpha(.5f);
            buttonHueDec.setEnabled(false);
            buttonHueDec.setAlpha(.5f);
            lgtSaturation.setEnabled(false);
            lgtSaturation.setAlpha(.5f);
            buttonSatInc.setEnabled(false);
            buttonSatInc.setAlpha(.5f);
            buttonSatDec.setEnabled(false);
            buttonSatDec.setAlpha(.5f);
            buttonSend.setEnabled(false);
            buttonSend.setAlpha(.5f);
        } else {
            lgtHue.setEnabled(true);
            lgtHue.setAlpha(1f);
            buttonHueInc.setEnabled(true);
            buttonHueInc.setAlpha(1f);
            buttonHueDec.setEnabled(true);
            buttonHueDec.setAlpha(1f);
            lgtSaturation.setEnabled(true);
            lgtSaturation.setAlpha(1f);
            buttonSatInc.setEnabled(true);
            buttonSatInc.setAlpha(1f);
            buttonSatDec.setEnabled(true);
            buttonSatDec.setAlpha(1f);
            buttonSend.setEnabled(true);
            buttonSend.setAlpha(1f);
        }
    }

    /**
     * Without a sender, sendAction still sets the badge but sends nothing.
     */
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    /**
     * Handles status only for widget type "6" with this fragment's instance id, so widgetInfo must
     * be attached. Control ids map to the same controls the fragment sends on: 251 bright, 252
     * dim, 253 on, 254 off, 98 hue, 352 saturation and 353 brightness. Other ids are ignored.
     */
    public void onControlMessageReceived(ReceivedStatusEvent status) {
        if ("6".equals(status.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == status.response.getInstanceIdInt()) {
            switch (status.response.getControlIdInt()) {
                case 251:
                    updateBrightBtn(status.response.getValue());
                    break;
                case 252:
                    updateDimBtn(status.response.getValue());
                    break;
                case 253:
                    updateCabinOnBtn(status.response.getValue());
                    break;
                case 254:
                    updateCabinOffBtn(status.response.getValue());
                    break;
                case 98:
                    updateHueSlider(status.response.getValue());
                    break;
                case 352:
                    updateSaturationSlider(status.response.getValue());
                    break;
                case 353:
                    updateBrightnessSlider(status.response.getValue());
                    break;
            }
        }
    }

    /**
     * Replaces the shared static colour setting and applies its foreground colour to the three bar
     * captions. The caption views are looked up in init, so this works only after onCreateView.
     */
    public void setColorSetting(ColorSetting colorSetting, ViewLocation cl) {
        mColorSetting = colorSetting;
        tvColour.setTextColor(mColorSetting.getFgColor());
        tvColour.setBackgroundResource(0);
        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);
        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);
    }

    /**
     * Every unchecked radio button, and the send button unless it is activated, gets the
     * foreground text colour and no background, so a checked button keeps the highlight a status
     * handler gave it. The step icons are drawn with the foreground tint.
     */
    private void setLCPColors() {

        if (!buttonOn.isChecked()) {
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(0);
        }

        if (!buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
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

        if (color_frag_view != null) {
            // Colour 0 is fully transparent, so the parent's background shows through.
            color_frag_view.setBackgroundColor(0);
        }

        buttonHueInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        return;
    }

    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    /**
     * Control ids 253, 254, 252 and 251 give the on, off, dim and bright labels. A missing control
     * keeps the layout's own text.
     */
    private void setLCPWidgetInfo() {
        //  Set the labels of the LCP buttons
        ControlInfo buttonOnInfo = widgetInfo.getControlInfo(253);
        ControlInfo buttonOffInfo = widgetInfo.getControlInfo(254);
        if (buttonOnInfo != null)
            buttonOn.setText(Localization.localize(buttonOnInfo.getLabel()));
        if (buttonOffInfo != null)
            buttonOff.setText(Localization.localize(buttonOffInfo.getLabel()));

        ControlInfo buttonDimInfo = widgetInfo.getControlInfo(252);
        ControlInfo buttonBrtInfo = widgetInfo.getControlInfo(251);
        if (buttonDimInfo != null)
            buttonDim.setText(Localization.localize(buttonDimInfo.getLabel()));
        if (buttonBrtInfo != null)
            buttonBrt.setText(Localization.localize(buttonBrtInfo.getLabel()));
    }

    /**
     * Only the exact string "true" counts as on; any other value, including null, unchecks the
     * button. The checked look is a background drawable tinted to the foreground colour with
     * SRC_IN, which keeps the drawable's shape and replaces its colour, and the text takes the tb
     * colour.
     */
    private void updateCabinOnBtn(String i) {
        if ("true".equals(i)) {
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            lightsOn = true;
        } else {
            buttonOn.setChecked(false);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(0);
            lightsOn = false;
        }
    }

    /**
     * Mirror of updateCabinOnBtn for the off button, with lightsOn set the opposite way: a true
     * off status clears it and any other value sets it. Whichever of the on and off statuses
     * arrives last decides lightsOn.
     */
    private void updateCabinOffBtn(String i) {
        if ("true".equals(i)) {
            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            lightsOn = false;
        } else {
            buttonOff.setChecked(false);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
            lightsOn = true;
        }
    }

    /**
     * Example: "120.0" parses to 120, moves the bar and recolours for hue 120. A first value of
     * exactly 0 moves the bar but leaves the gradients and thumbs as they are. After the first
     * value, zero is processed like any other.
     */
    private void updateHueSlider(String i) {
        try {
            // The incoming text is parsed with '.' as decimal separator, whatever the device
            // locale. A value that does not parse is only
            // logged and the slider keeps its position.
            Number progressValueNumber = NumberFormat.getNumberInstance(Locale.US).parse(i);
            progressValue = progressValueNumber.intValue();
            lgtHue.setProgress(progressValue);
            if (initialHueSliderValue == true && progressValue == 0) {
                // the initial zero value is not processed
            } else {
                processHue(progressValue);
            }
            initialHueSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The incoming value is a fraction that is scaled to bar progress, so "0.5" becomes 50. The
     * int cast truncates, which drops anything finer than hundredths.
     */
    private void updateSaturationSlider(String i) {
        try {
            Number progressValueNumber = NumberFormat.getNumberInstance(Locale.US).parse(i);
            progressValue = (int) (progressValueNumber.floatValue() * 100);
            lgtSaturation.setProgress(progressValue);
            if (initialSatSliderValue == true && progressValue == 0) {
                // the initial zero value is not processed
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
     * Unlike hue and saturation, a zero here is always processed, so a first status of 0 disables
     * the colour controls at once.
     */
    private void updateBrightnessSlider(String i) {
        try {
            Number progressValueNumber = NumberFormat.getNumberInstance(Locale.US).parse(i);
            progressValue = progressValueNumber.intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE also frees the buttons' layout space, unlike INVISIBLE.
     */
    public void setBottomButtonsVisibility(boolean show) {
        if (show) {
            buttonBrt.setVisibility(View.VISIBLE);
            buttonDim.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.VISIBLE);
        } else {
            buttonBrt.setVisibility(View.GONE);
            buttonDim.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
        }
    }

    /**
     * Only "true" checks the button; any other value unchecks it and restores the plain foreground
     * look.
     */
    private void updateDimBtn(String i) {
        if ("true".equals(i)) {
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
     * Same handling as updateDimBtn, applied to the bright button with its own checked background.
     */
    private void updateBrightBtn(String i) {
        if ("true".equals(i)) {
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
     * Progress is read as degrees of hue. The integer division picks one of six 60-degree
     * segments, and ArgbEvaluator blends that segment's two end stops by the position inside it.
     * Example: 90 falls in segment 1 with fraction 30/60 = 0.5, halfway between color60 and
     * color120. Values from 360 to 419 give color360. Values of 420 and up, or -60 and below, give
     * opaque black.
     */
    private void findHueColor(int ProgressPercentage) {
        try {
            switch (ProgressPercentage / 60) {
                case 0:
                    hue_argb = (int) evalColor.evaluate((float) ProgressPercentage / 60, color0, color60);
                    break;
                case 1:
                    hue_argb = (int) evalColor.evaluate((float) (ProgressPercentage - 60) / 60, color60, color120);
                    break;
                case 2:
                    hue_argb = (int) evalColor.evaluate((float) (ProgressPercentage - 120) / 60, color120, color180);
                    break;
                case 3:
                    hue_argb = (int) evalColor.evaluate((float) (ProgressPercentage - 180) / 60, color180, color240);
                    break;
                case 4:
                    hue_argb = (int) evalColor.evaluate((float) (ProgressPercentage - 240) / 60, color240, color300);
                    break;
                case 5:
                    hue_argb = (int) evalColor.evaluate((float) (ProgressPercentage - 300) / 60, color300, color360);
                    break;
                case 6:
                    hue_argb = color360;
                    break;
                default:
                    hue_argb = 0xFF000000;
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Blends white toward the saturation bar's end colour by the bar's saturation percent, then
     * multiplies that one tint into all three thumbs. Example: saturation 50 gives a colour
     * halfway between white and the hue colour. Brightness plays no part in the tint.
     */
    private void setSwatch() {
        int satpercent = lgtSaturation.getProgress();
        saturationthumb_argb = (int) evalColor.evaluate((float) satpercent / 100, 0xFFFFFFFF, saturationbarend_argb);
        huethumb = lgtHue.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        huethumb.setColorFilter((PorterDuffColorFilter) saturationfilter);
        saturationthumb = lgtSaturation.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        saturationthumb.setColorFilter((PorterDuffColorFilter) saturationfilter);
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        brightnessthumb.setColorFilter((PorterDuffColorFilter) brightnessfilter);
    }

    /**
     * Unchecks dim and bright and restores their plain foreground look.
     */
    private void clearBrightnessBtns() {

        buttonBrt.setChecked(false);
        buttonBrt.setTextColor(mColorSetting.getFgColor());
        buttonBrt.setBackgroundResource(0);
        buttonDim.setChecked(false);
        buttonDim.setTextColor(mColorSetting.getFgColor());
        buttonDim.setBackgroundResource(0);
    }


    /**
     * Rebuilds the saturation bar from white to the current hue colour. The assignment inside the
     * array stores that end colour in saturationbarend_argb for setSwatch. A new drawable is made
     * on each call, with the same length and corners as the hue bar.
     */
    private void updateSatGradient() {
        int[] gradientColors = {0xFFFFFFFF, saturationbarend_argb = hue_argb}; // Colours for the Gradient
        LinearGradient linearGradient = new LinearGradient(0f, 0f, barwidth, 0.0f, gradientColors, null, Shader.TileMode.CLAMP);
        RoundRectShape r = new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60}, null, null);
        ShapeDrawable shape = new ShapeDrawable(r);
        Paint backPaint = shape.getPaint();
        backPaint.setShader(linearGradient);
        lgtSaturation.setProgressDrawable(shape);
    }

    /**
     * Same as the saturation gradient but starting from black, so the brightness bar runs from
     * black to the hue colour.
     */
    private void updateBrtGradient() {
        int[] gradientColors = {0xFF000000, brightnessbarend_argb = hue_argb}; // Colours for the Gradient
        LinearGradient linearGradient = new LinearGradient(0f, 0f, barwidth, 0.0f, gradientColors, null, Shader.TileMode.CLAMP);
        RoundRectShape r = new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60}, null, null);
        ShapeDrawable shape = new ShapeDrawable(r);
        Paint backPaint = shape.getPaint();
        backPaint.setShader(linearGradient);
        lgtBrightness.setProgressDrawable(shape);
    }

    /**
     * Turns on all three bars and the dim and bright buttons. disableControls below turns off
     * exactly the same set.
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

    /**
     * Sends on, off, dim or bright with ButtonStatus.PRESSED. On is sent only while lightsOn is
     * false, so a tap on a light already known to be on sends nothing. Off is sent every time,
     * with the value "false" under control 254. onClick does not restyle the buttons; the status
     * handlers do that.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.lights_on:
                if (lightsOn == false) {
                    sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                    lightsOn = true;
                }
                break;
            case R.id.lights_off:
                sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
                lightsOn = false;
                break;
            case R.id.lights_dim:
                sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);
                break;
            case R.id.lights_bright:
                sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);
                break;
        }
    }

    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        // Dims the pressed view to 0.2 opacity; release, cancel or move set it back to full.
        view.setAlpha(.2f);

        switch (view.getId()) {
            case R.id.hue_inc:
                // Stops at the bar's maximum. Each step moves the bar, recolours the bars and
                // thumbs, and sends the new hue.
                if (currentHueProgressPosition < lgtHue.getMax()) {
                    // Any int modulo 1 is zero, so the hue buttons always step by exactly one.
                    if (currentHueProgressPosition % 1 != 0) {
                        currentHueProgressPosition = ((currentHueProgressPosition / 1) + 1) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition + 1;
                    }

                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.hue_dec:
                if (currentHueProgressPosition > 0) {
                    if (currentHueProgressPosition % 1 != 0) {
                        currentHueProgressPosition = ((currentHueProgressPosition / 1) - 1) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition - 1;
                    }

                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.sat_inc:
                // Steps up to the next multiple of ten, so 37 becomes 40 and 40 becomes 50.
                if (currentSatProgressPosition < lgtSaturation.getMax()) {
                    if (currentSatProgressPosition % 10 != 0) {
                        currentSatProgressPosition = ((currentSatProgressPosition / 10) + 1) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition + 10;
                    }

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(352, String.valueOf((float) currentSatProgressPosition / 100), ButtonStatus.NONE);
                }
                break;

            case R.id.sat_dec:
                if (currentSatProgressPosition > 0) {
                    // Steps down by ten from a multiple of ten, for example 40 becomes 30. Off a
                    // multiple, the value is truncated to tens, so 37 becomes 30.
                    if (currentSatProgressPosition % 10 != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition - 10;
                    }

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(352, String.valueOf((float) currentSatProgressPosition / 100), ButtonStatus.NONE);
                }
                break;

            case R.id.brt_inc:
                // Brightness steps by tens in the same way as saturation. Reaching zero through
                // brt_dec disables the colour controls via processBrt.
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    if (currentBrtProgressPosition % 10 != 0) {
                        currentBrtProgressPosition = ((currentBrtProgressPosition / 10) + 1) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition + 10;
                    }

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.brt_dec:
                if (currentBrtProgressPosition > 0) {
                    if (currentBrtProgressPosition % 10 != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition - 10;
                    }

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;

            // Sends control 357 with "true" and no colour values. The colour values go out
            // separately as each bar changes.
            case R.id.send_color:
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);
                break;

            default:
        }
    }

    /**
     * Release, cancel and move each restore full opacity after the press dimming.
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1f);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1f);
    }

    /**
     * A move also ends the pressed look, after the press action has already run.
     */
    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1f);
    }
}
