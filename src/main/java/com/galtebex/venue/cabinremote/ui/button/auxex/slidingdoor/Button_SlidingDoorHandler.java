package com.galtebex.venue.cabinremote.ui.button.auxex.slidingdoor;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_Handler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

/**
 * Provides a Sliding Door button handler. Every click sends the on control
 * (value true) to the Cabin; the on/off status does not change the button state.
 */
public class Button_SlidingDoorHandler extends Button_AUX_EX_Handler implements ButtonNodeHandler {
    /**
     * Create a SlidingDoorButton handler
     *
     * @param node the node this handler belongs to
     */
    public Button_SlidingDoorHandler(AbstractNode node) {
      super(node);
    }

    /**
     * handle the on status received event
     *
     * @param statusResponse the status response message received
     * @return true if the event is handled
     */
    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse) {
        // The parent's status processing still runs. Only the on/off control leaves the button
        // state untouched.
        super.onStatusUpdate(statusResponse);
        handleOnOff(statusResponse);
        return true;
    }

    /**
     * handle the button on/off clicked event
     *
     * @param view the View that was clicked
     * @return true if the click is handled
     */
    @Override
    public boolean onClick(View view) {
        // Each click sends value true on control 1 with ButtonStatus.NONE, whatever the node's
        // state. No off command is sent from here.
        sendOnOff();
        return true;
    }

    /**
     * handle the on off status
     *
     * @param statusResponse the status response message
     * @return true if the on off status was handled
     */
    protected boolean handleOnOff(StatusResponse statusResponse) {
        // Control id 1 is recognized but changes nothing, so on/off status never makes this button
        // show as active.
        if (statusResponse.getControlIdInt() == 1) {
            // Do nothing for Sliding Door control
        }
        return true;
    }

    /**
     * sends the on control to the Cabin
     *
     * @return true if the on control message was sent
     */
    protected boolean sendOnOff() {
        // Send the control message to Cabin
        mCabinProxy.control(mNode.getWidgetInfo(), 1, String.valueOf(true), ButtonStatus.NONE.getValue()); // Send
        // on
        // control
        return true;
    }
} // end class Button_SlidingDoorHandler
