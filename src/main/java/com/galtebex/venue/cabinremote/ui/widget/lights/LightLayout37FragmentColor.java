/*
 * Drives a light colour panel with hue, saturation and brightness sliders, plus and minus step
 * buttons, dim and bright choices, a power switch and a send button, and turns each user change
 * into a control id and value passed to the attached ActionMessageSender. Slider and button input
 * goes through processHue, processSat or processBrt, which store the position, redraw the
 * saturation and brightness gradients from the current hue and tint the thumbs, before sendAction
 * forwards the value and marks the preset badge. Status events flow the other way:
 * onControlMessageReceived picks an update method by control id and moves the matching control.
 * setColorSetting and attachWidgetInfo must run before onCreateView, since init reads the colour
 * setting and the widget's control labels. Holding a step button starts a Timer that repeats the
 * same step once a second on the UI thread until release.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.animation.ArgbEvaluator;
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
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the switch and the dim and bright buttons, and as the
 * OnTouchEventsListener for press, release and cancel of the step buttons and the send button.
 */
public class LightLayout37FragmentColor extends BaseFragmentImpl implements View.OnClickListener, OnTouchEventsListener{
    private View color_frag_view;
    private Switch lightSwitch;
    /**
     * Track colour used when the switch reports on; setLCPColors replaces it with the foreground
     * colour.
     */
    private int lightSwitchEnabledColor = Color.BLACK;
    private RadioButton buttonDim;
    private RadioButton buttonBrt;
    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;
    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;
    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;
    private Button buttonSend;
    private TextView tvColour;
    private TextView tvSaturation;
    private TextView tvBrightness;
    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;
    /**
     * Slider length in pixels, read from a dimension resource; every gradient spans 0 to this
     * width, so the colours line up with the thumb on all three bars.
     */
    private float barwidth;
    /**
     * Blends two ARGB colours channel by channel; it gives the hue between two anchor colours and
     * the saturation thumb colour.
     */
    ArgbEvaluator evalColor;
    /**
     * Fully saturated, full-value HSV colours at each 60-degree step, set in init and used both as
     * gradient stops and as the blend ends in findHueColor.
     */
    private int color0;
    private int color60;
    private int color120;
    private int color180;
    private int color240;
    private int color300;
    private int color360;
    /**
     * Colour under the hue thumb, computed by findHueColor and copied into the end of both the
     * saturation and brightness gradients.
     */
    int hue_argb = Color.BLACK;
    int huethumb_argb = Color.BLACK;
    /**
     * End colour of the saturation gradient; updateSatGradient sets it and setSwatch blends
     * towards it, so it must be updated before setSwatch runs.
     */
    int saturationbarend_argb = Color.BLACK;
    int saturationthumb_argb = Color.BLACK;
    int brightnessbarend_argb = Color.BLACK;
    int brightnessthumb_argb = Color.BLACK;
    Drawable huethumb;
    Drawable saturationthumb;
    ColorFilter huefilter;
    ColorFilter saturationfilter;
    Drawable brightnessthumb;
    ColorFilter brightnessfilter;
    private CabinSeekBar lgtHue, lgtSaturation, lgtBrightness;
    /**
     * Step counts read from the data maps in init; onTouchPressed divides the slider range by them
     * to get the button step size.
     */
    private int luminanceSteps;
    private int saturationSteps;
    /**
     * Held as a float so the hue step size can be rounded up with Math.ceil instead of truncated.
     */
    private float temperatureSteps;
    /**
     * True until the first status value for each bar arrives; a first value of 0 moves the bar but
     * skips the redraw.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;
    private boolean isBengLongPressed = false;
    /**
     * Timer for the current long press; onTouchReleased cancels it on release or cancel.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Number of hue steps made by the current long press, starting at 1 and set back to 1 when a
     * hue button is released.
     */
    private int contiuesStepsHue = 1;
    /**
     * Hue range used to size hue steps; saturation and brightness steps are sized against 0 to
     * 100.
     */
    private int maxTempSliderValue = 360;
    private int maxBrtSatSliderValue = 100;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    protected int progressValue;
    /**
     * Last known slider positions; the step buttons compute the next step from these values, not
     * from the bars.
     */
    private int currentHueProgressPosition;
    private int currentSatProgressPosition;
    private int currentBrtProgressPosition;
    /**
     * Static, so one colour setting is shared by every instance of this fragment and the latest
     * setColorSetting call applies to all of them.
     */
    private static ColorSetting mColorSetting;
    private RadioGroup dimBrtChoice;
    private OnTouchEventsState mOnTouchEventsState;
    /** Max continuous steps for increasing or decreasing the hue with a long press.
     * Each step is repeated by the long press timer until this count is reached.
     */
    private static final int MAX_CONTINUES_STEPS_HUE = 33;
    public LightLayout37FragmentColor() {
        Bundle args = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching to the container; the view is stored before init because init
        // looks up controls through color_frag_view.
        color_frag_view = inflater.inflate(R.layout.view_lights_layout37_fragment_color, container, false);
        init(color_frag_view);
        return color_frag_view;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void prepareView(View view) {
        // Hands the desk's main nodes to the base class's app settings display.
        showAppSettings(view, CabinDesk.getInst().getMainNodes());
    }
    /**
     * Finds every control, wires the listeners, builds the hue gradient, applies colours and
     * labels, and finally reads the step counts from the data maps. mColorSetting and widgetInfo
     * are used here without null checks, so both must already be set.
     */
    private void init(View view) {
        //to show lightSwitch and its color according to its state
        lightSwitch = (Switch) color_frag_view.findViewById(R.id.light_switch);
        // The click listener sends the switch state; the checked-change listener below only reads
        // the state and sends nothing.
        lightSwitch.setOnClickListener(this);
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isSwitchChecked = lightSwitch.isChecked();
            }
        });
        // Takes the touch events template and makes this fragment its listener before the send
        // button is attached to it further down.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        tvColour = (TextView) color_frag_view.findViewById(R.id.tvColour);
        tvSaturation = (TextView) color_frag_view.findViewById(R.id.tvSaturation);
        tvBrightness = (TextView) color_frag_view.findViewById(R.id.tvBrightness);

        tvColour.setTextColor(mColorSetting.getFgColor());
        // Background resource 0 removes the layout's background so the labels sit directly on the
        // panel.
        tvColour.setBackgroundResource(0);

        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);

        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);

        buttonHueInc = (ImageButton)color_frag_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton)color_frag_view.findViewById(R.id.hue_dec);
        // The raw touch listener gives one step on press and restores opacity on release, for both
        // buttons of each pair.
        setOnTouchEventsListener(buttonHueInc);
        setOnTouchEventsListener(buttonHueDec);
        // Positions start at 0 until a status event, a slider change or a step button sets them.
        currentHueProgressPosition = 0;

        buttonSatInc = (ImageButton)color_frag_view.findViewById(R.id.sat_inc);
        buttonSatDec = (ImageButton)color_frag_view.findViewById(R.id.sat_dec);
        setOnTouchEventsListener(buttonSatInc);
        setOnTouchEventsListener(buttonSatDec);
        currentSatProgressPosition = 0;

        buttonBrtInc = (ImageButton)color_frag_view.findViewById(R.id.brt_inc);
        buttonBrtDec = (ImageButton)color_frag_view.findViewById(R.id.brt_dec);
        setOnTouchEventsListener(buttonBrtInc);
        setOnTouchEventsListener(buttonBrtDec);
        currentBrtProgressPosition = 0;


        // A long press on any of the six step buttons starts repeating that button's step.
        setOnLongClickListener(buttonHueInc);
        setOnLongClickListener(buttonHueDec);
        setOnLongClickListener(buttonSatInc);
        setOnLongClickListener(buttonSatDec);
        setOnLongClickListener(buttonBrtInc);
        setOnLongClickListener(buttonBrtDec);

        buttonDim = (RadioButton) view.findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);

        buttonBrt = (RadioButton) view.findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);

        //to set onTouch listener  on send button
        buttonSend = (Button) color_frag_view.findViewById(R.id.send_color);
        // The send button is attached through mOnTouchEventsState, not through
        // setOnTouchEventsListener; onTouchPressed has a send_color case that sends control 357.
        mOnTouchEventsState.setOnTouchEventsListener(buttonSend);


        /* **value for lgtHUE slider** */
        lgtHue = (CabinSeekBar) view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400);
        // The tags match the control ids this bar uses in sendAction and onControlMessageReceived:
        // 98 for hue, 352 for saturation, 353 for brightness.
        lgtHue.setTag(98);
        Resources r = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        TypedValue value = new TypedValue();

        //slider width
        r.getValue(R.dimen.lightColorSeekbarLength, value, true);
        // Converts the dimension resource into pixels for this display.
        barwidth = value.getDimension(metrics);
        // Anchor colours at 0, 60, 120, 180, 240, 300 and 360 degrees, each with saturation and
        // value 1.
        color0 = Color.HSVToColor(new float[]{0,1,1});
        color60 = Color.HSVToColor(new float[]{60,1,1});
        color120 = Color.HSVToColor(new float[]{120,1,1});
        color180 = Color.HSVToColor(new float[]{180,1,1});
        color240 = Color.HSVToColor(new float[]{240,1,1});
        color300 = Color.HSVToColor(new float[]{300,1,1});
        color360 = Color.HSVToColor(new float[]{360,1,1});

        int[] colors = new int[]{
                color0,
                color60,
                color120,
                color180,
                color240,
                color300,
                color360
        };
        // With null positions the seven colours are spaced evenly, so each sixth of the bar covers
        // 60 degrees of hue; CLAMP repeats the end colours beyond the bar.
        Shader shader = new LinearGradient(0,0,barwidth,0,colors,null, Shader.TileMode.CLAMP);
        // Eight radii, an x and y pair for each of the four corners, which round both ends of the
        // bar.
        float[] roundedcorners = new float[]{60,60,60,60,60,60,60,60};
        RoundRectShape rRect = new RoundRectShape(roundedcorners, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rRect);
        shapeDrawable.getPaint().setShader(shader);
        lgtHue.setProgressDrawable(shapeDrawable);
        // Created here, before any status event can reach findHueColor or setSwatch.
        evalColor = new ArgbEvaluator();


        //SATURATION   progress bar
        lgtSaturation = (CabinSeekBar) view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400);
        lgtSaturation.setTag(352);
        //BRIGHTNESS progress bar
        lgtBrightness = (CabinSeekBar) view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(353);
        //set LCP colors on init
        setLCPColors();

        //to set widget info on init
        setLCPWidgetInfo();

        // Each loop takes the first item keyed "Steps" from its map; if no item matches, the field
        // keeps 0. A value that is not a number throws out of init.
        for(DataMapType.ItemList.Item item : CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("LUMINANCEMAP").getItemArrayList() ){
            if(item.getKey().equals("Steps")){
                luminanceSteps = Integer.parseInt(item.getValue());
                break;
            }
        }
        for(DataMapType.ItemList.Item item : CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("SATURATIONMAP").getItemArrayList() ){
            if(item.getKey().equals("Steps")){
                saturationSteps = Integer.parseInt(item.getValue());
                break;
            }
        }
        for(DataMapType.ItemList.Item item : CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("WHITETEMPMAP").getItemArrayList() ){
            if(item.getKey().equals("Steps")){
                temperatureSteps = Float.parseFloat(item.getValue());
                break;
            }
        }
    }

    /**
     * Reports DOWN as pressed, UP as released and CANCEL as cancel, and ignores MOVE. Returning
     * false leaves the event unconsumed, so the button's own touch handling still runs and can
     * raise the long click set in setOnLongClickListener.
     */
    public void setOnTouchEventsListener(View view){
        view.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = MotionEventCompat.getActionMasked(motionEvent);
                switch(action){
                    case MotionEvent.ACTION_DOWN:
                        LightLayout37FragmentColor.this.onTouchPressed(view, ButtonStatus.PRESSED);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        LightLayout37FragmentColor.this.onTouchReleased(view, ButtonStatus.RELEASED);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        LightLayout37FragmentColor.this.onTouchCancel(view, ButtonStatus.NONE);
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Only the six step button ids get a long-click listener; any other view passes through the
     * switch unchanged.
     */
    private void setOnLongClickListener(View view){
        switch(view.getId()){
            case R.id.hue_dec:
            case R.id.sat_dec:
            case R.id.brt_dec:
            case R.id.hue_inc:
            case R.id.sat_inc:
            case R.id.brt_inc:
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onLongClickIncDecButtons(v);
                    }
                });
        }
    }
    /**
     * Starts a Timer whose task runs at once and then every 1000 ms, so the first repeat follows
     * right after the step already made on ACTION_DOWN. Each call replaces the timer field.
     * Returning true consumes the long click.
     */
    public boolean onLongClickIncDecButtons(View view) {
        timer = new Timer();
        timerTask = new LightLayout37FragmentColor.MyTimerTask(view);
        timer.schedule(timerTask, 0, 1000);
        isBengLongPressed = true;
        return true;
    }
    /*
    * Counter for contiues steps hue
    *
    * */
    public void addContiuesStepsHue(){
        // Called by the timer task after each repeated hue step.
        contiuesStepsHue++;
    }
    public int getContiuesStepsHue(){
        return contiuesStepsHue;
    }
    /**
     * Forwards the widget, control id, value and status to the sender when one is set; the badge
     * is marked either way.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if(mActionMessageSender != null){
            mActionMessageSender.onReceive(this.widgetInfo, controlId, value, buttonStatus);
        }
        showChangedBadge();
    }
    private void showChangedBadge() {
        // The badge is set only when an instance is returned.
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            presetSourceFragment.setBadge();
        }
    }

    /**
     * Order matters: findHueColor sets hue_argb, the two gradient updates copy it into the bar end
     * colours, and setSwatch then blends from saturationbarend_argb; running setSwatch first would
     * tint the thumbs with the previous hue.
     */
    private void processHue(int progressValue){
        currentHueProgressPosition = progressValue;
        findHueColor(currentHueProgressPosition);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }
    /**
     * Only stores the position; callers call setSwatch themselves when the thumbs must change.
     */
    private void processSat(int progressValue){
        currentSatProgressPosition = progressValue;
    }
    /**
     * At brightness 0 the hue and saturation bars, their step buttons and the send button are
     * disabled and drawn at half opacity, while the brightness controls stay active so the value
     * can be raised again. Any other value enables them all at full opacity.
     */
    private void processBrt(int progressValue){
        currentBrtProgressPosition = progressValue;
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
     * Set by the host; until it is set, sendAction only marks the badge.
     */
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    /**
     * Accepts only widget type "6" with this widget's instance id, then routes by control id: 253
     * switch, 98 hue, 352 saturation, 353 brightness, 251 bright, 252 dim; any other id is
     * ignored. The update methods make no sendAction call of their own.
     */
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // only handle messages for this widget type and instance
        if (!"6".equals(event.response.getWidgetTypeId())
                || widgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        }

        switch (event.response.getControlIdInt()) {
            case 253:
                updateCabinLightSwitch(event.response.getValue());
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
        }
    }
    /**
     * Stores the colour setting in the static field that every instance shares.
     */
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
    }
    /**
     * apply LCP specs to all layout elements
     */
    private void setLCPColors() {
        // lightSwitch is already found when init calls this, so the colour is stored for the next
        // time the switch reports on. Below, a checked dim or bright button keeps the selected
        // styling from updateDimBtn or updateBrightBtn, and only unchecked ones are reset.
        if (lightSwitch != null) {
            lightSwitchEnabledColor = mColorSetting.getFgColor();
        }
        // buttons dimBright
        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(0);
        }
        if (!buttonBrt.isChecked()) {
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
        //buttonSend
        if(!buttonSend.isActivated()){
            buttonSend.setTextColor(mColorSetting.getFgColor());
            buttonSend.setBackgroundResource(0);
        }
        //set LCP color for entire background if view is initialized
        if (color_frag_view != null) {
            color_frag_view.setBackgroundColor(0);
        }
        buttonHueInc.setBackgroundResource(0);
        // The resource manager draws the plus and minus icons tinted with the foreground colour.
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON,mColorSetting.getFgColor());
        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON,mColorSetting.getFgColor());
        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON,mColorSetting.getFgColor());
        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON,mColorSetting.getFgColor());
        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON,mColorSetting.getFgColor());
        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON,mColorSetting.getFgColor());
    }
    /**
     * Must be called before onCreateView; init reads labels from it and onControlMessageReceived
     * compares its instance id.
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }
    /**
     * Labels for control 252 (dim) and 251 (bright) are localised; when a control is missing, the
     * layout's own text stays.
     */
    private void setLCPWidgetInfo(){
        ControlInfo buttonDimCntrl = widgetInfo.getControlInfo(252);
        ControlInfo buttonBrightCntrl = widgetInfo.getControlInfo(251);
        if (buttonDimCntrl != null)
            buttonDim.setText(Localization.localize(buttonDimCntrl.getLabel()));
        if (buttonBrightCntrl != null)
            buttonBrt.setText(Localization.localize(buttonBrightCntrl.getLabel()));
    }
    /**
     * update the light switch state and its track color
     */
    private void updateCabinLightSwitch(String val) {
        // Only the exact string "true" counts as on; SRC_IN keeps the track's shape and replaces
        // its colour with the foreground colour or light grey.
        Drawable switchDrawable = lightSwitch.getTrackDrawable();
        PorterDuffColorFilter colorFilter;
        if ("true".equals(val)) {
            colorFilter = new PorterDuffColorFilter(lightSwitchEnabledColor, PorterDuff.Mode.SRC_IN);
            lightSwitch.setChecked(true);
        } else {
            colorFilter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            lightSwitch.setChecked(false);
        }
        switchDrawable.setColorFilter(colorFilter);
    }
    /**
     * Moves the hue bar to a status value, then redraws unless this is the first value and it is
     * 0. A first "0" only moves the bar, while a later "0" or a first "120" also runs processHue.
     * A value that cannot be parsed is logged and the bar stays as it was.
     */
    private void updateHueSlider(String val) {
        // save current progress value
        try {
            // NumberFormat parses with '.' as decimal separator and stops
            // at the first character it cannot use. intValue drops the fraction, so "12.7" gives
            // 12.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(val).intValue();
            lgtHue.setProgress(progressValue);
            if(!initialHueSliderValue || progressValue != 0) {//do this when value does not equal to 0 or it's not initial.
                processHue(progressValue);
            }
            initialHueSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Status values are fractions, so multiplying by 100 maps them onto the 0 to 100 bar: "0.5"
     * gives 50, and the cast drops any remainder. The same first-zero rule as the hue applies.
     */
    private void updateSaturationSlider(String val) {
        // save current progress value
        try {
            progressValue = (int)(NumberFormat.getNumberInstance(Locale.US).parse(val).floatValue() *100);
            lgtSaturation.setProgress(progressValue);
            if(!initialSatSliderValue || progressValue != 0) {//do this when value does not equal to 0 or it's not initial.
                processSat(progressValue);
                setSwatch();
            }
            initialSatSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * There is no first-value check here, so a 0 at start-up also disables the hue and saturation
     * controls through processBrt.
     */
    private void updateBrightnessSlider(String val) {
        // save current progress value
        try {
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(val).intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * update the dim button selected based on received value
     */
    private void updateDimBtn(String val) {
        // Selected state shows the checked drawable tinted with the foreground colour and text in
        // the tb colour; anything other than "true" clears it to the plain style.
        if ("true".equals(val)) {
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
     * update the bright button selected based on received value
     */
    private void updateBrightBtn(String val) {
        // Same pattern as updateDimBtn, using the lgt_off_checked drawable for the bright button.
        if ("true".equals(val)) {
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
    /*bar gradient colors*/
    private void findHueColor(int progressValue){
        // Splits progress into 60-unit segments and blends between that segment's two anchor
        // colours. For 90: 90 / 60 is 1, the fraction is (90 - 60) / 60 = 0.5, so the colour is
        // halfway from color60 to color120. Progress 360 to 419 gives case 6 and color360, and 420
        // or more gives black.
        try {
            switch (progressValue / 60) {
                case 0:
                    hue_argb = (int) evalColor.evaluate((float) progressValue / 60, color0, color60);
                    break;
                case 1:
                    hue_argb = (int) evalColor.evaluate((float) (progressValue - 60) / 60, color60, color120);
                    break;
                case 2:
                    hue_argb = (int) evalColor.evaluate((float) (progressValue - 120) / 60, color120, color180);
                    break;
                case 3:
                    hue_argb = (int) evalColor.evaluate((float) (progressValue - 180) / 60, color180, color240);
                    break;
                case 4:
                    hue_argb = (int) evalColor.evaluate((float) (progressValue - 240) / 60, color240, color300);
                    break;
                case 5:
                    hue_argb = (int) evalColor.evaluate((float) (progressValue - 300) / 60, color300, color360);
                    break;
                case 6:
                    hue_argb = color360;
                    break;
                default:
                    hue_argb = Color.BLACK;

            }
        } catch (Exception e){
            e.getMessage();
        }
    }
    /**
     * Blends white towards the saturation bar's end colour by saturation / 100 and multiplies all
     * three thumbs by the result. At saturation 50 the thumbs take the colour halfway between
     * white and the current hue; at 0 the filter is white, which under MULTIPLY leaves the thumbs
     * unchanged.
     */
    private void setSwatch(){
        //set the thumb image
        int Satthumbprogress = lgtSaturation.getProgress();
        saturationthumb_argb = (int) evalColor.evaluate(Satthumbprogress / 100f, Color.WHITE, saturationbarend_argb);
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
     * Unchecks both dim and bright and restores their plain text and background.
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
     * The assignment inside the array stores hue_argb in saturationbarend_argb, which setSwatch
     * reads; the bar runs from white at 0 to the current hue at full width.
     */
    private void updateSatGradient(){
        int[] saturationcolors = new int[]{
            Color.WHITE,  saturationbarend_argb= hue_argb
        };
        Shader SATshader = new LinearGradient(0,0,barwidth,0,saturationcolors,null, Shader.TileMode.CLAMP);
        float[] satroundedcorners = new float[]{60,60,60,60,60,60,60,60};
        RoundRectShape satrRect = new RoundRectShape(satroundedcorners, null, null);
        ShapeDrawable satshapeDrawable = new ShapeDrawable(satrRect);
        satshapeDrawable.getPaint().setShader(SATshader);
        lgtSaturation.setProgressDrawable(satshapeDrawable);
    }
    /**
     * Shows, or removes with GONE so they take no layout space, the dim, bright and send buttons
     * together.
     */
    public void setBottomButtonsVisibility(boolean flag){
        if(flag){
            buttonBrt.setVisibility(View.VISIBLE);
            buttonDim.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.VISIBLE);
        }else{
            buttonBrt.setVisibility(View.GONE);
            buttonDim.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
        }

    }

    /**
     * The brightness bar runs from black to the current hue, which is also stored in
     * brightnessbarend_argb.
     */
    private void updateBrtGradient(){
        int[] brightnesscolors = new int[]{
            Color.BLACK, brightnessbarend_argb = hue_argb
        };
        Shader BRTshader = new LinearGradient(0,0,barwidth,0,brightnesscolors,null, Shader.TileMode.CLAMP);
        float[] satroundedcorners = new float[]{60,60,60,60,60,60,60,60};
        RoundRectShape satrRect = new RoundRectShape(satroundedcorners, null, null);
        ShapeDrawable satshapeDrawable = new ShapeDrawable(satrRect);
        satshapeDrawable.getPaint().setShader(BRTshader);
        lgtBrightness.setProgressDrawable(satshapeDrawable);
    }
    /**
     * Enables the three bars and the dim and bright buttons; the step buttons, the switch and the
     * send button are left as they are.
     */
    private void enableControls(){
        lgtHue.setEnabled(true);
        lgtSaturation.setEnabled(true);
        lgtBrightness.setEnabled(true);
        buttonDim.setEnabled(true);
        buttonBrt.setEnabled(true);
    }
    /**
     * Disables the same five controls that enableControls enables.
     */
    private void disableControls(){
        lgtHue.setEnabled(false);
        lgtSaturation.setEnabled(false);
        lgtBrightness.setEnabled(false);
        buttonDim.setEnabled(false);
        buttonBrt.setEnabled(false);
    }
    /* **sends the action for the clicked switch or brightness button** */
     @Override
    public void onClick(View v){
         // Bright and dim always send "true", since each only selects its mode. For the switch,
         // the checked state has already flipped when the click listener runs, so the value sent
         // is the new state.
         switch (v.getId()) {
             case R.id.lights_bright:
                 sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);
                 break;
             case R.id.lights_dim:
                 sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);
                 break;
             case R.id.light_switch:
                 if (!lightSwitch.isChecked()) {
                     sendAction(253, String.valueOf(false), ButtonStatus.PRESSED);
                 } else {
                     sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                 }
                 break;
         }
    }
     /*
    * TouchListener Methods
    * */
    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        // Hue steps use ceil(360 / temperatureSteps), so 12 steps give 30 and 7 steps give 52,
        // rounded up from 51.43. Saturation and brightness use integer division of 100, so 3 steps
        // give 33.
        final int tempStepSize = (int)Math.ceil(maxTempSliderValue / temperatureSteps);
        final int satStepSize = maxBrtSatSliderValue / saturationSteps;
        final int lumiStepSize = maxBrtSatSliderValue / luminanceSteps;

        // Pressed feedback that onTouchReleased undoes; timer repeats call this again, so the
        // button stays faded while held.
        view.setAlpha(.2f);
        switch (view.getId()) {
            case R.id.hue_inc:
                if (currentHueProgressPosition < lgtHue.getMax()) {
                    // An off-grid position snaps up to the next multiple of the step, an on-grid
                    // one moves a whole step, and the result is capped at the bar maximum. With a
                    // step of 30, 45 goes to 60 and 60 goes to 90.
                    if(currentHueProgressPosition % tempStepSize != 0){
                        currentHueProgressPosition = (currentHueProgressPosition/tempStepSize + 1) * tempStepSize;
                    }else {
                        currentHueProgressPosition = (currentHueProgressPosition + tempStepSize);
                    }
                    currentHueProgressPosition = Math.min(currentHueProgressPosition, lgtHue.getMax());
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.hue_dec:
                if (currentHueProgressPosition > 0) {
                    // Going down, an off-grid position snaps to the lower multiple and an on-grid
                    // one drops a whole step, so 45 and 60 both go to 30; since the position is
                    // above 0, either result is at least 0.
                    if(currentHueProgressPosition % tempStepSize != 0){
                        currentHueProgressPosition = (currentHueProgressPosition/tempStepSize) * tempStepSize;
                    }else {
                        currentHueProgressPosition = (currentHueProgressPosition - tempStepSize);
                    }
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.sat_inc:
                if (currentSatProgressPosition < lgtSaturation.getMax()) {
                    if(currentSatProgressPosition % satStepSize != 0){
                        currentSatProgressPosition = (currentSatProgressPosition/satStepSize + 1) * satStepSize;
                    }else {
                        currentSatProgressPosition = (currentSatProgressPosition + satStepSize);
                    }
                    currentSatProgressPosition = Math.min(currentSatProgressPosition, lgtSaturation.getMax());
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);

                    // Saturation is sent as a fraction, so position 33 goes out as "0.33", the
                    // same form updateSaturationSlider reads back.
                    sendAction(352, String.valueOf((float)currentSatProgressPosition/100), ButtonStatus.NONE);
                }
                break;
            case R.id.sat_dec:
                if (currentSatProgressPosition > 0) {
                    if(currentSatProgressPosition % satStepSize != 0){
                        currentSatProgressPosition = (currentSatProgressPosition/satStepSize) * satStepSize;
                    }else {
                        currentSatProgressPosition = (currentSatProgressPosition - satStepSize);
                    }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(352, String.valueOf((float)currentSatProgressPosition/100), ButtonStatus.NONE);
                }
                break;
            case R.id.brt_inc:
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    if(currentBrtProgressPosition % lumiStepSize != 0){
                        currentBrtProgressPosition = (currentBrtProgressPosition/lumiStepSize + 1) * lumiStepSize;
                    }else {
                        currentBrtProgressPosition = (currentBrtProgressPosition + lumiStepSize);
                    }
                    currentBrtProgressPosition = Math.min(currentBrtProgressPosition, lgtBrightness.getMax());
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    // processBrt disables the hue and saturation controls once this reaches 0 and
                    // enables them again above it.
                    processBrt(currentBrtProgressPosition);

                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.brt_dec:
                if (currentBrtProgressPosition > 0) {
                    if(currentBrtProgressPosition % lumiStepSize != 0){
                        currentBrtProgressPosition = (currentBrtProgressPosition/lumiStepSize) * lumiStepSize;
                    }else {
                        currentBrtProgressPosition = (currentBrtProgressPosition - lumiStepSize);
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.send_color:
                // The send button sends control 357 with "true" on each press.
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);
                break;
        }
    }

    /**
     * Cancelling the Timer ends it for good, so onLongClickIncDecButtons makes a new one for the
     * next long press. The hue counter is reset only when a timer has existed.
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        if (timer != null) {
            timer.cancel();
            if(view.getId() == R.id.hue_inc || view.getId() == R.id.hue_dec){
                contiuesStepsHue = 1;
            }
        }
        view.setAlpha(1f);
    }

    /**
     * A cancelled touch is handled like a release: the timer stops and the opacity comes back.
     */
    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        onTouchReleased(view, buttonStatus);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1f);
    }


    /**
     * Repeats one button's press each time the Timer fires. Hue buttons stop stepping once the
     * counter reaches MAX_CONTINUES_STEPS_HUE, so with the counter starting at 1 a long press adds
     * at most 32 timer steps; saturation and brightness keep firing until release, but the bounds
     * checks in onTouchPressed stop them at either end of the bar.
     */
    private class MyTimerTask extends TimerTask {
        View view;
        public MyTimerTask(View view) {
            this.view = view;
        }
        //      repeats the step of the held button
        @Override
        public void run() {
            /**
             * Counter for contiues steps hue.
             * When the count reaches max continues steps hue, the hue stops changing until the user releases the button.
             * */
            // The step runs on the UI thread, not on the Timer thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if(view.getId() == R.id.hue_inc || view.getId() == R.id.hue_dec) {
                        if (getContiuesStepsHue() < getMaxContinuesStepsHue()) {
                            onTouchPressed(view, ButtonStatus.PRESSED);
                            if(view.getId() == R.id.hue_inc || view.getId() == R.id.hue_dec){
                                addContiuesStepsHue();
                            }
                        }
                    }else{
                        onTouchPressed(view, ButtonStatus.PRESSED);
                    }
                }
            });
        }
    }
    /**
     * Each reported progress change stores the saturation, retints the thumbs and sends progress /
     * 100 as control 352, whatever fromUser says.
     */
    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister{
        @Override
        public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress, boolean fromUser) {
                processSat(progress);
                setSwatch();
                sendAction(352, String.valueOf((float)progress/100), ButtonStatus.NONE);
        }
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }
    }
    /**
     * processHue already retints the thumbs, so only the send of the raw progress as control 98
     * follows.
     */
    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister{
        @Override
        public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress, final boolean fromUser) {
                processHue(progress);
                sendAction(98, String.valueOf(progress), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }
    }
    /**
     * Stores the brightness, which may enable or disable the other controls, and sends the raw
     * progress as control 353.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister{
        @Override
        public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress, boolean fromUser) {

                processBrt(progress);
                sendAction(353, String.valueOf(progress), ButtonStatus.NONE);
        }
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }
    }


    /**
     * Read by the timer task to limit long-press hue steps.
     */
    public static int getMaxContinuesStepsHue(){
        return MAX_CONTINUES_STEPS_HUE;
    }

}
