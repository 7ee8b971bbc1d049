/*
 * Applies the inherited status handling, then lets control id 41 switch the button off when its
 * value is exactly "false"; any other 41 value leaves the inherited result in place. A tap calls
 * the inherited sendOnOff instead of opening a view, and both callbacks return true.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout6 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout6(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
        super.onStatusUpdate(statusResponse);
        switch (statusResponse.getControlIdInt()) {
            case 41:
                if (mNode != null && statusResponse.getValue().equals("false")) {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode,false);
                }
        }
        return true;
    }

    @Override
    public boolean onClick(View view)
    {
        sendOnOff();
        return true;
    }
}
