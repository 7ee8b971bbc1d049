/*
 * Inflates the scene button and finds its title TextView, then colors it with the foreground
 * color. It hands the TextView to the handler, which writes the selected scene's name into it when
 * status updates arrive. Taps are forwarded to the handler.
 */
package com.galtebex.venue.cabinremote.ui.button.bescene;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_BE_SCENE_View extends NodeBaseView implements View.OnClickListener {
    /**
     * Found by id in the inflated layout; the handler holds the same reference.
     */
    private final TextView mBESceneTextView;
    /**
     * This is the owning node, used to reach its message sender's colors and its handler.
     */
    private Button_BE_SCENE mButton;

    public Button_BE_SCENE_View(final Context context, final int layoutId, final BackType mBacktype,
                                final Button_BE_SCENE button) {
        super(context, layoutId);

        this.mBacktype = mBacktype;
        mButton = button;

        // Location for text_view
        mBESceneTextView = (TextView) mView.findViewById(R.id.tv_text_bescene_title);

        // The color is read once at construction and is not refreshed afterwards.
        mBESceneTextView.setTextColor(mButton.getMessageSender().getColorSettings().getFgColor());
        mButton.getButtonHandler().setBELightSceneTitle(mBESceneTextView);// Handler updates the scene name

        mButton.getButtonHandler().getBESceneTextView().setSelected(true);// Make it scrollable
        // The view registers itself as its click listener, so every tap reaches onClick below.
        setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        // The handler opens the node's panel for every tap.
        mButton.getButtonHandler().onClick(v);
    }
}
