/*
 * Shows a heater's auto-mode switch and two status badges, and sends switch changes as actions.
 * attachWidgetInfo reads the widget's controls 40, 261 and 262 to set labels and keeps the data
 * maps for the two badges. Status events then set the switch, or pick the badge image whose data
 * map key equals the reported value. Toggling the switch sends control 40 as "true" or "false"
 * through the sender given by setControlMessageSender.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.util.List;

/**
 * Listens to its own switch through CabinSwitch.OnSwitchClickListener instead of View click
 * events.
 */
public class TemperatureLayout7 extends LinearLayout implements ActionAwareWidget, CabinSwitch.OnSwitchClickListener
{
	/**
	 * Set by attachWidgetInfo and null until then.
	 */
	private WidgetInfo mWidgetInfo;
	private ActionMessageSender actionMessageSender;
	private ResourceManager mResourceManager;

	private TextView txtHeaterAvailable;
	private TextView txtAuto;
	private TextView taxtHeating;

	private ImageView imgHeatingStatus;
	private ImageView imgHeaterAvailableStatus;

	private CabinSwitch switchAuto;

	/**
	 * Key-to-image maps for the two badges, taken from controls 261 and 262; each stays null when
	 * the widget config has no such control.
	 */
	private DataMapInfo heaterAvailableDataMap;
	private DataMapInfo heatingStatusDataMap;

	public static final int IMAGE_HEADER_ICON = 0;


	public TemperatureLayout7(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	public TemperatureLayout7(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public TemperatureLayout7(Context context)
	{
		super(context);
		init(null);
	}

	/**
	 * Sends the switch's current checked state as control 40 text with no button status.
	 */
	@Override
	public void onClick(CabinSwitch s)
	{
		if (s.isChecked())
		{
			sendAction(40, "true", ButtonStatus.NONE);
		} else
		{
			sendAction(40, "false", ButtonStatus.NONE);
		}
	}

	protected void init(AttributeSet attrs)
	{
		init(attrs, -1);
	}

	/**
	 * Inflates the layout and hooks the auto switch to onClick; the badges stay empty until
	 * matching status events arrive.
	 */
	protected void init(AttributeSet attrs, int defStyleAttr)
	{
		LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout7, this, true);
		mResourceManager = CabinRemote.getApp().getResourceManager();
		txtAuto = (TextView) this.findViewById(R.id.temp_txt_auto);
		switchAuto = (CabinSwitch) this.findViewById(R.id.temp_switch_auto);
		switchAuto.setCabinSwitchClickListener(this);
		switchAuto.setThresholdInMillis(400);
		txtHeaterAvailable = (TextView) this.findViewById(R.id.temp_txt_heater_available);
		imgHeaterAvailableStatus = (ImageView) this.findViewById(R.id.temp_img_heater_available_status);
		taxtHeating = (TextView) this.findViewById(R.id.temp_txt_heating);
		imgHeatingStatus = (ImageView) this.findViewById(R.id.temp_img_heating_status);

	}

	@Override
	public void setControlMessageSender(ActionMessageSender sender)
	{
		actionMessageSender = sender;
	}

	/**
	 * Accepts only widget type "9" events for this instance, so attachWidgetInfo must have run
	 * first.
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
		DataMapType.ItemList.Item item;
		switch (event.response.getControlIdInt())
		{
			case 40: // auto mode
				// Any value other than exactly "true", including "TRUE" or null, unchecks the
				// switch.
				if ("true".equals(event.response.getValue()))
				{
					switchAuto.setChecked(true);
				} else
				{
					switchAuto.setChecked(false);
				}
				break;
			case 261: // heater available
				String statusHeaterAvailable = event.response.getValue();
				// Uses heaterAvailableDataMap from attachWidgetInfo; when no item key matches, the
				// badge keeps its previous image.
				item = findKeyItem(heaterAvailableDataMap.getItemList(), statusHeaterAvailable);
				if (item != null)
				{
					mResourceManager.setImageBitmap(imgHeaterAvailableStatus, item.getImg(), ImageKind.BADGE);
				}
				break;
			case 262: // heating status
				String statusHeating = event.response.getValue();
				// Same lookup for the heating badge, against its own data map.
				item = findKeyItem(heatingStatusDataMap.getItemList(), statusHeating);
				if (item != null)
				{
					mResourceManager.setImageBitmap(imgHeatingStatus, item.getImg(), ImageKind.BADGE);
				}
				break;
			// Other control ids are ignored.
			default:
				return;
		}


	}

	/**
	 * Each label and data map is set only when its control exists, so controls missing from the
	 * widget config leave their text and map unset.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widget)
	{
		mWidgetInfo = widget;
		ControlInfo controlInfo = mWidgetInfo.getControlInfo(40);
		if (controlInfo != null)
		{
			txtAuto.setText(CabinRemote.getStringRes(R.string.auto));
		}
		controlInfo = mWidgetInfo.getControlInfo(261);
		if (controlInfo != null)
		{
			txtHeaterAvailable.setText(CabinRemote.getStringRes(R.string.heater_available));
			heaterAvailableDataMap = controlInfo.getDataMapInfo();
		}
		controlInfo = mWidgetInfo.getControlInfo(262);
		if (controlInfo != null)
		{
			taxtHeating.setText(CabinRemote.getStringRes(R.string.heating));
			heatingStatusDataMap = controlInfo.getDataMapInfo();
		}

	}

	/**
	 * Returns the first item whose key equals value, or null for a null list or no match. Items
	 * with a null key are skipped, and a null value never matches.
	 */
	private DataMapType.ItemList.Item findKeyItem(List<DataMapType.ItemList.Item> items, String value)
	{
		if (items != null)
		{
			for (DataMapType.ItemList.Item item : items)
			{
				String key = item.getKey();
				if (key != null && key.equals(value))
				{
					return item;
				}
			}
		}
		return null;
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
	 * Drops the action when no sender has been set.
	 */
	public void sendAction(Integer actionId, String value, ButtonStatus status)
	{
		if (actionMessageSender != null)
		{
			actionMessageSender.onReceive(mWidgetInfo, actionId, value, status);
		}
	}

	/**
	 * The container uses the menu background color, while the text, both separators and the
	 * checked track use the foreground color.
	 */
	@Override
	public void setColorSetting(ColorSetting setting, ViewLocation location)
	{
		findViewById(R.id.view_temprature_layout7).setBackgroundColor(setting.getMenuBgColor());
		txtAuto.setTextColor(setting.getFgColor());
		txtHeaterAvailable.setTextColor(setting.getFgColor());
		taxtHeating.setTextColor(setting.getFgColor());
		View seperator1=findViewById(R.id.seperator1);
		View seperator2=findViewById(R.id.seperator2);
		seperator1.setBackgroundColor(setting.getFgColor());
		seperator2.setBackgroundColor(setting.getFgColor());
		switchAuto.setTrackCheckedColor(setting.getFgColor());
		switchAuto.setTrackUnCheckedColor(android.R.color.transparent);

	}
}
