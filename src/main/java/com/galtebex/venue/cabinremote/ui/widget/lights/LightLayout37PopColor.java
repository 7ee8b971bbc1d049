/*
 * A light-colour panel that edits a colour as hue, saturation and brightness through three seek
 * bars, each with increment and decrement buttons, plus an on/off switch, dim and bright buttons
 * and a send button. User input goes out through sendAction as numbered control ids with string
 * values. Status events coming back with the same ids update the switch, buttons and sliders. A
 * hue change recolours the saturation and brightness bar gradients and then the thumb tint, so hue
 * processing must come before the swatch is drawn. Holding an inc/dec button repeats its step once
 * per second on a Timer, posted to the UI thread, until the touch is released.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener for the switch and the dim/bright radio buttons, and
 * OnTouchEventsListener for the press, release and cancel callbacks that drive the inc/dec and
 * send buttons.
 */
public class LightLayout37PopColor extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener {

    /**
     * Static, so every instance shares the colour setting passed most recently to setColorSetting;
     * the dim/bright update methods read it, so it must be set before status events for those
     * buttons arrive.
     */
    private static ColorSetting mColorSetting;
    /**
     * Track tint used when a status turns the switch on; setColorSetting replaces it with the
     * foreground colour.
     */
    private int lightSwitchEnabledColor = Color.BLACK;
    private WidgetInfo widgetInfo;

    private Switch lightSwitch;
    private ActionMessageSender mActionMessageSender;
    private Button buttonSend;
    private RadioButton buttonDim;
    private RadioButton buttonBrt;

    private RadioGroup dimBrtChoice;

    private View color_view;

    private TextView  tvColour;
    private TextView  tvSaturation;
    private TextView  tvBrightness;
    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;
    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;
    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;
    /**
     * Positions the inc/dec buttons step from; processHue, processSat and processBrt keep them
     * equal to the last value from a drag, a button step or a received status.
     */
    private int currentHueProgressPosition;
    private int currentSatProgressPosition;
    private int currentBrtProgressPosition;
    /**
     * Repeat timer for a held inc/dec button; each long click creates a new one and
     * onTouchReleased cancels the current one.
     */
    private Timer timer;
    private TimerTask timerTask;


    private OnTouchEventsState mOnTouchEventsState;
    private boolean isBengLongPressed =false;

    /**
     * Counts repeated hue steps during one hold, starting at 1; MyTimerTask stops stepping once it
     * reaches MAX_CONTINUES_STEPS_HUE, so one hold adds at most 32 repeats, and release resets it
     * to 1.
     */
    private int contiuesStepsHue=1;
    private static final int MAX_CONTINUES_STEPS_HUE=33;

    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;

    /**
     * Colour of the current hue, set by findHueColor; it becomes the far end of the saturation and
     * brightness gradients.
     */
    int hue_argb=Color.BLACK;
    private CabinSeekBar lgtHue;
    private CabinSeekBar lgtSaturation;
    private CabinSeekBar lgtBrightness;
    ArgbEvaluator evalColor;
    ColorFilter saturationfilter;
    ColorFilter brightnessfilter;
    ColorFilter huefilter;
    Drawable huethumb;
    Drawable saturationthumb;
    Drawable brightnessthumb;
    int huethumb_argb = Color.BLACK;
    int saturationthumb_argb = Color.BLACK;
    int saturationbarend_argb = Color.BLACK;  //Sat=100% Lum=50%
    int brightnessbarend_argb = Color.BLACK;
    int brightnessthumb_argb = Color.BLACK;
    /**
     * Bar length in pixels, read from a dimension resource, so every gradient spans the whole seek
     * bar.
     */
    private float barwidth;
    private int color0;
    /**
     * Step counts read from the configuration data maps in init; each stays 0 if its map has no
     * "Steps" entry.
     */
    private int luminanceSteps;
    private int saturationSteps;
    private float temperatureSteps;

    private int color60;
    private int color120;
    private int color180;
    private int color240;
    private int color300;
    private int color360;
    /**
     * The hue and saturation flags stay true until the first status for that slider arrives; while
     * true, a received 0 only moves the slider without recolouring.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;
    /**
     * Last value parsed from a received slider status, shared by the three update methods.
     */
    protected int progressValue;
    /**
     * Ranges used only to compute step sizes in onTouchPressed, 360 for hue and 100 for saturation
     * and brightness; the seek bars' own maxima clamp the stepped positions.
     */
    private int maxTempSliderValue = 360;
    private int maxBrtSatSliderValue = 100;



    /**
     * Each constructor calls the matching superclass constructor and then init, which inflates the
     * layout and wires all listeners.
     */
    public LightLayout37PopColor(Context context) {
        super(context);
        init(null);
    }

    public LightLayout37PopColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout37PopColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as the root attaches the layout to this view and returns the root,
        // so color_view is this layout and the lookups below search its children.
        color_view = inflate(getContext(), R.layout.view_lights_layout37_fragment_color, this);

        lightSwitch = (Switch) color_view.findViewById(R.id.light_switch);
        // Clicks, not check changes, send the switch state; see onClick.
        lightSwitch.setOnClickListener(this);
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                boolean widgetState = lightSwitch.isChecked();
             }
        });

        // The template OnTouchEventsState gets this as its touch listener, and buttonSend is
        // registered on it further down.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        tvColour=(TextView) color_view.findViewById(R.id.tvColour);
        tvSaturation=(TextView) color_view.findViewById(R.id.tvSaturation);
        tvBrightness=(TextView) color_view.findViewById(R.id.tvBrightness);

        buttonHueInc = (ImageButton) color_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) color_view.findViewById(R.id.hue_dec);
        // Every inc/dec button gets a raw touch listener for press and release here, and a
        // long-click listener below that starts the repeat.
        setOnTouchEventsListener(buttonHueInc);
        setOnTouchEventsListener(buttonHueDec);
        currentHueProgressPosition=0;

        buttonSatInc= (ImageButton) color_view.findViewById(R.id.sat_inc);
        buttonSatDec= (ImageButton) color_view.findViewById(R.id.sat_dec);
        setOnTouchEventsListener(buttonSatDec);
        setOnTouchEventsListener(buttonSatInc);
        currentSatProgressPosition=0;

        buttonBrtInc= (ImageButton) color_view.findViewById(R.id.brt_inc);
        buttonBrtDec= (ImageButton) color_view.findViewById(R.id.brt_dec);
        setOnTouchEventsListener(buttonBrtInc);
        setOnTouchEventsListener(buttonBrtDec);

        setOnLongClickListener(buttonHueInc);
        setOnLongClickListener(buttonHueDec);
        setOnLongClickListener(buttonSatInc);
        setOnLongClickListener(buttonSatDec);
        setOnLongClickListener(buttonBrtInc);
        setOnLongClickListener(buttonBrtDec);
        currentBrtProgressPosition=0;


        buttonDim =(RadioButton) color_view.findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);


        buttonBrt = ( RadioButton) color_view.findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);

        buttonSend = (Button) color_view.findViewById(R.id.send_color);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSend);

        //seekbars
        lgtHue = (CabinSeekBar) color_view.findViewById(R.id.seekbar_hue);
        // The tags equal the control ids each slider sends and receives: 98 hue, 352 saturation,
        // 353 brightness.
        lgtHue.setCabinSeekBarChangeLister(new LightLayout37PopColor.huebarListener());
        lgtHue.setThresholdInMillis(400);
        lgtHue.setTag(98);


        Resources resource =  CabinRemote.getApp().getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        TypedValue tmpbarwidth = new TypedValue();
        // getValue with resolveRefs true follows references to the final dimension, and
        // getDimension converts it to pixels with the display metrics.
        resource.getValue(R.dimen.lightColorSeekbarLength, tmpbarwidth, true);
        barwidth = tmpbarwidth.getDimension(dm);

        // Pure hues every 60 degrees at full saturation and value; color0 and color360 are both
        // red, so the bar and findHueColor end on the colour they start with.
        color0 = Color.HSVToColor(new float[]{0,1f,1f});
        color60 = Color.HSVToColor(new float[]{60,1f,1f});
        color120 = Color.HSVToColor(new float[]{120,1f,1f});
        color180 = Color.HSVToColor(new float[]{180,1f,1f});
        color240=Color.HSVToColor(new float[]{240,1f,1f});
        color300 = Color.HSVToColor(new float[]{300,1f,1f});
        color360 = Color.HSVToColor(new float[]{360,1f,1f});
        int[] colors = new int[] { color0,color60,color120,color180,color240,color300,color360};
        // With null positions the seven colours are spaced evenly across barwidth, one stop per 60
        // degrees of hue; CLAMP repeats the edge colours past the bar.
        final LinearGradient lig = new LinearGradient(
                0, 0, barwidth, 0,
                colors, null, Shader.TileMode.CLAMP);

        // RoundRectShape takes eight radii, an x and y pair for each corner, so every corner is
        // rounded by 60 pixels.
        float[] radii = new float[8];
        for (int i=0; i < 8; i++){
            radii[i]=60;
        }

        RoundRectShape rr = new RoundRectShape(
                radii, null, null);

        final ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setShader(lig);

        lgtHue.setProgressDrawable(sd);
        // One interpolator serves findHueColor and setSwatch.
        evalColor = new ArgbEvaluator();


        lgtSaturation = (CabinSeekBar) color_view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new LightLayout37PopColor.saturationbarListener());
        lgtSaturation.setThresholdInMillis(400);
        lgtSaturation.setTag(352);

        lgtBrightness = (CabinSeekBar) color_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new LightLayout37PopColor.brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(353);


        // Read the step counts for luminance, saturation and hue from the data maps
        // of the configuration; the inc/dec buttons move the sliders by these steps.

        // LUMINANCESTEPS
        for (DataMapType.ItemList.Item eachItem: CabinRemote.getApp().getConfigManager().getDataMapManager()
                .getDataMapInfo("LUMINANCEMAP").getItemArrayList()) {

            // Only the first item keyed "Steps" is used; a non-numeric value makes parseInt throw
            // a NumberFormatException out of the constructor.
            if (eachItem.getKey().equals("Steps")) {
                luminanceSteps = Integer.parseInt(eachItem.getValue());
                break;
            }
        }

        // SATURATIONSTEPS
        for (DataMapType.ItemList.Item eachItem: CabinRemote.getApp().getConfigManager().getDataMapManager()
                .getDataMapInfo("SATURATIONMAP").getItemArrayList()) {

            if (eachItem.getKey().equals("Steps")) {
                saturationSteps = Integer.parseInt(eachItem.getValue());
                break;
            }
        }

        // WHITETEMPMAP
        for (DataMapType.ItemList.Item eachItem: CabinRemote.getApp().getConfigManager().getDataMapManager()
                .getDataMapInfo("WHITETEMPMAP").getItemArrayList()) {

            if (eachItem.getKey().equals("Steps")) {
                // Hue steps are parsed as a float, so onTouchPressed divides 360 by it in floating
                // point and rounds the step up.
                temperatureSteps = Float.parseFloat(eachItem.getValue());
                break;
            }
        }



    }





    /**
     * Maps raw touch actions to the OnTouchEventsListener callbacks; other actions, such as
     * ACTION_MOVE, are ignored.
     */
    public void setOnTouchEventsListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // getActionMasked strips the pointer index bits from the action so it can be
                // compared against the plain constants.
                int action = MotionEventCompat.getActionMasked(motionEvent);



                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        LightLayout37PopColor.this.onTouchPressed(view, ButtonStatus.PRESSED);
                        break;
                    case MotionEvent.ACTION_UP:
                        LightLayout37PopColor.this.onTouchReleased(view, ButtonStatus.RELEASED);
                        break;
                    case (MotionEvent.ACTION_CANCEL):
                        LightLayout37PopColor.this.onTouchCancel(view, ButtonStatus.NONE);
                        break;
                }


                // Returning false leaves the event unconsumed, so the button's own long-click and
                // press handling still runs.
                return false;
            }
        });
    }

    private void setOnLongClickListener(View view) {

        // Only the six inc/dec ids get a long-click listener; any other view is left unchanged.
        switch (view.getId()) {
            case R.id.hue_inc:
            case R.id.hue_dec:
            case R.id.sat_inc:
            case R.id.sat_dec:
            case R.id.brt_inc:
            case R.id.brt_dec:
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return LightLayout37PopColor.this.onLongClickIncDecButtons(view);
                    }
                });
                break;
        }
    }


    /**
     * Starts a Timer that runs MyTimerTask at once and then every 1000 ms, repeating the button's
     * step until release cancels it. The ACTION_DOWN step has already run, so the first repeat
     * comes on top of it. Returning true marks the long click as handled.
     */
    public boolean onLongClickIncDecButtons(View view) {

        timer = new Timer();
        MyTimerTask myTimerTask = new MyTimerTask(view);
        timerTask = myTimerTask;
        timer.schedule(myTimerTask, 0 , 1000);
        isBengLongPressed =true;


        return true;
    }

    public void addContiuesStepsHue() {
        contiuesStepsHue++;
    }

    public int getContiuesStepsHue() {
        return contiuesStepsHue;
    }


    /**
     * Forwards a control change to the sender when one is set, then marks the preset fragment as
     * changed; the badge is set even without a sender.
     */
    private void sendAction(Integer control, String value, ButtonStatus buttonStatus) {

        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, control, value, buttonStatus);
        }

        showChangedBadge();
    }

    private void showChangedBadge() {
        // When getInst returns null, nothing is marked.
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    public View getColor_view() {
        return color_view;
    }

    /**
     * Order matters: findHueColor sets hue_argb, the two gradient updates copy it into
     * saturationbarend_argb and brightnessbarend_argb, and setSwatch then mixes the thumb colour
     * from that end colour.
     */
    private	void processHue(int hueSeekValue) {
        currentHueProgressPosition=hueSeekValue;
        findHueColor(hueSeekValue);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }

    /**
     * Only records the position; callers that need the thumb tint call setSwatch themselves.
     */
    private	void processSat(int saturationSeekValue) {
        currentSatProgressPosition=saturationSeekValue;
    }

    private	void processBrt(int brightnessSeekValue) {
        currentBrtProgressPosition=brightnessSeekValue;
        // At brightness 0 the hue and saturation controls and the send button are disabled and
        // shown at half alpha; the brightness controls stay enabled so brightness can be raised
        // again.
        if (brightnessSeekValue == 0){
            lgtHue.setEnabled(false); lgtHue.setAlpha(0.5f);
            buttonHueInc.setEnabled(false); buttonHueInc.setAlpha(0.5f);
            buttonHueDec.setEnabled(false); buttonHueDec.setAlpha(0.5f);
            lgtSaturation.setEnabled(false); lgtSaturation.setAlpha(0.5f);
            buttonSatInc.setEnabled(false); buttonSatInc.setAlpha(0.5f);
            buttonSatDec.setEnabled(false); buttonSatDec.setAlpha(0.5f);
            buttonSend.setEnabled(false); buttonSend.setAlpha(0.5f);
        } else {
            lgtHue.setEnabled(true); lgtHue.setAlpha(1f);
            buttonHueInc.setEnabled(true); buttonHueInc.setAlpha(1f);
            buttonHueDec.setEnabled(true); buttonHueDec.setAlpha(1f);
            lgtSaturation.setEnabled(true); lgtSaturation.setAlpha(1f);
            buttonSatInc.setEnabled(true); buttonSatInc.setAlpha(1f);
            buttonSatDec.setEnabled(true); buttonSatDec.setAlpha(1f);
            buttonSend.setEnabled(true); buttonSend.setAlpha(1f);
        }
    }


    public void setControlMessageSender(ActionMessageSender ms) {
        mActionMessageSender=ms;
    }

    /**
     * Routes a status event to the matching update by control id, using the same ids this view
     * sends. widgetInfo is read here, so attachWidgetInfo must run before the first event.
     */
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        //Accept only WidgetTypeId 6
        if ("6".equals(event.response.getWidgetTypeId()) &&
                widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {

            // Ids without a case, such as 357 from the send button, are ignored.
            switch (event.response.getControlIdInt()) {
                case 253:
                    updateCabinLightSwitch(event.response.getValue());
                    break;
                case 252:
                    updateDimBtn(event.response.getValue());
                    break;
                case 251:
                    updateBrightBtn(event.response.getValue());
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
            }
       }
    }

    /**
     * Applies the foreground colour to the labels, the unchecked buttons and the inc/dec icons,
     * and clears their backgrounds. Checked dim/bright buttons keep their highlighted style until
     * a later status recolours them. The setting is stored in the shared static field.
     */
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        tvColour.setTextColor(mColorSetting.getFgColor());
        tvColour.setBackgroundResource(0);
        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);
        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);
        // The switch track is not tinted here; the stored colour is applied on the next on status
        // in updateCabinLightSwitch.
        if (lightSwitch != null) {
            lightSwitchEnabledColor = mColorSetting.getFgColor();

        }

        //buttons
        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
        if (!buttonBrt.isChecked()) {
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
        // An activated send button keeps its current style.
        if (!buttonSend.isActivated()) {
            buttonSend.setTextColor(mColorSetting.getFgColor());
            buttonSend.setBackgroundResource(0);
        }


        if (color_view!=null) {
            color_view.setBackgroundColor(0);
        }
        buttonHueInc.setBackgroundResource(0);
        // The resource manager draws the named icon tinted with the foreground colour: add icons
        // on the inc buttons and minus icons on the dec buttons.
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON,  mColorSetting.getFgColor());
        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON,  mColorSetting.getFgColor());
        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON,  mColorSetting.getFgColor());
        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON,  mColorSetting.getFgColor());
        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON,  mColorSetting.getFgColor());


    }


    /**
     * Labels the dim and bright radio buttons from controls 252 and 251 of the widget, localized;
     * a missing control leaves the layout's text in place.
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        ControlInfo controlInfo = this.widgetInfo.getControlInfo(252);
        ControlInfo controlInfoB = this.widgetInfo.getControlInfo(251);
        if (controlInfo != null) {
           buttonDim.setText( Localization.localize( controlInfo.getLabel() ));
        }
        if (controlInfoB != null) {
            buttonBrt.setText( Localization.localize( controlInfoB.getLabel() ));
        }
     }



    /**
     * Any value other than exactly "true", null included, turns the switch off with a light grey
     * track.
     */
    private void updateCabinLightSwitch(String value) {

        //Tints the switch track and sets its checked state according to the received value
        Drawable lightSwitchTrackDrawable = lightSwitch.getTrackDrawable();
        final PorterDuffColorFilter filter;

        if ("true".equals(value)) {
            // SRC_IN keeps the track's shape and alpha and replaces its colour.
            filter = new PorterDuffColorFilter(lightSwitchEnabledColor, PorterDuff.Mode.SRC_IN);
            lightSwitch.setChecked(true);

        } else {
            filter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            lightSwitch.setChecked(false);

        }
        lightSwitchTrackDrawable.setColorFilter(filter);
    }

    /**
     * Example: "120.7" parses to 120.7 and intValue truncates it to 120, which moves the slider
     * and recolours at that hue.
     */
    private void updateHueSlider(String value) {

        try {
            // Parses with '.' as decimal separator. A value that fails to parse is
            // logged and changes nothing.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            lgtHue.setProgress(progressValue);
            // A first status of 0 only moves the slider and leaves the gradients as they are;
            // every later value, 0 included, is processed.
            if (!(initialHueSliderValue && progressValue == 0)) {
                processHue(progressValue);
            }
            initialHueSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateSaturationSlider(String value) {

        //Saturation arrives as a fraction; scale it to the seekbar's range
        try {

            // Example: "0.5" parses to 0.5 and becomes 50 on the 0 to 100 scale, matching the
            // position/100 that the saturation controls send.
            progressValue = (int)(NumberFormat.getNumberInstance(Locale.US).parse(value).floatValue()* 100.0f);
            lgtSaturation.setProgress(progressValue);
            if (!(initialSatSliderValue && progressValue == 0)) {
                processSat(progressValue);
                setSwatch();
            }
            initialSatSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateBrightnessSlider(String value) {

        try {

            // Brightness arrives as a whole number on the same scale it is sent on. It is always
            // processed, so even a first value of 0 disables the colour controls.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly "true" checks the dim button and gives it the TbColor text and a tinted checked
     * background; anything else unchecks it and clears the background.
     */
    private void updateDimBtn(String value) {


        if ("true".equals(value)) {
             buttonDim.setChecked(true);
             buttonDim.setTextColor(mColorSetting.getTbColor());
             buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
             // getBackground returns the drawable just set, so the filter tints the checked
             // background with the foreground colour.
             Drawable background = buttonDim.getBackground();
             background.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
         } else {

            buttonDim.setChecked(false);
            buttonDim.setTextColor(mColorSetting.getFgColor());

            buttonDim.setBackgroundResource(0);
        }
    }

    /**
     * Works like updateDimBtn for the bright button, with the lgt_off_checked background.
     */
    private void updateBrightBtn(String value) {


        if ("true".equals(value)) {
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_off_checked);
            Drawable background = buttonBrt.getBackground();
            background.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }

    /**
     * Integer division by 60 picks the segment between two neighbouring pure hues, and the
     * remainder over 60 gives the fraction between them. Example: 90 gives segment 1 and fraction
     * 0.5, halfway from color60 to color120; 360 gives segment 6 and returns color360; values from
     * 420 up fall to black.
     */
    private void findHueColor(int hueVal) {

        try {

            switch (hueVal / 60) {
                case 0:
                    hue_argb = (int)evalColor.evaluate(hueVal/60f,color0,color60);
                    break;
                case 1:
                    hue_argb = (int)evalColor.evaluate((hueVal-60)/60f,color60,color120);
                    break;
                case 2:
                    hue_argb = (int)evalColor.evaluate((hueVal-120)/60f,color120,color180);
                    break;
                case 3:
                    hue_argb = (int)evalColor.evaluate((hueVal-180)/60f,color180,color240);
                    break;
                case 4:
                    hue_argb = (int)evalColor.evaluate((hueVal-240)/60f,color240,color300);
                    break;
                case 5:
                    hue_argb = (int)evalColor.evaluate((hueVal-300)/60f,color300,color360);
                    break;
                case 6:
                    hue_argb = color360;
                    break;
                default:
                    hue_argb = Color.BLACK;
                    break;
            }

        }
        catch(Exception e) {
            String tmp = e.getMessage();
        }

    }

    private void setSwatch() {
        int sat = lgtSaturation.getProgress();
        // Example: sat 50 gives a colour halfway between white and the hue colour at the end of
        // the saturation bar; sat 0 gives white.
        saturationthumb_argb = (int) evalColor.evaluate((float) sat / 100, Color.WHITE, saturationbarend_argb); // sat ranges from 0% to 100%

        huethumb = lgtHue.getSeekBarThumb();
        // MULTIPLY tints all three thumbs with the same colour, so the white parts of a thumb
        // image take exactly this colour.
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        huethumb.setColorFilter(saturationfilter);

        saturationthumb = lgtSaturation.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        saturationthumb.setColorFilter(saturationfilter);

        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        brightnessthumb.setColorFilter(brightnessfilter);
    }


    private void clearBrightnessBtns() {
        //bright button  unchecked
        buttonBrt.setChecked(false);
        buttonBrt.setTextColor(mColorSetting.getFgColor());
        buttonBrt.setBackgroundResource(0);
        //dim button unchecked
        buttonDim.setChecked(false);
        buttonDim.setTextColor(mColorSetting.getFgColor());
        buttonDim.setBackgroundResource(0);
    }

    /**
     * GONE also frees the space the buttons take in the layout, which INVISIBLE would keep.
     */
    public void setBottomButtonsVisibility(boolean isVisible) {
        if (isVisible){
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
     * Rebuilds the saturation bar as a white-to-hue gradient with the same length and corner radii
     * as the hue bar.
     */
    private void updateSatGradient() {
        saturationbarend_argb = hue_argb;
        int[] colors = new int[] { Color.WHITE, saturationbarend_argb };
        LinearGradient lig_sat = new LinearGradient(
                0, 0, barwidth, 0,
                colors, null, Shader.TileMode.CLAMP);

        float[] radii = new float[8];
        for (int i=0; i < 8; i++){
            radii[i]=60;
        }
        RoundRectShape rr_sat = new RoundRectShape(
                radii, null, null);

        ShapeDrawable sd_sat = new ShapeDrawable(rr_sat);
        sd_sat.getPaint().setShader(lig_sat);

        lgtSaturation.setProgressDrawable(sd_sat);
    }




    /**
     * Rebuilds the brightness bar as a black-to-hue gradient; only hue changes reach it.
     */
    private void updateBrtGradient() {
        brightnessbarend_argb = hue_argb;
        int[] colors = new int[] { Color.BLACK, brightnessbarend_argb };
        LinearGradient lig_brt = new LinearGradient(
                0, 0, barwidth, 0,
                colors, null, Shader.TileMode.CLAMP);

        float[] radii = new float[8];
        for (int i=0; i < 8; i++){
            radii[i]=60;
        }
        RoundRectShape rr_brt = new RoundRectShape(
                radii, null, null);

        ShapeDrawable sd_brt = new ShapeDrawable(rr_brt);
        sd_brt.getPaint().setShader(lig_brt);
        lgtBrightness.setProgressDrawable(sd_brt);

    }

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


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.light_switch:

                if (lightSwitch.isChecked() == false) {
                    sendAction(253, String.valueOf(false), ButtonStatus.PRESSED);
                }
                else {
                    sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                }

                break;
            case R.id.lights_dim:

                sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);


                break;
            case R.id.lights_bright:

                sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);

                break;
        }
    }


    //Inc/dec buttons move the slider to the next multiple of the configured step size.

    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        // Step sizes from the configured counts. Example: 12 hue steps give ceil(360/12.0) = 30,
        // and 10 saturation steps give 100/10 = 10. The saturation and brightness counts are ints,
        // so a count of 0 throws ArithmeticException here before any branch runs.
        int hueStep = (int) Math.ceil(maxTempSliderValue/temperatureSteps);
        int satStep = maxBrtSatSliderValue/saturationSteps;
        int brtStep = maxBrtSatSliderValue/luminanceSteps;

        // Dims the pressed button; onTouchReleased and onTouchMove restore full alpha.
        view.setAlpha(0.2f);
        switch (view.getId()) {
            case R.id.send_color:
                // The send button acts on press rather than on click and sends 357 with "true".
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);
                break;
            case R.id.hue_inc:

                // Checks the position before stepping, and a step that would pass the max stops
                // on it.
                if ((currentHueProgressPosition) < lgtHue.getMax()) {
                    // Off-grid positions snap up to the next multiple. Example with step 30: 45
                    // goes to (45/30+1)*30 = 60, while 60 goes to 90; 350 reaches 360 and is then
                    // clamped to the bar's maximum.
                    if (currentHueProgressPosition % hueStep != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / hueStep + 1) * hueStep;
                    } else {
                        currentHueProgressPosition += hueStep;
                    }
                    currentHueProgressPosition = Math.min(currentHueProgressPosition, lgtHue.getMax());


                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);

                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);

                }
                break;
            case R.id.hue_dec:
                // The position never goes below 0: rounding down gives a multiple of at least 0,
                // and an exact multiple above 0 is at least one step.
                if (currentHueProgressPosition > 0) {

                    if (currentHueProgressPosition % hueStep != 0) {
                        // Exact multiples drop by one step. Other values round down to
                        // (position / step) * step.
                        currentHueProgressPosition = (currentHueProgressPosition / hueStep) * hueStep;
                    } else {
                        currentHueProgressPosition -= hueStep;
                    }

                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);

                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);


                }
                break;
            case R.id.sat_inc:
                if (currentSatProgressPosition < lgtSaturation.getMax()) {

                    // Snaps exactly like hue, using the saturation step.
                    if (currentSatProgressPosition % satStep != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / satStep + 1) * satStep;
                    } else {
                        currentSatProgressPosition += satStep;
                    }
                    currentSatProgressPosition = Math.min(currentSatProgressPosition, lgtSaturation.getMax());

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);

                    // Saturation goes out as a fraction, so position 30 is sent as "0.3".
                    sendAction(352, String.valueOf(currentSatProgressPosition / 100f), ButtonStatus.NONE);
                }
                break;
            case R.id.sat_dec:
                if (currentSatProgressPosition > 0) {

                    if (currentSatProgressPosition % satStep != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / satStep) * satStep;
                    } else {
                        currentSatProgressPosition -= satStep;
                    }

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(352, String.valueOf(currentSatProgressPosition / 100f), ButtonStatus.NONE);
                }
                break;
            case R.id.brt_inc:
                // Example with 4 luminance steps and brtStep 25: 60 goes to 75, then 75 goes to
                // 100; a position already at the bar's maximum is not stepped further.
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {

                    if (currentBrtProgressPosition % brtStep != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / brtStep + 1) * brtStep;
                    } else {
                        currentBrtProgressPosition += brtStep;
                    }
                    currentBrtProgressPosition = Math.min(currentBrtProgressPosition, lgtBrightness.getMax());

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);

                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.brt_dec:
                // Stepping down to 0 makes processBrt disable the colour controls, while these
                // brightness buttons stay usable.
                if (currentBrtProgressPosition > 0) {

                    if (currentBrtProgressPosition % brtStep != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / brtStep) * brtStep;
                    } else {
                        currentBrtProgressPosition -= brtStep;
                    }

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
        }
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        // Cancelling stops the repeat from a long press, and the hue counter is reset only for hue
        // buttons so the next hold starts again from 1; alpha is restored in every case.
        if (timer != null) {
            timer.cancel();
            if (view.getId() == R.id.hue_inc || view.getId() == R.id.hue_dec) {
                this.contiuesStepsHue=1;
            }
        }
        view.setAlpha(1f);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {onTouchReleased(view, buttonStatus);}

    /**
     * A move only restores alpha; the press step has already run.
     */
    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {view.setAlpha(1f);}

    /**
     * Every progress change the brightness bar reports is processed and sent on 353, whether or
     * not fromUser is set.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progressValue, boolean fromUser) {

            processBrt(progressValue);
            sendAction(353, String.valueOf(progressValue), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }
    }

    /**
     * Saturation changes update the thumb tint and are sent as a fraction on 352.
     */
    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progressValue, boolean fromUser) {

            processSat(progressValue);

            setSwatch();

            sendAction(352, String.valueOf(progressValue / 100f), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }
    }

    /**
     * Hue changes recolour the gradients and thumbs through processHue and are sent on 98 as the
     * integer position.
     */
    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progressValue, boolean fromUser) {

            processHue(progressValue);

            sendAction(98, String.valueOf(progressValue), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }
    }



    /**
     * Holds the pressed button and reruns its press handling each time the timer fires.
     */
    private class MyTimerTask extends TimerTask {
        View v=null;
        public MyTimerTask(View view) {
            this.v=view;
        }
        public void run() {
            // The step runs on the UI thread, not on the Timer thread.
            LightLayout37PopColor.this.post(new Runnable() {
                @Override
                public void run() {
                    if (v.getId() == R.id.hue_inc || v.getId() == R.id.hue_dec) {
                        // For hue buttons a step runs only while the counter is below 33, after
                        // which the timer keeps firing without effect until release; the other
                        // buttons repeat without limit.
                        if(LightLayout37PopColor.this.getContiuesStepsHue()>=LightLayout37PopColor.getMaxContinuesStepsHue()) {
                        } else {
                            LightLayout37PopColor.this.onTouchPressed(v, ButtonStatus.PRESSED);
                            if (v.getId() == R.id.hue_inc ||v.getId() == R.id.hue_dec) {
                                LightLayout37PopColor.this.addContiuesStepsHue();
                            }
                        }
                    }
                    else {
                        LightLayout37PopColor.this.onTouchPressed(v, ButtonStatus.PRESSED);
                    }
                }
            });
        }
    }

    /**
     * Static access to the hue repeat limit, read by MyTimerTask on each tick.
     */
    public static int getMaxContinuesStepsHue() {
        return MAX_CONTINUES_STEPS_HUE;
    }



}
