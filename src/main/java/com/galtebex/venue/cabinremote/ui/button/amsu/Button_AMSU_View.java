/*
 * Inflates the AMSU button layout, applies the back type and background, and hands the badge
 * ImageView to the handler. Plain clicks are forwarded to the handler's onClick. Long presses
 * detected by the gesture detector go to onLongClick. Enabling or disabling the view also shows or
 * removes the badge.
 */
package com.galtebex.venue.cabinremote.ui.button.amsu;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_AMSU_View extends NodeBaseView implements View.OnClickListener {
  private final Button_AMSU mButton;

  private ImageView mBadge;

  public Button_AMSU_View(Context context, int layoutId, BackType backType, Button_AMSU node) {
    super(context, layoutId);

    mBacktype = backType;
    mButton = node;

    WidgetHelper.updateBackground(node);
    mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
    // The handler keeps this badge view so it can be reached from the handler side.
    node.getButtonHandler().setBadge(mBadge);

    setOnClickListener(this);

    mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public void onLongPress(MotionEvent e) {
        // Long presses are ignored while CabinDesk.isMediaNode is set; then the handler's onClick
        // launches the media panels instead.
        if (!CabinDesk.isMediaNode) {
          mButton.getButtonHandler().onLongClick();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    mButton.getButtonHandler().onClick(v);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    if (enabled) {
      mBadge.setVisibility(View.VISIBLE);
    } else {
      // GONE also frees the badge's space in the layout, unlike INVISIBLE.
      mBadge.setVisibility(View.GONE);
    }
  }
}
