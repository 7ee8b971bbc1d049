package com.galtebex.venue.cabinremote.ui.button.auxex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

/**
 * View for the AUX EX button with a status text and a badge; clicks are passed on to the button handler.
 */
public class Button_AUX_EX_View extends NodeBaseView implements View.OnClickListener {
  protected final Button_AUX_EX mButton;

  protected TextView mStatusTextView;

  protected ImageView mBadge;

  public Button_AUX_EX_View(Context context, int layoutId, BackType backType, Button_AUX_EX node) {
    super(context, layoutId);

    mBacktype = backType;
    mButton = node;

    WidgetHelper.updateBackground(node);

    // The layout must contain tv_button_aux_ex_status and iv_grid_item_badge, or the calls below
    // throw.
    mStatusTextView = (TextView) mView.findViewById(R.id.tv_button_aux_ex_status);
    mStatusTextView.setTextColor(node.getMessageSender().getColorSettings().getFgColor());

    // Pass the status text to the node handler so it can always update the value (the view may not be showing it
    // though)
    node.getButtonHandler().setInfoText(mStatusTextView);

    mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
    node.getButtonHandler().setBadge(mBadge);

    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    mButton.getButtonHandler().onClick(v);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    boolean badgeVisible = enabled;
    boolean infoVisible = enabled;

    // Control 6 may be missing. In that case there is no data map, and the badge simply follows
    // enabled.
    ControlInfo controlInfo = mButton.getWidgetInfo().getControlInfo(6);
    DataMapInfo dataMapInfo = controlInfo != null ? controlInfo.getDataMapInfo() : null;
    if (dataMapInfo != null) {
      // an item mapping "true" to "true" keeps the current visibility
      for (DataMapType.ItemList.Item item : dataMapInfo.getItemList()) {
        // Both key and value are compared case-insensitively, so "TRUE"/"True" also returns early,
        // leaving the badge untouched.
        if ("true".equalsIgnoreCase(item.getKey()) && "true".equalsIgnoreCase(item.getValue())) {
          return;
        }
      }
    }

    showBadge(badgeVisible);
    showStatusText(infoVisible);
  }

  protected void showBadge(boolean show) {
    if (show) {
      mBadge.setVisibility(View.VISIBLE);
    } else {
      mBadge.setVisibility(View.GONE);
    }
  }

  protected void showStatusText(boolean show) {
  }
}
