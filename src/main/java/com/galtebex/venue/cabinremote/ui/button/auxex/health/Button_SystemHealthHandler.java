/*
 * Handles the System Health button. After the base status handling it hides the info text on every
 * update, and clicks do nothing.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.health;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_Handler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;

public class Button_SystemHealthHandler extends Button_AUX_EX_Handler implements ButtonNodeHandler {

    public Button_SystemHealthHandler(final AbstractNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse resp) {

        super.onStatusUpdate(resp);

        // Runs after super, so the info text ends up hidden whatever the base handling did with
        // it.
        if (getInfoText() != null) {
            getInfoText().setVisibility(View.GONE);
        }


        return true;
    }

    @Override
    public boolean onClick(final View view) {

        // Returns false and sends no control command.
        return false;
    }

}
