/*
 * Handles taps on a camera output node by showing a popover for it, and returns true for every
 * status update.
 */
package com.galtebex.venue.cabinremote.ui.button.camera;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.widget.PopoverViewOnClickOfOutputNode;

public class Button_CAMERA_OUTPUTNODE_TYPE_Handler extends OutputButtonNodeHandler implements
        ButtonNodeHandler {

    protected Button_CAMERA_OUTPUTNODE_TYPE_Handler(EntertainmentNode node) {
        super(node);

    }

    @Override
    public boolean onStatusUpdate(StatusResponse status) {
        if (mNode != null && status != null && status.getControlIdInt() != 0) {

        }

        return true;
    }

    @Override
    public boolean onClick(View v) {

        ((PopoverViewOnClickOfOutputNode) getNode()
                .getMessageSender()).showView(v, getNode());
        return true;
    }
}
