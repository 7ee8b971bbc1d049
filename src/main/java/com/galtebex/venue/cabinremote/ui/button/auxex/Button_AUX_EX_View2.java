/*
 * Builds the layout-15 panel variant of the AUX EX button, which has a status text but no badge.
 * It applies the back type and background and colors the text with the foreground color from the
 * message sender's settings. It registers the text view with the handler and forwards clicks to
 * the handler's onClick.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_AUX_EX_View2 extends NodeBaseView implements View.OnClickListener {
  protected final Button_AUX_EX mButton;

  protected TextView mStatusTextView;

  public Button_AUX_EX_View2(Context context, int layoutId, BackType backType, Button_AUX_EX node) {
    super(context, layoutId);

    mBacktype = backType;
    mButton = node;

    WidgetHelper.updateBackground(node);

    mStatusTextView = (TextView) mView.findViewById(R.id.tv_button_aux_ex_status);
    mStatusTextView.setTextColor(node.getMessageSender().getColorSettings().getFgColor());

    // Pass the status text to the node handler so it can always update the value (the view may not be showing it
    // though)
    node.getButtonHandler().setInfoText(mStatusTextView);

    setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    mButton.getButtonHandler().onClick(v);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only the base enable behaviour applies, since there is no badge here to show or hide.
    super.setEnabled(enabled);
  }
}
