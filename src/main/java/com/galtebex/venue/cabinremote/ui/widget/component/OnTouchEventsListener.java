/*
 * Callbacks for the phases of a touch on a view. Each receives the touched view and the
 * ButtonStatus the caller assigns to that phase.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.view.View;

import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public interface OnTouchEventsListener {

    public void onTouchPressed(final View view, ButtonStatus currentTouchStatus);

    public void onTouchReleased(final View view, ButtonStatus currentTouchStatus);

    public void onTouchCancel(final View view, ButtonStatus currentTouchStatus);

    public void onTouchMove(final View view, ButtonStatus currentTouchStatus);

}
