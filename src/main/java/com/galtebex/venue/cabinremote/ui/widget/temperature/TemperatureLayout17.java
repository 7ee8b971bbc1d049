/*
 * Temperature widget that sets a value up to getMaxCelsiusTempValue() in three ways: a draggable
 * slider, up/down arrows that step by 10 and repeat while held, and two preset buttons whose
 * values come from the TEMP_PRESETS data map entries keyed Normal and Sleep. Arrow and preset
 * changes pass through updateProgressSliderValue, which moves the slider and sends control 234
 * with the whole-number temperature through the attached ActionMessageSender; the slider listener
 * sends 234 itself, and preset buttons also send control 408. Status events for widget type 9 with
 * this instance id come back through onControlMessageReceived to move the slider and highlight the
 * matching preset. updateTemperaturePresetButton and attachWidgetInfo read mColorSetting, so
 * setColorSetting must run before either is reached.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.util.ArrayList;

public class TemperatureLayout17 extends TemperatureLayoutBase implements ActionAwareWidget {

    /**
     * Set by setControlMessageSender; while it is null, sendAction drops every outgoing command
     * without notice.
     */
    protected ActionMessageSender mActionMessageSender;
    private CabinSeekBar mTemperatureSeekBar;
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;
    /**
     * Last temperature applied to the slider, always a whole number because every writer truncates
     * or takes integer progress; the arrow steps test it against the 10 and 100 limits.
     */
    private float mCurrentTemperature = 0.0F;
    private ImageView mTemperatureUp;
    private ImageView mTemperatureDown;
    /**
     * True from the start to the end of a slider drag, so incoming 234 status values do not move
     * the thumb under the user's finger.
     */
    private boolean clickedOn;
    private Button temperaturePresetNormal;
    private Button temperaturePresetSleep;
    /**
     * temperatureUp stops stepping once the rounded current temperature reaches this, and caps
     * sliderValue at it.
     */
    public final float MAX_PROGRESS_VALUE = 100.0f;
    /**
     * temperatureDown subtracts 10 only while the rounded current temperature is at least this;
     * below it the value goes to 0.
     */
    public final float MIN_PROGRESS_VALUE = 10.0f;
    /**
     * Gap in milliseconds handed to the seek bar and checked by the drag listener before it sends
     * a 234 command.
     */
    final long thresholdInMillis = 1000;
    /**
     * Base for the arrow steps, kept in step with slider drags, incoming 234 values and preset
     * clicks.
     */
    float sliderValue = 0.0f;
    /**
     * Normal preset temperature and key; normalKey stays empty when TEMP_PRESETS has no Normal
     * entry, which makes the Normal button do nothing in onClick.
     */
    float normalValue = 0.0f;
    /**
     * Sleep preset temperature and key, empty key when no Sleep entry exists, with the same effect
     * on the Sleep button.
     */
    float sleepValue=0.0f;
    String normalKey = "";
    String sleepKey = "";
    /**
     * Entries of the TEMP_PRESETS data map, scanned again in onControlMessageReceived to turn a
     * 408 key into its temperature.
     */
    private ArrayList<DataMapType.ItemList.Item> tempPresetsDataMapArray;

    public TemperatureLayout17(Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout17(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout17(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs) {
        // -1 marks that no style was given; the two-argument init reads neither attrs nor
        // defStyle.
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout17, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mTemperatureDown = findViewById(R.id.icn_temprature_down);
        mTemperatureDown.setOnClickListener(this);
        mTemperatureUp = findViewById(R.id.icn_temprature_up);
        mTemperatureUp.setOnClickListener(this);
        temperaturePresetSleep = findViewById(R.id.temperaturePresetSleepButton);
        temperaturePresetSleep.setOnClickListener(this);
        temperaturePresetNormal = findViewById(R.id.temperaturePresetNormalButton);
        temperaturePresetNormal.setOnClickListener(this);
        mTemperatureSeekBar = findViewById(R.id.seekbar_temprature);
        mTemperatureSeekBar.setTag(62);
        mTemperatureSeekBar.setThresholdInMillis(thresholdInMillis);
        // The slider runs from 0 to the base class's maximum Celsius value, moving one unit per
        // key press.
        mTemperatureSeekBar.setMax(getMaxCelsiusTempValue());
        mTemperatureSeekBar.setKeyProgressIncrement(1);
        tempPresetsDataMapArray = CabinRemote.getApp().getConfigManager().getDataMapManager()
                .getDataMapInfo("TEMP_PRESETS").getItemArrayList();
        // A later entry with the same key overwrites an earlier one, so the last Normal or Sleep
        // wins; a value that is not a number throws NumberFormatException out of the constructor.
        for (DataMapType.ItemList.Item tempObj : tempPresetsDataMapArray) {
            String currentKey = tempObj.getKey();

            if (currentKey.equals("Normal")) {
                normalValue = Float.parseFloat(tempObj.getValue());
                normalKey = tempObj.getKey();
            }
            if (currentKey.equals("Sleep")) {
                sleepValue = Float.parseFloat(tempObj.getValue());
                sleepKey = tempObj.getKey();
            }
        }
        // Only user-made progress changes act here; progress set from code arrives with fromUser
        // false and sends nothing, so applying a status value does not echo it back.
        mTemperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastTimeStamp;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                clickedOn = false;
                // On release the final value is sent when more than thresholdInMillis has passed
                // since lastTimeStamp.
                if (System.currentTimeMillis() - lastTimeStamp > thresholdInMillis) {
                    sendAction(234, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                clickedOn = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is an int, so a drag to 23 stores 23.0, which the preset matcher
                    // sees as "23.0".
                    mCurrentTemperature = progress;
                    sliderValue = mCurrentTemperature;

                    long duration = System.currentTimeMillis() - lastTimeStamp;
                    updateTemperaturePresetButton(String.valueOf(mCurrentTemperature));
                    if (duration > thresholdInMillis) {
                        sendAction(234, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
                    }
                }
            }
        });
        mTemperatureSeekBar.setEnabled(true);
        // Holding an arrow repeats its step every 400 ms on the main thread until the arrow is no
        // longer pressed; the first repeat runs as soon as the long press is recognised.
        mTemperatureUp.setOnLongClickListener(new View.OnLongClickListener() {
            private Handler mHandler = new Handler(Looper.getMainLooper());
            private Runnable incrementRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removing any queued copy first keeps a single repeat chain even if
                    // onLongClick fires again while one is running.
                    mHandler.removeCallbacks(this);
                    if (mTemperatureUp.isPressed()) {
                        temperatureUp();
                        Log.d("HANDLER", "run: INCREMENT");
                        mHandler.postDelayed(this, 400);
                    }
                }
            };

            @Override
            public boolean onLongClick(View v) {
                mHandler.postDelayed(incrementRunnable, 0);
                return true;
            }
        });
        mTemperatureDown.setOnLongClickListener(new View.OnLongClickListener() {
            private Handler mHandler = new Handler(Looper.getMainLooper());
            private Runnable decrementRunnable = new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(this);
                    if (mTemperatureDown.isPressed()) {
                        temperatureDown();
                        Log.d("HANDLER", "run: DECREMENT");
                        mHandler.postDelayed(this, 400);
                    }
                }
            };

            @Override
            public boolean onLongClick(View v) {
                mHandler.postDelayed(decrementRunnable, 0);
                return true;
            }
        });
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Only status for widget type "9" and this widget's instance id is handled; mWidgetInfo
        // must be attached before the first event arrives.
        if (!"9".equals(event.response.getWidgetTypeId()) ||
                mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        }
        int controlId = event.response.getControlIdInt();
        String value = event.response.getValue();
        switch (controlId) {
            case 234:
                try {
                    // Skipped while the user is dragging, so the thumb is not pulled away
                    // mid-drag.
                    if (!clickedOn) {
                        // Incoming values are truncated toward zero, e.g. "21.8" becomes 21, so
                        // the slider and the preset comparison see whole numbers.
                        mCurrentTemperature = new Double(Double.parseDouble(value)).intValue();
                        sliderValue = mCurrentTemperature;
                        updateTemperaturePresetButton(String.valueOf(mCurrentTemperature));
                        mTemperatureSeekBar.setProgress((int) mCurrentTemperature);
                        mTemperatureSeekBar.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 408:
                // Here the value is a preset key; the first entry with that key supplies the
                // temperature, which moves the slider and, through updateProgressSliderValue,
                // sends a 234 with it. An unknown key changes nothing.
                for (DataMapType.ItemList.Item tempObj : tempPresetsDataMapArray) {
                    String currentKey = tempObj.getKey();

                    if (currentKey.equals(value)) {
                        updateTemperaturePresetButton(tempObj.getValue());
                        updateProgressSliderValue(tempObj.getValue());
                        break;
                    }
                }
                break;

        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // The arrows are tinted with the menu active color, which dereferences mColorSetting, so
        // setColorSetting must already have run.
        mResourceManager.setImageBitmap(mTemperatureUp, "htr_tmp_up",
                ImageKind.ICON, mColorSetting.getMenuActiveColor());
        mResourceManager.setImageBitmap(mTemperatureDown, "htr_tmp_down",
                ImageKind.ICON, mColorSetting.getMenuActiveColor());
        if (mColorSetting != null) {
            UITool.setAlphaSelector(temperaturePresetNormal);
            UITool.setAlphaSelector(temperaturePresetSleep);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        // SRC_IN paints the progress drawable entirely in the background color with alpha, keeping
        // only its shape.
        mTemperatureSeekBar.getProgressDrawable()
                .setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        temperaturePresetNormal.setTextColor(colorSetting.getFgColor());
        temperaturePresetSleep.setTextColor(colorSetting.getFgColor());

    }

    /**
     * Each command carries this widget's info, control id and value; without a sender it is
     * dropped.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus btnStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, btnStatus);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icn_temprature_up:
                temperatureUp();
                break;
            case R.id.icn_temprature_down:
                temperatureDown();
                break;
            case R.id.temperaturePresetNormalButton:
                // The click first sends a 234 with the truncated temperature from
                // updateProgressSliderValue, then a 408 carrying the preset's temperature as text.
                if (normalKey.equals("Normal")) {
                    updateTemperaturePresetButton(String.valueOf(normalValue));
                    updateProgressSliderValue(String.valueOf(normalValue));
                    sliderValue = normalValue;
                    sendAction(408, String.valueOf(normalValue), ButtonStatus.NONE);
                }
                break;
            case R.id.temperaturePresetSleepButton:
                if (sleepKey.equals("Sleep")) {
                    updateTemperaturePresetButton(String.valueOf(sleepValue));
                    updateProgressSliderValue(String.valueOf(sleepValue));
                    sliderValue = sleepValue;
                    sendAction(408, String.valueOf(sleepValue), ButtonStatus.NONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUnitChanged(String newUnit) {

    }

    public void temperatureUp() {
        // Snaps to the nearest multiple of 10 before stepping: 37 becomes 40 then 50, and 95
        // becomes 100 then 110, which is capped back to 100. Nothing moves or is sent once the
        // rounded current temperature reaches 100.
        sliderValue = (float) Math.round(sliderValue / 10) * 10;
        if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
            sliderValue += 10;
            if (sliderValue > MAX_PROGRESS_VALUE) {
                sliderValue = MAX_PROGRESS_VALUE;
            }
            updateProgressSliderValue(String.valueOf(sliderValue));
            updateTemperaturePresetButton(String.valueOf(sliderValue));
        }
    }

    public void temperatureDown() {
        // Same snapping as temperatureUp, e.g. 37 goes to 40 then 30; when the rounded current
        // temperature is below 10 the value goes straight to 0. Unlike temperatureUp, every call
        // moves the slider and sends a 234, even when the value is unchanged.
        sliderValue = (float) Math.round(sliderValue / 10) * 10;
        if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) >= 0) {
            sliderValue -= 10;
        } else {
            sliderValue = 0;
        }
        updateProgressSliderValue(String.valueOf(sliderValue));
        updateTemperaturePresetButton(String.valueOf(sliderValue));
    }

    public void updateTemperaturePresetButton(String displayedValue) {
        // Matching is on exact float text, so "22.0" matches a Normal value of 22 while "22" does
        // not; when Normal and Sleep share a value, Normal wins. The matched button gets the
        // foreground color as background with white text, and the other goes transparent.
        if (displayedValue.equals(String.valueOf(normalValue))) {
            temperaturePresetNormal.setBackgroundColor(mColorSetting.getFgColor());
            temperaturePresetNormal.setTextColor(Color.WHITE);
            temperaturePresetSleep.setBackgroundColor(Color.TRANSPARENT);
            temperaturePresetSleep.setTextColor( mColorSetting.getFgColor());
        } else if (displayedValue.equals(String.valueOf(sleepValue))) {
            temperaturePresetSleep.setBackgroundColor(mColorSetting.getFgColor());
            temperaturePresetSleep.setTextColor(Color.WHITE);
            temperaturePresetNormal.setBackgroundColor(Color.TRANSPARENT);
            temperaturePresetNormal.setTextColor( mColorSetting.getFgColor());
        } else {
            temperaturePresetSleep.setBackgroundColor(Color.TRANSPARENT);
            temperaturePresetSleep.setTextColor(mColorSetting.getFgColor());
            temperaturePresetNormal.setBackgroundColor(Color.TRANSPARENT);
            temperaturePresetNormal.setTextColor(mColorSetting.getFgColor());
        }
    }

    public void updateProgressSliderValue(String displayedValue) {
        // Any decimal text is truncated, e.g. "37.9" gives 37, and every call sends a 234 with
        // that whole number; a non-numeric string throws NumberFormatException to the caller.
        mCurrentTemperature = new Double(Double.parseDouble(displayedValue)).intValue();
        mTemperatureSeekBar.setProgress((int) mCurrentTemperature);
        mTemperatureSeekBar.setEnabled(true);
        sendAction(234, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
    }

    @Override
    public View getWidgetView() {
        return this;
    }


}
