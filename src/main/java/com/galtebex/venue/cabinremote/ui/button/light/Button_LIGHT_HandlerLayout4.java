/*
 * Runs the inherited status handling first, then lets control id 41 set the button's state. A 41
 * message therefore overrides whatever the inherited step set. A tap opens the node's view.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout4 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout4(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
        super.onStatusUpdate(statusResponse);
        switch (statusResponse.getControlIdInt()) {
            case 41:
                // Only the exact string "false" switches the button off; any other 41 value,
                // including an empty string, switches it on.
                if (mNode != null && statusResponse.getValue().equals("false")) {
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

    @Override
    public boolean onClick(View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
