/*
 * Camera source handler in which a tap clears the long-press flag and selects the node as main
 * source, a long press sets the flag and selects outputs, and every status update returns true
 * without other effect.
 */
package com.galtebex.venue.cabinremote.ui.button.camera;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_CAMERA_Handler1 extends SourceButtonNodeHandler implements ButtonNodeHandler {

    protected Button_CAMERA_Handler1(SourceNode node) {
        super(node);
    }

    @Override
    public boolean onClick(View v) {
        setLongPress(false);
        selectMainSource(getNode());
        return true;
    }

    @Override
    public boolean onLongClick() {
        setLongPress(true);
        selectOutputs();
        return false;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse status) {
        return true;
    }
}
