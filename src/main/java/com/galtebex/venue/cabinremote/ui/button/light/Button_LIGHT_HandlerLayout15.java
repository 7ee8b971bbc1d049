/*
 * Handles layout 15 and replaces the base status logic entirely. Only controls 253 and 254 are
 * read, so responses for controls 40 and 97 leave the node unchanged. A click opens the node's
 * view through the message sender.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout15 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout15(final GenericPanelNode node)
    {
       super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response)
    {
        switch( response.getControlIdInt() )
        {
            // Control 254 is inverted. "true" deactivates, while "false" only re-applies the
            // active state to a node that is already active and never activates an inactive one.
            case 254 :
            if (mNode != null && response.getValue().equals("true"))
            {
                mNode.setActive(false);
                WidgetHelper.updateBackground(mNode, false);
            }
            else if (mNode != null && response.getValue().equals("false"))
            {
                if (mNode.isActive())
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
            }
            break;

            // Control 253 maps "true" and "false" directly; any other value keeps the current
            // state.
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
