/*
 * Binds the CD node to its inflated view. Taps and long presses are forwarded to the node's
 * handler, which decides what they do.
 */
package com.galtebex.venue.cabinremote.ui.button.cd;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_CD_View extends NodeBaseView implements View.OnClickListener {

    private final Button_CD mButton;

    public Button_CD_View(Context context, int layout, BackType backType, Button_CD button) {
        super( context, layout );
        mBacktype = backType;
        mButton = button;
        // Runs after mButton is assigned because the helper is given the button. The background is
        // set once, at construction.
        WidgetHelper.updateBackground(mButton);
        setOnClickListener(this);

        // Long presses reported to this listener reach the handler only when the desk is not a
        // media node. On a media node a long press does nothing here.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                if(!CabinDesk.isMediaNode) {
                    mButton.getButtonHandler().onLongClick();
                }
            }
        });

    }

    @Override
    public void onClick( View v ) {
        // A null view is dropped, so the handler never receives one.
        if ( v != null ) {
            mButton.getButtonHandler().onClick(v);
        }
    }


}
