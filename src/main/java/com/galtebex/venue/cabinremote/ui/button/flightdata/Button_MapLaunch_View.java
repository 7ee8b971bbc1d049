package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * The map launch button used to launch Airshow
 * 
 * 
 */
public class Button_MapLaunch_View extends NodeBaseView implements View.OnClickListener {
	private Button_MapLaunch mButton;

	/**
	 * Constructor
	 * 
     * @param context
     *            The Application context
     * @param layoutId
     *            The layout identifier
     * @param backtype
     *            The style for the viewing given back
	 * @param button
	 *            The Button to show
	 */
	public Button_MapLaunch_View(Context context, int layoutId, BackType backtype, Button_MapLaunch button) {
		super(context, layoutId);

		mBacktype = backtype;
		mButton = button;
		// Taps are passed to the button's handler, which picks what to launch.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mButton.getButtonHandler().onClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Copies the touched view's bounds onto this view before base touch handling, so this view
		// reports the position of the view actually touched.
		setTop(v.getTop());
		setLeft(v.getLeft());
		setRight(v.getRight());
		setBottom(v.getBottom());
		return super.onTouch(v, event);
	}

}
