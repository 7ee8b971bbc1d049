/*
 * Keeps at most one "more" arrow alive at a time. checkAndShowMoreIcon first removes the previous
 * arrow and listener through cancelScrollAnim, then adds a fresh TextView to the scroller's
 * parent. It runs update once from a posted task and again on every scroll change of the
 * scroller's tree. update compares the last view's bottom with the visible bottom of the scroller
 * and starts or stops the bounce only when that answer flips. The arrow, scroller and listener are
 * shared fields, so one screen's arrow is dropped when the next screen asks for its own.
 * getInstance returns null until initalize has run.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.core.CabinRemote;

/**
 * Shows a bouncing "more" arrow at the bottom of a scrolling screen while its last grid is not
 * fully visible. One instance serves all screens; initalize hands it the current activity.
 */
public class ScrollMoreManager {

    private static ScrollMoreManager sInstance;

    private Activity mActivity;
    private TextView mMoreIcon;
    private ScrollView mScroller;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    /**
     * Creates the single instance on the first call and replaces its activity on every call, so
     * arrows are built with the latest caller's activity.
     */
    public static synchronized void initalize(Activity activity) {
        if (sInstance == null) {
            sInstance = new ScrollMoreManager();
        }
        sInstance.mActivity = activity;
    }

    /**
     * Null until an activity has called initalize.
     */
    public static synchronized ScrollMoreManager getInstance() {
        return sInstance;
    }

    /**
     * Checks after layout and on every scroll whether lastView ends below the visible part of the
     * scroller, and shows the icon over the scroller's bottom edge while it does.
     */
    public void checkAndShowMoreIcon(final ScrollView scroller, final View lastView) {
        // Clears any arrow from an earlier screen first, so even a call that returns early below
        // leaves no arrow or listener behind.
        cancelScrollAnim();
        // The arrow is placed only with RelativeLayout or FrameLayout params, so a scroller under
        // any other parent type gets no arrow.
        if (scroller == null || lastView == null || mActivity == null
                || !(scroller.getParent() instanceof RelativeLayout || scroller.getParent() instanceof FrameLayout)) {
            return;
        }
        mScroller = scroller;
        mMoreIcon = new TextView(mActivity);
        mMoreIcon.setText("\u25BC");
        mMoreIcon.setTextSize(24);
        mMoreIcon.setTextColor(CabinRemote.getApp().getAppSettings().getHiColor());
        // Starts hidden; update decides visibility once the scroller has a size.
        mMoreIcon.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) scroller.getParent();
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligned to the bottom of the scroller by its id and centred, so the arrow sits over
            // the scroller's bottom edge.
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, scroller.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            parent.addView(mMoreIcon, lp);
        } else {
            parent.addView(mMoreIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                update(lastView);
            }
        };
        scroller.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        // Posted so the first check runs after layout; before layout, heights and positions are
        // still zero.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                update(lastView);
            }
        });
    }

    /**
     * Worked case: the last view's bottom is at 1200 in scroller coordinates, scrollY is 300 and
     * the height is 800, so 1200 > 1100 and the arrow shows. After scrolling to 400 the visible
     * bottom is 1200 and the arrow hides.
     */
    private void update(View lastView) {
        // The posted task or the listener can still call this after cancelScrollAnim has cleared
        // the fields; then it does nothing.
        if (mScroller == null || mMoreIcon == null) {
            return;
        }
        Rect rect = new Rect();
        lastView.getDrawingRect(rect);
        boolean hasMore = false;
        // A detached lastView has no place inside the scroller and counts as fully visible.
        if (lastView.getParent() != null) {
            mScroller.offsetDescendantRectToMyCoords(lastView, rect);
            hasMore = rect.bottom > mScroller.getScrollY() + mScroller.getHeight();
        }
        // Acting only on a change keeps each scroll event from restarting the animation.
        if (hasMore && mMoreIcon.getVisibility() != View.VISIBLE) {
            mMoreIcon.setVisibility(View.VISIBLE);
            // Moves up by half the text size and back, 600 ms each way, repeating until the
            // animation is cleared.
            Animation bounce = new TranslateAnimation(0, 0, 0, -mMoreIcon.getTextSize() / 2);
            bounce.setDuration(600);
            bounce.setRepeatMode(Animation.REVERSE);
            bounce.setRepeatCount(Animation.INFINITE);
            mMoreIcon.startAnimation(bounce);
        } else if (!hasMore && mMoreIcon.getVisibility() == View.VISIBLE) {
            mMoreIcon.clearAnimation();
            mMoreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the animation and removes the icon and the scroll listener.
     */
    public void cancelScrollAnim() {
        if (mMoreIcon != null) {
            mMoreIcon.clearAnimation();
            if (mMoreIcon.getParent() != null) {
                ((ViewGroup) mMoreIcon.getParent()).removeView(mMoreIcon);
            }
            mMoreIcon = null;
        }
        // Using a ViewTreeObserver that is no longer alive throws, hence the isAlive check before
        // the listener is removed.
        if (mScroller != null && mScrollListener != null && mScroller.getViewTreeObserver().isAlive()) {
            mScroller.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        }
        mScroller = null;
        mScrollListener = null;
    }
}
