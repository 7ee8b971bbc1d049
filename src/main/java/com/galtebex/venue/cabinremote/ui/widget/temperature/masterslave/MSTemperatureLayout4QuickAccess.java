/*
 * Shows one master/slave temperature setpoint with plus and minus buttons, a Celsius/Fahrenheit
 * choice, a hidden limit message and a header icon and label. Status events for widget type "78"
 * with the matching instance id keep the current value, the limits, the offset and the master flag
 * up to date. Those fields then drive the plus and minus handling in onClick, which sends either
 * the stepped value or a clamped limit back through the action sender. Layout height is measured
 * once after the first layout passes and shrinks or grows by the message height as the message is
 * hidden or shown. attachWidgetInfo and setColorSetting must run before a unit click, since
 * onClick styles with mColorSetting.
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

import com.galtebex.venue.cabinremote.Log;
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

public class MSTemperatureLayout4QuickAccess extends MSTemperatureLayoutBase {

    private ImageButton icnHeader;
    private RadioGroup radioUnitChoice;
    private RadioButton radioUnitC;
    private RadioButton radioUnitF;
    private TextView txtTempHeader;
    private TextView tempValue;
    private TextView messageTxt;

    protected TextView unitTxt;
    private ImageView btnPlus;
    private ImageView btnMinus;
    private ResourceManager mResourceManager;
    private ColorSetting mColorSetting;
    /**
     * Current setpoint as last received on control 1, used as Celsius: onClick converts it to
     * Fahrenheit for stepping and converts the result back before sending. It shows 20 until the
     * first status arrives.
     */
    double mTemperatureValue = 20;
    private View view ;
    /**
     * Full layout height including the message row; 0 means it has not yet been read from the
     * layout params.
     */
    private int mLayoutHeightMax = 0;
    /**
     * Height of the message text as first measured; 0 means not yet measured, and it is subtracted
     * from mLayoutHeightMax whenever the message is hidden.
     */
    private int mMsgTextHeight = 0;

    /**
     * Limits and offset arrive on controls 5, 4, 6, 7 and 3 and feed isTempLimitExceeded and the
     * limit-message checks on every step.
     */
    private double maxTempLimit;
    private double minTempLimit;
    private double slaveLowerLimit;
    private double slaveUpperLimit;
    private float offset;
    /**
     * Set from control 8; only a slave (false) shows the limit message when a step is clamped.
     */
    private boolean isMaster;

    String TAG = getClass().getSimpleName();


    public MSTemperatureLayout4QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public MSTemperatureLayout4QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout4QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below search the inflated children.
        view = inflater.inflate(R.layout.view_mstemp_layout_quick, this, true);

        mResourceManager = CabinRemote.getApp().getResourceManager();

        icnHeader = (ImageButton) findViewById(R.id.icn_header);
        txtTempHeader = (TextView) findViewById(R.id.txt_tmp_header);
        tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

        messageTxt = (TextView) findViewById(R.id.txt_message);
        // INVISIBLE rather than GONE keeps the message laid out, so adjustLayoutHeight can measure
        // a nonzero height for it.
        messageTxt.setVisibility(View.INVISIBLE);


        // temperature buttons
        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        // The integer tags 43 and 44 are the case labels onClick uses for increment and decrement.
        btnPlus.setTag(43);
        btnPlus.setOnTouchListener(this);
        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);

        radioUnitC = (RadioButton) findViewById(R.id.unit_c);
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this); // calling onClick() method
        radioUnitF = (RadioButton) findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // Restores the radio selection from the saved unit; any unit other than F, including none,
        // falls back to Celsius.
        UserPrefs.TempUnit lastSavedTemUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
        if (UserPrefs.TempUnit.F == lastSavedTemUnit) {
            radioUnitF.setChecked(true);
        } else {
            radioUnitC.setChecked(true);
        }

        radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this); // calling onClick() method

        // Shows the default value of 20 until a status on control 1 replaces it.
        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));

        unitTxt = (TextView) findViewById(R.id.txt_unit);

        // At this point mColorSetting is still null, so onUnitChanged only refreshes the value
        // text and leaves the radio styling to setColorSetting.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        // Adjust layout height according to message text
        adjustLayoutHeight();

    }

    @Override
    public void onClick(View view) {
        // Every view routed here must carry an Integer tag; the cast unboxes it for the switch.
        int tag = (int) view.getTag();

        switch (tag) {
            case R.id.TAG_UNIT_C:
                Log.debug(TAG, "onClick :: C button pressed");
                // Restyling and saving happen only when the button ends up checked, but the last
                // unit key is stored either way.
                if (radioUnitC.isChecked()) {
                    setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
                    setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
                    saveUnit(UserPrefs.TempUnit.C);

                    onUnitChanged("TEMP_UNIT_KEY");
                }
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
            case 43:
                Log.debug(TAG, "onClick :: Increment button pressed");

                // Steps in the unit the user sees: with Fahrenheit chosen, the Celsius value is
                // converted first, stepped, then converted back in the else branch before sending.
                UserPrefs.TempUnit unitPlus = getUnit(UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: unit : " + unitPlus);
                double temperatureInSelectedUnitPlus = mTemperatureValue;
                Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + temperatureInSelectedUnitPlus);
                if (UserPrefs.TempUnit.F == unitPlus) {
                    temperatureInSelectedUnitPlus = convertToFahrenheit(mTemperatureValue);
                    Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + temperatureInSelectedUnitPlus);
                }
                double setTempValuePlus = increment(temperatureInSelectedUnitPlus, UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: setTempValue : " + setTempValuePlus);
                // When the stepped value is out of range, the limit itself is sent instead, in the
                // raw limit scale plus offset; for example maxTempLimit 26 and offset 0.5 send
                // 26.5 as action 1.
                if (isTempLimitExceeded(unitPlus, setTempValuePlus, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    //send limit temp and show message text if needed
                    sendSetTempAction(1, (float) (maxTempLimit + offset));
                    // A master never shows the message; a slave shows it only when
                    // showLimitMessageForIncrement agrees, and the layout grows to its full height
                    // to make room.
                    if (!isMaster) {
                        if (showLimitMessageForIncrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                            messageTxt.setVisibility(View.VISIBLE);
                            setLayoutHeight(mLayoutHeightMax);
                        }
                    }
                } else {
                    if (UserPrefs.TempUnit.F == unitPlus) {
                        setTempValuePlus = convertToCelsius(setTempValuePlus);
                        Log.debug(TAG, "onClick :: setTempValue2 : " + setTempValuePlus);
                    }
                    sendSetTempAction(1, setTempValuePlus);
                    // GONE removes the message from layout, so the height drops by the measured
                    // message height.
                    messageTxt.setVisibility(View.GONE);
                    setLayoutHeight(mLayoutHeightMax-mMsgTextHeight);
                }
                break;

            case 44:
                Log.debug(TAG, "onClick :: DECREMENT button pressed");

                UserPrefs.TempUnit unitMinus = getUnit(UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: unit : " + unitMinus);
                double temperatureInSelectedUnitMinus = mTemperatureValue;
                Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + temperatureInSelectedUnitMinus);
                if (UserPrefs.TempUnit.F == unitMinus) {
                    temperatureInSelectedUnitMinus = convertToFahrenheit(mTemperatureValue);
                    Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + temperatureInSelectedUnitMinus);
                }
                double setTempValueMinus = decrement(temperatureInSelectedUnitMinus, UserPrefs.getLastUnitSettingsKey());
                Log.debug(TAG, "onClick :: setTempValue : " + setTempValueMinus);
                // Mirrors the increment case with the lower limit: minTempLimit 16 and offset 0.5
                // would send 16.5.
                if (isTempLimitExceeded(unitMinus, setTempValueMinus, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                    sendSetTempAction(1, (float) (minTempLimit + offset));
                    if (!isMaster) {
                        //Show message text for limit exceeded
                        if (showLimitMessageForDecrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit)) {
                            messageTxt.setVisibility(View.VISIBLE);
                            setLayoutHeight(mLayoutHeightMax);
                        }
                    }
                } else {
                    if (UserPrefs.TempUnit.F == unitMinus) {
                        setTempValueMinus = convertToCelsius(setTempValueMinus);
                        Log.debug(TAG, "onClick :: setTempValue2 : " + setTempValueMinus);
                    }
                    sendSetTempAction(1, setTempValueMinus);
                    messageTxt.setVisibility(View.GONE);
                    setLayoutHeight(mLayoutHeightMax-mMsgTextHeight);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Forwards the value as text, for example 26.5 becomes "26.5"; with no sender set, the step is
     * dropped silently.
     */
    private void sendSetTempAction(Integer actionId, double tempValue) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(mWidgetInfo, actionId, String.valueOf(tempValue), ButtonStatus.PRESSED);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        String widgetTypeId = event.response.getWidgetTypeId();
        // Events for other widget types or other instances are ignored, so several of these
        // widgets can share one event stream.
        if ("78".equals(widgetTypeId) && (mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt())) {

            int controlId = event.response.getControlIdInt();
            Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " widgetTypeId : " + widgetTypeId);

            switch (controlId) {
                // Control 1 carries the current setpoint; a value that is not a number is logged
                // and leaves both the field and the text unchanged.
                case 1:
                    String value = event.response.getValue();
                    Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " value : " + value);
                    try {
                        Double number = Double.parseDouble(value);
                        Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " number : " + number);
                        mTemperatureValue = number;
                        Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " mTemperatureValue : " + mTemperatureValue);
                        Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()) : " + formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
                        tempValue.setText(formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Hides the limit message on request from the device and returns the layout to its
                // reduced height.
                case 10:
                    messageTxt.setVisibility(View.GONE);
                    // Hide message and shrink layout height accordingly.
                    setLayoutHeight(mLayoutHeightMax-mMsgTextHeight);
                    break;
                case 5:
                    // A non-numeric limit or offset keeps the previous value. The fields stay at
                    // 0 until their control arrives.
                    maxTempLimit = parseOrKeep(event.response.getValue(), maxTempLimit);
                    break;
                case 4:
                    minTempLimit = parseOrKeep(event.response.getValue(), minTempLimit);
                    break;
                case 6:
                    slaveLowerLimit = parseOrKeep(event.response.getValue(), slaveLowerLimit);
                    break;
                case 7:
                    slaveUpperLimit = parseOrKeep(event.response.getValue(), slaveUpperLimit);
                    break;
                case 3:
                    offset = (float) parseOrKeep(event.response.getValue(), offset);
                    break;
                // Boolean.parseBoolean is true only for "true" in any letter case, so any other
                // value, or null, makes this instance a slave.
                case 8:
                    isMaster = false;
                    boolean isMasterVal = Boolean.parseBoolean(event.response.getValue());
                    if (isMasterVal) {
                        isMaster = true;
                    }
                    break;

                // "true" hides the whole inflated content, "false" shows it again, and any other
                // value leaves visibility as it is.
                case 901:
                    if (event.response.getValue().equalsIgnoreCase("true")) {
                        messageTxt.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    } else if (event.response.getValue().equalsIgnoreCase("false"))
                        view.setVisibility(View.VISIBLE);

                    break;
                // "true" disables both step buttons and "false" enables them; other values change
                // nothing.
                case 238:
                    if (event.response.getValue().equalsIgnoreCase("true")) {
                        btnPlus.setEnabled(false);
                        btnMinus.setEnabled(false);
                    } else if (event.response.getValue().equalsIgnoreCase("false")) {
                        btnPlus.setEnabled(true);
                        btnMinus.setEnabled(true);
                    }
                    break;


                default:
                    break;
            }
        }

    }


    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // Control 11 supplies the limit message text through its data map entry "Label"; without a
        // data map the message keeps its layout text.
        ControlInfo ctrInfo = mWidgetInfo.getControlInfo(11);
        unitTxt.setText(Localization.localize("Units"));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));
        if (ctrInfo.getDataMapInfo() != null) {
            messageTxt.setText(Localization.localize(ctrInfo.getDataMapInfo().getItemValue("Label")));
        }

        // Icon and header label come from the widget info, and the label is localized like the
        // other texts.
        mResourceManager.setImageBitmap(icnHeader, mWidgetInfo.getImg(), ImageKind.ICON);
        txtTempHeader.setText(Localization.localize(mWidgetInfo.getLabel()));

        // Refreshes the value text and, once mColorSetting is set, the radio styling for the
        // current unit.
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

    /**
     * The colors passed in are mostly overridden with white; mColorSetting is kept because
     * setCheckedStyle reads its text color.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;

        txtTempHeader.setTextColor(Color.WHITE);
        messageTxt.setTextColor(Color.WHITE);
        tempValue.setTextColor(Color.WHITE);
        unitTxt.setTextColor(Color.WHITE);

        // Both background and foreground drawables are tinted, so the button frame and its symbol
        // match.
        btnMinus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnMinus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Only one radio button can be checked in the group, so at most one of these two blocks
        // restyles the pair.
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
        Log.debug(TAG, "onUnitChanged :: key : " + key);
        UserPrefs.TempUnit unit = getUnit(key);
        Log.debug(TAG, "onUnitChanged :: changedUnit : " + unit);
        if (UserPrefs.TempUnit.C == unit) {
            if (null != mColorSetting) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, Color.WHITE);
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, Color.WHITE);
            }
        } else {
            if (null != mColorSetting) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, Color.WHITE);
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, Color.WHITE);
            }
        }

        // Both branches set the same text, so the displayed value depends only on what formatValue
        // makes of the key.
        if (UserPrefs.TempUnit.C == unit) {
            Log.debug(TAG, "onUnitChanged :: mTemperatureValue : " + mTemperatureValue);
            Log.debug(TAG, "onUnitChanged :: formatValue(mTemperatureValue, key) : " + formatValue(mTemperatureValue, key));
            tempValue.setText(formatValue(mTemperatureValue, key));
        } else {
            Log.debug(TAG, "onUnitChanged :: mTemperatureValue : " + mTemperatureValue);
            Log.debug(TAG, "onUnitChanged :: formatValue(mTemperatureValue, key) : " + formatValue(mTemperatureValue, key));
            tempValue.setText(formatValue(mTemperatureValue, key));
        }
    }

    /**
     * The checked button gets the theme text color from mColorSetting over a solid background
     * tinted with the given color.
     */
    private void setCheckedStyle(RadioButton unit, int res, int color) {
        unit.setTextColor(mColorSetting.getTfColor());
        unit.setBackgroundResource(res);
        unit.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The unchecked button uses the given color for both its text and its transparent background,
     * so it reads as an outline.
     */
    private void setUnCheckStyle(RadioButton unit, int res, int color) {
        unit.setTextColor(color);
        unit.setBackgroundResource(res);
        unit.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Both listeners stay registered and fire on every layout pass; the zero checks make each
     * capture its value once.
     */
    private void adjustLayoutHeight() {
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // A message height of 0 leaves this listener to try again on a later pass; the
                // first nonzero height is kept and the layout is shrunk to hide the message row.
                if (mMsgTextHeight == 0) {
                    mMsgTextHeight = messageTxt.getHeight();
                    // Set layout height after view width and height are known.
                    setLayoutHeight(mLayoutHeightMax-mMsgTextHeight);
                }
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Reads the full height once from the layout params, so later calls to
                // setLayoutHeight do not overwrite the stored maximum.
                if (mLayoutHeightMax == 0) {
                    mLayoutHeightMax = getLayoutParams().height;
                }
            }
        });
    }
}
