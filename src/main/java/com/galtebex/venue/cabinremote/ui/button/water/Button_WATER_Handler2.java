/*
 * Handles two data-mapped controls: control 3 drives the status text and badge, and control 317
 * drives the icon. Each value is looked up in that control's data map, and the resulting text or
 * image is applied to whichever views are attached. A click always opens the node's view, with no
 * check of the status. Each setter copies the previous view's drawable or text onto the
 * replacement view, so a rebuilt view shows the last state without waiting for a new update.
 */
package com.galtebex.venue.cabinremote.ui.button.water;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * This handler handles status changes to a statusText, icon, badge, and so on.
 */
public class Button_WATER_Handler2 extends AbstractButtonNodeHandler implements ButtonNodeHandler {
	
	protected Button_WATER_Handler2(AbstractNode button) {
		super(button);
	    }
	
	private void handleDataMap(StatusResponse response) {
        if (mNode != null) {
            int responseId = response.getControlIdInt();
            String imgUrl = null;
            DataMapType.ItemList.Item dataMapItem;
            String text = null;
            switch (responseId) {
            
            case 3: // status text and badge
            	// If no data map item matches the value, the text stays as it is, imgUrl stays
            	// null, and the badge is still set with a null URL.
            	dataMapItem = getNode().getWidgetInfo().getControlInfo(responseId).getDataMapInfo().getItem(response.getValue());
            	if (dataMapItem != null) {
		            if (mStatusText != null) {
		            	// The image URL is read only when a status text view is attached. Without
		            	// one, the badge below receives a null URL.
		            	imgUrl = dataMapItem.getImg();
		            	text = dataMapItem.getValue();
                    	mStatusText.setText(Localization.localize(text));
                    } 
            	}
                if (mBadge != null) {
                    mResourceManager.setImageBitmap(mBadge, imgUrl, ImageKind.BADGE, -1);
                } 
            	break;
            // The icon uses ImageKind.BUTTON and the three-argument setImageBitmap, unlike the
            // badge. With no matching item, the icon is left unchanged.
            case 317: // icon
            	dataMapItem = getNode().getWidgetInfo().getControlInfo(responseId).getDataMapInfo().getItem(response.getValue());
            	if (dataMapItem != null) {
                    imgUrl = dataMapItem.getImg();
                	
	                if (mIcon != null) {
	                    mResourceManager.setImageBitmap(mIcon, imgUrl, ImageKind.BUTTON);
	                }
            	}
                
                break;
            }
            
       }
	}
	
	@Override
    public boolean onStatusUpdate(StatusResponse response) {
		// Every response goes through handleDataMap, and ids other than 3 and 317 change nothing.
		handleDataMap(response);
		
		return true;
    }
    
    @Override
    public boolean onClick(View view) {
        getNode().getMessageSender().showView(view,(GenericPanelNode)mNode);
        return true;
    }
    
    /**
     * Provides this type of node.
     * @return this type of node
     */
    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    /** badge and textview used to display the corresponding current status */
    protected ImageView mBadge;
    protected TextView mStatusText;
    protected ImageView mIcon;

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView badge) {
        if (mBadge != null) {
            // When an earlier badge exists, the new badge must be non-null so it can take over the
            // old drawable.
            badge.setImageDrawable(mBadge.getDrawable());
        }
        mBadge = badge;
    }

    public TextView getInfoText() {
        return mStatusText;
    }
    
    public void setInfoText(TextView statusText) {
        if (mStatusText != null) {
            // The old text is localized again when it is copied onto the new view.
            statusText.setText(Localization.localize(mStatusText.getText()));
        }
        mStatusText = statusText;
        if(mStatusText != null) {
        	// Selecting the text view lets a marquee-ellipsized TextView scroll its text.
        	mStatusText.setSelected(true);
        }
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public void setIcon(ImageView icon) {
        if (mIcon != null) {
            icon.setImageDrawable(mIcon.getDrawable());
        }
        mIcon = icon;
    }
}
