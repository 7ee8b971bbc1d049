/*
 * Shows a set temperature and an actual temperature as text in Celsius or Fahrenheit, along with a
 * TemperatureSeekBar whose marks span -2 to 2 in Celsius or -3.6 to 3.6 in Fahrenheit. Status
 * events update the set value (control 62), the actual value (control 48) and the bar position
 * (control 241). A user move on the bar comes back through onChange and is sent as control 241.
 * setToValue and currentValue keep the received numbers unconverted, and formatValue converts them
 * to Fahrenheit only for display. A unit click saves the new unit and reformats both texts and the
 * bar marks through onUnitChanged.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.TemperatureSeekBar;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TemperatureLayout10 extends TemperatureLayoutBase implements TemperatureSeekBar.TemperatureChangeListener {

	private TextView tempActLabel;
	private TextView tempSetValue;
	private TextView tempActValue;
	private TextView tempMinLabel;
	private TextView tempMaxLabel;
	private TextView tempCurrValLabel;
	private TextView tempSetLabel;
	private UserPrefs.TempUnit unitPreference;
	private TemperatureSeekBar temperatureSeekBar;
	/**
	 * Holds the raw set value from control 62; it is reformatted whenever the unit changes.
	 */
	private double setToValue = 0;
	/**
	 * Holds the raw actual value from control 48.
	 */
	private double currentValue = 0;
	private ControlInfo controlInfoRequestTemp;
	private ControlInfo controlInfoSetTemp;

	public TemperatureLayout10(Context context) {
		super(context);
		init(null);
	}

	public TemperatureLayout10(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TemperatureLayout10(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	@Override
	public void onClick(View view) {
		// The tag is compared against resource ids, so each unit view must carry one of those ids
		// as an Integer tag.
		int clickedUnit = ((Integer) view.getTag()).intValue();
		switch (clickedUnit) {
			case R.id.TAG_UNIT_C:
				UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
				// saveUnit and the refresh run only when unitPreference differs from the clicked
				// unit.
				if (unitPreference != UserPrefs.TempUnit.C) {
					saveUnit(UserPrefs.TempUnit.C);
					onUnitChanged("TEMP_UNIT_KEY");
				}
				UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
				break;
			case R.id.TAG_UNIT_F:
				UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
				// unitPreference is refreshed by onUnitChanged, so clicking the unit already in
				// use saves nothing and redraws nothing.
				if (unitPreference != UserPrefs.TempUnit.F) {
					saveUnit(UserPrefs.TempUnit.F);
					onUnitChanged("TEMP_UNIT_KEY");
				}
				UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
				break;
		}
	}

	protected void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	@Override
	public void onChange(String value) {
		String setToTempVal = "";
		// When the bar has interval marks, value is an integer key into that map and the mark's
		// text is sent. Without marks, the raw value is sent unchanged.
		if (temperatureSeekBar.getIntervalMarksMap() != null && temperatureSeekBar.getIntervalMarksMap().size() > 0) {
			setToTempVal = "" + String.valueOf(temperatureSeekBar.getIntervalMarksMap().get(Integer.parseInt(value)));
		} else {
			setToTempVal = value;
		}
		sendSetTempAction(241, setToTempVal);
	}

	private void sendSetTempAction(Integer controlId, String value) {
		// Until a sender is attached, bar changes are dropped here without any error.
		if (actionMessageSender != null) {
			actionMessageSender.onReceive(mWidgetInfo, controlId, value, ButtonStatus.NONE);
		}
	}

	protected void init(AttributeSet attrs, int defStyle) {
		// These inherited limits are set before inflating, so they are already in place for
		// everything that follows.
		MIN_CELSIUS = -2;
		MAX_CELSIUS = 2;
		MIN_FAHRENHEIT = 28;
		MAX_FAHRENHEIT = 35;
		LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout10, this, true);
		tempSetValue = (TextView) findViewById(R.id.txt_set_tmp_value);
		tempSetLabel = (TextView) findViewById(R.id.tmp_set_label);
		tempActValue = (TextView) findViewById(R.id.txt_act_tmp_value);
		tempActLabel = (TextView) findViewById(R.id.tmp_act_label);
		tempMinLabel = (TextView) findViewById(R.id.txt_min_label);
		tempMaxLabel = (TextView) findViewById(R.id.txt_max_label);
		tempCurrValLabel = (TextView) findViewById(R.id.txt_curr_temp_value_label);
		temperatureSeekBar = (TemperatureSeekBar) findViewById(R.id.temperarture_seek_bar);
		// Registers this widget so that user moves on the bar reach onChange.
		temperatureSeekBar.setOpacityChangeListener(this);
		//Never hide the set label and actual label since these labels specify the temperature value type
		tempSetLabel.setVisibility(VISIBLE);
		tempActLabel.setVisibility(VISIBLE);
		unitPreference = getUnit(UserPrefs.getLastUnitSettingsKey());
		tempSetValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
		tempActValue.setText(formatValue(setToValue, "TEMP_UNIT_KEY"));
		// Called last, after all views are found, so the texts and bar marks are filled for the
		// saved unit.
		onUnitChanged(UserPrefs.getLastUnitSettingsKey());
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {

		if ("9".equals(event.response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			switch (event.response.getControlIdInt()) {
				case 62: {
					String msgValue = event.response.getValue();
					try {
						// Non-numeric text is shown as it arrives and setToValue keeps its old
						// value. Numbers are formatted in the last chosen unit.
						setToValue = Double.parseDouble(msgValue);
						tempSetValue.setText(formatValue(setToValue, UserPrefs.getLastUnitSettingsKey()));
					} catch (NumberFormatException nfe) {
						tempSetValue.setText(msgValue);
					}
					break;
				}
				case 48: {
					String msgValue = event.response.getValue();
					try {
						currentValue = Double.parseDouble(msgValue);
						tempActValue.setText(formatValue(currentValue, UserPrefs.getLastUnitSettingsKey()));
					} catch (NumberFormatException nfe) {
						tempActValue.setText(msgValue);
					}
					break;
				}
				case 241: {
					String msgValue = event.response.getValue();
					// The bar places itself from the received value and updates tempCurrValLabel.
					temperatureSeekBar.setTempIntervalValue(msgValue, tempCurrValLabel);
					break;
				}
			}
		}
	}

	@Override
	public void attachWidgetInfo(WidgetInfo widget) {
		this.mWidgetInfo = widget;
		// The set label uses the configured label of control 62 in camel case when that control
		// exists; otherwise the layout's own text stays.
		controlInfoRequestTemp = mWidgetInfo.getControlInfo(62);
		if (controlInfoRequestTemp != null) {
			tempSetLabel.setText(StringTool.convertIntoCamelCase(controlInfoRequestTemp.getLabel()));
		}

		controlInfoSetTemp = mWidgetInfo.getControlInfo(48);
		if (controlInfoSetTemp != null) {
			tempActLabel.setText(R.string.temperature_text_actual);
		}

		// set min and max label values and interval values of the temperature
		setMinMaxAndIntervals("TEMP_UNIT_KEY");
		//Initialise the recalculate interval space in custom seek bar
		onUnitChanged("TEMP_UNIT_KEY");
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		tempSetValue.setTextColor(colorSetting.getFgColor());
		tempSetLabel.setTextColor(colorSetting.getTfColor());
		tempActValue.setTextColor(colorSetting.getFgColor());
		tempActLabel.setTextColor(colorSetting.getTfColor());
		tempMinLabel.setTextColor(colorSetting.getTfColor());
		tempMaxLabel.setTextColor(colorSetting.getTfColor());
		tempCurrValLabel.setTextColor(colorSetting.getTfColor());
		findViewById(R.id.view_temp).setBackgroundColor(colorSetting.getMenuBgColor());
		TemperatureSeekBar.MarkerInfo markerInfo = new TemperatureSeekBar.MarkerInfo();
		// The bar's marks are drawn in the background color, and its progress is tinted with the
		// same color plus alpha.
		markerInfo.color = colorSetting.getBgColor();
		temperatureSeekBar.setMarkerInfo(markerInfo);
		temperatureSeekBar.getProgressDrawable().setColorFilter(colorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
	}

	@Override
	protected void onUnitChanged(String key) {
		// Stores the unit first, so later unit clicks compare against the unit actually shown.
		unitPreference = getUnit(key);
		tempSetValue.setText(formatValue(setToValue, key));
		tempActValue.setText(formatValue(currentValue, key));
		setMinMaxAndIntervals(key);
	}

	@Override
	String formatValue(double value, String unitPrefKey) {

		// Values are kept in Celsius, so only the Fahrenheit case converts.
		UserPrefs.TempUnit unitPref = getUnit(unitPrefKey);
		String unitLabel;

		if (UserPrefs.TempUnit.F == unitPref) {
			value = convertToFahrenheit(value);
			unitLabel = UserPrefs.TempUnit.F.getLabel();
		} else {
			unitLabel = UserPrefs.TempUnit.C.getLabel();
		}

		// A value with a fraction is rounded to one decimal using US symbols, so the dot that
		// Double.parseDouble needs is always produced. For example, 21.26 becomes "21.3" followed
		// by the Celsius label, while a whole value such as 2.0 prints as "2.0".
		double v = value % 1;
		if (v != 0) {
			DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
			value = Double.parseDouble(df.format(value));
			return value + " " + unitLabel;
		} else {
			return value + " " + unitLabel;
		}
	}

	public void setMinMaxAndIntervals(String key) {

		float minValue, MaxValue, minInterval;
		UserPrefs.TempUnit selectedUnit = getUnit(key);
		// This format has no fixed locale, so the decimal separator in the marks follows the
		// device locale.
		DecimalFormat df = new DecimalFormat("#.#");

		List<String> temperatureValues = new ArrayList<>();

		// Fahrenheit uses wider limits and steps, each 1.8 times the Celsius ones.
		if (UserPrefs.TempUnit.F == selectedUnit) {
			minValue = -3.6f;
			MaxValue = 3.6f;
			minInterval = 0.9f;
		} else {
			minValue = -2.0f;
			MaxValue = 2.0f;
			minInterval = 0.5f;
		}
		// For Celsius this yields nine marks: -2, -1.5, -1, -0.5, 0, 0.5, 1, 1.5, 2. In both units
		// the start value is no greater than the end value, so the list is never empty.
		while (minValue <= MaxValue) {
			temperatureValues.add(String.valueOf(df.format(minValue)));
			minValue += minInterval;
		}

		tempMinLabel.setText(temperatureValues.get(0));
		// The first and last marks become the min and max labels, and the full list becomes the
		// bar's interval values.
		tempMaxLabel.setText(temperatureValues.get(temperatureValues.size() - 1));
		temperatureSeekBar.setOpacityValues(temperatureValues);
	}

	@Override
	public View getWidgetView() {
		return TemperatureLayout10.this;
	}
}
