/*
 * Keeps a light button in step with status messages by running the inherited on/off step and then
 * the cabin on/off step for each message, and returns true. A tap opens the node's view by passing
 * the clicked view and this node to the message sender.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_LIGHT_HandlerLayout19 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout19(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
        handleOnOff(statusResponse);
        handleCabinOnOff(statusResponse);
        return true;
    }

    @Override
    public boolean onClick(View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
