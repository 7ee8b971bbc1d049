/*
 * Holds a normal and an inverted bitmap, both null until assigned.
 */
package com.galtebex.venue.cabinremote.ui;

import android.graphics.Bitmap;

public class BackGroundBitmaps {
    public Bitmap bitmapNormal = null;
    public Bitmap bitmapInvert = null;

    public BackGroundBitmaps() {
    }
}
