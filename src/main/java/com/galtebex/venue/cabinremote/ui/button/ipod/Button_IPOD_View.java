/*
 * Inflated view for the iPod source button that forwards taps to the node's handler, and long
 * presses too when allowed. Its constructor finds the badge ImageView and registers it with the
 * handler, so that status updates can draw the status image into it.
 */
package com.galtebex.venue.cabinremote.ui.button.ipod;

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

public class Button_IPOD_View extends NodeBaseView implements View.OnClickListener {

	private final Button_IPOD mButton;
	private ImageView mBadge;

	public Button_IPOD_View(Context ctx, int layoutId, BackType type, Button_IPOD button) {
		super(ctx, layoutId);
		mBacktype = type;
		mButton = button;
		mBadge = (ImageView) this.mView.findViewById(R.id.iv_grid_item_badge);
		WidgetHelper.updateBackground(button);
		mButton.getButtonHandler().setBadge(mBadge);
		setOnClickListener(this);
		// Long presses reach the handler only when the desk is not a media node; a media-node desk
		// gets taps alone.
		mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public void onLongPress(MotionEvent e) {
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
		// Disabling uses GONE, so the badge takes no layout space, and enabling shows it again.
		if (enabled) {
			mBadge.setVisibility(VISIBLE);
		} else {
			mBadge.setVisibility(GONE);
		}
	}
}
