/*
 * Holds two strings, each replaced by its setter; both start null.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

/**
 * Key and value of one colour item read by ColorDataMapHandler.
 */
public class ColorInfo {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
