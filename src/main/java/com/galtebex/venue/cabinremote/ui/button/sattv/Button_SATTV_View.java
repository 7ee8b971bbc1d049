/*
 * Shows a satellite TV button and routes input to its handler. The constructor gives the layout's
 * badge image to the handler, updates the background, and installs a gesture detector whose long
 * press calls the handler's onLongClick. Plain clicks reach the handler's onClick only when a view
 * is supplied.
 */
package com.galtebex.venue.cabinremote.ui.button.sattv;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_SATTV_View extends NodeBaseView implements View.OnClickListener {

    private final Button_SATTV mButton;

    public Button_SATTV_View(Context context, int nodeIdentifier, BackType backtype, final Button_SATTV button) {
        super(context, nodeIdentifier);

        mBacktype = backtype;
        mButton = button;

        // The handler gets the badge here and paints the current status right away. If the layout
        // has no badge id, null is passed and the handler skips badge updates.
        mButton.getButtonHandler().setBadge((ImageView) mView.findViewById(R.id.iv_grid_item_badge));

        WidgetHelper.updateBackground(mButton);

        setOnClickListener(this);

        // The detector is kept in the inherited mGestureDetector field, and long presses reach the
        // handler only through it.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Long press is ignored on media nodes
                        if (!CabinDesk.isMediaNode) {
                            mButton.getButtonHandler().onLongClick();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored, so the handler is never called with null.
        if (view != null) {
            mButton.getButtonHandler().onClick(view);
        }
    }
}
