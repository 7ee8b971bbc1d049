/*
 * Starts a map application when the map-launch button is clicked, choosing by which of two
 * packages has a launch intent. If both do, it asks the message-sender fragment to show a popover
 * for the node. If only one does, it starts that one, and if neither does, it opens the store page
 * of the second package. Any exception is logged and the click is reported as unhandled.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragmentBase;

public class Button_MapLaunch_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {
	private Context context;
	private Intent airshow2Intent;
	private Intent airshow3Intent;
	/**
	 * Set through Button_MapLaunch.setMessageSender. onClick casts it to MapNodePanelFragmentBase
	 * when both packages are present.
	 */
	protected Fragment mMessageSender;
	
	
    public void setMessageSender(Fragment messageSender) {
        mMessageSender = messageSender;
    }

	/**
	 * Constructor
	 *
	 * @param node The node for the button
	 */
	protected Button_MapLaunch_Handler(AbstractNode node) {
		super(node);
	}

	@Override
	public boolean onStatusUpdate(StatusResponse response) {
		return true;
	}

	@Override
	public boolean onClick(View view) {
        try {
            // Launch airshow, check if any version of Airshow is installed
            context = CabinRemote.getApp().getApplicationContext();
            airshow2Intent = context.getPackageManager().getLaunchIntentForPackage("com.galtebex.airshowgen2");
            airshow3Intent = context.getPackageManager().getLaunchIntentForPackage("com.galtebex.airshow3");
            // If only Airshow2 is installed, it'll be launched
            if (airshow2Intent != null) {
                if (airshow3Intent != null) {
                    // show popover
                    int[] mLocation = new int[] { 0, 0 };
                    view.getLocationOnScreen(mLocation);
                    getNode().getNodeView().setX(mLocation[0]);
                    getNode().getNodeView().setY(mLocation[1]);
                    ((MapNodePanelFragmentBase) mMessageSender).showAirshowPopover(getNode().getNodeView(), getNode());

                } else {
                    airshow2Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(airshow2Intent);
                }
            }
            // If Airshow2 is not installed, Airshow3 is launched
            else if (airshow3Intent != null) {
                airshow3Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(airshow3Intent);
            }
            // Neither version of Airshow installed, take user to Google Play Store
            else {
                airshow2Intent = new Intent(Intent.ACTION_VIEW);
                airshow2Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The market: scheme asks the device's store app to open the listing for that
                // package.
                airshow2Intent.setData(Uri.parse("market://details?id=" + "com.galtebex.airshow3"));
                context.startActivity(airshow2Intent);
            }
        } catch (Exception e) {
            Log.error(Button_MapLaunch_Handler.class.getSimpleName(), "Failed to launch Airshow: " + e.getMessage());
            return false;
        }
        return true;

	}

	/**
	 * Get associated node
	 */
	protected GenericPanelNode getNode() {
		return (GenericPanelNode) mNode;
	}
}
