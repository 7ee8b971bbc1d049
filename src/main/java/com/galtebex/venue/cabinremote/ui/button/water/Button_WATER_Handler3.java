/*
 * Shows status in a single text view fed by two sources. Control 3 gives a data-mapped status and
 * badge. Controls 4 and 5 give the minutes and seconds of a remaining time. min and sec keep the
 * last value received for each, so an update to one re-renders the text with the other's last
 * value. Whichever source updates last decides the text shown. A click always opens the node's
 * view.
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
 * This handler handles status changes to a statusText, badge, and remaining time.
 */
public class Button_WATER_Handler3 extends AbstractButtonNodeHandler implements ButtonNodeHandler {
	
	protected Button_WATER_Handler3(AbstractNode button) {
		super(button);
	    }
	
	/**
	 * Both fields start at "0". For example, after control 4 sends "12" and before any control 5
	 * update, the text reads "12 min  0 sec".
	 */
	private String	min = "0";
	private String	sec = "0";
	private void handleDataMap(StatusResponse response) {
        if (mNode != null) {
            int responseId = response.getControlIdInt();
            String imgUrl = null;
            DataMapType.ItemList.Item dataMapItem;
            String text;
            switch (responseId) {
            case 4:
            	// The raw value is stored without parsing, so any text sent appears as the
            	// minutes.
            	min = response.getValue();
                if (mStatusText != null) {
                	mStatusText.setText(Localization.localize(getTimeRemainingText()));
                }
            	break;
            case 5:
            	sec = response.getValue();
                if (mStatusText != null) {
                	mStatusText.setText(Localization.localize(getTimeRemainingText()));
                }
            	break;
            case 3: // status text and badge
            	dataMapItem = getNode().getWidgetInfo().getControlInfo(responseId).getDataMapInfo().getItem(response.getValue());
            	if (dataMapItem != null) {
		            if (mStatusText != null) {
		            	imgUrl = dataMapItem.getImg();
		            	// An empty mapped value leaves the current text, such as the remaining
		            	// time, in place, while the badge still updates.
		            	if (dataMapItem.getValue().length() != 0 ) {
		            		text = dataMapItem.getValue();
		            		mStatusText.setText(Localization.localize(text));
		            	}
                    }
            	}
                // When no item matches or no status text view is attached, imgUrl is still null
                // and the badge gets a null URL.
                if (mBadge != null) {
                    mResourceManager.setImageBitmap(mBadge, imgUrl, ImageKind.BADGE, -1);
                } 
            	break;
            }
            
       }
	}
	
	private String getTimeRemainingText() {
		// Joins the parts with two spaces before each unit's number, and the whole string is then
		// passed to Localization.localize.
		return min + " min  " + sec + " sec";
	}
	
	@Override
    public boolean onStatusUpdate(StatusResponse response) {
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

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView badge) {
        if (mBadge != null) {
            // When an earlier badge exists, the new badge must be non-null to take over its
            // drawable.
            badge.setImageDrawable(mBadge.getDrawable());
        }
        mBadge = badge;
    }

    public TextView getInfoText() {
        return mStatusText;
    }
    
    public void setInfoText(TextView statusText) {
        if (mStatusText != null) {
            // The old text is copied onto the new view so a rebuilt view keeps the last status or
            // remaining time.
            statusText.setText(Localization.localize(mStatusText.getText()));
        }
        mStatusText = statusText;
        if(mStatusText != null) {
        	mStatusText.setSelected(true);
        }
    }    
}
