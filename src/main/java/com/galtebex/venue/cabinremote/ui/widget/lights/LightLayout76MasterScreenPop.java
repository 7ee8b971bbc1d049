/*
 * A lighting-control popup panel for one light widget: it shows on, off, white, dim and bright
 * radio buttons, a colour button, a brightness seekbar and step buttons that raise or lower
 * brightness. User input becomes action messages sent through the ActionMessageSender with numeric
 * control ids, and status events with the same ids update checked, enabled and slider state. The
 * colour button's click is passed to a MasterHandler. Callers must supply the ColorSetting, then
 * the WidgetInfo, before any status event arrives, because both are dereferenced without null
 * checks.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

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
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.DataMap;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to clicks on its radio and colour buttons itself, and takes touch callbacks from the
 * step buttons through the OnTouchEventsListener methods.
 */
public class LightLayout76MasterScreenPop extends RelativeLayout implements View.OnClickListener,
        OnTouchEventsListener {


    /**
     * Set to true when a long press starts the repeat timer; nothing shown here resets it.
     */
    private boolean isBengLongPressed = false;

    View view;
    private WidgetInfo widgetInfo;
    /**
     * Static, so one ColorSetting is shared by every instance of this panel, and the most recent
     * setColorSetting call applies to all of them.
     */
    private static ColorSetting mColorSetting;
    private RadioButton offButton, onButton, whiteButton, dimButton, brightButton;
    private OnTouchEventsState mOnTouchEventsState;
    /**
     * Slider position from which the step buttons count; the slider listener, the step logic and
     * processBrt all overwrite it.
     */
    private int currentBrtProgressPosition;
    private CabinSeekBar lgtBrightness;
    private int temperatureSteps;
    private double colorBrightnessMax;
    private ActionMessageSender mActionMessageSender;
    Button colorButton;
    private MasterHandler handler;
    private ImageButton buttonSatInc, buttonSatDec;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Read from the LUMINANCEMAP "Steps" item; the step buttons need it between 1 and 100, or the
     * integer step size becomes zero and the division or modulo in onTouchPressed throws
     * ArithmeticException.
     */
    private int luminanceSteps;
    protected int progressValue;
    private boolean isWhiteOn = false;
    private boolean isWhiteEnabled = false;
    private boolean isColorEnabled = false;
    private boolean isOnLight = false;
    /**
     * Set while the user drags the slider and cleared by mRequestRunnable after release.
     */
    private Boolean ignoreSeekbarResponse;
    private Handler mHandler = null;
    private Runnable mRequestRunnable = null;
    private DataMap sliderMap = null;
    private int maxSliderValue = 100;
    /**
     * Last brightness reported by control 353, kept as text so it can be put back on the slider
     * when the light is reported on.
     */
    private String brightnessSliderValue = "0.0";

    public LightLayout76MasterScreenPop(Context context) {
        super(context);
        init(null);
    }

    public LightLayout76MasterScreenPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout76MasterScreenPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With this layout as root, inflate attaches the children and returns the root, so view
        // refers to this panel itself.
        view = inflate(getContext(), R.layout.view_lights_layout76_master_screen, this);

        sliderMap = new DataMap(32);

        colorButton = (Button) view.findViewById(R.id.view_lights_layout76_colorButton);
        colorButton.setOnClickListener(this);
        offButton = (RadioButton) view.findViewById(R.id.lights_OFF);
        offButton.setOnClickListener(this);
        onButton = (RadioButton) view.findViewById(R.id.lights_ON);
        onButton.setOnClickListener(this);
        whiteButton = (RadioButton) view.findViewById(R.id.lights_white);
        whiteButton.setOnClickListener(this);
        dimButton = (RadioButton) view.findViewById(R.id.lights_dim);
        dimButton.setOnClickListener(this);
        brightButton = (RadioButton) view.findViewById(R.id.lights_bright);
        brightButton.setOnClickListener(this);
        buttonSatInc = (ImageButton) view.findViewById(R.id.brt2way_inc);
        // Each step button gets a touch listener, which gives one step per press, and a long-click
        // listener, which starts the repeat timer.
        setOnTouchEventsListener(buttonSatInc);
        setOnLongClickListener(buttonSatInc);

        buttonSatDec = (ImageButton) view.findViewById(R.id.brt2way_dec);
        setOnLongClickListener(buttonSatDec);
        setOnTouchEventsListener(buttonSatDec);

        lgtBrightness = (CabinSeekBar) view.findViewById(R.id.seekbar_brightness);
        // A 400 ms threshold is passed to the custom seekbar, and the tag 354 identifies this
        // slider.
        lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
        lgtBrightness.setThresholdInMillis(400L);
        lgtBrightness.setTag(354);
        currentBrtProgressPosition = 0;

        // Only the "Steps" and "Max" items are used; a missing key leaves its field at 0, and a
        // non-integer value makes Integer.parseInt throw NumberFormatException here.
        for (DataMapType.ItemList.Item item : CabinRemote.getApp().getConfigManager().getDataMapManager()
                .getDataMapInfo("LUMINANCEMAP").getItemArrayList()) {
            if (item.getKey().equals("Steps")) {
                luminanceSteps = Integer.parseInt(item.getValue());
            }
            if (item.getKey().equals("Max")) {
                colorBrightnessMax = Integer.parseInt(item.getValue());
            }
        }

        // The Handler binds to the looper of the thread that builds the view, so the posted repeat
        // steps and alpha restore run on that thread.
        mHandler = new Handler();
        // Run one second after a slider drag ends; it undoes the dimming from
        // onStartTrackingTouch. Every alpha is taken from onButton: most controls follow whether
        // it is enabled, while the white and colour buttons follow whether it is checked.
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                ignoreSeekbarResponse = false;
                onButton.setAlpha(onButton.isEnabled() ? 1f : .3f);
                offButton.setAlpha(onButton.isEnabled() ? 1f : .3f);
                buttonSatDec.setAlpha(onButton.isEnabled() ? 1f : .3f);
                buttonSatInc.setAlpha(onButton.isEnabled() ? 1f : .3f);
                whiteButton.setAlpha(onButton.isChecked() ? 1f : .3f);
                dimButton.setAlpha(onButton.isEnabled() ? 1f : .3f);
                brightButton.setAlpha(onButton.isEnabled() ? 1f : .3f);
                colorButton.setAlpha(onButton.isChecked() ? 1f : .3f);
            }
        };
    }

    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    /**
     * Routes a status event to the matching sub-control by control id; unknown ids are ignored.
     */
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Events for other widget types are dropped before widgetInfo is read, but any event of
        // type "6" needs attachWidgetInfo to have run already.
        if (!"6".equals(event.response.getWidgetTypeId()))
            return;

        if (widgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt())
            return;

        // perform actions on sub-components control by control
        switch (event.response.getControlIdInt()) {
            // When the light is reported on, the colour button is enabled and the cached
            // brightness from control 353 is replayed onto the slider, because updates to 353 are
            // only applied while on is checked.
            case 253:
                update(onButton, event.response.getValue());
                this.isOnLight = event.response.getValue().equals("true");
                if ((event.response.getValue().equals("true"))) {
                    handleDisable(colorButton, "false");
                    updateBrightnessSlider(brightnessSliderValue);
                }
                break;
            case 254:
                update(offButton, event.response.getValue());
                // A "true" on the off control means the light is not on, so isOnLight is the
                // inverse of this value.
                this.isOnLight = event.response.getValue().equals("false");
                if ((event.response.getValue().equals("true"))) {
                    handleDisable(colorButton, event.response.getValue());
                }
                break;
            case 417:
                update(whiteButton, event.response.getValue());
                this.isWhiteOn = event.response.getValue().equals("true");
                break;
            case 252:
                update(dimButton, event.response.getValue());
                break;
            case 251:
                update(brightButton, event.response.getValue());
                break;
            // Control 419 carries a disable flag: "true" disables the white button, so
            // isWhiteEnabled stores the inverse.
            case 419:
                handleDisable(whiteButton, event.response.getValue());
                this.isWhiteEnabled = !event.response.getValue().equals("true");
                break;
            // Only the flag is stored; the slider listener reads it to decide whether to toggle
            // the colour button when brightness crosses zero.
            case 416:
                this.isColorEnabled = !event.response.getValue().equals("true");
                break;
            case 353:
                this.brightnessSliderValue = event.response.getValue();
                // The value is always cached, but it only moves the slider while the on button is
                // checked; otherwise case 253 applies it later.
                if (onButton.isChecked()) {
                    updateBrightnessSlider(event.response.getValue());
                }
                break;
            case 412:
                handleDisable(dimButton, event.response.getValue());
                break;
            case 411:
                handleDisable(brightButton, event.response.getValue());
                break;
            // Control 238 is a panel-wide disable: the same value goes to every button and to the
            // slider.
            case 238:
                handleDisable(onButton, event.response.getValue());
                handleDisable(offButton, event.response.getValue());
                handleDisable(whiteButton, event.response.getValue());
                handleDisable(dimButton, event.response.getValue());
                handleDisable(brightButton, event.response.getValue());
                handleDisable(colorButton, event.response.getValue());
                handleDisable(buttonSatDec, event.response.getValue());
                handleDisable(buttonSatInc, event.response.getValue());
                handleDisable(lgtBrightness, event.response.getValue());
                break;
        }
    }

    /**
     * Returns this panel, which is what view points to, instead of the window's root view.
     */
    @Override
    public View getRootView() {
        return view;
    }

    /**
     * Translates raw touch actions into pressed, released and cancel callbacks; ACTION_MOVE and
     * other actions are ignored.
     */
    public void setOnTouchEventsListener(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        LightLayout76MasterScreenPop.this.onTouchPressed(v, ButtonStatus.PRESSED);
                        break;
                    case MotionEvent.ACTION_UP:
                        LightLayout76MasterScreenPop.this.onTouchReleased(v, ButtonStatus.RELEASED);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        LightLayout76MasterScreenPop.this.onTouchCancel(v, ButtonStatus.NONE);
                        break;
                }
                // Returning false leaves the event unconsumed, so the long-click listener on the
                // same view still fires.
                return false;
            }
        });
    }

    /**
     * Only the two step buttons, matched by id, get the repeat-on-long-press behaviour; other
     * views pass through unchanged.
     */
    private void setOnLongClickListener(View v) {
        switch (v.getId()) {
            case R.id.brt2way_inc:
            case R.id.brt2way_dec:
                v.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return onLongClickIncDecButtons(v);
                    }
                });
                break;
        }

    }

    /**
     * Starts repeated stepping for a held step button and consumes the long click.
     */
    public boolean onLongClickIncDecButtons( View v) {

        // A new Timer is created on each long press; onTouchReleased or onTouchCancel cancels
        // whichever one this field holds last.
        timer = new Timer();
        timerTask = new MyTimerTask(v);
        // Zero delay means the first repeat comes right away, adding to the single step already
        // made on ACTION_DOWN, then one more every 1000 ms.
        timer.schedule(timerTask, 0, 1000);

        isBengLongPressed = true;
        return true;
    }

    /**
     * Repeats the press action once a second while the button is held down.
     */
    private class MyTimerTask extends TimerTask {
        View targetView;

        public MyTimerTask(View v) {
            targetView = v;
        }

        @Override
        public void run() {
            // The timer runs on a background thread, so the step is posted to mHandler to touch
            // the views on that handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LightLayout76MasterScreenPop.this.onTouchPressed(targetView, ButtonStatus.PRESSED);
                }
            });
        }
    }

    /**
     * Only the colour scheme is stored; it has to be set before attachWidgetInfo, setUp or update
     * run, since they call mColorSetting getters directly.
     */
    public void setColorSetting(ColorSetting color, ViewLocation displayLocation) {
        mColorSetting = color;
    }

    /**
     * Binds this panel to its widget, then labels and colours every button using the control info
     * and the shared ColorSetting.
     */
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        if (view != null) view.setBackgroundColor(Color.TRANSPARENT);

        // The integer arguments are the same control ids that onClick sends and
        // onControlMessageReceived matches.
        setUp(onButton, 253);
        setUp(offButton, 254);
        setUp(whiteButton, 417);
        setUp(dimButton, 252);
        setUp(brightButton, 251);
        setUp(buttonSatInc, "top_add");
        setUp(buttonSatDec, "top_minus");
        colorButton.setTextColor(mColorSetting.getFgColor());


        // In demo mode the slider starts at 50 and takes the scheme's progress colour.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if (mColorSetting != null) {
                lgtBrightness.setProgress(50);
                UITool.setSeekbarProgressColor(lgtBrightness, mColorSetting);
            }
        }

        lgtBrightness.getProgressDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Sets up individual buttons.
     *
     * @param buttonId the button to set up
     * @param itemId control id whose label is shown on the button
     */
    public void setUp(RadioButton buttonId, int itemId) {
        // Checked buttons keep their highlighted background and text colour; only unchecked ones
        // are reset to the foreground colour with no background.
        if (!buttonId.isChecked()) {
            buttonId.setTextColor(mColorSetting.getFgColor());
            buttonId.setBackgroundResource(0);
        }

        // If the widget has no control info for this id, the button is labelled with the localized
        // "Spectrum" text.
        ControlInfo itemInfo = widgetInfo.getControlInfo(itemId);

        if (itemInfo != null) {
            buttonId.setText(Localization.localize(itemInfo.getLabel()));
        } else {
            buttonId.setText(Localization.localize("Spectrum"));
        }
    }

    /**
     * Sets up the brightness increment/decrement buttons
     * @param buttonId the button to set up
     * @param icon name of the icon image
     */
    public void setUp(ImageButton buttonId, String icon) {
        buttonId.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonId, icon, ImageKind.ICON, mColorSetting.getFgColor());
        buttonId.setBackgroundResource(0);
        CabinRemote.getResourceManager().setImageBitmap(buttonId, icon, ImageKind.ICON,  mColorSetting.getFgColor());

    }

    /**
     * Set the button status (On/Off/Dim/Bright/White)
     * @param buttonId the button to update
     * @param status "true" to check the button
     */
    public void update(RadioButton buttonId, String status) {
        // Only the exact string "true" checks the button; null or any other value unchecks it.
        // Checked buttons get the lgt_on_checked background tinted with the foreground colour and
        // text in the scheme's tb colour.
        if ("true".equals(status)) {
            buttonId.setChecked(true);
            buttonId.setTextColor(mColorSetting.getTbColor());
            buttonId.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonId.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonId.setChecked(false);
            buttonId.setTextColor(mColorSetting.getFgColor());
            buttonId.setBackgroundResource(0);
        }
    }

    /**
     * A "true" status disables the control and dims it to 30% alpha; null or any other value
     * enables it at full alpha. The three overloads that follow apply the same rule to the other
     * widget types.
     */
    public void handleDisable(RadioButton buttonId, String status) {
        buttonId.setEnabled(!("true".equals(status)));
        buttonId.setAlpha("true".equals(status) ? .3f : 1f);
    }

    public void handleDisable(Button buttonId, String status) {
        buttonId.setEnabled(!("true".equals(status)));
        buttonId.setAlpha("true".equals(status) ? .3f : 1f);
    }

    public void handleDisable(ImageButton buttonId, String status) {
        buttonId.setEnabled(!("true".equals(status)));
        buttonId.setAlpha("true".equals(status) ? .3f : 1f);
    }

    public void handleDisable(CabinSeekBar buttonId, String status) {
        buttonId.setEnabled(!("true".equals(status)));
        buttonId.setAlpha("true".equals(status) ? .3f : 1f);
    }

    /**
     * Updates the Seekbar's position based on the current brightness
     * @param brightness brightness value as text
     */
    private void updateBrightnessSlider(String brightness) {
        try {
            // Parsing with the US locale expects a dot as the decimal mark, and intValue
            // truncates, so "42.7" becomes 42. Text that does not start with a number throws
            // ParseException, which is logged and leaves the slider where it was.
            int progressValue = NumberFormat.getNumberInstance(Locale.US).parse(brightness).intValue();
            this.progressValue = progressValue;
            lgtBrightness.setProgress(this.progressValue);
            processBrt(this.progressValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the current brightness position used by the increment/decrement buttons.
     */
    private void processBrt(int progress) {
        this.currentBrtProgressPosition = progress;
    }

    /**
     * All outgoing actions go through here; when no sender is set the action is dropped.
     */
    private void sendAction(Integer action, String param, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, action, param, buttonStatus);
        }
        // The preset badge is shown after every action, even when no sender is attached.
        showChangedBadge();
    }

    private void showChangedBadge() {
        PresetSourceFragment targetFragment = PresetSourceFragment.getInst();
        if (targetFragment != null) {
            targetFragment.setBadge();
        }
    }

    public void setHandler(MasterHandler handler) {
        this.handler = handler;
    }

    /**
     * Perform action based on button press
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // On, dim and bright always send "true" as a press. Off also drops the slider to zero
        // locally at once, and the colour button is handed to the MasterHandler.
        switch (v.getId()) {
            case R.id.lights_ON:
                sendAction(253, "true", ButtonStatus.PRESSED);
                isOnLight = true;
                break;
            case R.id.lights_OFF:
                sendAction(254, "true", ButtonStatus.PRESSED);
                updateBrightnessSlider("0.0");
                isOnLight = false;
                break;
            case R.id.lights_white:
                // White acts as a toggle: it asks for the opposite of the last state reported
                // through control 417.
                sendAction(417, (isWhiteOn ? "false" : "true"), ButtonStatus.PRESSED);
                break;
            case R.id.lights_dim:
                sendAction(252, "true", ButtonStatus.PRESSED);
                break;
            case R.id.lights_bright:
                sendAction(251, "true", ButtonStatus.PRESSED);
                break;
            case R.id.view_lights_layout76_colorButton:
                // setHandler must have been called first, because handler is used without a null
                // check.
                handler.onClick(v.getId());
                break;
        }

    }

    /**
     * Allows users to increment or decrement brightness value when the respective buttons are pressed.
     * @param v the pressed view
     * @param status the button status
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus status) {

        String action = "";

        // Integer division gives the step size. For example, with 8 steps the step is 12, so each
        // press moves the slider 12 units.
        int changeOfBrightness = maxSliderValue / luminanceSteps;

        switch (v.getId()) {
            case R.id.brt2way_inc:
            case R.id.lights_ON:
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    // A position between steps snaps up to the next multiple instead of adding a
                    // full step. With step 12, position 90 has remainder 6 and becomes (7 + 1) ×
                    // 12 = 96; position 96 becomes 108.
                    if ((currentBrtProgressPosition % changeOfBrightness) != 0) {
                        currentBrtProgressPosition = ((currentBrtProgressPosition / changeOfBrightness) + 1) * changeOfBrightness;
                    } else {
                        currentBrtProgressPosition += changeOfBrightness;
                    }
                    // Values above 95 are clamped to maxSliderValue, so 96 in the example becomes
                    // 100, and a step can never go past 100.
                    if (currentBrtProgressPosition > 95) {currentBrtProgressPosition = maxSliderValue;}

                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    action = String.valueOf(currentBrtProgressPosition);
                    sendAction(418, action, ButtonStatus.NONE);
                }
                break;

            case R.id.brt2way_dec:
                if (currentBrtProgressPosition > 0) {
                    // Going down works the same way: with step 12, 100 snaps to 8 × 12 = 96, and
                    // 96 drops to 84. A positive position never goes below 0.
                    if ((currentBrtProgressPosition % changeOfBrightness) != 0) {
                        currentBrtProgressPosition = (currentBrtProgressPosition / changeOfBrightness) * changeOfBrightness;
                    } else {
                        currentBrtProgressPosition -= changeOfBrightness;
                    }
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    action = String.valueOf(currentBrtProgressPosition);
                    sendAction(418, action, ButtonStatus.NONE);

                }
                break;
        }

    }

    @Override
    public void onTouchReleased(View v, ButtonStatus status) {
        // Stops the long-press repeat. Only a release restores full alpha to the button.
        if (timer != null) {
            timer.cancel();
        }
        v.setAlpha(1);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus status) {
        // A cancelled gesture stops the repeat but leaves the alpha as it is.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onTouchMove(View v, ButtonStatus status) {
    }

    /**
     * Listener for the brightness Seekbar
     */
    private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {
        @Override
        public void onProgressChanged(CabinSeekBar seekBar, int newProgress, boolean fromUser) {
            //Once the seekbar is moved, send the adjusted brightness value to the processor
            double numberOfSteps = colorBrightnessMax / (double) luminanceSteps;
            // The raw progress is rounded to the nearest multiple of Max ÷ Steps and then
            // truncated. With Max 100 and 8 steps the unit is 12.5, so progress 40 gives
            // round(3.2) = 3, then 37.5, which truncates to 37. That value is both stored and sent
            // as control 418.
            int newValue = (int) (numberOfSteps * Math.round((double) newProgress / numberOfSteps));
            currentBrtProgressPosition = newValue;
            processBrt(currentBrtProgressPosition);
            sendAction(418, String.valueOf(newValue), ButtonStatus.NONE);

            // At zero, an off press is sent as well; when colour control is enabled, the colour
            // button is disabled and dimmed to 20%.
            if (newProgress == 0) {
                sendAction(254, "true", ButtonStatus.PRESSED);
                if (isColorEnabled) {
                    colorButton.setEnabled(false);
                    colorButton.setAlpha(.2f);
                }

            } else {
                offButton.setBackgroundResource(0);
                offButton.setChecked(false);

                // The on action is sent only when the light is not already known to be on. The on
                // button is highlighted locally either way, without waiting for a status event.
                if (!isOnLight) {
                    sendAction(253, "true", ButtonStatus.PRESSED);
                }

                onButton.setChecked(true);
                onButton.setBackgroundResource(R.drawable.lgt_on_checked);
                onButton.setTextColor(mColorSetting.getTbColor());
                onButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                if (isColorEnabled) {
                    colorButton.setEnabled(true);
                    colorButton.setAlpha(1);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(CabinSeekBar seekBar) {
            // While dragging, every control except the slider is dimmed to show that the slider is
            // in use.
            ignoreSeekbarResponse = true;

            onButton.setAlpha(.3f);
            offButton.setAlpha(.3f);
            buttonSatInc.setAlpha(.3f);
            buttonSatDec.setAlpha(.3f);
            whiteButton.setAlpha(.3f);
            dimButton.setAlpha(.3f);
            brightButton.setAlpha(.3f);
            colorButton.setAlpha(.3f);
        }

        @Override
        public void onStopTrackingTouch(CabinSeekBar seekBar) {
            // Restoring the controls waits one second after release, so their alpha stays low
            // briefly before mRequestRunnable resets it from the on button's state.
            mHandler.postDelayed(mRequestRunnable, 1000);
        }

    }
}
