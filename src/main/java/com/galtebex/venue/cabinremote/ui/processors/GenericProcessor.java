/*
 * Routes a status response to the generic panel whose id equals the response's widget instance
 * key, searching the panels active on the current screen.
 */
package com.galtebex.venue.cabinremote.ui.processors;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelsByCat;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class GenericProcessor extends EventProcessor
{
	private GenericPanelsByCat mPenelsByCat;

	@Override
    public void processStatusEvent(final ReceivedStatusEvent statusEvent)
    {
    	// Refetched on every event so the lookup follows whichever panel set is active now. A key
    	// with no matching panel is ignored.
    	mPenelsByCat = CabinDesk.getInst().getGenericPanelsByScreen().getActiveGenericPanelsByCat();
        final StatusResponse response = statusEvent.response;
    	
        // get the widget
        String widgetKey = response.getWidgetInstanceKey();
        
        GenericPanelNode panel = mPenelsByCat.getPanelById(widgetKey);
        
        if (panel != null)
        {
        	panel.onStatusUpdate(response);
        }
    }
}
