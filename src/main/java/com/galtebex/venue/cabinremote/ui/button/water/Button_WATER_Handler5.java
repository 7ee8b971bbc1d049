/*
 * Drives a water panel button from status messages and clicks. onStatusUpdate passes each
 * StatusResponse to handleDataMap, which switches on the control id. Depending on the id, it sets
 * the node's active flag, or looks the value up in the control's data map to set localized status
 * text and icon or badge images. It also records whether the level reads "0" and whether the water
 * type is "External Service". onClick switches on the node's layout id and uses those two flags
 * and the active flag to decide whether to open the panel view or send a message.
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
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_WATER_Handler5 extends AbstractButtonNodeHandler implements ButtonNodeHandler {

	protected ImageView mBadge;
	protected ImageView mIcon;
		
	protected TextView mStatusText;
	
	private boolean isEmpty = false;
	private boolean externalService = false;
	

	protected Button_WATER_Handler5(AbstractNode node) {
		super(node);
		
				
	}

	/**
	 * Dispatches on the numeric control id, and an id with no matching case changes nothing. Each
	 * data-map case looks the raw value up in the data map of this widget's control; when that
	 * lookup returns null, text and images are left as they are.
	 */
	private void handleDataMap(StatusResponse status) {
		// With no node there is no widget info to look values up in, so the status is dropped.
		if (mNode == null) return;
		
		DataMapType.ItemList.Item item = null;
		
		int controlId = status.getControlIdInt();
		
		switch (controlId) {
			case 7:
				// "true" in any letter case activates the node, and every other value, such as "1"
				// or "yes", deactivates it.
				if (status.getValue().equalsIgnoreCase("true")) getNode().setActive(true);
				else getNode().setActive(false);
				break;
			case 12:
				item = getNode().getWidgetInfo().getControlInfo(controlId).getDataMapInfo().getItem(status.getValue());
				if (item != null) {
					if (mStatusText != null) {
						mStatusText.setText(Localization.localize(item.getValue()));
					}
				}
				break;
			case 9:	// level control
				item = getNode().getWidgetInfo().getControlInfo(controlId).getDataMapInfo().getItem(status.getValue());
				if (item != null) {
					if (mStatusText != null) {
						mStatusText.setText(Localization.localize(item.getValue()));
					}	
				}
				// Only the exact string "0" counts as empty, so "0.0" or " 0" do not. The flag is
				// set even when the value has no data-map item, and onClick reads it for layouts 6
				// and 8.
				isEmpty = status.getValue().equals("0");
				if (item != null) {
					String img = item.getImg();
					if (mIcon != null) {
						mResourceManager.setImageBitmap(mIcon, img, ImageKind.BUTTON);
					}
				}
				break;
			case 13: {	// water type - internal/external
				item = getNode().getWidgetInfo().getControlInfo(controlId).getDataMapInfo().getItem(status.getValue());
				// The flag follows the raw value, ignoring case, whether or not the data map has
				// an item for it.
				if (status.getValue().equalsIgnoreCase("External Service"))
				{
					externalService = true;
				}
				else
				{
					externalService = false;
				}
				if (item != null) {
					// Text is only updated when the message's widget instance key matches this
					// widget's, ignoring case, while the flag above is set for every message on
					// this control.
					if (mStatusText != null && getNode().getWidgetInfo().getWidgetInstanceKey().equalsIgnoreCase(status.getWidgetInstanceKey())) {
						mStatusText.setText(Localization.localize(item.getValue()));
					}	
				}
				break;
			}
			case 317:
				item = getNode().getWidgetInfo().getControlInfo(controlId).getDataMapInfo().getItem(status.getValue());
				if (item != null) {
					String img = item.getImg();
					if (mIcon != null) {
						mResourceManager.setImageBitmap(mIcon, img, ImageKind.BUTTON);
					}
				}
				break;
			case 3:
				item = getNode().getWidgetInfo().getControlInfo(controlId).getDataMapInfo().getItem(status.getValue());
				String lvlImg = null;
				if (item != null) {
					if (mStatusText != null) {
						lvlImg = item.getImg();
						mStatusText.setText(Localization.localize(item.getValue()));
					}	
				}
				if (mBadge != null) {
					mResourceManager.setImageBitmap(mBadge, lvlImg, ImageKind.BADGE, -1);
				}
				break;
			}
	}
	
	@Override
	public boolean onStatusUpdate(StatusResponse status) {
		handleDataMap(status);
		// Every status is reported as handled, whatever its control id.
		return true;
	}

	
	/**
	 * Chooses by the node's layout id. Layout 4 sends control 6 as "true". Layout 5 opens the
	 * panel when the node is active and otherwise sends control 7 as "true". Layout 7 ignores the
	 * click. Layouts 6 and 8 open the panel only when the level is not empty and the water is not
	 * external. Any other layout opens the panel.
	 */
	@Override
	public boolean onClick(View v) {

		switch (getNode().getLayoutIdInt()) {
		case 4:
			getNode().getMessageSender().onReceive(getNode().getWidgetInfo(), 6, "true", ButtonStatus.PRESSED);
			break;
			
		case 5:
			if (getNode().isActive())
				getNode().getMessageSender().showView(v, (GenericPanelNode) mNode);
			else
				getNode().getMessageSender().onReceive(getNode().getWidgetInfo(), 7, "true", ButtonStatus.PRESSED);
			break;		
			
		case 7:
			break;
		case 6:
		case 8:
			// For example, after control 9 reported "0" or control 13 reported "External Service",
			// clicks do nothing until a later status clears that flag.
			if(!isEmpty && !externalService)
			{
				getNode().getMessageSender().showView(v, (GenericPanelNode) mNode);
			}
			break;
			
		default:
			getNode().getMessageSender().showView(v, (GenericPanelNode) mNode);
		}
		
		return true;
	}

	
	/**
	 * The node must be a GenericPanelNode; any other node type throws ClassCastException on first
	 * use.
	 */
	protected GenericPanelNode getNode() {
		return (GenericPanelNode) mNode;
	}

	public ImageView getBadge() {
		return mBadge;
	}

	/**
	 * Copies the previous badge's current drawable onto the new view before replacing it, so a
	 * newly created view starts with the last image. Once a badge is set, the argument must not be
	 * null, because the drawable is copied onto it.
	 */
	public void setBadge(ImageView badge) {
		if (mBadge != null)
			badge.setImageDrawable(mBadge.getDrawable());
		mBadge = badge;
	
	}
	
	public TextView getInfoText() {
		return mStatusText;
	}

	/**
	 * Carries the old text, localized again, into the new view, then marks the new view as
	 * selected.
	 */
	public void setInfoText(TextView infoText) {
		if (mStatusText != null)
			infoText.setText(Localization.localize(mStatusText.getText()));
		mStatusText = infoText;

		if (mStatusText != null)
			mStatusText.setSelected(true);
	
	}

	public ImageView getIcon() {
		return mIcon;
	}

	/**
	 * Same hand-over as setBadge, applied to the icon drawable.
	 */
	public void setIcon(ImageView Icon) {
		if (mIcon != null)
			Icon.setImageDrawable(mIcon.getDrawable());
		mIcon = Icon;
	}

	
}
