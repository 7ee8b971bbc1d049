/*
 * Holds what the temperature widgets share: the action sender, unit conversion, one-degree
 * stepping within 0 to 100 Celsius or 32 to 212 Fahrenheit, and text formatting. Each instance
 * registers itself for changes to the default shared preferences. A change to one of three unit
 * keys records that key and calls the subclass's onUnitChanged. Temperatures are passed in as
 * Celsius and converted to Fahrenheit only for stepping and display.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;

public abstract class TemperatureLayoutBase extends LinearLayout implements ActionAwareWidget, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * These Celsius and Fahrenheit bounds are where increment and decrement stop, per unit.
	 */
	public static double MAX_FAHRENHEIT = 212;
	public static final String TEMP_UNIT_KEY = "TEMP_UNIT_KEY";

	public static double MIN_CELSIUS = 0;

	public static double MAX_CELSIUS = 100;

	/**
	 * Celsius range that subclasses clamp set requests to before sending.
	 */
	public static double MIN_TEMP_LIMIT = 12;
	public static double MAX_TEMP_LIMIT = 32;
	public static double MIN_FAHRENHEIT = 32;
	private SharedPreferences prefs;
	protected WidgetInfo mWidgetInfo;
	protected ActionMessageSender actionMessageSender;

	public TemperatureLayoutBase(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public TemperatureLayoutBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public TemperatureLayoutBase(Context context)
	{
		super(context);
		init(context);
	}

	@Override
	public void setControlMessageSender(ActionMessageSender sender)
	{
		actionMessageSender = sender;
	}

	/**
	 * Takes Celsius, so 20 gives 68.
	 */
	protected double convertToFahrenheit(Double value)
	{
		return (value * (9f / 5f)) + 32.0;
	}

	protected double convertToCelsius(Double value)
	{
		// Inverse of convertToFahrenheit: 68 gives 20.
		return (value - 32f) / (9f / 5f);
	}

	/**
	 * Adds one only while the value, rounded to whole degrees, is below the unit's maximum. 99.4
	 * Celsius rounds to 99 and becomes 100.4, while 99.6 rounds to 100 and stays as it is.
	 */
	double increment(double tmp, String tempUnitKey)
	{
		UserPrefs.TempUnit unit = getUnit(tempUnitKey);
		boolean isValidCelsius = (UserPrefs.TempUnit.F == unit) ? Double.compare(Math.round(tmp), TemperatureLayoutBase.MAX_FAHRENHEIT) < 0
				: Double.compare(Math.round(tmp), TemperatureLayoutBase.MAX_CELSIUS) < 0;
		if (isValidCelsius)
		{
			tmp++;
		}
		return tmp;
	}

	/**
	 * Mirror of increment against the unit's minimum: 32.4 Fahrenheit rounds to 32 and is returned
	 * unchanged.
	 */
	double decrement(double tmp, String tempUnitKey)
	{
		UserPrefs.TempUnit unit = getUnit(tempUnitKey);
		boolean isCorrectCelsius = (UserPrefs.TempUnit.F == unit) ? Double.compare(Math.round(tmp), TemperatureLayoutBase.MIN_FAHRENHEIT) > 0
				: Double.compare(Math.round(tmp), TemperatureLayoutBase.MIN_CELSIUS) > 0;
		if (isCorrectCelsius)
		{
			tmp--;
		}
		return tmp;
	}

	/**
	 * Takes Celsius, converts it when the unit is Fahrenheit, and rounds to a whole number before
	 * appending the unit label. For example, 20.6 shows as 21 with the Celsius label.
	 */
	String formatValue(double tmp, String tempUnitKey)
	{
		UserPrefs.TempUnit unit = getUnit(tempUnitKey);
		String symbol = UserPrefs.TempUnit.C.getLabel();
		double readValue = tmp;
		if (UserPrefs.TempUnit.F == unit)
		{
			readValue = convertToFahrenheit(tmp);
			symbol = UserPrefs.TempUnit.F.getLabel();
		}
		return Math.round(readValue) + symbol;
	}

	/**
	 * Runs from every constructor before the subclass's own init, and stores "prefUnit" as the
	 * last unit key when none is saved yet.
	 */
	private void init(Context context)
	{
		// Get the value of recently selected unit
		String tempUnitKey = UserPrefs.getLastUnitSettingsKey();
		if (tempUnitKey.isEmpty())
		{
			UserPrefs.setLastUnitSettingsKey("prefUnit");
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only these three keys trigger a redraw. Other preference changes are ignored.
		if (TEMP_UNIT_KEY.equals(key) || "prefUnit".equals(key) || "prefTempMap".equals(key))
		{
			// Save the selected unit
			UserPrefs.setLastUnitSettingsKey(key);
			// Set the selected unit on screen
			onUnitChanged(key);
		}
	}

	protected void saveUnit(UserPrefs.TempUnit unit)
	{
		UserPrefs.setTemperaturePref(getWidgetInfo().getWidgetInstanceKey(), unit);
	}

	/**
	 * Reads the unit stored under this widget's instance key, or under "DEFAULT" before widget
	 * info is attached.
	 */
	protected UserPrefs.TempUnit getUnit(String tempUnitKey)
	{
		return UserPrefs.getTemperaturePref(getWidgetInfo() != null ? getWidgetInfo().getWidgetInstanceKey() : "DEFAULT");
	}

	protected abstract void onUnitChanged(String tempUnitKey);

	/**
	 * Returns 100 as an int.
	 */
	public static int getMaxCelsiusTempValue()
	{
		return (int) MAX_CELSIUS;
	}
}
