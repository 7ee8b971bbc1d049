package com.galtebex.venue.cabinremote.ui.button.auxex.heater;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_Handler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Provides a water heater button handler
 *
 */
public class Button_WaterHeaterHandler extends Button_AUX_EX_Handler implements ButtonNodeHandler {

    /**
     * Create an Water Heater Button handler
     *
     * @param node the node this handler belongs to
     */
    public Button_WaterHeaterHandler(AbstractNode node) {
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

        if (mNode != null) {
            // Control id 4 carries the heater status shown as text and badge. Control id 1 carries
            // on/off and is handled by handleOnOff below.
            int controlId = statusResponse.getControlIdInt();

            // Handling Water Heater Status
            if (controlId == 4) {

                // Look up the data map item for the status value to provide the status badge
                DataMapType.ItemList.Item item = getNode().getWidgetInfo().getControlInfo(controlId).getDataMapInfo()
                        .getItem(statusResponse.getValue());
                // Cleared before the lookup, so a status value with no data map item leaves no
                // stale badge name behind.
                badgeName = null;

                // Ensure there is an item (if not just leave the badge name set
                // to null)
                if (item != null) {
                    // Localize status value and place within the status text box
                    mStatusTextValue = Localization.localize(item.getValue());
                    setStatusText(mStatusTextValue);

                    // Set the icon based on the status bitmap image name
                    badgeName = item.getImg();
                    // The badge image is set only when the item names one and the badge view
                    // exists. Otherwise the previous image stays.
                    if ((badgeName != null) && (mBadge != null)) {
                        mResourceManager.setImageBitmap(mBadge, badgeName, ImageKind.BADGE, -1);
                    }
                }
            }
        }

        // Runs for every status, even when mNode is null; handleOnOff checks mNode itself.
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
            } else if (mNode != null && statusResponse.getValue().equals("false")) {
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
            // Sends the opposite of the current active flag. The flag itself changes only when the
            // matching status comes back through handleOnOff. mNode must be set here, since it is
            // not checked.
            mCabinProxy.control(mNode.getWidgetInfo(), 1,
                    String.valueOf(false), ButtonStatus.PRESSED.getValue()); // Off
        } else {
            mCabinProxy.control(mNode.getWidgetInfo(), 1,
                    String.valueOf(true), ButtonStatus.PRESSED.getValue()); // On
        }
        return true;
    }


} // end class Button_WaterHeaterHandler
