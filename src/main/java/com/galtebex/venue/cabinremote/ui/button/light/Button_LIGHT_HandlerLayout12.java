/*
 * Handles layout 12. Status responses go to the base onStatusUpdate, whose handleOnOff reads
 * controls 40 and 97, and its result is ignored. A click opens the node's view through the message
 * sender.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_LIGHT_HandlerLayout12 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout12(final GenericPanelNode node)
    {
       super(node);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response)
    {
        super.onStatusUpdate(response);
        return true;
    }

    @Override
    public boolean onClick(final View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
