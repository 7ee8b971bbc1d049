/*
 * Holds a rectangle, a title and an id, all set once in the constructor; the id is what it offers
 * as its NodeKey.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

import android.graphics.RectF;

public class ContextData implements NodeKey {

    public ContextData(RectF rect, String title, String id) {
        mRectF = rect;
        mTitle = title;
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }
    
    public RectF getRectF() {
        return mRectF;
    }

    public String getTitle() {
        return mTitle;
    }

    private RectF mRectF;
    private String mTitle;
    private String mId;
}
