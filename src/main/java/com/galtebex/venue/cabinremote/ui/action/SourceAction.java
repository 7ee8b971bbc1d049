/*
 * Selects the main source for a source node: it resolves the node's output view to a widget and
 * sends the source id as the value of that widget's source-select control through the cabin proxy.
 */
package com.galtebex.venue.cabinremote.ui.action;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class SourceAction extends ActionImpl {

	/*
	 * Set selected source value
	 */
	public void setActiveSource(SourceNode source) {
		EntertainmentNodeType.EntertainmentScreen.OutputView output = source.getOutputView();
		// mWidgetManager and mCabinProxy come from the superclass.
		WidgetInfo wi = mWidgetManager.getWidgetInfo(output.getWidgetRef());
		// The control id is looked up from the widget's integer type id rather than being a fixed
		// value.
		mCabinProxy.control(wi, IdValue.getControlId_MAIN_SOURCE_SELECT(wi.getTypeInfo().getIdInt()), source.getId(), null);
	}

}
