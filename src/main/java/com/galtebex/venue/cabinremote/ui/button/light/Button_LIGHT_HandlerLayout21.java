/*
 * Status messages leave this light button's state unchanged, because onStatusUpdate returns true
 * at once. A tap still opens the node's view through the message sender.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_LIGHT_HandlerLayout21 extends Button_LIGHT_Handler {
    Button_LIGHT_HandlerLayout21(GenericPanelNode node) {
        super(node);
    }

    @Override
    public boolean onClick(View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse) {
        return true;
    }
}
