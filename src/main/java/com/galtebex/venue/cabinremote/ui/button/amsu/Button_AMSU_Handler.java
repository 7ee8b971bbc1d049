/*
 * Turns clicks on the AMSU source button into source selection. A plain click launches the media
 * panels when CabinDesk marks a media node outside the standard role. Otherwise it selects this
 * node as the main source and asks the message sender to show the source view. A long click sets
 * the long-press flag and selects outputs. The badge image is handed in by the view and kept here.
 */
package com.galtebex.venue.cabinremote.ui.button.amsu;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_AMSU_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {
  private ImageView mBadge;

  protected Button_AMSU_Handler(SourceNode node) {
    super(node);
  }

  @Override
  public boolean onStatusUpdate(StatusResponse response) {
    if (mNode != null && response != null) {
      int controlId = response.getControlIdInt();
    }
    return true;
  }

  @Override
  public boolean onClick(View view) {
    boolean result = true;
    // The flag set in onLongClick sends clicks down the else branch. There, main source selection
    // only happens for an active node, and no view is shown.
    if (!isLongPress()) {
      if(CabinDesk.isMediaNode && !CabinDesk.isStdRole) {
        launchPanelsForMediaNode(view);
      } else {
        selectMainSource(getNode());
        ((SourceShowView) getNode().getMessageSender()).showView(view, (SourceNode) mNode);
      }
    } else if (getNode().isActive()) {
      selectMainSource(getNode());
    }

    return result;
  }

  public ImageView getBadge() {
    return mBadge;
  }

  public void setBadge(ImageView badge) {
    this.mBadge = badge;
  }

  @Override
  public boolean onLongClick() {
    // Set before selecting outputs so that onClick, which checks isLongPress, takes the long-press
    // branch.
    setLongPress(true);
    return selectOutputs();
  }
}
