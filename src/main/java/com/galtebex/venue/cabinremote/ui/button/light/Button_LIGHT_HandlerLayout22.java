/*
 * Sets a light button's state straight from two control ids, with no inherited status step
 * involved. Id 253 follows a "true"/"false" value, and id 254 switches the button off when it is
 * true. A tap opens the node's view.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout22 extends Button_LIGHT_Handler {
    Button_LIGHT_HandlerLayout22(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
        switch (statusResponse.getControlIdInt()) {
            case 253:
                // Values other than exactly "true" or "false" leave the node as it is.
                if (mNode != null && statusResponse.getValue().equals("true")) {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                } else if (mNode != null && statusResponse.getValue().equals("false")) {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;
            case 254:
                if (mNode != null && statusResponse.getValue().equals("true")) {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                } else if (mNode != null && statusResponse.getValue().equals("false")) {
                    // When 254 turns false the button is not switched back on; only a node that is
                    // still active has its background redrawn as active.
                    if (mNode.isActive()) {
                        mNode.setActive(true);
                        WidgetHelper.updateBackground(mNode,true);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onClick(View view) {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
