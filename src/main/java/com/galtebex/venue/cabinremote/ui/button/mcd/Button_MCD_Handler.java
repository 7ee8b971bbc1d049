/*
 * Handles input for an MCD source button. Short clicks are routed either to media-node panels or
 * to main-source selection and view display, and long presses go to output selection.
 */
package com.galtebex.venue.cabinremote.ui.button.mcd;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_MCD_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

	private ImageView mBadge;
   
    protected Button_MCD_Handler(SourceNode node) {
        super(node);
    }

	@Override
	public boolean onStatusUpdate(StatusResponse msg) {
		// Every message, null or not, returns true.
		if (mNode != null && msg != null) {
			msg.getControlIdInt();
		}
		return true;
	}

	@Override
	public boolean onClick(View v) {
		if (!isLongPress()) {
			// A media node outside the standard role opens panels instead of selecting the source.
			// For example, isMediaNode true with isStdRole false takes this branch, and any other
			// combination selects the source and shows the view.
			if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
				launchPanelsForMediaNode(v);	// from super class
			} else {			
				selectMainSource(getNode());	// from super class
				((SourceShowView) getNode().getMessageSender()).showView(v, (SourceNode) mNode);
			}
		} else if (getNode().isActive()) {
			selectMainSource(getNode());			
		}
		return true;
	}

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView mBadge) {
        this.mBadge = mBadge;
    }

	@Override
	public boolean onLongClick() {	
		setLongPress(true);		
		// Returns the result of selectOutputs rather than always true.
		return selectOutputs();
	}

}
