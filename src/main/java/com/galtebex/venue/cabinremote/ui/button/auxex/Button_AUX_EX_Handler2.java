package com.galtebex.venue.cabinremote.ui.button.auxex;

import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Handler for the AUX EX button without a badge. Handles the status messages to set the status text and passes
 * clicks along to the message sender to show the panel.
 */
public class Button_AUX_EX_Handler2 extends AbstractButtonNodeHandler implements ButtonNodeHandler {
  /**
   * Stays null until a view is attached; until then updates are only kept in mStatusTextValue.
   */
  protected TextView mStatusText;

  protected String mStatusTextValue;

  protected Button_AUX_EX_Handler2(AbstractNode node) {
    super(node);
  }

  /**
   * Only controls 3 and 7 are handled, and both update the stored status text. Control 7 does so
   * only when the value maps to an item.
   */
  private void handleDataMap(StatusResponse response) {
    if (mNode != null) {
      ControlInfo controlInfo = null;
      DataMapInfo dataMapInfo = null;
      DataMapType.ItemList.Item item = null;

      // response must not be null here.
      int controlId = response.getControlIdInt();

      switch (controlId) {
        case 3:
          // update the status/info text directly from the response value
          setStatusText(mStatusTextValue = Localization.localize(response.getValue()));
          break;

        case 7:
          // update the status text if a corresponding item is found
          controlInfo = getNode().getWidgetInfo().getControlInfo(controlId);
          // Control 7 must be defined with a data map, or this lookup throws.
          dataMapInfo = controlInfo.getDataMapInfo();
          item = dataMapInfo.getItem(response.getValue());
          if (item != null) {
            setStatusText(mStatusTextValue = Localization.localize(item.getValue()));
          }
          break;

        default:
          break;
      }
    }
  }

  /**
   * Does nothing until a view is attached; setInfoText then applies the stored value.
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

  public TextView getInfoText() {
    return mStatusText;
  }

  /**
   * The copied old text is replaced at once by mStatusTextValue. Selection is what lets a marquee
   * TextView scroll.
   */
  public void setInfoText(TextView statusText) {
    // transfer an existing text to the new text view
    if (mStatusText != null) {
      statusText.setText(Localization.localize(mStatusText.getText().toString()));
    }
    this.mStatusText = statusText;

    if (mStatusText != null) {
      mStatusText.setText(mStatusTextValue);
      mStatusText.setSelected(true);
    }
  }

}
