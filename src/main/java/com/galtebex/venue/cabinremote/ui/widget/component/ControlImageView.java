/*
 * Image button that shows pressed feedback, gives repeated callbacks while held, and clicks on
 * release. setSelector swaps between up and down drawables, and setAlphaSelector dims the view to
 * 20% opacity; each installs the touch listener and replaces the other's. Each press starts a
 * Timer running ContinuesPressTask, which posts to a Handler, so the ContinuesPressListener runs
 * on the Handler's thread. Release and cancel both stop the Timer and restore the look, but only
 * release calls performClick.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.ui.ColorSetting;

import java.util.Timer;
import java.util.TimerTask;

public class ControlImageView extends ImageView {

    /**
     * Set only while a press is active; release and cancel stop it and set it back to null.
     */
    private Timer mTimer;
    private ContinuesPressListener mContinuesPressListener;

    public void setContinuesPressListener(final ContinuesPressListener mContinuesPressListener) {
        this.mContinuesPressListener = mContinuesPressListener;
    }

    public ControlImageView(Context context) {
        super(context);
    }

    public ControlImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelector(final BitmapDrawable downDrawable, final BitmapDrawable upDrawable) {

        // The up drawable is shown at once, so the view has its resting look before any touch.
        setBackgroundDrawable(upDrawable);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    setBackgroundDrawable(downDrawable);
                    mTimerTask = new ContinuesPressTask();
                    mTimer = new Timer();
                    // The first callback comes 600 ms after the press and then one every 650 ms. A
                    // 2000 ms hold gives callbacks at 600, 1250 and 1900 ms, followed by one click
                    // on release.
                    mTimer.scheduleAtFixedRate(mTimerTask, 600, 650);
                    break;
                case (MotionEvent.ACTION_UP):
                    mTimerTask.cancel();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    setBackgroundDrawable(upDrawable);
                    ControlImageView.this.performClick();
                    break;
                case (MotionEvent.ACTION_CANCEL):

                    mTimerTask.cancel();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    setBackgroundDrawable(upDrawable);
                    break;
                default:
                    break;
                }
                // Returning true consumes every event, including moves, so the view keeps
                // receiving the rest of the gesture. A separate OnClickListener fires only through
                // the performClick call on release.
                return true;
            }
        });

    }

    /**
     * setting is not read; the pressed look is only the alpha change.
     */
    public void setAlphaSelector(final ColorSetting setting) {

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    setAlpha(0.2f);
                    mTimerTask = new ContinuesPressTask();
                    mTimer = new Timer();
                    mTimer.scheduleAtFixedRate(mTimerTask, 600, 650);
                    break;
                case (MotionEvent.ACTION_UP):
                    mTimerTask.cancel();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    setAlpha(1f);
                    ControlImageView.this.performClick();
                    break;
                case (MotionEvent.ACTION_CANCEL):

                    mTimerTask.cancel();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    setAlpha(1f);
                    break;
                default:
                    break;
                }
                return true;
            }
        });

    }

    /**
     * Created when the view is constructed, so it posts to that thread's Looper. Timer tasks run
     * on the Timer's own thread and hand work over through this handler.
     */
    final Handler handler = new Handler();
    private TimerTask mTimerTask = new ContinuesPressTask();

    /**
     * Reads the listener when the posted runnable executes, so a listener set or cleared during a
     * hold takes effect on the next tick.
     */
    private class ContinuesPressTask extends TimerTask {

        public ContinuesPressTask() {
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                public void run() {
                    if (mContinuesPressListener != null) {
                        mContinuesPressListener.onContinuesPress(ControlImageView.this);
                    }
                }
            });
        }
    }

    public interface ContinuesPressListener {
        public void onContinuesPress(final ControlImageView view);
    }
}
