/*
 * Handler for cabin colour layout 1, also used for unknown layouts: status responses go through
 * the base class to update the colour name, and a click calls the node's message sender with the
 * clicked view and this node.
 */
package com.galtebex.venue.cabinremote.ui.button.cabincolor;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_CABINCOLOR_HandlerLayout1 extends Button_CABINCOLOR_Handler {

    //========================================================================
    // Implementation
    //------------------------------------------------------------------------
    //========================================================================
    Button_CABINCOLOR_HandlerLayout1( GenericPanelNode node ) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        super.onStatusUpdate(response);
        // True is returned regardless of the base result.
        return true;
    }


    @Override
    public boolean onClick(View view) {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
