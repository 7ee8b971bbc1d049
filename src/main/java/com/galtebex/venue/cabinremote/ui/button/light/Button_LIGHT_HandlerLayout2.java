/*
 * Drives a light button from status messages. The on/off step is replaced here: control ids 40 and
 * 41 read a true/false flag, and id 97 reads a state word. The cabin step stays inherited, and a
 * tap opens the node's view.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout2 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout2(GenericPanelNode node)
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

    @Override
    protected boolean handleOnOff(StatusResponse response)
    {

        // Control ids not listed here pass through the switch untouched, so the node keeps its
        // last state.
        switch (response.getControlIdInt()) {
            case 40:
            case 41:
                // Only the exact lowercase string "true" turns the button on; any other value,
                // such as "True" or "1", turns it off.
                if (mNode != null && response.getValue().equals("true")) {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                } else {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;
            case 97:
                // These words count as off, and a mixed state is shown as off; any other value,
                // such as "ON", marks the button active.
                if (mNode != null && (response.getValue().equals("OFF") || response.getValue().equals("Off") || response.getValue().equals("MIXED") || response.getValue().equals("Mixed") || response.getValue().equals(""))) {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                } else {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                break;
        }
        return true;
    }
}
