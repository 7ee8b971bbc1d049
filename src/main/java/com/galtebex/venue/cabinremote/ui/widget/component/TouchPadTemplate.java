/*
 * Base for the pad widgets: construction inflates the subclass's layout, collects its pad images
 * and idle background through the abstract getters, and listens for touches on every pad. A down
 * event hit-tests the pads by the alpha of their drawn pixels, highlights the hit pad and reports
 * PRESSED. With a hold listener, it also starts a timer that repeats PRESSEDANDHELD. An up or
 * cancel from the same pointer clears the highlight and the timer and reports RELEASED.
 * setColorSetting must have run before the first hit, because the highlight and the reset read its
 * colors.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TouchPadTemplate extends RelativeLayout implements View.OnTouchListener {

    private ImageView backgroundImageView;
    private Map<Integer, ImageView> padImagMap;
    /**
     * The same views keyed 0 upward in the order they are visited; setColorSetting and setDisable
     * walk its values.
     */
    private Map<Integer, ImageView> padImagMapWithAlpha;
    /**
     * Pad views in the base map's value order; findTouchImageIndex returns indices into this list,
     * and the first hit in this order wins.
     */
    private List<ImageView> padImageList;
    private List<ImageView> padImageListWithAlpha;

    protected ColorSetting colorSetting;

    private int mActivePointerId;
    /**
     * When true, pads get a menu-background tint in setColorSetting and keep a tint after release
     * instead of having it cleared.
     */
    private boolean forceColorfill = false;

    private PressAndHoldListener pressAndHoldListener;
    private PressAndReleaseListener pressAndReleaseListener;

    /**
     * Pad hit by the latest down, or null if that down missed every pad; up and cancel act only
     * when it is set.
     */
    private ImageView lastTouchImage;
    /**
     * Bound to the constructing thread's looper, so hold callbacks posted from the timer thread
     * run on that thread.
     */
    final Handler handler = new Handler();
    private Timer mTimer;
    private TimerTask mTimerTask;
    private TargetDeviceKind targetDeviceKind;


    public TouchPadTemplate(Context context) {
        super(context);
        init(null);
    }

    public TouchPadTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TouchPadTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflation has to come first because the subclass getters below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(getRootLayout(), this, true);

        this.padImagMap = getPadImageMap();
        // This calls getPadImageMap again and finds the same views, so both maps and both lists
        // hold the same pads, all left at alpha 0.15.
        this.padImagMapWithAlpha = getPadImageMapAlpha0_2();
        this.backgroundImageView = getIdleBackground();
        this.padImageList = new ArrayList<>(padImagMap.values());
        this.padImageListWithAlpha = new ArrayList<>(padImagMapWithAlpha.values());
        this.targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        addOnTouchListener();
    }

    /**
     * Re-fetches the subclass pads, sets each to 15% opacity and re-keys them 0 to n-1; three pads
     * give keys 0, 1 and 2.
     */
    protected Map<Integer, ImageView> getPadImageMapAlpha0_2() {
        Map<Integer, ImageView> imageViewMap = new HashMap<>(5);
        Collection<ImageView> imageViews = getPadImageMap().values();
        int key = 0;
        for (ImageView imageView : imageViews) {
            imageView.setAlpha(0.15f);
            imageViewMap.put(key, imageView);
            key++;
        }
        return imageViewMap;
    }

    protected abstract Map<Integer, ImageView> getPadImageMap();

    protected abstract ImageView getIdleBackground();

    protected abstract int getRootLayout();

    public void setPressAndHoldListener(PressAndHoldListener pressAndHoldListener) {
        this.pressAndHoldListener = pressAndHoldListener;
    }

    public void setPressAndReleaseListener(PressAndReleaseListener pressAndReleaseListener) {
        this.pressAndReleaseListener = pressAndReleaseListener;
    }

    public void forceColorFill() {
        this.forceColorfill = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return onTouch(this.padImageList, event);
    }

    // The given listener is ignored; clicks come from the pads' touch handling, which is re-attached here.
    @Override
    public void setOnClickListener(OnClickListener l) {
        for (ImageView imageView : padImageList) {
            imageView.setOnTouchListener(this);
        }
    }

    /**
     * colorSetting must not be null, because both the fill and the background tint read it; the
     * background is multiplied by the foreground color whether or not fill is forced.
     */
    public void setColorSetting(ColorSetting colorSetting) {
        this.colorSetting = colorSetting;

        if(forceColorfill) {
            for (ImageView pad : padImageListWithAlpha) {
                pad.setColorFilter(colorSetting.getMenuBgColor(), PorterDuff.Mode.SRC_IN);
            }
        }

        backgroundImageView.setColorFilter(colorSetting.getFgColor(),
                PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Disabling turns off every pad and halves the background's opacity; with no pads, the
     * background alpha is left unchanged.
     */
    public void setDisable(boolean disable) {
        for(ImageView pad : padImageListWithAlpha) {
            pad.setEnabled(!disable);
            backgroundImageView.setAlpha(disable ? 0.5f : 1.0f);
        }
    }

    /**
     * Returns null for any key the subclass did not put in its map.
     */
    public ImageView findPadControlByKey(int key) {
        return this.padImagMap.get(key);
    }

    public ImageView getPadBackgroundByKey() {
        return this.backgroundImageView;
    }

    private void addOnTouchListener() {
        for (ImageView imageView : padImageList) {
            imageView.setOnTouchListener(this);
        }

    }

    /**
     * Always returns true, so the pad keeps getting the rest of the gesture even after a down that
     * missed every pad.
     */
    protected boolean onTouch(List<ImageView> imageViews, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new press starts only with a single pointer; its id is kept so the matching up
                // or cancel can be recognised.
                if (event.getPointerCount() == 1) {
                    mActivePointerId = event.getPointerId(0);
                    final int pointerIndex = MotionEventCompat.getActionIndex(event);
                    final float x = MotionEventCompat.getX(event, pointerIndex);
                    final float y = MotionEventCompat.getY(event, pointerIndex);
                    // x and y are relative to the view that received the event and are tested
                    // unchanged against every pad.
                    int index = findTouchImageIndex(Float.valueOf(x).intValue(), Float.valueOf(y).intValue());
                    if(index!=-1) {
                        lastTouchImage = padImageList.get(index);
                        // The long-click and the PRESSED callbacks fire at once on the down, not
                        // after a delay.
                        lastTouchImage.performLongClick();

                        if(this.pressAndReleaseListener!=null) {
                            pressAndReleaseListener.onPressAndRelease(ButtonStatus.PRESSED, lastTouchImage);
                        }

                        if (this.pressAndHoldListener != null) {
                            pressAndHoldListener.onLongPress(ButtonStatus.PRESSED, lastTouchImage);

                            // A timer left from an earlier press is cancelled so two hold
                            // sequences never overlap.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimerTask = new PressAndHoldTask(lastTouchImage);
                            mTimer = new Timer();
                            // First repeat after 600 ms, then every 650 ms: holding for 2 s gives
                            // PRESSED at 0 and PRESSEDANDHELD at 600, 1250 and 1900 ms.
                            mTimer.scheduleAtFixedRate(mTimerTask, 600, 650);

                        }
                        lastTouchImage.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        lastTouchImage=null;
                    }
                }

                return true;
            }

            case MotionEvent.ACTION_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                if (mActivePointerId == event.getPointerId(pointerIndex)) {
                    if (lastTouchImage != null) {
                        resetColorState(lastTouchImage);
                        if(pressAndReleaseListener!=null) {
                            pressAndReleaseListener.onPressAndRelease(ButtonStatus.RELEASED, lastTouchImage);
                        }
                        if (pressAndHoldListener != null) {
                            mTimerTask.cancel();
                            if(mTimer!=null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            pressAndHoldListener.onRelease(ButtonStatus.RELEASED, lastTouchImage);
                        }
                        lastTouchImage.performClick();
                    }
                }
                return true;
            }
            // Cancel drops the highlight and the timer and reports the release like up does. It
            // performs no click.
            case MotionEvent.ACTION_CANCEL: {
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                if (mActivePointerId == event.getPointerId(pointerIndex)) {
                    if (lastTouchImage != null) {
                        resetColorState(lastTouchImage);
                        if (pressAndReleaseListener != null) {
                            pressAndReleaseListener.onPressAndRelease(ButtonStatus.RELEASED, lastTouchImage);
                        }
                        if (pressAndHoldListener != null) {
                            mTimerTask.cancel();
                            if(mTimer!=null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            pressAndHoldListener.onRelease(ButtonStatus.RELEASED, lastTouchImage);
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * On phones, phablets or with forced fill, the view gets a menu-background tint; without
     * forced fill, the press highlight on the drawable is also cleared.
     */
    protected void resetColorState(ImageView image) {
        if (TargetDeviceKind.PHONE == targetDeviceKind
                || TargetDeviceKind.PHABLET == targetDeviceKind
                || forceColorfill) {
            image.setColorFilter(colorSetting.getMenuBgColor(), PorterDuff.Mode.SRC_IN);
        }
        if (!forceColorfill) {
            image.getDrawable().clearColorFilter();
        }
    }


    /**
     * Index in padImageList of the first pad whose pixel at (x, y) has alpha 1 to 255, or -1;
     * alpha 0 and the out-of-bounds -1 both count as misses.
     */
    private int findTouchImageIndex(int x, int y) {

        for (int i = 0; i < padImageList.size(); i++) {
            int t = getTouchColor(padImageList.get(i), x, y);
            if (t != Color.TRANSPARENT && t != -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Alpha, 0 to 255, of the view's rendered pixel under a view-local point, or -1 when the point
     * falls outside its drawing cache.
     */
    public static int getTouchColor(ImageView ctl, int x, int y)
    {
        ctl.setDrawingCacheEnabled(true);
        Matrix matrix = ctl.getMatrix();
        //Achtung getMatrix() gaebe die transformation von (0,0) zum original bild
        //wir brauchen aber die inverse dazu also bild zu (0,0)
        Matrix inverse=new Matrix();
        matrix.invert(inverse);
        float pts[] = {x,y};
        inverse.mapPoints(pts);

        //Get a copy of this View's drawing for that pixel and put in a Bitmap
        Bitmap viewBitmap = ctl.getDrawingCache();
        // Coordinates are truncated to whole pixels; the strict > 0 checks also reject row and
        // column 0, so (0, 5) gives -1.
        int px = (int) pts[0];
        int py = (int) pts[1];

        //Check that the touch location is inside the View's bitmap
        if(px>0 && py>0 && px<viewBitmap.getWidth() && py<viewBitmap.getHeight())
            return Color.alpha(viewBitmap.getPixel(px, py));
        else
            return -1;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the raw specs, mode bits included, and passes the smaller as both dimensions so
        // the pad is measured square; with both EXACTLY, 400 by 300 becomes 300 by 300.
        if (widthMeasureSpec > heightMeasureSpec) {
            widthMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Runs on the Timer thread and only posts to handler; the listener is checked when the post
     * runs, so clearing it silences callbacks while the timer keeps firing.
     */
    private class PressAndHoldTask extends TimerTask {

        private final ImageView imageView;

        private PressAndHoldTask(ImageView imageView) {
            this.imageView = imageView;
        }


        public void run() {

            handler.post(new Runnable() {
                public void run() {
                    if(pressAndHoldListener!=null) {
                        pressAndHoldListener.onLongPress(ButtonStatus.PRESSEDANDHELD, imageView);
                    }
                }
            });
        }
    }

}
