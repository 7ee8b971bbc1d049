/*
 * Handles the briefing button's events: a click calls the node's message sender with the clicked
 * view and this node, and status responses are left unhandled.
 */
package com.galtebex.venue.cabinremote.ui.button.briefing;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_BRIEFING_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

    Button_BRIEFING_Handler(GenericPanelNode node) {
        super(node);
    }

    @Override
    public boolean onClick(View view) {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }

    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        // Every status response is ignored and reported as not handled by returning false, unlike
        // onClick, which returns true.
        return false;
    }
}
