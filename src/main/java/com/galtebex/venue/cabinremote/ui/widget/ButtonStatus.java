/*
 * Four constants with no fields; because getValue returns name(), renaming a constant changes the
 * value that is sent.
 */
package com.galtebex.venue.cabinremote.ui.widget;

/**
 * State of the button behind a control; getValue(), the constant's name (e.g. "PRESSED"), is what
 * goes out as btn.status.
 */
public enum ButtonStatus {
    NONE,
    PRESSED,
    RELEASED,
    PRESSEDANDHELD;

    public String getValue() {
        return name();
    }
}
