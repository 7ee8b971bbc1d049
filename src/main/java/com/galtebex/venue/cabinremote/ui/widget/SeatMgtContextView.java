/*
 * Shows a seat-map image and draws a button bitmap over each area whose coordinates split into
 * four numbers, with pinch zoom, scrolling, quarter-turn rotation and tap detection.
 * updateAreaInfo loads area rectangles in image pixels; the first onDraw after that rescales them
 * to view pixels through fitXY, using factors that onMeasure derives from the drawable's intrinsic
 * size. Touches go to the ScaleGestureDetector first, whose listener sets the shared mode and zoom
 * factor. onTouchEvent then either scrolls within the bounds from computeScrollValues or, for a
 * short still touch, reports the tapped area and a popup anchor to the AreaTouchListener.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.data.AreaInfo;

import java.util.List;

public class SeatMgtContextView extends ImageView {

    /**
     * Distance in pixels, on either axis between finger-down and finger-up, above which a release
     * counts as a scroll rather than a tap.
     */
    private static final float MIN_THRESHOLD = 30f;

    private final Paint mRectPaint = new Paint();

    private final Paint mBitMapPaint = new Paint();

    private String mCoords = "";



    private AreaTouchListener areaTouchListener;

    private AreaInfo lastTouchAreaInfo;

    private View mPopupWindowContainer;

    /**
     * Current rotation in degrees; performLopaRotate steps it by 90 and wraps 360 to 0, so it
     * holds 0, 90, 180 or 270.
     */
    private int rotatedAngle;

    /**
     * Finger-down position, kept for the tap threshold; mDx and mDy instead track the last move
     * position.
     */
    private float mDownX;

    private float mDownY;

    private Context mContext = null;

    private float mWidth = -1;

    private float mHeight = -1;

    private float mMeasuredHeight = -1;

    private float mMeasuredWidth = -1;

    private float mMinScale;

    /**
     * Measured size divided by the drawable's intrinsic size on each axis; fitXY multiplies area
     * coordinates by these to map image pixels to view pixels.
     */
    private float mHeightScaleFacator = -1;

    private float mWidthScaleFacator = -1;

    /**
     * Set once area rectangles have been scaled. They are scaled in place, so a second pass would
     * scale them twice; updateAreaInfo and clearView clear it to force one fresh pass.
     */
    private boolean mFitXY = false;

    private float mDx;

    private int mActivePointerId;

    private ResourceManager mResourceManager;

    /**
     * When true, scrolling on that axis is ignored; scale and performLopaRotate set these.
     */
    private boolean lockScrollX = true;

    private boolean lockScrollY = true;

    private float mDy;

    /**
     * Pinch zoom factor, kept between mMinScale and 1.7 by ScaleListener and applied to the view
     * on every draw.
     */
    public float mScaleFactor = 1.0f;

    private Mode mCurrentMode = Mode.NONE;

    /**
     * Scroll bounds from computeScrollValues; a move that would leave this range scrolls zero on
     * that axis.
     */
    private int minScrollX;

    private int minScrollY;

    private int maxScrollX;

    private int maxScrollY;

    private ScaleGestureDetector mScaleDetector;

    public SeatMgtContextView(Context context) {
        super(context);
        init(context);
    }

    public SeatMgtContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The scale detector, paint setup and resource manager are created here, for every
        // constructor; touch handling and drawing rely on them.
        mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());

        mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBitMapPaint.setTextAlign(Paint.Align.CENTER);
        mBitMapPaint.setStyle(Paint.Style.FILL);
        mBitMapPaint.setAntiAlias(true);
        mBitMapPaint.setFilterBitmap(true);
        mBitMapPaint.setDither(true);
        // This starting filter is replaced by each area's own filter when areas are drawn.
        mBitMapPaint.setColorFilter(new LightingColorFilter(0x60CF7F, 1));
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
    }

    public SeatMgtContextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Areas to draw and hit-test; their rectangles are rewritten in place by updateAreaInfo and
     * fitXY.
     */
    private List<AreaInfo> mAreInfoList;

    public void setAreaTouchListener(AreaTouchListener areaTouchListener) {
        this.areaTouchListener = areaTouchListener;
    }

    /**
     * Re-parses every area's rectangle from its coordinates, undoing earlier scaling, so the next
     * draw scales them again.
     */
    public void clearView() {

        if (mAreInfoList != null) updateAreaInfo(mAreInfoList);
        mFitXY = false;


        invalidate();
    }

    /**
     * Maps each area rectangle to view pixels, then squares it by trimming the longer side to the
     * shorter; a square rectangle stays as is. For factors 0.5 and 0.5, (100,40)-(300,200) becomes
     * (50,20)-(150,100), 100 wide and 80 high, so right becomes 50 + 80 = 130.
     */
    public void fitXY() {

        if (mAreInfoList != null) {
            for (AreaInfo areaInfo : mAreInfoList) {

                scaleX(areaInfo.mRectF);
                scaleY(areaInfo.mRectF);

                float width = areaInfo.mRectF.right - areaInfo.mRectF.left;
                float height = areaInfo.mRectF.bottom - areaInfo.mRectF.top;

                int ret = Float.compare(width, height);

                if (ret < 0) {
                    areaInfo.mRectF.bottom = areaInfo.mRectF.top + width;
                } else if (ret >= 1) {
                    areaInfo.mRectF.right = areaInfo.mRectF.left + height;
                }
            }
            mFitXY = true;
        } else {
            // With no areas the flag stays false, so each draw calls this again until a list
            // arrives.
            mFitXY = false;
        }
    }

    private void scaleY(RectF tmpRect) {
        tmpRect.top *= (mHeightScaleFacator) * 0.5f / 0.5f;

        tmpRect.bottom *= (mHeightScaleFacator) * 0.5f / 0.5f;
    }

    private void scaleX(RectF tmpRect) {
        tmpRect.left *= (mWidthScaleFacator) * 0.5f / 0.5f;

        tmpRect.right *= (mWidthScaleFacator) * 0.5f / 0.5f;
    }

    public String getCoords() {
        return mCoords;
    }

    public void setCoords(String coords) {
        mCoords = coords;
    }

    /**
     * Turns the view a further 90 degrees, resets scroll and zoom, and recomputes bounds. At 90 or
     * 270 degrees the view scrolls to the minimum corner and unlocks each axis whose minimum is
     * nonzero; at 0 or 180 both axes lock. The lock flags set inside scale are overwritten here.
     */
    public void performLopaRotate() {
        this.rotatedAngle = this.rotatedAngle + 90;
        if (this.rotatedAngle == 360) {
            this.rotatedAngle = 0;
        }
        this.setRotation(this.rotatedAngle);
        scrollTo(0, 0);
        scale(1.0f);
        mScaleFactor = 1.0f;

        computeScrollValues();

            if (rotatedAngle == 90 || rotatedAngle == 270) {
                scrollBy(minScrollX, minScrollY);
                lockScrollX = (minScrollX == 0);
                lockScrollY = (minScrollY == 0);
            }
            else {
                lockScrollX = true;
                lockScrollY = true;
            }
        invalidate();

    }

    /**
     * Compute the min and max scroll values for the image.
     */
    private void computeScrollValues() {
        // View's Height and Width after Scaling
        float newScaleX = getScaleX();
        // Both scaled sizes use getScaleX, which equals the Y scale because scale sets both to the
        // same factor.
        int imageWidth = (int) (getWidth() * newScaleX);
        int imageHeight = (int) (getHeight() * newScaleX);

        // Half the size difference gives the offset between the rotated and unrotated image; a
        // negative offset is clamped to 0, a positive one is negated. For 800 by 600 at scale 1,
        // minScrollX is -100 and minScrollY is 0, then maxScrollX is 100 and maxScrollY is 200.
        int height = (int) (imageHeight / 2 - imageWidth / 2);
        int weight = (int) (imageWidth / 2 - imageHeight / 2);
        minScrollX = weight;
        minScrollY = height;
        if (minScrollX < 0) {
            minScrollX = 0;
        } else {
            minScrollX = -minScrollX;
        }
        if (minScrollY < 0) {
            minScrollY = 0;
        } else {
            minScrollY = -minScrollY;
        }
        maxScrollX = minScrollX + Math.abs(imageWidth - imageHeight);
        maxScrollY = minScrollY + Math.abs(imageHeight - imageWidth);
    }


    /**
     * Requires a drawable to be set, since its intrinsic size is read here. For an 800 by 600
     * measured view, mMinScale is 600 / 800 = 0.75, so pinching in stops at three quarters size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasuredHeight = getMeasuredHeight();
        mMeasuredWidth = getMeasuredWidth();
        mHeight = getDrawable().getIntrinsicHeight();
        mWidth = getDrawable().getIntrinsicWidth();
        mHeightScaleFacator = mMeasuredHeight / mHeight * 0.5f / 0.5f;
        mWidthScaleFacator = mMeasuredWidth / mWidth * 0.5f / 0.5f;

        // Min scale factor is the smaller measured dimension divided by the larger one

        mMinScale = mMeasuredHeight > mMeasuredWidth ? mMeasuredWidth / mMeasuredHeight : mMeasuredHeight / mMeasuredWidth;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Scales area rectangles once after a new list, reapplies the zoom factor and its scroll
     * bounds, then paints the area buttons over the image.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mFitXY) fitXY();
        scale(mScaleFactor);
        drawArea(canvas);
    }

    /**
     * Paints each area with an active item as that item's button bitmap stretched into the area's
     * rectangle and tinted by the area's color filter. Areas without an active item, or whose
     * coordinates don't split into four parts, are not drawn.
     */
    private void drawArea(Canvas canvas) {
        if (mAreInfoList != null) {
            for (int i = 0; i < mAreInfoList.size(); i++) {
                AreaInfo areaInfo = mAreInfoList.get(i);
                // if Coords doesnt contain 4 values then ignore this particular Area and continue the loop.

                if (areaInfo.mArea.getCoords().split(",").length != 4) continue;

                if (areaInfo.mActiveItem != null) {
                    String str = areaInfo.mActiveItem.getImg();

                    RectF rect = areaInfo.mRectF;

                    mBitMapPaint.setColorFilter(areaInfo.mColorFilter);

                    canvas.drawBitmap(mResourceManager.getImageBitmap(str, ImageKind.BUTTON), null, rect, mBitMapPaint);
                }
            }
        }

        canvas.save();
        canvas.restore();
    }

    /**
     * Decides the scroll locks from the stored mScaleFactor, not the argument, then sets both view
     * scales to the argument and recomputes bounds. Above 100% both axes scroll; otherwise the
     * quarter-turn rule uses bounds from the previous computation.
     */
    private void scale(float scaleFactor) {
        // Unlock both scrolls if it is zoomed in more than 100%
        if (mScaleFactor > 1.0f)
            lockScrollX = lockScrollY = false;
        else {
             if (rotatedAngle == 90 || rotatedAngle == 270) {
                 lockScrollX = (minScrollX == 0);
                 lockScrollY = (minScrollY == 0);
             }
             else {
                 lockScrollX = true;
                 lockScrollY = true;
            }
        }
        setScaleX(scaleFactor);
        setScaleY(scaleFactor);

        computeScrollValues();

    }

    /**
     * For down at (100,100) and up at (120,135), Y moved 35, which exceeds 30, so this returns
     * true.
     */
    private boolean isMetScrollThroshold(float endX, float endY) {
        float scrollAmountX = Math.abs(mDownX - endX);
        float scrollAmountY = Math.abs(mDownY - endY);
        return (scrollAmountX > MIN_THRESHOLD || scrollAmountY > MIN_THRESHOLD);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(event);


        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                mDownX = mDx = event.getX();
                mDownY = mDy = event.getY();

                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                // Adding the scroll offset converts the touch into the coordinates of the area
                // rectangles; the hit area is kept until release.
                final int activeIndex = findTouchAreaIndex(MotionEventCompat.getX(event, pointerIndex) + getScrollX(),
                        MotionEventCompat.getY(event, pointerIndex) + getScrollY());
                if (activeIndex != -1) {
                    lastTouchAreaInfo = mAreInfoList.get(activeIndex);
                } else {
                    lastTouchAreaInfo = null;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Only scroll when not zooming
                if (mCurrentMode != Mode.ZOOMING) {
                    mCurrentMode = Mode.SCROLLING;
                    // Scrolls by the movement since the last event, dropping an axis that is
                    // locked or whose result would leave its bounds.
                    int sX = (int) (mDx - x);
                    int sY = (int) (mDy - y);

                    int computedX = getScrollX() + sX;
                    int computedY = getScrollY() + sY;
                    scrollBy(lockScrollX || ( minScrollX > computedX || maxScrollX < computedX) ? 0 : sX,
                            lockScrollY || (minScrollY > computedY || maxScrollY < computedY) ? 0 : sY);
                }

                // Updated even while zooming, so scrolling resumes after a pinch without a jump.
                mDx = x;
                mDy = y;

                break;
            }

            case MotionEvent.ACTION_UP: {
                // A release counts as a tap when no move or zoom happened, or when the finger
                // stayed within the threshold; the listener then gets the area hit at finger-down
                // and an anchor at the raw screen point.
                if (mCurrentMode == Mode.NONE || !isMetScrollThroshold(event.getX(), event.getY())) {
                    int endIndex = MotionEventCompat.getActionIndex(event);
                    if (mActivePointerId == endIndex) {
                        if (lastTouchAreaInfo != null && areaTouchListener != null) {
                            areaTouchListener.onTouch(lastTouchAreaInfo, getRectforPopupWindow(event.getRawX(), event.getRawY()));
                        }
                    }
                }
                // Resetting the mode here ends any scroll or zoom state before the next gesture.
                mCurrentMode = Mode.NONE;
                break;
            }
        }

        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }


    /**
     * Returns the index of the first area, in list order, whose rectangle contains the point, or
     * -1 when none does or no list is set.
     */
    private int findTouchAreaIndex(float x, float y) {
        if (mAreInfoList != null) {
            for (int i = 0; i < mAreInfoList.size(); i++) {
                AreaInfo areaInfo = mAreInfoList.get(i);
                if (areaInfo.mRectF.contains(x, y)) return i;
            }
        }
        return -1;
    }

    /**
     * Requires a non-null list. Each area with exactly four coordinates gets its rectangle reset
     * to left, top, right, bottom in image pixels; others keep their old rectangle. Nothing is
     * invalidated here, so the new layout appears on the next draw.
     */
    public void updateAreaInfo(List<AreaInfo> areaList) {
        mAreInfoList = areaList;
        for (int i = 0; i < mAreInfoList.size(); i++) {
            AreaInfo areaInfo = mAreInfoList.get(i);
            String coords[] = areaInfo.mArea.getCoords().split(",");
            if (coords.length == 4) {
                float left = IdValue.toFloatValue(coords[0]);
                float top = IdValue.toFloatValue(coords[1]);
                float right = IdValue.toFloatValue(coords[2]);
                float bottom = IdValue.toFloatValue(coords[3]);

                areaInfo.mRectF.left = left;
                areaInfo.mRectF.top = top;
                areaInfo.mRectF.right = right;
                areaInfo.mRectF.bottom = bottom;

            }
        }
        mFitXY = false;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name, returning 0 when the resource
     * isn't found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds a zero-size rectangle at the raw screen point offset by the container's left and top;
     * setPopupWindowContainer must be called before a tap reaches this.
     */
    private Rect getRectforPopupWindow(float eventX, float eventY) {

        float offX = eventX - mPopupWindowContainer.getLeft();
        float offY = eventY - mPopupWindowContainer.getTop();

        Rect rect1 = new Rect();
        rect1.top = (int) offY;

        rect1.left = (int) offX;
        rect1.right = (int) offX;
        rect1.bottom = (int) offY;
        return rect1;
    }

    public void setPopupWindowContainer(View popupWindowContainer) {
        this.mPopupWindowContainer = popupWindowContainer;
    }

    /**
     * NONE between gestures, ZOOMING from the start of a pinch until release, during which moves
     * don't scroll, and SCROLLING after a move outside a pinch.
     */
    private enum Mode {
        NONE,
        ZOOMING,
        SCROLLING,
        ROTATING
    }

    /**
     * Listen to the pinch and zoom events
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mCurrentMode = Mode.ZOOMING;
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // From a factor of 1.5, a pinch ratio of 1.2 gives 1.8, clamped to 1.7; the redraw
            // then applies it through scale.
            mCurrentMode = Mode.ZOOMING;
            // Get the distance ratio between current two fingers and last two fingers
            mScaleFactor *= detector.getScaleFactor();

            // Clamp the factor between the min scale and the max scale.
            mScaleFactor = Math.max(mMinScale, Math.min(mScaleFactor, 1.7f));
            invalidate();
            return super.onScale(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }
}
