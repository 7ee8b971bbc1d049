package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * Grid view for a preset-type button. Clicks are passed on to the node's handler.
 */
public class Button_PRESETTYPE_View extends NodeBaseView
        implements View.OnClickListener {

    private final Button_PRESETTYPE mButton;
    private Context mContext;

    /**
     * Construct Button_PRESETTYPE_View
     *
     * @param context
     *            supply context
     * @param layoutId
     *            supply view's layout id
     * @param mBacktype
     *            supply back type parameter
     * @param button
     *            supply Button_PRESETTYPE object
     */
    public Button_PRESETTYPE_View(final Context context,
                                  final int layoutId,
                                  final BackType mBacktype,
                                  final Button_PRESETTYPE button) {
        super(context, layoutId);
        // The context is kept so it can be pushed into the handler again on each click.
        mContext = context;
        this.mBacktype = mBacktype;
        mButton = button;
        mButton.getButtonHandler().setContext(mContext);
        setOnClickListener(this);
    }

    /**
     * get Button_PRESETTYPE's object
     *
     * @return Button_PRESETTYPE
     */
    public Button_PRESETTYPE getButton() {
        return mButton;
    }

    /**
     * implements method from OnClickListener, to handle button click event
     */
    @Override
    public void onClick(final View view) {
        // The handler belongs to the node and holds only one context, which a later-built view
        // overwrites. Setting it again here makes the click use this view's context.
        mButton.getButtonHandler().setContext(mContext);
        mButton.getButtonHandler().onClick(view);
    }

    /**
     * update the view by its corresponding appearance
     */
    @Override
    public void updateView(AbstractNode node) {
        // The text colour is set after the base update, so this value is what ends up on the text.
        super.updateView(node);
        final TextView _textView = (TextView) mView
                .findViewById(R.id.tv_grid_item);
        _textView
                .setTextColor(mColorSetting.getBgColor());
    }
}
