/*
 * Builds and runs a white-light control panel with an on/off switch, colour-temperature and
 * brightness sliders, a step button on each side of each slider, three preset radio buttons and a
 * send button. User input reaches sendAction from onClick, from the two slider listeners and from
 * onTouchPressed. sendAction passes widgetInfo, a numeric control code and a string value to the
 * ActionMessageSender, then flags the preset fragment's badge. Panel replies come back through
 * onControlMessageReceived, which routes them by the same codes to the update methods, so 354 is
 * temperature and 353 is brightness in both directions. The two current*ProgressPosition fields
 * are shared by the sliders, the step buttons and the panel updates, so every path steps from the
 * last known position. attachWidgetInfo must run before any reply arrives and setColorSetting
 * before any preset button update, because both dereference what those calls store.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.content.res.Resources;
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
 * Listens to clicks for the switch and preset buttons, and to press, release, cancel and move
 * callbacks for the step and send buttons.
 */
public class LightLayout37PopWhite extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener {

    /**
     * Both sliders carry their control code as tag: 354 for temperature, 353 for brightness.
     */
    private CabinSeekBar lgtTemperature, lgtBrightness;

    private Switch lightSwitch;
    private RadioGroup whiteChoice;
    private RadioButton buttonDefaultWhite, buttonDim, buttonBrt;
    private Button buttonSend;
    private ImageButton buttonWhiteTempInc, buttonWhiteTempDec, buttonBrtInc, buttonBrtDec;
    private TextView tvTemperatureStart, tvTemperatureMiddle, tvTemperatureEnd, tvTemperatureW, tvBrightnessW;

    private View white_view;
    /**
     * TRANSPARENT is used as the root background colour and OPAQUE as the temperature thumb alpha.
     */
    private int TRANSPARENT = 0, OPAQUE = 255;
    private boolean initialTempSliderValue = true;
    private boolean initialBrtSliderValue = true;
    /**
     * Upper end of both sliders as used by the step arithmetic, both for the step size and for the
     * clamp at the top.
     */
    private int maxSliderValue = 100;
    /**
     * Track tint for the switch when the panel reports it on; black until setColorSetting replaces
     * it with the foreground colour.
     */
    private int lightSwitchEnabledWhite = 0xFF000000;
    /**
     * Stored only from control 98 replies; nothing else here reads it.
     */
    private int currentHueProgressPosition;
    private int currentWTProgressPosition;
    private int currentBrtProgressPosition;

    /**
     * Static, so every instance of this layout shares the setting from the latest setColorSetting
     * call.
     */
    private static ColorSetting mColorSetting;

    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;

    // Temperature and Brightness Seekbar thumbs
    private Drawable brightnessthumb;
    private Drawable temperaturethumb;

    /**
     * Timer of the latest long press; onTouchReleased cancels whatever this field holds.
     */
    private Timer timer;
    /**
     * Last value parsed from a brightness or temperature reply, shared by both update methods.
     */
    protected int progressValue;

    /**
     * Touch helper that receives this layout as listener; the send button is registered through
     * it, while the step buttons use this class's own setOnTouchEventsListener.
     */
    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Step counts read from the LUMINANCEMAP and WHITETEMPMAP data maps in init; onTouchPressed
     * divides 100 by them to get the step sizes.
     */
    private int luminanceSteps, temperatureSteps;

    public LightLayout37PopWhite(Context context) {
        super(context);
        init(null);
    }

    public LightLayout37PopWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * This constructor passes defStyleAttr through, while the other two reach init with -1.
     */
    public LightLayout37PopWhite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With this layout as root, inflate attaches the layout to this view and returns the root,
        // so white_view is this layout itself.
        white_view = inflate(getContext(), R.layout.view_lights_layout37_fragment_white, this);

        /**
         * Cabin Light Section
         */
        // Switch
        lightSwitch = (Switch) white_view.findViewById(R.id.light_switch);
        // Clicks, not checked changes, send the switch state; see onClick.
        lightSwitch.setOnClickListener(this);
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Boolean on = lightSwitch.isChecked();
            }
        });

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        // Add Temperature labels
        tvTemperatureStart = (TextView) white_view.findViewById(R.id.tvTemperatureStart);
        tvTemperatureMiddle = (TextView) white_view.findViewById(R.id.tvTemperatureMiddle);
        tvTemperatureEnd = (TextView) white_view.findViewById(R.id.tvTemperatureEnd);
        tvTemperatureW = (TextView) white_view.findViewById(R.id.tvTemperatureW);
        tvBrightnessW = (TextView) white_view.findViewById(R.id.tvBrightnessW);

        // Increment and Decrement Buttons
        buttonWhiteTempInc = (ImageButton) white_view.findViewById(R.id.whitetemp_inc);
        buttonWhiteTempDec = (ImageButton) white_view.findViewById(R.id.whitetemp_dec);
        // register listeners
        setOnTouchEventsListener(buttonWhiteTempInc); // pressed, released, cancel
        setOnTouchEventsListener(buttonWhiteTempDec); // pressed, released, cancel
        setOnLongClickListener(buttonWhiteTempInc); // long click
        setOnLongClickListener(buttonWhiteTempDec); // long click

        // Temperature Slider
        lgtTemperature = (CabinSeekBar) white_view.findViewById(R.id.seekbar_white_temperature);
        // The listener sends 354 with the new progress on every change it is told about.
        lgtTemperature.setCabinSeekBarChangeLister(new tempbarListener());
        lgtTemperature.setThresholdInMillis(400);
        lgtTemperature.setTag(354);
        currentWTProgressPosition = 0;
        // Temperature Slider color
        float widthDp, widthPixels;
        // getDimension below applies the display metrics, so the dimen resource comes out in
        // pixels and both gradients span that length.
        TypedValue typedValue = new TypedValue();
        Resources resources = CabinRemote.getApp().getResources();
        DisplayMetrics display = resources.getDisplayMetrics();
        // Red, white, blue, spread evenly because position is null; CLAMP repeats the end colours
        // past the gradient width.
        int[] colors = new int[]{0xFFFF0000, 0xFFFFFFFF, 0xFF0000FF};
        float[] position = null;
        Shader.TileMode tile_mode = Shader.TileMode.CLAMP;
        resources.getValue(R.dimen.lightColorSeekbarLength, typedValue, true);
        widthDp = typedValue.getDimension(display);
        widthPixels = widthDp;
        LinearGradient lgtTempColorsGradient = new LinearGradient(0, 0, widthPixels, 0, colors, position, tile_mode);
        // Eight values are four corners of x and y radius, all 60 px.
        float[] radii = new float[]{60, 60, 60, 60, 60, 60, 60, 60};
        RoundRectShape tempColorsShape = new RoundRectShape(radii, null, null);
        ShapeDrawable tempColorsDrawable = new ShapeDrawable(tempColorsShape);
        tempColorsDrawable.getPaint().setShader(lgtTempColorsGradient);
        lgtTemperature.setProgressDrawable(tempColorsDrawable);

        // Brightness Seekbar
        buttonBrtInc = (ImageButton) white_view.findViewById(R.id.brt_inc);
        buttonBrtDec = (ImageButton) white_view.findViewById(R.id.brt_dec);
        // register listeners
        setOnTouchEventsListener(buttonBrtInc); // pressed, released, cancel
        setOnTouchEventsListener(buttonBrtDec); // pressed, released, cancel
        setOnLongClickListener(buttonBrtInc); // long click
        setOnLongClickListener(buttonBrtDec); // long click
        lgtBrightness = (CabinSeekBar) white_view.findViewById(R.id.seekbar_brightness);
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400);
        lgtBrightness.setTag(353);
        currentBrtProgressPosition = 0;

        // Brightness track fades from black at progress 0 to white at the far end.
        int[] brtColors = new int[]{0xFF000000, 0xFFFFFFFF};
        LinearGradient lgtBrtColorsGradient = new LinearGradient(0, 0, widthPixels, 0, brtColors, position, tile_mode);
        RoundRectShape brtColorsShape = new RoundRectShape(radii, null, null);
        ShapeDrawable brtColorsDrawable = new ShapeDrawable(brtColorsShape);
        brtColorsDrawable.getPaint().setShader(lgtBrtColorsGradient);
        lgtBrightness.setProgressDrawable(brtColorsDrawable);
        // Thumbs
        brightnessthumb = lgtBrightness.getSeekBarThumb();
        brightnessthumb.clearColorFilter();
        brightnessthumb.mutate();
        temperaturethumb = lgtTemperature.getSeekBarThumb();
        temperaturethumb.setAlpha(OPAQUE);
        temperaturethumb.mutate();

        // Default white, dim and bright choices
        buttonDefaultWhite = (RadioButton) white_view.findViewById(R.id.lights_default);
        buttonDefaultWhite.setOnClickListener(this);
        buttonDim = (RadioButton) white_view.findViewById(R.id.lights_dim);
        buttonDim.setOnClickListener(this);
        buttonBrt = (RadioButton) white_view.findViewById(R.id.lights_bright);
        buttonBrt.setOnClickListener(this);
        whiteChoice = (RadioGroup) white_view.findViewById(R.id.lgt_white_choice);
        whiteChoice.setOnClickListener(this);

        // The send button is pressed through the shared touch helper, which ends in onTouchPressed
        // with code 358.
        buttonSend = (Button) white_view.findViewById(R.id.send_temp);
        mOnTouchEventsState.setOnTouchEventsListener(buttonSend);

        // Takes the first item keyed "Steps" from the luminance map. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException out of the constructor. With no such item
        // the count stays 0. Example: "6" gives a brightness step of 100 / 6 = 16.
        for (DataMapType.ItemList.Item item : CabinRemote.getApp().getConfigManager().getDataMapManager()
                .getDataMapInfo("LUMINANCEMAP").getItemArrayList()) {
            if (item.getKey().equals("Steps")) {
                int steps = Integer.parseInt(item.getValue());
                luminanceSteps = steps;
                break;
            }
        }

        // Same lookup for the temperature map; temperatureSteps stays 0 if no "Steps" item exists.
        for (DataMapType.ItemList.Item item : CabinRemote.getApp().getConfigManager().getDataMapManager()
                .getDataMapInfo("WHITETEMPMAP").getItemArrayList()) {
            if (item.getKey().equals("Steps")) {
                int steps = Integer.parseInt(item.getValue());
                temperatureSteps = steps;
                break;
            }

        }

    }

    /**
     * Maps ACTION_DOWN to onTouchPressed, ACTION_UP to onTouchReleased and ACTION_CANCEL to
     * onTouchCancel, and ignores moves. Returning false leaves the event unconsumed, so the view's
     * own touch handling still runs and can detect the long click.
     */
    public void setOnTouchEventsListener(View view) {

        view.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {

                switch (MotionEventCompat.getActionMasked(motionEvent)) {

                    case (MotionEvent.ACTION_DOWN):
                        onTouchPressed(v, ButtonStatus.PRESSED);
                        break;

                    // pressed but finger moved but still inside the v
                    case (MotionEvent.ACTION_MOVE):
                        break;

                    case (MotionEvent.ACTION_UP):
                        onTouchReleased(v, ButtonStatus.RELEASED);
                        break;

                    case (MotionEvent.ACTION_CANCEL):
                        onTouchCancel(v, ButtonStatus.NONE);
                        break;
                }
                // Accept all other event types too:
                return false;
            }
        });
    }

    /**
     * Only the four step-button ids get a long-click listener; any other view passed in is left as
     * it is.
     */
    private void setOnLongClickListener(View v) {
        switch (v.getId()) {
            case R.id.whitetemp_inc:
            case R.id.whitetemp_dec:
            case R.id.brt_inc:
            case R.id.brt_dec:
                v.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onLongClickIncDecButtons(v);
                    }
                });
        }
    }

    private boolean isBengLongPressed = false;

    /**
     * A hold produces one step from ACTION_DOWN, another the moment the long click fires, because
     * the delay is 0, and then one per second. Returning true consumes the long click. Each call
     * stores a new Timer in the field, replacing the reference from an earlier call.
     */
    public boolean onLongClickIncDecButtons(final View target) {
        // Each long click creates a new Timer that calls onTouchPressed at once and then every
        // 1000 ms, so holding a button keeps stepping and sending. Each repeat is posted to the UI
        // thread. It stops when onTouchReleased, or a cancelled touch, cancels the timer.
        timer = new Timer();
        timerTask = new MyTimerTask(target);
        //wait for  0 second, send data after that repeat each 1 second
        timer.schedule(timerTask, 0, 1000);
        isBengLongPressed = true;
        return true;
    }

    private TimerTask timerTask;

    /**
     * Returns the inflated root, which is this layout.
     */
    public View getWhite_view() {
        return white_view;
    }

    /**
     * Keeps the pressed view so that every tick steps the same control.
     */
    private class MyTimerTask extends TimerTask {

        View v;

        public MyTimerTask(View v) {
            this.v = v;
        }

        @Override
        public void run() {
            // The step runs on the UI thread, not on the Timer thread.
            v.post(new Runnable() {
                @Override
                public void run() {
                    onTouchPressed(v, ButtonStatus.PRESSED);
                }
            });
        }
    }

    ;

    /**
     * Sending needs setControlMessageSender to have been called first; without a sender the value
     * is dropped, but the badge is still shown. widgetInfo is passed as stored, even if
     * attachWidgetInfo has not run yet.
     */
    private void sendAction(Integer instanceCode, String uiValue, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null)
            mActionMessageSender.onReceive(widgetInfo, instanceCode, uiValue, buttonStatus);
        showChangedBadge();
    }

    /**
     * Flags the preset fragment only when an instance exists; otherwise nothing happens.
     */
    private void showChangedBadge() {
        PresetSourceFragment frag = PresetSourceFragment.getInst();
        if (frag != null) {
            frag.setBadge();
        }
    }

    /**
     * Parses with US number format and truncates to int, for example "12.7" gives 12.
     * NumberFormat.parse reads only the leading number, so "12abc" also gives 12. A string with no
     * leading number leaves the old value.
     */
    private void processHue(String s) {
        try {
            currentHueProgressPosition = NumberFormat.getNumberInstance(Locale.US).parse(s).intValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the position that the temperature step buttons continue from.
     */
    private void processWhiteTemp(int position) {
        currentWTProgressPosition = position;
    }

    /**
     * Stores the position that the brightness step buttons continue from. Brightness 0 greys out
     * and disables the temperature slider and its buttons, the default white button and the send
     * button. Any other value turns them back on. The dim and bright presets and the brightness
     * controls stay enabled in both cases.
     */
    private void processBrt(int position) {
        currentBrtProgressPosition = position;
        if (position == 0) {
            lgtTemperature.setEnabled(false);
            lgtTemperature.setAlpha(0.5f);
            buttonWhiteTempInc.setEnabled(false);
            buttonWhiteTempInc.setAlpha(0.5f);
            buttonWhiteTempDec.setEnabled(false);
            buttonWhiteTempDec.setAlpha(0.5f);
            buttonDefaultWhite.setEnabled(false);
            buttonDefaultWhite.setAlpha(0.5f);
            buttonSend.setEnabled(false);
            buttonSend.setAlpha(0.5f);
        } else {
            lgtTemperature.setEnabled(true);
            lgtTemperature.setAlpha(1.0f);
            buttonWhiteTempInc.setEnabled(true);
            buttonWhiteTempInc.setAlpha(1.0f);
            buttonWhiteTempDec.setEnabled(true);
            buttonWhiteTempDec.setAlpha(1.0f);
            buttonDefaultWhite.setEnabled(true);
            buttonDefaultWhite.setAlpha(1.0f);
            buttonSend.setEnabled(true);
            buttonSend.setAlpha(1.0f);
        }
    }

    /**
     * Send Control Messages to the Panel
     */
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }


    /**
     * fromTouch is not checked, so every change that CabinSeekBar reports updates the stored
     * position and is sent as 353. Slider drags and step buttons therefore share one position.
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        public brightnessbarListener() {
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress,
                                      boolean fromTouch) {
            processBrt(progress);
            sendAction(353, String.valueOf(progress), ButtonStatus.NONE);
        }
    }

    /**
     * Same as the brightness listener but for code 354, and without the enable/disable side
     * effect.
     */
    private class tempbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        public tempbarListener() {
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int progress,
                                      boolean fromTouch) {
            processWhiteTemp(progress);
            sendAction(354, String.valueOf(progress), ButtonStatus.NONE);
        }
    }

    /**
     * Receive Control Messages from the Panel
     */
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {

        // Only replies with widget type "6" and this widget's instance id are handled. widgetInfo
        // is dereferenced here, so attachWidgetInfo must have run. Control codes not listed in the
        // switch are ignored.
        if ("6".equals(statusEvent.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt()) {
            switch (statusEvent.response.getControlIdInt()) {
                case 98:
                    processHue(statusEvent.response.getValue());
                    break;
                case 354:
                    updateWhiteTempSlider(statusEvent.response.getValue());
                    break;
                case 353:
                    updateBrightnessSlider(statusEvent.response.getValue());
                    break;
                case 253:
                    updateCabinLightSwitch(statusEvent.response.getValue());
                    break;
                case 252:
                    updateDimBtn(statusEvent.response.getValue());
                    break;
                case 251:
                    updateBrightBtn(statusEvent.response.getValue());
                    break;
                case 343:
                    updateDefaultWhiteBtn(statusEvent.response.getValue());
                    break;
            }
        }
    }

    /**
     * Sets colors for the text in textviews and backgrounds for buttons
     */
    public void setColorSetting(ColorSetting cs, ViewLocation destination) {

        mColorSetting = cs;

        tvTemperatureW.setTextColor(cs.getFgColor());
        tvTemperatureW.setBackgroundResource(0);

        tvBrightnessW.setTextColor(mColorSetting.getFgColor());
        tvBrightnessW.setBackgroundResource(0);

        tvTemperatureStart.setTextColor(mColorSetting.getFgColor());
        tvTemperatureStart.setBackgroundResource(0);

        tvTemperatureMiddle.setTextColor(mColorSetting.getFgColor());
        tvTemperatureMiddle.setBackgroundResource(0);

        tvTemperatureEnd.setTextColor(mColorSetting.getFgColor());
        tvTemperatureEnd.setBackgroundResource(0);

        // The new foreground colour only reaches the switch track on the next
        // updateCabinLightSwitch call.
        if (lightSwitch != null)
            lightSwitchEnabledWhite = mColorSetting.getFgColor();

        if (!buttonDefaultWhite.isChecked()) {
            buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
            buttonDefaultWhite.setBackgroundResource(0);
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

        if (white_view != null)
            white_view.setBackgroundColor(TRANSPARENT);

        buttonWhiteTempInc.setBackgroundResource(0);
        // Reloads the add and minus icons tinted with the foreground colour through the app's
        // resource manager.
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonWhiteTempInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonWhiteTempDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonWhiteTempDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());

        buttonBrtInc.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
        buttonBrtDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
    }

    /**
     * Sets the labels of the default white, dim and bright buttons from the widget info
     *
     * @param widgetInfo widget information
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        // Stores the widget used for sending and for filtering replies. Preset labels come from
        // controls 343, 252 and 251; a missing control keeps the label from the layout.
        this.widgetInfo = widgetInfo;

        ControlInfo defaultWhite = this.widgetInfo.getControlInfo(343);
        ControlInfo dimFlag = this.widgetInfo.getControlInfo(252);
        ControlInfo brtFlag = this.widgetInfo.getControlInfo(251);

        if (defaultWhite != null)
            buttonDefaultWhite.setText(Localization.localize(defaultWhite.getLabel()));
        if (dimFlag != null)
            buttonDim.setText(Localization.localize(dimFlag.getLabel()));
        if (brtFlag != null)
            buttonBrt.setText(Localization.localize(brtFlag.getLabel()));
    }

    /* *** PANEL COMMANDS [START] *** */
    private void updateCabinLightSwitch(String value) {
        PorterDuffColorFilter mPorterDuffColorFilter;
        Drawable mDrawable = lightSwitch.getTrackDrawable();
        if ("true".equals(value)) {
            mPorterDuffColorFilter = new PorterDuffColorFilter(lightSwitchEnabledWhite, PorterDuff.Mode.SRC_IN);
            lightSwitch.setChecked(true);
        } else {
            mPorterDuffColorFilter = new PorterDuffColorFilter(0xFFCCCCCC, PorterDuff.Mode.SRC_IN);
            lightSwitch.setChecked(false);
        }
        mDrawable.setColorFilter(mPorterDuffColorFilter);
    }

    private void updateBrightnessSlider(String s) {
        try {
            // The value is parsed with '.' as decimal separator, and a fraction is
            // truncated by intValue. For example, "42" gives 42. On a parse failure the slider and
            // stored position stay unchanged. progressValue is shared by the brightness and
            // temperature updates.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(s).intValue();
            lgtBrightness.setProgress(progressValue);
            processBrt(progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses like updateBrightnessSlider; unlike brightness, no controls are enabled or disabled
     * here.
     */
    private void updateWhiteTempSlider(String s) {
        try {
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(s).intValue();
            lgtTemperature.setProgress(progressValue);
            processWhiteTemp(progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires setColorSetting to have run, since mColorSetting is read in both branches. Checked
     * uses the tb colour for text on the lgt_on_checked background tinted with the foreground
     * colour. Unchecked removes the background.
     */
    private void updateDefaultWhiteBtn(String value) {
        if ("true".equals(value)) {
            buttonDefaultWhite.setChecked(true);
            buttonDefaultWhite.setTextColor(mColorSetting.getTbColor());
            buttonDefaultWhite.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonDefaultWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonDefaultWhite.setChecked(false);
            buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
            buttonDefaultWhite.setBackgroundResource(0);
        }
    }

    /**
     * Same rules as updateDefaultWhiteBtn for the dim preset.
     */
    private void updateDimBtn(String value) {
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

    /**
     * Same rules as updateDefaultWhiteBtn for the bright preset.
     */
    private void updateBrightBtn(String value) {
        if ("true".equals(value)) {
            buttonBrt.setChecked(true);
            buttonBrt.setTextColor(mColorSetting.getTbColor());
            buttonBrt.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonBrt.setChecked(false);
            buttonBrt.setTextColor(mColorSetting.getFgColor());
            buttonBrt.setBackgroundResource(0);
        }
    }
    /* *** PANEL COMMANDS [END] *** */

    private void clearBrightnessBtns() {
        // Unchecks and restyles both brightness presets; needs mColorSetting.
        buttonBrt.setChecked(false);
        buttonBrt.setTextColor(mColorSetting.getFgColor());
        buttonBrt.setBackgroundResource(0);
        buttonDim.setChecked(false);
        buttonDim.setTextColor(mColorSetting.getFgColor());
        buttonDim.setBackgroundResource(0);

    }

    private void clearWhiteBtn() {
        // Resets only the look of the default white button; its checked state is left unchanged.
        buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
        buttonDefaultWhite.setBackgroundResource(0);

    }

    private void enableControls() {
        lgtTemperature.setEnabled(true);
        lgtBrightness.setEnabled(true);
        buttonDefaultWhite.setEnabled(true);
        buttonDim.setEnabled(true);
        buttonBrt.setEnabled(true);
    }

    private void disableControls() {
        lgtTemperature.setEnabled(false);
        lgtBrightness.setEnabled(false);
        buttonDefaultWhite.setEnabled(false);
        buttonDim.setEnabled(false);
        buttonBrt.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        // A Switch has already toggled when onClick runs, so isChecked is the new state and that
        // state is sent with code 253. The presets always send "true". The radio group is
        // registered too but has no case, so its clicks send nothing.
        switch (v.getId()) {
            case R.id.light_switch:
                if (!lightSwitch.isChecked()) {
                    sendAction(253, String.valueOf(false), ButtonStatus.PRESSED);
                } else {
                    sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                }
                break;
            case R.id.lights_default:
                sendAction(343, String.valueOf(true), ButtonStatus.PRESSED);
                break;
            case R.id.lights_dim:
                sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);
                break;
            case R.id.lights_bright:
                sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);
                break;
        }
    }

    /**
     * Steps the matching slider for the increment and decrement buttons,
     * or sends the send command for the send button.
     */
    @Override
    public void onTouchPressed(View mTouchView, ButtonStatus buttonStatus) {
        // Step sizes use integer division of 100. With 6 steps the step is 16. Increment from 37:
        // 37 % 16 = 5, so it snaps up to 3 * 16 = 48; from 48 it adds 16 to reach 64. Decrement
        // from 100: 100 % 16 = 4, so it snaps down to 96. Positions therefore land on multiples of
        // the step, plus 100 at the top.
        int mTemperatureStep = 0, mBrtStep = 0;
        mTemperatureStep = (maxSliderValue / temperatureSteps);
        mBrtStep = (maxSliderValue / luminanceSteps);

        // Dims the pressed view; onTouchReleased, onTouchCancel and onTouchMove restore it.
        mTouchView.setAlpha(0.2F);
        switch (mTouchView.getId()) {
            case R.id.whitetemp_inc:
                if (currentWTProgressPosition < lgtTemperature.getMax()) {
                    if ((currentWTProgressPosition % mTemperatureStep) != 0) {
                        currentWTProgressPosition = ((currentWTProgressPosition / mTemperatureStep) + 1) * mTemperatureStep;
                    } else {
                        currentWTProgressPosition += mTemperatureStep;
                    }

                    // Integer division leaves the last multiple short of the end, so anything past
                    // 95 is pushed to 100. Example with step 16: 80 + 16 = 96, then clamped to
                    // 100. Brightness is clamped the same way.
                    if (currentWTProgressPosition > 95) {
                        currentWTProgressPosition = maxSliderValue;
                    }
                    lgtTemperature.setProgress(currentWTProgressPosition);
                    processWhiteTemp(currentWTProgressPosition);
                    sendAction(354, String.valueOf(currentWTProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.whitetemp_dec:
                // Snapping down to a multiple never goes below 0, so no lower clamp is needed.
                if (currentWTProgressPosition > 0) {
                    if ((currentWTProgressPosition % mTemperatureStep) != 0) {
                        currentWTProgressPosition = (currentWTProgressPosition / mTemperatureStep) * mTemperatureStep;
                    } else {
                        currentWTProgressPosition -= mTemperatureStep;
                    }
                    lgtTemperature.setProgress(currentWTProgressPosition);
                    processWhiteTemp(currentWTProgressPosition);
                    sendAction(354, String.valueOf(currentWTProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.brt_inc:
                // The guard compares with the slider's own max, but the clamp sets maxSliderValue,
                // 100.
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    if ((currentBrtProgressPosition % mBrtStep) != 0) {
                        currentBrtProgressPosition = ((currentBrtProgressPosition / mBrtStep) + 1) * mBrtStep;
                    } else {
                        currentBrtProgressPosition += mBrtStep;
                    }
                    if (currentBrtProgressPosition > 95) {
                        currentBrtProgressPosition = maxSliderValue;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }

                break;

            case R.id.brt_dec:
                if (currentBrtProgressPosition > 0) {
                    if ((currentBrtProgressPosition % mBrtStep) != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / mBrtStep) * mBrtStep;
                    } else {
                        currentBrtProgressPosition -= mBrtStep;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
                }
                break;

            case R.id.send_temp:
                // The send button only sends code 358 with "true"; it carries no slider value.
                sendAction(358, String.valueOf(true), ButtonStatus.NONE);
                break;

        }

    }

    @Override
    public void onTouchReleased(View mTouchView, ButtonStatus buttonStatus) {
        // Stops a long-press repeat if one is running; cancelling an already cancelled Timer is
        // allowed.
        if (timer != null) {
            timer.cancel();
        }
        mTouchView.setAlpha(1.0F);
        // I'm done touching the mTouchView
    }

    @Override
    public void onTouchCancel(View mTouchView, ButtonStatus buttonStatus) {
        // Cancel is handled exactly like release, so an interrupted hold also stops the repeat
        // timer.
        onTouchReleased(mTouchView, buttonStatus);
        // something happened and the mTouchView is cancelled
    }

    @Override
    public void onTouchMove(View mTouchView, ButtonStatus buttonStatus) {
        // Only restores the alpha; the timer keeps running until release or cancel.
        mTouchView.setAlpha(1.0F);
        // the mTouchView has moved
    }

}
