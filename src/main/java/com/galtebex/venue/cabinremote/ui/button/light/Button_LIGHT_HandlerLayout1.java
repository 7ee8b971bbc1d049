/*
 * Handles status and clicks for layouts 23 and 47. Each status response goes first through the
 * base handleOnOff for controls 40 and 97, then through this class's own handleCabinOnOff for
 * controls 253 and 254. A click opens the node's view through the message sender.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout1 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout1(final GenericPanelNode node)
    {
       super(node);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response)
    {
        handleOnOff(response);
        // Dispatches to the override below, so the base class's 253 and 97 cabin logic never runs
        // for these layouts.
        handleCabinOnOff(response);
        return true;
    }

    @Override
    protected boolean handleCabinOnOff(final StatusResponse response)
    {

        switch (response.getControlIdInt())
        {
            // Control 254 works inverted. "true" deactivates, while "false" only re-applies the
            // active state when the node is already active, so it never activates an inactive
            // node.
            case 254:
                if (mNode != null)
                {
                    if (response.getValue().equals("false"))
                    {
                        if (mNode.isActive())
                        {
                            mNode.setActive(true);
                            WidgetHelper.updateBackground(mNode, true);
                        }
                    }
                    else if (response.getValue().equals("true"))
                    {
                        mNode.setActive(false);
                        WidgetHelper.updateBackground(mNode, false);
                    }
                }

                break;

            // For control 253, "false" deactivates and "true" activates only a node not yet
            // active, so a repeated "true" leaves the background untouched.
            case 253:
                if (mNode != null)
                {
                    if (response.getValue().equals("false"))
                    {
                        mNode.setActive(false);
                        WidgetHelper.updateBackground(mNode, false);
                    }
                    else if (response.getValue().equals("true"))
                    {
                        if (!mNode.isActive())
                        {
                            mNode.setActive(true);
                            WidgetHelper.updateBackground(mNode, true);
                        }
                    }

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
