/*
 * Shows a master/slave cabin temperature widget with plus and minus buttons, a Celsius/Fahrenheit
 * switch and a limit message. Status events for widget type 78 and this widget's instance fill
 * fields with the set-point, current reading, offset, limits, master flag and visibility flags.
 * Button presses step the set-point from those fields, clamp it to the limits and send it back as
 * control 1 through the action sender. The display switches between the current reading and the
 * set-point through isCurrent, and switchToCurrent restores the current view. The layout is at
 * full height while the limit message shows and loses the message's height when it hides.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave;

import android.content.Context;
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

public class MSTemperatureLayout5QuickAccess extends MSTemperatureLayoutBase  {

    public MSTemperatureLayout5QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public MSTemperatureLayout5QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout5QuickAccess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }


    private ResourceManager mResourceManager;
    private ColorSetting mColorSetting;
    /**
     * Control 1 of the widget info; its label replaces the current-temperature label whenever the
     * set-point is shown, and while it is null the label is left as it is.
     */
    private ControlInfo controlInfoSetTemp;
    /**
     * Control 2; only whether it is null is checked, to decide if the label may go back to
     * mCurrentTempLabel.
     */
    private ControlInfo controlInfoRequestTemp;
    private TextView tempLabel;
    private ImageView btnMinus;
    private ImageView btnPlus;

    private ImageButton icnHeader;

    private TextView tempValue;
    private TextView txtTempHeader;
    private TextView unitTxt;
    private TextView messageTxt;
    /**
     * Last set-point received as control 1; the button handlers treat it as Celsius and convert it
     * to Fahrenheit before stepping when that unit is chosen.
     */
    private double setToValue;
    /**
     * Last current reading received as control 2, shown while isCurrent is true.
     */
    private double currentValue;
    private RadioButton radioUnitC;
    private RadioButton radioUnitF;
    private RadioGroup radioUnitChoice;
    /**
     * Inflating with attachToRoot true returns the root, so this holds the widget itself and case
     * 901 hides the whole widget.
     */
    private View view;
    /**
     * Offset from control 3, added to the min or max limit to form the clamped set-point sent when
     * a step passes a limit.
     */
    private float offset;
    private boolean isMaster;
    private double minTempLimit;
    private double maxTempLimit;
    private double slaveUpperLimit;
    private double slaveLowerLimit;
    /**
     * True while the display shows the current reading, false while it shows the set-point; button
     * presses and case 9 clear it, and switchToCurrent sets it again.
     */
    boolean isCurrent = true;
    /**
     * Full widget height with room for the message, taken once from the layout params; zero means
     * it has not been captured yet.
     */
    private int mLayoutHeightMax = 0;
    /**
     * Measured height of the message text, taken once and subtracted from mLayoutHeightMax while
     * the message is hidden.
     */
    private int mMsgTextHeight = 0;


    @Override
    public void onClick(View v) {
        // Every view routed here must carry an Integer tag: 44 for minus, 43 for plus, and the
        // TAG_UNIT_C or TAG_UNIT_F resource ids for the radios.
        int tag =(Integer) v.getTag();
        switch (tag){
            case 44:
                // A press switches the display to the set-point and removes any queued what-0
                // messages from the base handler.
                isCurrent = false;
                handler.removeMessages(0);
                if(controlInfoSetTemp != null) {
                    tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                }
                // Steps in the user's unit: when F is chosen the Celsius set-point is converted
                // first, so the step applies to the Fahrenheit number.
                double minusValue = setToValue;
                UserPrefs.TempUnit tempUnit = getUnit(UserPrefs.getLastUnitSettingsKey());

                if(UserPrefs.TempUnit.F == tempUnit){
                    minusValue = convertToFahrenheit(setToValue);
                }
                minusValue = decrement(minusValue, UserPrefs.getLastUnitSettingsKey()) ;

                // Shows the unchanged set-point first; the else branch overwrites it with the
                // stepped value, while a clamped press leaves it until the device echoes a new
                // control 1 value.
                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));

                // A step past a limit sends minTempLimit plus offset instead; for example
                // minTempLimit 16 and offset 2 send 18.0, and a float sum such as 18.3f is widened
                // to the string 18.299999237060547.
                if (isTempLimitExceeded(tempUnit, minusValue, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    sendSetTempAction(1, (float) (minTempLimit + offset));
                    // Only a slave shows the limit message, and the layout then grows back to its
                    // full height to fit it.
                    if(!isMaster && showLimitMessageForDecrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)){
                        messageTxt.setVisibility(VISIBLE);
                        setLayoutHeight(mLayoutHeightMax);
                    }
                } else {
                    // With F chosen the stepped value is converted back to Celsius, so the value
                    // displayed and sent is in the same scale as setToValue.
                    if(UserPrefs.TempUnit.F == tempUnit) {
                        tempValue.setText(formatValue(convertToCelsius(minusValue), "TEMP_UNIT_KEY"));
                        sendSetTempAction(1, convertToCelsius(minusValue));
                    }else{
                        tempValue.setText(formatValue(minusValue, "TEMP_UNIT_KEY"));
                        sendSetTempAction(1, minusValue);
                    }
                }
                break;
            case 43:
                isCurrent = false;
                handler.removeMessages(0);
                if(controlInfoSetTemp != null) {
                    tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                }
                double plusValue = setToValue;
                UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
                if(UserPrefs.TempUnit.F == unit){
                    plusValue = convertToFahrenheit(setToValue);
                }
                plusValue = increment(plusValue, UserPrefs.getLastUnitSettingsKey()) ;
                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
                if (isTempLimitExceeded(unit, plusValue, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    // Mirror of the minus case: a step past a limit sends maxTempLimit plus
                    // offset, e.g. 28 and 2 give 30.0.
                    sendSetTempAction(1, (float) (maxTempLimit+ offset));
                    if(!isMaster && showLimitMessageForIncrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)){
                        messageTxt.setVisibility(VISIBLE);
                        setLayoutHeight(mLayoutHeightMax);
                    }
                } else {
                    // Same conversion back to Celsius as in the minus case, written as one
                    // expression.
                    double temp_plusValue = UserPrefs.TempUnit.F == unit ? convertToCelsius(plusValue): plusValue ;
                    tempValue.setText(formatValue(temp_plusValue, "TEMP_UNIT_KEY"));
                    sendSetTempAction(1, temp_plusValue);
                }

                break;
            case R.id.TAG_UNIT_C:
                // The unit key is the fixed string TEMP_UNIT_KEY; the radio is styled and the unit
                // saved only when it ended up checked, and onUnitChanged then redisplays the value
                // in the new unit.
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                if(radioUnitC.isChecked()){
                    setCheckedStyle(radioUnitC,R.drawable.tmp_c_solid, -1);
                    setUnCheckStyle(radioUnitF,R.drawable.tmp_f_transparent, -1);
                    saveUnit(UserPrefs.TempUnit.C);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            case R.id.TAG_UNIT_F:
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                if(radioUnitF.isChecked()) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);
                    saveUnit(UserPrefs.TempUnit.F);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
        }
    }

    /**
     * Sends the value as its decimal string with status PRESSED, e.g. 18.0 for a double of 18;
     * nothing is sent while no sender is attached.
     */
    private void sendSetTempAction(Integer controlId, double setTemp) {
        if (actionMessageSender != null)
            actionMessageSender.onReceive(mWidgetInfo, controlId, String.valueOf(setTemp), ButtonStatus.PRESSED);
    }

    /**
     * Passes -1 as the style; the two-argument form assigns every view field, so it has to run
     * before any other method touches them.
     */
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_mstemp_layout_quick_curr_actual, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        icnHeader = (ImageButton) findViewById(R.id.icn_header);
        txtTempHeader = (TextView) findViewById(R.id.txt_tmp_header);
        messageTxt = (TextView) findViewById(R.id.txt_message);
        messageTxt.setVisibility(GONE);
        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        tempLabel = (TextView) findViewById(R.id.tmp_set_label);
        tempLabel.setVisibility(VISIBLE);
        // The widget starts on the current-reading label, matching isCurrent's initial true.
        tempLabel.setText(mCurrentTempLabel);

        // Tags 43 (plus) and 44 (minus) are dispatched in onClick
        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        btnPlus.setTag(43);
        btnPlus.setOnTouchListener(this);

        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);
        
        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        // Resource-id tags keep the radios apart from the Integer tags 43 and 44 in onClick.
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);

        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // The starting radio follows the saved unit, and any unit other than F falls back to
        // Celsius.
        UserPrefs.TempUnit unit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (UserPrefs.TempUnit.F == unit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        // setToValue is still 0.0 here, so the value text starts from formatValue of zero until a
        // status arrives.
        tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));

        unitTxt = (TextView) findViewById(R.id.txt_unit);
        // mColorSetting is still null here, so onUnitChanged only checks the radio and skips the
        // styling.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        adjustLayoutHeight();

        // Restores the current-reading view: the current value, the label (only when control 2
        // exists), the hidden message and the shortened layout.
        switchToCurrent = new Runnable() {
            @Override
            public void run() {
                isCurrent = true;
                tempValue.setText(formatValue(currentValue, "TEMP_UNIT_KEY"));

                if(controlInfoRequestTemp != null) {
                    tempLabel.setText(mCurrentTempLabel);
                }
                messageTxt.setVisibility(GONE);
                setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);

            }
        };

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // Only events for widget type 78 with this widget's instance id are handled; the control
        // id then picks the field to update.
        String widgetTypeId = event.response.getWidgetTypeId();
        if ("78".equals(widgetTypeId)) {
            int instanceId = mWidgetInfo.getInstanceIdInt();
            if (instanceId == event.response.getInstanceIdInt()) {
                int controlIdInt = event.response.getControlIdInt();
                switch (controlIdInt) {
                    case 1:
                        String setVal = event.response.getValue();
                        try {
                            // A null or non-numeric value throws, is only printed and leaves
                            // setToValue unchanged; the new set-point is displayed only while the
                            // set-point view is active.
                            setToValue = Double.valueOf(Double.parseDouble(setVal));
                            if (!isCurrent)
                                tempValue.setText(formatValue(setToValue, UserPrefs.getLastUnitSettingsKey()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    // In cases 3 to 7 a non-numeric value leaves the field unchanged.
                    case 3:
                        offset = (float) parseOrKeep(event.response.getValue(), offset);
                        break;
                    case 4:
                        minTempLimit = parseOrKeep(event.response.getValue(), minTempLimit);
                        break;
                    case 5:
                        maxTempLimit = parseOrKeep(event.response.getValue(), maxTempLimit);
                        break;
                    case 6:
                        slaveLowerLimit = parseOrKeep(event.response.getValue(), slaveLowerLimit);
                        break;
                    case 7:
                        slaveUpperLimit = parseOrKeep(event.response.getValue(), slaveUpperLimit);
                        break;
                    case 8:
                        // isMaster becomes true only for a value Boolean.parseBoolean accepts,
                        // that is true in any letter case; null or any other text gives false.
                        isMaster = false;
                        boolean isTempMaster = Boolean.parseBoolean(event.response.getValue());
                        if (isTempMaster) {
                            isMaster = true;
                        }
                        break;
                    case 9:
                        // Hiding the actual temperature switches to the set-point view and showing
                        // it switches back, each only when the matching control exists.
                        hideActualTemp = Boolean.parseBoolean(event.response.getValue());
                        if(hideActualTemp && controlInfoSetTemp != null){
                            isCurrent =  false;
                            tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                        }
                        if(!hideActualTemp && controlInfoRequestTemp != null) {
                            isCurrent =  true;
                            tempLabel.setText(mCurrentTempLabel);
                        }
                        break;
                    case 901:
                        String val = event.response.getValue();
                        // A value other than true or false in any letter case leaves visibility as
                        // it is.
                        if (val.equalsIgnoreCase("true")) {
                            messageTxt.setVisibility(GONE);
                            this.view.setVisibility(GONE);
                        } else if (val.equalsIgnoreCase("false")) {
                            this.view.setVisibility(VISIBLE);
                        }
                        break;
                    case 238:
                        String disableVal = event.response.getValue();
                        // As with 901, a value other than true or false leaves both buttons as
                        // they are.
                        if (disableVal.equalsIgnoreCase("true")) {
                            btnPlus.setEnabled(false);
                            btnMinus.setEnabled(false);
                        } else if (disableVal.equalsIgnoreCase("false")) {
                            btnPlus.setEnabled(true);
                            btnMinus.setEnabled(true);
                        }
                        break;
                    // The current reading is displayed whenever the actual temperature is not
                    // hidden and the current reading is being shown.
                    case 2:
                        // A null or non-numeric reading is only printed and leaves currentValue
                        // unchanged.
                        String val1 = event.response.getValue();
                        try {
                            currentValue = Double.valueOf(Double.parseDouble(val1));
                            if(!hideActualTemp && isCurrent){
                            tempValue.setText(formatValue(currentValue, UserPrefs.getLastUnitSettingsKey()));}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10:
                        // Hides the limit message and shortens the layout, the same as
                        // switchToCurrent does.
                        messageTxt.setVisibility(GONE);
                        setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);
                        break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // Control 11's data map supplies the limit message text under the key Label; controls 1
        // and 2 are kept for the label switching.
        ControlInfo ctrltxt = mWidgetInfo.getControlInfo(11);
        unitTxt.setText(Localization.localize("Units"));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));
        if (ctrltxt.getDataMapInfo() != null) {
            messageTxt.setText(Localization.localize(ctrltxt.getDataMapInfo().getItemValue("Label")));
        }
        controlInfoRequestTemp = mWidgetInfo.getControlInfo(2);
        controlInfoSetTemp = mWidgetInfo.getControlInfo(1);
        mResourceManager.setImageBitmap(icnHeader, mWidgetInfo.getImg(), ImageKind.ICON);
        txtTempHeader.setText(Localization.localize(mWidgetInfo.getLabel()));
        // Redisplays the value with the fixed unit key now that the radio captions are set.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Stored first because setCheckedStyle reads its text color and onUnitChanged styles the
        // radios only once it is non-null.
        mColorSetting = colorSetting;
        // Color -1 is opaque white; SRC_ATOP tints each drawable while keeping its own alpha
        // shape.
        txtTempHeader.setTextColor(-1);
        tempValue.setTextColor(-1);
        messageTxt.setTextColor(-1);
        unitTxt.setTextColor(-1);
        tempLabel.setTextColor(-1);

        btnMinus.getBackground().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);

        btnMinus.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);

        // Restyles whichever radio is checked now that a ColorSetting exists.
        if (radioUnitC.isChecked()) {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, -1);
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, -1);

        }
        if (radioUnitF.isChecked()) {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);

        }

    }
    @Override
    protected void onUnitChanged(String key) {
        // Any unit other than C is treated as F; the radios are styled only after setColorSetting
        // because setCheckedStyle dereferences mColorSetting, and the number shown follows
        // isCurrent.
        UserPrefs.TempUnit unit = getUnit(key);
        if (UserPrefs.TempUnit.C == unit) {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, -1);
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, -1);
            }
            radioUnitC.setChecked(true);
        } else {
            if (mColorSetting != null) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);

            }
            radioUnitF.setChecked(true);
        }
        if (isCurrent)
            tempValue.setText(formatValue(currentValue, key));
        else
            tempValue.setText(formatValue(setToValue, key));
    }

    private void setCheckedStyle(RadioButton radioBtn, int drawableId, int color) {
        // The checked radio takes the ColorSetting text color, while setUnCheckStyle uses the
        // given color for the text; both tint the background with the given color.
        radioBtn.setTextColor(mColorSetting.getTfColor());
        radioBtn.setBackgroundResource(drawableId);
        radioBtn.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void setUnCheckStyle(RadioButton radioBtn, int drawableId, int color) {
        radioBtn.setTextColor(color);
        radioBtn.setBackgroundResource(drawableId);
        radioBtn.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void adjustLayoutHeight() {
        // Captures the message height once it is measured above zero; the listener stays
        // registered, but the zero check stops later layouts from changing the value.
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mMsgTextHeight == 0 && messageTxt.getHeight() > 0){
                    mMsgTextHeight = messageTxt.getHeight();
                    if (messageTxt.getVisibility() != VISIBLE) {
                        // If the message is hidden when first measured, the layout shrinks at
                        // once; e.g. a full height of 300 and a message of 40 give 260.
                        setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);
                    }
                }
            }
        });

        // Captures the height from the layout params once it is non-zero, as the full height that
        // setLayoutHeight calls subtract the message height from.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mLayoutHeightMax == 0)
                    mLayoutHeightMax = getLayoutParams().height;
            }
        });
    }

}
