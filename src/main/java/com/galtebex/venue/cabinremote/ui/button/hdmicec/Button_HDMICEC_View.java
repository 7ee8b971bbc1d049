/*
 * Builds the HDMI-CEC button's view. It sets its background from the button, passes clicks to the
 * handler, and uses a gesture detector to turn long presses into the handler's onLongClick.
 */
package com.galtebex.venue.cabinremote.ui.button.hdmicec;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_HDMICEC_View extends NodeBaseView implements android.view.View.OnClickListener {
    private final Button_HDMICEC mButton;


    public Button_HDMICEC_View(Context context, int layout_id, BackType back_type, Button_HDMICEC button) {
        super(context, layout_id);
        mBacktype = back_type;
        mButton = button;
        // Runs after mButton is assigned, since the helper is given the button.
        WidgetHelper.updateBackground(mButton);
        setOnClickListener(this);

        // Long presses reach the handler only when this is not a media node. On a media node, the
        // long-press branch is not entered from here.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                if (!CabinDesk.isMediaNode) {
                    mButton.getButtonHandler().onLongClick();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored and does not reach the handler.
        if (view != null)
            mButton.getButtonHandler().onClick(view);
    }
}
