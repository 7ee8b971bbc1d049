/*
 * Handles dining-table button events: a click asks the node's message sender to show the view for
 * this node, and status updates are accepted without changing anything.
 */
package com.galtebex.venue.cabinremote.ui.button.dinningtable;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_DINNING_TABLE_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

    protected Button_DINNING_TABLE_Handler(GenericPanelNode node) {
        super(node);
    }

    @Override
    public boolean onClick(View view) {
        ((GenericPanelNode) mNode).getMessageSender().showView(view, getNode());
        // True reports the click as handled, whatever showView did with it.
        return true;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        return true;
    }

    /**
     * Get associated node
     */
    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }
}
