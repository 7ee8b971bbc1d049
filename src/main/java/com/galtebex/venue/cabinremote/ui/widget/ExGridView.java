/*
 * A GridView that reports its width as the width of the columns it actually fills and, when
 * expanded, its full content height. In expanded mode it measures against an effectively unbounded
 * AT_MOST height and writes that height into its layout params, so a scrolling parent sees every
 * row. The setColumnWidth and setHorizontalSpacing overrides record their values for this width
 * calculation, so they must be set through these methods.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExGridView extends GridView
{
    /**
     * Read only in onMeasure; setExpanded does not request a new layout.
     */
    boolean mIsExpanded = false;
    private int mRequestedColumnWidth;
    private int mHorizontalSpacing;

    public ExGridView(Context context)
    {
        super(context);
    }

    public ExGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private boolean isExpanded()
    {
        return mIsExpanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // MEASURED_SIZE_MASK as an AT_MOST bound lets the grid measure every row instead of
            // clipping to the parent.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));

            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = getMeasuredFinalHeight();
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        int spanCount;

        if ((this.getAdapter() == null))
        {
            spanCount = 0;
        }
        else
        {
            // Uses fewer columns than configured when there are fewer items: 2 items in a 3-column
            // grid count as 2 columns.
            spanCount = ((this.getAdapter().getCount() < this.getNumColumns()) ? this.getAdapter().getCount() : this.getNumColumns());
        }

        // Column width 100, spacing 10, 3 columns and padding 5 + 5 give 300 + 20 + 10 = 330. With
        // no adapter or no items, this is the padding alone.
        int totalColumnWidth = mRequestedColumnWidth * spanCount + Math.max(spanCount - 1, 0) * mHorizontalSpacing + this.getPaddingLeft() + this.getPaddingRight();

        // the measured width is set to the total width of the used columns
        setMeasuredDimension(totalColumnWidth, getMeasuredFinalHeight());
    }

    public void setExpanded(boolean bExpand)
    {
        mIsExpanded = bExpand;
    }

    @Override
    public void setColumnWidth(int columnWidth)
    {
        mRequestedColumnWidth = columnWidth;
        super.setColumnWidth(columnWidth);
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing)
    {
        mHorizontalSpacing = horizontalSpacing;
        super.setHorizontalSpacing(horizontalSpacing);
    }

    private int getMeasuredFinalHeight()
    {
        // Adds 3 pixels to the measured height.
        return getMeasuredHeight()+3;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }
}
