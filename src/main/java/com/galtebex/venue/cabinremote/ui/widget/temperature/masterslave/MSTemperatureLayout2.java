/*
 * Shows one temperature zone of a master/slave pair. The zone has a value display that switches
 * between the reported current temperature and the set-point, plus and minus buttons, and a
 * Celsius/Fahrenheit choice. Status events for widget type 78 with this widget's instance id fill
 * the fields by control id. A plus or minus click steps the displayed set-point, and if the new
 * value passes the inherited limit check it is sent back as control 1 in Celsius. The view's
 * height switches between a measured maximum and that maximum minus the limit message, which
 * appears only when a slave's step breaks a limit. setColorSetting must run before a unit button
 * is clicked, because those handlers read its colours without a check.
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

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class MSTemperatureLayout2 extends MSTemperatureLayoutBase {

    private TextView messageTxt;

    private TextView tempValue;
    private TextView tempLabel;

    private ImageView btnPlus;
    private ImageView btnMinus;

    /**
     * Received as control 3 and only passed on to the inherited limit checks; parsed as a double
     * but stored as a float.
     */
    private float offset;
    /**
     * Set by control 8; a master never shows the limit message.
     */
    private boolean isMaster;
    /**
     * Limits from controls 4 to 7, only passed on to the inherited limit checks; each stays 0
     * until its first message.
     */
    private double minTempLimit;
    private double maxTempLimit;
    private double slaveLowerLimit;
    private double slaveUpperLimit;
    /**
     * Last reported current temperature (control 2), shown while isCurrent holds.
     */
    private double currentValue;
    /**
     * Last set-point reported by the device (control 1). Clicks step from it but never write it,
     * so it changes only when the device reports a new value.
     */
    private double setToValue;

    private RadioGroup radioUnitChoice;
    private RadioButton radioUnitC;
    private RadioButton radioUnitF;

    private TextView unitTxt;

    /**
     * Filled from controls 2 and 1 in attachWidgetInfo and null until then, which is why each use
     * checks for null.
     */
    private ControlInfo controlInfoRequestTemp;
    private ControlInfo controlInfoSetTemp;

    private ColorSetting mColorSetting;

    /**
     * True while the display shows currentValue and false while it shows setToValue; onUnitChanged
     * reads it to pick which value to format.
     */
    boolean isCurrent = true;
    /**
     * Each height is captured on the first layout pass where it is non-zero. The collapsed height
     * is mLayoutHeightMax - mMsgTextHeight, e.g. 400 - 60 = 340 px, and showing the message
     * restores the full 400.
     */
    private int mLayoutHeightMax = 0;
    private int mMsgTextHeight = 0;

    public MSTemperatureLayout2(Context context) {
        super(context);
        init(null);
    }

    public MSTemperatureLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Constructors without a style pass -1 as the style attribute.
     */
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Views are looked up before the unit state is applied, because onUnitChanged writes to the
     * radio buttons and tempValue. Neither attrs nor defStyleAttr is read.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_mstemp_layout, this, true);

        messageTxt = (TextView) findViewById(R.id.txt_message);

        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        tempLabel = (TextView) findViewById(R.id.tmp_set_label);
        tempLabel.setVisibility(VISIBLE);

        // tags 43 and 44 identify the plus and minus buttons in onClick
        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        btnPlus.setTag(43);
        btnPlus.setOnTouchListener(this);

        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);

        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);

        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // Restores the last unit choice; any unit other than F falls back to Celsius.
        UserPrefs.TempUnit lastUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (UserPrefs.TempUnit.F == lastUnit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        // setToValue still holds its default 0 here, so this text stands until a status event
        // arrives.
        tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));

        unitTxt = (TextView) findViewById(R.id.txt_unit);
        // Runs before setColorSetting, so mColorSetting is null and only the checked state is set;
        // setColorSetting applies the styles later.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        // Only registers listeners; the heights are measured after the first layout.
        adjustLayoutHeight();

        // Assigned to the inherited switchToCurrent field. It returns the display to the current
        // temperature and its label, hides the message and collapses the view to the height
        // without the message row.
        switchToCurrent = new Runnable() {
            @Override
            public void run() {
                isCurrent = true;
                tempValue.setText(formatValue(currentValue, "TEMP_UNIT_KEY"));

                if (controlInfoRequestTemp != null) {
                    tempLabel.setText(controlInfoRequestTemp.getLabel());
                }
                messageTxt.setVisibility(GONE);

                setLayoutParams(new LinearLayout
                        .LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
            }
        };
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Events for other widget types, or for other instances of this type, are dropped.
        if (!"78".equals(event.response.getWidgetTypeId())) {
            return;
        }

        if (mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        }

        // Control ids map to fields: 1 set-point, 2 current temperature, 3 offset, 4 and 5 min and
        // max, 6 and 7 slave bounds, 8 master side, 9 hide current, 10 dismiss message. Other ids
        // are ignored.
        switch (event.response.getControlIdInt()) {

            case 1: {
                String temp = event.response.getValue();
                // A null or non-numeric value throws inside the try and leaves setToValue
                // unchanged. The text is refreshed only while the set-point is on screen.
                try {
                    setToValue = Double.valueOf(Double.parseDouble(temp));
                    if (!isCurrent) {
                        tempValue.setText(formatValue(setToValue, UserPrefs.getLastUnitSettingsKey()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 2: {
                String temp = event.response.getValue();
                try {
                    currentValue = Double.valueOf(Double.parseDouble(temp));
                    // The current temperature is written only while it is not hidden and the
                    // current view is active.
                    if (!hideActualTemp && isCurrent) {
                        tempValue.setText(formatValue(currentValue, UserPrefs.getLastUnitSettingsKey()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            }
            case 3: {

                // A value that does not parse keeps the previous one, here and in cases 4 to 7.
                offset = (float) parseOrKeep(event.response.getValue(), offset);

                break;
            }

            case 4: {

                minTempLimit = parseOrKeep(event.response.getValue(), minTempLimit);

                break;
            }

            case 5: {

                maxTempLimit = parseOrKeep(event.response.getValue(), maxTempLimit);

                break;
            }

            case 6: {

                slaveLowerLimit = parseOrKeep(event.response.getValue(), slaveLowerLimit);

                break;
            }

            case 7: {

                slaveUpperLimit = parseOrKeep(event.response.getValue(), slaveUpperLimit);

                break;
            }

            case 8: {
                // Reset first, so a widget whose id matches neither branch ends as slave. Example:
                // "true" makes an id containing Fwd master and one containing Aft slave, while
                // "false" does the reverse. Boolean.parseBoolean treats anything but a
                // case-insensitive "true", including null, as false.
                isMaster = false;

                Boolean masterControl = Boolean.parseBoolean(event.response.getValue());
                if (masterControl) {
                    if (mWidgetInfo.getId().contains("Fwd")) {
                        isMaster = true;
                    }
                } else {
                    if (mWidgetInfo.getId().contains("Aft")) {
                        isMaster = true;
                    }
                }
                break;
            }

            case 9: {

                // The label and isCurrent change together, so onUnitChanged formats the matching
                // value. If the needed ControlInfo is not attached yet, both are skipped and
                // isCurrent keeps its old value. The flag also gates the control 2 updates.
                hideActualTemp = Boolean.parseBoolean(event.response.getValue());
                if (hideActualTemp) {
                    if (null != controlInfoSetTemp) {
                        isCurrent = false;
                        tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                    }

                }

                if (!hideActualTemp) {
                    if (null != controlInfoRequestTemp) {
                        isCurrent = true;
                        tempLabel.setText(Localization.localize(controlInfoRequestTemp.getLabel()));
                    }
                }

                break;
            }

            case 10: {
                // Hides the limit message and shrinks the view back to the collapsed height.
                messageTxt.setVisibility(GONE);
                setLayoutParams(new LinearLayout
                        .LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));

                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Every view routed here must carry an Integer tag: 43 and 44 for plus and minus, resource
        // ids for the unit buttons.
        int tag = (int) v.getTag();

        switch (tag) {
            case 43:
                // Puts the display in set-point mode, so later current-temperature events no
                // longer overwrite the text.
                isCurrent = false;
                handler.removeMessages(0);

                if (null != controlInfoSetTemp) {
                    tempLabel.setText(controlInfoSetTemp.getLabel());
                }

                UserPrefs.TempUnit lastUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                // Steps in the displayed unit: with Fahrenheit chosen, the Celsius set-point is
                // converted first and the stepped result is converted back before sending.
                double valueF = UserPrefs.TempUnit.F == lastUnit ? convertToFahrenheit(setToValue) : setToValue;

                double newValue = increment(valueF, UserPrefs.getLastUnitSettingsKey());
                // Shows the last reported set-point first; if the step breaks a limit, this text
                // stays on screen.
                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));

                boolean hasLimitExceed = isTempLimitExceeded(
                        lastUnit,
                        newValue,
                        offset,
                        isMaster,
                        maxTempLimit,
                        minTempLimit,
                        slaveLowerLimit,
                        slaveUpperLimit
                );

                if (!hasLimitExceed) {
                    // Converts back so the device always receives Celsius. The new value is shown
                    // at once rather than waiting for the device's control 1 reply.
                    double celcius = UserPrefs.TempUnit.F == lastUnit ? convertToCelsius(newValue) : newValue;
                    tempValue.setText(formatValue(celcius, "TEMP_UNIT_KEY"));
                    sendSetTempAction(1, celcius);

                } else {
                    // A master never sees the message. A slave sees it when the inherited check
                    // for this direction returns true, and the view grows to its full height to
                    // make room.
                    boolean isChecked = isMaster || !showLimitMessageForIncrement(
                            offset,
                            maxTempLimit,
                            minTempLimit,
                            slaveLowerLimit,
                            slaveUpperLimit
                    );

                    if (!isChecked) {
                        messageTxt.setVisibility(VISIBLE);
                        setLayoutParams(new LinearLayout
                                .LayoutParams(getLayoutParams().width, mLayoutHeightMax));
                    }
                }
                break;

            case 44:
                // Same flow as plus, but stepping down and using the decrement message check.
                isCurrent = false;
                handler.removeMessages(0);

                if (null != controlInfoSetTemp) {
                    tempLabel.setText(controlInfoSetTemp.getLabel());
                }

                lastUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                valueF = UserPrefs.TempUnit.F == lastUnit ? convertToFahrenheit(setToValue) : setToValue;

                newValue = decrement(valueF, UserPrefs.getLastUnitSettingsKey());
                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));

                hasLimitExceed = isTempLimitExceeded(
                        lastUnit,
                        newValue,
                        offset,
                        isMaster,
                        maxTempLimit,
                        minTempLimit,
                        slaveLowerLimit,
                        slaveUpperLimit
                );

                if (!hasLimitExceed) {
                    double celcius = UserPrefs.TempUnit.F == lastUnit ? convertToCelsius(newValue) : newValue;
                    tempValue.setText(formatValue(celcius, "TEMP_UNIT_KEY"));
                    sendSetTempAction(1, celcius);

                } else {
                    boolean isChecked = isMaster || !showLimitMessageForDecrement(
                            offset,
                            maxTempLimit,
                            minTempLimit,
                            slaveLowerLimit,
                            slaveUpperLimit
                    );

                    if (!isChecked) {
                        messageTxt.setVisibility(VISIBLE);
                        setLayoutParams(new LinearLayout
                                .LayoutParams(getLayoutParams().width, mLayoutHeightMax));
                    }
                }
                break;

            case R.id.TAG_UNIT_C:

                // Styles apply only if the click left Celsius checked. mColorSetting is read
                // without a null check, so setColorSetting must have run before.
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
                // Mirrors the Celsius case with the Fahrenheit drawables and saved unit.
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
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // Control 11 supplies only the message text, from its data map entry "Label". It must
        // exist, since it is used without a null check.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(11);
        unitTxt.setText(Localization.localize("Units"));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));
        messageTxt.setText(Localization.localize(controlInfo.getDataMapInfo().getItemValue("Label")));

        // Control 2 labels the current temperature and control 1 the set-point; the label view
        // reads these when the mode changes.
        controlInfoRequestTemp = mWidgetInfo.getControlInfo(2);
        controlInfoSetTemp = mWidgetInfo.getControlInfo(1);

        // Re-applies the unit so the value text is redrawn once the widget is attached.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;

        // The foreground colour is used for values, the message and the button tints; the other
        // text colour is used for labels.
        tempValue.setTextColor(colorSetting.getFgColor());
        messageTxt.setTextColor(colorSetting.getFgColor());
        unitTxt.setTextColor(colorSetting.getTfColor());
        tempLabel.setTextColor(colorSetting.getTfColor());

        View viewTemp = findViewById(R.id.view_temp);
        viewTemp.setBackgroundColor(colorSetting.getMenuBgColor());

        btnMinus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        btnMinus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        // Restyles whichever unit is checked, because onUnitChanged could not apply styles while
        // mColorSetting was null.
        if (radioUnitC.isChecked()) {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, colorSetting.getFgColor());
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, colorSetting.getFgColor());
        }
        if (radioUnitF.isChecked()) {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, colorSetting.getFgColor());
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, colorSetting.getFgColor());
        }
    }

    /**
     * Sends the value as a pressed action on the given control, e.g. 21.5 becomes "21.5". Nothing
     * is sent when no sender is set.
     */
    private void sendSetTempAction(int ctrlId, double value) {
        if(actionMessageSender != null) {
            actionMessageSender.onReceive(mWidgetInfo, ctrlId, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }

    @Override
    protected void onUnitChanged(String newUnit) {
        // Any unit other than C takes the Fahrenheit branch.
        UserPrefs.TempUnit tempUnit = getUnit(newUnit);

        if (UserPrefs.TempUnit.C == tempUnit) {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
            }
            radioUnitC.setChecked(true);
        } else {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
            }
            radioUnitF.setChecked(true);
        }

        // Re-formats whichever value is currently on screen with the new unit.
        if (isCurrent) {
            tempValue.setText(formatValue(currentValue, newUnit));
        } else {
            tempValue.setText(formatValue(setToValue, newUnit));
        }
    }

    /**
     * Checked buttons get white text on the solid background tinted with the given colour.
     * Unchecked buttons use that colour for the text as well.
     */
    private void setCheckedStyle(RadioButton radioButton, int resId, int textColor) {
        radioButton.setTextColor(Color.WHITE);
        radioButton.setBackgroundResource(resId);
        radioButton.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void setUnCheckStyle(RadioButton radioButton, int resId, int textColor) {
        radioButton.setTextColor(textColor);
        radioButton.setBackgroundResource(resId);
        radioButton.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Takes two measurements: the view's layout-param height as the maximum, and the message
     * text's measured height. While either is still 0, every global layout pass retries it; once
     * set, its listener stays registered but does nothing. The message listener collapses the view
     * as soon as the message height is known.
     */
    private void adjustLayoutHeight() {
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        if (mMsgTextHeight == 0) {
                            mMsgTextHeight = messageTxt.getHeight();

                            setLayoutParams(new LinearLayout
                                    .LayoutParams(getLayoutParams().width,
                                    mLayoutHeightMax - mMsgTextHeight));
                        }
                    }
                });


        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (mLayoutHeightMax == 0) {
                            mLayoutHeightMax = getLayoutParams().height;
                        }
                    }
                });
    }

    /**
     * The widget itself is the view placed on screen.
     */
    @Override
    public View getWidgetView() {
        return this;
    }
}
