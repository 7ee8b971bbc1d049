/*
 * Draws a preset-source button. It inflates the given layout, registers itself as click listener
 * and forwards each click to the node's handler. The handler chosen by Button_PRESETSOURCE
 * therefore decides whether a click opens the source fragment or toggles the source. The
 * constructor also prepares a check badge image that starts hidden. updateView recolours the label
 * text after the base update.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_PRESETSOURCE_View extends NodeBaseView
        implements View.OnClickListener {

    /**
     * The owning node; clicks reach its handler through getButtonHandler.
     */
    private final Button_PRESETSOURCE mButton;
    ImageView mBadge;
    ResourceManager mResourceManager;

    /**
     * Construct Button_PRESETSOURCE_View
     *
     * @param context
     *            supply context
     * @param layoutId
     *            supply view's layout id
     * @param mBacktype
     *            supply back type parameter
     * @param button
     *            supply Button_PRESETSOURCE object
     */
    public Button_PRESETSOURCE_View(final Context context,
                                    final int layoutId,
                                    final BackType mBacktype,
                                    final Button_PRESETSOURCE button) {
        super(context, layoutId);
        this.mBacktype = mBacktype;
        mButton = button;
        setOnClickListener(this);
        // The badge view is optional in the layout; when it is absent, findViewById returns null
        // and the badge setup below is skipped.
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        if (null != mBadge) {
            mResourceManager
                    .setImageBitmap(mBadge, "sts_check",
                            ImageKind.BADGE, -1);
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so showing it
            // later does not shift the label.
            mBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * get Button_PRESETSOURCE's object
     *
     * @return Button_PRESETSOURCE
     */
    public Button_PRESETSOURCE getButton() {
        return mButton;
    }

    /**
     * implements method from OnClickListener, to handle button click event
     */
    @Override
    public void onClick(final View view) {
        mButton.getButtonHandler().onClick(view);
    }

    /**
     * update the view by its corresponding appearance
     */
    @Override
    public void updateView(AbstractNode node) {
        super.updateView(node);
        // The label takes the colour setting's background colour; this runs after
        // super.updateView, so it wins over any text colour set there.
        final TextView _textView = (TextView) mView
                .findViewById(R.id.tv_grid_item);
        _textView
                .setTextColor(mColorSetting.getBgColor());
    }
}
