/*
 * Changes only the height measure. When expanded, the list is measured AT_MOST the largest size a
 * measure spec can hold, so ListView measures all its rows and reports their total height.
 * Otherwise measuring is left to ListView.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that, when expanded, takes the full height of its rows instead of scrolling.
 */
public class ExpandedListView extends ListView {
    private boolean mExpanded = false;

    public ExpandedListView(Context context) {
        super(context);
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mExpanded) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
