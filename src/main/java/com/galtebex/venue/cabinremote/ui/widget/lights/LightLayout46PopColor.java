/*
 * Drives a light's color panel: on/off and dim/bright radio buttons, hue, saturation and
 * brightness sliders with step buttons, and a send button. User changes go through sendAction,
 * which passes a numeric control id and a string value to the attached ActionMessageSender
 * together with the attached WidgetInfo, then flags the preset badge. Status events coming back
 * are filtered by widget type "6" and instance id, then routed by control id to update methods
 * that move sliders and restyle buttons. A hue change recomputes the hue color, rebuilds the
 * saturation and brightness gradients and retints the slider thumbs. attachWidgetInfo must run
 * before status events arrive and setColorSetting before any button update, since those paths
 * dereference widgetInfo and the color setting.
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
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
 * Radio-button taps arrive through onClick, while the step buttons and the send button report
 * press and release through the OnTouchEventsListener callbacks.
 */
public class LightLayout46PopColor extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener {


    private Button buttonSend;
    /**
     * One and Only color setting
     */
    private static ColorSetting mColorSetting;


    private ActionMessageSender mActionMessageSender;
    /**
     * Obtained from OnTouchEventsState's template in init; it delivers press, release, cancel and
     * move events of the registered step and send buttons back to this view.
     */
    private OnTouchEventsState mOnTouchEventsState;

    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;
    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;
    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;

    /**
     * Local copies of the three slider positions used by the step buttons; processHue, processSat
     * and processBrt overwrite them, so drags and incoming status keep the step buttons in step
     * with the sliders.
     */
    private int currentHueProgressPosition;
    private int currentBrtProgressPosition;
    private int currentSatProgressPosition;

    private CabinSeekBar lgtHue;
    private CabinSeekBar lgtSaturation;
    private CabinSeekBar lgtBrightness;

    private RadioButton buttonOn;
    private RadioButton buttonOff;

    private RadioGroup onOffChoice;
    private RadioGroup dimBrtChoice;

    private RadioButton buttonDim;
    private RadioButton buttonBrt;

    private TextView tvColour;
    private TextView tvSaturation;
    ColorFilter huefilter;
    ColorFilter saturationfilter;
    ColorFilter brightnessfilter;
    private TextView tvBrightness;
    Drawable huethumb;
    Drawable saturationthumb;
    Drawable brightnessthumb;
    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;
    /**
     * Gradient length in pixels, resolved in init from the lightColorSeekbarLength dimension; past
     * this length every gradient clamps to its end color.
     */
    private float barwidth;
    ArgbEvaluator  evalColor;
    /**
     * hue_argb is the full-saturation color at the current hue, written by findHueColor; the two
     * bar-end fields copy it when the gradients are rebuilt, and saturationthumb_argb is the thumb
     * tint mixed in setSwatch. All start as opaque black.
     */
    int hue_argb = 0xff000000;
    int huethumb_argb = 0xff000000;
    int saturationbarend_argb = 0xff000000;
    int saturationthumb_argb = 0xff000000;
    int brightnessbarend_argb = 0xff000000;
    int brightnessthumb_argb = 0xff000000;
    /**
     * True until the first status for that slider is handled; the hue and saturation update
     * methods use their flags to skip processing a first value of zero.
     */
    private boolean initialHueSliderValue;
    private boolean initialSatSliderValue;
    private boolean initialBrtSliderValue ;
    /**
     * Tracks on/off from status events and taps; onClick reads it so a tap on the on button sends
     * only when the lights are believed off.
     */
    private boolean lightsOn;


    /**
     * Class constructors
     */
    public LightLayout46PopColor(Context context) {
        super(context);
        initialHueSliderValue = true;
        initialSatSliderValue = true;
        initialBrtSliderValue = true;
        lightsOn = false;
        init(null);
    }

    public LightLayout46PopColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialHueSliderValue = true;
        initialSatSliderValue = true;
        initialBrtSliderValue = true;
        lightsOn = false;
        init(attrs);
    }

    public LightLayout46PopColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialHueSliderValue = true;
        initialSatSliderValue = true;
        initialBrtSliderValue = true;
        lightsOn = false;
        init(attrs, defStyle);
    }

    /**
     * Inflated root view
     */
    private View color_view;

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout into this view, looks up every child, wires the click and touch
     * listeners and builds the fixed hue gradient; every other method relies on the fields set
     * here.
     */
    private void init(AttributeSet attrs, int defStyle) {

        /** Get button references */
        color_view = inflate(getContext(), R.layout.view_lights_layout36_fragment_color, this);

        buttonOn = color_view.findViewById(R.id.lights_on);
        buttonOn.setOnClickListener(this);

        buttonOff = color_view.findViewById(R.id.lights_off);
        buttonOff.setOnClickListener(this);

        onOffChoice = color_view.findViewById(R.id.lgt_onOff_choice);
        onOffChoice.setOnClickListener(this);

        // The touch state must exist and have this view as its listener before the step and send
        // buttons register with it below.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        tvColour = color_view.findViewById(R.id.tvColour);
        tvSaturation = color_view.findViewById(R.id.tvSaturation);
        tvBrightness = color_view.findViewById(R.id.tvBrightness);

        buttonHueInc = color_view.findViewById(R.id.hue_inc);
        buttonHueDec = color_view.findViewById(R.id.hue_dec);

        mOnTouchEventsState.setOnTouchEventsListener(buttonHueInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueDec);
        // Positions start at zero and stay there until a drag, a step press or a status event
        // moves them.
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

        lgtHue = color_view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400L);
        // Each slider's tag equals the control id its listener sends: 98 for hue, 352 for
        // saturation, 353 for brightness.
        lgtHue.setTag(98);
        // The dimension resource is resolved against the display metrics, so barwidth is in pixels
        // for this screen.
        Resources r = CabinRemote.getApp().getResources();
        DisplayMetrics dpi = r.getDisplayMetrics();
        TypedValue barval = new TypedValue();
        r.getValue(R.dimen.lightColorSeekbarLength, barval, true);
        barwidth =  barval.getDimension(dpi);

        // Seven full-saturation, full-value stops 60 degrees apart; 0 and 360 give the same red,
        // so the strip wraps. findHueColor interpolates between these same stops, so the computed
        // hue matches the color drawn under the thumb.
        color0 = Color.HSVToColor(new float[]{0, 1, 1});
        color60 = Color.HSVToColor(new float[]{60, 1, 1});
        color120 = Color.HSVToColor(new float[]{120, 1, 1});
        color180 = Color.HSVToColor(new float[]{180, 1, 1});
        color240 = Color.HSVToColor(new float[]{240, 1, 1});
        color300 = Color.HSVToColor(new float[]{300, 1, 1});
        color360 = Color.HSVToColor(new float[]{360, 1, 1});
        int[] colors = {color0, color60, color120, color180, color240, color300, color360};

        // setup gradient on bar
        LinearGradient mShader =
                new LinearGradient(0, 0, barwidth, 0,
                        colors,
                        null, Shader.TileMode.CLAMP);
        // Eight equal values round both radii of all four corners; the null inner rectangle makes
        // the shape solid.
        float radius = 60;
        RoundRectShape rrs = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable mShapeDrawable = new ShapeDrawable(rrs);
        mShapeDrawable.getPaint().setShader(mShader);
        lgtHue.setProgressDrawable(mShapeDrawable);
        // Shared by findHueColor and setSwatch for all color interpolation.
        evalColor = new ArgbEvaluator();

        lgtSaturation = color_view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400L);
        lgtSaturation.setTag(352);

        lgtBrightness= color_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400L);
        lgtBrightness.setTag(353);

    }


    /**
     * Runs on every progress change CabinSeekBar reports, without checking fromUser: it recolors
     * through processHue and sends control 98 with the integer progress.
     */
    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress, boolean fromUser) {
            processHue(progress);
            sendAction( 98, String.valueOf(progress), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {

        }
    }
    /**
     * Saturation is kept as 0 to 100 on the slider; for example progress 45 is sent as "0.45". The
     * thumbs are retinted because their tint depends on saturation.
     */
    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress, boolean fromUser) {
            processSat(progress);
            setSwatch();
            // saturation is sent as a fraction of 1
            sendAction( 352, String.valueOf(progress/100f), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {

        }
    }
    /**
     * Brightness is sent as the plain integer progress; processBrt greys out or restores the other
     * controls when it reaches or leaves zero.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress, boolean fromUser) {
            processBrt(progress);
            sendAction( 353, String.valueOf(progress), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {

        }
    }
    /**
     * Passes the currently attached widgetInfo with the control id and value; when no sender is
     * set, nothing is sent, but the changed badge is still shown.
     */
    private void sendAction(Integer id, String value, ButtonStatus pressed) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, id, value, pressed);
        }
        showChangedBadge();
    }

    // Signal that a setting has been changed
    // Manage the badge display
    private void showChangedBadge(){
        // getInst can return null, in which case no badge is set.
        PresetSourceFragment psf = PresetSourceFragment.getInst();
        if (psf != null) {
            psf.setBadge();
        }

    }

    /**
     * Get root view of this widget
     */
    public View getColor_view(){
            return color_view;
        }


    /**
     * Widget info attached to this widget
     */
    private WidgetInfo widgetInfo;

    /**
     * Until this is called, sendAction only updates the badge.
     */
    public void setControlMessageSender(ActionMessageSender actionMessageSender){
        mActionMessageSender = actionMessageSender;
    }


    /**
     * Requires attachWidgetInfo to have been called, because widgetInfo is dereferenced once the
     * type matches. Ids 253 and 254 are on and off, 98, 352 and 353 are the three sliders, 251 is
     * bright and 252 is dim; any other id, including 357 from the send button, is ignored.
     */
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // make sure the event is for me
        // only accept events of the same widget TYPE and matching the same ID
        if ( ! "6".equals(event.response.getWidgetTypeId())) return;

        if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            // do nothing

        }else{
            return;
        }

        // Each case hands the raw string value to its update method, which does its own parsing or
        // "true" comparison.
        int cid = event.response.getControlIdInt();
        switch (cid) {
            case 253:
                updateCabinOnBtn(event.response.getValue());
                break;
            case 254:
                updateCabinOffBtn(event.response.getValue());
                break;
            case 98:
                updateHueSlider(event.response.getValue());
                break;
            case 352:
                updateSaturationSlider(event.response.getValue());
                break;
            case 353:
                updateBrightnessSlider(event.response.getValue());
                break;
            case 251:
                updateBrightBtn(event.response.getValue());
                break;
            case 252:
                updateDimBtn(event.response.getValue());
                break;
            default:
                break;
        }
    }




    /**
     * mColorSetting is static, so this call replaces the setting for every instance of this
     * widget. Labels and icons take the foreground color, and backgrounds are cleared.
     */
    public void setColorSetting(ColorSetting setting, ViewLocation loc){

        mColorSetting = setting;

        tvColour.setTextColor(mColorSetting.getFgColor());
        tvColour.setBackgroundResource(0);

        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);

        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);

        // Only unchecked radio buttons are reset, so a checked button keeps the highlight drawn by
        // its update method.
        if( ! buttonOn.isChecked() ) {
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(0);
        }
        if( ! buttonOff.isChecked() ) {
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
        }

        if( ! buttonDim.isChecked() ) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
        if( ! buttonBrt.isChecked() ) {
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
        // An activated send button likewise keeps its current look.
        if ( ! buttonSend.isActivated() ) {
            buttonSend.setTextColor(mColorSetting.getFgColor());
            buttonSend.setBackgroundResource(0);
        }

        if (color_view != null) {
            color_view.setBackgroundColor(0);
        }


        buttonHueInc.setBackgroundResource(0);
        CabinRemote.getApp();
        // The plus and minus icons are loaded through the resource manager, tinted with the same
        // foreground color as the text.
        CabinRemote.getResourceManager().setImageBitmap(buttonHueInc, "top_add",
                ImageKind.ICON, mColorSetting.getFgColor());

        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonSatInc, "top_add",
                ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtInc, "top_add",
                ImageKind.ICON,  mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());


    }

    // Associate a particular widget info
    // this links a screen-label to a control id message
    public void attachWidgetInfo(WidgetInfo wi) {
        // Labels come from the ControlInfo of each control id; when an id has no ControlInfo the
        // button keeps the text from the layout. Dim is 252 and bright is 251, matching the ids
        // sent in onClick.
        widgetInfo = wi;

        // know which widgetInfo is for which radio button
        ControlInfo rb1 = widgetInfo.getControlInfo(253);
        ControlInfo rb2 = widgetInfo.getControlInfo(254);
        if (rb1 != null) {
            buttonOn.setText(Localization.localize(rb1.getLabel()));
        }
        if (rb2 != null) {
            buttonOff.setText(Localization.localize(rb2.getLabel()));
        }

        // know which widgetInfo is for which radio button
        rb1 = widgetInfo.getControlInfo(252);
        rb2 = widgetInfo.getControlInfo(251);

        if (rb1 != null) {
            buttonDim.setText(Localization.localize(rb1.getLabel()));
        }

        if (rb2 != null) {
            buttonBrt.setText(Localization.localize(rb2.getLabel()));
        }
    }

    /**
     * Only the exact string "true" selects the highlighted branch; any other value unchecks the
     * button. The SRC_IN filter repaints the drawable's opaque pixels in the foreground color, and
     * the text takes the tb color.
     */
    private void updateCabinOnBtn(String val) {
        if ("true".equals(val)) {
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor() ,
                    PorterDuff.Mode.SRC_IN);
            lightsOn = true;
        } else {
            buttonOn.setChecked(false);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(0);
            lightsOn = false;
        }

    }

    /**
     * The off button mirrors the on button: a checked off state means lightsOn is false, and an
     * unchecked one sets it to true.
     */
    private void updateCabinOffBtn(String val) {
        if ("true".equals(val)) {
            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor() ,
                    PorterDuff.Mode.SRC_IN);
            lightsOn = false;
        } else {
            buttonOff.setChecked(false);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
            lightsOn = true;
        }

    }

    /**
     * Scratch value shared by all three slider update methods; it holds whichever slider value was
     * parsed last.
     */
    protected int progressValue ;
    private int color0;
    private int color60;
    private int color120;
    private int color180;
    private int color240;
    private int color300;
    private int color360;

    /**
     * A US-locale NumberFormat reads the leading number and intValue truncates, so "120.7" moves
     * the slider to 120. A first status of "0" sets the slider but skips processHue, so the
     * gradients stay unchanged until a later hue value.
     */
    private void updateHueSlider(String val){

            try {
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                // NumberFormat uses '.' as decimal separator and parses only the leading number of
                // the string. A ParseException, thrown when no number can be read at all, is
                // logged and leaves the slider unchanged.
                Number parsed = nf.parse(val);
                progressValue = parsed.intValue();
                lgtHue.setProgress(progressValue);
                // skip processing of the very first zero value
                if (( ! initialHueSliderValue) || (progressValue != 0) ) {
                    processHue(progressValue);
                }
                initialHueSliderValue = false;
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
    }

    private void updateSaturationSlider(String val){

        try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            Number parsed = nf.parse(val);
            // Status carries saturation as a fraction of 1, so "0.45" becomes progress 45; the
            // cast truncates toward zero.
            progressValue = (int) (parsed.floatValue() * 100);
            lgtSaturation.setProgress(progressValue);
            // skip processing of the very first zero value
            if (( ! initialSatSliderValue) || (progressValue != 0) ) {
                processSat(progressValue);
                setSwatch();
            }
            initialSatSliderValue = false;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    private void updateBrightnessSlider(String val){

        // Unlike hue and saturation, every brightness value is processed, so a first status of
        // zero greys out the hue and saturation controls straight away.
        try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            Number parsed = nf.parse(val);
            progressValue = parsed.intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A "true" dim status checks and highlights the dim button with the lgt_on_checked drawable;
     * anything else unchecks it and clears the highlight.
     */
    private void updateDimBtn(String val) {
        if ("true".equals(val)) {
            buttonDim.setChecked(true);
            buttonDim.setTextColor(mColorSetting.getTbColor());
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor() ,
                PorterDuff.Mode.SRC_IN);

        } else {
            buttonDim.setChecked(false);
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }

    }

    /**
     * Same as the dim update, but for the bright button and with the lgt_off_checked drawable.
     */
    private void updateBrightBtn(String val) {
        if ("true".equals(val)) {
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor() ,
                PorterDuff.Mode.SRC_IN);

        } else {
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }



    /**
     * GONE also gives up the space the buttons take in the layout, unlike INVISIBLE.
     */
    public void setBottomButtonsVisibility(boolean shown) {
        if (shown) {
            buttonBrt.setVisibility(VISIBLE);
            buttonDim.setVisibility(VISIBLE);
            buttonSend.setVisibility(VISIBLE);
        } else {
            buttonBrt.setVisibility(GONE);
            buttonDim.setVisibility(GONE);
            buttonSend.setVisibility(GONE);
        }
    }

    /**
     * The order matters: findHueColor sets hue_argb, both gradient rebuilds copy it into their
     * bar-end fields, and setSwatch then reads saturationbarend_argb.
     */
    private void processHue(int progress) {

        currentHueProgressPosition = progress;
        findHueColor(progress);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }


    /**
     * Only records the position; callers that need the thumbs retinted call setSwatch themselves.
     */
    private void processSat(int progval) {
        currentSatProgressPosition = progval;
    }

    // Zero brightness greys out the hue and saturation controls and the send button
    private void processBrt(int progval) {
        // The brightness slider, its step buttons and the dim and bright buttons stay enabled, so
        // brightness can always be raised again.
        currentBrtProgressPosition = progval;
        if (currentBrtProgressPosition == 0) {
            lgtHue.setEnabled(false);
            lgtHue.setAlpha(0.5f);
            buttonHueInc.setEnabled(false);
            buttonHueInc.setAlpha(0.5f);
            buttonHueDec.setEnabled(false);
            buttonHueDec.setAlpha(0.5f);
            lgtSaturation.setEnabled(false);
            lgtSaturation.setAlpha(0.5f);
            buttonSatInc.setEnabled(false);
            buttonSatInc.setAlpha(0.5f);
            buttonSatDec.setEnabled(false);
            buttonSatDec.setAlpha(0.5f);
            buttonSend.setEnabled(false);
            buttonSend.setAlpha(0.5f);
        }
        else {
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

    // Interpolate the hue color between the 60 degree gradient stops
    private void findHueColor(final int progress){

        try {
            // Integer division picks the 60-degree segment and the remainder gives the fraction.
            // For example, progress 90 is in segment 1 at (90-60)/60 = 0.5 between color60 and
            // color120. Progress 360 is exactly color360, and 420 or more falls to opaque black.
            switch (progress / 60) {
                case 0:
                    hue_argb = (Integer) evalColor.evaluate(progress / 60f, color0, color60);
                    break;
                case 1:
                    hue_argb = (Integer) evalColor.evaluate((progress - 60) / 60f, color60, color120);
                    break;
                case 2:
                    hue_argb = (Integer) evalColor.evaluate((progress - 120) / 60f, color120, color180);
                    break;
                case 3:
                    hue_argb = (Integer) evalColor.evaluate((progress - 180) / 60f, color180, color240);
                    break;
                case 4:
                    hue_argb = (Integer) evalColor.evaluate((progress - 240) / 60f, color240, color300);
                    break;
                case 5:
                    hue_argb = (Integer) evalColor.evaluate((progress - 300) / 60f, color300, color360);
                    break;
                case 6:
                    hue_argb = color360;
                    break;
                default:
                    hue_argb = 0xff000000;
                    break;
            }
        }catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * The tint is saturation percent of the way from white to the saturation bar's end color;
     * progress 50 gives a color halfway between white and the current hue. With MULTIPLY, a white
     * tint leaves a thumb unchanged. The same tint is applied to all three thumbs.
     */
    private void setSwatch(){
        int val = lgtSaturation.getProgress();
        saturationthumb_argb = (Integer) evalColor.evaluate(val/100f, 0xffffffff, saturationbarend_argb);

        huethumb = lgtHue.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);

        huethumb.setColorFilter(saturationfilter);

        saturationthumb = lgtSaturation.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);

        saturationthumb.setColorFilter(saturationfilter);

        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);

        brightnessthumb.setColorFilter(brightnessfilter);
    }

    /**
     * Unchecks both brightness-mode buttons and restores their foreground text and cleared
     * background.
     */
    private void clearBrightnessBtns(){
        buttonBrt.setChecked(false);
        buttonBrt.setTextColor(mColorSetting.getFgColor());
        buttonBrt.setBackgroundResource(0);
        buttonDim.setChecked(false);
        buttonDim.setTextColor(mColorSetting.getFgColor());
        buttonDim.setBackgroundResource(0);
    }

    /**
     * The array initializer also assigns hue_argb to saturationbarend_argb, and setSwatch reads
     * that value for the thumb tint.
     */
    private void updateSatGradient(){
        // white to the current hue
        int[] colors = {0xffffffff, saturationbarend_argb = hue_argb};

        // setup gradient on bar
        LinearGradient mShader =
                new LinearGradient(0, 0, barwidth, 0,
                        colors,null, Shader.TileMode.CLAMP);
        float radius = 60;
        RoundRectShape rrs = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable mShapeDrawable = new ShapeDrawable(rrs);
        mShapeDrawable.getPaint().setShader(mShader);
        lgtSaturation.setProgressDrawable(mShapeDrawable);

    }

    /**
     * Same as the saturation gradient, but from black, and it stores the end color in
     * brightnessbarend_argb.
     */
    private void updateBrtGradient(){
        // black to the current hue
        int[] colors = {0xff000000, brightnessbarend_argb = hue_argb};

        // setup gradient on bar
        LinearGradient mShader =
                new LinearGradient(0, 0, barwidth, 0,
                        colors,null, Shader.TileMode.CLAMP);
        float radius = 60;
        RoundRectShape rrs = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable mShapeDrawable = new ShapeDrawable(rrs);
        mShapeDrawable.getPaint().setShader(mShader);
        lgtBrightness.setProgressDrawable(mShapeDrawable);

    }

    /**
     * Enables the three sliders and the dim and bright buttons; the on/off and step buttons are
     * not affected.
     */
    private void enableControls(){
        lgtHue.setEnabled(true);
        lgtSaturation.setEnabled(true);
        lgtBrightness.setEnabled(true);
        buttonDim.setEnabled(true);
        buttonBrt.setEnabled(true);
    }

    /**
     * Disables the same five controls that enableControls turns on.
     */
    private void disableControls(){
        lgtHue.setEnabled(false);
        lgtSaturation.setEnabled(false);
        lgtBrightness.setEnabled(false);
        buttonDim.setEnabled(false);
        buttonBrt.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The radio group was also given this listener, but its id has no case here, so taps on
        // the group itself do nothing.
        switch(v.getId()) {

            case R.id.lights_on:
                // Repeated taps on the on button send nothing while lightsOn is already true; the
                // off button always sends 254 with "false".
                if ( lightsOn == false) {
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
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {

        // Dims the pressed view as feedback; every other touch callback below restores full
        // opacity.
        v.setAlpha(0.2F);

        switch (v.getId())
        {
            case R.id.hue_inc:
                if (currentHueProgressPosition < lgtHue.getMax()) {

                    // With a step of 1 the remainder is always zero, so each press moves the hue
                    // exactly one unit within 0 to the slider maximum.
                    if ((currentHueProgressPosition % 1) != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / 1 + 1) * 1;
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
                    if ((currentHueProgressPosition % 1) != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / 1 - 1) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition - 1;
                    }

                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.sat_inc:
                if (currentSatProgressPosition < lgtSaturation.getMax()) {

                    // Saturation snaps to multiples of 10: from 37 a press goes to (3+1)*10 = 40,
                    // and from 40 it goes to 50.
                    if ((currentSatProgressPosition % 10) != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10 + 1) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition + 10;
                    }

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(352, String.valueOf(currentSatProgressPosition/100f), ButtonStatus.NONE);

                }
                break;
            case R.id.sat_dec:
                if (currentSatProgressPosition > 0) {
                    // Going down also snaps: from 37 a press goes to 30, and from 40 it goes to
                    // 30.
                    if ((currentSatProgressPosition % 10) != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition - 10;
                    }

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(352, String.valueOf(currentSatProgressPosition/100f), ButtonStatus.NONE);
                }
                break;

            case R.id.brt_inc:
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {

                    // Brightness steps snap to tens the same way as saturation; stepping down to 0
                    // greys out the hue and saturation controls through processBrt.
                    if ((currentBrtProgressPosition % 10) != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10 + 1) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition + 10;
                    }

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition );
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.brt_dec:
                if (currentBrtProgressPosition > 0) {
                    if ((currentBrtProgressPosition % 10) != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition - 10;
                    }

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.send_color:
                // The send button sends control 357 with "true"; no status for 357 is handled by
                // onControlMessageReceived.
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);
                break;

        }
    }


    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {

        // Restores the opacity lowered in onTouchPressed.
        v.setAlpha(1F);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {

        v.setAlpha(1F);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {

        // A move event also restores full opacity, even while the finger is still down.
        v.setAlpha(1F);
    }
}
