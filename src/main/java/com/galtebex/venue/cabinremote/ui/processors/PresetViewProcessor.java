/*
 * Forwards a status response to the button handler of the matching preset view node, but only
 * while the active preset edit list is a PresetViewNodeList.
 */
package com.galtebex.venue.cabinremote.ui.processors;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.NodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetViewNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;

public class PresetViewProcessor extends EventProcessor
{
	@Override
	public void processStatusEvent(final ReceivedStatusEvent statusEvent)
	{
		// Any exception is swallowed without logging, leaving the widget unchanged.
		try
		{
			final StatusResponse response = statusEvent.response;

			NodeList presetViewByCat = CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList();
			String widgetId = response.getWidgetInstanceKey();

			// This is an exact class comparison, so subclasses of PresetViewNodeList and all other
			// list types are skipped without error.
			if (presetViewByCat.getClass() == PresetViewNodeList.class)
			{
				PresetViewNode presetView = ((PresetViewNodeList) presetViewByCat).getPresetViewNode(widgetId);

				if (presetView != null)
				{
					presetView.getButtonHandler().onStatusUpdate(response);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
}
