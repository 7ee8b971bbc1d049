/*
 * Common base for the flight-data widgets, a LinearLayout that acts as a map-node widget. It holds
 * the widget info, color setting and message sender injected by the host. onControlMessageReceived
 * filters incoming status events to this widget's type and instance, stores control-291 payloads
 * in FlightData, and then calls the subclass's update. Preference changes for time or unit are
 * passed to prefChange. attachWidgetInfo and setColorSetting have to run before a subclass's init.
 */
package com.galtebex.venue.cabinremote.ui.widget.flightdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.FlightData;

public abstract class FlightDataLayoutBase extends LinearLayout implements MapNodeWidgetBase, SharedPreferences.OnSharedPreferenceChangeListener {

	protected ActionMessageSender actionMessageSender;
	protected WidgetInfo widgetInfo = null; 
	/**
	 * Stays null until setColorSetting; the location argument passed there is not kept.
	 */
	protected ColorSetting colorSetting = null;
	public static final String TAG = FlightDataLayoutBase.class.getSimpleName();

	public FlightDataLayoutBase(Context context) {
		super(context);
	}

	public FlightDataLayoutBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightDataLayoutBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called for every event that passes the type and instance filters, after FlightData has been
	 * updated.
	 */
	abstract protected void update(ReceivedStatusEvent value);

	@Override
	public WidgetInfo getWidgetInfo() {
		return this.widgetInfo;
	}

	@Override
	public void setControlMessageSender(ActionMessageSender sender) {
		actionMessageSender = sender;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent value) {
		
		// Only widget type "75" is handled; the constant-first equals also copes with a null type
		// id.
		if (!"75".equals(value.response.getWidgetTypeId())) return;

		// Needs widgetInfo to be attached first; events for other instances of the same widget
		// type are dropped.
		if (this.widgetInfo.getInstanceIdInt() != value.response.getInstanceIdInt()) return;
		
		// control 291 carries the raw flight data JSON
		if (value.response.getControlIdInt() == 291)
		{
			FlightData.setRawJsonData(value.response.getValue());
		}

		// The subclass runs only after the raw data has been stored, so its FlightData reads see
		// this event's values.
		update(value);
	}

	@Override
	public void attachWidgetInfo(WidgetInfo wi) {
		this.widgetInfo = wi;
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public boolean requiresFullMonty() {
		return false;
	}

	/**
	 * An opaque key kept for the host through the getter and setter below.
	 */
	private String layoutMappingKey;

	@Override
	public void setColorSetting(ColorSetting cs, ViewLocation location) {
		this.colorSetting = cs;
	}

	abstract protected void prefChange(String prefName);

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String prefName) {

		// Only these two preference names reach prefChange; changes to any other name are ignored.
		if (prefName.equals("prefTime") || prefName.equals("prefUnit"))
		{
			prefChange(prefName);
		}

	}

	@Override
	public String getLayoutMappingKey() {
		return layoutMappingKey;
	}

	@Override
	public void setLayoutMappingKey(String key) {
		layoutMappingKey = key;
	}

	@Override
	public void init(TargetDeviceKind deviceKind) {

	}
}
