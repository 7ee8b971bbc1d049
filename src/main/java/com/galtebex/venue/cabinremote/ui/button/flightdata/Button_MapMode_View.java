/*
 * Builds the map-mode button's view. It sends each click to the button's handler and copies the
 * touched view's bounds into itself before base touch handling.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_MapMode_View extends NodeBaseView implements android.view.View.OnClickListener {


    /**
     * Only its handler is used, as the target for clicks.
     */
    private Button_MapMode mButton;

    public Button_MapMode_View(Context context, int layout_id, BackType back_type, Button_MapMode button) {
        super(context, layout_id);
        mBacktype = back_type;
        mButton = button;
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // These bounds are copied before calling super.onTouch, so the base class works with the
        // touched view's current edges.
        setTop(view.getTop());
        setLeft(view.getLeft());
        setRight(view.getRight());
        setBottom(view.getBottom());
        return super.onTouch(view, motionEvent);
    }
}
