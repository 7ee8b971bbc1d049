/*
 * Cabin color popover without presets: setupAdapter passes false to setUpView, so after
 * attachWidgetInfo the list shows a plain PopoverAdapter and status messages go to the base
 * handler.
 */
package com.galtebex.venue.cabinremote.ui.widget.cabincolor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cabin Color widget
 */

public class CabinColorLayout3 extends CabinColorLayoutBase {
    public CabinColorLayout3(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public CabinColorLayout3(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    public CabinColorLayout3(final Context context) {
        super(context);
    }

    @Override
    public void setupAdapter() {
        super.setUpView(false);
    }

}
