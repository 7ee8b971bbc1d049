/*
 * One view class serves both monitor map node types. Each constructor sets one of mButton and
 * mMonitorMapSourceNodeButton and leaves the other null, and onClick routes each tap to the
 * handler of whichever is set. The source button's constructor passes the layout's badge and icon
 * image views to its handler. The output node's constructor registers the view itself with its
 * handler.
 */
package com.galtebex.venue.cabinremote.ui.button.monmap;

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

public class Button_MONITORMAP_View extends NodeBaseView implements View.OnClickListener {
	private final Button_MONITORMAP mButton;
	private ImageView mBadge, mIcon;
	private final Button_MONITORMAP_SOURCESNODE_TYPE mMonitorMapSourceNodeButton;

	public Button_MONITORMAP_View(Context context, int layoutId, BackType backType, Button_MONITORMAP button) {
		super(context, layoutId);
		mBacktype = backType;
		mButton = button;
		mMonitorMapSourceNodeButton = null;
		// The background is set from the node's state before the child views are wired up.
		WidgetHelper.updateBackground(button);

		// The handler receives the same ImageView instances that this view holds, so both refer to
		// one badge and one icon.
		mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
		mButton.getButtonHandler().setBadge(mBadge);
		mIcon = (ImageView) mView.findViewById(R.id.iv_grid_item);
		mButton.getButtonHandler().setIcon(mIcon);
		// Attach listener
		setOnClickListener(this);
	}

	public Button_MONITORMAP_View(Context context, int layoutId, BackType backType, Button_MONITORMAP_SOURCESNODE_TYPE button) {
		super(context, layoutId);
		mBacktype = backType;
		mButton = null;
		mMonitorMapSourceNodeButton = button;
		WidgetHelper.updateBackground(button);
		button.getButtonHandler().setView(this);
		// Attach listener
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A non-null mButton means the source-button constructor built this view.
		if (mButton != null) {
			mButton.getButtonHandler().onClick(view);
			// A new detector is assigned on each tap. Its long press calls onLongClick, which sets
			// the long-press flag and selects outputs, except on a media node.
			mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

				@Override
				public void onLongPress(MotionEvent e) {
					if (!CabinDesk.isMediaNode)
						mButton.getButtonHandler().onLongClick();
				}

			});
		} else {
			if (mMonitorMapSourceNodeButton != null) {
				mMonitorMapSourceNodeButton.getButtonHandler().onClick(view);
			}
		}
	}

	public ImageView getBadge() {
		return mBadge;
	}

	public void setBadge(ImageView badge) {
		mBadge = badge;
	}

	@Override
	public ImageView getIcon() {
		return mIcon;
	}

	@Override
	public void setIcon(ImageView icon) {
		mIcon = icon;
	}
}
