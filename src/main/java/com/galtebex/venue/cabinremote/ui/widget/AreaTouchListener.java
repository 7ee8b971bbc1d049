/*
 * A single-method callback that receives an AreaInfo together with a Rect.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.graphics.Rect;

import com.galtebex.venue.cabinremote.ui.data.AreaInfo;

/**
 * Told of a tap on a lopa area, with the rect the popover for it is anchored to.
 */
public interface AreaTouchListener {
    void onTouch(AreaInfo areaInfo, Rect rect);
}
