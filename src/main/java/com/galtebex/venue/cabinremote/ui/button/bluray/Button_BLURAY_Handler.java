/*
 * Drives the Blu-ray source button's badge and tap behaviour. A status message with control id 231
 * makes it read the node's own status string and set, clear or keep the badge that the view passed
 * in through setBadge. Taps select the source and show it, open media panels, or after a long
 * press reselect an active source.
 */
package com.galtebex.venue.cabinremote.ui.button.bluray;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_BLURAY_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

	private static String AVAILABLE = "available";
	private static String UNAVAILABLE = "unavailable";
	private static String SETTINGS = "settings";
	private static String BLURAY = "BluRay";
	private static String DVD = "DVDVideo";
	private static String CD = "CDDA";
	private static String NODISC = "NoDisc";
	private ImageView mBadge;
	private ImageView mIcon;

    protected Button_BLURAY_Handler(SourceNode node) {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse editMsg) {

        if (mNode == null || editMsg == null) {
            return true;
        }

        // The message value is not read; only the control id triggers a redraw from
        // getNode().getStatus().
        if (editMsg.getControlIdInt() == 231) {
        	String resource = null;

        	// Without a badge view nothing is drawn, so updates that arrive before the view is
        	// built have no effect.
        	if(mBadge!=null)
        	{
        		String name = getNode().getStatus();
				// Only exact, case-sensitive matches count; a null status or any other string
				// leaves the current badge in place.
				if (name != null) {
					if (name.equals(AVAILABLE)) {
						resource = "sts_available";
						mResourceManager.setImageBitmap(mBadge, resource, ImageKind.BADGE, -1);
					} else if (name.equals(SETTINGS)) {
						mBadge.setImageDrawable(null);
					}  else if (name.equals(UNAVAILABLE)) {
						// Layout 3 shows no badge for an unavailable player, while every other
						// layout shows sts_unavailable.
						if (mNode.getLayoutIdInt() != 3) {
							resource = "sts_unavailable";
							mResourceManager.setImageBitmap(mBadge, resource, ImageKind.BADGE, -1);
						}
						else{
							mBadge.setImageDrawable(null);
						}
					}	
				} 
			}
        }

        return true;
    }

	@Override
	public boolean onClick(final View view) {
        // Media nodes outside the standard role open panels instead of selecting the source; in
        // the else branch the message sender must be a SourceShowView.
        if (!this.isLongPress()) {
            if(CabinDesk.isMediaNode && !CabinDesk.isStdRole)
            	launchPanelsForMediaNode(view);
            else
            {
				this.selectMainSource(this.getNode());
				((SourceShowView)this.getNode().getMessageSender()).showView(view, (SourceNode) mNode);
            }
        } else {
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
}
