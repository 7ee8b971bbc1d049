/*
 * Applies the inherited status handling, then lets control id 41 switch the button off when its
 * value is exactly "false", without ever switching it on. Taps are consumed with no effect,
 * because onClick only returns true.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_LIGHT_HandlerLayout8 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout8(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
        super.onStatusUpdate(statusResponse);
        switch (statusResponse.getControlIdInt()) {
            case 41:
                // A 41 value other than "false" leaves the state that super.onStatusUpdate set.
                if (mNode != null && statusResponse.getValue().equals("false")) {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onClick(View view)
    {
        return true;
    }
}
