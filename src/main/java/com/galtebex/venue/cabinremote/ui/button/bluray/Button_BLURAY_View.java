/*
 * Shows a Blu-ray button for one of two owners: a Button_BLURAY, which gets badge and icon views
 * plus long-press handling, or a Button_BLURAY_SOURCESNODE_TYPE, which gets only a click listener
 * and registers this view with its handler. Exactly one owner field is non-null, and taps go to
 * that owner's handler.
 */
package com.galtebex.venue.cabinremote.ui.button.bluray;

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

public class Button_BLURAY_View extends NodeBaseView implements View.OnClickListener {

	private final Button_BLURAY mButton;
	/**
	 * Exactly one of this field and mButton is set, depending on which constructor ran.
	 */
	private final Button_BLURAY_SOURCESNODE_TYPE mBluraySourceNodeButton;

	private ImageView mBadge;
	private ImageView mIcon;

    public Button_BLURAY_View(Context context, int viewId, BackType backType, Button_BLURAY parBtn) {
        super(context, viewId);

        mBacktype = backType;
        mButton = parBtn;
        mBluraySourceNodeButton = null;

        // Update background if necessary
        WidgetHelper.updateBackground(mButton);

        // Setup the badge image view
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        parBtn.getButtonHandler().setBadge(mBadge);

        // Setup the main image view
        mIcon = (ImageView)mView.findViewById(R.id.iv_grid_item);
        parBtn.getButtonHandler().setIcon(mIcon);

        this.setOnClickListener(this);

        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {

            	// On a media node long presses do nothing, so this view does not set the handler's
            	// long-press flag there.
            	if(!CabinDesk.isMediaNode){
            		mButton.getButtonHandler().onLongClick();
            	}
            }
        });

    }

	public Button_BLURAY_View(Context context, int viewId, BackType backType,
			Button_BLURAY_SOURCESNODE_TYPE parBtn) {
		super(context, viewId);

		mBacktype = backType;
		mButton = null;
		mBluraySourceNodeButton = parBtn;

		WidgetHelper.updateBackground(mBluraySourceNodeButton);
		
		// The handler keeps this view so that its status updates can call setEnabled here.
		parBtn.getButtonHandler().setView(this);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			if (mButton != null) {
				mButton.getButtonHandler().onClick(view);
			}  else  if (mBluraySourceNodeButton != null) {
				mBluraySourceNodeButton.getButtonHandler().onClick(view);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Only the Button_BLURAY constructor fills mBadge, so for the other owner this method only
		// calls the superclass.
		if (mBadge != null) {
			if (enabled) {
				mBadge.setVisibility(View.VISIBLE);
			} else {
				mBadge.setVisibility(View.GONE);
			}
		}
	}
}
