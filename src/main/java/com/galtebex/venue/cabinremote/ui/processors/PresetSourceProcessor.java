/*
 * Forwards a status response to the button handler of the preset source node that matches the
 * response's widget instance key in the active preset edit list.
 */
package com.galtebex.venue.cabinremote.ui.processors;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.PresetSourceNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;

public class PresetSourceProcessor extends EventProcessor
{
	public PresetSourceProcessor()
	{
	}

	@Override
	public void processStatusEvent(final ReceivedStatusEvent statusEvent)
	{
		final StatusResponse response = statusEvent.response;

		// The cast requires the active list to be a PresetSourceNodeList; any other type throws
		// ClassCastException to the caller.
		PresetSourceNodeList sourceByCat = (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList();
		PresetSourceNode source = sourceByCat.getPresetSourceNode(response.getWidgetInstanceKey());

		if (source != null)
		{
			source.getButtonHandler().onStatusUpdate(response);
		}
	}
}
