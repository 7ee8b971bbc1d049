/*
 * The three display states a widget's controls can put it in.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

/**
 * Visibility of a widget as set by its DISABLED and HIDDEN controls.
 */
public enum WidgetVisibility {
	NORMAL,
	DISABLED,
	HIDDEN
}
