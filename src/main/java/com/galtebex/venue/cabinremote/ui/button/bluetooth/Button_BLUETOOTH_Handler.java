/*
 * Reacts to status messages and taps for the Bluetooth source button. Status updates with control
 * id 1 choose an available or unavailable badge image for the ImageView the view passed in through
 * setBadge. Taps either record and show the source, open media panels, or reselect the source,
 * depending on the layout id, the desk roles and the long-press flag that onLongClick sets.
 */
package com.galtebex.venue.cabinremote.ui.button.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_BLUETOOTH_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

	private static String AVAILABLE = "Connected";
	private ImageView mBadge;
	private ImageView mIcon;

    protected Button_BLUETOOTH_Handler(SourceNode node) {
        super(node);
    }

    @Override
	public boolean onStatusUpdate(StatusResponse statusMsg) {

		// A missing node or message is ignored but still reported as handled, since every path of
		// this method returns true.
		if (mNode == null || statusMsg == null) {
			return true;
		}

		if (statusMsg.getControlIdInt() == 1) {

			// The match ignores case, so "connected" or "CONNECTED" also gives sts_available; any
			// other value gives sts_unavailable.
			String resource = statusMsg.getValue().equalsIgnoreCase(AVAILABLE) ? "sts_available" : "sts_unavailable";

			if (mBadge != null) {
				mResourceManager.setImageBitmap(mBadge, resource, ImageKind.BADGE, -1);
			}
		}

        return true;
    }

	@Override
	public boolean onClick(final View view) {
        // Layout 1 skips the long-press check and source selection; the message sender must be
        // both a StackedFragment and a SourceShowView or the casts fail.
        if (mNode.getLayoutIdInt()==1) {
            ((StackedFragment)this.getNode().getMessageSender()).setClickedSourceNode(this.getNode());
            ((SourceShowView)this.getNode().getMessageSender()).showView(view, (SourceNode) mNode);
        }  else if (!this.isLongPress()) {
            if(CabinDesk.isMediaNode && !CabinDesk.isStdRole)
            	launchPanelsForMediaNode(view);
            else
            {
            	this.selectMainSource(this.getNode());
				((SourceShowView)this.getNode().getMessageSender()).showView(view, (SourceNode) mNode);
            }
        } else {
            // After a long press no view is shown, and the source is reselected only if the node
            // is active.
            if (this.getNode().isActive()) {
            	this.selectMainSource(this.getNode());
            }
        }

		return true;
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

	@Override
	public boolean onLongClick() {

		this.setLongPress(true);
		selectOutputs();

		return true;
	}

	public void setStatusText(TextView mStatus) {
	}
}
