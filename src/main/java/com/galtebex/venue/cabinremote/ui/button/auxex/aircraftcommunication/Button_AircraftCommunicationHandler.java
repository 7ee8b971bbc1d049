/*
 * Handles the Aircraft Communication button without calling the base status handling. It maps
 * control 3 to alarm text, control 4 to a badge image and control 7 to information text, then
 * passes every response to the on/off step for control 1. When a response's instance key matches
 * GSM, no badge is drawn and no information text is set. A click sends control 1 the opposite of
 * the node's active flag.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.aircraftcommunication;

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

public class Button_AircraftCommunicationHandler extends Button_AUX_EX_Handler implements ButtonNodeHandler {

    /**
     * Compared case-insensitively against each response's widget instance key for controls 4 and
     * 7.
     */
    private String GSM = "36.11";

    public Button_AircraftCommunicationHandler(final AbstractNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse resp) {


        // With no node, controls 3, 4 and 7 are skipped, but handleOnOff still runs and makes its
        // own null check.
        if (mNode != null) {
            int controlId = resp.getControlIdInt();

            switch (controlId) {

                case 3: // Alarmtext

                    mStatusTextValue = Localization.localize(resp.getValue());
                    this.setStatusText(mStatusTextValue);
                    break;

                case 4: // Badge

                    // The response value is a key into control 4's data map; a value that is not
                    // in the map gives null and no badge.
                    DataMapType.ItemList.Item item = getNode().getWidgetInfo()
                                                               .getControlInfo(controlId).getDataMapInfo().getItem(resp.getValue());

                    // Cleared first, so a response with no matching item, or one from the GSM
                    // instance, leaves badgeName null. Example: key "36.11" with a known value
                    // still ends with badgeName null, and the badge image is not redrawn.
                    badgeName = null;

                    if (item != null &&
                        ! resp.getWidgetInstanceKey().equalsIgnoreCase(GSM)) {

                        badgeName = item.getImg();

                        if (mBadge != null && badgeName != null) {

                            mResourceManager.setImageBitmap(mBadge, badgeName, ImageKind.BADGE, -1);
                        }
                    }
                    break;

                case 7: // InformationText

                    item = getNode().getWidgetInfo()
                                    .getControlInfo(controlId).getDataMapInfo().getItem(resp.getValue());

                    if (item != null ) {

                        // badgeName is set here whatever the instance key, but control 7 draws no
                        // image.
                        badgeName = item.getImg();

                        if (!resp.getWidgetInstanceKey().equalsIgnoreCase(GSM)) {

                            // The status text shows the mapped item's value, localized, rather
                            // than the raw response value used for control 3.
                            mStatusTextValue = Localization.localize(item.getValue());
                            this.setStatusText(mStatusTextValue);
                        }
                    }

                    break;

            }
        }

        this.handleOnOff(resp);

        return true;
    }

    @Override
    public boolean onClick(final View view) {

        this.sendOnOff();

        return true;
    }

    private boolean handleOnOff(final StatusResponse resp) {

        int controlId = resp.getControlIdInt();

        switch (controlId) {

            case 1: // ON/ OFF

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

    private boolean sendOnOff() {

        if (mNode.isActive()) {
            mCabinProxy.control(mNode.getWidgetInfo(), 1, String.valueOf(false), ButtonStatus.PRESSED.getValue());
        }
        else {
            mCabinProxy.control(mNode.getWidgetInfo(), 1, String.valueOf(true), ButtonStatus.PRESSED.getValue());
        }

        return true;
    }
}
