/*
 * Handles a temperature button whose status only switches it on or off. A status for control 40
 * with the value "true" sets the node active and highlights its background, and any other value
 * clears both. Clicks open the node's view through its message sender.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_TEMPERATURE_Handler7 extends AbstractButtonNodeHandler implements ButtonNodeHandler {

    protected Button_TEMPERATURE_Handler7(GenericPanelNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        return handleOnOff(response);
    }

    protected boolean handleOnOff(StatusResponse response) {
        int controlID = response.getControlIdInt();
        if(controlID == 40) {
            // The comparison is case-sensitive, so "TRUE" or any other value takes the else branch
            // and deactivates the node.
            if(mNode != null && response.getValue().equals("true")) {
                mNode.setActive(true);
                WidgetHelper.updateBackground(mNode, true);
            } else {
                mNode.setActive(false);
                WidgetHelper.updateBackground(mNode, false);
            }
        }
        // Every status returns true, including ones for other controls, which change nothing.
        return true;
    }

    @Override
    public boolean onClick(View v) {
        getNode().getMessageSender().showView(v, (GenericPanelNode) mNode);
        return true;
    }

    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

}
