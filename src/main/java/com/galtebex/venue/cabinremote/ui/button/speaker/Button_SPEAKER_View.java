/*
 * Binds the speaker button's inflated layout to its handler: the constructor passes the source
 * icon, now-playing label and source label to the handler and routes clicks to it. updateView then
 * tints both labels with the foreground colour.
 */
package com.galtebex.venue.cabinremote.ui.button.speaker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_SPEAKER_View extends NodeBaseView implements View.OnClickListener
{

	private final Button_SPEAKER mButton;

	public Button_SPEAKER_View(final Context context, final int layout, final BackType type, final Button_SPEAKER node)
	{
		super(context, layout);
		mBacktype = type;
		mButton = node;
		mButton.getButtonHandler()
			.setSource((ImageView) this.mView.findViewById(R.id.iv_grid_item_source));
		mButton.getButtonHandler()
			.setNowPlayingText((TextView) this.mView.findViewById(R.id.tv_now_playing_string));
		mButton.getButtonHandler()
			.setSourceText((TextView) this.mView.findViewById(R.id.tv_source_string));

		// These calls need the setters above to have run, or the getters return null. Selecting a
		// TextView lets it scroll when its layout uses marquee ellipsizing.
		mButton.getButtonHandler().getNowPlayingText().setSelected(true);
		mButton.getButtonHandler().getSourceText().setSelected(true);
		// The view is its own click listener, so taps reach the handler through onClick below.
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view)
	{
		mButton.getButtonHandler().onClick(view);

	}

	@Override
	public void updateView(AbstractNode item)
	{
		// The base update runs first, then both labels are looked up again in this view and given
		// the foreground colour.
		super.updateView(item);
		TextView nowPlayingTV = ((TextView) this.mView.findViewById(R.id.tv_now_playing_string));
		nowPlayingTV.setTextColor(mColorSetting.getFgColor());
		TextView text = (TextView) this.mView.findViewById(R.id.tv_source_string);
		text.setTextColor(mColorSetting.getFgColor());
	}

}
