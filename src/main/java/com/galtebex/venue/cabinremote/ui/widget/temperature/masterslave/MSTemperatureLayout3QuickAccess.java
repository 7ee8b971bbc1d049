/*
 * Runs a quick-access temperature widget that shows a setpoint, plus and minus buttons and a
 * Celsius/Fahrenheit choice, and sends each new setpoint through actionMessageSender under control
 * id 1. Incoming status events for widget type "78" and this widget's instance number update the
 * shown value, the setpoint limits and offset, the button lock and the visibility. The shown value
 * changes only when control 1 comes back, not when an action is sent. attachWidgetInfo must run
 * before status events arrive, and radio styling is skipped until setColorSetting supplies
 * mColorSetting.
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
import com.galtebex.venue.cabinremote.ui.widget.temperature.TemperatureLayoutBase;
import com.galtebex.venue.cabinremote.util.Localization;

public class MSTemperatureLayout3QuickAccess extends MSTemperatureLayoutBase {

    private ImageView btnMinus;
    private ImageView btnPlus;

    private TextView tempValue;

    /**
     * Setpoint kept in Celsius, because plus and minus convert Fahrenheit results back with
     * convertToCelsius; 20 is shown until a control 1 status arrives.
     */
    double mTemperatureValue = 20;

    private RadioGroup radioUnitChoice;

    private RadioButton radioUnitC;
    private RadioButton radioUnitF;
    /**
     * Limits are in Celsius and already include offset: the raw values from controls 4 and 5 plus
     * the offset from control 3.
     */
    private double maxTempLimit;
    private double minTempLimit;
    private float offset;

    private ColorSetting mColorSetting;

    private ResourceManager mResourceManager;

    private ImageButton icnHeader;
    private TextView txtTempHeader;

    private TextView messageTxt;

    private View view;

    protected TextView unitTxt;

    /**
     * Zero means not measured yet; each height is captured once by the layout listeners in
     * adjustLayoutHeight.
     */
    private int mMsgTextHeight = 0;
    private int mLayoutHeightMax = 0;

    public MSTemperatureLayout3QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public MSTemperatureLayout3QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MSTemperatureLayout3QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * The layout is inflated and attached to this view first, so every findViewById below searches
     * the inflated children.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        view =  inflater.inflate(R.layout.view_mstemp_layout_quick, this, true);

        mResourceManager = CabinRemote.getApp().getResourceManager();

        icnHeader = (ImageButton)findViewById(R.id.icn_header);
        txtTempHeader = (TextView)findViewById(R.id.txt_tmp_header);

        tempValue = (TextView)findViewById(R.id.txt_htr_tmp_value);
        messageTxt = (TextView)findViewById(R.id.txt_message);
        // INVISIBLE rather than GONE keeps the message in the layout, so adjustLayoutHeight can
        // still measure its height.
        messageTxt.setVisibility(View.INVISIBLE);

        btnPlus = (ImageView)findViewById(R.id.btn_tmp_plus);
        // Tags 43 and 44 are how onClick tells the plus and minus buttons apart.
        btnPlus.setTag(43);
        btnPlus.setOnTouchListener(this);

        btnMinus = (ImageView)findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(44);
        btnMinus.setOnTouchListener(this);

        radioUnitC= (RadioButton)findViewById(R.id.unit_c);
        radioUnitC.setTag(R.id.TAG_UNIT_C);
        radioUnitC.setOnClickListener(this);

        radioUnitF = (RadioButton)findViewById(R.id.unit_f);
        radioUnitF.setTag(R.id.TAG_UNIT_F);
        radioUnitF.setOnClickListener(this);

        // Restores the stored unit so the matching radio starts checked.
        UserPrefs.TempUnit uniteSetting = this.getUnit(UserPrefs.getLastUnitSettingsKey());

        if(UserPrefs.TempUnit.F == uniteSetting)
            radioUnitF.setChecked(true);
        else
            radioUnitC.setChecked(true);

        radioUnitChoice = (RadioGroup)findViewById(R.id.unit_choice);
        radioUnitChoice.setTag(250);
        radioUnitChoice.setOnClickListener(this);

        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));

        unitTxt = (TextView)findViewById(R.id.txt_unit);
        // mColorSetting is still null here, so this call only reformats the value text under the
        // last unit key.
        onUnitChanged(UserPrefs.getLastUnitSettingsKey());

        minTempLimit = TemperatureLayoutBase.MIN_TEMP_LIMIT;
        maxTempLimit = TemperatureLayoutBase.MAX_TEMP_LIMIT;

        // Registers the listeners that later shrink the widget by the message height.
        adjustLayoutHeight();
    }

    /**
     * Restyles the radios only once a color setting exists, since setCheckedStyle reads its text
     * color from mColorSetting; the value text is reformatted either way.
     */
    protected void onUnitChanged(String key)
    {
        UserPrefs.TempUnit unitSetting = this.getUnit(key);

        if(UserPrefs.TempUnit.C == unitSetting)
        {
            if (this.mColorSetting != null) {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, -1);
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, -1);
            }
        }
        else
        {
            if (this.mColorSetting != null) {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);
            }
        }

        tempValue.setText(this.formatValue(mTemperatureValue, key));
    }

    /**
     * Handles the unit radios by their resource tags and the plus and minus buttons by the integer
     * tags 43 and 44.
     */
    public void onClick(View view)
    {
        int tag = (Integer)view.getTag();

        if(tag == R.id.TAG_UNIT_C)
        {
            // Styling and saving happen only if the radio ended up checked, but the last unit key
            // is set in both cases.
            if(radioUnitC.isChecked())
            {
                setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, -1);
                setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, -1);
                this.saveUnit(UserPrefs.TempUnit.C);
                onUnitChanged("TEMP_UNIT_KEY");
            }

            UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
        }
        else if (tag == R.id.TAG_UNIT_F)
        {
            if(radioUnitF.isChecked())
            {
                setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
                setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);
                this.saveUnit(UserPrefs.TempUnit.F);
                onUnitChanged("TEMP_UNIT_KEY");
            }

            UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
        }
        else if (tag == 43)
        {
            // The step is taken in the unit the user sees: under Fahrenheit 20 °C becomes 68 °F,
            // is incremented there, then converted back to Celsius before the upper limit is
            // applied.
            UserPrefs.TempUnit unitSetting = this.getUnit(UserPrefs.getLastUnitSettingsKey());
            // Convert your temperature to F if Unit Settings on F
            double tmpValue = mTemperatureValue;

            if (UserPrefs.TempUnit.F == unitSetting) {
                tmpValue = this.convertToFahrenheit(mTemperatureValue);
            }

            double newValue = this.increment(tmpValue, UserPrefs.getLastUnitSettingsKey());

            if (UserPrefs.TempUnit.F == unitSetting) {
                // Convert back your temperature to Celcius if Unit Settings on F
                newValue = this.convertToCelsius(newValue);
            }
            //Check against Temperature Setpoint Range
            if (newValue > maxTempLimit) newValue = maxTempLimit;

            // Only sends the request; mTemperatureValue and the text stay unchanged until the
            // device answers with control 1.
            sendAction(1,newValue);
        }
        else if (tag == 44)
        {
            UserPrefs.TempUnit unitSetting = this.getUnit(UserPrefs.getLastUnitSettingsKey());
            // Convert your temperature to F if Unit Settings on F
            double tmpValue = mTemperatureValue;

            if (UserPrefs.TempUnit.F == unitSetting) {
                tmpValue = this.convertToFahrenheit(mTemperatureValue);
            }
            double newValue = this.decrement(tmpValue, UserPrefs.getLastUnitSettingsKey());

            if (UserPrefs.TempUnit.F == unitSetting) {
                // Convert back your temperature to Celcius if Unit Settings on F
                newValue = this.convertToCelsius(newValue);
            }
            //Check against Temperature Setpoint Range
            if (newValue < minTempLimit) newValue = minTempLimit;

            sendAction(1,newValue);
        }

    }

    /**
     * The int color -1 is opaque white, so passing -1 tints the background white; the text color
     * comes from mColorSetting, which must not be null.
     */
    private void setCheckedStyle(RadioButton radioButton, int res, int color)
    {
        radioButton.setTextColor(mColorSetting.getTfColor());
        radioButton.setBackgroundResource(res);
        radioButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Unlike setCheckedStyle, the text color here is the passed color, not one from mColorSetting.
     */
    private void setUnCheckStyle(RadioButton radioButton, int res, int color)
    {
        radioButton.setTextColor(color);
        radioButton.setBackgroundResource(res);
        radioButton.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A null sender drops the action with no error; the value is sent as its decimal string.
     */
    private void sendAction(Integer tag, double value) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(this.mWidgetInfo, tag, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }

    /**
     * Captures the full layout height and the message height once each, then sets the height to
     * their difference, for example 300 minus 40 gives 260.
     */
    private void adjustLayoutHeight()
    {
        messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mMsgTextHeight == 0) {
                    mMsgTextHeight = messageTxt.getHeight();
                    MSTemperatureLayout3QuickAccess.this.setLayoutHeight(mLayoutHeightMax - mMsgTextHeight);
                }
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLayoutHeightMax == 0) {
                    // Reads the height from the layout parameters, not the measured height.
                    mLayoutHeightMax = getLayoutParams().height;
                }
            }
        });
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent controlMessage) {


        // Ignores events for other widget types or for another instance of this widget.
        if (!"78".equals(controlMessage.response.getWidgetTypeId())
                || this.mWidgetInfo.getInstanceIdInt() != controlMessage.response.getInstanceIdInt()) {
            return;
        }

        int controlId = controlMessage.response.getControlIdInt();
        switch (controlId) {
            case 1:
                String newDataStr = controlMessage.response.getValue();
                // A value that does not parse is logged and the previous setpoint and text are
                // kept.
                try {
                    this.mTemperatureValue = Double.valueOf(Double.parseDouble(newDataStr));
                    tempValue.setText(this.formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 4:
                // A non-numeric value keeps the previous limit.
                double min = parseOrKeep(controlMessage.response.getValue(), minTempLimit - offset);
                this.minTempLimit = min + offset;
                break;
            case 5:
                double max = parseOrKeep(controlMessage.response.getValue(), maxTempLimit - offset);
                this.maxTempLimit = max + offset;
                break;
            case 3:
                // The offset stays applied to the limits from controls 4 and 5, and a repeated
                // control 3 replaces the previous offset instead of adding to it.
                float newOffset = (float) parseOrKeep(controlMessage.response.getValue(), offset);
                // Only the difference is added: changing the offset from 2 to 3 raises both limits
                // by 1.
                this.minTempLimit += newOffset - offset;
                this.maxTempLimit += newOffset - offset;
                offset = newOffset;
                break;
            // Control 238 locks ("true") or unlocks ("false") both step buttons; any other value
            // leaves them as they are.
            case 238:
                if (controlMessage.response.getValue().equalsIgnoreCase("true")) {
                    btnPlus.setEnabled(false);
                    btnMinus.setEnabled(false);
                } else if (controlMessage.response.getValue().equalsIgnoreCase("false")) {
                    btnPlus.setEnabled(true);
                    btnMinus.setEnabled(true);
                }
                break;
            case 901:
                // "true" hides the message and the inflated layout; "false" shows the layout again
                // but leaves the message's visibility as it is.
                if (controlMessage.response.getValue().equalsIgnoreCase("true")) {
                    messageTxt.setVisibility(GONE);
                    view.setVisibility(GONE);
                } else if (controlMessage.response.getValue().equalsIgnoreCase("false")) {
                    view.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fills in localized texts, the header icon and label; control 11 must be present in the
     * widget info, since its data map is read without a null check.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo)
    {
        this.mWidgetInfo = widgetInfo;

        ControlInfo unitSettingsCtlInfo = this.mWidgetInfo.getControlInfo(11);

        unitTxt.setText(Localization.localize("Units"));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));

        if (unitSettingsCtlInfo.getDataMapInfo() != null) {
            // The message text is the localized "Label" item of control 11's data map, set only
            // when that map exists.
            messageTxt.setText(Localization.localize(unitSettingsCtlInfo.getDataMapInfo().getItemValue("Label") ));
        }

        mResourceManager.setImageBitmap(this.icnHeader, this.mWidgetInfo.getImg(), ImageKind.ICON);
        this.txtTempHeader.setText(Localization.localize(this.mWidgetInfo.getLabel()));

        // Init the value
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    /**
     * Tints texts, buttons and their drawables white, then restyles whichever unit radio is
     * checked, since styling was skipped before mColorSetting existed.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation)
    {
        this.mColorSetting = colorSetting;
        this.txtTempHeader.setTextColor(-1);
        this.messageTxt.setTextColor(-1);
        this.tempValue.setTextColor(-1);
        this.unitTxt.setTextColor(-1);

        btnMinus.getBackground().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        btnMinus.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);

        if(radioUnitC.isChecked())
        {
            setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, -1);
            setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, -1);
        }

        if(radioUnitF.isChecked())
        {
            setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, -1);
            setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, -1);
        }
    }

    /**
     * The widget is its own view, so the caller receives this layout.
     */
    @Override
    public View getWidgetView() {
        return this;
    }
}
