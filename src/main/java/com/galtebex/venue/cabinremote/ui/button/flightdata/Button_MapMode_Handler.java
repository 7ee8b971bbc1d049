/*
 * Opens a map-mode panel at the spot of the tapped button. It reads the button's screen position,
 * moves the node's view there, and asks the message-sender fragment to show it. setMessageSender
 * must be called before any click.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragmentBase;

public class Button_MapMode_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {
    /**
     * Must be a MapNodePanelFragmentBase by the time onClick runs, because it is cast to that type
     * there.
     */
    protected Fragment mMessageSender;

    protected Button_MapMode_Handler(AbstractNode node) {
        super(node);
    }

    /**
     * The node given to the constructor must be a GenericPanelNode, or this cast throws.
     */
    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    public void setMessageSender(Fragment messageSender) {
        mMessageSender = messageSender;
    }

    @Override
    public boolean onClick(View view) {
        // Filled with screen coordinates. A button at screen position (120, 340) places the node
        // view at x 120, y 340.
        int[] location = new int[]{0, 0};

        view.getLocationOnScreen(location);
        getNode().getNodeView().setX(location[0]);
        getNode().getNodeView().setY(location[1]);

        ((MapNodePanelFragmentBase) mMessageSender).showView(getNode().getNodeView(), (GenericPanelNode) mNode);
        return true;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse status) {
        return true;
    }
}
