/*
 * Single callback for a completed press and release on a pad image, carrying the current
 * ButtonStatus.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.widget.ImageView;

import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public interface PressAndReleaseListener {

    public void onPressAndRelease(ButtonStatus currentTouchStatus, ImageView imageView);

}
