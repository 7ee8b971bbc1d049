/*
 * Handles taps, long presses and status updates for a camera source node. A long press sets the
 * long-press flag and selects outputs, and that flag changes what the next onClick does. Status
 * updates show or clear the badge image that Button_CAMERA_View passes in through setBadge.
 */
package com.galtebex.venue.cabinremote.ui.button.camera;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_CAMERA_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

    private ImageView mBadge;

    protected Button_CAMERA_Handler(SourceNode node) {
        super(node);

    }

    @Override
    public boolean onClick(View v) {

        // On a plain tap, a media-node desk without the standard role opens the media-node panels.
        // Otherwise the node becomes main source and its message sender, cast to SourceShowView,
        // shows the view.
        if (!isLongPress()) {
            if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                launchPanelsForMediaNode(v);

            } else {
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(v,
                        (SourceNode) mNode);
            }
        } else {
            // After a long press, only an active node is reselected as main source, and no view is
            // shown.
            if (getNode().isActive()) {
                selectMainSource(getNode());
            }
        }
        return true;
    }

    @Override
    public boolean onLongClick() {
        setLongPress(true);
        selectOutputs();
        return false;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse status) {
        String strCamId =
                CabinRemote.getApp().getCabinProxy().getCabinStatus().getmSelectedCameraInstanceID();
        // Acts only on a null status, with a badge attached and a non-empty selected camera id.
        // The badge gets the available image when that id, parsed as an integer, equals this
        // node's instance id, for example "4" against instance 4. Otherwise the badge is cleared.
        if (mNode != null && status == null && mBadge != null && !"".equals(strCamId)) {
            if (getNode().getInstanceId() == Integer.parseInt(strCamId)) {
                mResourceManager.setImageBitmap(mBadge, "sts_available", ImageKind.BADGE, -1);

            } else {
                mBadge.setImageDrawable(null);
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
}
