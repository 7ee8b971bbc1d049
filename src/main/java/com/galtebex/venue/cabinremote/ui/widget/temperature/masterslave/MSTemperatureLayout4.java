/*
 * Shows a temperature setpoint with plus and minus controls and a Celsius/Fahrenheit choice, and
 * sends new setpoints through the base class's action sender. Incoming status messages for widget
 * type "78" and this widget's instance carry the limits, offset, master flag, current setpoint and
 * a hide-message signal, and onControlMessageReceived stores them in fields. onClick uses those
 * fields for each step. When a step exceeds the limits on a slave, the layout grows to show a
 * message, and control 10 shrinks it again. adjustLayoutHeight measures the full and collapsed
 * heights once, after the first layout.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class MSTemperatureLayout4 extends MSTemperatureLayoutBase {

    /**
     * Last setpoint reported by control 1, held in Celsius: the check on a received value passes
     * UserPrefs.TempUnit.C, and onClick converts it to Fahrenheit only for the step arithmetic. It
     * stays 20 until the first report.
     */
    double mTemperatureValue = 20D;
    private TextView messageTxt;
    private TextView tempValue;
    protected TextView unitTxt;
    private ColorSetting mColorSetting;

    private ImageView btnPlus;
    private ImageView btnMinus;
    private RadioButton radioUnitC;
    private RadioButton radioUnitF;
    private RadioGroup radioUnitChoice;

    /**
     * Set only by control 8 and false until then, so the limit message can appear before the
     * master flag arrives.
     */
    private boolean isMaster;
    /**
     * Added to maxTempLimit to form the value sent when an increment exceeds the limits.
     */
    private float offset;
    /**
     * These four limits come from controls 5, 4, 6 and 7. They stay 0 until reported and go
     * unchanged to the base class limit checks.
     */
    private double maxTempLimit;
    private double minTempLimit;
    private double slaveLowerLimit;
    private double slaveUpperLimit;

    /**
     * Full widget height with the message showing; 0 means it has not been captured yet by
     * adjustLayoutHeight.
     */
    private int mLayoutHeightMax = 0;
    /**
     * Measured height of the message text; the collapsed layout height is mLayoutHeightMax minus
     * this value.
     */
    private int mMsgTextHeight = 0;
    String TAG = getClass().getSimpleName();

    /**
     * Each constructor ends in init(attrs, defStyleAttr), the first two with -1; init reads
     * neither argument.
     */
    public MSTemperatureLayout4(Context context) {
        super(context);
        init(null);

    }

    public MSTemperatureLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout4(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflation must come first because every findViewById below depends on it, and
     * adjustLayoutHeight runs last so its listeners see the finished view tree.
     */
    protected void init(final AttributeSet attrs, final int defStyleAttr) {
        // Initialize all the items.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_mstemp_layout, this, true);

        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        messageTxt = (TextView) findViewById(R.id.txt_message);
        // The message starts visible so the first layout gives it a real height, which
        // adjustLayoutHeight captures before collapsing the widget.
        messageTxt.setVisibility(VISIBLE);

        // tag 43 marks the increment button
        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        btnPlus.setTag(43);
        // The plus and minus buttons get a touch listener rather than a click listener; their
        // integer tags 43 and 44 are the cases onClick handles for stepping.
        btnPlus.setOnTouchListener(this);

        // tag 44 marks the decrement button
        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);

        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);

        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // we can use one unit for both quick set units
        UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (UserPrefs.TempUnit.F == unit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        // Tag 250 has no case in onClick, so a click on the group itself passes through the switch
        // without any action.
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        // set initial temperature value
        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));
        unitTxt = (TextView) findViewById(R.id.txt_unit);
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());
        adjustLayoutHeight();
    }

    /**
     * Dispatches on the view's tag, which must be an Integer or the cast fails. The unit branches
     * read mColorSetting with no null check, so setColorSetting must have run before a unit button
     * is clicked.
     */
    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();

        switch (tag) {

            case R.id.TAG_UNIT_C:
                Log.debug(TAG, "onClick :: C button pressed");
                if (radioUnitC.isChecked()) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
                    // The unit is saved before onUnitChanged runs because onUnitChanged reads the
                    // unit back through getUnit to choose the style and the displayed format.
                    saveUnit(UserPrefs.TempUnit.C);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                // The key is written whether or not the button ended up checked.
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            case R.id.TAG_UNIT_F:
                Log.debug(TAG, "onClick :: F button pressed");
                if (radioUnitF.isChecked()) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
                    saveUnit(UserPrefs.TempUnit.F);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            // The steps run in a fixed order: convert the stored Celsius value to the selected
            // unit, step it, check it against the limits, then convert it back and send it.
            case 43: {
                Log.debug(TAG, "onClick :: Increment button pressed");
                UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: unit : " + unit);

                double temperatureInSelectedUnit = mTemperatureValue;
                Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + temperatureInSelectedUnit);

                // if F is selected, we need to convert temperature in F
                if (UserPrefs.TempUnit.F == unit) {
                    temperatureInSelectedUnit = convertToFahrenheit(mTemperatureValue);
                    Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + temperatureInSelectedUnit);
                }

                // if everything is good, and value in degrees is in limits, lets increment temp
                double setTempValue = increment(temperatureInSelectedUnit, UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: setTempValue : " + setTempValue);
                // On overflow the clamp value is sent instead of the stepped one, with no unit
                // conversion. For example, maxTempLimit 30 and offset 0.5 send "30.5". A slave
                // also shows the message if the base check allows it.
                if (isTempLimitExceeded(unit, setTempValue, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    sendSetTempAction(1, (float) (maxTempLimit + offset));
                    if (!isMaster) {
                        if (showLimitMessageForIncrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                            messageTxt.setVisibility(VISIBLE);
                            // Restores the full captured height so the revealed message fits;
                            // control 10 collapses it again.
                            setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax));

                        }
                    }
                } else {
                    // Sends the stepped value back in Celsius, so the device always receives the
                    // same unit that mTemperatureValue holds.
                    if (UserPrefs.TempUnit.F == unit) {
                        setTempValue = convertToCelsius(setTempValue);
                        Log.debug(TAG, "onClick :: setTempValue2 : " + setTempValue);
                    }
                    sendSetTempAction(1, setTempValue);
                }
                break;
            }

            // Mirrors the increment path, except that a decrement past the limits sends nothing
            // and only may show the slave message.
            case 44: {
                Log.debug(TAG, "onClick :: DECREMENT button pressed");
                UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: unit : " + unit);

                double temperatureInSelectedUnit = mTemperatureValue;
                Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + temperatureInSelectedUnit);

                // if F is selected, we need to convert temperature in F
                if (UserPrefs.TempUnit.F == unit) {
                    temperatureInSelectedUnit = convertToFahrenheit(mTemperatureValue);
                    Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + temperatureInSelectedUnit);
                }

                // if everything is good, and value in degrees is in limits, lets decrement temp
                double setTempValue = decrement(temperatureInSelectedUnit, UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: setTempValue : " + setTempValue);
                if (isTempLimitExceeded(unit, setTempValue, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    if (!isMaster) {
                        if (showLimitMessageForDecrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                            messageTxt.setVisibility(VISIBLE);
                            setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax));
                        }
                    }
                } else {
                    if (UserPrefs.TempUnit.F == unit) {
                        setTempValue = convertToCelsius(setTempValue);
                        Log.debug(TAG, "onClick :: setTempValue2 : " + setTempValue);
                    }
                    sendSetTempAction(1, setTempValue);
                }
                break;
            }
        }
    }

    /**
     * Does nothing while no sender is attached. The value goes out as String.valueOf of a double,
     * so a float argument is widened first.
     */
    private void sendSetTempAction(Integer controlId, double value) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(mWidgetInfo, controlId, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }

    /**
     * Ignores messages for any other widget type or instance, so several widgets can share one
     * event stream.
     */
    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {

        String widgetTypeId = event.response.getWidgetTypeId();
        if (!"78".equals(widgetTypeId)) {
            return;
        }

        if (mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        }

        int controlIdInt = event.response.getControlIdInt();
        Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " widgetTypeId : " + widgetTypeId);

        String value;
        Double number;

        switch (controlIdInt) {
            // Controls 3 to 7 update the offset and limits that onClick passes to
            // isTempLimitExceeded, so a step always uses the most recent limits.
            case 7:
                // A malformed value for these controls keeps the previous value.
                slaveUpperLimit = parseOrKeep(event.response.getValue(), slaveUpperLimit);
                break;
            case 6:
                slaveLowerLimit = parseOrKeep(event.response.getValue(), slaveLowerLimit);
                break;
            case 5:
                maxTempLimit = parseOrKeep(event.response.getValue(), maxTempLimit);
                break;
            case 4:
                minTempLimit = parseOrKeep(event.response.getValue(), minTempLimit);
                break;
            case 8:
                // The flag is reset first, so any value other than "true" (compared without case),
                // including null, makes this widget a slave.
                isMaster = false;
                if (Boolean.parseBoolean(event.response.getValue())) {
                    isMaster = true;
                }
                break;
            case 3:
                offset = (float) parseOrKeep(event.response.getValue(), offset);
                break;

            // The value is stored before the limit check, so an out-of-limit report becomes the
            // base for the next step even though the display keeps its old text.
            case 1:
                value = event.response.getValue();
                Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " value : " + value);
                try {
                    number = Double.parseDouble(value);
                    Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " number : " + number);

                    mTemperatureValue = number;
                    Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " mTemperatureValue : " + mTemperatureValue);
                    Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlIdInt + " formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()) : " + formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
                    if (!isTempLimitExceeded(UserPrefs.TempUnit.C, mTemperatureValue, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                        tempValue.setText(formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // For example, a full height of 400 and a message height of 60 collapse the widget to
            // 340.
            case 10:
                // hide the limit message and shrink the layout by its height
                messageTxt.setVisibility(GONE);
                setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
                break;
        }
    }

    /**
     * Expects control 11 with a "Label" data item, which supplies the message text. Storing
     * mWidgetInfo also enables the instance filter and the sender payload.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;

        ControlInfo messageInfo = mWidgetInfo.getControlInfo(11);
        unitTxt.setText(Localization.localize("Units"));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));

        messageTxt.setText(Localization.localize(messageInfo.getDataMapInfo().getItemValue("Label")));

        // Reapplies the saved unit's style and formatted value after the texts change.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * Stores the colors that onClick and onUnitChanged later use, tints both buttons' backgrounds
     * and icons, and restyles whichever unit radio is checked.
     */
    @Override
    public void setColorSetting(ColorSetting setting, ViewLocation location) {
        this.mColorSetting = setting;
        findViewById(R.id.view_temp).setBackgroundColor(setting.getMenuBgColor());
        messageTxt.setTextColor(setting.getFgColor());
        tempValue.setTextColor(setting.getFgColor());
        unitTxt.setTextColor(setting.getTfColor());
        btnMinus.getBackground().setColorFilter(setting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(setting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnMinus.getDrawable().setColorFilter(setting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(setting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        if (radioUnitC.isChecked()) {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, setting.getFgColor());
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, setting.getFgColor());
        }
        if (radioUnitF.isChecked()) {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, setting.getFgColor());
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, setting.getFgColor());
        }
    }

    /**
     * Styling runs only once colors are known, but the value text is always reformatted for the
     * given key, so calls from init still update the number.
     */
    @Override
    protected void onUnitChanged(String key) {
        Log.debug(TAG, "onUnitChanged :: key : " + key);
        UserPrefs.TempUnit unit = getUnit(key);
        Log.debug(TAG, "onUnitChanged :: changedUnit : " + unit);
        if (UserPrefs.TempUnit.C == unit) {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
            }
        } else {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
            }
        }
        Log.debug(TAG, "onUnitChanged :: mTemperatureValue : " + mTemperatureValue);
        Log.debug(TAG, "onUnitChanged :: formatValue(mTemperatureValue, key) : " + formatValue(mTemperatureValue, key));
        tempValue.setText(formatValue(mTemperatureValue, key));
    }

    /**
     * The checked and unchecked styles differ only in text color: white here, the theme color in
     * setUnCheckStyle; both tint the background drawable.
     */
    private void setCheckedStyle(RadioButton button, int resId, int color) {
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(resId);
        button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void setUnCheckStyle(RadioButton button, int resId, int color) {
        button.setTextColor(color);
        button.setBackgroundResource(resId);
        button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Both listeners stay registered for every layout pass; their zero checks make each capture
     * happen only once a nonzero value appears. The message listener records the message height
     * and collapses the widget, and the second listener records the widget's own layout height as
     * the full height.
     */
    private void adjustLayoutHeight() {
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done but before display
                // so we can get the height then and hide the view
                if (mMsgTextHeight == 0) {
                    mMsgTextHeight = messageTxt.getHeight();
                    setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
                }
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLayoutHeightMax == 0) {
                    mLayoutHeightMax = getLayoutParams().height;
                }
            }
        });
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
