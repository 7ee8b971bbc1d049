/*
 * Drives a light-colour panel made of three seek bars for hue, saturation and brightness, a pair
 * of step buttons for each bar, dim and bright radio buttons, an on/off switch and a send button.
 * User input arrives through the bar listeners, onClick and onTouchPressed. It goes first to
 * processHue, processSat or processBrt for local redraws and then to sendAction, which hands a
 * control id and a string value to the registered ActionMessageSender and marks the preset badge.
 * Status travels the other way through onControlMessageReceived, which filters by widget type and
 * instance and routes each control id to an update method that moves the matching control. Hue
 * becomes an ARGB colour held in fields that feed the saturation and brightness gradients and the
 * thumb tint. Both widgetInfo and the static mColorSetting must be set before onCreateView runs,
 * because init reads them.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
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
 * The fragment is its own click listener for the switch and the dim and bright buttons. It is also
 * the touch-event listener for the six step buttons and the send button, so those seven are
 * handled in onTouchPressed rather than onClick.
 */
@SuppressWarnings("FieldCanBeLocal")
public class LightLayout45FragmentColor
        extends BaseFragmentImpl
        implements View.OnClickListener, OnTouchEventsListener {

    /**
     * Pixel length of the colour bars, read from a dimension resource in init. It is the x end
     * point of every bar gradient, so the gradient stretches exactly across the bar.
     */
    private float barwidth;

    private ActionMessageSender mActionMessageSender;

    private CabinSeekBar lgtHue;
    private CabinSeekBar lgtSaturation;
    private CabinSeekBar lgtBrightness;

    private Switch lightSwitch;
    Drawable brightnessthumb;
    ColorFilter brightnessfilter;
    Drawable huethumb;
    ColorFilter huefilter;
    Drawable saturationthumb;
    ColorFilter saturationfilter;
    private View color_frag_view;

    private ImageButton buttonHueInc;
    private ImageButton buttonHueDec;
    private ImageButton buttonSatInc;
    private ImageButton buttonSatDec;
    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;

    private RadioGroup dimBrtChoice;
    private RadioButton buttonDim;
    private RadioButton buttonBrt;
    private Button buttonSend;

    /**
     * Static, so it is shared by every instance of this fragment. A call to setColorSetting on any
     * instance changes the colours that all instances read later in setLCPColors, updateDimBtn,
     * updateBrightBtn and clearBrightnessBtns.
     */
    private static ColorSetting mColorSetting;

    private WidgetInfo widgetInfo;

    // Calculate rainbow
    private int color0, color60, color120, color180, color240, color300, color360;

    /**
     * Scratch value holding the number parsed by the most recent incoming hue, saturation or
     * brightness status. Each update method overwrites it.
     */
    protected int progressValue;
    /**
     * The last position of each bar as recorded by processHue, processSat or processBrt. The step
     * buttons compute their next value from these fields, not from the seek bar, so they must stay
     * in step with the bars.
     */
    private int currentHueProgressPosition;
    private int currentSatProgressPosition;
    private int currentBrtProgressPosition;

    /**
     * Colour used to tint the switch track when the light is on. setLCPColors sets it from the
     * foreground colour; until then it is black.
     */
    private int lightSwitchEnabledColor = Color.BLACK;
    private TextView tvColour;
    private TextView tvSaturation;
    private TextView tvBrightness;

    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;

    /**
     * Colours derived from the hue. findHueColor writes hue_argb, the gradient builders copy it
     * into the two bar-end fields, and setSwatch blends saturationbarend_argb into
     * saturationthumb_argb.
     */
    int hue_argb = Color.BLACK;
    int huethumb_argb = Color.BLACK;
    int saturationbarend_argb = Color.BLACK;
    int saturationthumb_argb = Color.BLACK;
    int brightnessbarend_argb = Color.BLACK;
    int brightnessthumb_argb = Color.BLACK;

    private OnTouchEventsState mOnTouchEventsState;

    /**
     * True until the first hue or saturation status has been applied. While set, an incoming value
     * of 0 moves the slider but skips the colour recalculation.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;

    /**
     * Interpolates between two ARGB ints component by component. It is created in init, so
     * findHueColor and setSwatch must not run before init.
     */
    ArgbEvaluator evalColor;

    public LightLayout45FragmentColor() {
        // Required empty public constructor
        new Bundle();
    }

    /**
     * Inflates the layout without attaching it to the container and wires every control through
     * init. The attached WidgetInfo and a ColorSetting must already be present, or init fails when
     * it reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        color_frag_view = inflater.inflate(R.layout.view_lights_layout37_fragment_color,
                                           container, false);

        init(color_frag_view);
        return color_frag_view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * Applies the app settings of the main nodes to the given view.
     */
    @Override
    public void prepareView(View fragment)
    {
        showAppSettings(fragment, CabinDesk.getInst().getMainNodes());
    }

    /*
     * Looks up the controls of the inflated view and sets up their listeners and gradients.
     */
    private void init(View view)
    {
        // color_frag_view is the same view that onCreateView passes in as view, so lookups through
        // either reference find the same controls.
        lightSwitch = (Switch) color_frag_view.findViewById(R.id.light_switch);
        lightSwitch.setOnClickListener(LightLayout45FragmentColor.this);

        // Create a simple listener to check lightSwitch was clicked
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                Boolean checked = lightSwitch.isChecked();
            }
        });

        // Views registered with setOnTouchEventsListener report presses to this fragment through
        // onTouchPressed and the related callbacks, because this fragment is set as the touch
        // listener here.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        tvColour = (TextView) color_frag_view.findViewById(R.id.tvColour);
        tvSaturation = (TextView) color_frag_view.findViewById(R.id.tvSaturation);
        tvBrightness = (TextView) color_frag_view.findViewById(R.id.tvBrightness);

        buttonHueInc = (ImageButton) color_frag_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) color_frag_view.findViewById(R.id.hue_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueDec);
        // Step positions start at 0 whatever the slider shows. They are corrected only when a
        // status update or a bar change runs the matching process method.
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

        // The dim and bright radio buttons use plain click callbacks, so they are handled in
        // onClick together with the switch.
        buttonDim = (RadioButton) view.findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);
        buttonBrt = (RadioButton) view.findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);

        buttonSend = (Button) color_frag_view.findViewById(R.id.send_color);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSend);

        // The tags 98, 352 and 353 are the same control ids that the listeners use when sending
        // each bar's value.
        lgtHue = (CabinSeekBar) view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400);
        lgtHue.setTag(98);

        // getValue resolves the dimension reference, and getDimension converts it to pixels with
        // the display metrics. For example, a dp value is scaled by the screen density.
        Resources r = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        TypedValue value = new TypedValue();
        r.getValue(R.dimen.lightColorSeekbarLength, value, true);
        barwidth = value.getDimension(metrics);

        // Calculate rainbow
        color0 = Color.HSVToColor(new float[]{0f, 1f, 1f});
        color60 = Color.HSVToColor(new float[]{60f, 1f, 1f});
        color120 = Color.HSVToColor(new float[]{120f, 1f, 1f});
        color180 = Color.HSVToColor(new float[]{180f, 1f, 1f});
        color240 = Color.HSVToColor(new float[]{240f, 1f, 1f});
        color300 = Color.HSVToColor(new float[]{300f, 1f, 1f});
        color360 = Color.HSVToColor(new float[]{360f, 1f, 1f});

        int colors[] = {color0, color60, color120, color180, color240, color300, color360};
        // With null positions the seven colours are spread evenly, so each 60-degree span covers
        // one sixth of barwidth. CLAMP repeats the end colours beyond the bar.
        LinearGradient gradient = new LinearGradient(0f, 0f, barwidth, 0f, colors, null, Shader.TileMode.CLAMP);

        // Eight radii, an x and y pair for each of the four corners, all 60 px. With no inset and
        // no inner radii the shape is a filled rounded rectangle.
        float[] outerR = new float[]{60f, 60f, 60f, 60f, 60f, 60f, 60f, 60f};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setShader(gradient);

        lgtHue.setProgressDrawable(shapeDrawable);
        evalColor = new ArgbEvaluator();

        lgtSaturation = (CabinSeekBar) view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400);
        lgtSaturation.setTag(352);

        lgtBrightness = (CabinSeekBar) view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(353);

        // Runs last, because it colours the controls found above. It needs mColorSetting, and
        // setLCPWidgetInfo needs widgetInfo.
        setLCPColors();
        setLCPWidgetInfo();
    }

    /**
     * sendAction() - Callback hook to send events
     *
     * @param controlId - Sub-Control Id
     * @param value     - Control Value
     */
    private void sendAction(Integer controlId, String value, ButtonStatus state) {

        // Without a registered sender nothing leaves the fragment, but the badge below is still
        // shown.
        if (null != mActionMessageSender) {
            mActionMessageSender.onReceive(widgetInfo,
                                           controlId, value, state);
        }

        showChangedBadge();
    }

    private void showChangedBadge() {
        // getInst may return null, in which case no badge is set.
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            // show changed badge
            presetSourceFragment.setBadge();
        }
    }

    /**
     * The order of steps matters. findHueColor sets hue_argb, the two gradient builders copy it
     * into the bar-end colours, and setSwatch then reads saturationbarend_argb. Reordering these
     * would tint the thumbs with the previous hue.
     */
    private void processHue(int progress) {
        currentHueProgressPosition = progress;

        findHueColor(progress); // hue_argb is a global, set in findHueColor

        updateSatGradient();    //update lgtSaturation barbackground
        updateBrtGradient();    //update lgtBrightness barbackground

        //change swatch colors based on hue choice
        setSwatch();
    }

    /**
     * Only records the position. The thumb tint is recomputed by setSwatch only where a caller
     * invokes it, as the saturation bar listener and updateSaturationSlider do.
     */
    private void processSat(int progress) {
        currentSatProgressPosition = progress;
    }

    /**
     * A brightness of 0 greys out the hue and saturation controls and the send button, setting
     * them disabled at half alpha. Any other value restores them. The brightness bar and its own
     * step buttons are never disabled here, so brightness can always be raised again.
     */
    private void processBrt(int progress) {
        currentBrtProgressPosition = progress;
        if (progress == 0) {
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
     * Register the "hook"
     */
    public void setControlMessageSender(ActionMessageSender messageSender) {

        // Until this is called, sendAction only shows the changed badge.
        mActionMessageSender = messageSender;
    }

    /**
     * Updates the UI to the status in the received control message.
     */
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        // Ignore everything except widget 6
        if (!("6".equals(receivedStatusEvent.response.getWidgetTypeId())))
            return;
        // Finally check for our instance ID
        if (widgetInfo.getInstanceIdInt() != receivedStatusEvent.response.getInstanceIdInt())
            return;

        // widgetInfo must already be attached for the instance check above. Incoming ids are 253
        // for the switch, 251 for bright, 252 for dim, 98 for hue, 352 for saturation and 353 for
        // brightness. The switch is sent as 40 in onClick but reported back as 253. Unknown ids
        // are ignored.
        int controlId = receivedStatusEvent.response.getControlIdInt();

        switch (controlId) {

            case 253: {
                updateCabinLightSwitch(receivedStatusEvent.response.getValue());
                break;
            }

            case 251: {
                updateBrightBtn(receivedStatusEvent.response.getValue());
                break;
            }

            case 252: {
                updateDimBtn(receivedStatusEvent.response.getValue());
                break;
            }

            case 98: {
                updateHueSlider(receivedStatusEvent.response.getValue());
                break;
            }


            case 352: {
                updateSaturationSlider(receivedStatusEvent.response.getValue());
                break;
            }

            case 353: {
                updateBrightnessSlider(receivedStatusEvent.response.getValue());
                break;
            }

        }
    }

    /**
     * Requires the view to exist, since the three labels are found in init. The location argument
     * is not read. Only the labels are recoloured here; the other controls take their colours in
     * setLCPColors.
     */
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;

        int colorValue = mColorSetting.getFgColor();
        tvColour.setTextColor(colorValue);
        tvColour.setBackgroundResource(0);

        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);

        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);
    }

    private void setLCPColors() {
        if (lightSwitch != null) {
            // Buttons that are currently checked keep their highlighted styling. Only unchecked
            // ones are reset to the foreground text colour with no background.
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

        if (null != color_frag_view) {
            color_frag_view.setBackgroundColor(Color.TRANSPARENT);
        }

        // Each step button loses its background and gets a plus or minus icon from the resource
        // manager, tinted with the foreground colour.
        buttonHueInc.setBackgroundResource(0);
        CabinRemote.getApp()
                .getResourceManager()
                .setImageBitmap(buttonHueInc,
                        "top_add",
                        ImageKind.ICON,
                        mColorSetting.getFgColor());

        buttonHueDec.setBackgroundResource(0);
        CabinRemote.getApp()
                .getResourceManager()
                .setImageBitmap(buttonHueDec,
                        "top_minus",
                        ImageKind.ICON,
                        mColorSetting.getFgColor());

        buttonSatInc.setBackgroundResource(0);
        CabinRemote.getApp()
                .getResourceManager()
                .setImageBitmap(buttonSatInc,
                        "top_add",
                        ImageKind.ICON,
                        mColorSetting.getFgColor());

        buttonSatDec.setBackgroundResource(0);
        CabinRemote.getApp()
                .getResourceManager()
                .setImageBitmap(buttonSatDec,
                        "top_minus",
                        ImageKind.ICON,
                        mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp()
                .getResourceManager()
                .setImageBitmap(buttonBrtInc,
                        "top_add",
                        ImageKind.ICON,
                        mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp()
                .getResourceManager()
                .setImageBitmap(buttonBrtDec,
                        "top_minus",
                        ImageKind.ICON,
                        mColorSetting.getFgColor());

    }

    /**
     * Attach the widget info of this instance. It supplies the instance Id
     * and the sub-control configuration used when sending actions.
     */
    public void attachWidgetInfo(WidgetInfo item) {
        // Must be called before onCreateView, because init reads the dim and bright labels from
        // it. It must also be set before any status arrives, because the instance check uses it.
        widgetInfo = item;
    }

    /**
     * Configure the labels for the context sensitive buttons.
     */
    private void setLCPWidgetInfo() {
        // Add the other button labels
        ControlInfo lcpInfo;

        // If a control id has no ControlInfo, the label from the layout stays as it is.
        lcpInfo = widgetInfo.getControlInfo(252);
        if (null != lcpInfo) {                                          // DIM button Id
            buttonDim.setText(Localization.localize(lcpInfo.getLabel()));
        }

        lcpInfo = widgetInfo.getControlInfo(251);
        if (null != lcpInfo) {
            buttonBrt.setText(Localization.localize(lcpInfo.getLabel())); // BRIGHT button Id
        }

    }

    private void updateCabinLightSwitch(String newValue) {
        // Only the track is tinted. SRC_IN replaces the track's colours with the filter colour
        // while keeping its shape and alpha. Any value other than exactly "true" counts as off and
        // gives light grey.
        Drawable drawable = lightSwitch.getTrackDrawable();

        PorterDuffColorFilter colorFilter;
        if ("true".equals(newValue)) {
            colorFilter = new PorterDuffColorFilter(lightSwitchEnabledColor, PorterDuff.Mode.SRC_IN);

            // setChecked changes the state without a click, so onClick does not run and no action
            // is sent back for a received status.
            lightSwitch.setChecked(true);
        } else {
            colorFilter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
            lightSwitch.setChecked(false);
        }

        drawable.setColorFilter(colorFilter);


    }

    private void updateHueSlider(String value) {
        Number realNumber;

        try {
            // Parsing uses '.' as decimal separator and stops at the first unparsable
            // character. A value with no leading number throws, and the slider is left unchanged.
            realNumber = NumberFormat.getNumberInstance(Locale.US).parse(value);
            // intValue truncates, so "120.7" becomes 120.
            progressValue = realNumber.intValue();
            lgtHue.setProgress(progressValue);

            // The first received value of 0 only moves the slider. Any non-zero value, or any
            // value after the first, also recomputes the hue colour, the gradients and the swatch.
            if ((initialHueSliderValue == false) || (progressValue != 0))
                processHue(progressValue);

            initialHueSliderValue = false;

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateSaturationSlider(String value) {
        Number realNumber;

        try {
            realNumber = NumberFormat.getNumberInstance(Locale.US).parse(value);
            // Saturation arrives as a fraction and is scaled to progress, so "0.5" becomes 50.
            // This mirrors sending progress / 100f. The cast truncates any fractional part left
            // after scaling.
            progressValue = (int) (realNumber.floatValue() * 100);
            lgtSaturation.setProgress(progressValue);

            if ((initialSatSliderValue == false) || (progressValue != 0)) {
                processSat(progressValue);
                setSwatch();
            }

            initialSatSliderValue = false;

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateBrightnessSlider(String value) {
        Number realNumber;

        try {
            realNumber = NumberFormat.getNumberInstance(Locale.US).parse(value);
            // Unlike saturation, brightness is taken as a plain integer without scaling, so "75"
            // becomes 75. processBrt runs on every value, with no first-value flag.
            progressValue = realNumber.intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);

            // A brightness of 0 also shows the switch as off locally. No action is sent for it.
            if (realNumber.floatValue() == 0) {
                updateCabinLightSwitch("false");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * "true" checks the button and highlights it: tb-colour text on an lgt_on_checked background
     * tinted with the foreground colour. Any other value resets it to the unchecked look used in
     * setLCPColors.
     */
    private void updateDimBtn(String newValue) {
        if ("true".equals(newValue)) {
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
     * Same scheme as updateDimBtn, but the checked background is lgt_off_checked.
     */
    private void updateBrightBtn(String newValue) {

        if ("true".equals(newValue)) {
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

    private void findHueColor(int position) {
        try {
            // position / 60 picks the 60-degree segment, and the remainder gives the blend
            // fraction. For example, 90 falls in case 1 with fraction 0.5, halfway between color60
            // and color120. Positions 360 to 419 give color360, and 420 or more give black.
            switch (position / 60) {
                case 0:
                    hue_argb = (int) evalColor.evaluate(position / 60f, color0, color60);
                    break;
                case 1:
                    hue_argb = (int) evalColor.evaluate((position - 60) / 60f, color60, color120);
                    break;
                case 2:
                    hue_argb = (int) evalColor.evaluate((position - 120) / 60f, color120, color180);
                    break;
                case 3:
                    hue_argb = (int) evalColor.evaluate((position - 180) / 60f, color180, color240);
                    break;
                case 4:
                    hue_argb = (int) evalColor.evaluate((position - 240) / 60f, color240, color300);
                    break;
                case 5:
                    hue_argb = (int) evalColor.evaluate((position - 300) / 60f, color300, color360);
                    break;
                case 6:
                    hue_argb = color360;
                    break;
                default:
                    hue_argb = Color.BLACK;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void setSwatch() {
        //color the thumb circle
        //apply the color to the saturation bar thumb
        int progress = lgtSaturation.getProgress();

        float progressf;
        // Saturation progress 0 to 100 becomes a 0 to 1 fraction. For example, 25 gives a colour a
        // quarter of the way from white to the saturation bar's end colour.
        progressf = (float) progress / 100f;
        saturationthumb_argb = (int) evalColor.evaluate(progressf, Color.WHITE, saturationbarend_argb);

        // All three thumbs get the same colour. MULTIPLY darkens each thumb's own pixels by that
        // colour, and each call replaces the previous filter.
        huethumb = lgtHue.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        huethumb.setColorFilter(saturationfilter);

        saturationthumb = lgtSaturation.getSeekBarThumb();
        saturationfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        saturationthumb.setColorFilter(saturationfilter);

        //apply the color to the brightness bar thumb
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessfilter = new PorterDuffColorFilter(saturationthumb_argb, PorterDuff.Mode.MULTIPLY);
        brightnessthumb.setColorFilter(brightnessfilter);
    }

    private void clearBrightnessBtns()
    {
        buttonBrt.setChecked(false);
        buttonBrt.setTextColor(mColorSetting.getFgColor());
        buttonBrt.setBackgroundResource(0);

        buttonDim.setChecked(false);
        buttonDim.setTextColor(mColorSetting.getFgColor());
        buttonDim.setBackgroundResource(0);

    }

    private void updateSatGradient() {
        //set the saturation bar to a gradient from white to max
        int colors[] = {Color.WHITE, saturationbarend_argb = hue_argb};
        // The array initializer above also stores hue_argb in saturationbarend_argb, which
        // setSwatch reads. The gradient runs from white at x = 0 to the hue colour at barwidth.
        LinearGradient gradient = new LinearGradient(0f, 0f, barwidth, 0f, colors, null, Shader.TileMode.CLAMP);

        float[] outerR = new float[]{60f, 60f, 60f, 60f, 60f, 60f, 60f, 60f};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setShader(gradient);

        lgtSaturation.setProgressDrawable(shapeDrawable);
    }

    public void setBottomButtonsVisibility(boolean newVisibility)
    {
        // GONE removes the three buttons from layout, so they take no space. VISIBLE restores
        // them.
        if (newVisibility) {
            buttonBrt.setVisibility(View.VISIBLE);
            buttonDim.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.VISIBLE);
        } else {
            buttonBrt.setVisibility(View.GONE);
            buttonDim.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
        }
    }

    private void updateBrtGradient() {
        //  Gradient goes from low brightness (black) to current brightness directly

        int colors[] = {Color.BLACK, brightnessbarend_argb = hue_argb};
        // As in updateSatGradient, the initializer stores hue_argb in brightnessbarend_argb. The
        // bar fades from black at the left to the hue colour at the right.
        LinearGradient gradient = new LinearGradient(0f, 0f, barwidth, 0f, colors, null, Shader.TileMode.CLAMP);

        float[] outerR = new float[]{60f, 60f, 60f, 60f, 60f, 60f, 60f, 60f};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setShader(gradient);

        lgtBrightness.setProgressDrawable(shapeDrawable);

    }

    /**
     * Toggles only the three bars and the two radio buttons. The step buttons, the switch and the
     * send button keep their state.
     */
    private void enableControls() {
        //enable brighnessbar, saturationbar,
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
    @SuppressWarnings("ConstantConditions")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_switch: {
                // A Switch toggles its checked state before the click callback runs, so isChecked
                // already holds the new position. That new position is what gets sent as control
                // 40.
                if (!lightSwitch.isChecked()) {
                    // LIGHT_SWITCH
                    sendAction(40, String.valueOf(false), ButtonStatus.PRESSED);
                } else {
                    sendAction(40, String.valueOf(true), ButtonStatus.PRESSED);
                }

                break;
            }

            case R.id.lights_bright: {
                // Sends only the request. The highlighted styling is applied when the status for
                // 251 or 252 comes back through updateBrightBtn or updateDimBtn.
                sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);  // On click BRIGHT
                break;
            }

            case R.id.lights_dim: {
                sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);  // On click DIM
                break;
            }

        }
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus state) {
        // show touched control
        v.setAlpha(0.2f);

        switch (v.getId())
        {

            case R.id.hue_inc: {
                if (currentHueProgressPosition < lgtHue.getMax()) {
                    // Any int modulo 1 is 0, so the else branch runs and each press moves hue by
                    // exactly one. For example, 120 becomes 121 on increment and 119 on decrement.
                    int mod = currentHueProgressPosition % 1;

                    if (mod != 0) {
                        currentHueProgressPosition = (1 + (currentHueProgressPosition / 1)) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition + 1;
                    }

                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    // The hue is sent as an integer string, the same format that updateHueSlider
                    // parses.
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;
            }

            case R.id.hue_dec: {
                if (currentHueProgressPosition > 0) {
                    int mod = currentHueProgressPosition % 1;

                    if (mod != 0) {
                        currentHueProgressPosition = ((currentHueProgressPosition / 1) - 1) * 1;
                    } else {
                        currentHueProgressPosition = currentHueProgressPosition - 1;
                    }

                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);
                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);

                }
                break;

            }

            case R.id.sat_inc: {
                if (currentSatProgressPosition < lgtSaturation.getMax()) {
                    // Saturation steps snap to multiples of 10. Increment takes 37 to 40 and 40 to
                    // 50.
                    int mod = currentSatProgressPosition % 10;

                    if (mod != 0) {
                        currentSatProgressPosition = (1 + (currentSatProgressPosition / 10)) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition + 10;
                    }

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    // The value is sent as a fraction, so a position of 40 is sent as "0.4".
                    sendAction(352, String.valueOf(currentSatProgressPosition / 100f), ButtonStatus.NONE);

                }
                break;
            }

            case R.id.sat_dec: {
                if (currentSatProgressPosition > 0) {
                    int mod = currentSatProgressPosition % 10;

                    if (mod != 0) {
                        // Decrement snaps down to the multiple of 10 below. 37 becomes 30, and 40
                        // also becomes 30.
                        currentSatProgressPosition = (currentSatProgressPosition / 10) * 10;
                    } else {
                        currentSatProgressPosition = currentSatProgressPosition - 10;
                    }

                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);
                    sendAction(352, String.valueOf(currentSatProgressPosition / 100f), ButtonStatus.NONE);

                }
                break;

            }

            case R.id.brt_inc: {
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    int mod = currentBrtProgressPosition % 10;

                    if (mod != 0) {
                        // Same snapping as saturation. Brightness 75 becomes 80 on increment and
                        // 70 on decrement.
                        currentBrtProgressPosition = (1 + (currentBrtProgressPosition / 10)) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition + 10;
                    }

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    // Brightness is sent as an integer string, unscaled. A result of 0 greys out
                    // the hue and saturation controls through processBrt.
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);

                }
                break;
            }

            case R.id.brt_dec: {
                if (currentBrtProgressPosition > 0) {
                    int mod = currentBrtProgressPosition % 10;

                    if (mod != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / 10) * 10;
                    } else {
                        currentBrtProgressPosition = currentBrtProgressPosition - 10;
                    }

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);

                }
                break;
            }

            case R.id.send_color: {
                // The send button carries no colour data, only a "true" request on control 357.
                // Its counterpart is the hue, saturation and brightness values sent earlier.
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);

                break;
            }
        }
    }

    /**
     * Release, move and cancel all restore full opacity, so sliding a finger off a pressed button
     * also ends the pressed look.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus state) {
        // restore touched control
        v.setAlpha(1.0f);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus state) {
        // restore touched control
        v.setAlpha(1.0f);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus state) {
        // restore touched control
        v.setAlpha(1.0f);
    }

    // HUE slider change
    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            // Each reported change recomputes the colours and sends the hue position as an integer
            // on control 98.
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



    // Sat slider change
    private class saturationbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            // setSwatch is called here because processSat alone does not retint the thumbs.
            // Progress 45 is sent as "0.45".
            processSat(progress);
            setSwatch();
            sendAction(352, String.valueOf(progress / 100f), ButtonStatus.NONE);
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

    // Brt slider change
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            // processBrt applies the enable or disable rule for brightness 0 before the integer
            // value is sent on control 353.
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

}
