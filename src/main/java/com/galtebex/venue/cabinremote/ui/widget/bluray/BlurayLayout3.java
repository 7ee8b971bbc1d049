/*
 * Reuses the BlurayLayout2 panel and hides its now-playing title once the parent's init has found
 * that view. Status events can still change the title text while it stays hidden.
 */
package com.galtebex.venue.cabinremote.ui.widget.bluray;

import android.content.Context;
import android.util.AttributeSet;

public class BlurayLayout3 extends BlurayLayout2 {
    public BlurayLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor hides the title.
        getNowPlayingText().setVisibility(GONE);
    }

    public BlurayLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        getNowPlayingText().setVisibility(GONE);
    }

    public BlurayLayout3(Context context) {
        super(context);
        getNowPlayingText().setVisibility(GONE);
    }

}
