/*
 * Handles taps and status for an AVOD source node. Status updates are accepted, but no control id
 * changes anything. A short tap either launches media panels or selects the node as main source
 * and opens its panel. A tap after a long press only reselects an active node, and a long press
 * sets the long-press flag and starts output selection.
 */
package com.galtebex.venue.cabinremote.ui.button.avod;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_AVOD_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {
    protected Button_AVOD_Handler(final SourceNode sourceNode) {
        super(sourceNode);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response) {

        // A missing node or response returns true, the same as the normal path, so callers see
        // every update as handled.
        if ((mNode == null) || (response == null))
            return true;

        final int control = response.getControlIdInt();
        switch (control) {
            default:
        }
        return true;
    }

    @Override
    public boolean onClick(View view) {
        // The flag set in onLongClick decides which branch a click takes.
        if (!isLongPress()) {
            // Media-node mode without the standard role opens panels rather than changing the main
            // source.
            if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                launchPanelsForMediaNode(view);
            } else {
                // if panel is to be shown, select the node as main source and show panel
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(view, (SourceNode) mNode);
            }
        } else {
            // After a long press only an already active node is reselected as main source; an
            // inactive one is left alone.
            if (getNode().isActive()) {
                // long press active source selected the node as main source
                selectMainSource(getNode());
            }
        }
        // This returns true, whereas Button_AUX_Handler returns false from onClick.
        return true;
    }

    @Override
    protected SourceNode getNode() {
        // The narrowing cast holds because the constructor only accepts a SourceNode.
        return (SourceNode) mNode;
    }

    @Override
    public boolean onLongClick() {
        setLongPress(true);
        // The result of selectOutputs is dropped and false is returned, whereas Button_AUX_Handler
        // returns that result.
        selectOutputs();
        return false;
    }
}
