/*
 * Shows a temperature widget with plus and minus buttons around a text value, keeping the current
 * temperature in Celsius as received through status control 62. A button press takes that value,
 * converts it to Fahrenheit if the user's unit is F, and steps it with the base class increment or
 * decrement. It then converts the result back, clamps it to the temperature limits and sends it as
 * control 62 with status PRESSED. The shown value does not change locally; it changes only when a
 * status event reports the new temperature. Other status controls enable or disable the buttons
 * (238) or hide or show the widget (901).
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class TemperatureLayout5 extends TemperatureLayoutBase {

    private TextView txtTempHeader;
    private ImageView btnMinus;
    private ImageView btnPlus;
    private ImageButton icnHeader;
    private ResourceManager mResourceManager;
    private TextView tempValue;
    /**
     * Shown before any status arrives. The value is held in Celsius, since onClick converts it to
     * Fahrenheit only for display-unit arithmetic.
     */
    double mTemperatureValue = 20;
    /**
     * With attachToRoot true, inflate returns the root, which is this layout, so changing this
     * view's visibility hides or shows the whole widget.
     */
    private View view;

    public TemperatureLayout5(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        init(attrs,defStyle);
    }

    public TemperatureLayout5(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(attrs);
    }

    public TemperatureLayout5(Context context){
        super(context);
        init(null);
    }

    @Override
    public void onClick(View v) {
        double tempDecrementValue = 0.0;
        double tempIncrementValue = 0.0;
        UserPrefs.TempUnit unit;
        // The switch uses the Integer tags set in init to pick the button.
        switch ((int) v.getTag()){
            // minus button
            case 44:
                unit = getUnit(UserPrefs.getLastUnitSettingsKey());
                // For unit F, 20 °C becomes 68 °F before the step is applied. The result is
                // converted back, so the value sent is in Celsius for either unit.
                tempDecrementValue = decrement(unit == UserPrefs.TempUnit.F
                                ? convertToFahrenheit(mTemperatureValue) : mTemperatureValue,
                        UserPrefs.getLastUnitSettingsKey());
                if (unit == UserPrefs.TempUnit.F)
                    tempDecrementValue = convertToCelsius(tempDecrementValue);
                // The clamp runs after the conversion back, so the limit is compared in Celsius.
                if (tempDecrementValue < MIN_TEMP_LIMIT) {
                    tempDecrementValue = MIN_TEMP_LIMIT;
                }
                // mTemperatureValue is left as it is; the text changes only once a control 62
                // status reports the new value.
                sendSetTempAction(62, tempDecrementValue);
                break;
            // plus button
            case 43:
                unit = getUnit(UserPrefs.getLastUnitSettingsKey());
                tempIncrementValue = increment(unit == UserPrefs.TempUnit.F
                                ? convertToFahrenheit(mTemperatureValue) : mTemperatureValue,
                        UserPrefs.getLastUnitSettingsKey());
                if (unit == UserPrefs.TempUnit.F)
                    tempIncrementValue = convertToCelsius(tempIncrementValue);
                // The upper limit is applied the same way as the lower one, in Celsius after
                // conversion.
                if (tempIncrementValue > MAX_TEMP_LIMIT) {
                    tempIncrementValue = MAX_TEMP_LIMIT;
                }
                sendSetTempAction(62, tempIncrementValue);
                        break;
        }
    }

    private void init(AttributeSet attrs){
        init(attrs, -1);
    }
    
    private void sendSetTempAction(Integer controlId, double value){
        // actionMessageSender comes from the base class; the action is dropped while it is null.
        if(actionMessageSender != null){
            // The double is sent as text, so 21.5 becomes "21.5" and 22 becomes "22.0".
            actionMessageSender.onReceive(mWidgetInfo, controlId, String.valueOf(value), ButtonStatus.PRESSED);
        }
    }

    private void init(AttributeSet attrs,int defStyle){
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout5_quick, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();

        icnHeader = (ImageButton)findViewById(R.id.icn_header);
        tempValue = (TextView)findViewById(R.id.txt_htr_tmp_value);
        txtTempHeader = (TextView) findViewById(R.id.txt_tmp_header);

        btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
        // These tags are the cases that onClick switches on.
        btnPlus.setTag(Integer.valueOf(43));
        btnPlus.setOnClickListener(this);

        btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
        btnMinus.setTag(Integer.valueOf(44));
        btnMinus.setOnClickListener(this);

        // The default of 20 is shown with the "TEMP_UNIT_KEY" unit until a status value arrives.
        tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if ("9".equals(event.response.getWidgetTypeId())) {
            if( mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
                switch (event.response.getControlIdInt()) {
                    // current temperature
                    case 62:
                        String value =  event.response.getValue();
                        try {
                            // A value that fails to parse is caught below, and the previous
                            // temperature and text stay.
                            mTemperatureValue = Double.valueOf(Double.parseDouble(value));
                            tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // "true" disables the buttons, "false" enables them
                    case 238:
                        if (event.response.getValue().equalsIgnoreCase("true")) {
                            btnPlus.setEnabled(false);
                            btnMinus.setEnabled(false);
                        }
                        if (event.response.getValue().equalsIgnoreCase("false")) {
                            btnPlus.setEnabled(true);
                            btnMinus.setEnabled(true);
                        }
                    break;
                    // "true" hides the widget, "false" shows it
                    case 901:
                        if (event.response.getValue().equalsIgnoreCase("true")) {
                            // GONE also frees the widget's space in the parent layout.
                            view.setVisibility(GONE);
                        }
                        if (event.response.getValue().equalsIgnoreCase("false")) {
                            view.setVisibility(VISIBLE);
                        }
                    break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // The resource manager sets the icon directly on the button.
        mResourceManager.setImageBitmap(icnHeader, mWidgetInfo.getImg(), ImageKind.ICON);
        txtTempHeader.setText(widgetInfo.getLabel());

        // The text is refreshed so the value appears in the current unit.
        onUnitChanged("TEMP_UNIT_KEY");
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation layout) {

        // ColorStateList uses the first row that matches, so the enabled row comes first and
        // -state_enabled matches the disabled state.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled} // disabled
        };

        int[] colorText = null, colorButton = null;
        // In quick access, enabled views take the setting's background colour and disabled views a
        // fixed colour. Elsewhere, both states use the app's foreground colour for text and the
        // setting's foreground colour for buttons.
        if(layout== ViewLocation.QUICK_ACCESS) {
            colorText = new int[]{ colorSetting.getBgColor(), -4671304 };
            colorButton = new int[]{ colorSetting.getBgColor(), -4671304 };
        }else {
            colorText = new int[]{ CabinRemote.getApp().getAppSettings().getFgColor(),CabinRemote.getApp().getAppSettings().getFgColor()};
            colorButton = new int[]{ colorSetting.getFgColor(), colorSetting.getFgColor() };
        }

        tempValue.setTextColor(new ColorStateList(states, colorText));
        txtTempHeader.setTextColor(new ColorStateList(states, colorText));

        // A colour filter does not follow view state, so both button backgrounds and icons are
        // tinted with the first colour, the one for the enabled state.
        btnMinus.getBackground().setColorFilter(colorButton[0], PorterDuff.Mode.SRC_ATOP);
        btnPlus.getBackground().setColorFilter(colorButton[0], PorterDuff.Mode.SRC_ATOP);
        btnMinus.getDrawable().setColorFilter(colorButton[0], PorterDuff.Mode.SRC_ATOP);
        btnPlus.getDrawable().setColorFilter(colorButton[0], PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onUnitChanged(String key) {
        tempValue.setText(formatValue(mTemperatureValue, key));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // When disabled, the value text is removed from the layout with GONE rather than greyed
        // out.
        if (enabled){
            tempValue.setVisibility(VISIBLE);
        } else {
            tempValue.setVisibility(GONE);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
