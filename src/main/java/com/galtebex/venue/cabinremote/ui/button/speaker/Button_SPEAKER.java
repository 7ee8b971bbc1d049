/*
 * Builds the speaker output button: the constructor records the layout index and back type and
 * then creates the handler, and buildNodeView later inflates the view from one fixed layout. The
 * handler must exist before the view, because the view's constructor hands its child views to that
 * handler.
 */
package com.galtebex.venue.cabinremote.ui.button.speaker;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;

public class Button_SPEAKER extends EntertainmentNode
{

	public Button_SPEAKER(final WidgetInfo widgetInfo, final int layoutIdInt, final BackType backType)
	{
		super(widgetInfo);
		setLayoutIdInt(layoutIdInt);
		setBackType(backType);

		// The default label shares the branch with cases 0 and 1, so every layout index gets the
		// same handler.
		switch (mLayoutId) {
			default :
			case 0 :
			case 1 :
				mHandler = new Button_SPEAKER_Handler(this);
				break;
		}
	}

	/**
	 * @see EntertainmentNode#buildNodeView(Context)
	 */
	@Override
	public NodeBaseView buildNodeView(final Context context)
	{

		switch (mLayoutId) {
			default :
			case 0 :
			case 1 :
				return mNodeView = new Button_SPEAKER_View(context, R.layout.button_output_layout, mBackType, this);
		}
	}

	/**
	 * @return the button handler.
	 */
	@Override
	public Button_SPEAKER_Handler getButtonHandler()
	{
		return (Button_SPEAKER_Handler) mHandler;
	}

}
