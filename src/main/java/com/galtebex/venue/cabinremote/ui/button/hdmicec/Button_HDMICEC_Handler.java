/*
 * Handles input for the HDMI-CEC source button and registers itself with the EventBus when
 * constructed. A tap opens media panels, or selects the node as main source and shows it. A long
 * press marks the press and selects outputs.
 */
package com.galtebex.venue.cabinremote.ui.button.hdmicec;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_HDMICEC_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {
    public Button_HDMICEC_Handler(SourceNode node) {
        super(node);
        EventBus.register(this);
    }

    @Override
    public boolean onClick(View v) {
        if (!isLongPress()) {
            // Panels open only on a media node without the standard role. In every other case the
            // node becomes the main source, and its message sender, which must be a
            // SourceShowView, shows it at the tapped view.
            if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                launchPanelsForMediaNode(v);
            } else {
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(v, (SourceNode) mNode);
            }
        } else {
            // After a long press, a click selects the main source only for an active node.
            if (getNode().isActive()) {
                selectMainSource(getNode());
            }
        }
        return true;
    }

    @Override
    public boolean onLongClick() {
        setLongPress(true);
        return selectOutputs();
    }

    @Override
    public boolean onStatusUpdate(StatusResponse status) {
        // Unlike the map handlers, this returns false for every status update.
        return false;
    }
}
