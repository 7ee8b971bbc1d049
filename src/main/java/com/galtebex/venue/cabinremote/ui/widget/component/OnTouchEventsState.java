/*
 * Turns raw touch events on a view into OnTouchEventsListener calls. getTouchEventsTemplate
 * creates an instance, setTouchListener stores the listener, and setOnTouchEventsListener installs
 * a touch handler on the given view. The listener is read as each event arrives, so it may be set
 * before or after installation, and one instance can serve several views.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public class OnTouchEventsState {

    private OnTouchEventsListener onTouchEventsListener;

    public static OnTouchEventsState getTouchEventsTemplate() {
        return new OnTouchEventsState();
    }

    public void setTouchListener(OnTouchEventsListener onTouchEventsListener) {
        this.onTouchEventsListener = onTouchEventsListener;
    }

    public void setOnTouchEventsListener(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                // Down maps to PRESSED, up to RELEASED and cancel to NONE. Moves and other actions
                // call nothing, but they are still consumed by returning true, which keeps the
                // gesture's later events coming to this view.
                switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    if (onTouchEventsListener != null) {
                        onTouchEventsListener.onTouchPressed(view, ButtonStatus.PRESSED);
                    }
                    break;
                case (MotionEvent.ACTION_UP):
                    if (onTouchEventsListener != null) {
                        onTouchEventsListener.onTouchReleased(view, ButtonStatus.RELEASED);
                    }
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    if (onTouchEventsListener != null) {
                        onTouchEventsListener.onTouchCancel(view, ButtonStatus.NONE);
                    }
                    break;
                default:
                    break;
                }
                return true;
            }
        });
    }

}
