/*
 * Inflates the output button layout for a headset button. It injects the source icon, now-playing
 * text and source text views into the button's handler and forwards clicks to that handler.
 * updateView repaints both texts in the current foreground color.
 */
package com.galtebex.venue.cabinremote.ui.button.headset;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_HEADSET_View extends NodeBaseView implements View.OnClickListener {

    private final Button_HEADSET mButton;

    public Button_HEADSET_View(Context context, int layoutId, BackType mBacktype, Button_HEADSET button) {
        super(context, layoutId);
        this.mBacktype = mBacktype;
        mButton = button;
        // init button handler
        mButton.getButtonHandler().setSource((ImageView) mView.findViewById(R.id.iv_grid_item_source));
        mButton.getButtonHandler().setNowPlayingText((TextView) mView.findViewById(R.id.tv_now_playing_string));

        mButton.getButtonHandler().setSourceText((TextView) mView.findViewById(R.id.tv_source_string));
        // Selecting a TextView is what lets it marquee-scroll when its layout asks for marquee
        // ellipsizing.
        mButton.getButtonHandler().getNowPlayingText().setSelected(true);
        mButton.getButtonHandler().getSourceText().setSelected(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click handling lives entirely in the handler, so the view adds no logic of its own.
        mButton.getButtonHandler().onClick(v);
    }

    @Override
    public void updateView(AbstractNode node) {
        // Calls the superclass update first, then applies the foreground color to both text views
        // last.
        super.updateView(node);
        ((TextView) mView.findViewById(R.id.tv_now_playing_string)).setTextColor(mColorSetting.getFgColor());
        ((TextView) mView.findViewById(R.id.tv_source_string)).setTextColor(mColorSetting.getFgColor());
    }

}
