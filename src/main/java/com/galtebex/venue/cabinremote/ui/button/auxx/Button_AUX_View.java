/*
 * Wraps the AUX button's inflated layout and forwards input to its handler. A plain click goes to
 * the handler's onClick, and a long press seen by the gesture detector goes to onLongClick, except
 * in media-node mode.
 */
package com.galtebex.venue.cabinremote.ui.button.auxx;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_AUX_View extends NodeBaseView implements View.OnClickListener {
    /**
     * This is the owning node, kept so that each callback can look up its handler when it fires.
     */
    private final Button_AUX mButton;

    public Button_AUX_View(final Context context, final int layoutId,
                           final BackType mBacktype, final Button_AUX button) {
        super(context, layoutId);

        this.mBacktype = mBacktype;
        mButton = button;
        // Update background as normal.
        WidgetHelper.updateBackground(mButton);
        // The view registers itself as its click listener, so taps anywhere on it reach onClick
        // below.
        setOnClickListener(this);
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent ev) {
                // In media-node mode the long press is dropped, and the handler's onClick opens
                // media panels instead.
                if (!CabinDesk.isMediaNode) {
                    mButton.getButtonHandler().onLongClick();
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        mButton.getButtonHandler().onClick(v);
    }
}
