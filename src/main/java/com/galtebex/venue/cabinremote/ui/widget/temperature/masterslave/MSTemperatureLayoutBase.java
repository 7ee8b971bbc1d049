/*
 * Shared base for master/slave temperature widgets. It stores a temperature unit for each widget
 * instance in user preferences, steps a value up or down by one degree within fixed Celsius or
 * Fahrenheit bounds, and formats a Celsius value in the chosen unit. A touch fires the subclass's
 * onClick once on press and then repeatedly while held, using a Timer whose task posts back
 * through the shared Handler. On release it can schedule the subclass's switchToCurrent runnable.
 * Changes to a preference key that holds the unit are forwarded to the abstract onUnitChanged.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature.masterslave;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MSTemperatureLayoutBase extends LinearLayout
		implements ActionAwareWidget, View.OnClickListener, View.OnTouchListener,
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Runs on the Timer's background thread, so it posts onClick to the handler; the click logic
	 * then runs on the thread that built the view.
	 */
	private class PressAndHoldTask extends TimerTask {

		private final View view;

		private PressAndHoldTask(View view) {
			this.view = view;
		}

		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onClick(view);
				}
			});
		}
	}

	public static final String UNITS = "Units";
	public static final String FWD = "Fwd";
	public static final String AFT = "Aft";
	public static final String CELCIUS = "Celsius";
	public static final String FAREINHEIT = "Fahrenheit";
	/**
	 * One of the three preference keys that onSharedPreferenceChanged treats as a unit change.
	 */
	public static final String TEMP_UNIT_KEY = "TEMP_UNIT_KEY";

	/**
	 * These bounds are static and non-final, so every instance shares them. The Fahrenheit pair
	 * matches the Celsius pair converted: 0°C is 32°F and 100°C is 212°F.
	 */
	public static double MIN_CELSIUS = 0;
	public static double MAX_CELSIUS = 100;
	public static double MIN_FAHRENHEIT = 32;
	public static double MAX_FAHRENHEIT = 212;

	/**
	 * The no-argument Handler binds to the looper of the thread constructing the view; both the
	 * repeat clicks and the delayed switchToCurrent run through it.
	 */
	protected final Handler handler = new Handler();
	protected ActionMessageSender actionMessageSender;
	protected WidgetInfo mWidgetInfo;
	private SharedPreferences prefs;

	protected Timer mTimer;
	protected TimerTask mTimerTask;
	protected boolean hideActualTemp = false;
	/**
	 * Subclasses set this; on release it is posted after 5 s unless hideActualTemp is true or it
	 * is null.
	 */
	protected Runnable switchToCurrent = null;
	/**
	 * Static, so each new instance overwrites it in init with the same localized text.
	 */
	public static String mCurrentTempLabel;
	String TAG = getClass().getSimpleName();
	protected abstract void onUnitChanged(String key);

	public MSTemperatureLayoutBase(Context context) {
		super(context);
		init(context);
	}

	public MSTemperatureLayoutBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MSTemperatureLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setControlMessageSender(final ActionMessageSender messageSender) {
		this.actionMessageSender = messageSender;
	}

	/**
	 * Sets the height in the layout params the parent gave: a quick-access view is a row of the
	 * quick-access list (AbsListView params) or a child of the drawer's linear layout.
	 */
	protected void setLayoutHeight(int height) {
		getLayoutParams().height = height;
		requestLayout();
	}

	protected double convertToFahrenheit(final Double temperatureInCelsius) {
		// Example: 25°C gives 32 + 25 × 1.8 = 77°F; the float 9f/5f can leave tiny errors, which
		// formatValue rounds away.
		return 32 + temperatureInCelsius * (9f / 5f);
	}

	protected double convertToCelsius(final Double temperatureInFahrenheit) {
		// Inverse of convertToFahrenheit: 77°F gives (77 − 32) / 1.8 = 25°C.
		return (temperatureInFahrenheit - 32) / (9f / 5f);
	}

	/**
	 * The unit comes from the widget's stored preference; key is only logged and passed to
	 * getUnit, which does not read it. The rounded value is compared with the max, and the result
	 * is rounded. Example in °F: 70.4 → 70 < 212 → 71.4 → returns 71; 211.6 → 212 is not below 212
	 * → returns 212.
	 */
	double increment(double tempValue, String key) {
		Log.debug(TAG, "increment :: tempValue : " + tempValue + " key : " + key);
		UserPrefs.TempUnit unit = getUnit(key);
		Log.debug(TAG, "increment :: unit : " + unit);
		if ((UserPrefs.TempUnit.F == unit)) {
			tempValue = (Double.compare(Math.round(tempValue), MAX_FAHRENHEIT) < 0) ? tempValue + 1 : tempValue;
		} else {
			tempValue = (Double.compare(Math.round(tempValue), MAX_CELSIUS) < 0) ? tempValue + 1 : tempValue;
		}
		Log.debug(TAG, "increment :: tempValuetempValue : " + tempValue);
		Log.debug(TAG, "increment :: Math.round(tempValue) : " + Math.round(tempValue));
		return Math.round(tempValue);
	}

	/**
	 * Mirror of increment. Example in °C: 21.6 → 22 > 0 → 20.6 → returns 21; 0.4 rounds to 0,
	 * which is not above MIN_CELSIUS, so it returns 0.
	 */
	double decrement(double tempValue, String key) {
		Log.debug(TAG, "decrement :: tempValue : " + tempValue + " key : " + key);
		UserPrefs.TempUnit unit = getUnit(key);
		Log.debug(TAG, "decrement :: unit : " + unit);
		if ((UserPrefs.TempUnit.F == unit)) {
			tempValue = (Double.compare(Math.round(tempValue), MIN_FAHRENHEIT) > 0) ? tempValue - 1 : tempValue;
		} else {
			tempValue = (Double.compare(Math.round(tempValue), MIN_CELSIUS) > 0) ? tempValue - 1 : tempValue;
		}
		Log.debug(TAG, "decrement :: tempValuetempValue : " + tempValue);
		Log.debug(TAG, "decrement :: Math.round(tempValue) : " + Math.round(tempValue));
		return Math.round(tempValue);
	}

	/**
	 * Expects a Celsius value and converts it only for Fahrenheit. Example: 22.0 with F gives
	 * 71.6, so the result is "72" followed by the F label.
	 */
	String formatValue(double value, String key) {
		Log.debug(TAG, "formatValue :: valuevalue : " + value + " key : " + key);
		UserPrefs.TempUnit unit = getUnit(key);
		Log.debug(TAG, "formatValue :: unit : " + unit);
		String tempUnitString;
		if ((UserPrefs.TempUnit.F == unit)) {
			value = convertToFahrenheit(value);
			tempUnitString = UserPrefs.TempUnit.F.getLabel();
		} else {
			tempUnitString = UserPrefs.TempUnit.C.getLabel();
		}
		Log.debug(TAG, "formatValue :: value : " + value);
		Log.debug(TAG, "formatValue :: label : " + tempUnitString);
		Log.debug(TAG, "formatValue :: Math.round(value) + label : " + (Math.round(value) + tempUnitString));
		return Math.round(value) + tempUnitString;
	}


	private void init(Context context) {
		// Seeds the last unit key with "prefUnit" when none is stored, so readers of that key
		// always find one.
		if (UserPrefs.getLastUnitSettingsKey().isEmpty()) {
			UserPrefs.setLastUnitSettingsKey("prefUnit");
		}
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		mCurrentTempLabel = Localization.localize(CabinRemote.getStringRes(R.string.temperature_text_current));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
		// The key is recorded as the last unit key before onUnitChanged runs, so the subclass can
		// read it there.
		if (TEMP_UNIT_KEY.equals(key) || "prefUnit".equals(key) ||
				"prefTempMap".equals(key)) {
			UserPrefs.setLastUnitSettingsKey(key);
			onUnitChanged(key);
		}
	}

	/**
	 * A status value that does not parse keeps the current value.
	 */
	protected double parseOrKeep(String text, double current) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException | NullPointerException e) {
			Log.debug(TAG, "parseOrKeep :: invalid value : " + text);
			return current;
		}
	}

	protected void saveUnit(UserPrefs.TempUnit unit) {
		// Writes under the same instance key that getUnit reads, but unlike getUnit it needs
		// getWidgetInfo to be non-null.
		UserPrefs.setTemperaturePref(getWidgetInfo().getWidgetInstanceKey(), unit);
	}

	/**
	 * A single-pointer press clicks at once, then repeats after 600 ms and every 650 ms after
	 * that: holding for 2 s clicks at 0, 600, 1250 and 1900 ms. Returning true consumes the
	 * gesture, so UP and CANCEL reach this listener.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (MotionEventCompat.getActionMasked(event)) {
			case MotionEvent.ACTION_DOWN:
				if (event.getPointerCount() == 1) {
					onClick(v);
					mTimerTask = new PressAndHoldTask(v);
					// Each press creates a new Timer with its own thread; UP or CANCEL cancels it
					// and clears the field.
					mTimer = new Timer();
					mTimer.scheduleAtFixedRate(mTimerTask, 600, 650);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!hideActualTemp && switchToCurrent != null) {
					// Every release posts another delayed switchToCurrent; earlier posts are not
					// removed here.
					handler.postDelayed(switchToCurrent, 5000);
				}
				mTimerTask.cancel();
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				break;
			default:
				break;
		}
		return true;
	}

	protected UserPrefs.TempUnit getUnit(String key) {
		// Before widget info is attached, the lookup falls back to the "DEFAULT" instance key.
		String widgetInstanceKey = (getWidgetInfo() != null) ? getWidgetInfo().getWidgetInstanceKey() : "DEFAULT";
		return UserPrefs.getTemperaturePref(widgetInstanceKey);
	}

	public static int getMaxCelsiusTempValue() {
		return (int) MAX_CELSIUS;
	}

	protected boolean isTempLimitExceeded(UserPrefs.TempUnit unit, double temperatureValue, float tempOffset,
										  boolean ignoreRegLimits, double temperatureSetPoint, double heatSetPoint,
										  double tempMinLimit, double tempMaxLimit) {

		// All inputs are in Celsius. For Fahrenheit the four points are converted and the offset
		// is scaled by 1.8 without the 32 shift, because it is a difference.
		if (unit == UserPrefs.TempUnit.F) {
			temperatureSetPoint = convertToFahrenheit(temperatureSetPoint);
			heatSetPoint = convertToFahrenheit(heatSetPoint);
			tempMinLimit = convertToFahrenheit(tempMinLimit);
			tempMaxLimit = convertToFahrenheit(tempMaxLimit);
			tempOffset *= 1.8f;
		}

		// The allowed band is [round(heat + offset), round(setpoint + offset)]. Example in °C with
		// heat 18, setpoint 26 and offset 0.5: the band is [19, 27]. With limits 16–30, a value of
		// 22 returns false and 28 returns true.
		float minTempLimit = (float) Math.round(heatSetPoint + tempOffset);
		float maxTempLimit = (float) Math.round(temperatureSetPoint + tempOffset);
		if (temperatureValue >= minTempLimit && temperatureValue <= maxTempLimit){
			if (ignoreRegLimits) {
				return false;
			}else if(temperatureValue >= tempMinLimit && temperatureValue <= tempMaxLimit ){
				return false;
			}
		}
		return true;
	}

	protected boolean showLimitMessageForDecrement(float tempOffset, double tempMinLimit, double limitMax, double
			temperatureValue, double tempMaxLimit) {
		// The result depends on temperatureValue, limitMax and tempOffset: with limitMax 20 and
		// offset 0.5, 21 returns true and 20 returns false.
		return !(temperatureValue <= (limitMax + tempOffset));
	}

	protected boolean showLimitMessageForIncrement(float tempOffset, double limitMax, double tempMinLimit, double tempMaxLimit, double temperatureValue) {
		// True while the value is below limitMax + tempOffset: with limitMax 30 and offset 0, 29
		// returns true and 30 returns false.
		return !(temperatureValue >= (limitMax + tempOffset));
	}

}
