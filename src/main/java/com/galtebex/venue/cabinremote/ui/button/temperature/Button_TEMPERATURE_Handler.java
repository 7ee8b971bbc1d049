/*
 * Keeps the last temperature reading for one control and writes it to a bound TextView in the
 * user's unit. A status response whose control ID matches the subclass's getControlID goes through
 * setValue, which stores the parsed value and redraws the text. setTemperature binds the TextView
 * and draws the stored value at once. A shared-preferences listener redraws when a unit preference
 * changes. The stored reading is treated as Celsius and turned into Fahrenheit only for display. A
 * tap opens the node's panel view.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public abstract class Button_TEMPERATURE_Handler extends AbstractButtonNodeHandler implements  ButtonNodeHandler, SharedPreferences.OnSharedPreferenceChangeListener {
	    
	 public static final String TEMP_UNIT_KEY = "TEMP_UNIT_KEY";
    /**
     * The app's default shared preferences. The constructor registers this handler as a listener
     * on them.
     */
    private final SharedPreferences prefs = PreferenceManager .getDefaultSharedPreferences(CabinRemote.getApp().getApplicationContext());
    /**
     * Shown until the first matching status arrives. Handler3, Handler6 and Handler10 set another
     * start value in their constructors.
     */
    protected double temeratureValue = 20;
    protected UserPrefs.TempUnit units = UserPrefs.TempUnit.C;
    protected TextView temperature;

    

	 public static final String TEMP_LAYOUT_REF_1 = "1";
	protected Button_TEMPERATURE_Handler(GenericPanelNode node) {
	        super(node);
	        prefs.registerOnSharedPreferenceChangeListener(this);
	        units = getUnit(TEMP_UNIT_KEY);
	    }
	 
	  protected UserPrefs.TempUnit getUnit(String key)
	  {
	        // The key argument plays no part in the lookup. The unit is looked up by the widget's
	        // instance key, or by "DEFAULT" when the node has no widget info.
	        String instanceKey = (getNode().getWidgetInfo()!=null)?getNode().getWidgetInfo().getWidgetInstanceKey():"DEFAULT";
	        return UserPrefs.getTemperaturePref(instanceKey);
	  }
	 
	    protected abstract int getControlID();

	    @Override
	    public boolean onStatusUpdate(StatusResponse response) {
	        // Returns true even for other control IDs, whose responses are simply ignored.
	        if(mNode != null && response.getControlIdInt() == getControlID()){
	            setValue(response.getValue());
	        }
	        return true;
	    }

	    private double parsevalue(String string) throws Exception{
	        Double value = 0.0;
	        // Throws NumberFormatException for text that is not a number. setValue catches it,
	        // logs it and keeps the previous reading.
	        value = Double.parseDouble(string);
	        return value;
	    }

	    protected void setValue(String value) {
	        try {
	            temeratureValue = parsevalue(value);
	            // With layout ref "1" the reading is still stored, but the text is not drawn.
	            if (temperature != null && !getNode().getLayoutRef().equalsIgnoreCase(Button_TEMPERATURE_Handler.TEMP_LAYOUT_REF_1)){
	                Double tempValue = temeratureValue;
	                if (getUnit(UserPrefs.getLastUnitSettingsKey()).equals(UserPrefs.TempUnit.F)) {
	                    // Example: 21.5 becomes 32 + 21.5 × 1.8 = 70.7, which getDisplayValue
	                    // rounds to 71 before adding the unit label.
	                    tempValue = convertToFahrenheit(temeratureValue);
	                }

	                temperature.setText(getDisplayValue(tempValue));
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    private String getDisplayValue(double value) {
	    	// Also refreshes the units field as a side effect of formatting.
	    	units = getUnit(UserPrefs.getLastUnitSettingsKey());
	        String unit = (units == UserPrefs.TempUnit.F) ? (UserPrefs.TempUnit.F.getLabel()) : (UserPrefs.TempUnit.C.getLabel());

	        // Math.round rounds halves up, so 20.5 shows as 21. No space is put between the number
	        // and the label.
	        return Math.round(value) + unit;
	    }

	    protected Double convertToFahrenheit(Double temp) {
	        // The f suffix makes 9 / 5f a floating 1.8. Written as 9 / 5 with two ints, it would
	        // be 1.
	        return 32 + temp * (9 / 5f);
	    }

	    protected Double convertToCelsius(Double temp) {
	        // The inverse of the Fahrenheit conversion, for example (68 − 32) / 1.8 = 20.
	        return (temp - 32) / (9 / 5f);
	    }

	    @Override
	    public boolean onClick(View view) {
	        getNode().getMessageSender().showView(view, (GenericPanelNode)mNode);
	        return true;
	    }

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
			// Only these three keys trigger a redraw. The stored value goes back through setValue
			// as text: 20.0 becomes "20.0", which parses back to the same number, so the display
			// now uses the new unit.
			if(TEMP_UNIT_KEY.equals(key) || "prefUnit".equals(key) || "prefTempMap".equals(key)){
				units=getUnit(key);
				setValue(Double.toString(temeratureValue));
			}
		}

	    public TextView getTemperature() {
	        return temperature;
	    }

	    public void setTemperature(TextView temperature) {
	        this.temperature = temperature;
	        // Same drawing path as setValue, so a newly bound view shows the current reading right
	        // away.
	        if (temperature != null && !getNode().getLayoutRef().equalsIgnoreCase(TEMP_LAYOUT_REF_1)){
	            Double tempValue = temeratureValue;
	            if (getUnit(UserPrefs.getLastUnitSettingsKey()).equals(UserPrefs.TempUnit.F)) {
	                tempValue = convertToFahrenheit(temeratureValue);
	            }
	            temperature.setText(getDisplayValue(tempValue));
	        }
	    }

	    protected GenericPanelNode getNode()
	    {
	        return((GenericPanelNode) mNode);
	    }
	}
