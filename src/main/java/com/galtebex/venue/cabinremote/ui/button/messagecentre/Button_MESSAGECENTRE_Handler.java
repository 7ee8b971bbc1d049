/*
 * Tracks a message-centre button's availability from status messages and opens its panel on click
 * only while the last reported status is unavailable. Status updates store the value on the node
 * and set the badge image, and clicks read that stored value back.
 */
package com.galtebex.venue.cabinremote.ui.button.messagecentre;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_MESSAGECENTRE_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {
	
	/**
	 * Compared ignoring case, so "TRUE" and "False" also match.
	 */
	private static String AVAILABLE = "true";
	private static String UNAVAILABLE = "false";
	 
    private ImageView mBadge;
    private ImageView mIcon;
    
    Button_MESSAGECENTRE_Handler(GenericPanelNode node) {
        super(node);
    }

	@Override
	public boolean onStatusUpdate(StatusResponse msg) {
		if (mNode != null && msg != null) {
			// Only control id 3 is handled; other ids leave status and badge unchanged. For
			// example, value "true" picks sts_available, "FALSE" picks sts_unavailable, and "busy"
			// picks sts_orange.
			if (msg.getControlIdInt() == 3) {
				String icon = msg.getValue().equalsIgnoreCase(AVAILABLE) ? "sts_available" : msg.getValue().equalsIgnoreCase(UNAVAILABLE) ? "sts_unavailable" : "sts_orange";
				getNode().setStatus(msg.getValue());
				// The status is stored even while no badge has been attached by the view.
				if (mBadge != null)
					mResourceManager.setImageBitmap(mBadge, icon, ImageKind.BADGE);
			}
		}
		return true;
	}

	/**
	 * Before any status update the node status is null, and clicks do nothing.
	 */
	@Override
	public boolean onClick(View v) {
		// delegate message to interested widget
		if (getNode().getStatus() != null && getNode().getStatus().equalsIgnoreCase(UNAVAILABLE))
			getNode().getMessageSender().showView(v, (GenericPanelNode) mNode);					
		return true;
	}
	
	protected GenericPanelNode getNode() {
		return (GenericPanelNode)mNode;
	}

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView mBadge) {
        this.mBadge = mBadge;
    }

	public ImageView getIcon() {
		return mIcon;
	}

	public void setIcon(ImageView mIcon) {
		this.mIcon = mIcon;
	}

}
