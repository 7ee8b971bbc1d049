/*
 * Handles layouts 17, 29 and 30 and replaces the base status logic. It reads controls 40, 41, 253
 * and 254 itself and never calls handleOnOff. A click opens the node's view through the message
 * sender. Controls 40 and 41 match the commands the base sendOnOff sends: 40 with "true" and 41
 * with "false".
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout17 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout17(final GenericPanelNode node)
    {
       super(node);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response)
    {
        switch (response.getControlIdInt())
        {
            // Control 41 can only deactivate and control 40 can only activate; any other value on
            // either control leaves the state alone.
            case 41:
                if (mNode != null && response.getValue().equals("false"))
                {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;

            case 40:
                if (mNode != null && response.getValue().equals("true"))
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                break;

            // Control 253 sets the state directly from "true" or "false" and ignores other values.
            case 253:

                if (mNode != null && response.getValue().equals("true"))
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                else if (mNode != null && response.getValue().equals("false"))
                {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;

            // Control 254 is the inverse of 253: "true" deactivates and "false" activates. This
            // differs from layout 15, where "false" cannot activate an inactive node.
            case 254:
                if (mNode != null && response.getValue().equals("true"))
                {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                else if (mNode != null && response.getValue().equals("false"))
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                break;

        }
        return true;
    }

    @Override
    public boolean onClick(final View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
