/*
 * The two screen orientations a view can be laid out in.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

public enum ViewOrientation {
	PORTRAIT,
	LANDSCAPE
}
