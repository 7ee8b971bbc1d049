/*
 * Contract for map widgets that also handle actions. An implementation is given a target device
 * kind, a list of map sources, a layout mapping key and a fragment that acts as the message
 * sender.
 */
package com.galtebex.venue.cabinremote.ui.flightdata;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;

import java.util.List;

public interface MapNodeWidgetBase extends ActionAwareWidget
{

	public boolean requiresFullMonty();

	void init(final TargetDeviceKind targetDevice);

	void setSources(final List<MapWidgetViewType.Source> sources);

	/**
	 * Return the List of Source instances
	 */
	List<MapWidgetViewType.Source> getSources();

	void setLayoutMappingKey(final String layoutMappingKey);

	String getLayoutMappingKey();

	void setMessageSender(final Fragment sourceFragment);
}
