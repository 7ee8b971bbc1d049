/*
 * Handler for the monitor map output node. A status update with control id 238 switches the node's
 * disabled state and refreshes its background. A tap shows a popover through the node's message
 * sender, and the node view is stored here by Button_MONITORMAP_View.
 */
package com.galtebex.venue.cabinremote.ui.button.monmap;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.PopoverViewOnClickOfOutputNode;

public class Button_MONITORMAP_SOURCESNODE_TYPE_Handler extends OutputButtonNodeHandler implements ButtonNodeHandler {
	private View mView;

	protected Button_MONITORMAP_SOURCESNODE_TYPE_Handler(EntertainmentNode node) {
		super(node);
	}

	@Override
	public boolean onStatusUpdate(StatusResponse response) {
		int controlId;

		controlId = response.getControlIdInt();
		if (controlId == 238) {
			String value = response.getValue();
			// Only "true", in any letter case, disables the node; every other value enables it.
			if (value.equalsIgnoreCase("true")) {
				getNode().setDisable(true);
				WidgetHelper.updateBackground(getNode());
			} else {
				getNode().setDisable(false);
				WidgetHelper.updateBackground(getNode());
			}
		}

		return true;
	}

	public View getView() {
		return mView;
	}

	public void setView(View view) {
		this.mView = view;
	}

	/**
	 * The message sender must be a PopoverViewOnClickOfOutputNode, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public boolean onClick(View view) {
		((PopoverViewOnClickOfOutputNode) getNode().getMessageSender()).showView(view, getNode());
		return true;
	}

}
