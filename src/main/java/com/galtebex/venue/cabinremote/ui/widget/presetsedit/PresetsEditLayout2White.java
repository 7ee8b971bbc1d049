/*
 * A custom RelativeLayout that shows a white-temperature slider and a brightness slider, each with
 * plus and minus buttons, for editing a preset. init inflates the layout, wires the buttons to a
 * shared touch tracker and the sliders to inner listeners, and paints gradient tracks. Changes
 * from a slider, a button, or an incoming status event all pass through processWhiteTemp or
 * processBrt, which store the value in the current* fields. User changes then call sendAction to
 * mark the preset as changed. attachWidgetInfo must run before any status event arrives, and the
 * parent PresetsEditLayout2 is set only by the (Context, PresetsEditLayout2) constructor, which is
 * the one sendAction relies on.
 */
package com.galtebex.venue.cabinremote.ui.widget.presetsedit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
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

public class PresetsEditLayout2White extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener{
    private ImageButton buttonWhiteTempInc;
    private ImageButton buttonWhiteTempDec;

    private CabinSeekBar lgtTemperature;
    private View white_view;
    private TextView tvTemperatureStart;
    private TextView tvTemperatureMiddle;
    private TextView tvTemperatureEnd;
    private TextView tvTemperatureW;
    private TextView tvBrightnessW;

    private WidgetInfo widgetInfo;
    /**
     * Static, so the most recent setColorSetting call on any instance replaces it for every
     * instance.
     */
    private static ColorSetting mColorSetting;
    private int TRANSPARENT = 0;
    private int OPAQUE = 255;
    private Drawable temperaturethumb;
    private ActionMessageSender mActionMessageSender;
    /**
     * These two flags are only ever assigned here.
     */
    private boolean initialTempSliderValue = true;
    private boolean initialBrtSliderValue = true;
    /**
     * Brightness and temperature are kept both as doubles here and as integer slider positions
     * below; processBrt and processWhiteTemp keep the two in step.
     */
    public double currentBrightness = 0.0;
    public double currentWhite = 0.0;
    /**
     * Parent editor whose saved label and color brightness slider this view updates; null unless
     * the two-argument parent constructor was used.
     */
    private PresetsEditLayout2 presetsEffectsView;
    protected int progressValue;

    //TOUCH EVENTS
    private OnTouchEventsState mOnTouchEventsState;

    //DIMMING CONTROL
    private ImageButton buttonBrtInc;
    private ImageButton buttonBrtDec;
    private CabinSeekBar lgtBrightness;

    private int currentHueProgressPosition;
    private int currentWTProgressPosition;
    private int currentBrtProgressPosition;

    //BRIGHTNESS THUMB IMAGE
    private Drawable brightnessthumb;

    public PresetsEditLayout2White(Context context) {
        super(context);
        init(null);
    }

    /**
     * Constructors taking a plain Context or XML attributes leave presetsEffectsView null, so
     * later slider or button changes that reach sendAction need the parent constructor.
     */
    public PresetsEditLayout2White(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PresetsEditLayout2White(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public PresetsEditLayout2White(Context context, PresetsEditLayout2 presetsEditLayout2) {
        super(context);
        this.presetsEffectsView = presetsEditLayout2;
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * defStyle is accepted but not used; every constructor path ends here with the same setup.
     */
    private void init(AttributeSet attrs, int defStyle) {

        // Inflating with this as root attaches the layout's children to this RelativeLayout, and
        // the returned view is this layout itself, so white_view.findViewById searches these
        // children.
        white_view = inflate(getContext(), R.layout.view_presetsedit_layout2_white, this);

        //TOUCH EVENTS
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        //Get TextViews
        tvTemperatureStart = (TextView) white_view.findViewById(R.id.tvTemperatureStart);
        tvTemperatureMiddle = (TextView) white_view.findViewById(R.id.tvTemperatureMiddle);
        tvTemperatureEnd = (TextView) white_view.findViewById(R.id.tvTemperatureEnd);
        tvTemperatureW = (TextView) white_view.findViewById(R.id.tvTemperatureW);
        tvBrightnessW = (TextView) white_view.findViewById(R.id.tvBrightnessW);

        //Setup White Temperature Control Buttons and Seekbar
        buttonWhiteTempInc = (ImageButton) white_view.findViewById(R.id.whitetemp_inc);
        buttonWhiteTempDec = (ImageButton) white_view.findViewById(R.id.whitetemp_dec);

        //TOUCH EVENTS
        mOnTouchEventsState.setOnTouchEventsListener(buttonWhiteTempInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonWhiteTempDec);

        lgtTemperature = (CabinSeekBar) white_view.findViewById(R.id.seekbar_white_temperature);
        lgtTemperature.setCabinSeekBarChangeLister(new tempbarListener());
        lgtTemperature.setThresholdInMillis(400);
        lgtTemperature.setTag(354);
        currentWTProgressPosition = 0;

        //Determine size of Color Slider
        Resources resources = CabinRemote.getApp().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        TypedValue outValue = new TypedValue();
        resources.getValue(R.dimen.lightColorSeekbarLength, outValue, true);
        float lightColorSeekbarWidth = outValue.getDimension(metrics);

        //Set temperature slider background
        int [] solidcolors = new int[]{Color.RED, Color.WHITE, Color.BLUE};
        // Horizontal gradient running red, then white, then blue from x = 0 to the slider width;
        // CLAMP keeps the end colors beyond those bounds.
        LinearGradient solidColorGradient = new LinearGradient(0, 0, lightColorSeekbarWidth, 0, solidcolors, null, Shader.TileMode.CLAMP);

        // RoundRectShape takes eight outer radii as x,y pairs for the four corners, and all eight
        // are 60 px, so every corner gets the same 60 px rounding.
        float stops[] = new float[8];
        stops[0] = stops[5] = 60;
        stops[1] = stops[6] = 60;
        stops[2] = stops[7] = 60;
        stops[3] = stops[4] = 60;

        RoundRectShape rr = new RoundRectShape(stops, null, null);
        ShapeDrawable solidColorBackground = new ShapeDrawable(rr);
        solidColorBackground.getPaint().setShader(solidColorGradient);
        lgtTemperature.setProgressDrawable(solidColorBackground);

        //Setup Brightness Control Buttons and Seekbar
        buttonBrtInc = (ImageButton) white_view.findViewById(R.id.brt_inc);
        buttonBrtDec = (ImageButton) white_view.findViewById(R.id.brt_dec);

        //TOUCH EVENTS
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBrtDec);

        lgtBrightness = (CabinSeekBar) white_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(353);
        currentBrtProgressPosition = 0;

        //Set brightness slider background
        int [] brtcolors = new int[]{Color.BLACK, Color.WHITE};
        LinearGradient brtGradient = new LinearGradient(0, 0, lightColorSeekbarWidth, 0, brtcolors, null, Shader.TileMode.CLAMP);
        RoundRectShape rrbrt = new RoundRectShape(stops, null, null);

        ShapeDrawable brtBackground = new ShapeDrawable(rrbrt);
        brtBackground.getPaint().setShader(brtGradient);
        lgtBrightness.setProgressDrawable(brtBackground);

        //Prepare thumb drawables of the sliders
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessthumb.clearColorFilter();
        brightnessthumb.mutate();

        temperaturethumb = lgtTemperature.getSeekBarThumb();
        temperaturethumb.setAlpha(OPAQUE);
        temperaturethumb.mutate();
    }

    public View getWhite_view() {
        return white_view;
    }

    /**
     * controlId, value and status are not read here; the call only hides the parent's saved label
     * and flags the preset as changed, and it dereferences presetsEffectsView.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus status) {

        // Turn off 'Changes Saved" message.
        presetsEffectsView.hideSavedStateLabel();
        // Mark preset as changed
        showChangedBadge();
    }

    //Determine if a star BADGE should be shown.
    private void showChangedBadge() {
        // The fragment instance may be absent, in which case no badge is set.
        PresetViewFragment fragment = PresetViewFragment.getInst();
        if (fragment != null)
            fragment.setBadge();
    }

    /**
     * Parses with US number formatting, so grouping commas are accepted: "1,234" gives 1234, and
     * "12.9" truncates to 12. On a ParseException the previous hue position is kept.
     */
    private void processHue(String nsValue) {
        try {
            int value = NumberFormat.getNumberInstance(Locale.US).parse(nsValue).intValue();
            this.currentHueProgressPosition = value;

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a temperature position as both a double and an int, for example progress 40 gives
     * currentWhite 40.0 and currentWTProgressPosition 40.
     */
    private void processWhiteTemp(int progress) {

        //Store current white temperature progress
        double dValue = Double.valueOf(String.valueOf(progress));
        this.currentWhite = dValue;
        this.currentWTProgressPosition = progress;
    }

    /**
     * Besides storing the brightness, this gates the temperature controls: brightness 0 disables
     * the temperature slider and both of its buttons and dims them to half alpha, and any other
     * value restores them.
     */
    private void processBrt(int progress) {
        //Get current brightness progress
        double dValue = Double.valueOf(String.valueOf(progress));

        //Store current brightness (translating integer to double)
        this.currentBrightness = dValue;
        this.currentBrtProgressPosition = progress;

        //Temperature controls are disabled while brightness is zero
        if (progress == 0) {

            //Disable slider
            lgtTemperature.setEnabled(false);
            lgtTemperature.setAlpha(0.5f);


            buttonWhiteTempInc.setEnabled(false);
            buttonWhiteTempInc.setAlpha(0.5f);
            buttonWhiteTempDec.setEnabled(false);
            buttonWhiteTempDec.setAlpha(0.5f);

        } else {
            //Enable slider
            lgtTemperature.setEnabled(true);
            lgtTemperature.setAlpha(1.0f);

            buttonWhiteTempInc.setEnabled(true);
            buttonWhiteTempInc.setAlpha(1.0f);
            buttonWhiteTempDec.setEnabled(true);
            buttonWhiteTempDec.setAlpha(1.0f);
        }
    }

    public void setControlMessageSender(ActionMessageSender messageSender) {
        mActionMessageSender = messageSender;
    }

    /**
     * Acts only on widget type "103" events whose instance id matches the attached widget, and
     * within those only on control 369. widgetInfo must already be attached by this point.
     */
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        //Set Slider Colors to new status received
        if ("103".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {

            String strStatusVal = event.response.getValue();
            //Check for color status update.
            if (event.response.getControlIdInt() == 369) {

                //Convert status value to JSON
                JSONObject json;

                try {
                    json = new JSONObject(strStatusVal);

                    //Get value from JSON field objects
                    Object brightness = null;
                    Object whiteTemp = null;

                    //Save each object to the correct variable
                    if (!json.isNull("intensity")) brightness = json.get("intensity");
                    if (!json.isNull("white")) whiteTemp = json.get("white");

                    //Set values to variables and parse
                    if (brightness != null) currentBrightness = Double.parseDouble((brightness).toString());
                    if (whiteTemp != null) currentWhite = Double.parseDouble((whiteTemp).toString());
                    
                } catch (JSONException e) {

                    //No JSON values were sent, ignore message.
                }

                //Update Sliders
                updateWhiteTempSlider();
                updateBrightnessSlider();
            }
        }
    }

    /**
     * Applies the foreground color to all five labels and all four button icons, and clears their
     * background resources so the transparent container shows through.
     */
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;

        //SEEKBAR TEXT VALUES
        tvTemperatureW.setTextColor(mColorSetting.getFgColor());
        tvTemperatureW.setBackgroundResource(0);
        tvBrightnessW.setTextColor(mColorSetting.getFgColor());
        tvBrightnessW.setBackgroundResource(0);

        //SEEKBAR START MIDDLE AND END VALUES
        tvTemperatureStart.setTextColor(mColorSetting.getFgColor());
        tvTemperatureStart.setBackgroundResource(0);
        tvTemperatureMiddle.setTextColor(mColorSetting.getFgColor());
        tvTemperatureMiddle.setBackgroundResource(0);
        tvTemperatureEnd.setTextColor(mColorSetting.getFgColor());
        tvTemperatureEnd.setBackgroundResource(0);

        //WHITE TEMPERATURE VIEW - BACKGROUND
        if (white_view != null) {
            white_view.setBackgroundColor(TRANSPARENT);
        }

        //Buttons
        //WHITE TEMPERATURE BUTTONS
        buttonWhiteTempInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonWhiteTempInc, "top_add", ImageKind.ICON,
                mColorSetting.getFgColor());

        buttonWhiteTempDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonWhiteTempDec, "top_minus", ImageKind.ICON,
                mColorSetting.getFgColor());

        //BRIGHTNES BUTTONS
        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON,
                mColorSetting.getFgColor());

        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON,
                mColorSetting.getFgColor());
    }

    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }

    /**
     * Turns the stored double into a slider position by formatting and re-parsing it, which
     * truncates: 42.7 becomes "42.7", then 42. The result then goes through processBrt, so a
     * brightness of 0 also disables the temperature controls.
     */
    public void updateBrightnessSlider() {

        //Update Brightness Slider
        try {
            // Locale.ROOT matches the '.' decimal separator that String.valueOf(double) always
            // writes.
            progressValue = NumberFormat.getNumberInstance(Locale.ROOT).parse(String.valueOf(this.currentBrightness)).intValue();

            lgtBrightness.setProgress(progressValue);
            this.processBrt(progressValue);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same truncating conversion as the brightness update, applied to currentWhite and the
     * temperature slider.
     */
    private void updateWhiteTempSlider() {

        //Update White Temperature Slider
        try {
            progressValue = NumberFormat.getNumberInstance(Locale.ROOT).parse(String.valueOf(this.currentWhite)).intValue();

            lgtTemperature.setProgress(progressValue);
            this.processWhiteTemp(progressValue);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Dims the pressed button to 0.2 alpha as feedback; every other touch callback puts it back to
     * 1. Each plus or minus press snaps the slider to the next multiple of 10 in that direction.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        view.setAlpha((float) 0.2);
        switch (view.getId()) {
            // From an off-grid value the step only rounds down, otherwise it subtracts 10: 37
            // becomes 30, and 30 becomes 20. Nothing happens at 0.
            case R.id.brt_dec: //decrement brightness
                if (this.currentBrtProgressPosition > 0) {
                    if (this.currentBrtProgressPosition % 10 != 0) {
                        this.currentBrtProgressPosition = (this.currentBrtProgressPosition / 10) * 10;
                    } else {
                        this.currentBrtProgressPosition -= 10;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    this.processBrt(currentBrtProgressPosition);
                    sendAction(373, String.valueOf(this.currentBrtProgressPosition), ButtonStatus.NONE);

                    // Update the gradient background of color slider used to denote brightness.
                    presetsEffectsView.SetColorBrightnessSlider(currentBrightness);

                }
                break;

            // From an off-grid value the step rounds up, otherwise it adds 10: 37 becomes 40, and
            // 40 becomes 50. Nothing happens once the position reaches the slider maximum.
            case R.id.brt_inc: //increment brightness

                if (this.currentBrtProgressPosition < lgtBrightness.getMax()) {

                    if (this.currentBrtProgressPosition % 10 != 0) {
                        this.currentBrtProgressPosition = (this.currentBrtProgressPosition / 10 + 1) * 10;
                    } else {
                        this.currentBrtProgressPosition += 10;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    this.processBrt(currentBrtProgressPosition);
                    sendAction(373, String.valueOf(this.currentBrtProgressPosition), ButtonStatus.NONE);

                    // Update the gradient background of color slider used to denote brightness.
                    presetsEffectsView.SetColorBrightnessSlider(currentBrightness);
                }
                break;

            // Uses the same round-down-then-step rule as brightness, but does not update the
            // parent's color slider.
            case R.id.whitetemp_dec: //decrement White  Temperature

                if (this.currentWTProgressPosition > 0) {
                    if (this.currentWTProgressPosition % 10 != 0) {
                        this.currentWTProgressPosition = (this.currentWTProgressPosition / 10) * 10;
                    } else {
                        this.currentWTProgressPosition -= 10;
                    }
                    lgtTemperature.setProgress(this.currentWTProgressPosition);
                    this.processWhiteTemp(this.currentWTProgressPosition);
                    sendAction(373, String.valueOf(this.currentWTProgressPosition), ButtonStatus.NONE);
                }
                break;

            // Uses the same round-up-then-step rule, bounded by the temperature slider's maximum.
            case R.id.whitetemp_inc: //increment White Temperature

                if (this.currentWTProgressPosition < lgtTemperature.getMax()) {

                    if (this.currentWTProgressPosition % 10 != 0) {
                        this.currentWTProgressPosition = (this.currentWTProgressPosition / 10 + 1) * 10;
                    } else {
                        this.currentWTProgressPosition += 10;
                    }

                    lgtTemperature.setProgress(this.currentWTProgressPosition);
                    this.processWhiteTemp(this.currentWTProgressPosition);
                    sendAction(373, String.valueOf(this.currentWTProgressPosition), ButtonStatus.NONE);
                }
                break;

            default:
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


    /**
     * Handles every temperature progress change, whether or not fromUser is true, by storing the
     * value and marking the preset as changed; the start and stop tracking callbacks do nothing.
     */
    private class tempbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processWhiteTemp(progress);
            sendAction(373, String.valueOf(progress), ButtonStatus.NONE);
        }
    }

    /**
     * Handles brightness the same way as the temperature listener, and also pushes the new
     * brightness to the parent's color slider after processBrt has updated currentBrightness.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
            processBrt(progress);
            sendAction(373, String.valueOf(progress), ButtonStatus.NONE);

            // Update the gradient background of color slider used to denote brightness.
            presetsEffectsView.SetColorBrightnessSlider(currentBrightness);
        }
    }

}
