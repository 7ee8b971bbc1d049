/*
 * Keeps the status text and badge of an AUX EX button up to date from status responses keyed by
 * control id. It writes them into whichever views are attached at the time. The latest text and
 * badge image name are cached, so a view attached later through setInfoText or setBadge shows the
 * current state. Clicks ask the message sender to show this node's panel.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_AUX_EX_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {
  protected ImageView mBadge = null;

  protected TextView mStatusText;

  protected String mStatusTextValue;

  protected String badgeName;

  protected Button_AUX_EX_Handler(AbstractNode node) {
    super(node);
  }

  /**
   * The response must not be null. Control 3 sets the text straight from the value. Control 7 maps
   * the value through the data map to a text and remembers the image name without drawing it.
   * Control 4 maps the value to a badge image and draws it. For ids 7 and 4, the widget info is
   * expected to hold control info with a data map.
   */
  private void handleDataMap(StatusResponse response) {
    if (mNode != null) {
      ControlInfo controlInfo = null;
      DataMapInfo dataMapInfo = null;
      DataMapType.ItemList.Item item = null;

      int controlId = response.getControlIdInt();

      switch (controlId) {
        case 3:
          // update the status/info text directly from the response value
          setStatusText(mStatusTextValue = Localization.localize(response.getValue()));
          break;

        case 7:
          // update the status text and remember the badge name if a corresponding item is found
          controlInfo = getNode().getWidgetInfo().getControlInfo(controlId);
          dataMapInfo = controlInfo.getDataMapInfo();
          item = dataMapInfo.getItem(response.getValue());
          if (item != null) {
            badgeName = item.getImg();
            setStatusText(mStatusTextValue = Localization.localize(item.getValue()));
          }
          break;

        case 4:
          controlInfo = getNode().getWidgetInfo().getControlInfo(controlId);
          dataMapInfo = controlInfo.getDataMapInfo();
          item = dataMapInfo.getItem(response.getValue());

          // Cleared first, so that a value with no item leaves no name for a later setBadge to
          // draw. The badge view keeps whatever image it already shows.
          badgeName = null;
          if (item != null) {
            badgeName = item.getImg();
            if (mBadge != null && badgeName != null) {
              mResourceManager.setImageBitmap(mBadge, badgeName, ImageKind.BADGE, -1);
            }
          }
          break;

        default:
          break;
      }
    }
  }

  /**
   * Status updates can arrive before any view has attached a text view.
   */
  protected void setStatusText(String text) {
    if (mStatusText != null) {
      mStatusText.setText(text);
    }
  }

  @Override
  public boolean onStatusUpdate(StatusResponse response) {
    handleDataMap(response);

    return true;
  }

  @Override
  public boolean onClick(View view) {
    getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);

    return true;
  }

  protected GenericPanelNode getNode() {
    return (GenericPanelNode) mNode;
  }

  public ImageView getBadge() {
    return mBadge;
  }

  /**
   * badge must not be null. The image already shown is copied across first, then redrawn from
   * badgeName when a control 4 or 7 update has set one.
   */
  public void setBadge(ImageView badge) {
    // transfer an existing image to the new badge view
    if (mBadge != null) {
      badge.setImageDrawable(mBadge.getDrawable());
    }
    this.mBadge = badge;

    if (badgeName != null) {
      mResourceManager.setImageBitmap(mBadge, badgeName, ImageKind.BADGE, -1);
    }
  }

  public TextView getInfoText() {
    return mStatusText;
  }

  public void setInfoText(TextView statusText) {
    // transfer an existing text to the new text view
    if (mStatusText != null) {
      statusText.setText(Localization.localize(mStatusText.getText().toString()));
    }
    this.mStatusText = statusText;

    if (mStatusText != null) {
      // Pushes the cached value, so a newly attached view shows the last status even if it arrived
      // earlier.
      mStatusText.setText(mStatusTextValue);
      // A TextView needs the selected state to run a marquee, if its layout uses one.
      mStatusText.setSelected(true);
    }
  }
}
