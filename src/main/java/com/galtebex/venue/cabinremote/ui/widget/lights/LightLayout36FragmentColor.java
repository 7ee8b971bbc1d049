/*
 * Drives a cabin lighting panel with on/off and dim/bright choices, hue, saturation and brightness
 * sliders with +/- step buttons, and a send-colour button. Each user action goes through
 * sendAction, which passes a numeric control id and a value string to the attached
 * ActionMessageSender and badges the preset fragment. Status events for widget type "6" and the
 * attached instance come back through onControlMessageReceived, which moves the sliders and
 * restyles the buttons by control id. The hue position sets a colour that recolours the saturation
 * and brightness bars and tints all three thumbs. attachWidgetInfo and setColorSetting must be
 * called before onCreateView, because init reads both.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.animation.ArgbEvaluator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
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
 * Fragment for one lights widget; it listens both to plain clicks (on/off/dim/bright radio
 * buttons) and to press/release events from the touch helper (step buttons and send).
 */
public class LightLayout36FragmentColor extends BaseFragmentImpl implements View.OnClickListener, OnTouchEventsListener {

    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private RadioButton buttonBrt;
    private RadioButton buttonDim;
    private RadioGroup onOffChoice;
    private RadioGroup dimBrtChoice;
    private int SEMI_TRANSPARENT_BLACK = 0x80000000;
    private int VERY_TRANSPARENT_BLACK = 0x40000000;

    private CabinSeekBar lgtHue;
    private ImageButton buttonHueInc, buttonHueDec;
    /**
     * Last hue position this fragment applied; the +/- buttons step from here, not from the bar's
     * own progress.
     */
    private int currentHueProgressPosition;
    private CabinSeekBar lgtSaturation;
    private ImageButton buttonSatInc, buttonSatDec;
    /**
     * Saturation in hundredths, 0 to the bar's max; sent to the widget divided by 100.
     */
    private int currentSatProgressPosition;

    private CabinSeekBar lgtBrightness;
    private ImageButton buttonBrtInc, buttonBrtDec;
    /**
     * Brightness position; zero greys out and disables the hue and saturation controls and the
     * send button.
     */
    private int currentBrtProgressPosition;
    private OnTouchEventsState mOnTouchEventsState;
    private Button buttonSend;
    private TextView tvColour;
    private TextView tvSaturation;
    private TextView tvBrightness;
    /**
     * Last value parsed from a status message; shared by the three slider update methods.
     */
    protected int progressValue;
    /**
     * Pixel length of the colour bars, used as the end x of every gradient so each gradient spans
     * the whole bar.
     */
    private float barwidth;
    /**
     * Fully saturated, full-value colours at 60-degree hue steps; 0 and 360 give the same colour
     * so the hue bar wraps visually.
     */
    private int color0, color60, color120, color180, color240, color300, color360;
    ArgbEvaluator evalColor;
    /**
     * Colour for the current hue position at full saturation and value; written by findHueColor
     * and read by both gradient builders.
     */
    int hue_argb = 0xff000000;
    Drawable huethumb;
    ColorFilter huefilter;
    int huethumb_argb = 0xff000000;
    Drawable saturationthumb;
    ColorFilter saturationfilter;
    /**
     * Right-hand colour of the saturation bar, kept equal to hue_argb by updateSatGradient;
     * setSwatch blends towards it.
     */
    int saturationbarend_argb = 0xff000000;
    /**
     * Thumb tint: the current hue blended with white by the saturation fraction.
     */
    int saturationthumb_argb = 0xff000000;
    Drawable brightnessthumb;
    ColorFilter brightnessfilter;
    int brightnessbarend_argb = 0xff000000;
    int brightnessthumb_argb = 0xff000000;
    private View color_frag_view;
    /**
     * True until the first status value for each slider arrives; a first value of zero then leaves
     * colours and thumbs untouched.
     */
    private boolean initialHueSliderValue = true;
    private boolean initialSatSliderValue = true;
    private boolean initialBrtSliderValue = true;
    /**
     * Local belief of whether the lights are on; set by status messages and by the on/off clicks,
     * and used to suppress repeated "on" sends.
     */
    private boolean lightsOn = false;
    /**
     * Remembered so a visibility set before the view exists is applied in onCreateView.
     */
    private boolean bottomButtonsVisible = true;

    public LightLayout36FragmentColor() {
        Bundle bundle = new Bundle();
    }

    /**
     * Static, so every instance of this fragment shares the colour setting most recently passed to
     * any of them.
     */
    private static ColorSetting mColorSetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.view_lights_layout36_fragment_color, container, false);
        // Stored before init, which looks up most views through this field rather than through its
        // parameter.
        color_frag_view = view;
        // init ends by reading widgetInfo and mColorSetting, so a fragment created without them
        // fails here with a NullPointerException.
        this.init(view);
        // the widget hands its colours and button choice on before this view exists
        setColorSetting(mColorSetting, null);
        // Replays the visibility stored by any call made while the view did not exist.
        setBottomButtonsVisibility(bottomButtonsVisible);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void prepareView(View view) {
        this.showAppSettings(view, CabinDesk.getInst().getMainNodes());
    }

    private void init(View view) {
        buttonOn = (RadioButton) view.findViewById(R.id.lights_on);
        buttonOn.setOnClickListener(this);
        buttonOff = (RadioButton) view.findViewById(R.id.lights_off);
        buttonOff.setOnClickListener(this);

        onOffChoice = (RadioGroup) view.findViewById(R.id.lgt_onOff_choice);
        onOffChoice.setOnClickListener(this);
        // One touch-state helper routes presses, releases, cancels and moves of every registered
        // view to the onTouch* methods below.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        tvColour = (TextView) color_frag_view.findViewById(R.id.tvColour);
        tvSaturation = (TextView) color_frag_view.findViewById(R.id.tvSaturation);
        tvBrightness = (TextView) color_frag_view.findViewById(R.id.tvBrightness);

        buttonHueInc = (ImageButton) color_frag_view.findViewById(R.id.hue_inc);
        buttonHueDec = (ImageButton) color_frag_view.findViewById(R.id.hue_dec);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonHueDec);
        // All three positions start at zero until a status message or a slider move sets them.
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

        lgtHue = view.findViewById(R.id.seekbar_hue);
        lgtHue.setCabinSeekBarChangeLister(new huebarListener());
        lgtHue.setThresholdInMillis(400L);
        // The tag is the control id this bar reports (98 hue, 352 saturation, 353 brightness),
        // matching the ids used in sendAction and onControlMessageReceived.
        lgtHue.setTag(98);

        Resources rsrcs = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = rsrcs.getDisplayMetrics();
        TypedValue val = new TypedValue();
        rsrcs.getValue(R.dimen.lightColorSeekbarLength, val, true);
        // Resolves the dimension resource to pixels for this display, so the gradient matches the
        // laid-out bar.
        barwidth =val.getDimension(metrics);

        color0 = Color.HSVToColor(new float[]{0, 1.0f, 1.0f});
        color60 = Color.HSVToColor(new float[]{60, 1.0f, 1.0f});
        color120 = Color.HSVToColor(new float[]{120, 1.0f, 1.0f});
        color180 = Color.HSVToColor(new float[]{180, 1.0f, 1.0f});
        color240 = Color.HSVToColor(new float[]{240, 1.0f, 1.0f});
        color300 = Color.HSVToColor(new float[]{300, 1.0f, 1.0f});
        color360 = Color.HSVToColor(new float[]{360, 1.0f, 1.0f});

        int[] hueColors = {color0, color60, color120, color180, color240, color300, color360};
        // With null positions the seven colours are spaced evenly, so each 60-degree segment takes
        // one sixth of the bar; CLAMP repeats the end colours beyond the bar.
        LinearGradient hueShader = new LinearGradient(0, 0, barwidth, 0, hueColors, null, Shader.TileMode.CLAMP);
         // Eight values are x/y radius pairs for the four corners, giving a 60-pixel rounded end
         // on each side.
         float[] outerR= new float[]{60,60,60,60,60,60,60,60};
        float[] innerR = null;
        RectF ins = null;


        // Null inset and inner radii give a solid rounded rectangle rather than a ring.
        RoundRectShape hueroundBar = new RoundRectShape(outerR, ins, innerR);

        ShapeDrawable progressHue = new ShapeDrawable(hueroundBar);
        progressHue.getPaint().setShader(hueShader);
        lgtHue.setProgressDrawable(progressHue);

        evalColor = new ArgbEvaluator();

        lgtSaturation = view.findViewById(R.id.seekbar_saturation);
        lgtSaturation.setCabinSeekBarChangeLister(new saturationbarListener());
        lgtSaturation.setThresholdInMillis(400L);
        lgtSaturation.setTag(352);


        lgtBrightness = view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400L);
        lgtBrightness.setTag(353);

        // Buttons and step icons are coloured before labels are set; both need the views found
        // above.
        setLCPColors();
        setLCPWidgetInfo();

    }

    /**
     * attr is the control id and valueStr its value as text; with no sender attached nothing is
     * sent, but the badge is still set.
     */
    private void sendAction(Integer attr, String valueStr, ButtonStatus buttonStatus) {
        if (null != mActionMessageSender){
            mActionMessageSender.onReceive(widgetInfo, attr, valueStr, buttonStatus);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        // Marks the preset screen as changed whenever any control sends, if that screen exists.
        PresetSourceFragment pf = PresetSourceFragment.getInst();
        if (null != pf) {
            pf.setBadge();
        }
    }


    /**
     * Order matters: findHueColor sets hue_argb, the gradient builders copy it into the bar-end
     * colours, and setSwatch blends from the saturation bar end.
     */
    private void processHue(int progress){
        currentHueProgressPosition = progress;
        findHueColor(progress);
        updateSatGradient();
        updateBrtGradient();
        setSwatch();
    }

    /**
     * Only records the position; callers run setSwatch themselves when the thumb tint must follow.
     */
    private void processSat(int progress){
        currentSatProgressPosition = progress;
    }

    private void processBrt(int progress){
        currentBrtProgressPosition = progress;
        // At brightness 0 the hue and saturation controls and send are disabled and drawn at half
        // opacity; the brightness bar and its buttons stay enabled so it can be raised again. Any
        // non-zero value restores everything.
        if (0 == currentBrtProgressPosition){
            lgtHue.setEnabled(false);
            lgtHue.setAlpha((float) 0.5);
            buttonHueInc.setEnabled(false);
            buttonHueInc.setAlpha((float) 0.5);
            buttonHueDec.setEnabled(false);
            buttonHueDec.setAlpha((float) 0.5);
            lgtSaturation.setEnabled(false);
            lgtSaturation.setAlpha((float) 0.5);
            buttonSatInc.setEnabled(false);
            buttonSatInc.setAlpha((float) 0.5);
            buttonSatDec.setEnabled(false);
            buttonSatDec.setAlpha((float) 0.5);
            buttonSend.setEnabled(false);
            buttonSend.setAlpha((float) 0.5);
        } else {
            lgtHue.setEnabled(true);
            lgtHue.setAlpha((float) 1);
            buttonHueInc.setEnabled(true);
            buttonHueInc.setAlpha((float) 1);
            buttonHueDec.setEnabled(true);
            buttonHueDec.setAlpha((float) 1);
            lgtSaturation.setEnabled(true);
            lgtSaturation.setAlpha((float) 1);
            buttonSatInc.setEnabled(true);
            buttonSatInc.setAlpha((float) 1);
            buttonSatDec.setEnabled(true);
            buttonSatDec.setAlpha((float) 1);
            buttonSend.setEnabled(true);
            buttonSend.setAlpha((float) 1);
        }
    }



    public void setControlMessageSender(ActionMessageSender mActionMessageSender) {
        this.mActionMessageSender = mActionMessageSender;
    }

    /**
     * Needs widgetInfo attached and the view created, because the update methods write straight to
     * the buttons and bars.
     */
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {


        String widgetTypeId = "6";
        // Ignores events from other widget types and from other instances of this type; control
        // ids not listed in the switch are dropped.
        if (widgetTypeId.equals(receivedStatusEvent.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {

                int controlId = receivedStatusEvent.response.getControlIdInt();

                switch (controlId) {

                    case 253:
                        this.updateCabinOnBtn(receivedStatusEvent.response.getValue());
                        break;

                    case 254:
                        this.updateCabinOffBtn(receivedStatusEvent.response.getValue());
                        break;

                    case 353:
                        this.updateBrightnessSlider(receivedStatusEvent.response.getValue());
                        break;

                    case 98:
                        this.updateHueSlider(receivedStatusEvent.response.getValue());
                        break;

                    case 352:
                        this.updateSaturationSlider(receivedStatusEvent.response.getValue());
                        break;

                    case 251:
                        this.updateBrightBtn(receivedStatusEvent.response.getValue());
                        break;

                    case 252:
                        this.updateDimBtn(receivedStatusEvent.response.getValue());
                        break;

                }
            }
        }

    }

    /**
     * Always stores the setting, even before the view exists; only the three slider captions are
     * restyled here, the buttons are coloured by setLCPColors and the update methods.
     */
    public void setColorSetting(ColorSetting cs, ViewLocation vl) {
        mColorSetting = cs;
        if (tvColour == null) return; // applied by onCreateView
        tvColour.setTextColor(cs.getFgColor());
        tvColour.setBackgroundResource(0);
        tvSaturation.setTextColor(mColorSetting.getFgColor());
        tvSaturation.setBackgroundResource(0);
        tvBrightness.setTextColor(mColorSetting.getFgColor());
        tvBrightness.setBackgroundResource(0);
    }

    private void setLCPColors() {

        // Checked buttons keep the highlighted style set by the update methods; only unchecked
        // ones get the plain foreground colour and no background.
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

        // The send button uses the activated state, not checked, to decide whether to restyle.
        if (!buttonSend.isActivated()) {
            buttonSend.setTextColor(mColorSetting.getFgColor());
            buttonSend.setBackgroundResource(0);
        }

        if (null != color_frag_view){
            color_frag_view.setBackgroundColor(0);
        }


        // Each step button loses its background and gets its plus or minus icon tinted with the
        // foreground colour.
        buttonHueInc.setBackgroundResource(0);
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


    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    /**
     * Labels come from the widget's control info, looked up by the same ids the controls send; a
     * missing control keeps the layout's text.
     */
    private void setLCPWidgetInfo() {
        ControlInfo btnOn = widgetInfo.getControlInfo(253);
        ControlInfo btnOff = widgetInfo.getControlInfo(254);
        if (null != btnOn) {
            buttonOn.setText(Localization.localize(btnOn.getLabel()));
        }
        if (null != btnOff) {
            buttonOff.setText(Localization.localize(btnOff.getLabel()));
        }

        ControlInfo dimBtn = widgetInfo.getControlInfo(252);
        ControlInfo brtBtn = widgetInfo.getControlInfo(251);
        if (null != dimBtn) {
            buttonDim.setText(Localization.localize(dimBtn.getLabel()));
        }
        if (null != brtBtn) {
            buttonBrt.setText(Localization.localize(brtBtn.getLabel()));
        }
    }

    private void updateCabinOnBtn(String value) {
        // Only the exact string "true" selects; any other value, including null, gives the
        // unselected style.
        if ("true".equals(value)) {
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            // SRC_IN keeps the drawable's shape and replaces its colour with the foreground
            // colour.
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            lightsOn = true;

        } else {

            buttonOn.setChecked(false);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(0);
            lightsOn = false;

        }
    }

    private void updateCabinOffBtn(String value) {
        // Here "true" means the off button is selected, so lightsOn becomes false; any other value
        // marks the lights as on.
        if ("true".equals(value)) {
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

    private void updateHueSlider(String value) {

        try {
            // Parsed with a '.' decimal mark; intValue truncates, so "120.7" becomes 120.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            lgtHue.setProgress(progressValue);

            // Example: a first message of "0" only moves the bar; a later "0" also recolours. The
            // flag is cleared either way.
            if ((!initialHueSliderValue) || (progressValue != 0)) {
                processHue(progressValue);
            }

            initialHueSliderValue = false;

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateSaturationSlider(String value) {
        try {
            // Saturation arrives as a fraction and the slider works in hundredths, so "0.45"
            // becomes 45. NumberFormat reads it with a '.' decimal mark. A string it cannot
            // parse is only logged, and the slider keeps its current position.
            progressValue = (int)(NumberFormat.getNumberInstance(Locale.US).parse(value).floatValue() *100);
            lgtSaturation.setProgress(progressValue);

            // Same first-value rule as hue; setSwatch retints the thumbs for the new saturation.
            if ((!initialSatSliderValue)||(progressValue != 0)) {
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
            // Unlike hue and saturation, every brightness value is processed, so even a first "0"
            // disables the colour controls.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            lgtBrightness.setProgress(progressValue);

            processBrt(progressValue);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setBottomButtonsVisibility(boolean isVisible){
        bottomButtonsVisible = isVisible;
        if (buttonBrt == null) return; // applied by onCreateView
        // GONE removes dim, bright and send from layout space, not just from sight.
        if (isVisible){
            buttonBrt.setVisibility(View.VISIBLE);
            buttonDim.setVisibility(View.VISIBLE);
            buttonSend.setVisibility(View.VISIBLE);

        } else {
            buttonBrt.setVisibility(View.GONE);
            buttonDim.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
        }
        return;
    }

    private void updateDimBtn(String value) {
        // Dim uses the "on" checked drawable and bright the "off" one, so the pair look like the
        // on/off pair.
        if ("true".equals(value)) {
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

    private void updateBrightBtn(String value) {
        if ("true".equals(value)) {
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lights_on: {
                // A second tap on "on" while the lights are believed on sends nothing; lightsOn is
                // set at once instead of waiting for the status reply.
                if (!lightsOn) {
                    sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                    lightsOn = true;
                }


            }
            break;

            case R.id.lights_off: {
                // Off always sends, with the value "false" under its own control id 254.
                sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
                lightsOn = false;
            }
            break;
            case R.id.lights_dim: {
                // Dim and bright send "true" on every click; their checked look only changes when
                // the status reply comes back.
                sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);
            }
            break;

            case R.id.lights_bright: {
                sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);

            }
            break;
        }
    }

    @Override
    public void onTouchPressed( View view, ButtonStatus buttonStatus) {
        // Pressed feedback; any release, cancel or move restores full opacity.
        view.setAlpha((float).2);
        // Saturation and brightness snap to the next multiple of 10
        switch (view.getId()) {
            case R.id.hue_inc:
                // Hue moves one unit per press, e.g. 45 becomes 46, and stops at the bar's max.
                if (currentHueProgressPosition < lgtHue.getMax()) {
                    if (0 != currentHueProgressPosition % 1) {
                        currentHueProgressPosition = ((currentHueProgressPosition / 1) + 1) * 1;
                    }
                    else {
                        currentHueProgressPosition ++ ;
                    }
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);

                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);

                }
                break;

            case R.id.hue_dec:
                if (currentHueProgressPosition > 0) {
                    if (0 != currentHueProgressPosition % 1) {
                        currentHueProgressPosition = ((currentHueProgressPosition / 1) - 1) * 1; }
                    else { currentHueProgressPosition -- ; }
                    lgtHue.setProgress(currentHueProgressPosition);
                    processHue(currentHueProgressPosition);

                    sendAction(98, String.valueOf(currentHueProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.sat_inc:
                if (currentSatProgressPosition < lgtSaturation.getMax()) {
                    // Example: 45 goes to 50 and 50 goes to 60; the guard stops stepping once the
                    // max is reached.
                    if (0 != currentSatProgressPosition % 10) {
                        currentSatProgressPosition = ((currentSatProgressPosition / 10) + 1) * 10; }
                    else { currentSatProgressPosition = currentSatProgressPosition + 10; }
                    lgtSaturation.setProgress(currentSatProgressPosition);
                    processSat(currentSatProgressPosition);

                    // Sent as a fraction: position 50 becomes "0.5".
                    sendAction(352, String.valueOf((float)currentSatProgressPosition/100), ButtonStatus.NONE);
                 }
                 break;

             case R.id.sat_dec:
                 if (currentSatProgressPosition > 0) {
                     if (0 != currentSatProgressPosition % 10) {
                         // Example: 45 goes down to 40, and 40 goes to 30.
                         currentSatProgressPosition = (currentSatProgressPosition / 10) * 10; }
                     else { currentSatProgressPosition = currentSatProgressPosition - 10; }
                     lgtSaturation.setProgress(currentSatProgressPosition);
                     processSat(currentSatProgressPosition);

                     sendAction(352, String.valueOf((float)currentSatProgressPosition/100), ButtonStatus.NONE);
                 }
                 break;

            case R.id.brt_inc:
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    if (0 != currentBrtProgressPosition % 10) {
                        currentBrtProgressPosition = ((currentBrtProgressPosition / 10) + 1) * 10; }
                    else { currentBrtProgressPosition = currentBrtProgressPosition + 10; }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);

                    // Brightness is sent as an integer string, unlike saturation.
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.brt_dec:
                if (currentBrtProgressPosition > 0) {
                    if (0 != currentBrtProgressPosition % 10) {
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
                // The send button sends control 357 with "true"; the colour itself was already
                // sent by each slider change.
                sendAction(357, String.valueOf(true), ButtonStatus.NONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        view.setAlpha((float) 1);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        view.setAlpha((float) 1);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {
        view.setAlpha((float) 1);
    }

    private void findHueColor(int progress){
        try {
            // Integer division picks the 60-degree segment, and the remainder over 60 is the blend
            // fraction. Example: 90 gives segment 1 and fraction (90-60)/60 = 0.5, halfway between
            // the 60 and 120 anchors.
            switch (progress / 60) {
                case 0:
                    hue_argb = (int) evalColor.evaluate(((float) progress / 60), color0, color60);
                    break;
                case 1:
                    hue_argb = (int) evalColor.evaluate(((float) (progress-60) / 60), color60, color120);
                    break;
                case 2:
                    hue_argb = (int) evalColor.evaluate(((float) (progress-120) / 60), color120, color180);
                    break;
                case 3:
                    hue_argb = (int) evalColor.evaluate(((float) (progress-180) / 60), color180, color240);
                    break;
                case 4:
                    hue_argb = (int) evalColor.evaluate(((float) (progress-240) / 60), color240, color300);
                    break;
                case 5:
                    hue_argb = (int) evalColor.evaluate(((float) (progress-300) / 60), color300, color360);
                    break;
                case 6:
                    // Exactly 360, and any value from 361 to 419, lands in segment 6 and uses the
                    // end anchor unblended.
                    hue_argb = color360;
                    break;
                default:
                    // Values of 420 or more fall outside every segment and give opaque black.
                    hue_argb = 0xff000000;
                    break;
            }
        } catch (Exception e) {
        // On an exception hue_argb keeps its previous colour.
        String msg = e.getMessage();
        }
    }

    private void setSwatch(){
        int progress = lgtSaturation.getProgress();
        // Blends white towards the saturation bar's end by the saturation fraction: 0 gives white,
        // 100 the pure hue, 50 halfway.
        saturationthumb_argb = (int) evalColor.evaluate(((float) progress / 100), 0xffffffff, saturationbarend_argb);

        huethumb = lgtHue.getSeekBarThumb();
        // MULTIPLY darkens each thumb by the tint, so all three thumbs show the chosen hue at the
        // chosen saturation; brightness does not affect the tint.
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
     * Returns both dim and bright to the unselected style.
     */
    private void clearBrightnessBtns(){
        buttonBrt.setChecked(false);
        buttonBrt.setTextColor(mColorSetting.getFgColor());
        buttonBrt.setBackgroundResource(0);

        buttonDim.setChecked(false);
        buttonDim.setTextColor(mColorSetting.getFgColor());
        buttonDim.setBackgroundResource(0);
    }

    private void updateSatGradient() {
        // The assignment inside the array also stores the end colour in saturationbarend_argb,
        // which setSwatch reads; the bar runs from white to the full hue.
        int[] hueColors = {0xffffffff, saturationbarend_argb = hue_argb};
        LinearGradient hueShader = new LinearGradient(0, 0, barwidth, 0, hueColors, null, Shader.TileMode.CLAMP);
        float[] outerR= new float[]{60,60,60,60,60,60,60,60};
        float[] innerR = null;
        RectF ins = null;
        RoundRectShape hueroundBar = new RoundRectShape(outerR, ins, innerR);
        ShapeDrawable progressHue = new ShapeDrawable(hueroundBar);
        progressHue.getPaint().setShader(hueShader);
        lgtSaturation.setProgressDrawable(progressHue);
    }

    private void updateBrtGradient() {
        // Runs from black to the full hue and records that end colour in brightnessbarend_argb.
        int[] hueColors = {0xff000000, brightnessbarend_argb = hue_argb};
        LinearGradient hueShader = new LinearGradient(0, 0, barwidth, 0, hueColors, null, Shader.TileMode.CLAMP);
        float[] outerR= new float[]{60,60,60,60,60,60,60,60};
        float[] innerR = null;
        RectF ins = null;
        RoundRectShape hueroundBar = new RoundRectShape(outerR, ins, innerR);
        ShapeDrawable progressHue = new ShapeDrawable(hueroundBar);
        progressHue.getPaint().setShader(hueShader);
        lgtBrightness.setProgressDrawable(progressHue);
    }

    /**
     * Toggles only the enabled state of the three bars and the dim/bright buttons; opacity is left
     * as it is.
     */
    private void enableControls(){
        lgtHue.setEnabled(true);
        lgtSaturation.setEnabled(true);
        lgtBrightness.setEnabled(true);
        buttonDim.setEnabled(true);
        buttonBrt.setEnabled(true);
    }

    private void disableControls(){
        lgtHue.setEnabled(false);
        lgtSaturation.setEnabled(false);
        lgtBrightness.setEnabled(false);
        buttonDim.setEnabled(false);
        buttonBrt.setEnabled(false);
    }

    private class huebarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

     @Override
     public void onStartTrackingTouch(CabinSeekBar seekBar) {


     }

     @Override
     public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

         // fromUser is not checked, so every change the bar reports recolours the panel and is
         // sent as control 98.
         processHue(progress);

         sendAction(98, String.valueOf(progress), ButtonStatus.NONE);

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

            processSat(progress);

            setSwatch();

            // Position 45 is sent as "0.45", the fraction form updateSaturationSlider reads back.
            sendAction(352, String.valueOf((float)progress/100), ButtonStatus.NONE);

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }


    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

            // processBrt runs first so the colour controls are disabled or restored before the
            // value is sent.
            processBrt(progress);

            sendAction(353, String.valueOf(progress), ButtonStatus.NONE);

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }
    }

}
