/*
 * Shows one temperature with plus and minus buttons, turns button taps into set-temperature
 * actions, and lets status events update the shown value. The value is kept in Celsius in
 * mTemperatureValue. A tap converts it to the widget's chosen unit, steps it by one degree there,
 * converts it back to Celsius, clamps it to the base class limits and sends it as control 62. A
 * tap also switches the header to the set-temperature label and schedules a 5-second runnable that
 * restores the reported value and the requested-temperature label. attachWidgetInfo must run
 * before status events arrive, because event filtering reads mWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class TemperatureLayout6 extends TemperatureLayoutBase
{
	/**
	 * Index accepted by setImageBitMap for the header icon; any other index is ignored there.
	 */
	public static final int IMAGE_HEADER_ICON = 0;
	/**
	 * Created on the constructing thread, so the 5-second revert runnables run on that thread's
	 * looper, normally the UI thread.
	 */
	private final Handler handler = new Handler();
	private View view;
	private TextView tempValue;
	private ImageButton icnHeader;
	private TextView mntType;
	private TextView tempLabel;
	private ImageView btnPlus;
	private ImageView btnMinus;
	protected ResourceManager mResourceManager;
	/**
	 * Last reported temperature in Celsius, shown as 20 until a control 62 status arrives; taps
	 * compute from it but never change it.
	 */
	double mTemperatureValue = 20;
	/**
	 * Set false by a tap and back to true by the delayed runnable or by attachWidgetInfo;
	 * onUnitChanged formats the same value in both states.
	 */
	boolean isCurrent = true;

	/**
	 * Descriptors for controls 62 and 48, captured in attachWidgetInfo; the header shows one of
	 * their labels, and either may be null when the widget config lacks that control.
	 */
	private ControlInfo controlInfoSetTemp;
	private ControlInfo controlInfoRequestTemp;



	public TemperatureLayout6(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	public TemperatureLayout6(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public TemperatureLayout6(Context context)
	{
		super(context);
		init(null);
	}

	/**
	 * Handles both buttons, told apart by the tags set in init. In Fahrenheit, 20 degrees Celsius
	 * becomes 68, plus makes it 69, and converted back this is about 20.56, which is sent as
	 * control 62.
	 */
	@Override
	public void onClick(View view)
	{

		// Only the two buttons register this listener, and each carries an Integer tag.
		int id = (Integer) view.getTag();
		double temp;

		switch (id)
		{
			case 43: // plus button
				isCurrent = false;
				handler.removeMessages(0);
				if (controlInfoSetTemp != null)
				{
					tempLabel.setText(controlInfoSetTemp.getLabel());
				}
				// The unit comes from this widget's stored preference, so the step is one whole
				// degree of that unit.
				UserPrefs.TempUnit currentSettings = getUnit(UserPrefs.getLastUnitSettingsKey());
				temp = mTemperatureValue;
				if (UserPrefs.TempUnit.F == currentSettings)
				{
					temp = convertToFahrenheit(mTemperatureValue);
				}
				// increment leaves the value unchanged once it rounds to the unit's upper bound,
				// 100 Celsius or 212 Fahrenheit.
				temp = increment(temp, UserPrefs.getLastUnitSettingsKey());

				if (UserPrefs.TempUnit.F == currentSettings)
				{
					temp = convertToCelsius(temp);
				}
				// Each tap posts another runnable. After 5 seconds it shows the reported value
				// again, because a tap only sends a request and does not change mTemperatureValue.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						isCurrent = true;
						tempValue.setText(formatValue(mTemperatureValue, TEMP_UNIT_KEY));
						if (controlInfoRequestTemp != null)
						{
							tempLabel.setText(controlInfoRequestTemp.getLabel());
						}
					}
				}, 5000);
				// The clamp is applied in Celsius after conversion, so a Fahrenheit step that
				// passes 32 Celsius is sent as exactly 32.
				if (temp > MAX_TEMP_LIMIT)
				{
					temp = MAX_TEMP_LIMIT;
				}
				// The value is sent as Double text, for example "21.0", with the PRESSED status.
				sendSetTempAction(62, temp);
				break;
			case 44: // minus button
				isCurrent = false;
				handler.removeMessages(0);
				if (controlInfoSetTemp != null)
				{
					tempLabel.setText(controlInfoSetTemp.getLabel());
				}
				currentSettings = getUnit(UserPrefs.getLastUnitSettingsKey());

				temp = mTemperatureValue;
				if (UserPrefs.TempUnit.F == currentSettings)
				{
					temp = convertToFahrenheit(mTemperatureValue);
				}
				// Same flow as the plus case, stepping down instead; decrement stops once the
				// value rounds to 0 Celsius or 32 Fahrenheit.
				temp = decrement(temp, UserPrefs.getLastUnitSettingsKey());

				if (UserPrefs.TempUnit.F == currentSettings)
				{
					temp = convertToCelsius(temp);
				}
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						isCurrent = true;
						tempValue.setText(formatValue(mTemperatureValue, TEMP_UNIT_KEY));
						if (controlInfoRequestTemp != null)
						{
							tempLabel.setText(controlInfoRequestTemp.getLabel());
						}
					}
				}, 5000);
				// The lower clamp is 12 Celsius, so a minus tap at a reported 12 computes 11 and
				// still sends 12.0.
				if (temp < MIN_TEMP_LIMIT)
				{
					temp = MIN_TEMP_LIMIT;
				}
				sendSetTempAction(62, temp);
				break;

		}

	}

	/**
	 * Does nothing until setControlMessageSender has supplied a sender.
	 */
	private void sendSetTempAction(Integer controlId, double value)
	{
		if (actionMessageSender != null)
		{
			actionMessageSender.onReceive(mWidgetInfo, controlId, String.valueOf(value), ButtonStatus.PRESSED);
		}
	}

	/**
	 * Used by the two shorter constructors and passes -1 as the style attribute.
	 */
	protected void init(AttributeSet attrs)
	{
		init(attrs, -1);

	}

	/**
	 * Only IMAGE_HEADER_ICON maps to a view; other indexes leave every image unchanged.
	 */
	public void setImageBitMap(int index, Bitmap bitmap)
	{
		ImageButton button = null;
		switch (index)
		{
			case IMAGE_HEADER_ICON:
				button = icnHeader;
				break;
			default:
				break;
		}
		if (button != null) button.setImageBitmap(bitmap);
	}

	/**
	 * Overwrites the title that attachWidgetInfo sets from the widget label.
	 */
	public void setText(String txt)
	{
		mntType.setText(txt);
	}

	/**
	 * Inflates the layout into this view and wires both buttons to onClick, where the tags 43 and
	 * 44 pick the branch. The first text shows the default 20 in the current unit.
	 */
	protected void init(AttributeSet attrs, int defStyleAttr)
	{
		view = LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout6_quick, this, true);

		mResourceManager = CabinRemote.getApp().getResourceManager();
		tempValue = (TextView) this.findViewById(R.id.txt_htr_tmp_value);
		icnHeader = (ImageButton) this.findViewById(R.id.icn_hdr_temperature);
		mntType = (TextView) this.findViewById(R.id.txt_fwd_temperature);
		tempLabel = (TextView) this.findViewById(R.id.txt_tmp_header);
		btnPlus = (ImageView) this.findViewById(R.id.btn_tmp_plus);
		btnPlus.setTag(43);
		btnPlus.setOnClickListener(this);
		btnMinus = (ImageView) this.findViewById(R.id.btn_tmp_minus);
		btnMinus.setTag(44);
		btnMinus.setOnClickListener(this);
		tempValue.setText(formatValue(mTemperatureValue, TEMP_UNIT_KEY));

	}

	/**
	 * Ignores events for other widget types or other instances, so mWidgetInfo must already be set
	 * by attachWidgetInfo.
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event)
	{
		if (!"9".equals(event.response.getWidgetTypeId()))
		{
			return;
		} else if (mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt())
		{
			return;
		}

		switch (event.response.getControlIdInt())
		{
			case 62:
				String temp = event.response.getValue();
				try
				{
					// A value that does not parse as a number is logged, and the previous
					// temperature stays on screen.
					mTemperatureValue = Double.valueOf(Double.parseDouble(temp));
					tempValue.setText(formatValue(mTemperatureValue, TEMP_UNIT_KEY));
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			// Only "true" or "false", in any letter case, change the buttons; other values leave
			// them as they are.
			case 238: // "true" disables the plus/minus buttons
				if (event.response.getValue().equalsIgnoreCase("true"))
				{
					btnPlus.setEnabled(false);
					btnMinus.setEnabled(false);
				}
				if (event.response.getValue().equalsIgnoreCase("false"))
				{
					btnPlus.setEnabled(true);
					btnMinus.setEnabled(true);
				}

				break;
			// Only "true" or "false", in any letter case, change visibility; other values leave it
			// as it is.
			case 901: // "true" hides the widget
				if (event.response.getValue().equalsIgnoreCase("true"))
				{
					view.setVisibility(GONE);
				} else if (event.response.getValue().equalsIgnoreCase("false"))
				{
					view.setVisibility(VISIBLE);
				}
		}


	}


	/**
	 * Binds the widget config. It sets the icon and title from the widget, keeps the control 48
	 * and 62 descriptors whose labels the header switches between, and then redraws the value in
	 * the current unit.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widget)
	{
		mWidgetInfo = widget;
		mResourceManager.setImageBitmap(icnHeader, mWidgetInfo.getImg(), ImageKind.ICON);
		mntType.setText(widget.getLabel());
		controlInfoRequestTemp = mWidgetInfo.getControlInfo(48);
		if (controlInfoRequestTemp != null)
		{
			isCurrent = true;
			tempLabel.setText(controlInfoRequestTemp.getLabel());
		}
		controlInfoSetTemp = mWidgetInfo.getControlInfo(62);
		onUnitChanged(TEMP_UNIT_KEY);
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


	/**
	 * Text gets a state list with an enabled and a disabled color. In quick access these are the
	 * background color and a grey; elsewhere the app foreground color is used for both states. The
	 * button images are tinted with the enabled entry only.
	 */
	@Override
	public void setColorSetting(ColorSetting setting, ViewLocation location)
	{
		int[][] stateList =
				{
						{ android.R.attr.state_enabled }, //enabled
						{ -android.R.attr.state_enabled } //disabled

				};
		int colorsBackground[];
		int colorsForeground[];
		if (location == ViewLocation.QUICK_ACCESS)
		{
			colorsBackground = new int[] { setting.getBgColor(), 0xffb8b8b8 };
			colorsForeground = new int[] { setting.getBgColor(), 0xffb8b8b8 };
		} else
		{
			colorsBackground = new int[] { setting.getFgColor(), setting.getFgColor() };
			colorsForeground = new int[] { CabinRemote.getApp().getAppSettings().getFgColor(), CabinRemote.getApp().getAppSettings().getFgColor() };
		}

		mntType.setTextColor(new ColorStateList(stateList, colorsForeground));
		tempLabel.setTextColor(new ColorStateList(stateList, colorsForeground));
		tempValue.setTextColor(new ColorStateList(stateList,colorsForeground));

		btnMinus.getBackground().setColorFilter(colorsBackground[0], PorterDuff.Mode.SRC_ATOP);
		btnPlus.getBackground().setColorFilter(colorsBackground[0], PorterDuff.Mode.SRC_ATOP);

		btnMinus.getDrawable().setColorFilter(colorsBackground[0], PorterDuff.Mode.SRC_ATOP);
		btnPlus.getDrawable().setColorFilter(colorsBackground[0], PorterDuff.Mode.SRC_ATOP);

	}

	@Override
	protected void onUnitChanged(String tempUnitKey)
	{
		if (isCurrent)
		{
			tempValue.setText(formatValue(mTemperatureValue, tempUnitKey));
		} else
		{
			tempValue.setText(formatValue(mTemperatureValue, tempUnitKey));
		}
	}
	/**
	 * True shows the temperature text and false hides it, on top of the normal enabled state.
	 */
	@Override
	public void setEnabled(boolean mapDisabled)
	{
		super.setEnabled(mapDisabled);
		if (mapDisabled)
		{
			tempValue.setVisibility(VISIBLE);
		} else
		{
			tempValue.setVisibility(GONE);
		}
	}

}
