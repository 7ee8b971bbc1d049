/*
 * Hands each status message to the inherited handler with nothing added and returns true. A tap
 * opens the node's view by passing the clicked view and this node to the message sender's
 * showView.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_LIGHT_HandlerLayout9 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout9(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
        super.onStatusUpdate(statusResponse);
        return true;
    }

    @Override
    public boolean onClick(View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
