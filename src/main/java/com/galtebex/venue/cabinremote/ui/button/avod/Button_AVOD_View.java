/*
 * Wraps the AVOD button's inflated layout and forwards input to its handler. Clicks go to onClick,
 * and long presses seen by the gesture detector go to onLongClick when the desk is not a media
 * node.
 */
package com.galtebex.venue.cabinremote.ui.button.avod;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_AVOD_View extends NodeBaseView implements View.OnClickListener {
    /**
     * This is the owning node, used at event time to look up its handler.
     */
    private final Button_AVOD mButton;

    public Button_AVOD_View(final Context context, final int layoutId,
                            final BackType mBacktype, final Button_AVOD button) {
        super(context, layoutId);

        this.mBacktype = mBacktype;
        mButton = button;
        // Update background as normal.
        WidgetHelper.updateBackground(mButton);
        // The view registers itself as its click listener, so every tap on it reaches onClick
        // below.
        setOnClickListener(this);
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent ev) {
                // 如果是媒体节点取消长按事件
                if (!CabinDesk.isMediaNode) {
                    // Here the handler sets its long-press flag, which changes how its next
                    // onClick behaves.
                    mButton.getButtonHandler().onLongClick();
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // The handler, not the view, decides what a tap does, based on its long-press flag and the
        // desk mode.
        mButton.getButtonHandler().onClick(v);
    }
}
