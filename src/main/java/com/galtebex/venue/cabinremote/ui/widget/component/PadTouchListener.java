/*
 * Callback that reports a pad action as a direction code plus the touched image view.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.widget.ImageView;

public interface PadTouchListener {

    public void onDpadAction(int direction, ImageView imageView);
}
