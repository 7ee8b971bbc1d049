/*
 * Handles taps on an XM source button and keeps the image view of its badge. A short press either
 * opens panels for a media node or selects the node as main source and shows its source view. A
 * long press is recorded through onLongClick, which selects outputs, and a later onClick with the
 * flag set only reselects an active node. The badge is set by Button_XM_View when it builds its
 * layout.
 */
package com.galtebex.venue.cabinremote.ui.button.xm;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

/**
 * This class handles the Button_XM click <br />
 * and receives status responses.
 * 
 * 
 */
public class Button_XM_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

    private ImageView mBadge;

    /**
     * Constructor of the class.
     * 
     * @param node
     */
    protected Button_XM_Handler(SourceNode node) {
        super(node);

    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        // Both null cases and the normal path return true, so every status response counts as
        // consumed.
        if (mNode == null || response == null) {
            return true;
        }

        response.getControlIdInt();

        return true;
    }

    @Override
    public boolean onClick(View v) {

        // The long-press flag is set in onLongClick; when it is set, this click follows a long
        // press and takes the else branch.
        if (!isLongPress()) {
            // Both static flags on CabinDesk must match: a media node in a role other than
            // standard goes to the owner's panels instead of the source view.
            if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                // Requires its owner's Panel will be shown
                launchPanelsForMediaNode(v);
            } else {
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(v, (SourceNode) mNode);
            }
        } else {
            if (getNode().isActive()) {
                selectMainSource(getNode());
            }
        }

        return true;
    }

    @Override
    public boolean onLongClick() {

        // Setting the flag first is what sends a following onClick into its long-press branch.
        setLongPress(true);

        return selectOutputs();

    }

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView badge) {
        this.mBadge = badge;
    }

}
