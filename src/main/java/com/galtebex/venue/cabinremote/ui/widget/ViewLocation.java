/*
 * Lists seven named places where a widget view can appear.
 */
package com.galtebex.venue.cabinremote.ui.widget;

public enum ViewLocation {
    QUICK_ACCESS,
    POPUP,
    NEXT,
    NEXT_TAB,
    PRESETS,
    PA,
    SAT_TV
}
