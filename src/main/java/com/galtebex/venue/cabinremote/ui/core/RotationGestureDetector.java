/*
 * Tracks the angle of the line from the first to the second pointer: a second finger down sets the
 * start angle, each move with two or more fingers reports the wrapped difference through
 * onRotation, and any finger lifted or a cancel ends the gesture with onRotationEnd.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects a two-finger rotation on a view. getAngle is the clockwise turn since the second finger
 * went down, in degrees from 0 up to 360. Points are mapped through the view's own transform, so
 * rotating the view while the gesture runs does not feed back into the angle.
 */
public abstract class RotationGestureDetector {

    private final View mView;
    private float mStartAngle;
    private float mAngle;
    private boolean mInProgress;

    public RotationGestureDetector(View view) {
        mView = view;
    }

    public abstract void onRotation(RotationGestureDetector rotationDetector);

    public abstract void onRotationEnd(RotationGestureDetector rotationDetector);

    public float getAngle() {
        return mAngle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a gesture; a third finger down does not reset it.
                if (event.getPointerCount() == 2) {
                    mStartAngle = pointerAngle(event);
                    mAngle = 0;
                    mInProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress && event.getPointerCount() >= 2) {
                    // Java's % keeps the sign, so a negative result is moved up, e.g. start 170
                    // and now -170 gives -340, then 20.
                    float angle = (pointerAngle(event) - mStartAngle) % 360f;
                    mAngle = angle < 0 ? angle + 360f : angle;
                    onRotation(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    mInProgress = false;
                    onRotationEnd(this);
                }
                break;
            default:
                break;
        }
        // Returns true for every event so the view keeps receiving the whole touch stream.
        return true;
    }

    private float pointerAngle(MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        mView.getMatrix().mapPoints(points);
        // atan2 gives -180 to 180 degrees; with screen y growing downward, a larger angle means a
        // clockwise turn.
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
