/*
 * A colour editor panel for a preset, with a slider and an increase and decrease button for each
 * of hue, saturation and brightness; each change is stored in the current* fields and drawn back
 * into the panel. Moving the hue rebuilds the saturation and brightness bar gradients so they end
 * at that hue, and all three slider thumbs are tinted with a blend from white toward the hue, set
 * by the saturation position. Each user change marks the preset as edited in the parent
 * PresetsEditLayout2 and on the preset fragment badge, and brightness changes are also copied to
 * the parent's white brightness slider. Incoming status events carrying JSON set all three values
 * and refresh the sliders, so attachWidgetInfo must be called first. Zero brightness greys out and
 * disables the hue and saturation controls.
 */
package com.galtebex.venue.cabinremote.ui.widget.presetsedit;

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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetViewFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives press, release, cancel and move callbacks for the six step buttons through
 * OnTouchEventsListener; the sliders report through the inner listener classes below.
 */
public class PresetsEditLayout2Color extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener {
    /**
     * Hue in whole slider units, matching the 0 to 360 degree stops of the hue bar; set by
     * processHue or by a status message.
     */
    public double currentHue = 0;
    /**
     * Brightness on the brightness slider's own integer scale, not a fraction.
     */
    public double currentBrightness = 0;
    /**
     * Saturation as a fraction, the slider position divided by 100, so position 45 is stored as
     * 0.45.
     */
    public double currentSaturation = 0;
    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;
    private View color_view;
    private TextView tvColour;
    private TextView tvSaturation;
    private TextView tvBrightness;
    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;
    /**
     * Mirrors the hue slider position so the step buttons can count from it without reading the
     * slider back.
     */
    private int currentHueProgressPosition;
    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;
    private int currentSatProgressPosition;
    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;
    private int currentBrtProgressPosition;
    private CabinSeekBar lgtHue;
    private OnTouchEventsState mOnTouchEventsState;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    /**
     * Hue colour worked out by findHueColor; the saturation and brightness gradients use it as
     * their end colour.
     */
    int hue_argb = Color.BLACK;
    int huethumb_argb = Color.BLACK;
    /**
     * Set as a side effect of updateSatGradient; until a hue has been processed it stays black, so
     * the thumb tint blends from white toward black.
     */
    int saturationbarend_argb = Color.BLACK;
    int saturationthumb_argb = Color.BLACK;
    int brightnessbarend_argb = Color.BLACK;
    int brightnessthumb_argb = Color.BLACK;
    ColorFilter huefilter, saturationfilter, brightnessfilter;
    Drawable huethumb, saturationthumb, brightnessthumb;
    /**
     * Scratch value shared by the three update*Slider methods; it holds only the most recent
     * conversion.
     */
    protected int progressValue;
    private CabinSeekBar lgtSaturation;
    private CabinSeekBar lgtBrightness;
    /**
     * Hue bar colour stops, reused by findHueColor so the interpolated hue matches what the bar
     * shows.
     */
    private int color0;
    private int color60;
    private int color120;
    private int color180;
    private int color240;
    private int color300;
    private int color360;
    ArgbEvaluator evalColor;
    /**
     * Length of the colour bars in pixels, from the lightColorSeekbarLength dimension; each
     * gradient runs across exactly this width.
     */
    private float barwidth;
    /**
     * Each flag is cleared after the first call to its update method, so only the very first
     * status value of zero is kept from reprocessing hue or saturation.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;
    /**
     * Parent edit view; only the two-argument constructor sets it, and sendAction and the
     * brightness handlers call it, so the other constructors leave those paths without a parent.
     */
    private PresetsEditLayout2 presetsEffectsView;
    public PresetsEditLayout2Color(Context context) {
        super(context);
        init(null);
    }

    /**
     * Constructor used when the panel must report edits to a parent PresetsEditLayout2.
     */
    public PresetsEditLayout2Color(Context context, PresetsEditLayout2 presetsEffectsView) {
        super(context);
        this.presetsEffectsView = presetsEffectsView;
        init(null);
    }

    public PresetsEditLayout2Color(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PresetsEditLayout2Color(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout into this view, then wires the buttons and sliders and builds the fixed
     * hue gradient; the saturation and brightness gradients are first built in processHue.
     */
    private void init(AttributeSet attrs, int defStyle) {
        color_view = inflate(getContext(), R.layout.view_presetsedit_layout2_color, this);
        tvColour = (TextView) color_view.findViewById(R.id.tvColour);
        tvSaturation = (TextView) color_view.findViewById(R.id.tvSaturation);
        tvBrightness = (TextView) color_view.findViewById(R.id.tvBrightness);
        // One touch-events helper, with this view as its listener, is given all six step buttons,
        // so their presses arrive at onTouchPressed.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        buttonHueInc = (ImageButton) color_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) color_view.findViewById(R.id.hue_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueDec);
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

        lgtHue = (CabinSeekBar) color_view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400);
        lgtHue.setTag(98);

        // Reads the bar length through the application's resources and converts it to pixels with
        // the display metrics.
        Resources resources =  CabinRemote.getApp().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        TypedValue value = new TypedValue();
        resources.getValue(R.dimen.lightColorSeekbarLength, value, true);
        barwidth = value.getDimension(metrics);

        // Hue bar colour stops every 60 degrees
        color0 = Color.HSVToColor(new float[]{0f, 1.0f, 1.0f});
        color60 = Color.HSVToColor(new float[]{60f, 1.0f, 1.0f});
        color120 = Color.HSVToColor(new float[]{120f, 1.0f, 1.0f});
        color180 = Color.HSVToColor(new float[]{180f, 1.0f, 1.0f});
        color240 = Color.HSVToColor(new float[]{240f, 1.0f, 1.0f});
        color300 = Color.HSVToColor(new float[]{300f, 1.0f, 1.0f});
        color360 = Color.HSVToColor(new float[]{360f, 1.0f, 1.0f});
        // With null positions, LinearGradient spaces the seven stops evenly, so each 60 degree
        // stop sits one sixth of the bar width after the previous one.
        int[] colors1 = new int[]{color0, color60, color120, color180, color240, color300, color360};
        // Eight radii are the x and y radius of each of the four corners, giving the bar rounded
        // ends.
        float[] roundedCorners = new float[]{60, 60, 60, 60, 60, 60, 60, 60};
        // The gradient runs from x 0 to barwidth; CLAMP repeats the end colours if the drawable is
        // drawn wider.
        LinearGradient backgroundGradient = new LinearGradient(
                0, 0, barwidth, 0, colors1,
                null, Shader.TileMode.CLAMP);
        RoundRectShape rr = new RoundRectShape(roundedCorners, null, null);
        ShapeDrawable mShapeDrawable = new ShapeDrawable(rr);
        mShapeDrawable.getPaint().setShader(backgroundGradient);

        // The hue gradient is built once here and never changes, unlike the saturation and
        // brightness bars.
        lgtHue.setProgressDrawable(mShapeDrawable);
        evalColor = new ArgbEvaluator();

        lgtSaturation = (CabinSeekBar) color_view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400);
        lgtSaturation.setTag(352);

        lgtBrightness = (CabinSeekBar) color_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(353);
    }

    /**
     * Marks the preset as edited by hiding the parent's saved-state label and setting the fragment
     * badge.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        presetsEffectsView.hideSavedStateLabel();
        showChangedBadge();
    }

    /**
     * Does nothing when no PresetViewFragment instance is available.
     */
    public void showChangedBadge() {
        PresetViewFragment presetViewFragment = PresetViewFragment.getInst();
        if (null != presetViewFragment) {
            presetViewFragment.setBadge();
        }
    }

    public View getColor_view(){
        return color_view;
    }
    /**
     * Central hue path used by the hue slider, the hue buttons and status updates.
     */
    private void processHue(int nHue) {
        // Turns the int into a double, so 90 becomes 90.0.
        this.currentHue = Double.valueOf(String.valueOf(nHue));
        currentHueProgressPosition = nHue;

        // Update related gradient progress bars
        findHueColor(nHue);
        // Order matters: findHueColor must set hue_argb before the gradients read it, and
        // updateSatGradient must set saturationbarend_argb before setSwatch blends toward it.
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }

    /**
     * Only stores the value; callers that change saturation call setSwatch themselves to retint
     * the thumbs.
     */
    private void processSat(int nSat) {
        this.currentSaturation = (double) nSat / 100.0;
        currentSatProgressPosition = nSat;
    }

    /**
     * Also used by the brightness buttons and status updates, so the disable rule below applies
     * whatever the source of the value.
     */
    private void processBrt(int nBrt) {
        this.currentBrightness = Double.valueOf(String.valueOf(nBrt));
        currentBrtProgressPosition = nBrt;
        // Zero brightness disables the hue and saturation controls
        if (nBrt == 0) {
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
        } else {
            // Any non-zero brightness enables the hue and saturation controls again at full
            // opacity.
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
        }
    }

    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }

    /**
     * Handles only events whose widget type is "103" and whose instance id matches the attached
     * widgetInfo; widgetInfo must be set by attachWidgetInfo before any event arrives.
     */
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if ("103".equals(event.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            String value = event.response.getValue();
            int controlId = event.response.getControlIdInt();
            // Only control 369 is handled here; its value is a JSON object with optional hue,
            // intensity and saturation keys.
            if (controlId == 369) {
                try {
                    JSONObject jsonVal = new JSONObject(value);
                    // A missing or JSON-null key leaves that field at its previous value, so a
                    // message carrying only hue changes hue alone.
                    if (!jsonVal.isNull("hue")) {
                        // Saturation arrives as a fraction, which updateSaturationSlider scales by
                        // 100; hue and intensity are used on the slider scale as they are.
                        currentHue = Double.parseDouble(jsonVal.get("hue").toString());
                    }
                    if (!jsonVal.isNull("intensity")) {
                        currentBrightness = Double.parseDouble(jsonVal.get("intensity").toString());
                    }
                    if (!jsonVal.isNull("saturation")) {
                        currentSaturation = Double.parseDouble(jsonVal.get("saturation").toString());
                    }
                } catch (JSONException e1) {
                }
                // The sliders are refreshed even after a JSONException, using whichever fields
                // were parsed before the error.
                updateHueSlider();
                updateSaturationSlider();
                updateBrightnessSlider();
            }
        }
    }

    /**
     * Static, so the most recent setting is shared by every instance of this panel.
     */
    private static ColorSetting mColorSetting;

    /**
     * Uses the setting's foreground colour for the three labels and for the plus and minus icons.
     */
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;

        tvColour.setTextColor(mColorSetting.getFgColor());
        // A resource id of 0 removes any background, so the labels show the panel behind them.
        tvColour.setBackgroundResource(0);

        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);

        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);

        if (null != color_view) {
            color_view.setBackgroundColor(Color.TRANSPARENT);
        }

        buttonHueInc.setBackgroundResource(0);
        // The increase and decrease icons are loaded with the foreground colour passed to the
        // resource manager, matching the label text.
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonHueDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonSatDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
    }

    /**
     * Needed before onControlMessageReceived, which compares its instance id with each event.
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    /**
     * Moves the hue slider to currentHue and then runs processHue, unless this is the first call
     * and the value is 0.
     */
    private void updateHueSlider() {
        try {
            // Formats the double with String.valueOf and parses it with a US number format;
            // intValue truncates, so 123.7 becomes 123.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(String.valueOf(currentHue)).intValue();
            lgtHue.setProgress(progressValue);
            // On the first call a hue of 0 only moves the slider; from the second call on, or for
            // any non-zero value, processHue runs as well.
            if (!initialHueSliderValue || progressValue != 0)
                processHue(progressValue);
            initialHueSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the fraction back to a slider position and retints the thumbs, skipping processing
     * only for a first value of 0.
     */
    private void updateSaturationSlider() {
        try {
            // The cast truncates, so a saturation of 0.5 gives position 50.
            progressValue = (int) (NumberFormat.getNumberInstance(Locale.US).parse(String.valueOf(currentSaturation)).doubleValue() * 100);
            lgtSaturation.setProgress(progressValue);

            if (!initialSatSliderValue || progressValue != 0) {
                processSat(progressValue);
                setSwatch();
            }
            initialSatSliderValue = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no first-value guard, so processBrt runs on every call and a status brightness of 0
     * disables the hue and saturation controls at once.
     */
    public void updateBrightnessSlider() {
        try {
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(String.valueOf(currentBrightness)).intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Interpolates the hue bar colour between its 60-degree stops
    private void findHueColor(int progress) {
        try {
            // Integer division picks the 60 degree segment and the remainder over 60 is the blend
            // fraction; for progress 90, 90/60 is 1 and (90-60)/60 is 0.5, halfway from color60 to
            // color120.
            switch (progress / 60) {
                case 0:
                    this.hue_argb = (int) evalColor.evaluate(progress / 60f, color0, color60);
                    break;
                case 1:
                    this.hue_argb = (int) evalColor.evaluate((progress - 60) / 60f, color60, color120);
                    break;
                case 2:
                    this.hue_argb = (int) evalColor.evaluate((progress - 120) / 60f, color120, color180);
                    break;
                case 3:
                    this.hue_argb = (int) evalColor.evaluate((progress - 180) / 60f, color180, color240);
                    break;
                case 4:
                    this.hue_argb = (int) evalColor.evaluate((progress - 240) / 60f, color240, color300);
                    break;
                case 5:
                    this.hue_argb = (int) evalColor.evaluate((progress - 300) / 60f, color300, color360);
                    break;
                // Progress 360 to 419 gives segment 6 and uses the last stop with no blending.
                case 6:
                    this.hue_argb = color360;
                    break;
                // Progress of 420 or more has no segment and gives black.
                default:
                    this.hue_argb = Color.BLACK;
            }
        } catch (Exception e) {
            // Any exception is ignored, leaving hue_argb at its previous value.
            e.getMessage();
        }
    }

    /**
     * Blends from white toward the saturation bar's end colour by the saturation position and uses
     * the result as a MULTIPLY filter on all three thumbs.
     */
    private void setSwatch() {
        int saturationthumb_percent = lgtSaturation.getProgress();
        // The slider position divided by 100 is the blend fraction; position 50 gives the colour
        // halfway between white and the current hue.
        saturationthumb_argb = (int) evalColor.evaluate(saturationthumb_percent / 100f, Color.WHITE, saturationbarend_argb);
        huethumb = lgtHue.getSeekBarThumb();
        this.saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        huethumb.setColorFilter((PorterDuffColorFilter) saturationfilter);
        saturationthumb = lgtSaturation.getSeekBarThumb();
        this.saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        saturationthumb.setColorFilter((PorterDuffColorFilter) saturationfilter);
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        this.brightnessfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        brightnessthumb.setColorFilter((PorterDuffColorFilter) brightnessfilter);
    }

    /**
     * Rebuilds the saturation bar as a white-to-hue gradient each time the hue changes.
     */
    private void updateSatGradient() {
        // The assignment inside the initializer also stores the end colour in
        // saturationbarend_argb, which setSwatch reads.
        int[] colors = {Color.WHITE, saturationbarend_argb = hue_argb};
        float[] roundedCorners = new float[]{60, 60, 60, 60, 60, 60, 60, 60};
        LinearGradient backgroundGradient = new LinearGradient(
                0, 0, barwidth, 0, colors, null, Shader.TileMode.CLAMP);
        RoundRectShape rr = new RoundRectShape(roundedCorners, null, null);
        ShapeDrawable mShapeDrawable = new ShapeDrawable(rr);
        mShapeDrawable.getPaint().setShader(backgroundGradient);
        lgtSaturation.setProgressDrawable(mShapeDrawable);
    }

    /**
     * Rebuilds the brightness bar as a black-to-hue gradient and records its end colour in
     * brightnessbarend_argb.
     */
    private void updateBrtGradient() {
        int[] colors = {Color.BLACK, brightnessbarend_argb = hue_argb};
        float[] roundedCorners = new float[]{60, 60, 60, 60, 60, 60, 60, 60};
        LinearGradient backgroundGradient = new LinearGradient(
                0, 0, barwidth, 0, colors, null, Shader.TileMode.CLAMP);
        RoundRectShape rr = new RoundRectShape(roundedCorners, null, null);
        ShapeDrawable mShapeDrawable = new ShapeDrawable(rr);
        mShapeDrawable.getPaint().setShader(backgroundGradient);
        lgtBrightness.setProgressDrawable(mShapeDrawable);
    }

    /**
     * Clicks have no effect; the step buttons act on press through onTouchPressed.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        // Dims the pressed button; the release, cancel and move callbacks restore full opacity.
        v.setAlpha(0.2F);
        int id = v.getId();

        switch (id) {
            case R.id.hue_inc:
                Integer hueControlId = 373;
                // Hue moves one unit per press and stops at the slider maximum.
                if (currentHueProgressPosition < lgtHue.getMax()) {
                    if (currentHueProgressPosition % 1 != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / 1 + 1) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition + 1;
                    }
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(hueControlId, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.hue_dec:
                Integer hueControlId1 = 373;
                if (currentHueProgressPosition > 0) {
                    if (currentHueProgressPosition % 1 != 0) {
                        currentHueProgressPosition = (currentHueProgressPosition / 1 - 1) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition - 1;
                    }
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(hueControlId1, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;
            case R.id.sat_inc:
                Integer saturationControlId = 373;
                if (currentSatProgressPosition < lgtSaturation.getMax()) {
                    // Saturation snaps to the next multiple of 10, so 37 becomes 40 and 40 becomes
                    // 50.
                    if (currentSatProgressPosition % 10 != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10 + 1) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition + 10;
                    }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    // Saturation is passed on as a fraction, so position 40 becomes "0.4".
                    sendAction(saturationControlId, String.valueOf(currentSatProgressPosition / 100.0), ButtonStatus.NONE);
                }
                break;
            case R.id.sat_dec:
                Integer saturationControlId1 = 373;
                if (currentSatProgressPosition > 0) {
                    // Decreasing snaps down to a multiple of 10, so 37 becomes 30 and 40 also
                    // becomes 30.
                    if (currentSatProgressPosition % 10 != 0) {
                        currentSatProgressPosition = (currentSatProgressPosition / 10) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition - 10;
                    }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(saturationControlId1, String.valueOf((double) currentSatProgressPosition / 100), ButtonStatus.NONE);
                }
                break;
            case R.id.brt_inc:
                Integer brtControlId1 = 373;
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    // Brightness uses the same multiple-of-10 stepping as saturation, but the
                    // value is passed as a whole number.
                    if (currentBrtProgressPosition % 10 != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10 + 1) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition + 10;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(brtControlId1, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                    // Copies the new brightness to the parent's white brightness slider so both
                    // panels show the same level.
                    presetsEffectsView.SetWhiteBrightnessSlider(currentBrightness);
                }
                break;
            case R.id.brt_dec:
                Integer brtControlId = 373;
                if (currentBrtProgressPosition > 0) {
                    if (currentBrtProgressPosition % 10 != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition - 10;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(brtControlId, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                    presetsEffectsView.SetWhiteBrightnessSlider(currentBrightness);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1.0F);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1.0F);
    }

    /**
     * A move also restores full opacity, so sliding a finger off a button ends the dimmed look
     * before release.
     */
    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1.0F);
    }

    /**
     * Forwards every hue slider change to processHue and marks the preset as edited.
     */
    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processHue(progress);
            sendAction(373, String.valueOf(progress), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

    }

    /**
     * Calls setSwatch after processSat because processSat only stores the value and does not
     * retint the thumbs.
     */
    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processSat(progress);
            setSwatch();
            sendAction(373, String.valueOf((double) progress / 100.0), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

    }

    /**
     * Runs processBrt, marks the preset as edited and copies the new brightness to the parent's
     * white brightness slider.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processBrt(progress);
            sendAction(373, String.valueOf(progress), ButtonStatus.NONE);
            presetsEffectsView.SetWhiteBrightnessSlider(currentBrightness);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

    }

}
