/*
 * Shows a temperature with plus and minus buttons and a Celsius/Fahrenheit switch, and turns taps
 * into set-temperature actions. Status messages for control 48 feed currentValue, and status
 * messages for control 62 feed setToValue. Both values are shown through formatValue in the chosen
 * unit, and setToValue is treated as Celsius when it is stepped. A plus or minus tap steps the set
 * value in the shown unit, converts it back, clamps it and sends it as control 62. It also shows
 * the set-temperature label and schedules a return to the current reading after five seconds.
 * attachWidgetInfo supplies the labels, setColorSetting supplies the colors, and isCurrent tells
 * onUnitChanged which of the two values to draw.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class TemperatureLayout3 extends TemperatureLayoutBase {

    private ImageView btnPlus;
    private ImageView btnMinus;
    private TextView tempValue;
    private TextView tempLabel;
    private TextView unitTxt;
    private RadioGroup radioUnitChoice;

    private RadioButton radioUnitC;
    private RadioButton radioUnitF;
    private ColorSetting mColorSetting;
    /**
     * Bound to the looper of the thread that builds the view; it runs the delayed switch back to
     * the current reading.
     */
    private final Handler handler = new Handler();
    private ControlInfo controlInfoRequestTemp;
    private ControlInfo controlInfoSetTemp;
    /**
     * Last reported current temperature from control 48; it stays 0 until the first such status
     * arrives.
     */
    private double currentValue;
    /**
     * Last reported set-point from control 62. Taps never change it directly; only an incoming
     * status does.
     */
    private double setToValue;
    /**
     * True while the display shows currentValue. Taps clear it, the five-second timer sets it
     * again, and onUnitChanged reads it to choose which value to redraw.
     */
    boolean isCurrent = true;

    public TemperatureLayout3(Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Forwards the new set-point as a pressed-button action through the base class's sender, and
     * sends nothing while no sender is attached. The double is sent as its String.valueOf text,
     * e.g. 21.5 becomes "21.5".
     */
    private void sendSetTempAction(Integer controlId, double increasedTemp) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(mWidgetInfo, controlId,
                    String.valueOf(increasedTemp), ButtonStatus.PRESSED);
        }
    }

    /**
     * Inflates the layout and tags each clickable view with the id that onClick switches on: 43
     * for plus, 44 for minus, and the C and F tag ids. It then restores the stored unit for this
     * widget.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_temp_layout2_3, this, true);
        tempValue = findViewById(R.id.txt_htr_tmp_value);

        tempLabel = findViewById(R.id.tmp_set_label);
        tempLabel.setVisibility(VISIBLE);

        btnPlus = findViewById(R.id.btn_tmp_plus);
        btnPlus.setTag(Integer.valueOf(43));
        btnPlus.setOnClickListener(this);

        btnMinus = findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(Integer.valueOf(44));
        btnMinus.setOnClickListener(this);

        radioUnitC = findViewById(R.id.unit_c);
        radioUnitC.setTag(Integer.valueOf(R.id.TAG_UNIT_C));
        radioUnitC.setOnClickListener(this);

        radioUnitF = findViewById(R.id.unit_f);
        radioUnitF.setTag(Integer.valueOf(R.id.TAG_UNIT_F));
        radioUnitF.setOnClickListener(this);
        // While no widget info is attached, the unit preference is looked up under the DEFAULT
        // key.
        String uniqueID = getWidgetInfo() != null ? getWidgetInfo().getWidgetInstanceKey() : "DEFAULT";
        UserPrefs.TempUnit tempUnit = UserPrefs.getTemperaturePref(uniqueID);
        if (UserPrefs.TempUnit.F == tempUnit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(Integer.valueOf(250));
        radioUnitChoice.setOnClickListener(this);

        // setToValue is still its default of 0 here, so this only fills the text until a status
        // arrives.
        tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
        unitTxt = findViewById(R.id.txt_unit);

        // mColorSetting is still null during construction, so this call only checks the matching
        // radio button and redraws the value. Styling waits for setColorSetting.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());
    }

    /**
     * Accepts only widget type "9" with this widget's instance id, and control ids other than 48
     * and 62 fall through the switch unchanged. Either accepted value replaces the shown text at
     * once, whatever isCurrent holds.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        String widgetInstanceId = statusEvent.response.getWidgetTypeId();
        if ("9".equals(widgetInstanceId) && mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt()) {
            int controlId = statusEvent.response.getControlIdInt();

            switch (controlId) {
                case 48:
                    String currentTemp = statusEvent.response.getValue();
                    // A value that does not parse, e.g. "--", throws before the field is assigned.
                    // The old value and text then stay, and only a stack trace is printed.
                    try {
                        currentValue = Double.valueOf(Double.parseDouble(currentTemp));
                        tempValue.setText(formatValue(currentValue, UserPrefs.getLastUnitSettingsKey()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 62:
                    String setTemp = statusEvent.response.getValue();
                    try {
                        setToValue = Double.valueOf(Double.parseDouble(setTemp));
                        tempValue.setText(formatValue(setToValue, UserPrefs.getLastUnitSettingsKey()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    /**
     * Tag 43 raises the set-point and tag 44 lowers it by one step of the current unit; the C and
     * F tags switch units.
     */
    @Override
    public void onClick(View v) {
        switch ((int) v.getTag()) {
            case 43:
                // Marks the display as showing the set-point and switches to its label while the
                // user adjusts; the timer posted below restores the current reading.
                isCurrent = false;
                handler.removeMessages(0);
                if (null != controlInfoSetTemp) {
                    tempLabel.setText(controlInfoSetTemp.getLabel());
                }
                UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());

                // The step is taken in the unit the user sees. In Fahrenheit the stored value is
                // converted, passed to increment, then converted back, so increment works on the
                // Fahrenheit number.
                double increasedTemp = setToValue;
                if (UserPrefs.TempUnit.F == unit) {
                    increasedTemp = convertToFahrenheit(setToValue);
                }
                increasedTemp = increment(increasedTemp, UserPrefs.getLastUnitSettingsKey());
                if (UserPrefs.TempUnit.F == unit) {
                    increasedTemp = convertToCelsius(increasedTemp);
                }

                // Five seconds after the tap, the display returns to currentValue with the
                // request-temperature label, and isCurrent is set again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCurrent = true;
                        tempValue.setText(formatValue(currentValue, "TEMP_UNIT_KEY"));
                        if (null != controlInfoRequestTemp) {
                            tempLabel.setText(controlInfoRequestTemp.getLabel());
                        }
                    }
                }, 5000);
                // The clamp runs after converting back, so the limit is compared in setToValue's
                // scale. For example, a stepped value above MAX_TEMP_LIMIT is sent as
                // MAX_TEMP_LIMIT itself.
                if (increasedTemp > MAX_TEMP_LIMIT) {
                    increasedTemp = MAX_TEMP_LIMIT;
                }
                // setToValue is not updated here; it changes only when the control 62 status comes
                // back. Two taps before that reply therefore send the same value.
                sendSetTempAction(62, increasedTemp);
                break;
            case 44:
                isCurrent = false;
                handler.removeMessages(0);
                if (null != controlInfoSetTemp) {
                    tempLabel.setText(controlInfoSetTemp.getLabel());
                }
                unit = getUnit(UserPrefs.getLastUnitSettingsKey());

                // Mirrors the plus branch: it steps down in the shown unit, converts back, then
                // clamps at MIN_TEMP_LIMIT.
                double decreaseTemp = setToValue;
                if (UserPrefs.TempUnit.F == unit) {
                    decreaseTemp = convertToFahrenheit(setToValue);
                }
                decreaseTemp = decrement(decreaseTemp, UserPrefs.getLastUnitSettingsKey());
                if (UserPrefs.TempUnit.F == unit) {
                    decreaseTemp = convertToCelsius(decreaseTemp);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isCurrent = true;
                        tempValue.setText(formatValue(currentValue, "TEMP_UNIT_KEY"));
                        if (null != controlInfoRequestTemp) {
                            tempLabel.setText(controlInfoRequestTemp.getLabel());
                        }
                    }
                }, 5000);
                if (decreaseTemp < MIN_TEMP_LIMIT) {
                    decreaseTemp = MIN_TEMP_LIMIT;
                }
                sendSetTempAction(62, decreaseTemp);
                break;
            // A radio click is acted on only when the clicked button ends up checked. That button
            // gets the solid style and the other gets the transparent one, then the unit is saved
            // and the value redrawn. mColorSetting is read here, so setColorSetting must have run
            // first.
            case R.id.TAG_UNIT_C:
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                if (radioUnitC.isChecked()) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
                    saveUnit(UserPrefs.TempUnit.C);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            case R.id.TAG_UNIT_F:
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                if (radioUnitF.isChecked()) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
                    saveUnit(UserPrefs.TempUnit.F);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;


        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Reads display texts from the widget config. Control 250 gives the unit caption and the
     * FARENHEIT and CELSIUS item values for the radio buttons; it is read without a null check, so
     * the config must contain it. Control 48 gives the label for the current reading and control
     * 62 the label shown while adjusting, and either of these may be missing.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(250);
        unitTxt.setText(Localization.localize(controlInfo.getLabel()));
        String radioChoiceF = controlInfo.getDataMapInfo().getItemValue("FARENHEIT");
        radioUnitF.setText(Localization.localize(radioChoiceF));
        String radioChoiceC = controlInfo.getDataMapInfo().getItemValue("CELSIUS");
        radioUnitC.setText(Localization.localize(radioChoiceC));

        controlInfoRequestTemp = mWidgetInfo.getControlInfo(48);
        if (null != controlInfoRequestTemp) {
            isCurrent = true;
            tempLabel.setText(Localization.localize(controlInfoRequestTemp.getLabel()));
        }

        controlInfoSetTemp = mWidgetInfo.getControlInfo(62);
        // Redraws the radio buttons and value now that their texts are set.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /**
     * The value text uses the foreground color and the captions use the tf color. The plus and
     * minus images have both background and icon tinted with the foreground color via SRC_ATOP,
     * which keeps each drawable's shape and replaces its color.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        tempValue.setTextColor(colorSetting.getFgColor());
        unitTxt.setTextColor(colorSetting.getTfColor());
        tempLabel.setTextColor(colorSetting.getTfColor());

        View view = findViewById(R.id.view_temp);
        view.setBackgroundColor(colorSetting.getMenuBgColor());

        btnMinus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnMinus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        // Restyles whichever radio button is checked, since init ran before any colors were known.
        if (radioUnitC.isChecked()) {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
        }

        if (radioUnitF.isChecked()) {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
        }
    }

    /**
     * getUnit maps the setting key to a unit, and any result other than C is treated as F. Styles
     * are applied only once colors are known.
     */
    @Override
    protected void onUnitChanged(String settingKey) {
        UserPrefs.TempUnit tempUnit = getUnit(settingKey);
        if (UserPrefs.TempUnit.C == tempUnit) {
            if (null != mColorSetting) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
            }
            radioUnitC.setChecked(true);
        } else {
            if (null != mColorSetting) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
            }

            radioUnitF.setChecked(true);
        }
        // Redraws whichever value is on screen, so switching units during an adjustment keeps the
        // set-point shown.
        if (isCurrent) {
            tempValue.setText(formatValue(currentValue, settingKey));
        } else {
            tempValue.setText(formatValue(setToValue, settingKey));
        }
    }

    /**
     * Checked look: white text over the given background, tinted with the highlight color.
     */
    private void setCheckedStyle(RadioButton radioButton, int backGroundId, int HighLightColor) {
        int backgroundColor = HighLightColor;
        radioButton.setTextColor(Color.WHITE);
        radioButton.setBackgroundResource(backGroundId);
        radioButton.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Unchecked look: text and background are both in the highlight color, so only the text color
     * and the drawable passed in differ from the checked style.
     */
    private void setUnCheckStyle(RadioButton radioButton, int backGroundId, int highLightColor) {

        radioButton.setTextColor(highLightColor);
        radioButton.setBackgroundResource(backGroundId);
        radioButton.getBackground().setColorFilter(highLightColor, PorterDuff.Mode.SRC_ATOP);
    }


}
