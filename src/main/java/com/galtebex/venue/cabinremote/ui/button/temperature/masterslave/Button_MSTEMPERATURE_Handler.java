/*
 * Drives a master-slave temperature button's text. Status messages carry the actual temperature,
 * the set-to temperature and a flag choosing which of the two to show, and changes to the unit
 * preference redraw the number in Celsius or Fahrenheit. onStatusUpdate formats each reading with
 * formatValue. setStatusValue then strips the unit label off again, stores the number in
 * temperatureStatus and temperatureUser, and writes it to the attached TextView. The view supplies
 * that TextView through setTemperature; until then readings are stored but not shown. The field
 * units records the unit of the shown number, and setValue and setTemperature compare it with the
 * current preference to decide whether to convert.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature.masterslave;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs.TempUnit;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public abstract class Button_MSTEMPERATURE_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Last number read from status, in the unit it was shown in; it is 10 until the first status
     * update.
     */
    protected double temperatureStatus = 10;
    /**
     * Number redrawn when the unit preference changes; setValue converts it in place, so it
     * follows the shown unit.
     */
    protected double temperatureUser = 10;
    private TextView temperature;
    /**
     * Unit of the number currently shown; comparing it with the current preference detects a unit
     * switch.
     */
    private TempUnit units = TempUnit.C;
    /**
     * Set from status control 9; while true the set-to value is shown instead of the actual value.
     */
    private boolean hideActualTemp = false;

    /**
     * Last formatted readings, a number plus unit label; each stays null until its control has
     * reported.
     */
    private String actualValue;
    private String setToValue;

    public static final String TEMP_LAYOUT_REF_1 = "1";
    public static final String TEMP_UNIT_KEY = "TEMP_UNIT_KEY";

    /**
     * Status control ID that carries the actual temperature; each subclass picks it according to
     * its layout.
     */
    protected abstract int getControlID();

    String TAG = this.getClass().getSimpleName();

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext());

    /**
     * Registers for preference changes and reads the widget's initial unit. SharedPreferences
     * keeps listeners only weakly, so the registration lasts only while this handler is referenced
     * elsewhere.
     */
    protected Button_MSTEMPERATURE_Handler(GenericPanelNode node) {
        super(node);
        prefs.registerOnSharedPreferenceChangeListener(this); // Registering the preferences listener.
        units = UserPrefs.getTemperaturePref(getNode().getWidgetInfo() != null ? getNode().getWidgetInfo().getWidgetInstanceKey() : "DEFAULT");
    }

    /**
     * The key argument is not used: the unit always comes from the widget's instance key, or from
     * "DEFAULT" when the node has no widget info.
     */
    protected TempUnit getUnit(String key) {
        return (UserPrefs.getTemperaturePref(getNode().getWidgetInfo() != null ? getNode().getWidgetInfo().getWidgetInstanceKey() : "DEFAULT"));
    }

    /**
     * Converts a Celsius reading when the widget's unit is F, rounds it to the nearest whole
     * number and appends the unit label. Example: 20 with unit F becomes 68 followed by the F
     * label.
     */
    String formatValue(double value, String key) {
        Log.d(TAG, "formatValue :: vale : " + value + " key : " + key);
        TempUnit unit = getUnit(key);
        String unitLable;
        if (TempUnit.F == unit) {
            value = convertToFahrenheit(value);
            unitLable = TempUnit.F.getLabel();
        } else {
            unitLable = TempUnit.C.getLabel();
        }
        return ((long) Math.round(value)) + unitLable;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        if (mNode != null) {

            int controlID = response.getControlIdInt();
            String value = response.getValue();

            Log.d(TAG, "onStatusUpdate :: controlIdInt : " + controlID + " value : " + value);


            // Three controls matter: the subclass's actual-temperature ID, control 1 for the
            // set-to value and control 9 for the hide flag. Other controls are ignored but still
            // return true. A non-numeric value on the first two makes Double.parseDouble throw out
            // of this method.
            if (controlID == getControlID()) {
                actualValue = formatValue(Double.parseDouble(value), UserPrefs.getLastUnitSettingsKey());
                Log.d(TAG, "onStatusUpdate :: controlIdInt : " + controlID + " value : " + value + " actualValue : " + actualValue);
                // The actual value is stored every time but shown only while the hide flag is off.
                if (!hideActualTemp) {
                    setStatusValue(actualValue);
                }
            } else if (controlID == 1) {
                setToValue = formatValue(Double.parseDouble(value), UserPrefs.getLastUnitSettingsKey());
                Log.d(TAG, "onStatusUpdate :: controlIdInt : " + controlID + " value : " + value +" setToValue : " + setToValue);

                if (hideActualTemp) {
                    setStatusValue(setToValue);
                }
            } else if (controlID ==9) {

                // Changing the flag redraws at once. Turning it on shows the set-to value, or the
                // actual one if no set-to value has arrived, and turning it off shows the actual
                // value if one is known. Any value other than "true", ignoring case, clears the
                // flag.
                hideActualTemp = Boolean.parseBoolean(value);
                if (hideActualTemp) {
                    if (setToValue != null) {
                        setStatusValue(setToValue);
                    } else if (actualValue != null) {
                        setStatusValue(actualValue);
                    }
                } else if (actualValue != null) {
                    setStatusValue(actualValue);
                }
            }

        }
        return true;
    }

    private double parsevalue(String value) throws Exception {

        Log.d(TAG, "parsevalue :: value : " + value);
        Double number = Double.parseDouble(value);
        Log.d(TAG, "parsevalue :: number : " + number);
        return number;
    }

    /**
     * Parses value into temperatureUser. Only if a text view is attached and the preference
     * differs from units does it convert the number to the new unit and show it; equal units leave
     * the text unchanged. Example: 68 held with units F becomes 20 after a switch to C. Parse
     * failures are caught and printed.
     */
    private void setValue(String value) {

        try {
            Log.d(TAG, "setValue :: value : " + value);
            temperatureUser = parsevalue(value);

            Log.d(TAG, "setValue :: value : " + value + " temperatureUser : " + temperatureUser);

            if (temperature != null) {

                Double convertedValue = temperatureUser;
                if (!getUnit(UserPrefs.getLastUnitSettingsKey()).equals(units)) {
                    if (getUnit(UserPrefs.getLastUnitSettingsKey()).equals(TempUnit.F)) {
                        convertedValue = convertToFahrenheit(temperatureUser);
                    } else if (getUnit(UserPrefs.getLastUnitSettingsKey()).equals(TempUnit.C)) {
                        convertedValue = convertToCelsius(temperatureUser);
                    }

                    Log.d(TAG, "setValue :: value : " + value + " convertedValue : " + convertedValue);

                    temperatureUser = convertedValue;
                    temperature.setText(getDisplayValue(convertedValue));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a string from formatValue, so the number is already in the current unit. Removing
     * both unit labels leaves the number, which becomes both temperatureStatus and
     * temperatureUser. units is set to match before the text is written, with no further
     * conversion.
     */
    private void setStatusValue(String value) {

        try {
            Log.d(TAG, "setStatusValue :: value : " + value);
            temperatureStatus = parsevalue(value.replace(TempUnit.F.getLabel(), "").replace(TempUnit.C.getLabel(), ""));

            Log.d(TAG, "setStatusValue :: value : " + value + " temperatureStatus : " + temperatureStatus);

            temperatureUser = temperatureStatus;
            units = getUnit(UserPrefs.getLastUnitSettingsKey());
            Log.d(TAG, "setStatusValue :: value : " + value + " temperatureUser : " + temperatureUser);
            if (temperature != null) {

                Double convertedValue = temperatureStatus;
                Log.d(TAG, "setStatusValue :: value : " + value + " convertedValue : " + convertedValue);

                temperature.setText(getDisplayValue(convertedValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Besides formatting, stores the current unit in units, so every caller that shows text also
     * marks it as being in that unit.
     */
    private String getDisplayValue(double value) {

        Log.d(TAG, "getDisplayValue :: value : " + value);
        units = getUnit(UserPrefs.getLastUnitSettingsKey());
        Log.d(TAG, "getDisplayValue :: units : " + units);
        String unitLable;
        if (TempUnit.F == units) {
            unitLable = TempUnit.F.getLabel();
        } else {
            unitLable = TempUnit.C.getLabel();
        }

        Log.d(TAG, "getDisplayValue :: label : " + unitLable);
        Log.d(TAG, "getDisplayValue :: return : " + ((long) Math.round(value)) + unitLable);

        return ((long) Math.round(value)) + unitLable;
    }


    /**
     * Example: 20 gives 68 once rounded for display.
     */
    protected Double convertToFahrenheit(Double celsius) {

        Log.d(TAG, "convertToFahrenheit :: celsius : " + celsius);
        Log.d(TAG, "convertToFahrenheit :: return : " + ((celsius * 1.8f) + 32));

        return ((celsius * 1.8f) + 32);
    }

    /**
     * Inverse of convertToFahrenheit; 68 gives 20 once rounded.
     */
    protected Double convertToCelsius(Double fahrenheit) {

        Log.d(TAG, "convertToCelsius :: celsius : " + fahrenheit);
        Log.d(TAG, "convertToCelsius :: return : " + ((fahrenheit - 32) / 1.8f));

        return ((fahrenheit - 32) / 1.8f);
    }


    @Override
    public boolean onClick(View v) {
        getNode().getMessageSender().showView(v, (GenericPanelNode) mNode);
        return true;
    }

    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these three keys cause a redraw; any other key is ignored.
        if (TEMP_UNIT_KEY.equals(key) || ("prefUnit").equals(key) || "prefTempMap".equals(key)) {

            Log.d(TAG, "onSharedPreferenceChanged :: key : " + key);
            Log.d(TAG, "onSharedPreferenceChanged :: temperatureUser : " + temperatureUser);
            Log.d(TAG, "onSharedPreferenceChanged :: Double.toString(temperatureUser) : " +Double.toString(temperatureUser));


            // The redraw runs while units still holds the old unit, so setValue can detect the
            // change. Only afterwards, and only with a text view attached, is units updated.
            setValue(Double.toString(temperatureUser));
            if (temperature != null) {
                // The key argument does not change the lookup, so units becomes the widget's
                // current unit, which getDisplayValue already stored if setValue redrew.
                units = getUnit(key);
            }

            Log.d(TAG, "onSharedPreferenceChanged :: units : " + units);
        }

    }

    public TextView getTemperature() {

        Log.d(TAG, "getTemperature :: temperature : " + temperature);
        return temperature;
    }

    /**
     * Attaches the text view and draws temperatureUser in the current unit. Fahrenheit is
     * converted only while units is not yet F, and any other unit is shown as is. Example: 10
     * held in C shows 50 in F.
     */
    public void setTemperature(TextView temperature) {
        // Stored so that later status updates and preference changes write into this view; passing
        // null detaches it, after which values are still kept but not shown.
        this.temperature = temperature;
        if (temperature != null) {
            Double convertedValue = temperatureUser;
            Log.d(TAG, "setTemperature :: temperatureUser : " + temperatureUser);

            Log.d(TAG, "setTemperature :: convertedValue : " + convertedValue);

            if (getUnit(UserPrefs.getLastUnitSettingsKey()).equals(TempUnit.F) && !TempUnit.F.equals(units)) {
                convertedValue = convertToFahrenheit(temperatureUser);
            }
            Log.d(TAG, "setTemperature :: convertedValue2 : " + convertedValue);

            Log.d(TAG, "setTemperature :: getDisplayValue(convertedValue) : " + getDisplayValue(convertedValue));

            // getDisplayValue also sets units to the current unit, so a second call with no unit
            // change shows the number without converting it again.
            temperature.setText(getDisplayValue(convertedValue));
        }
    }
}
