/*
 * Shows a set-point temperature with plus and minus buttons and a Celsius/Fahrenheit choice.
 * Presses become action messages, and incoming status messages update the value, the limits and
 * the layout. Plus and minus read the stored value, step it in the unit last chosen, convert it
 * back, clamp it to the current limits and send it as control 1. Status messages for widget type
 * "78" with this widget's instance id set the value (1), the lower and upper limits (4, 5), an
 * offset added to both limits (3), or hide the message row (10). Radio button styling needs the
 * colour setting, so it only appears once setColorSetting has run.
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
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayoutBase;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Master-slave temp control layout 3
 */
public class MSTemperatureLayout3 extends MSTemperatureLayoutBase {


    private TextView tempValue;
    private TextView messageTxt;

    private ImageView btnPlus;
    private ImageView btnMinus;


    protected TextView unitTxt;

    private RadioButton radioUnitC;
    private RadioButton radioUnitF;


    private RadioGroup radioUnitChoice;

    private ColorSetting mColorSetting;

    /**
     * Last value received for control 1, in the internal unit that convertToFahrenheit starts
     * from. Plus and minus step from this field rather than from the shown text.
     */
    double mTemperatureValue = 20.00;//default value

    /**
     * Offset from control 3. It is already folded into minTempLimit and maxTempLimit, so a new
     * offset shifts both limits by the difference.
     */
    private float offset;
    /**
     * Start from the base class defaults and are replaced by controls 4 and 5. Plus and minus
     * clamp against them in internal units.
     */
    private double minTempLimit;
    private double maxTempLimit;

    /**
     * Zero means "not yet measured"; the layout listeners test for zero so each height is captured
     * only once.
     */
    private int mLayoutHeightMax = 0;
    private int mMsgTextHeight = 0;

    public MSTemperatureLayout3(Context context) {
        super(context);
        init(null);
    }

    public MSTemperatureLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {

        // Attaching to this view makes the inflated children reachable through findViewById below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_mstemp_layout, this, true);

        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        messageTxt = (TextView) findViewById(R.id.txt_message);
        messageTxt.setVisibility(View.INVISIBLE);

        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        // Tags 43 and 44 are the keys the onClick switch uses for plus and minus. These buttons
        // get touch listeners rather than click listeners.
        btnPlus.setTag(43);
        btnPlus.setOnTouchListener(this);

        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);

        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        // Resource ids serve as tags here, so the same ids act as case labels in onClick.
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);

        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // Restores the radio selection from the saved unit. Anything other than F checks Celsius.
        UserPrefs.TempUnit savedUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (UserPrefs.TempUnit.F == savedUnit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        // No case in onClick matches 250, so a click on the group itself does nothing there.
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));

        unitTxt = (TextView) findViewById(R.id.txt_unit);

        // Reformats the default value for the last-used unit. mColorSetting is still null at this
        // point, so only the text changes.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        minTempLimit = TemperatureLayoutBase.MIN_TEMP_LIMIT;
        maxTempLimit = TemperatureLayoutBase.MAX_TEMP_LIMIT;

        adjustLayoutHeight();
    }

    @Override
    public void onClick(View v) {
        int pressActionId = (Integer) v.getTag();
        switch (pressActionId) {
            case 43:
                UserPrefs.TempUnit savedUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                // The step happens in the unit the user sees, and the result is converted back
                // before clamping, so the limit check compares internal units.
                double currentTempE = mTemperatureValue;
                if (UserPrefs.TempUnit.F == savedUnit) {
                    // Fahrenheit based on last data
                    currentTempE = convertToFahrenheit(mTemperatureValue);
                }
                double newTempE = increment(currentTempE, UserPrefs.getLastUnitSettingsKey());
                if (UserPrefs.TempUnit.F == savedUnit) {
                    //convert back to internal units
                    newTempE = convertToCelsius(newTempE);
                }
                // Plus clamps only the upper bound. With a limit of 30 and a stepped result of
                // 30.5, 30 is sent.
                if(newTempE > maxTempLimit){
                    newTempE = maxTempLimit;
                }
                // The display is not changed here; it changes only when control 1 comes back in a
                // status message.
                sendAction(1, newTempE);
                break;
            case 44:
                savedUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
                currentTempE = mTemperatureValue;
                if (UserPrefs.TempUnit.F == savedUnit) {
                    // Fahrenheit based on last data
                    currentTempE = convertToFahrenheit(mTemperatureValue);
                }
                newTempE = decrement(currentTempE, UserPrefs.getLastUnitSettingsKey());
                if (UserPrefs.TempUnit.F == savedUnit) {
                    //convert back to internal units
                    newTempE = convertToCelsius(newTempE);
                }

                // Minus clamps only the lower bound.
                if(newTempE < minTempLimit){
                    newTempE = minTempLimit;
                }
                sendAction(1, newTempE);
                break;

            case R.id.TAG_UNIT_C:
                // Styling, saving and redrawing happen only when the button ends up checked, but
                // the settings key is set either way. These branches read mColorSetting directly,
                // so they rely on setColorSetting having run.
                if (radioUnitC.isChecked()) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
                    saveUnit(UserPrefs.TempUnit.C);
                    onUnitChanged("TEMP_UNIT_KEY");
                }
                UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
                break;
            case R.id.TAG_UNIT_F:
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

    /**
     * Sends the value as its decimal text, so 21.5 goes out as "21.5". With no sender set, the
     * press is dropped.
     */
    private void sendAction(Integer actionId, double value) {
        if (null != actionMessageSender) {
            actionMessageSender.onReceive(mWidgetInfo, actionId, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }


    @Override
    public void onControlMessageReceived(ReceivedStatusEvent msgControl) {
        // Only messages matching this widget type and this instance are handled. mWidgetInfo must
        // already be set by attachWidgetInfo.
        if ("78".equals(msgControl.response.getWidgetTypeId())) {
            if (mWidgetInfo.getInstanceIdInt() == msgControl.response.getInstanceIdInt()) {
                switch (msgControl.response.getControlIdInt()) {
                    case 1:
                        String value = msgControl.response.getValue();
                        try {
                            // A null or non-numeric value throws, is caught, and leaves the
                            // previous value and text in place.
                            mTemperatureValue = Double.valueOf(Double.parseDouble(value));
                            tempValue.setText(formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // The reported limit is stored with the current offset added. With an offset
                    // of 2, a reported 16 becomes 18.
                    case 4:
                        // A non-numeric limit value keeps the previous limit.
                        minTempLimit = parseOrKeep(msgControl.response.getValue(), minTempLimit - offset) + offset;
                        break;
                    case 5:
                        maxTempLimit = parseOrKeep(msgControl.response.getValue(), maxTempLimit - offset) + offset;
                        break;
                    // The offset stays applied to the limits from controls 4 and 5, and a repeated
                    // 3 replaces the previous offset instead of adding to it.
                    case 3:
                        // Example: the offset goes from 2 to 3, so the stored minimum moves from
                        // 18 to 19, which equals the reported 16 plus the new offset.
                        float newOffset = (float) parseOrKeep(msgControl.response.getValue(), offset);
                        minTempLimit += newOffset - offset;
                        maxTempLimit += newOffset - offset;
                        offset = newOffset;
                        break;
                    case 10:
                        // GONE removes the row's space. The height is then set to the captured
                        // maximum minus the message height, as the layout listener also does.
                        messageTxt.setVisibility(View.GONE);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                getLayoutParams().width,
                                mLayoutHeightMax - mMsgTextHeight);
                        setLayoutParams(param);
                        break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;

        // Control 11's data map supplies the "Label" item, which is localized into the message
        // text.
        ControlInfo msgControl = mWidgetInfo.getControlInfo(11);
        unitTxt.setText((Localization.localize("Units")));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));

        messageTxt.setText(Localization.localize(msgControl.getDataMapInfo().getItemValue("Label")));

        // Refreshes the value text and, if colours are already set, the radio styles.
        onUnitChanged("TEMP_UNIT_KEY");
    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(final ColorSetting colorSetting, ViewLocation widgetLocation) {
        // Stored first because onUnitChanged and the unit cases in onClick read it later.
        this.mColorSetting = colorSetting;

        findViewById(R.id.view_temp).setBackgroundColor(colorSetting.getMenuBgColor());

        messageTxt.setTextColor(colorSetting.getFgColor());

        tempValue.setTextColor(mColorSetting.getFgColor());
        unitTxt.setTextColor(mColorSetting.getTfColor());
        // Both the background and the icon drawable of each button are tinted with the foreground
        // colour.
        btnMinus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        btnMinus.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        // Radio styles are applied here because init ran before any colour setting existed.
        if (radioUnitC.isChecked()) {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
        }
        if (radioUnitF.isChecked()) {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
        }
    }


    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    protected void onUnitChanged(String unitPrefsKey) {
        //update selections
        UserPrefs.TempUnit savedUnit = getUnit(unitPrefsKey);
        // Any unit other than C takes the Fahrenheit styling branch.
        if (UserPrefs.TempUnit.C == savedUnit) {
            if (null != mColorSetting) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
            }
        } else {
            if (null != mColorSetting) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
            }
        }
        //update the display
        tempValue.setText(formatValue(mTemperatureValue, unitPrefsKey));
    }


    /**
     * Checked style: white text on the solid drawable, tinted with the foreground colour.
     */
    private void setCheckedStyle(RadioButton button, int resDrawable, int fgColor) {
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(resDrawable);
        button.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Unchecked style: text in the foreground colour on the transparent drawable, tinted the same.
     */
    private void setUnCheckStyle(RadioButton button, int id, int fgColor) {
        button.setTextColor(fgColor);
        button.setBackgroundResource(id);
        button.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Registers two global layout listeners that are never removed. Their zero checks make each
     * capture happen once, but a message row measured at zero height keeps the check true, so the
     * resize repeats on later passes.
     */
    private void adjustLayoutHeight() {
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mMsgTextHeight == 0) {
                    // The widget is shrunk by the message row's height, using whatever
                    // mLayoutHeightMax holds at that moment.
                    mMsgTextHeight = messageTxt.getHeight();
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            getLayoutParams().width,
                            mLayoutHeightMax - mMsgTextHeight);
                    setLayoutParams(param);
                }
            }
        });


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mLayoutHeightMax == 0) {
                    // Records the height from the layout params the widget was first laid out
                    // with.
                    mLayoutHeightMax = getLayoutParams().height;
                }
            }
        });
    }

}
