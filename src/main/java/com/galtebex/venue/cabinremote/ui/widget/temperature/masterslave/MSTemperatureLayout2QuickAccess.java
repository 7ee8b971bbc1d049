/*
 * Renders a master/slave temperature widget that shows either the actual or the set temperature,
 * steps the set point with plus and minus buttons, and switches the display between Celsius and
 * Fahrenheit. The constructors run init, which inflates the layout, sets tags and listeners and
 * builds the switchToCurrent runnable. attachWidgetInfo must run after that to bind the labels,
 * the icon and the control infos for controls 1, 2 and 11. Incoming status events update the set
 * value, actual value, offset, limits, master flag and visibility flags, which onClick then reads
 * when it computes the next set point. The isCurrent flag picks which of currentValue and
 * setToValue is shown, and the measured height of the message text drives collapsing and expanding
 * the layout.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class MSTemperatureLayout2QuickAccess extends MSTemperatureLayoutBase {
    private TextView messageTxt, txtTempHeader, tempValue, tempLabel, unitTxt;
    private RadioGroup radioUnitChoice;
    private RadioButton radioUnitF, radioUnitC;

    private ImageButton icnHeader;

    private ResourceManager mResourceManager;
    private ImageView btnPlus, btnMinus;

    /**
     * Limits from controls 4 to 7; they stay 0 until a status message carries them.
     */
    private double minTempLimit, maxTempLimit;
    private double slaveLowerLimit, slaveUpperLimit;
    /**
     * Offset from control 3, added to a limit when a step is clamped.
     */
    private float offset;
    /**
     * Last set temperature from control 1, treated as Celsius: plus and minus convert it to
     * Fahrenheit only for stepping and convert back before sending.
     */
    private double setToValue;
    private double currentValue;
    /**
     * True while the display shows the actual temperature. It is cleared by plus, minus or a true
     * control 9, and restored by switchToCurrent or a false control 9.
     */
    boolean isCurrent = true;
    private boolean isMaster;
    private ColorSetting mColorSetting;
    private View view;
    private ControlInfo controlInfoRequestTemp, controlInfoSetTemp;
    /**
     * Both heights are captured once, on the first layout pass that yields a value; 0 means not
     * yet measured.
     */
    private int mLayoutHeightMax = 0;
    private int mMsgTextHeight = 0;

    public MSTemperatureLayout2QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public MSTemperatureLayout2QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout2QuickAccess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        int cmdId = (int) v.getTag();
        switch (cmdId) {
            case 43: // plus button
                isCurrent = false;
                // Clears queued messages with what 0 on the base class handler before this step is
                // applied.
                handler.removeMessages(0);
                if (null != controlInfoSetTemp) {
                    tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                }
                UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());

                // The stepped value and the limit check both use the selected unit, so a
                // Fahrenheit user steps in Fahrenheit.
                double val = setToValue;
                if (UserPrefs.TempUnit.F == unit) {
                    val = convertToFahrenheit(setToValue);

                }
                val = increment(val, UserPrefs.getLastUnitSettingsKey());
                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
                // When the check reports an exceeded limit, the stepped value is dropped and the
                // maximum plus offset is sent instead. For example, max 26 and offset 1 send 27.0.
                // A slave also shows the limit message and expands to full height when
                // showLimitMessageForIncrement agrees.
                if (isTempLimitExceeded(unit, val, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    sendSetTempAction(1, (float) (maxTempLimit + offset));
                    if (!isMaster && showLimitMessageForIncrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                        messageTxt.setVisibility(VISIBLE);
                        setLayoutHeight(mLayoutHeightMax);
                    }
                } else {
                    // Requests always go out in Celsius, so a Fahrenheit value is converted back
                    // before it is displayed and sent.
                    if (UserPrefs.TempUnit.F == unit) {
                        val = convertToCelsius(val);
                    }
                    tempValue.setText(formatValue(val, "TEMP_UNIT_KEY"));
                    sendSetTempAction(1, val);
                }
                break;
            case 44: // minus button
                isCurrent = false;
                handler.removeMessages(0);
                if (null != controlInfoSetTemp) {
                    tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                }
                unit = getUnit(UserPrefs.getLastUnitSettingsKey());
                val = setToValue;
                if (UserPrefs.TempUnit.F == unit) {
                    val = convertToFahrenheit(setToValue);
                }
                val = decrement(val, UserPrefs.getLastUnitSettingsKey());
                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
                // Mirrors the plus case, but a clamp sends the minimum plus offset. For example,
                // min 16 and offset -1 send 15.0.
                if (isTempLimitExceeded(unit, val, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    sendSetTempAction(1, (float) (minTempLimit + offset));
                    if (!isMaster && showLimitMessageForDecrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                        messageTxt.setVisibility(VISIBLE);
                        setLayoutHeight(mLayoutHeightMax);
                    }
                } else {
                    if (UserPrefs.TempUnit.F == unit) {
                        val = convertToCelsius(val);
                    }
                    tempValue.setText(formatValue(val, "TEMP_UNIT_KEY"));
                    sendSetTempAction(1, val);
                }
                break;
            // Saves the unit and restyles only if the radio is checked after the click;
            // onUnitChanged then redraws the value under "TEMP_UNIT_KEY".
            case R.id.TAG_UNIT_C:
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                if (radioUnitC.isChecked()) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, Color.WHITE);
                    saveUnit(UserPrefs.TempUnit.C);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            case R.id.TAG_UNIT_F:
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                if (radioUnitF.isChecked()) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, Color.WHITE);
                    saveUnit(UserPrefs.TempUnit.F);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            default:
                break;
        }
    }

    /**
     * Delegates with -1 as the style attribute; the two-argument init reads neither argument.
     */
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Sends the value as String.valueOf(double), so 22.5 goes out as "22.5", marked PRESSED.
     * Nothing is sent while no actionMessageSender is attached.
     */
    private void sendSetTempAction(Integer btnId, double value) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(mWidgetInfo, btnId, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }

    protected void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflation must come first, because every findViewById below looks inside the inflated
        // layout.
        view = inflater.inflate(R.layout.view_mstemp_layout_quick_curr_actual, this, true);
        mResourceManager = ((CabinRemote) CabinRemote.getApp()).getResourceManager();

        icnHeader = findViewById(R.id.icn_header);
        txtTempHeader = findViewById(R.id.txt_tmp_header);
        messageTxt = findViewById(R.id.txt_message);
        // The limit message starts hidden; adjustLayoutHeight later collapses its space once
        // heights are known.
        messageTxt.setVisibility(GONE);

        tempValue = findViewById(R.id.txt_htr_tmp_value);
        tempLabel = findViewById(R.id.tmp_set_label);
        tempLabel.setVisibility(VISIBLE);
        tempLabel.setText(mCurrentTempLabel);

        btnPlus = findViewById(R.id.btn_tmp_plus);
        btnPlus.setTag(43);
        btnPlus.setOnTouchListener(this);

        btnMinus = findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);

        radioUnitC = findViewById(R.id.unit_c);
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);

        radioUnitF = findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // The radios start from the saved unit preference; anything other than F checks Celsius.
        UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (UserPrefs.TempUnit.F == unit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        // setToValue is still 0 here, and since isCurrent starts true, onUnitChanged below
        // replaces this with currentValue.
        tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
        unitTxt = findViewById(R.id.txt_unit);
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        // Heights are unknown until layout, so this only registers listeners that record them
        // later.
        adjustLayoutHeight();

        // Returns the display to the actual temperature, hides the limit message and collapses the
        // height by the message height.
        switchToCurrent = new Runnable() {
            public void run() {
                isCurrent = true;
                tempValue.setText(formatValue(currentValue, "TEMP_UNIT_KEY"));
                if (controlInfoRequestTemp != null) {
                    tempLabel.setText(mCurrentTempLabel);
                }
                messageTxt.setVisibility(GONE);
                setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);
            }
        };
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Only messages with widget type id "78" and this widget's instance id are handled; all
        // others are ignored.
        if (!"78".equals(event.response.getWidgetTypeId())) {
            return;
        } else if (mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        }
        int controlId = event.response.getControlIdInt();
        switch (controlId) {
            case 1: // set temperature
                String value = event.response.getValue();
                try {
                    // An unparseable value is logged and the previous value kept, as in controls
                    // 3 to 7.
                    setToValue = Double.valueOf(Double.parseDouble(value));
                    // The display is only rewritten while the set-temperature view is active;
                    // otherwise the value is just stored for later.
                    if (!isCurrent) {
                        tempValue.setText(formatValue(setToValue, UserPrefs.getLastUnitSettingsKey()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2: // actual temperature
                value = event.response.getValue();
                try {
                    currentValue = Double.valueOf(Double.parseDouble(value));
                    // Written to the display only while the actual-temperature view is active and
                    // the actual temperature is not hidden.
                    if (!hideActualTemp && isCurrent) {
                        tempValue.setText(formatValue(currentValue, UserPrefs.getLastUnitSettingsKey()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3: // temperature offset
                offset = (float) parseOrKeep(event.response.getValue(), offset);
                break;
            case 4: // minimum temperature limit
                minTempLimit = parseOrKeep(event.response.getValue(), minTempLimit);
                break;
            case 5: // maximum temperature limit
                maxTempLimit = parseOrKeep(event.response.getValue(), maxTempLimit);
                break;
            case 6: // slave lower limit
                slaveLowerLimit = parseOrKeep(event.response.getValue(), slaveLowerLimit);
                break;
            case 7: // slave upper limit
                slaveUpperLimit = parseOrKeep(event.response.getValue(), slaveUpperLimit);
                break;
            // A true value makes the widget whose id contains "Fwd" the master, and a false value
            // makes the one containing "Aft" the master. For example, "TempFwd" is master on
            // "true" and non-master on "false". An id with neither substring always stays
            // non-master.
            case 8: // master selection
                isMaster = false;
                if (Boolean.parseBoolean(event.response.getValue())) {
                    if (mWidgetInfo.getId().contains("Fwd")) {
                        isMaster = true;
                    }
                } else {
                    if (mWidgetInfo.getId().contains("Aft")) {
                        isMaster = true;
                    }
                }
                break;
            case 9: // hide actual temperature
                hideActualTemp = Boolean.parseBoolean(event.response.getValue());
                // Switches label and view only when the matching control info exists; otherwise
                // isCurrent keeps its previous value.
                if (hideActualTemp && null != controlInfoSetTemp) {
                    isCurrent = false;
                    tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                } else if (!hideActualTemp && null != controlInfoRequestTemp) {
                    isCurrent = true;
                    tempLabel.setText(mCurrentTempLabel);
                }
                break;
            case 10: // clear limit message
                messageTxt.setVisibility(GONE);
                setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);
                break;
            case 238: // disable set temperature buttons
                // Compared without regard to case; any other value leaves the buttons as they are.
                if (event.response.getValue().equalsIgnoreCase("true")) {
                    btnPlus.setEnabled(false);
                    btnMinus.setEnabled(false);
                } else if (event.response.getValue().equalsIgnoreCase("false")) {
                    btnPlus.setEnabled(true);
                    btnMinus.setEnabled(true);
                }
                break;
            case 901: // hide whole control
                // Hiding also hides the limit message, but showing the control again does not
                // bring the message back.
                if (event.response.getValue().equalsIgnoreCase("true")) {
                    messageTxt.setVisibility(GONE);
                    view.setVisibility(View.GONE);
                } else if (event.response.getValue().equalsIgnoreCase("false")) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widget) {
        // Control 11 must exist, because its data map is read directly; its "Label" entry, when
        // present, becomes the limit message text.
        mWidgetInfo = widget;
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(11);
        unitTxt.setText("Units");
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));
        if (controlInfo.getDataMapInfo() != null) {
            messageTxt.setText(Localization.localize(controlInfo.getDataMapInfo().getItemValue("Label")));
        }

        // Either of these may be null; each use elsewhere checks for null before reading the
        // label.
        controlInfoRequestTemp = mWidgetInfo.getControlInfo(2);
        controlInfoSetTemp = mWidgetInfo.getControlInfo(1);

        mResourceManager.setImageBitmap(icnHeader, mWidgetInfo.getImg(), ImageKind.ICON);

        txtTempHeader.setText(Localization.localize(mWidgetInfo.getLabel()));

        // Redraws the value and the radio state now that the widget is bound.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting color, ViewLocation location) {
        mColorSetting = color;
        txtTempHeader.setTextColor(Color.WHITE);
        tempValue.setTextColor(Color.WHITE);
        messageTxt.setTextColor(Color.WHITE);

        unitTxt.setTextColor(Color.WHITE);
        tempLabel.setTextColor(Color.WHITE);

        btnMinus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        btnMinus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        if (radioUnitC.isChecked()) {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, Color.WHITE);
        }

        if (radioUnitF.isChecked()) {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, Color.WHITE);
        }
    }

    @Override
    protected void onUnitChanged(String key) {
        UserPrefs.TempUnit unit = getUnit(key);
        if (UserPrefs.TempUnit.C == unit) {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, Color.WHITE);
            }
            radioUnitC.setChecked(true);
        } else {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, Color.WHITE);
            }
            radioUnitF.setChecked(true);
        }
        // Shows whichever value matches the active view, formatted under the given key.
        if (isCurrent) {
            tempValue.setText(formatValue(currentValue, key));
        } else {
            tempValue.setText(formatValue(setToValue, key));
        }
    }

    /**
     * The checked radio takes the color setting's tf color for its text, while the unchecked one
     * below takes the plain color for both text and background tint.
     */
    private void setCheckedStyle(RadioButton btn, int resource, int color) {
        btn.setTextColor(mColorSetting.getTfColor());
        btn.setBackgroundResource(resource);
        btn.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void setUnCheckStyle(RadioButton btn, int resource, int color) {
        btn.setTextColor(color);
        btn.setBackgroundResource(resource);
        btn.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Registers two global layout listeners that record heights once. They stay registered and do
     * nothing after their first successful capture.
     */
    private void adjustLayoutHeight() {
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Takes the first nonzero height of the message text, measured while the message
                // still occupies its space.
                if (mMsgTextHeight == 0 && messageTxt.getHeight() > 0) {
                    mMsgTextHeight = messageTxt.getHeight();
                    // Collapses the widget to hide the message area while the message is hidden.
                    // For example, a 300 max and a 40 message height give 260.
                    if (messageTxt.getVisibility() != VISIBLE) {
                        // Collapses the widget to hide the message area while the message is
                        // hidden. For example, a 300 max and a 40 message height give 260.
                        setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);
                    }
                }
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLayoutHeightMax == 0) {
                    // Records the height from the layout params, not the measured height, and only
                    // while it is still 0.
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
