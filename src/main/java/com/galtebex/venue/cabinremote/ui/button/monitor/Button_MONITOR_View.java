/*
 * Inflates the given layout for a monitor tile, injects its source image and two text views into
 * the tile's handler, and forwards clicks to that handler. updateView runs the base update first
 * and then recolors both texts with the foreground color from the current color setting.
 */
package com.galtebex.venue.cabinremote.ui.button.monitor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_MONITOR_View extends NodeBaseView implements View.OnClickListener{

	private final Button_MONITOR mButton;
		
	public Button_MONITOR_View(Context context, int layoutId, BackType backtype, Button_MONITOR button) {
		super(context, layoutId);
		this.mBacktype = backtype;
		mButton = button;
		
		// do widget specific work
		mButton.getButtonHandler().setSource((ImageView) mView.findViewById(R.id.iv_grid_item_source));
		mButton.getButtonHandler().setNowPlayingText((TextView) mView.findViewById(R.id.tv_now_playing_string));
		mButton.getButtonHandler().setSourceText((TextView) mView.findViewById(R.id.tv_source_string));
		mButton.getButtonHandler().getNowPlayingText().setSelected(true);
		mButton.getButtonHandler().getSourceText().setSelected(true);
		
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		mButton.getButtonHandler().onClick(v);
	}
	
	@Override
	public void updateView(AbstractNode node) {
		super.updateView(node);
		
		TextView nowPlayingText = (TextView) mView.findViewById(R.id.tv_now_playing_string);
		nowPlayingText.setTextColor(mColorSetting.getFgColor());
		
		TextView sourceText = (TextView) mView.findViewById(R.id.tv_source_string);
		sourceText.setTextColor(mColorSetting.getFgColor());
	}
}
