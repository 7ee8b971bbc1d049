/*
 * Callback through which an output node's click shows a popover view for an EntertainmentNode and
 * selects a widget view type.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.view.View;

import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;

public interface PopoverViewOnClickOfOutputNode {
	void showView(View v, EntertainmentNode logicalDevice);
	void setGenericScreenWidgetView(WidgetViewType viewType);
}
