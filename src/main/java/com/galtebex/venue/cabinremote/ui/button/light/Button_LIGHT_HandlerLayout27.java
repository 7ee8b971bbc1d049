/*
 * Updates a light button only through the cabin on/off step, which is overridden here to react to
 * control id 253 alone; the plain on/off step is not run. A tap opens the node's view.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout27 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout27(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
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
    protected boolean handleCabinOnOff(StatusResponse response)
    {
        // Every id other than 253 is ignored. The button's state changes only when a 253 message
        // arrives whose value is exactly "true" or "false"; any other value leaves it as it was.
        switch (response.getControlIdInt()) {
            case 253:
                if (mNode != null && response.getValue().equals("true")) {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                } else if (mNode != null && response.getValue().equals("false")) {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;
        }
        return true;
    }
}
