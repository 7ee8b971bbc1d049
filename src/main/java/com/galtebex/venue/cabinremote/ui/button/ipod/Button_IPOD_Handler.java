/*
 * Reacts to cabin status responses and taps for the iPod source button. onStatusUpdate looks up
 * the media device for the node's widget, maps its status string to a badge image and shows the
 * localized label. It hides the node when no device is found. Clicks and long presses select the
 * main source, open media panels or start output selection. The badge must first be handed over
 * through setBadge, which Button_IPOD_View does in its constructor.
 */
package com.galtebex.venue.cabinremote.ui.button.ipod;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.cabin.status.MediaDeviceStatus;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_IPOD_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

	private ImageView mBadge;
	private static String AVAILABLE = "available";
	private static String SETTINGS = "settings";
	private static String UNAVAILABLE = "unavailable";

	protected Button_IPOD_Handler(SourceNode mNode) {
		super(mNode);
	}

	@Override
	public boolean onStatusUpdate(StatusResponse response) {
		// With no node there is nothing to update, yet true is returned, as on every path.
		if (getNode() == null)
			return true;

		MediaDeviceStatus mediaDeviceState = mCabinProxy.getCabinStatus().getMediaDevice(getNode().getWidgetInfo());

		if (mediaDeviceState != null) {
			String status = mediaDeviceState.status;
			if (status != null && status != null) {
				// For example "settings" maps to sts_orange, while a status matching none of the
				// three constants leaves imageName null when it reaches setImageBitmap.
				String imageName = null;
				if (status.equals(AVAILABLE)) {
					imageName = "sts_available";
				} else if (status.equals(SETTINGS)) {
					imageName = "sts_orange";
				} else if (status.equals(UNAVAILABLE)) {
					imageName = "sts_unavailable";
				}
				mResourceManager.setImageBitmap(mBadge, imageName, ImageKind.BADGE, -1);
			}
			getNode().getNodeView().getText().setText(Localization.localize(mediaDeviceState.label));
			((Button_IPOD) getNode()).setTextUpdated(true);
			getNode().setHidden(false);
		} else {
			getNode().setHidden(true);
		}
		return true;
	}

	@Override
	public boolean onClick(View view) {
		if (!isLongPress()) {
			// A short tap opens the media-node panels only on a media-node desk that is not in the
			// standard role; otherwise it selects this node as main source and shows its view.
			if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
				launchPanelsForMediaNode(view);
			} else {
				selectMainSource(getNode());
				((SourceShowView) getNode().getMessageSender()).showView(view, (SourceNode) getNode());
			}
		} else {
			// While the long-press flag set by onLongClick is on, a click only selects the main
			// source, and only if the node is active.
			if (getNode().isActive()) {
				selectMainSource(getNode());
			}
		}
		return true;
	}


	public ImageView getBadge() {
		return mBadge;
	}

	public void setBadge(ImageView badge) {
		mBadge = badge;
	}

	@Override
	public boolean onLongClick() {
		// The flag is raised before selectOutputs runs, so onClick takes its long-press branch.
		setLongPress(true);
		return selectOutputs();
	}
}
