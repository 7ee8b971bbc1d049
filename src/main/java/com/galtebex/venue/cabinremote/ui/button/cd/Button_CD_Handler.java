/*
 * Handles input and status for the CD source node. A short press either opens the media-node
 * panels or selects this source as main and asks the node's message sender to show its view. A
 * long press sets the long-press flag and selects outputs. Status updates change no state.
 */
package com.galtebex.venue.cabinremote.ui.button.cd;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_CD_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

    protected Button_CD_Handler(SourceNode node) {
        super(node);
    }

    /**
     * Returns true for every update, including a null response or a null node.
     */
    @Override
    public boolean onStatusUpdate(StatusResponse response ) {
        if (mNode != null && response != null) {
            response.getControlIdInt();
        }
        return true;
    }

    @Override
    public boolean onClick(View view ) {
        // short press: media nodes open their panels, otherwise select and show this source;
        // after a long press only an active source is selected again
        if(!isLongPress() ){
            // Both flags are static on CabinDesk, so this choice depends on global desk state and
            // not on this node.
            if(CabinDesk.isMediaNode && !CabinDesk.isStdRole){
                launchPanelsForMediaNode(view);
            }else {
                // The message sender is cast to SourceShowView, so it must implement that type or
                // this line throws ClassCastException.
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(view, (SourceNode) mNode);
            }
        } else if ( getNode().isActive()){
            selectMainSource(getNode());
        }
        // Returns false for every click, whichever branch ran.
        return false;
    }

    @Override
    public boolean onLongClick() {
        // The flag is set before outputs are selected, so a click that follows takes the
        // long-press branch in onClick. Nothing here clears the flag.
        setLongPress(true);
        return selectOutputs();
    }

}
