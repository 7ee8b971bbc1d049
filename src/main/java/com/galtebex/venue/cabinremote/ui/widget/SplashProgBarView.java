/*
 * Draws a row of white ring outlines as a step progress indicator, filling the first mIndex of
 * them. Sizes come from dimension resources read at construction; onMeasure fits the view to the
 * row exactly, and updateCircle changes the filled count and redraws.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.R;

public class SplashProgBarView extends View {

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of filled circles, from 0 to mCircleCount.
     */
    private int mIndex = 0;
    private float mMargin = 40;
    private float mRadius;
    private float mRadiusGap;
    private int mWidth;
    private int mHeight;
    private int mCircleCount = 6;

    public SplashProgBarView(Context context) {
        super(context);
        initView(context);
    }

    public SplashProgBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashProgBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * This method is used to update the circle based on validation of index
     *
     * @param index deciding the number of circles to be updated
     */
    public void updateCircle(int index) {
        // Values outside 0 to mCircleCount are ignored, keeping the current count.
        if ((index > -1) & (index <= mCircleCount)) {
            mIndex = index;
            invalidate();
        }
    }

    /**
     * This method is used to set the number of circles to be shown
     *
     * @param count number of circles in the progress bar
     */
    public void setCircleCount(int count) {
        // Doesn't remeasure or redraw; the new count is used on the next layout and draw pass.
        mCircleCount = count;
    }

    private void initView(Context context) {

        mRadius = context.getResources().getDimension(R.dimen.probar_circle_radius);
        mRadiusGap = context.getResources().getDimension(R.dimen.probar_circle_radius_gap);
        mMargin = context.getResources().getDimension(R.dimen.probar_circle_margin);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        mPaint.setDither(true);

        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
        mPaintFill.setDither(true);
    }


    @Override
    protected void onMeasure(int measureSpecWidth, int measureSpecHeight) {
        super.onMeasure(measureSpecWidth, measureSpecHeight);
        // Each circle takes its diameter plus one margin; with radius 10 and margin 40, six
        // circles need 6 * 20 + 6 * 40 = 360 pixels. Height is one diameter plus vertical padding,
        // and the incoming specs are ignored.
        mWidth = (int) ((int) (mRadius * 2 * mCircleCount) + (mMargin * mCircleCount));
        mHeight = (int) mRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first center sits half a margin plus one radius from the left, centering each circle
        // in its slot; with radius 10 and margin 40, centers fall at 30, 90, 150 and so on.
        float x = (float) (mRadius + (mMargin * .5));
        float y = mHeight / 2;

        for (int i = 1; i <= mCircleCount; i++) {

            if (i <= mIndex) {
                canvas.drawCircle(x, y, mRadius, mPaint);
                // The filled disc is smaller than the ring by the gap, leaving a visible space
                // between them.
                canvas.drawCircle(x, y, mRadius - mRadiusGap, mPaintFill);
            } else {
                canvas.drawCircle(x, y, mRadius, mPaint);
            }

            x = x + (mRadius * 2) + mMargin;
        }
    }

}
