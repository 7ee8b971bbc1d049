/*
 * Reuses the AvodLayout5 media remote. The three-argument constructor hides the now-playing text;
 * the other two constructors leave it visible.
 */
package com.galtebex.venue.cabinremote.ui.widget.avod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AvodLayout3 extends AvodLayout5 {

    public AvodLayout3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getNowPlayingText().setVisibility(View.GONE);
    }

    public AvodLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvodLayout3(Context context) {
        super(context);
    }
}
