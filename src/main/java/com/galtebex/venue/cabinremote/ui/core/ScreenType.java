/*
 * Plain constants with no fields or methods, so a name and an ordinal are all that each one
 * carries.
 */
package com.galtebex.venue.cabinremote.ui.core;

/**
 * The screens that IScreenFactory can build.
 */
public enum ScreenType {
    SPLASH,
    HOME,
    OUTPUT_CLICK,
    OUTPUT_SELECTION,
    SETTINGS,
    SETTINGS_DETAIL,
    SOURCE,
    SOURCE_STACKED,
    GENERIC_PANEL,
    GENRIC_SCREEN
}
