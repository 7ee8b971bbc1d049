/*
 * Updates a lavatory button from status responses by mapping each response value through the
 * control's data map and writing the mapped text or image into the views registered by
 * Button_LAVATORY_View. A tap opens the node's panel through its message sender. The icon and
 * status text are held here, so a rebuilt view can take over the current picture and text through
 * setIcon and setInfoText.
 */
package com.galtebex.venue.cabinremote.ui.button.lavatory;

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

public class Button_LAVATORY_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

	protected ImageView mIcon;
	protected TextView mStatusText;

	protected Button_LAVATORY_Handler(AbstractNode node) {
		super(node);
	}

	private void handleDataMap(final StatusResponse response) {
		if (mNode == null) {
			return;
		}

		int controlId = response.getControlIdInt();
		// Looks up the entry keyed by the response value in the data map of the control named by
		// the response; each case below checks item for null before using it.
		DataMapType.ItemList.Item item = getNode().getWidgetInfo().getControlInfo(controlId).getDataMapInfo().getItem(response.getValue());
		switch (controlId) {
			case 1:
			case 2:
				if (mStatusText != null && item != null) {
					mStatusText.setText(Localization.localize(item.getValue()));
				}
				break;
			case 3:
				if (item != null) {
					String img = item.getImg();
					if (mIcon != null) {
						mResourceManager.setImageBitmap(mIcon, img, ImageKind.BUTTON, -1);
						// Besides drawing the icon, the image name is written onto the widget
						// obtained from the widget info.
						getNode().getWidgetInfo().obtainWidget().setImg(img);
					}
				}
				break;
			// Control 4 writes text only when the mapped value is non-empty, so an empty mapping
			// leaves the earlier text in place.
			case 4:
				if (item != null && mStatusText != null && item.getValue().length() > 0) {
					mStatusText.setText(Localization.localize(item.getValue()));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onStatusUpdate(StatusResponse response) {
		handleDataMap(response);
		return true;
	}

	@Override
	public boolean onClick(View view) {
		getNode().getMessageSender().showView(view, (GenericPanelNode) getNode());
		return true;
	}

	protected GenericPanelNode getNode() {
		return (GenericPanelNode) mNode;
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public void setIcon(ImageView icon) {
		// When a new view replaces an old one, the new icon takes the old drawable, so it keeps
		// showing the last status image.
		if (mIcon != null) {
			icon.setImageDrawable(mIcon.getDrawable());
		}
		mIcon = icon;
	}

	public TextView getInfoText() {
		return mStatusText;
	}

	public void setInfoText(TextView textView) {
		// The new text view likewise receives the earlier text, re-localized.
		if (mStatusText != null) {
			textView.setText(Localization.localize(mStatusText.getText()));
		}
		mStatusText = textView;
		if (mStatusText != null) {
			mStatusText.setSelected(true);
		}
	}
}
