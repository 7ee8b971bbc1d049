/*
 * A master/slave temperature control view that shows one setpoint with plus and minus buttons, a
 * Celsius/Fahrenheit choice and a limit message. The setpoint is kept in Celsius: a step converts
 * it to the chosen unit, checks the limits and sends the new value back in Celsius through
 * actionMessageSender, and the shown value changes only when a status event for control 1 arrives.
 * Status events also set the offset, the limits and the master flag, and can hide the message.
 * attachWidgetInfo must run before status events are handled, and setColorSetting before the unit
 * buttons are clicked, since both dereference the fields those calls set.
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

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs.TempUnit;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class MSTemperatureLayout1 extends MSTemperatureLayoutBase
{

	/**
	 * Current setpoint in Celsius, replaced by each accepted control-1 status value; 20.0 is shown
	 * until the first one arrives.
	 */
	double mTemperatureValue =  20.0;
	private RadioGroup radioUnitChoice;
	private TextView tempValue;
	private RadioButton radioUnitF;
	private RadioButton radioUnitC;

	private ColorSetting mColorSetting;
	private TextView messageTxt;

	private ImageView btnPlus;
	private ImageView btnMinus;

	private boolean isMaster;
	private float offset;
	private double maxTempLimit;
	private double minTempLimit;
	protected TextView unitTxt;
	private double slaveUpperLimit;
	private double slaveLowerLimit;
	/**
	 * Full height of the view from its layout params, captured on the first global layout; 0 means
	 * not yet measured.
	 */
	private int mLayoutHeightMax = 0;

	/**
	 * Measured height of the message text; 0 means not yet measured, and it is what the view
	 * shrinks by when the message is hidden.
	 */
	private int mMsgTextHeight= 0;

	String TAG = getClass().getSimpleName();

	public MSTemperatureLayout1(Context context)
	{
		super(context);
		init(null);
	}

	public MSTemperatureLayout1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public MSTemperatureLayout1(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	protected void init(AttributeSet attrs)
	{
		init(attrs, -1);
	}

	/**
	 * Inflates the layout into this view, wires the listeners, restores the last unit choice,
	 * shows the default value and schedules the height measurements.
	 */
	protected void init(AttributeSet attrs, int defStyle)
	{

		LayoutInflater.from(getContext()).inflate(R.layout.view_mstemp_layout, this, true);
		tempValue = (TextView) findViewById(R.id.txt_htr_tmp_value);

		messageTxt = (TextView) findViewById(R.id.txt_message);
		// The message is made visible so that its height can be measured in adjustLayoutHeight,
		// which then shrinks the view by that height.
		messageTxt.setVisibility(View.VISIBLE);

		// Tag 43 marks the plus button, 44 the minus button
		btnPlus = (ImageView) findViewById(R.id.btn_tmp_plus);
		btnPlus.setTag(43);
		btnPlus.setOnTouchListener(this);

		btnMinus = (ImageView) findViewById(R.id.btn_tmp_minus);
		btnMinus.setTag(44);
		btnMinus.setOnTouchListener(this);

		radioUnitC = (RadioButton) findViewById(R.id.unit_c);
		radioUnitC.setTag(R.id.TAG_UNIT_C);
		radioUnitC.setOnClickListener(this);

		radioUnitF = (RadioButton) findViewById(R.id.unit_f);
		radioUnitF.setTag(R.id.TAG_UNIT_F);
		radioUnitF.setOnClickListener(this);

		// The saved unit sets the starting radio state; anything other than Fahrenheit falls back
		// to Celsius.
		TempUnit lastselectedunit = getUnit(UserPrefs.getLastUnitSettingsKey());
		if (TempUnit.F == lastselectedunit)
		{
			radioUnitF.setChecked(true);
		} else
		{
			radioUnitC.setChecked(true);
		}

		radioUnitChoice = (RadioGroup) findViewById(R.id.unit_choice);
		// The group tag 250 matches no case in onClick, so clicks on the group itself do nothing.
		radioUnitChoice.setTag(250);
		radioUnitChoice.setOnClickListener(this);

		tempValue.setText(formatValue(mTemperatureValue, "TEMP_UNIT_KEY"));

		unitTxt = (TextView) findViewById(R.id.txt_unit);
		// mColorSetting is still null here, so this only writes the value text; the radio styling
		// is applied later by setColorSetting.
		onUnitChanged(UserPrefs.getLastUnitSettingsKey());
		adjustLayoutHeight();
	}

	@Override
	public void onClick(View v)
	{
		// Every view registered here carries an Integer tag, so the cast succeeds for them; a view
		// with no tag would throw here.
		int tag = (int) v.getTag();

		switch (tag)
		{
			case R.id.TAG_UNIT_F:
				Log.debug(TAG, "onClick :: F button pressed");
				if (radioUnitF.isChecked())
				{
					// Restyles both radios and saves the unit only when F is actually checked; the
					// preference key is written in either case.
					setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
					setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
					saveUnit(UserPrefs.TempUnit.F);
					onUnitChanged("TEMP_UNIT_KEY");
				}
				UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
				break;
			case R.id.TAG_UNIT_C:
				Log.debug(TAG, "onClick :: C button pressed");
				if (radioUnitC.isChecked())
				{
					setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
					setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
					saveUnit(UserPrefs.TempUnit.C);
					onUnitChanged("TEMP_UNIT_KEY");
				}
				UserPrefs.setLastUnitSettingsKey("TEMP_UNIT_KEY");
				break;
			case 43:
				Log.debug(TAG, "onClick :: Increment button pressed");
				TempUnit actualunit = getUnit(UserPrefs.getLastUnitSettingsKey());
				Log.debug(TAG, "onClick :: unit : " + actualunit);
				// Steps are taken in the unit the user sees. For example, with 20.0 C stored and F
				// selected, the step starts from the Fahrenheit value, and the result is checked
				// against the limits in that same unit.
				double temperatureInSelectedUnit = mTemperatureValue;
				Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + temperatureInSelectedUnit);
				if (TempUnit.F == actualunit)
				{
					temperatureInSelectedUnit = convertToFahrenheit(mTemperatureValue);
					Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + temperatureInSelectedUnit);
				}
				double setTempValue = increment(temperatureInSelectedUnit, UserPrefs.getLastUnitSettingsKey());
				Log.debug(TAG, "onClick :: setTempValue : " + setTempValue);

				// A rejected step sends nothing. A master stays silent; a slave shows the message
				// and restores the full height when showLimitMessageForIncrement allows it.
				if (isTempLimitExceeded(actualunit, setTempValue, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit))
				{
					if (!isMaster && showLimitMessageForIncrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit))
					{
						messageTxt.setVisibility(View.VISIBLE);
						setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax));
					}
				} else
				{
					if (TempUnit.F == actualunit)
					{
						// The accepted value goes back to Celsius, the unit in which received
						// values are stored and checked.
						setTempValue = convertToCelsius(setTempValue);
						Log.debug(TAG, "onClick :: setTempValue2 : " + setTempValue);
					}
					// The setpoint is sent as control 1, the same control whose status reply
					// updates mTemperatureValue and the display.
					sendSetTempAction(1, setTempValue);
				}
				break;
			case 44:
				Log.debug(TAG, "onClick :: DECREMENT button pressed");
				TempUnit actualUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
				Log.debug(TAG, "onClick :: unit : " + actualUnit);
				double tempValueInSelectedUnit = mTemperatureValue;
				Log.debug(TAG, "onClick :: temperatureInSelectedUnit : " + tempValueInSelectedUnit);
				if (TempUnit.F == actualUnit)
				{
					tempValueInSelectedUnit = convertToFahrenheit(mTemperatureValue);
					Log.debug(TAG, "onClick :: temperatureInSelectedUnit2 : " + tempValueInSelectedUnit);
				}
				// Mirrors the increment case, using decrement and showLimitMessageForDecrement.
				double setTempVal = decrement(tempValueInSelectedUnit, UserPrefs.getLastUnitSettingsKey());
				Log.debug(TAG, "onClick :: setTempValue : " + setTempVal);

				if (isTempLimitExceeded(actualUnit, setTempVal, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit))
				{
					if (!isMaster && showLimitMessageForDecrement(offset, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit))
					{
						messageTxt.setVisibility(View.VISIBLE);
						setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax));
					}
				} else
				{
					if (TempUnit.F == actualUnit)
					{
						setTempVal = convertToCelsius(setTempVal);
						Log.debug(TAG, "onClick :: setTempValue2 : " + setTempVal);
					}
					sendSetTempAction(1, setTempVal);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Does nothing when no sender is attached; the value goes out as String.valueOf of the double,
	 * so 20.5 is sent as "20.5".
	 */
	private void sendSetTempAction(Integer tag, double temp)
	{
		if (null != actionMessageSender)
		{
			Log.debug(this.getClass().getSimpleName(), "Temp sent is : " + temp);
            actionMessageSender.onReceive(mWidgetInfo, tag, String.valueOf(temp),ButtonStatus.PRESSED);
		}
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event)
	{
		String widgetTypeId = event.response.getWidgetTypeId();
		// Events are ignored unless they carry widget type "78" and this widget's instance id;
		// mWidgetInfo must already be attached.
		if (!"78".equals(widgetTypeId)
				|| mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt())
			return;
		int controlId = event.response.getControlIdInt();
		Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " widgetTypeId : " + widgetTypeId);
		switch (controlId)
		{
			case 1:
				String received = event.response.getValue();
				Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " value : " + received);
				try
				{
					@SuppressWarnings("deprecation")
					Double receivedNum = new Double(received);
					Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " number : " + receivedNum);

                    // A value above 100 is only logged; it is still stored below.
                    if (receivedNum > 100)
                    {
                        Log.debug(this.getClass().getSimpleName(), "Over 100 C was converted some thing is wrong, received status : " + received);
                    }

					mTemperatureValue = receivedNum;
					Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " mTemperatureValue : " + mTemperatureValue);
					Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()) : " + formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey()));
					// The received value is always stored, but the text is refreshed only when it
					// passes the limit check in Celsius, so a value outside the limits leaves the
					// old text on screen.
					if (!isTempLimitExceeded(TempUnit.C, mTemperatureValue, offset, isMaster, maxTempLimit, minTempLimit, slaveLowerLimit, slaveUpperLimit))
					{
						TempUnit actualUnit = getUnit(UserPrefs.getLastUnitSettingsKey());
						String formatValue = formatValue(mTemperatureValue, UserPrefs.getLastUnitSettingsKey());
                        Log.debug(this.getClass().getSimpleName(), "Formatted value on value reception: " + formatValue);
                        try
                        {
                            String val = formatValue.replaceFirst(actualUnit.getLabel(), "");
                            if (TempUnit.C == actualUnit && Double.parseDouble(val)> 100.0)
                            {
                                Log.debug(this.getClass().getSimpleName(), "Error while receiving value, formatted value came to : " + formatValue);
                                String pakkiVal = String.valueOf(val.charAt(0)) + val.indexOf(1)+ actualUnit.getLabel();
                                mTemperatureValue = Double.parseDouble(pakkiVal);
                                formatValue = pakkiVal + actualUnit.getLabel();
                            }
                        }
                        catch (Exception e)
                        {
                            Log.debug(this.getClass().getSimpleName(), "Exception : " + e.getLocalizedMessage());
                        }
						Log.debug(TAG, "onControlMessageReceived :: controlIdInt : " + controlId + " mTemperatureValue : " + formatValue);
						tempValue.setText(formatValue);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 3:
				// A non-numeric value for controls 3 to 7 keeps the earlier value.
				offset = (float) parseOrKeep(event.response.getValue(), offset);
				break;
			case 4:
				minTempLimit = parseOrKeep(event.response.getValue(), minTempLimit);
				break;
			case 5:
				maxTempLimit = parseOrKeep(event.response.getValue(), maxTempLimit);
				break;
			case 6:
				slaveLowerLimit = parseOrKeep(event.response.getValue(), slaveLowerLimit);
				break;
			case 7:
				slaveUpperLimit = parseOrKeep(event.response.getValue(), slaveUpperLimit);
				break;
			case 8:
				// Master is cleared first, so only two cases set it: a true value makes a widget
				// whose id contains "Fwd" the master, and a false value makes one whose id
				// contains "Aft" the master. For example, an id containing "Aft" with value
				// "false" becomes master. Boolean.parseBoolean treats anything other than "true",
				// in any letter case, as false.
				isMaster = false;
				if (Boolean.parseBoolean(event.response.getValue()))
				{
					if (mWidgetInfo.getId().contains("Fwd"))
					{
						isMaster = true;
					}
				} else
				{
					if (mWidgetInfo.getId().contains("Aft"))
					{
						isMaster = true;
					}
				}
				break;
			case 10:
				// Hiding the message shrinks the view by the measured message height, the inverse
				// of the slave limit case in onClick.
				messageTxt.setVisibility(View.GONE);
				setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
				break;
		}
	}

    /**
     * Stores the widget config, localizes the labels, takes the message label from control 11's
     * data map, then re-renders the value in the current unit.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo info)
    {
        this.mWidgetInfo = info;

        ControlInfo controlInfo = mWidgetInfo.getControlInfo(11);
        unitTxt.setText(Localization.localize("Units"));
        radioUnitF.setText(Localization.localize("Fahrenheit"));
        radioUnitC.setText(Localization.localize("Celsius"));
        messageTxt.setText(controlInfo.getDataMapInfo().getItemValue("Label"));

        onUnitChanged("TEMP_UNIT_KEY");
    }

	@Override
	public WidgetInfo getWidgetInfo()
	{
		return mWidgetInfo;
	}

	@Override
	public View getWidgetView()
	{
		return this;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation)
	{
		this.mColorSetting = colorSetting;
		View rootLayout = findViewById(R.id.view_temp);

		rootLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
		messageTxt.setTextColor(mColorSetting.getFgColor());

		tempValue.setTextColor(mColorSetting.getFgColor());

		unitTxt.setTextColor(mColorSetting.getTfColor());

		// SRC_ATOP keeps each button's shape and alpha but paints it in the foreground colour;
		// both background and icon are tinted.
		btnMinus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
		btnPlus.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
		btnMinus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
		btnPlus.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

		// Only the checked radio decides the styling, so the unit buttons take on the new colours
		// at once.
		if (radioUnitC.isChecked())
		{
			setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, colorSetting.getFgColor());
			setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, colorSetting.getFgColor());
		}
		if (radioUnitF.isChecked())
		{
			setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, colorSetting.getFgColor());
			setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, colorSetting.getFgColor());
		}
	}


	/**
	 * Called from init and attachWidgetInfo and after each unit click. It restyles the radios once
	 * colours are known and rewrites the value text from the Celsius setpoint in the given unit.
	 */
	@Override
	protected void onUnitChanged(String newUnitKey)
	{
		Log.debug(TAG, "onUnitChanged :: key : " + newUnitKey);
		TempUnit changedUnit = getUnit(newUnitKey);
		Log.debug(TAG, "onUnitChanged :: changedUnit : " + changedUnit);
		if (TempUnit.C == changedUnit)
		{
			// Before setColorSetting has run there are no colours, so the radio styling is skipped
			// and only the text is updated.
			if (null != mColorSetting)
			{
				setCheckedStyle(radioUnitC, R.drawable.tmp_c_solid, mColorSetting.getFgColor());
				setUnCheckStyle(radioUnitF, R.drawable.tmp_f_transparent, mColorSetting.getFgColor());
			}
		} else
		{
			if (null != mColorSetting)
			{
				setCheckedStyle(radioUnitF, R.drawable.tmp_f_solid, mColorSetting.getFgColor());
				setUnCheckStyle(radioUnitC, R.drawable.tmp_c_transparent, mColorSetting.getFgColor());
			}
		}

		String formatvalue = formatValue(mTemperatureValue, newUnitKey);
        Log.debug(this.getClass().getSimpleName(), "Formatted value on unit change: " + formatvalue);
        try
        {
            String val = formatvalue.replaceFirst(changedUnit.getLabel(), "");
            if (TempUnit.C == changedUnit && Double.parseDouble(val)> 100.0)
            {
                Log.debug(this.getClass().getSimpleName(), "Error while changing units, formatted value came to : " + formatvalue);
                String pakkiVal = String.valueOf(val.charAt(0)) + val.indexOf(1)+ changedUnit.getLabel();
                Log.debug(TAG, "onUnitChanged :: mTemperatureValue : " + mTemperatureValue);
                mTemperatureValue = Double.parseDouble(pakkiVal);
                Log.debug(TAG, "onUnitChanged :: mTemperatureValue2 : " + mTemperatureValue);
                formatvalue = pakkiVal + changedUnit.getLabel();
                Log.debug(TAG, "onUnitChanged :: formattedValue : " + formatvalue);
            }
        }
        catch (Exception e)
        {
            Log.debug(this.getClass().getSimpleName(), "Exception : " + e.getLocalizedMessage());
        }

		tempValue.setText(formatvalue);
	}

	/**
	 * The checked unit gets white text on its solid icon, tinted with the foreground colour.
	 */
	private void setCheckedStyle(RadioButton radio, int iconResource, int fgColor)
	{
		radio.setTextColor(Color.WHITE);
		radio.setBackgroundResource(iconResource);
		radio.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * The unchecked unit gets foreground-coloured text on its transparent icon with the same tint.
	 */
	private void setUnCheckStyle(RadioButton radio, int iconResource, int fgColor)
	{
		radio.setTextColor(fgColor);
		radio.setBackgroundResource(iconResource);
		radio.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Registers two global layout listeners that fire on every layout pass; the zero checks make
	 * each one act only once. One records the message height and shrinks the view by it, the other
	 * records the view's full height from its layout params.
	 */
	private void adjustLayoutHeight()
	{
		messageTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (mMsgTextHeight == 0)
				{
					mMsgTextHeight = messageTxt.getHeight();
					// With the message measured, the view drops to the height it has without the
					// message, so the message starts hidden by size even though its visibility is
					// still VISIBLE.
					setLayoutParams(new LinearLayout.LayoutParams(getLayoutParams().width, mLayoutHeightMax - mMsgTextHeight));
				}
			}
		});
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (mLayoutHeightMax == 0)
				{
					mLayoutHeightMax = getLayoutParams().height;
				}
			}
		});
	}

}
