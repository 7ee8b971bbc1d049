/*
 * View for the seat-position button that wires the inflated badge into the handler and forwards
 * clicks to it. It relies on the node having created its handler before this constructor runs.
 */
package com.galtebex.venue.cabinremote.ui.button.seatposition;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_SeatPosition_View extends NodeBaseView implements View.OnClickListener {

	protected final Button_SeatPosition mButton;
	private final ImageView mBadge;

	public Button_SeatPosition_View(Context context, int layoutId, BackType backType, Button_SeatPosition button) {

		super(context, layoutId);

		mBacktype = backType;
		mButton = button;

		WidgetHelper.updateBackground(button);

		Button_SeatPositionHandler buttonHandler = button.getButtonHandler();

		// If the layout lacks iv_grid_item_badge, findViewById returns null and the handler then
		// has no badge to draw on.
		mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
		// Handing the badge over also copies any image already shown by an earlier view of this
		// node.
		buttonHandler.setBadge(mBadge);

		setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		mButton.getButtonHandler().onClick(view);
	}
}
