/*
 * Binds the dining-table button to an inflated view that forwards every click on itself to the
 * button's handler.
 */
package com.galtebex.venue.cabinremote.ui.button.dinningtable;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * The widget used to show a DINING TABLE group button
 */
public class Button_DINNING_TABLE_View extends NodeBaseView implements View.OnClickListener {

    private final Button_DINNING_TABLE mButton;

    public Button_DINNING_TABLE_View(Context context, int layoutId, BackType backtype, Button_DINNING_TABLE button) {
        super(context, layoutId);

        // The back type is kept in the NodeBaseView field, and registering this object as its own
        // listener routes taps to onClick.
        mButton = button;
        mBacktype = backtype;
        setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View button) {
        // Uses the handler that the button's constructor created, so the button is fully
        // constructed before any click arrives here.
        mButton.getButtonHandler().onClick(button);
    }

}
