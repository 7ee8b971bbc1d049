/*
 * Shows a seat-position badge that follows status for control id 318 and opens a panel on click.
 * The constructor caches that control's data map items. Each status value is looked up in the data
 * map to pick a badge image, falling back to sts_unavailable. The view must call setBadge first,
 * because while the badge is null, status updates draw nothing.
 */
package com.galtebex.venue.cabinremote.ui.button.seatposition;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

import java.util.List;

public class Button_SeatPositionHandler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

	protected ImageView mBadge;
	/**
	 * Stays null when the widget has no control 318 or that control has no data map; findImageName
	 * then returns null.
	 */
	private List<DataMapType.ItemList.Item> itemList;

	protected Button_SeatPositionHandler(AbstractNode node) {

		super(node);

		WidgetInfo widgetInfo = node.getWidgetInfo();
		ControlInfo controlInfo = widgetInfo.getControlInfo(318);

		if (controlInfo != null) {

			DataMapInfo dataMapInfo = controlInfo.getDataMapInfo();
			if (dataMapInfo != null) {

				itemList = dataMapInfo.getItemList();
			}

		}

	}

	/**
	 * Scans the list in order and returns the image of the first item whose key equals the given
	 * key. It returns null when nothing matches, when the key is null or when the list is missing.
	 */
	String findImageName(String key) {

		if (itemList != null) {

			for (DataMapType.ItemList.Item item : itemList) {

				String itemKey = item.getKey();
				if ((itemKey != null) && (itemKey.equals(key))) {

					return item.getImg();
				}
			}
		}

		return null;
	}

	@Override
	public boolean onStatusUpdate(StatusResponse statusResponse) {

		if (statusResponse.getControlIdInt() == 318) {

			ControlInfo controlInfo = getNode().getWidgetInfo().getControlInfo(statusResponse.getControlIdInt());
			// Requires the widget to define control 318 with a data map; otherwise these calls
			// throw NullPointerException.
			DataMapType.ItemList.Item item = controlInfo.getDataMapInfo().getItem(statusResponse.getValue());

			if (mBadge != null) {

				if (item != null) {

					mResourceManager.setImageBitmap(mBadge, item.getImg(), ImageKind.BADGE, -1);
				} else {

					// An unknown status value shows the sts_unavailable badge instead of keeping
					// the previous image.
					mResourceManager.setImageBitmap(mBadge, "sts_unavailable", ImageKind.BADGE, -1);

				}

			}
		}

		// Returns false even after the badge changes, unlike the seat-info and shades handlers.
		return false;
	}

	@Override
	public boolean onClick(View view) {

		// No control command is sent here; the click only asks the message sender to show this
		// node's panel.
		getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);

		return true;

	}

	public ImageView getBadge() {

		return mBadge;
	}

	public void setBadge(ImageView badge) {

		// When the badge is replaced, the old drawable is copied onto the new view so the last
		// status stays visible. Passing null while a badge is already set throws.
		if (mBadge != null) {

			badge.setImageDrawable(mBadge.getDrawable());

		}

		mBadge = badge;
	}

	protected GenericPanelNode getNode() {

		return (GenericPanelNode) mNode;
	}

}
