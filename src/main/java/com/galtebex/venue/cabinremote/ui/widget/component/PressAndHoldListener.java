/*
 * Callbacks for a held press on a pad image: one when the long press registers and one on release,
 * each with the current ButtonStatus.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.widget.ImageView;

import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public interface PressAndHoldListener {

    public void onLongPress(ButtonStatus currentTouchStatus, ImageView imageView);

    public void onRelease(ButtonStatus currentTouchStatus, ImageView imageView);

}
