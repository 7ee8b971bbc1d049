/*
 * Implements a temperature widget that shows either a measured or a target temperature, lets the
 * user step the target up or down, and switches the display between Celsius and Fahrenheit. Status
 * events reach onControlMessageReceived, which filters by widget type and instance, caches limits
 * and role, and updates the shown value and label. Plus and minus presses read the cached target,
 * step it in the unit on screen, check it against the cached limits, and send it through the
 * action sender, converted back from Fahrenheit when that unit is chosen. init must run before
 * attachWidgetInfo and setColorSetting, because both use the views it looks up. Heights measured
 * after layout decide how tall the widget is when the limit message is shown or hidden.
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

public class MSTemperatureLayout5 extends MSTemperatureLayoutBase {
    private TextView tempValue;

    private TextView tempLabel;
    private TextView messageTxt;

    private ImageView btnPlus;
    private ImageView btnMinus;

    private TextView unitTxt;

    private RadioButton radioUnitC;
    private RadioButton radioUnitF;
    private RadioGroup radioUnitChoice;


    private ColorSetting mColorSetting;
    /**
     * Holds the configuration for control 2 (measured value), whose label is shown while the
     * display is in measured mode; it is null until attachWidgetInfo runs.
     */
    private ControlInfo controlInfoRequestTemp;
    /**
     * Holds the configuration for control 1 (target value), whose label is shown while the user is
     * adjusting; it is null until attachWidgetInfo runs.
     */
    private ControlInfo controlInfoSetTemp;

    /**
     * These limits, the offset and the role are filled only from status events 3 to 8 and are
     * passed unchanged to the limit checks in onClick.
     */
    private double minTempLimit;
    private double maxTempLimit;
    private float offset;
    private double slaveLowerLimit;
    private double slaveUpperLimit;
    private boolean isMaster;

    /**
     * Last target reported by a control 1 status, in the unit the device reports; plus and minus
     * step from this value, not from what is on screen.
     */
    private double setToValue;
    private double currentValue;


    /**
     * True while the measured value is displayed and false while the target is displayed; it
     * decides which cached value onUnitChanged and the status cases redraw.
     */
    boolean isCurrent = true;

    /**
     * Full widget height including the message line, and the message line's own height; both stay
     * 0 until the layout listeners record them.
     */
    private int mLayoutHeightMax = 0;
    private int mMsgTextHeight = 0;

    public MSTemperatureLayout5(Context context) {
        super(context);
        init(null);
    }

    public MSTemperatureLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Passes -1 as the style attribute; the two-argument init reads neither argument.
     */
    protected void init(AttributeSet attrs) {
        this.init(attrs, -1);
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // Events for other widget types are ignored.
        if (!"78".equals(event.response.getWidgetTypeId()))
            return;

        // Only events for this widget's own instance get through, so several instances of the same
        // widget type can share one event stream.
        if (!(mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()))
            return;

        switch (event.response.getControlIdInt()) {

            case 3:
                // Each configuration value passes its field's current value along with the
                // received text, and the result is stored for the later limit checks.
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
                // Boolean.parseBoolean returns true only for "true" in any letter case, so any
                // other text, including null, leaves the widget in the non-master role.
                isMaster = false;
                if (Boolean.parseBoolean(event.response.getValue())) {
                    isMaster = true;
                }
                break;

            case 10:
                // Hides the limit message and shrinks the widget by the message height, for
                // example 300 minus 60 gives a 240 pixel layout height.
                messageTxt.setVisibility(GONE);
                this.setLayoutParams(new LinearLayout.LayoutParams(this.getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
                break;


            case 9:
                // hideActualTemp always updates, but the mode and label change only when the
                // matching ControlInfo exists, so before attachWidgetInfo the display stays as it
                // was.
                hideActualTemp = Boolean.parseBoolean(event.response.getValue());
                if (hideActualTemp && controlInfoSetTemp != null) {
                    isCurrent = false;
                    tempLabel.setText(Localization.localize(controlInfoSetTemp.getLabel()));
                } else if (!hideActualTemp && controlInfoRequestTemp != null) {
                    isCurrent = true;
                    tempLabel.setText(Localization.localize(controlInfoRequestTemp.getLabel()));
                }
                break;

            case 2:
                // The measured value is always cached so a later switch back to measured mode can
                // show it; it is drawn now only when it is not hidden and the widget is in
                // measured mode.
                String valCt = event.response.getValue();
                try {
                    double valCur = Double.valueOf(Double.parseDouble(valCt));
                    currentValue = valCur;
                    if (!hideActualTemp && isCurrent)
                        tempValue.setText(formatValue(valCur, UserPrefs.getLastUnitSettingsKey()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                // The target is cached for the plus and minus handlers and is drawn now only while
                // the widget is in target mode.
                String val = event.response.getValue();
                try {
                    double valSet = Double.valueOf(Double.parseDouble(val));
                    setToValue = valSet;
                    if (!isCurrent) {
                        tempValue.setText(formatValue(valSet, UserPrefs.getLastUnitSettingsKey()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    protected void init(AttributeSet attrs, int defStyleAttr) {
        // Inflating with attachToRoot true makes the inflated views children of this layout, which
        // the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_mstemp_layout, this, true);

        messageTxt = (TextView) findViewById(R.id.txt_message);
        // The limit message starts hidden and is shown only from onClick when a non-master step
        // hits a limit.
        messageTxt.setVisibility(GONE);

        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        tempLabel = (TextView) findViewById(R.id.tmp_set_label);
        tempLabel.setVisibility(VISIBLE);

        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        // The integer tags 43 and 44 are the case labels onClick switches on; touches go to the
        // inherited touch handler.
        btnPlus.setTag(43);
        btnPlus.setOnTouchListener(this);
        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);

        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        // Resource ids serve as tags here so onClick can tell the two unit buttons apart.
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);

        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // Any saved unit other than F checks Celsius.
        UserPrefs.TempUnit currentTempNameUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (UserPrefs.TempUnit.F == currentTempNameUnit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        // Tag 250 has no case in onClick, so clicks on the group fall to the default branch.
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);
        // setToValue has not been set by any status yet, so this formats its default of zero.
        tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));


        unitTxt = (TextView) findViewById(R.id.txt_unit);

        // mColorSetting is still null here, so onUnitChanged only checks a radio and redraws the
        // value without styling the buttons.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        // Registers the listeners that record the two heights used when the message is shown or
        // hidden.
        adjustLayoutHeight();

        // Returns the display to measured mode, restores the measured label, hides the message and
        // shrinks the widget by the message height.
        switchToCurrent = new Runnable() {
            @Override
            public void run() {
                isCurrent = true;
                tempValue.setText(formatValue(currentValue, "TEMP_UNIT_KEY"));
                if (controlInfoRequestTemp != null) {
                    tempLabel.setText(controlInfoRequestTemp.getLabel());
                }
                messageTxt.setVisibility(View.GONE);
                setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Every view that registers this listener carries an Integer tag, either a literal or a
        // resource id.
        int tag = (Integer) v.getTag();

        switch (tag) {
            case 43: {
                double currentTmp;
                // Enters target mode and removes any pending what 0 messages from the inherited
                // handler.
                isCurrent = false;
                handler.removeMessages(0);
                if (controlInfoSetTemp != null) {
                    tempLabel.setText(controlInfoSetTemp.getLabel());
                }
                UserPrefs.TempUnit currentTempNameUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                if (UserPrefs.TempUnit.F == currentTempNameUnit) {
                    // The cached target is converted when Fahrenheit is shown, so the step is
                    // applied in the unit the user sees, for example 21.0 becomes 69.8 before
                    // stepping.
                    currentTmp = convertToFahrenheit(Double.valueOf(setToValue));
                } else {
                    currentTmp = setToValue;
                }
                double newTmp = increment(currentTmp, UserPrefs.getLastUnitSettingsKey());

                // Shows the last reported target first, so when the limit check fails the display
                // stays on that value.
                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
                if (!isTempLimitExceeded(currentTempNameUnit, newTmp, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    if (UserPrefs.TempUnit.F == currentTempNameUnit) {
                        // A passing Fahrenheit result is converted back before display and
                        // sending, so the sent value is not in Fahrenheit.
                        newTmp = convertToCelsius(Double.valueOf(newTmp));
                    }
                    tempValue.setText(formatValue(newTmp, "TEMP_UNIT_KEY"));
                    // Sends under control id 1; setToValue changes only when a control 1 status
                    // comes back, so presses made before that step from the same base value.
                    sendSetTempAction(1, newTmp);
                } else {
                    if (!isMaster) {
                        // Only a non-master widget can show the message, and only when the limit
                        // check for this direction allows it; the widget then grows to its full
                        // recorded height.
                        if (showLimitMessageForIncrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                            messageTxt.setVisibility(View.VISIBLE);
                            this.setLayoutParams(new LinearLayout.LayoutParams(this.getLayoutParams().width, mLayoutHeightMax));
                        }
                    }

                }
                break;
            }
            // Mirrors the plus case, with decrement and the decrement message check.
            case 44: {
                double currentTmp;
                isCurrent = false;
                handler.removeMessages(0);
                if (controlInfoSetTemp != null) {
                    tempLabel.setText(controlInfoSetTemp.getLabel());
                }
                UserPrefs.TempUnit currentTempNameUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                if (UserPrefs.TempUnit.F == currentTempNameUnit) {
                    currentTmp = convertToFahrenheit(Double.valueOf(setToValue));
                } else {
                    currentTmp = setToValue;
                }

                double newTmp = decrement(currentTmp, UserPrefs.getLastUnitSettingsKey());

                tempValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
                if (!isTempLimitExceeded(currentTempNameUnit, newTmp, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    if (UserPrefs.TempUnit.F == currentTempNameUnit) {
                        newTmp = convertToCelsius(Double.valueOf(newTmp));
                    }
                    tempValue.setText(formatValue(newTmp, "TEMP_UNIT_KEY"));
                    sendSetTempAction(1, newTmp);
                } else {
                    if (!isMaster) {
                        if (showLimitMessageForDecrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                            messageTxt.setVisibility(View.VISIBLE);
                            this.setLayoutParams(new LinearLayout.LayoutParams(this.getLayoutParams().width, mLayoutHeightMax));
                        }
                    }
                }
                break;
            }

            case R.id.TAG_UNIT_C:

                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");

                // Styling, saving the unit and redrawing happen only if the Celsius radio ended up
                // checked.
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

                // Same as the Celsius case, for the Fahrenheit radio.
                if (radioUnitF.isChecked()) {
                    setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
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
     * Does nothing when no sender is attached; the value goes out as String.valueOf text, for
     * example 21.5 becomes "21.5", with the PRESSED status.
     */
    private void sendSetTempAction(Integer controlId, double value) {
        //when set temperature action need send, send PRESSED immediately!
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(mWidgetInfo, controlId, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo mWidgetInfo) {
        this.mWidgetInfo = mWidgetInfo;
        // Control 11 supplies the text of the limit message.
        ControlInfo ci2 = mWidgetInfo.getControlInfo(11);

        //main UI
        unitTxt.setText(Localization.localize("Units"));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));

        messageTxt.setText(Localization.localize(ci2.getDataMapInfo().getItemValue("Label")));

        // Caching these lets status case 9, the plus and minus handlers and switchToCurrent set
        // the matching label.
        controlInfoRequestTemp = mWidgetInfo.getControlInfo(2);
        controlInfoSetTemp = mWidgetInfo.getControlInfo(1);
        // Redraws the value and radio state now that the widget configuration is known.
        this.onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Storing the color setting lets onUnitChanged and the unit click cases style the radios
        // later.
        this.mColorSetting = colorSetting;
        tempValue.setTextColor(colorSetting.getFgColor());
        messageTxt.setTextColor(colorSetting.getFgColor());
        unitTxt.setTextColor(colorSetting.getTfColor());
        tempLabel.setTextColor(colorSetting.getTfColor());
        this.findViewById(R.id.view_temp).setBackgroundColor(colorSetting.getMenuBgColor());

        // SRC_ATOP tints only the opaque pixels, so both the button background and the icon take
        // the foreground colour and keep their shapes.
        btnMinus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnMinus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        // Applies the new colours to whichever radio is checked at this moment.
        if (radioUnitC.isChecked()) {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, colorSetting.getFgColor());
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, colorSetting.getFgColor());
        }
        if (radioUnitF.isChecked()) {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, colorSetting.getFgColor());
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, colorSetting.getFgColor());
        }

    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    protected void onUnitChanged(String key) {
        // Any unit other than C is styled and checked as Fahrenheit.
        UserPrefs.TempUnit tempUnit = getUnit(key);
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
        // Redraws the cached value for the current mode in the new unit.
        if (isCurrent) {
            tempValue.setText(formatValue(currentValue, key));
        } else {
            tempValue.setText(formatValue(setToValue, key));
        }
    }

    private void setCheckedStyle(RadioButton checkedButton, int backgroundRes, int color) {
        // A checked radio gets white text on a solid drawable tinted with the given colour.
        checkedButton.setTextColor(Color.WHITE);
        checkedButton.setBackgroundResource(backgroundRes);
        checkedButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    private void setUnCheckStyle(RadioButton unCheckButton, int backgroundRes, int color) {
        // An unchecked radio gets text in the given colour on a transparent drawable tinted with
        // the same colour.
        unCheckButton.setTextColor(color);
        unCheckButton.setBackgroundResource(backgroundRes);
        unCheckButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void adjustLayoutHeight() {
        // Neither listener is removed, but the zero checks make each one record its height only
        // once.
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Records the message height the first time the message reports a positive height,
                // and shrinks the widget at once if the message is not visible then.
                if (mMsgTextHeight == 0 && messageTxt.getHeight() > 0) {
                    mMsgTextHeight = messageTxt.getHeight();
                    if (messageTxt.getVisibility() != VISIBLE) {
                        setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
                    }
                }
            }
        });
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keeps the first layout-params height seen as the full height, which includes the
                // message line.
                if (mLayoutHeightMax == 0) {
                    mLayoutHeightMax = getLayoutParams().height;
                }
            }
        });

    }
}
