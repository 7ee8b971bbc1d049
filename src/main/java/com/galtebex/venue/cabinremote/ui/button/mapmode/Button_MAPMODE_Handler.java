/*
 * Handles input for a map-mode source button. A short click selects the node as main source and
 * asks its message sender to show a view, while a long press sets a flag and selects outputs.
 */
package com.galtebex.venue.cabinremote.ui.button.mapmode;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_MAPMODE_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

	private ImageView mBadge;
   
    protected Button_MAPMODE_Handler(SourceNode node) {
        super(node);
    }
    
    @Override
	public boolean onClick(View v) {
		// With the long-press flag set, the node is only reselected, and only if it is already
		// active; no view is shown.
		if (!isLongPress()) {
			selectMainSource(getNode());
			((SourceShowView) getNode().getMessageSender()).showView(v, (SourceNode) mNode);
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
		selectOutputs();
		return true;
	}
	
	/**
	 * Ignores every status message and reports it as handled.
	 */
	@Override
	public boolean onStatusUpdate(StatusResponse msg) {		
		return true;
	}

}
