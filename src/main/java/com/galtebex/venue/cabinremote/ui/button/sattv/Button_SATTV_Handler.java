/*
 * Drives a satellite TV source button. It subscribes to the event bus when built and keeps an
 * optional badge in step with SatTvStatusEvent updates: the badge shows as available while this
 * node's widget is active and is cleared otherwise. A click either launches media-node panels or
 * selects the node as main source and shows its source view. A long press sets the long-press flag
 * and selects outputs.
 */
package com.galtebex.venue.cabinremote.ui.button.sattv;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.SatTvStatusEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;
import com.squareup.otto.Subscribe;

public class Button_SATTV_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

    private ImageView mBadge;

    protected Button_SATTV_Handler(SourceNode sourceNode) {
        super(sourceNode);
        // Registering here lets onSatTvStatusEvent receive status events; each new handler
        // registers itself.
        EventBus.register(this);
    }

    @Subscribe
    public void onSatTvStatusEvent(SatTvStatusEvent event) {
        // The event's status is asked only about this node's widget info, so updates for other
        // widgets leave the badge as it is.
        updateStatus(event.status.isActive(getNode().getWidgetInfo()));
    }

    @Override
    public boolean onClick(View view) {
        if (!isLongPress()) {
            // A media node outside the standard role opens panels instead of switching source.
            if (CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
                launchPanelsForMediaNode(view);
            } else {
                // The node's message sender is cast to SourceShowView on the next line, so it must
                // implement that type.
                selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(view, (SourceNode) mNode);
            }
        } else if (getNode().isActive()) {
            // Once the long-press flag is set, a click only reselects the main source, and only
            // while the node is active.
            selectMainSource(getNode());
        }

        return true;
    }

    @Override
    public boolean onLongClick() {
        setLongPress(true);
        return selectOutputs();
    }

    private void updateStatus(boolean active) {
        // Status events that arrive before setBadge find a null badge and are dropped. setBadge
        // then catches up from the cabin proxy's current status.
        if (mBadge != null) {
            if (active) {
                mResourceManager.setImageBitmap(mBadge, "sts_available", ImageKind.BADGE, -1);
            } else {
                // Clearing the drawable empties the badge but leaves the ImageView visible.
                mBadge.setImageDrawable(null);
            }
        }
    }

    public ImageView getBadge() {
        return mBadge;
    }

    public void setBadge(ImageView badge) {
        this.mBadge = badge;
        updateStatus(CabinRemote.getApp().getCabinProxy().getSatTvStatus().isActive(getNode().getWidgetInfo()));
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        return true;
    }
}
