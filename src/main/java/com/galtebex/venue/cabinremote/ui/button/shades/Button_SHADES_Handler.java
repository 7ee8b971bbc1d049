/*
 * Handles the shades button by opening the node's panel on click; status updates return true but
 * change nothing on the button.
 */
package com.galtebex.venue.cabinremote.ui.button.shades;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_SHADES_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

	protected Button_SHADES_Handler(GenericPanelNode node) {

		super(node);

	}

	@Override
	public boolean onStatusUpdate(StatusResponse statusResponse) {

		getNode();
		return true;
	}

	@Override
	public boolean onClick(View view) {

		// No control command is sent; the node's message sender shows the panel tied to this node.
		getNode().getMessageSender().showView(view, getNode());
		return true;
	}

	protected GenericPanelNode getNode() {

		return (GenericPanelNode) mNode;
	}
}
