/*
 * Callback for a click identified only by its integer index.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

public interface MasterHandler {


    public void onClick(int index);
}
