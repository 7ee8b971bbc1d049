/*
 * Shows a content view in a bottom drawer that slides up over the current activity, inside a
 * separate full-size system alert window with a translucent dark backdrop. addView builds the
 * window the first time, then showView and hideView move the drawer by animating its scrollY
 * between 0 (fully shown) and -mAnimTop (pushed below the bottom edge). The handle strip at the
 * drawer top can be dragged, and on release the drawer either hides or snaps back open, depending
 * on the last drag direction. setActivity must be called before the first addView, because
 * building the window reads the activity's content view size. The window is torn down when that
 * content view detaches.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Service;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;

public class WindowView {

    /**
     * Values for the handle's last drag direction. A release after a downward move hides the
     * drawer, and any other release snaps it open.
     */
    private final int SLIDE_UP = 1;
    private final int SLIDE_DOWN = 2;

    protected int threshold;
    /**
     * Pixels moved since the previous move event, computed as the previous raw Y minus the current
     * raw Y, so dragging down gives a negative value.
     */
    protected int diffY;
    /**
     * Raw screen Y of the last down or move event on the handle.
     */
    protected float dY;
    /**
     * Measured drawer height in pixels. A scrollY of -mAnimTop hides the drawer completely below
     * the bottom, and 0 shows it fully.
     */
    private int mAnimTop;
    /**
     * Set true as soon as showing starts and false as soon as hiding starts, not when the
     * animations end.
     */
    private boolean visible = false;
    private FrameLayout mRootContainer;
    private RelativeLayout mDrawerRootView;
    private RelativeLayout mCloseDialpadlayout;
    private RelativeLayout mContentContainer;
    private ImageView mCloseDialpadImageView;

    private ColorSetting mColorSetting;
    private View mContentView;
    private Activity mActivity;

    private final LayoutInflater mInflater;
    private final WindowManager mWindowManager;
    private final CabinRemote mContext;
    private ResourceManager mResourceManager;

    /**
     * The inflater, window manager and resource manager come from the application object, so the
     * views built later use the application context rather than the activity.
     */
    public WindowView(ColorSetting colorSetting) {
        mContext = CabinRemote.getApp();
        mInflater = (LayoutInflater) mContext
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        mResourceManager = CabinRemote.getResourceManager();
        mWindowManager = (WindowManager) mContext.getSystemService(Service.WINDOW_SERVICE);
        mColorSetting = colorSetting;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds the drawer and its window only when none exists, then always animates the drawer into
     * view. When a drawer already exists, the container is not touched, so it keeps showing the
     * view added when it was built.
     */
    public void addView(View contentView) {
        mContentView = contentView;

        if (mDrawerRootView == null) {
            mDrawerRootView = (RelativeLayout) mInflater.inflate(R.layout.view_window, null);
            mCloseDialpadImageView = (ImageView) mDrawerRootView
                    .findViewById(R.id.btn_iv_sattv_dialpad_close);
            mCloseDialpadlayout = (RelativeLayout) mDrawerRootView
                    .findViewById(R.id.sattv_dialpad_close_layout);
            mContentContainer = (RelativeLayout) mDrawerRootView
                    .findViewById(R.id.window_content);
            mDrawerRootView.findViewById(R.id.linerlayout_sattv_dialpad_header)
                    .setBackgroundColor(mColorSetting.getMenuBgColor());
            mCloseDialpadlayout.setBackgroundColor(mColorSetting.getMenuBgColor());
            mContentContainer.setBackgroundColor(mColorSetting.getMenuBgColor());

            // Only the handle strip reacts to drags; see onTouchListener.
            mCloseDialpadlayout.setOnTouchListener(onTouchListener);
            mContentContainer.addView(mContentView);

            // Consumes every touch in the content area, so taps there do not fall through to the
            // backdrop, whose click hides the drawer.
            mContentContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
            // Full-window backdrop behind the drawer. A click on it outside the drawer hides the
            // drawer.
            mRootContainer = new FrameLayout(mContext);
            mRootContainer.setBackgroundColor(mContext.getResources().getColor(
                    R.color.TransparentBlack));
            // Turns the caret icon upside down. Touch-down and release swap it between the flat
            // and caret handle images.
            mCloseDialpadImageView.setRotation(180);
            mResourceManager.setImageBitmap(mCloseDialpadImageView,
                    "handle_caret", ImageKind.ICON,
                    mColorSetting.getBgColor());
            mRootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideView();
                }
            });

            /* Widget layout parameters */
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    // System alert window, not focusable and fullscreen
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    // Translucent
                    PixelFormat.TRANSLUCENT);
            // Sizes the overlay to the activity's content area rather than the whole screen. This
            // uses the view's current laid-out size, which is 0 before layout.
            final View root = mActivity.getWindow().findViewById(android.R.id.content);
            params.height = root.getHeight();
            params.width = root.getWidth();
            params.x = 0;
            params.y = 0;

            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            mRootContainer.addView(mDrawerRootView, lp);

            /* Measure the view to determine its height */
            mDrawerRootView.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so this is the drawer's
            // natural height, used as the full slide distance.
            mAnimTop = mDrawerRootView.getMeasuredHeight();
            /* Offset the initial position of the item to hide it */
            mDrawerRootView.setScrollY(-mAnimTop);

            // Adding the window shows it at once, but the drawer is already scrolled out of sight,
            // so showView below slides it in from the bottom edge.
            mWindowManager.addView(mRootContainer, params);
            // Removes the window when the activity's own window goes away, so the next call
            // builds it again for the new activity.
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Unregisters itself, so this teardown runs only once for this root.
                    v.removeOnAttachStateChangeListener(this);
                    mWindowManager.removeView(mRootContainer);
                    // Frees the content view from the old container so it can be given a new
                    // parent later, since a view may have only one parent.
                    mContentContainer.removeView(mContentView);
                    // A null drawer makes the next addView rebuild, and makes a pending hide
                    // animation skip its end step.
                    mDrawerRootView = null;
                    visible = false;
                }
            });
        }

        showView();
    }

    /**
     * Returns false and does nothing when already hidden, so a caller can tell whether the drawer
     * was actually closed.
     */
    public boolean hideView() {
        if (!visible) {
            return false;
        }
        visible = false;
        // Animates from the current offset, so a drawer already partly dragged down finishes from
        // where it is. For example, scrollY -200 with mAnimTop 600 runs from -200 to -600 over 400
        // ms.
        final ObjectAnimator objAnim = ObjectAnimator.ofInt(mDrawerRootView, "scrollY",
                mDrawerRootView.getScrollY(), -mAnimTop).setDuration(400);
        objAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The window may have been torn down during the 400 ms animation, in which case
                // there is nothing left to hide.
                if (mDrawerRootView == null) {
                    return;
                }
                // Hides the views only after the slide ends, so the animation stays visible.
                mDrawerRootView.setVisibility(View.GONE);
                mRootContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        objAnim.start();
        return true;
    }

    public void showView() {
        // Starts from the current scroll, which is -mAnimTop on first build or after a hide, so
        // the drawer rises from below the bottom edge.
        ObjectAnimator objAnim = ObjectAnimator.ofInt(mDrawerRootView, "scrollY",
                mDrawerRootView.getScrollY(), 0).setDuration(400);
        objAnim.start();
        // The views are made visible right away, because a finished hide left them GONE and the
        // slide-in would otherwise not be drawn.
        mDrawerRootView.setVisibility(View.VISIBLE);
        mRootContainer.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * The touch listener for the drawer Pull down: slide down the drawer. Push
     * up: slide up the drawer
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Kept across gestures, so a tap with no move events reuses the direction of the previous
        // drag.
        private int slideDirection = SLIDE_UP; // SLIDE_UP or SLIDE_DOWN

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                /* Action down: record the initial touch position */
                case MotionEvent.ACTION_DOWN:
                    mResourceManager.setImageBitmap(
                            mCloseDialpadImageView,
                            "handle_flat",
                            ImageKind.ICON,
                            mColorSetting.getBgColor());
                    dY = event.getRawY();
                    threshold = mDrawerRootView
                            .getHeight() * 0;
                    return true;

                /*
                 * Action move: get the difference value, check the value is
                 * valid and scroll the panel
                 */
                case MotionEvent.ACTION_MOVE:
                    diffY = (int) (dY - event.getRawY());
                    // Applies the step only if the new offset stays strictly between -mAnimTop and
                    // 0, so a drag cannot lift the drawer past fully open or push it past fully
                    // hidden. With mAnimTop 600 and scrollY -100, a 50 px downward move gives
                    // diffY -50 and scrolls to -150.
                    if (mDrawerRootView.getScrollY() + diffY < 0
                            && mDrawerRootView.getScrollY() + diffY > -mAnimTop) {
                        mDrawerRootView.scrollBy(0, diffY);
                    }
                    // Direction follows only the latest move event, so a drag that ends moving up
                    // snaps open even after a long downward pull.
                    if (dY < event.getRawY()) {
                        slideDirection = SLIDE_DOWN;
                    } else {
                        slideDirection = SLIDE_UP;
                    }
                    // Stores the current Y so the next move measures from here, not from the
                    // touch-down point.
                    dY = event.getRawY();
                    return true;

                // A cancelled gesture settles the drawer the same way as a release, so it is not
                // left half open.
                case MotionEvent.ACTION_CANCEL:
                    mResourceManager.setImageBitmap(
                            mCloseDialpadImageView,
                            "handle_caret",
                            ImageKind.ICON,
                            mColorSetting.getBgColor());
                    touchEventUp(slideDirection);
                    return true;

                case MotionEvent.ACTION_UP:
                    mResourceManager.setImageBitmap(
                            mCloseDialpadImageView,
                            "handle_caret",
                            ImageKind.ICON,
                            mColorSetting.getBgColor());
                    touchEventUp(slideDirection);
                    return true;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Decides where the drawer settles after a drag. A downward drag hides it with the usual 400
     * ms slide; otherwise it returns to fully open in 300 ms, and visible stays true.
     */
    private void touchEventUp(int slideDirection) {

        if (slideDirection == SLIDE_DOWN) {
            hideView();
        } else {
            ObjectAnimator.ofInt(mDrawerRootView, "scrollY", mDrawerRootView.getScrollY(),
                    0).
                    setDuration(300).start();
        }
    }
}
