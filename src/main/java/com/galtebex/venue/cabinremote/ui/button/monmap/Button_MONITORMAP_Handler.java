/*
 * Handles status and taps for the monitor map source button. A status update with control id 244
 * stores its value as the IP address on the Button_MONITORMAP node. A short tap then either opens
 * panels for a media node or selects the node as main source, rebuilds the map URL from the last
 * stored IP and shows the node through its message sender. The badge and icon image views are
 * handed in by Button_MONITORMAP_View.
 */
package com.galtebex.venue.cabinremote.ui.button.monmap;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_MONITORMAP_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {
	private ImageView mBadge, mIcon;

	protected Button_MONITORMAP_Handler(SourceNode node) {
		super(node);
	
	}

	@Override
	public boolean onStatusUpdate(StatusResponse statusResponse) {
	
		int controlId;

		// Both the node and the response must be present, otherwise the update is ignored.
		if (mNode != null && statusResponse != null) {
			controlId = statusResponse.getControlIdInt();
			if (controlId == 244) {
				// Status response carrying the monitor map IP address
				String ipAddress = statusResponse.getValue();
				((Button_MONITORMAP) mNode).setIpAddress(ipAddress);
			}
		}
	
		// The update is reported as handled in every case.
		return true;
	}
	
	@Override
	public boolean onClick(View view) {
		// The long-press flag is set by onLongClick; a tap that comes with it only reselects the
		// node, and only if the node is active.
		if (!isLongPress()) {
			if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
				launchPanelsForMediaNode(view);
			} else {
				// The URL is rebuilt before showView, so the view is shown with the IP from the
				// latest status update.
				selectMainSource(getNode());
				((Button_MONITORMAP) getNode()).buildMapURL();
				((SourceShowView) getNode().getMessageSender()).showView(view, (SourceNode)mNode);
			}
		}

		else {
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

	public ImageView getBadge() {
		return mBadge;
	}

	public void setBadge(ImageView badge) {
		mBadge = badge;
	}
	
	public ImageView getIcon() {
		return mIcon;
	}
	
	public void setIcon(ImageView icon) {
		mIcon = icon;
	}

}
