/*
 * Inflated view for the seat-info button that forwards every click to the owning node's handler.
 */
package com.galtebex.venue.cabinremote.ui.button.seatinfo;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_SEATINFO_View extends NodeBaseView implements View.OnClickListener {

	private final Button_SEATINFO mButton;

	public Button_SEATINFO_View(Context context, int layoutId, BackType backType, Button_SEATINFO button) {

		super(context, layoutId);

		mButton = button;
		mBacktype = backType;

		// The view listens to its own clicks; onClick routes them to Button_SEATINFO_Handler,
		// which sends the toggle command.
		setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		mButton.getButtonHandler().onClick(view);

	}

}
