/*
 * Carries a single category string, which only setCategory sets.
 */
package com.galtebex.venue.cabinremote.ui.core;

/**
 * Posted on the event bus when the sources of a category changed.
 */
public class UpdateEvent {

    private String mCategory;

    public void setCategory(String category) {
        mCategory = category;
    }
}
