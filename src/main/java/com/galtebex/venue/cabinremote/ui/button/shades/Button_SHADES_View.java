/*
 * Inflated view for the shades button that stores the background type and passes each click to the
 * node's handler, which opens the shades panel.
 */
package com.galtebex.venue.cabinremote.ui.button.shades;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_SHADES_View extends NodeBaseView implements View.OnClickListener {

	private final Button_SHADES mButton;

	public Button_SHADES_View(Context context, int layoutId, BackType backType, Button_SHADES button) {

		super(context, layoutId);

		mBacktype = backType;
		mButton = button;

		// Clicks reach the handler only through this listener, which is set on the view itself.
		setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		mButton.getButtonHandler().onClick(view);
	}
}
