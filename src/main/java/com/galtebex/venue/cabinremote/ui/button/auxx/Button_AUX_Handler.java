package com.galtebex.venue.cabinremote.ui.button.auxx;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

/**
 * Click and status handler for AUX source nodes.
 */
public class Button_AUX_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {
    protected Button_AUX_Handler(final SourceNode sourceNode) {
        super(sourceNode);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response) {

        // With no node or no response, the update is reported as handled and nothing changes.
        if ((mNode == null) || (response == null)) {
            return true;
        }

        final int control = response.getControlIdInt();
        // No control id is acted on, so every status response leaves the node unchanged.
        switch (control) {
            default:
        }
        return true;
    }

    @Override
    public boolean onClick(View view) {
        // After a long press, a click only re-selects the main source, and only if the node is
        // active.
        if (!isLongPress()) {
            // A media node outside the standard role opens its panels instead of switching the
            // main source.
            if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                launchPanelsForMediaNode(view);
            } else {
                // if panel is to be shown, select the node as main source and show panel
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(view, (SourceNode) mNode);
            }
        } else {
            if (getNode().isActive()) {
                // long press active source selected the node as main source
                selectMainSource(getNode());
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public boolean onLongClick() {
        // Called when the user takes a long press action on the node.
        setLongPress(true);
        // Sets the long-press flag so that the next onClick takes the long-press branch. Returns
        // whatever selectOutputs returns.
        return selectOutputs();
    }
}
