/*
 * A pop-up panel for picking a light's colour with three sliders: hue in degrees, saturation as a
 * two-decimal fraction and brightness in slider units. Each slider has plus/minus buttons that
 * step once on touch-down and repeat every 200 ms while long-pressed. A change from a slider or
 * button goes through processHue, processSat or processBrt into the shared current*Position
 * fields, repaints the thumbs and preview in setSwatch, and is sent with sendAction as control 98,
 * 352 or 353. Hue drives the other two bars, because its colour becomes the end of their
 * gradients. attachWidgetInfo must run before onControlMessageReceived, which feeds incoming
 * status values back into the same sliders.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LightLayout76ColorScreenPop extends RelativeLayout implements OnTouchEventsListener {

    /**
     * Touch-state template fetched in init, with this panel registered as its listener.
     */
    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Replaced by each long press on a plus/minus button and cancelled on release or cancel; after
     * a cancel the field still holds the stopped Timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Holds the last parsed status value; both updateHueSlider and updateBrightnessSlider write
     * it, and the hue bar listener uses its own local of the same name.
     */
    protected int progressValue;

    /**
     * Static, so the setting most recently passed to any instance is the one every instance reads.
     */
    private static ColorSetting mColorSetting;

    private View color_view;

    private ImageView colorSwatch;

    ArgbEvaluator evalColor;
    ColorFilter huefilter,saturationfilter,brightnessfilter;
    Drawable huethumb,saturationthumb,brightnessthumb;

    private CabinSeekBar lgtHue;
    private CabinSeekBar lgtSaturation;
    private CabinSeekBar lgtBrightness;

    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;
    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;
    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;

    private boolean isBengLongPressed = false;
    private int contiuesStepsHue = 1;
    private static final int MAX_CONTINUES_STEPS_HUE = 33;

    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;

    private TextView colorTitle;
    private TextView saturationTitle;
    private TextView brightnessTitle;

    /**
     * Opaque colour for the current hue, recomputed by findHueColor; it tints the hue thumb and
     * becomes the end colour of the saturation and brightness bars.
     */
    int hue_argb = 0xFF000000;
    int huethumb_argb = 0xFF000000;
    private int color0,color60,color120,color180,color240,color300,color360;
    private float barwidth;

    int saturationbarend_argb = 0xFF000000;
    int saturationthumb_argb = 0xFF000000;

    int brightnessbarend_argb = 0xFF000000;
    int brightnessthumb_argb = 0xFF000000;

    /**
     * Hue in whole degrees; the plus/minus buttons keep it between 0 and 360.
     */
    private int currentHueProgressPosition;
    /**
     * Saturation as a fraction rounded to two decimals; its slider shows it times 100, so 0.35
     * sits at progress 35.
     */
    private double currentSatProgressPosition;
    /**
     * Brightness in slider units, kept by the buttons between 0 and the brightness bar's max.
     */
    private int currentBrtProgressPosition;

    /**
     * Filled from the SATURATIONMAP and LUMINANCEMAP config in init; a field stays 0 if its key is
     * absent.
     */
    private double saturationMax,saturationMin;
    private int saturationSteps;

    private int colorBrightnessMax,colorBrightnessMin;
    private int luminanceSteps;
    private float temperatureSteps;

    /**
     * Cleared after the first status value reaches updateHueSlider.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;

    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;

    private int maxTempSliderValue = 360;
    private int maxBrtSatSliderValue = 100;

    public LightLayout76ColorScreenPop(Context context) {
        super(context);
        init(null);
    }

    public LightLayout76ColorScreenPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout76ColorScreenPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflating with this panel as root attaches the layout to the panel and returns the
        // panel, so color_view is this view and every lookup below searches the inflated children.
        color_view = inflate(getContext(), R.layout.view_lights_layout76_color_screen, this);  // inflate the layout
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        colorTitle = (TextView) color_view.findViewById(R.id.light_layout76_color_title);
        saturationTitle = (TextView) color_view.findViewById(R.id.light_layout76_saturation_title);
        brightnessTitle = (TextView) color_view.findViewById(R.id.light_layout76_brightness_title);

        buttonHueInc = (ImageButton) color_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) color_view.findViewById(R.id.hue_dec);
        // The same buttons also get long-click listeners below; the touch listener leaves events
        // unconsumed so both can work together.
        setOnTouchEventsListener(buttonHueInc);
        setOnTouchEventsListener(buttonHueDec);
        currentHueProgressPosition = 0;

        buttonSatInc = (ImageButton) color_view.findViewById(R.id.sat_inc);
        buttonSatDec = (ImageButton) color_view.findViewById(R.id.sat_dec);
        setOnTouchEventsListener(buttonSatDec);
        setOnTouchEventsListener(buttonSatInc);
        currentSatProgressPosition = 0;

        buttonBrtInc = (ImageButton) color_view.findViewById(R.id.brt_inc);
        buttonBrtDec = (ImageButton) color_view.findViewById(R.id.brt_dec);
        setOnTouchEventsListener(buttonBrtInc);
        setOnTouchEventsListener(buttonBrtDec);

        setOnLongClickListener(buttonHueInc);
        setOnLongClickListener(buttonHueDec);
        setOnLongClickListener(buttonSatInc);
        setOnLongClickListener(buttonSatDec);
        setOnLongClickListener(buttonBrtInc);
        setOnLongClickListener(buttonBrtDec);
        currentBrtProgressPosition = 0;

        // Set up the dynamic seekbar for hue
        lgtHue = (CabinSeekBar) color_view.findViewById(R.id.seekbar_hue);
        // Each bar's tag matches the control id it sends and receives: 98 hue, 352 saturation, 353
        // brightness.
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400);
        lgtHue.setTag(98);

        Resources resources = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        TypedValue value = new TypedValue();
        resources.getValue(R.dimen.lightColorSeekbarLength, value, true);
        // Gradients are built in pixels over exactly this length so colour positions line up with
        // the bar.
        barwidth = value.getDimension(metrics);

        // Seven fully saturated stops 60 degrees apart; 0 and 360 give the same red, so both ends
        // of the bar match.
        color0   = Color.HSVToColor(new float[]{0, 1, 1});;
        color60  = Color.HSVToColor(new float[]{60, 1, 1});
        color120 = Color.HSVToColor(new float[]{120, 1, 1});
        color180 = Color.HSVToColor(new float[]{180, 1, 1});;
        color240 = Color.HSVToColor(new float[]{240, 1, 1});
        color300 = Color.HSVToColor(new float[]{300, 1, 1});
        color360 = Color.HSVToColor(new float[]{360, 1, 1});

        int[] hue_gradient = new int[] {color0, color60, color120, color180, color240, color300, color360};
        // With null positions the stops spread evenly, so each 60 degree segment fills one sixth
        // of barwidth, the same segments findHueColor blends; CLAMP repeats the end colour past
        // barwidth.
        LinearGradient shader = new LinearGradient(0, 0, barwidth, 0, hue_gradient, null, Shader.TileMode.CLAMP );
        // The eight radii are x/y pairs for the four corners, 60 px each.
        ShapeDrawable clip = new ShapeDrawable(new RoundRectShape(new float[] {60,60,60,60,60, 60, 60, 60},null,null)); // for rounded corners on the progress bar
        clip.getPaint().setShader(shader);
        lgtHue.setProgressDrawable(clip);

        // Shared by findHueColor and setSwatch to blend between two colours.
        evalColor = new ArgbEvaluator();

        // Setup the dynamic seekbar for saturation
        lgtSaturation = (CabinSeekBar) color_view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400);
        lgtSaturation.setTag(352);

        // Setup the dynamic seekbar for brightness
        lgtBrightness = (CabinSeekBar) color_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(353);

        // set up the preview swatch
        colorSwatch = (ImageView) color_view.findViewById(R.id.light_layout76_colorPreview);

        // Runs before the config maps are read and needs only the bars and swatch found above; hue
        // 0 makes both the saturation and brightness bars end in red.
        processHue(0);
        setSwatch();

        // Keys not listed leave their field at 0, and Integer.parseInt throws
        // NumberFormatException on a non-integer such as "2.5". Later step sizes divide by
        // luminanceSteps, so the map must give a non-zero Steps.
        DataMapInfo lumDataMap = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("LUMINANCEMAP");  // get the luminance map from config
        ArrayList<DataMapType.ItemList.Item> items = lumDataMap.getItemArrayList();
        for(DataMapType.ItemList.Item item : items ) {
            if( item.getKey().equals("Steps")) {
                luminanceSteps = Integer.parseInt(item.getValue());
            }
            if( item.getKey().equals("Max")) {
                colorBrightnessMax = Integer.parseInt(item.getValue());
            }
            if( item.getKey().equals("Min")) {
                colorBrightnessMin = Integer.parseInt(item.getValue());
            }
        }

        // saturationMax is a double but is parsed as an integer, so "1" is accepted and "0.8"
        // throws.
        DataMapInfo satDataMap = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("SATURATIONMAP");  // get the saturation map from config
        items = satDataMap.getItemArrayList();
        for(DataMapType.ItemList.Item item : items ) {
            if( item.getKey().equals("Steps")) {
                saturationSteps = Integer.parseInt(item.getValue());
            }
            if( item.getKey().equals("Max")) {
                saturationMax = Integer.parseInt(item.getValue());
            }
            if( item.getKey().equals("Min")) {
                saturationMin = Integer.parseInt(item.getValue());
            }
        }

        DataMapInfo temperatureDataMap = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("WHITETEMPMAP");  // get the white temperature map from config
        items = temperatureDataMap.getItemArrayList();
        // Only the first "Steps" entry is used because of the break.
        for(DataMapType.ItemList.Item item : items ) {
            if( item.getKey().equals("Steps")) {
                temperatureSteps = Float.parseFloat((item.getValue()));
                break;
            }
        }
    }

    public void setOnTouchEventsListener(View view) {
        view.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN makes one immediate step, UP ends it and CANCEL takes the cancel path; MOVE
                // and other actions call nothing here.
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchPressed(v, ButtonStatus.PRESSED);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        onTouchCancel(v, ButtonStatus.NONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        onTouchReleased(v, ButtonStatus.RELEASED);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own handling,
                // including long-click detection, still runs.
                return false;
            }
        });
    }

    /**
     * Only the six plus/minus ids get a long-click listener; any other view is left unchanged.
     */
    private void setOnLongClickListener(View view) {

        switch (view.getId()) {
            case (R.id.hue_inc):
            case (R.id.hue_dec):
            case (R.id.sat_inc):
            case (R.id.sat_dec):
            case (R.id.brt_inc):
            case (R.id.brt_dec): {
                view.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return onLongClickIncDecButtons(v);
                    }

                });
                break;
            }
        }
    }

    public boolean onLongClickIncDecButtons(View v) {
        // Delay 0 and period 200 ms, so the first repeat fires at once, on top of the step already
        // made on touch-down.
        timer = new Timer();
        timerTask = new MyTimerTask(v);
        timer.schedule(timerTask, 0, 200);
        isBengLongPressed = true;
        // Returning true consumes the long click.
        return true;
    }

    /**
     * The changed badge is shown even when no sender is attached.
     */
    private void sendAction(Integer controlId, String controlValue, ButtonStatus status) {

        if( null != mActionMessageSender ) {
            mActionMessageSender.onReceive(widgetInfo, Integer.valueOf(controlId), controlValue, status);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {

        // getInst can return null, so the badge is set only when a preset source fragment exists.
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if( presetSourceFragment != null ) {

            presetSourceFragment.setBadge();
        }
    }

    /**
     * run() is called on the java.util.Timer thread and posts the step to the UI thread.
     */
    private class MyTimerTask extends TimerTask {

        View v;

        public MyTimerTask(View v) {
            this.v = v;
        }

        public void run() {
            // The step runs on the UI thread, not on the Timer thread.
            v.post(new Runnable() {
                @Override
                public void run() {
                    if( (v.getId() != R.id.hue_inc) && (currentHueProgressPosition < 360) ) {
                        onTouchPressed(v, ButtonStatus.PRESSED);
                    }
                    else if( (v.getId() !=R.id.hue_dec) && (currentHueProgressPosition > 0) ) {
                        onTouchPressed(v, ButtonStatus.PRESSED);
                    }
                }
            });
        }
    }

    public View getColor_view() {
        return color_view;
    }

    /**
     * findHueColor must run first, because the gradient builders and setSwatch read hue_argb.
     */
    private void processHue(int h) {

        currentHueProgressPosition = h;
        findHueColor(h);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }

    /**
     * Stores the value only; callers repaint with setSwatch themselves.
     */
    private void processSat(double s) {

        currentSatProgressPosition = s;
    }

    private void processBrt(int b) {

        currentBrtProgressPosition = b;
    }

    public void setControlMessageSender( ActionMessageSender actionMessageSender ) {

        mActionMessageSender = actionMessageSender;
    }

    public void onControlMessageReceived( ReceivedStatusEvent statusEvent ) {

        // Only widget type "6" with this panel's instance id is handled. widgetInfo is read here,
        // so attachWidgetInfo must have been called before any status arrives.
        if( "6".equals(statusEvent.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt() ) {
            switch (statusEvent.response.getControlIdInt()) {

                case 98:
                    updateHueSlider( statusEvent.response.getValue() );
                    break;

                case 352:
                    updateSaturationSlider( statusEvent.response.getValue() );
                    break;

                case 353:
                    updateBrightnessSlider( statusEvent.response.getValue() );
                    break;
                default:
                    break;
            }
        }
    }

    public void setColorSetting( ColorSetting colorSetting, ViewLocation viewLocation ) {

        // The setting is stored in the static field, so it applies to every instance.
        mColorSetting = colorSetting;

        if( null != color_view ) {
            // color_view is this panel, so the panel itself becomes transparent.
            color_view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        colorTitle.setTextColor(mColorSetting.getFgColor());
        saturationTitle.setTextColor(mColorSetting.getFgColor());
        brightnessTitle.setTextColor(mColorSetting.getFgColor());

        // Clearing the background leaves only the icon, tinted with the foreground colour.
        buttonHueInc.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
    }

    public void attachWidgetInfo( WidgetInfo widgetInfo ) {

        this.widgetInfo = widgetInfo;
        // widgetInfo must carry control info for 98, 352 and 353, matching the bar tags.
        colorTitle.setText(this.widgetInfo.getControlInfo(98).getLabel());
        saturationTitle.setText(this.widgetInfo.getControlInfo(352).getLabel());
        brightnessTitle.setText(this.widgetInfo.getControlInfo(353).getLabel());
    }

    private void updateHueSlider(String value) {

        try {
            // NumberFormat uses '.' as decimal separator, whatever the device locale.
            // intValue() truncates any fraction.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();

            lgtHue.setProgress(progressValue);
            // Only the first parsed status can skip here; any later 0 runs processHue and turns
            // the hue red.
            if(initialHueSliderValue && (progressValue == 0)) {
                 // the first zero value leaves the hue untouched
            } else {
                processHue(progressValue);
            }
            initialHueSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateSaturationSlider(String value) {

        // Double.parseDouble does not depend on locale, and a malformed value throws
        // NumberFormatException out of this method because nothing here catches it.
        processSat(Double.parseDouble(value));
        // For example "0.35" gives progress 35.
        lgtSaturation.setProgress((int)((  (Double.parseDouble(value)) * 100)));
        setSwatch();
    }

    private void updateBrightnessSlider(String value) {

        try {
            // Parsed the same way as hue, so "80.9" gives 80; unlike hue, a first 0 is applied.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();

            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);
            setSwatch();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * hue/60 picks a 60 degree segment and the remainder over 60 gives the blend fraction. For
     * example 90 falls in segment 1 with fraction (90-60)/60 = 0.5, halfway between color60 and
     * color120. Any hue from 360 to 419 gives color360, and 420 or above gives opaque black.
     */
    private void findHueColor(int hue) {
        try {
            switch(hue/60) {
                case 0: hue_argb = (Integer)evalColor.evaluate(  (float)hue/60,   color0,   color60); break;
                case 1: hue_argb = (Integer)evalColor.evaluate(  (float)(hue-60)/60, color60, color120); break;
                case 2: hue_argb = (Integer)evalColor.evaluate(  (float)(hue-120)/60, color120, color180); break;
                case 3: hue_argb = (Integer)evalColor.evaluate(  (float)(hue-180)/60, color180, color240); break;
                case 4: hue_argb = (Integer)evalColor.evaluate(  (float)(hue-240)/60, color240, color300); break;
                case 5: hue_argb = (Integer)evalColor.evaluate(  (float)(hue-300)/60, color300, color360); break;
                case 6: hue_argb = color360; break;
                default: hue_argb = 0xff000000; break;
            }
        } catch( Exception e ) {
            e.getMessage();
        }

    }

    /**
     * The thumb colours come from the bars' current progress, not from the current*Position
     * fields, so callers set progress before calling this.
     */
    private void setSwatch() {

        huethumb = lgtHue.getSeekBarThumb();
        // MULTIPLY multiplies the thumb's pixels by the colour, so white parts of the thumb take
        // exactly hue_argb.
        huefilter = new PorterDuffColorFilter(hue_argb, PorterDuff.Mode.MULTIPLY);
        huethumb.setColorFilter((PorterDuffColorFilter) huefilter);

        // Progress 50 with a red hue gives a colour halfway from white to red.
        saturationthumb_argb = (Integer)evalColor.evaluate((float) lgtSaturation.getProgress() / 100, 0xFFFFFFFF, saturationbarend_argb);
        saturationthumb = lgtSaturation.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        saturationthumb.setColorFilter((PorterDuffColorFilter) saturationfilter);

        // Progress 0 gives black and 100 gives the hue colour.
        brightnessthumb_argb = (Integer)evalColor.evaluate((float)lgtBrightness.getProgress() / 100, 0xFF000000, brightnessbarend_argb);
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessfilter = new PorterDuffColorFilter(brightnessthumb_argb, PorterDuff.Mode.MULTIPLY);
        brightnessthumb.setColorFilter((PorterDuffColorFilter) brightnessfilter);

        // The preview uses the saturation thumb colour, so brightness changes do not alter the
        // preview.
        colorSwatch.setBackgroundColor(saturationthumb_argb);

        return;
    }

    /**
     * Rebuilt on every hue change through processHue, running from white to the hue colour across
     * the bar.
     */
    private void updateSatGradient() {

        saturationbarend_argb = hue_argb;
        int[] sat_gradient = new int[] {0xFFFFFFFF, saturationbarend_argb};

        LinearGradient shader = new LinearGradient(0, 0, barwidth, 0, sat_gradient, null, Shader.TileMode.CLAMP );
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[] {60,60,60,60,60, 60, 60, 60},null,null));
        shape.getPaint().setShader(shader);
        lgtSaturation.setProgressDrawable(shape);
    }

    /**
     * Same as the saturation bar, but running from black to the hue colour.
     */
    private void updateBrtGradient() {

        brightnessbarend_argb = hue_argb;
        int[] brt_gradient = new int[] {0xFF000000, brightnessbarend_argb};

        LinearGradient shader = new LinearGradient(0, 0, barwidth, 0, brt_gradient, null, Shader.TileMode.CLAMP );
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[] {60,60,60,60,60, 60, 60, 60},null,null));
        shape.getPaint().setShader(shader);
        lgtBrightness.setProgressDrawable(shape);
    }

    private class huebarListener implements  CabinSeekBar.OnCabinSeekBarChangeLister  {

        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

            // Hue is sent as the raw progress in degrees, without the step snapping the other two
            // bars use.
            int progressValue = progress;
            processHue(progressValue);
            setSwatch();

            sendAction(98, String.valueOf(progressValue), ButtonStatus.NONE);
        }

        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

            // snap the slider position (percent) to the nearest saturation step
            double sliderStepSize = saturationMax / (double) saturationSteps;
            // With saturationMax 1 and 20 steps the step is 0.05, so progress 37 gives 0.37/0.05 =
            // 7.4, rounded to 7, giving 0.35; setScale trims float noise to two decimals.
            double d_progressValue = (double) BigDecimal.valueOf(Math.round(progress / 100.0 / sliderStepSize) * sliderStepSize)
                    .setScale(2, RoundingMode.HALF_UP)
                    .doubleValue();
            currentSatProgressPosition = d_progressValue;
            processSat( currentSatProgressPosition );
            setSwatch();
            Log.i("ADCC", String.valueOf(d_progressValue));
            sendAction(352, String.valueOf(d_progressValue), ButtonStatus.NONE);
        }

        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

            // colorBrightnessMax / luminanceSteps is integer division before becoming a float, so
            // Max 100 with 30 steps gives 3, not 3.33. With 20 steps the step is 5, and progress
            // 37 gives 37/5 = 7.4, rounded to 7, giving 35.
            float iStep = colorBrightnessMax / luminanceSteps;
            int progressValue = (int) (Math.round(progress / iStep) * iStep);

            currentBrtProgressPosition = progressValue;
            processBrt(currentBrtProgressPosition);
            setSwatch();
            sendAction(353, String.valueOf(progressValue), ButtonStatus.NONE);
        }

        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {

        double value;
        double sliderStepSize;

        float temperatureStepSize = (float)maxTempSliderValue / temperatureSteps;
        temperatureStepSize = (float) Math.ceil(temperatureStepSize);

        // saturation moves in fractional steps
        sliderStepSize = (double) (saturationMax / (double) saturationSteps);
        // Same integer division as the brightness bar listener, so each button press moves
        // brightness by this whole number.
        int brtstep = colorBrightnessMax / luminanceSteps;

        // Dimmed as press feedback; onTouchReleased and onTouchMove restore full opacity.
        v.setAlpha((float) .2);
        switch (v.getId()) {
            case R.id.hue_inc:
                // Hue buttons move one degree per step, and the guards keep it within 0 to 360.
                if( currentHueProgressPosition < 360 ) {
                    currentHueProgressPosition++;
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.hue_dec:
                if( currentHueProgressPosition > 0 ) {
                    currentHueProgressPosition--;
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.sat_inc:
                // For example 0.1 + 0.05 gives 0.15000000000000002, which rounds to 0.15; with max
                // 1, 0.95 + 0.05 is capped at 1.0.
                if( currentSatProgressPosition < (saturationMax)) {
                    // The guard is checked before the step is added, and the result stops at
                    // saturationMax.
                    currentSatProgressPosition = Math.min(currentSatProgressPosition + sliderStepSize, saturationMax);
                    value = currentSatProgressPosition;
                    currentSatProgressPosition = (double) BigDecimal.valueOf(value)
                            .setScale(2, RoundingMode.HALF_UP)
                            .doubleValue();
                    // The bar shows the fraction as a percentage, and it is set before setSwatch
                    // reads it.
                    lgtSaturation.setProgress((int) ((  (currentSatProgressPosition) * 100)));
                    processSat(currentSatProgressPosition);
                    setSwatch();
                    Log.i("ADCC plus", String.valueOf(currentSatProgressPosition));
                    sendAction(352, String.valueOf(currentSatProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.sat_dec:
                if( currentSatProgressPosition > 0 ) {
                    // The guard is checked before the step is subtracted, and the result stops at
                    // 0.
                    currentSatProgressPosition = Math.max(currentSatProgressPosition - sliderStepSize, 0);
                    value = currentSatProgressPosition;
                    currentSatProgressPosition = (double) BigDecimal.valueOf(value)
                            .setScale(2, RoundingMode.HALF_UP)
                            .doubleValue();
                    lgtSaturation.setProgress((int)((  (currentSatProgressPosition) * 100)));
                    processSat(currentSatProgressPosition);
                    setSwatch();
                    Log.i("ADCC min", String.valueOf(currentSatProgressPosition));
                    sendAction(352, String.valueOf(currentSatProgressPosition), ButtonStatus.NONE);
                }
                break;


            case R.id.brt_inc:
                // With step 5 and max 100, 98 becomes min(103, 100) = 100.
                if( currentBrtProgressPosition < lgtBrightness.getMax() ) {
                    currentBrtProgressPosition = Math.min(currentBrtProgressPosition + brtstep, lgtBrightness.getMax());
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    setSwatch();
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.brt_dec:
                if( currentBrtProgressPosition > 0 ) {
                    // With step 5, a value of 3 becomes max(-2, 0) = 0.
                    currentBrtProgressPosition = Math.max(currentBrtProgressPosition - brtstep, 0);
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    setSwatch();
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {

        // timer is null only before the first long press; Timer.cancel may be called again on a
        // Timer that is already cancelled, so a later plain tap does no harm.
        if (timer != null) {
            timer.cancel();
            if( (v.getId() == R.id.hue_inc) || (v.getId() == R.id.hue_dec) ) {
                contiuesStepsHue = 1;
            }
        }
        // Undoes the dimming from onTouchPressed.
        v.setAlpha((float) 1);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {
        // Restores opacity only; it does not touch a running timer.
        v.setAlpha((float) 1);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        // A cancelled gesture is handled as a release, so the repeat timer stops and the button's
        // opacity comes back.
        onTouchReleased(v, buttonStatus);
    }
}
