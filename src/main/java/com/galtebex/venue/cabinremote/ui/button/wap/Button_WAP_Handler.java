/*
 * Reacts to status updates for control 1 of a WAP node and to clicks on its view. A status update
 * looks the received value up in the control's data map to get a status string and a badge image.
 * It marks the node active when the value is "true", stores the status string on the node, and
 * loads the badge if a badge view was attached through setBadge. A click reads that stored status:
 * "available" opens the node's view, "unavailable" sends "true" for control 1 through the message
 * sender, and anything else does nothing.
 */
package com.galtebex.venue.cabinremote.ui.button.wap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

/**
 * This handler handles status changes to a WAP button's status. It updates the active state,
 * the background, the node status and the badge image.
 */
public class Button_WAP_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {
    
	protected Button_WAP_Handler(GenericPanelNode button) {
		super(button);
	    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        // The node and the response must both be present. Otherwise nothing changes, but the
        // update is still reported as handled.
        if (mNode != null && response != null) {
            int responseId = response.getControlIdInt();
            switch (responseId) {
            case 1:
            	// Both lookups use the raw response value as the key into control 1's data map:
            	// one gives the display value, the other gives the badge image URL.
            	String value = mNode.getWidgetInfo().getControlInfo(responseId).getDataMapInfo().getItemValue(response.getValue());
            	String imgUrl = mNode.getWidgetInfo().getControlInfo(responseId).getDataMapInfo().getItemImg(response.getValue());
            	
            	// Only "true" in any letter case sets the node active. Any other value, including
            	// "false" or an empty string, clears it.
            	if (response.getValue().equalsIgnoreCase("true")) {
	               	mNode.setActive(true);
	            	WidgetHelper.updateBackground(mNode,true);
            	} else {
	               	mNode.setActive(false);
	            	WidgetHelper.updateBackground(mNode, false);
            	}
               	// The stored status is what onClick later compares with "available" and
               	// "unavailable".
               	getNode().setStatus(value);
                // Until the view has attached a badge, the image URL is dropped.
                if (mBadge != null) {
                    mResourceManager.setImageBitmap(mBadge, imgUrl, ImageKind.BADGE, -1);
                } 
            }
       }
        // Control ids other than 1 fall through the switch untouched but still count as handled.
        return true;
    }
    
    @Override
    public boolean onClick(View view) {
    	// If no status has been stored yet, the click is ignored.
    	if(getNode().getStatus() != null) {
    		if(getNode().getStatus().equalsIgnoreCase("available")) {
    			getNode().getMessageSender().showView(view,(GenericPanelNode)mNode);
    		} else if(getNode().getStatus().equalsIgnoreCase("unavailable")) {
    			getNode().getMessageSender().onReceive(getNode().getWidgetInfo(), 1, "true", ButtonStatus.NONE);
    		}
    	}
        return true;
    }
    
    /**
     * Provides this type of node.
     * @return this type of node
     */
    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    private ImageView mBadge;

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView badge) {
        mBadge = badge;
    }
    
    /**
     * The status text view is accepted but not kept, so this button shows its status only through
     * the badge and the node's status.
     */
    public void setStatusText(TextView status) {
    }
    
    private ImageView mIcon;
    
	public ImageView getIcon() {
		return mIcon;
	}

	public void setIcon(ImageView mIcon) {
		this.mIcon = mIcon;
	}
}
