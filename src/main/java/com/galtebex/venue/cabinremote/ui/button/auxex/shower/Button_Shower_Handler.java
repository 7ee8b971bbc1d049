package com.galtebex.venue.cabinremote.ui.button.auxex.shower;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_Handler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Provides a Shower button handler
 *
 */
public class Button_Shower_Handler extends Button_AUX_EX_Handler implements
        ButtonNodeHandler {

    /**
     * Create an Shower Button handler
     *
     * @param node the node this handler belongs to
     */
    public Button_Shower_Handler(AbstractNode node) {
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

        // The parent processes the status first. On/off handling and the unit suffix follow it, so
        // the suffix applies to whatever text the parent left.
        super.onStatusUpdate(statusResponse);
        handleOnOff(statusResponse);

        // append ft to status text value
        if (mStatusText != null
                && !mStatusText.getText().toString().contains("ft")) {
            mStatusText.setText(Localization.localize(mStatusText.getText()) + "ft");
        }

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
        if (statusResponse.getControlIdInt() == 1) {
            // Only the exact, case-sensitive strings "true" and "false" change the state. Any
            // other value leaves the active flag and background as they were.
            if (mNode != null && statusResponse.getValue().equals("true")) {
                mNode.setActive(true);
                WidgetHelper.updateBackground(mNode, true);
            }

            else if (mNode != null && statusResponse.getValue().equals("false")) {
                mNode.setActive(false);
                WidgetHelper.updateBackground(mNode, false);
            }
        }
        return true;
    }

    /**
     * sends the on/off control to the Cabin
     *
     * @return true if the control message was sent
     */
    protected boolean sendOnOff() {
        // Send the control message to Cabin
        if (mNode.isActive()) {
            // Sends the opposite of the current active flag. The flag changes only when the
            // matching status returns. mNode must be set here, since it is not checked.
            mCabinProxy.control(mNode.getWidgetInfo(), 1,
                    String.valueOf(false), ButtonStatus.PRESSED.getValue()); // Off
        } else {
            mCabinProxy.control(mNode.getWidgetInfo(), 1,
                    String.valueOf(true), ButtonStatus.PRESSED.getValue()); // On
        }
        return true;
    }
} // end class
