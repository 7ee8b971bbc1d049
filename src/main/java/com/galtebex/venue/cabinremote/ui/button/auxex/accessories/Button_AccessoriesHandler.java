/*
 * Handles the Accessories button's state. A status response for control 1 sets the node's active
 * flag and its background. A click asks the cabin proxy to switch control 1 to the opposite of the
 * current flag. Sending does not change the flag; it follows the next status response for control
 * 1.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.accessories;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_Handler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public class Button_AccessoriesHandler extends Button_AUX_EX_Handler implements ButtonNodeHandler {

    public Button_AccessoriesHandler(final AbstractNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse resp) {

        // The base handling runs first, and the on/off step below then runs for every response,
        // whatever its control id.
        super.onStatusUpdate(resp);

        handleOnOff(resp);

        return true;
    }

    @Override
    public boolean onClick(final View view) {

        sendOnOff();

        return true;
    }

    protected boolean handleOnOff(final StatusResponse resp) {

        int controlId = resp.getControlIdInt();


        switch (controlId) {

            case 1: // ON/ OFF

                // Values are compared exactly, so "TRUE" or any other string leaves both the
                // active flag and the background unchanged.
                if (mNode != null && resp.getValue().equals("true")) {

                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                } else if (mNode != null && resp.getValue().equals("false")) {

                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;
        }

        return true;
    }

    protected boolean sendOnOff() {

        // Example: with the node active, "false" is sent for control 1 together with the PRESSED
        // status value.
        if (mNode.isActive()) {
            mCabinProxy.control(mNode.getWidgetInfo(), 1, String.valueOf(false), ButtonStatus.PRESSED.getValue());
        }
        else {
            mCabinProxy.control(mNode.getWidgetInfo(), 1, String.valueOf(true), ButtonStatus.PRESSED.getValue());
        }

        return true;
    }

}
