/*
 * Passes each status message to the inherited handler unchanged and returns true. Taps are
 * consumed with no effect: onClick reports them as handled without sending or opening anything.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_LIGHT_HandlerLayout28 extends Button_LIGHT_Handler {
    Button_LIGHT_HandlerLayout28(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse) {
        super.onStatusUpdate(statusResponse);
        return true;
    }

    @Override
    public boolean onClick(View view) {
        return true;
    }
}
