/*
 * Builds a colour-light panel and keeps it in step with incoming status messages. The panel has
 * on/off and dim/bright radio buttons, a send button, and hue, saturation and brightness seek
 * bars, each with step buttons. User input goes from the bar listeners, onClick and onTouchPressed
 * into sendAction, which passes an action id and a string value to the ActionMessageSender and
 * sets the preset badge. Status goes from onControlMessageReceived into the update* methods, which
 * move or restyle the matching control. The hue value drives the colouring: processHue
 * interpolates hue_argb, rebuilds the saturation and brightness gradients from it and tints every
 * thumb through setSwatch. setColorSetting and attachWidgetInfo must run before status arrives,
 * because the update* methods read mColorSetting and onControlMessageReceived reads widgetInfo.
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
 * Listens in two ways. Clicks from the on/off and dim/bright radio buttons reach onClick. Presses
 * on the step buttons and the send button reach onTouchPressed and the other touch callbacks.
 */
public class LightLayout36PopColor extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener {

    private CabinSeekBar lgtBrightness;
    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private RadioGroup onOffChoice;
    private TextView tvColour;
    private TextView tvBrightness;
    private TextView tvSaturation;

    private RadioGroup dimBrtChoice;
    private RadioButton buttonDim;
    private RadioButton buttonBrt;
    private Button buttonSend;

    private CabinSeekBar lgtHue;
    private CabinSeekBar lgtSaturation;
    
    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;

    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;

    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;
    /**
     * Scratch value that updateHueSlider, updateSaturationSlider and updateBrightnessSlider each
     * overwrite with the last number they parsed.
     */
    protected int progressValue;
  
    private View color_view;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;

    /**
     * Action ids passed to sendAction. Status responses use the same numbers in hex: 0x00fd is 253
     * (on), 0x00fe is 254 (off), 0x0062 is 98 (hue), 0x0160 is 352 (saturation), 0x0161 is 353
     * (brightness), 0x00fb is 251 (bright) and 0x00fc is 252 (dim).
     */
    private final static Integer A_CABIN_ON = 253;
    private final static Integer A_CABIN_OFF = 254;
    private final static Integer A_HUE = 98;
    private final static Integer A_SATURATION = 352;
    private final static Integer A_BRIGHTNESS = 353;
    private final static Integer A_BTN_BRIGHT = 251;
    private final static Integer A_BTN_DIM = 252;

    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;

    /**
     * Start as opaque black. findHueColor writes hue_argb, and the gradient builders copy it into
     * the bar-end colours. setSwatch derives saturationthumb_argb from saturationbarend_argb, so
     * until the first processHue the thumbs blend toward black.
     */
    int hue_argb=0xff000000;
    int huethumb_argb=0xff000000;
    int saturationbarend_argb=0xff000000;
    int saturationthumb_argb=0xff000000;
    int brightnessbarend_argb=0xff000000;
    int brightnessthumb_argb=0xff000000;
    /**
     * When the first hue or saturation status is 0, the bar is set but no recolouring runs. The
     * flag clears after the first status whatever its value, so any later 0 is processed normally.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;
    
    /**
     * Mirror each bar's progress so the step buttons can work out the next value. The process*
     * methods set them, so slider drags, status updates and step presses all keep them current.
     */
    private int currentHueProgressPosition;
    private int currentSatProgressPosition;
    private int currentBrtProgressPosition;
    Drawable huethumb;
    Drawable saturationthumb;
    Drawable brightnessthumb;
    /**
     * Static, so every instance shares one value. setColorSetting assigns it through this, and the
     * last call from any instance wins for all of them.
     */
    private static ColorSetting mColorSetting;
    /**
     * init registers this view as the touch listener and hands the step and send buttons to this
     * object, so their presses reach onTouchPressed.
     */
    private OnTouchEventsState mOnTouchEventsState;
    /**
     * Bar length in pixels, read from a dimension resource. Every gradient runs from x 0 to this
     * width, and CLAMP repeats the end colour past it.
     */
    private float barwidth;

    /**
     * Tracks whether the cabin is on. onClick reads it to skip resending "on", and onClick and the
     * two cabin status handlers keep it up to date.
     */
    private boolean lightsOn = false;
    ColorFilter saturationfilter;
    ColorFilter brightnessfilter;
    ColorFilter huefilter;
    ArgbEvaluator evalColor;
    /**
     * Fully saturated, full-value colours at hue 0, 60, 120, 180, 240, 300 and 360. They are the
     * stops of the hue bar gradient and the endpoints findHueColor blends between.
     */
    private int color0;
    private int color60;
    private int color120;
    private int color180;
    private int color240;
    private int color300;
    private int color360;


    /**
     * All three constructors build the panel through init.
     */
    public LightLayout36PopColor(Context context) {
        super(context);
        init(null);
    }

    public LightLayout36PopColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout36PopColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the panel layout with this view as the parent, so the children are attached here.
     * Each findViewById below looks up one of those children.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
    	color_view = inflate(getContext(), R.layout.view_lights_layout36_fragment_color, this);
        
        buttonOn = (RadioButton) color_view.findViewById(R.id.lights_on);
        // The on, off, dim and bright buttons use click listeners. The step and send buttons are
        // routed through mOnTouchEventsState, so they react when pressed rather than on a full
        // click.
        buttonOn.setOnClickListener(this);

        buttonOff = (RadioButton) color_view.findViewById(R.id.lights_off);
        buttonOff.setOnClickListener(this);

        onOffChoice = (RadioGroup) color_view.findViewById(R.id.lgt_onOff_choice);
        // The group is registered too, but onClick has no case for its id, so a click on the group
        // sends nothing.
        onOffChoice.setOnClickListener(this);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        tvColour = (TextView) color_view.findViewById(R.id.tvColour);
        tvSaturation = (TextView) color_view.findViewById(R.id.tvSaturation);
        tvBrightness = (TextView) color_view.findViewById(R.id.tvBrightness);

        buttonHueInc = (ImageButton) color_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) color_view.findViewById(R.id.hue_dec);
        // Registering each step button means pressing it calls onTouchPressed with that button's
        // view.
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueDec);
        // The three positions start at 0 until a slider, status message or step button changes
        // them.
        currentHueProgressPosition = 0;

        buttonSatInc = (ImageButton) color_view.findViewById(R.id.sat_inc);
        buttonSatDec = (ImageButton) color_view.findViewById(R.id.sat_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSatInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSatDec);
        currentSatProgressPosition = 0;

        buttonBrtInc = (ImageButton) color_view.findViewById(R.id.brt_inc);
        buttonBrtDec = (ImageButton) color_view.findViewById(R.id.brt_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtDec);
        currentBrtProgressPosition = 0;


        buttonDim = (RadioButton) color_view.findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);

        buttonBrt = (RadioButton) color_view.findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);
        
        buttonSend = (Button) color_view.findViewById(R.id.send_color);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSend);

        // Each bar is tagged with the action id it reports, and all three get the same 400 ms
        // threshold.
        lgtHue = (CabinSeekBar) color_view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400);
        lgtHue.setTag(A_HUE);

        final Resources r = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();

        TypedValue typedValue = new TypedValue();
        // Reads the dimension with references resolved. getDimension then converts it to pixels
        // for the current display metrics.
        r.getValue(R.dimen.lightColorSeekbarLength, typedValue, true);

        barwidth = typedValue.getDimension(metrics);

        color0=Color.HSVToColor(new float[]{0, 1, 1});
        color60=Color.HSVToColor(new float[]{60, 1, 1});
        color120=Color.HSVToColor(new float[]{120, 1, 1});
        color180=Color.HSVToColor(new float[]{180, 1, 1});
        color240=Color.HSVToColor(new float[]{240, 1, 1});
        color300=Color.HSVToColor(new float[]{300, 1, 1});
        color360=Color.HSVToColor(new float[]{360, 1, 1});

        // Passing null positions spaces the seven stops evenly along barwidth, so each 60-degree
        // band takes one sixth of the bar.
        int[] gradientColors = {color0, color60, color120, color180, color240, color300, color360};
        // Eight radii give x and y radii of 60 px for each of the four corners of the rounded bar.
        float[] radii = {60, 60, 60, 60, 60, 60, 60, 60};
        Shader satgradient = new LinearGradient(0, 0, barwidth, 0, gradientColors, null, Shader.TileMode.CLAMP);
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setShader(satgradient);
        lgtHue.setProgressDrawable(sd);

        // ArgbEvaluator blends each ARGB channel by a fraction. findHueColor and setSwatch use it
        // for all colour interpolation.
        evalColor = new ArgbEvaluator();
        
        // Unlike the hue bar, the saturation and brightness bars get their gradients only when
        // processHue runs.
        lgtSaturation = (CabinSeekBar) color_view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400);
        lgtSaturation.setTag(A_SATURATION);

        lgtBrightness = (CabinSeekBar) color_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(A_BRIGHTNESS);

    }

	/**
	 * Forwards to the sender only when one is set. The badge is set even when no sender is
	 * attached.
	 */
	private void sendAction(Integer actionId, String actionString, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, actionId, actionString, buttonStatus);
        }
        showChangedBadge();
    }
    
    /**
     * Does nothing when no PresetSourceFragment instance is available.
     */
    private void showChangedBadge(){
    	PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
		if (null != presetSourceFragment) {
			presetSourceFragment.setBadge();
		}
	}


    public View getColor_view() {
        return color_view;
    }

    /**
     * Order matters: findHueColor must set hue_argb before both gradients copy it, and setSwatch
     * runs last so the thumbs use the new saturation end colour.
     */
    private void processHue(int changevalue) {
        currentHueProgressPosition = changevalue;
        findHueColor(currentHueProgressPosition);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }

    /**
     * Only stores the position. Callers that need the thumbs recoloured call setSwatch themselves.
     */
    private void processSat(int changevalue) {
        currentSatProgressPosition = changevalue;
    }

    /**
     * A brightness of 0 disables the hue bar, saturation bar, their step buttons and the send
     * button, and fades them to half opacity. The brightness bar and its buttons stay usable so
     * the level can be raised again. Any non-zero value restores all of them.
     */
    private void processBrt(int changevalue) {
        currentBrtProgressPosition = changevalue;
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
        } else {
            lgtHue.setEnabled(true);
            lgtHue.setAlpha(1.0f);
            buttonHueInc.setEnabled(true);
            buttonHueInc.setAlpha(1.0f);
            buttonHueDec.setEnabled(true);
            buttonHueDec.setAlpha(1.0f);
            lgtSaturation.setEnabled(true);
            lgtSaturation.setAlpha(1.0f);
            buttonSatInc.setEnabled(true);
            buttonSatInc.setAlpha(1.0f);
            buttonSatDec.setEnabled(true);
            buttonSatDec.setAlpha(1.0f);
            buttonSend.setEnabled(true);
            buttonSend.setAlpha(1.0f);
        }
    }

    /**
     * Sends the raw progress as an integer string, so 120 becomes "120". fromUser is not checked.
     */
    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processHue(progress);
            sendAction(A_HUE, String.valueOf(progress),
                    ButtonStatus.NONE);
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            // setSwatch is needed because processSat does not recolour.
            processSat(progress);
            setSwatch();
            // Sends the fraction, not the raw progress: 50 becomes "0.5" and 100 becomes "1.0".
            // updateSaturationSlider reverses this by multiplying by 100.
            sendAction(A_SATURATION, String.valueOf(progress / 100.0f),
                    ButtonStatus.NONE);
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    /**
     * Sends the raw progress. processBrt runs first, so moving to 0 greys the other controls in
     * the same call.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister{

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processBrt(progress);
            sendAction(A_BRIGHTNESS, String.valueOf(progress),
                    ButtonStatus.NONE);
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }

    /**
     * Handles only responses whose widget type id is "6" and whose instance id matches widgetInfo.
     * It then dispatches on the control id to the handler for that control, and ignores any other
     * id.
     */
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        if ("6".equals(statusEvent.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt()) {
                switch (statusEvent.response.getControlIdInt()) {
                    case 0x00fd:
                        updateCabinOnBtn(statusEvent.response.getValue());
                        break;

                    case 0x00fe:
                        updateCabinOffBtn(statusEvent.response.getValue());
                        break;

                    case 0x0062:
                        updateHueSlider(statusEvent.response.getValue());
                        break;

                    case 0x0160:
                        updateSaturationSlider(statusEvent.response.getValue());
                        break;

                    case 0x0161:
                        updateBrightnessSlider(statusEvent.response.getValue());
                        break;

                    case 0x00fc:
                        updateDimBtn(statusEvent.response.getValue());
                        break;

                    case 0x00fb:
                        updateBrightBtn(statusEvent.response.getValue());
                        break;

                }
            }
        }
    }

    /**
     * Applies the theme's foreground colour to the three labels, every unchecked radio button and
     * the send button when it is not activated. Checked buttons keep the styling set by the
     * update*Btn methods. It also reloads the six step icons tinted with the same colour.
     */
    public void setColorSetting(ColorSetting mColorSetting, ViewLocation location) {
        this.mColorSetting = mColorSetting;
        tvColour.setTextColor(mColorSetting.getFgColor());
        // Resource 0 removes the background drawable.
        tvColour.setBackgroundResource(0);
        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);
        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);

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

        if (color_view != null) {
            color_view.setBackgroundColor(0);
        }

        buttonHueInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON,
                mColorSetting.getFgColor());

        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON,
                mColorSetting.getFgColor());

        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON,
                mColorSetting.getFgColor());

        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON,
                mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON,
                mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON,
                mColorSetting.getFgColor());

    }




    /**
     * Reads the labels for the on, off, dim and bright buttons from the widget's control info,
     * using the same hex ids as onControlMessageReceived. A control missing from the widget leaves
     * that button's text unchanged.
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        ControlInfo lightOn = this.widgetInfo.getControlInfo(0x00fd);
        ControlInfo lightOff = this.widgetInfo.getControlInfo(0x00fe);

        if (lightOn != null)
            buttonOn.setText(Localization.localize(lightOn.getLabel()));

        if (lightOff != null)
            buttonOff.setText(Localization.localize(lightOff.getLabel()));

        ControlInfo dimOn = this.widgetInfo.getControlInfo(0x00fc);
        ControlInfo brightOn = this.widgetInfo.getControlInfo(0x00fb);

        if (dimOn != null)
            buttonDim.setText(Localization.localize(dimOn.getLabel()));

        if (brightOn != null)
            buttonBrt.setText(Localization.localize(brightOn.getLabel()));

    }

    /**
     * Only the exact, case-sensitive string "true" selects the checked look. That look uses
     * tb-coloured text and a background tinted with the foreground colour through SRC_IN, which
     * keeps the drawable's shape. Any other value, including null, unchecks the button.
     */
    private void updateCabinOnBtn(String value) {
        if ("true".equals(value)) {
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(),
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
     * Mirror of updateCabinOnBtn, with lightsOn inverted: an off value of "true" marks the lights
     * off, and anything else marks them on.
     */
    private void updateCabinOffBtn(String value) {
        if ("true".equals(value)) {
            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(),
                    PorterDuff.Mode.SRC_IN);
            lightsOn = false;
        } else {
            buttonOff.setChecked(false);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
            lightsOn = true;
        }

    }

    private void updateHueSlider(String newValue) {
        try {
            // The value is parsed with '.' as decimal separator. A parse failure is only
            // logged and leaves the bar unchanged.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(newValue).intValue();
            // The parsed number is truncated to an int, so "12.7" gives 12.
            lgtHue.setProgress(progressValue);
            // Skipping a first value of 0 leaves the saturation and brightness bars with their
            // layout drawables rather than a black-based gradient.
            if (!(initialHueSliderValue && progressValue == 0)){
                processHue(progressValue);
            }
            initialHueSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateSaturationSlider(String newValue) {
        try {
            // Undoes the listener's division: "0.5" times 100 gives 50. The product is truncated,
            // so "0.255" gives 25.
            progressValue = (int) (NumberFormat.getNumberInstance(Locale.US).parse(newValue).floatValue() * 100.0f);
            lgtSaturation.setProgress(progressValue);
            if (!(initialSatSliderValue && progressValue == 0)){
                processSat(progressValue);
                setSwatch();
            }
            initialSatSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateBrightnessSlider(String newValue) {
        try {
            // Unlike hue and saturation, brightness has no first-value check. A status of 0 greys
            // the other controls even on the first message.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(newValue).intValue();
            lgtBrightness.setProgress(progressValue);
                processBrt(progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateCabinOnBtn, both branches set the checked state explicitly, so status alone
     * decides whether the button is selected.
     */
    private void updateDimBtn(String value) {
        if ("true".equals(value)) {

            buttonDim.setChecked(true);
            buttonDim.setTextColor(mColorSetting.getTbColor());
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);

            buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(),
                    PorterDuff.Mode.SRC_IN);
        } else {
            buttonDim.setChecked(false);
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);

        }
    }

    /**
     * Same as updateDimBtn, except the checked look uses the lgt_off_checked drawable.
     */
    private void updateBrightBtn(String value) {
        if ("true".equals(value)) {

            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);

            buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(),
                    PorterDuff.Mode.SRC_IN);

        } else {
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }

    /**
     * "On" is sent only while lightsOn is false, so a repeated tap on an already-on panel sends
     * nothing. "Off" is sent on every tap. Bright and dim each send "true" under their own action
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lights_on:
                if (!lightsOn) {
                    sendAction(A_CABIN_ON, String.valueOf(true), ButtonStatus.PRESSED);
                    lightsOn = true;
                }
                break;
            case R.id.lights_off:
                sendAction(A_CABIN_OFF, String.valueOf(false), ButtonStatus.PRESSED);
                lightsOn = false;
                break;

            case R.id.lights_bright:
                sendAction(A_BTN_BRIGHT, String.valueOf(true), ButtonStatus.PRESSED);
                break;

            case R.id.lights_dim:
                sendAction(A_BTN_DIM, String.valueOf(true), ButtonStatus.PRESSED);
                break;
        }
    }

    /**
     * GONE removes the three buttons from layout entirely, so the space they took is reclaimed.
     */
    public void setBottomButtonsVisibility(boolean visibility) {
        if (visibility) {
            buttonBrt.setVisibility(View.VISIBLE);
            buttonDim.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.VISIBLE);
        } else {
            buttonBrt.setVisibility(View.GONE);
            buttonDim.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
        }
    }

    // Interpolates the hue colour between the 60-degree colour stops.
    private void  findHueColor(int currentProgress) {
        try {
            // Integer division picks the 60-degree segment, and the remainder over 60 is the blend
            // fraction. For example, 90 falls in case 1 with fraction (90-60)/60 = 0.5, halfway
            // from color60 to color120. Values 360 to 419 give color360, and 420 and above give
            // opaque black.
            switch (currentProgress / 60) {
                case 0:
                    hue_argb =(Integer)evalColor.evaluate(currentProgress / 60.0f, color0, color60);
                    break;
                case 1:
                    hue_argb =(Integer)evalColor.evaluate((currentProgress-60) / 60.0f, color60, color120);
                    break;
                case 2:
                    hue_argb =(Integer)evalColor.evaluate((currentProgress-120) / 60.0f, color120, color180);
                    break;
                case 3:
                    hue_argb =(Integer)evalColor.evaluate((currentProgress-180) / 60.0f, color180, color240);
                    break;
                case 4:
                    hue_argb =(Integer)evalColor.evaluate((currentProgress-240) / 60.0f, color240, color300);
                    break;
                case 5:
                    hue_argb =(Integer)evalColor.evaluate((currentProgress-300) / 60.0f, color300, color360);
                    break;
                case 6:
                    hue_argb = color360;
                    break;
                default:
                    hue_argb = 0xff000000;
                    break;
            }
        } catch(Exception e) {
            e.getMessage();
        }
    }

    /**
     * Blends from white toward the saturation bar's end colour by saturation progress over 100, so
     * 50 gives the colour halfway between them. The result is applied as a MULTIPLY filter to all
     * three thumbs, so their tint follows hue and saturation but not brightness.
     */
    private void setSwatch(){
        int progress = lgtSaturation.getProgress();
        saturationthumb_argb = (Integer) evalColor.evaluate(progress / 100.0f, 0xffffffff, saturationbarend_argb);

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
    * Gives both brightness radio buttons the unchecked look in the current theme foreground
    * colour.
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
    * Builds a new rounded drawable that runs from white on the left to the current hue on the
    * right, across barwidth pixels.
    */
   private void updateSatGradient() {
       saturationbarend_argb = hue_argb;

       int[] satColors = {0xffffffff,saturationbarend_argb};
       float[] satradii = {60, 60, 60, 60, 60, 60, 60, 60};
       Shader satgradient = new LinearGradient(0, 0, barwidth, 0, satColors, null, Shader.TileMode.CLAMP);
       RoundRectShape rr = new RoundRectShape(satradii, null, null);
       ShapeDrawable sd = new ShapeDrawable(rr);
       sd.getPaint().setShader(satgradient);
       lgtSaturation.setProgressDrawable(sd);
   }

   /**
    * Same as updateSatGradient but runs from black to the current hue, so the bar reads from dark
    * to full colour.
    */
   private void updateBrtGradient() {
       brightnessbarend_argb = hue_argb;

       int[] satColors = {0xff000000,brightnessbarend_argb};
       float[] satradii = {60, 60, 60, 60, 60, 60, 60, 60};
       Shader satgradient = new LinearGradient(0, 0, barwidth, 0, satColors, null, Shader.TileMode.CLAMP);
       RoundRectShape rr = new RoundRectShape(satradii, null, null);
       ShapeDrawable sd = new ShapeDrawable(rr);
       sd.getPaint().setShader(satgradient);
       lgtBrightness.setProgressDrawable(sd);
   }
    
    /**
     * Toggle the enabled state of the three bars and the dim and bright buttons together.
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
 * The pressed view fades to 0.2 alpha until a release, cancel or move restores it. Each step sets
 * the bar, updates state through process*, and sends the same action and value format as dragging.
 */
@Override
public void onTouchPressed(View view, ButtonStatus buttonStatus) {
view.setAlpha(0.2f);
switch (view.getId()) {
        case R.id.brt_inc:
                // Brightness and saturation step to the next multiple of 10. Increment turns 37
                // into 40 and 40 into 50. Decrement turns 37 into 30 and 40 into 30. The guard
                // stops increments at getMax and decrements at 0.
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    if (currentBrtProgressPosition % 10 != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10 + 1) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition + 10;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(A_BRIGHTNESS, String.valueOf(currentBrtProgressPosition),
                            ButtonStatus.NONE);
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
                    sendAction(A_BRIGHTNESS, String.valueOf(currentBrtProgressPosition),
                            ButtonStatus.NONE);
                }
                break;
            // Hue moves by one unit per press, bounded by 0 and the bar's maximum.
            case R.id.hue_inc:
                if (currentHueProgressPosition < lgtHue.getMax()) {
                    if ((currentHueProgressPosition % 1) != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / 1 + 1) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition + 1;
                    }
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(A_HUE, String.valueOf(currentHueProgressPosition),
                            ButtonStatus.NONE);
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
                    sendAction(A_HUE, String.valueOf(currentHueProgressPosition),
                            ButtonStatus.NONE);
                }
                break;
            case R.id.sat_inc:
                if (currentSatProgressPosition < lgtSaturation.getMax()) {
                    if ((currentSatProgressPosition % 10) != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10 + 1) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition + 10;
                    }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(A_SATURATION, String.valueOf((currentSatProgressPosition / 100.0f)),
                            ButtonStatus.NONE);
                }
                break;
            case R.id.sat_dec:
                if (currentSatProgressPosition > 0) {
                    if ((currentSatProgressPosition % 10) != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition - 10;
                    }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(A_SATURATION, String.valueOf((currentSatProgressPosition / 100.0f)),
                            ButtonStatus.NONE);
                }
                break;

            // Sends action 357 with "true". No slider value goes with it.
            case R.id.send_color:
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);
                break;

        }
    }




/**
 * Release, cancel and move each restore full opacity after the 0.2 fade set on press.
 */
@Override
public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
        }

@Override
public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
        }

@Override
public void onTouchMove(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
        }

}
