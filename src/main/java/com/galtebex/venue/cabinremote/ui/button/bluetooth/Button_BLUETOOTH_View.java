/*
 * Builds the on-screen Bluetooth button from the layout it is given and hands its badge, icon and
 * status views to the button's handler so status updates can redraw them. Taps and long presses
 * are forwarded to that same handler.
 */
package com.galtebex.venue.cabinremote.ui.button.bluetooth;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_BLUETOOTH_View extends NodeBaseView implements View.OnClickListener {

	private final Button_BLUETOOTH mButton;

	private ImageView mBadge;
	private ImageView mIcon;
	private TextView mStatus;

    public Button_BLUETOOTH_View(Context context, int viewId, BackType backType, Button_BLUETOOTH parBtn) {
        super(context, viewId);

        mBacktype = backType;
        mButton = parBtn;

        // Update background if necessary
        WidgetHelper.updateBackground(mButton);

        // Setup the badge image view
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        // The handler already exists here because Button_BLUETOOTH creates it in its constructor,
        // before buildNodeView builds this view.
        parBtn.getButtonHandler().setBadge(mBadge);

        // Setup the main image view
        mIcon = (ImageView)mView.findViewById(R.id.iv_grid_item);
        parBtn.getButtonHandler().setIcon(mIcon);

        mStatus = (TextView) mView.findViewById(R.id.tv_button_aux_ex_status);
        parBtn.getButtonHandler().setStatusText(mStatus);

        this.setOnClickListener(this);

        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {

            	// Long presses are dropped on a media node, so this view never calls onLongClick
            	// there.
            	if(!CabinDesk.isMediaNode){
            		mButton.getButtonHandler().onLongClick();
            	}
            }
        });

    }

	@Override
	public void onClick(View view) {
		// Taps reach the handler only when both the tapped view and the owning button are present.
		if (view != null && mButton != null) {

			mButton.getButtonHandler().onClick(view);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (mBadge != null) {
			// Disabling hides the badge with GONE, which also frees its layout space, and enabling
			// shows it again.
			if (enabled) {
				mBadge.setVisibility(View.VISIBLE);
			} else {
				mBadge.setVisibility(View.GONE);
			}
		}
	}
}
