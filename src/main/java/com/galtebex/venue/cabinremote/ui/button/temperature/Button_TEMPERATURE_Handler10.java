/*
 * Temperature handler for layout 10 that treats 9999 as "no reading" and shows "--" for it. It
 * listens to control ID 48. It starts at 9999, so a view bound before any status shows "--". Valid
 * values are drawn with at most one decimal and a space before the unit label. Unlike the base,
 * setTemperature draws whatever the layout ref is, and text that does not parse resets the reading
 * instead of keeping the old one.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Button_TEMPERATURE_Handler10 extends Button_TEMPERATURE_Handler {

    protected Button_TEMPERATURE_Handler10(GenericPanelNode node) {
        super(node);
        // Starts in the no-reading state, so an early binding shows "--".
        temeratureValue = 9999;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        if (mNode != null && response.getControlIdInt() == getControlID()) {
            setValue(response.getValue());
        }
        return true;
    }

    @Override
    protected void setValue(String value) {
        // Only the exact string "9999" matches; "9999.0" parses as a number. The value must not be
        // null, because equals runs outside the try. The stored reading becomes 9999 too, so a
        // redraw also shows "--".
        if (value.equals("9999")) {
            temeratureValue = 9999;
            if (temperature != null) {
                temperature.setText("--");
            }
        } else {
            try {
                temeratureValue = Double.parseDouble(value);
                // With layout ref "1" a valid value is stored but not drawn, while "--" is still
                // written for the no-reading cases.
                if (temperature != null && !getNode().getLayoutRef().equalsIgnoreCase(Button_TEMPERATURE_Handler.TEMP_LAYOUT_REF_1)) {
                    Double tempValue = temeratureValue;
                    if (getUnit(UserPrefs.getLastUnitSettingsKey()).equals(UserPrefs.TempUnit.F)) {
                        tempValue = convertToFahrenheit(temeratureValue);
                    }

                    temperature.setText(getDisplayValue(tempValue));
                }
            } catch (NumberFormatException nfe) {
                // An unparseable value clears the reading to 9999, where the base handler keeps
                // the previous one.
                temeratureValue = 9999;
                if (temperature != null) {
                    temperature.setText("--");
                }
            }
        }
    }

    private String getDisplayValue(double value) {
        // The check uses the stored reading, not the argument, so in Fahrenheit mode 9999 still
        // shows "--" and not the converted 18030.2.
        if (temeratureValue != 9999) {
            units = getUnit(UserPrefs.getLastUnitSettingsKey());
            String unit = (UserPrefs.TempUnit.F == units)
                    ? (UserPrefs.TempUnit.F.getLabel())
                    : (UserPrefs.TempUnit.C.getLabel());

            // Example: 70.72 formats as "70.7" and then shows as 70.7, a space and the label.
            // Locale.US keeps "." as the decimal sign so parseDouble can read the text back. A
            // rounded result like 20.96 becomes "21", which shows as 21.0.
            if ((value % 1) != 0) {
                // This is a decimal
                DecimalFormat formatter = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
                return (Double.parseDouble(formatter.format(value))
                        + " " + unit);
            } else {
                // This is not a decimal
                return (value + " " + unit);
            }
        } else {
            // Dont allow conversions from invalid values
            return ("--");
        }
    }

    @Override
    public void setTemperature(TextView temperature) {
        this.temperature = temperature;
        // There is no layout-ref check here, so every layout 10 view is drawn on binding.
        if (this.temperature != null) {
            Double tempValue = temeratureValue;
            if (getUnit(UserPrefs.getLastUnitSettingsKey()).equals(UserPrefs.TempUnit.F)) {
                tempValue = convertToFahrenheit(temeratureValue);
            }
            temperature.setText(getDisplayValue(tempValue));
        }
    }

    @Override
    protected int getControlID() {
        // Control ID 48 is shared with Handler3 and Handler6.
        return 48;
    }
}
