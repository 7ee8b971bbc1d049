/*
 * Builds one Path on every draw and fills it with INVERSE_WINDING, so the dim paint covers
 * everything outside the circles and rects that were added. setShowcaseView and
 * setShowCasePosition only store their input and invalidate. Target positions are read from the
 * live views during onDraw and converted to this view's own coordinates. The view starts GONE and
 * draws nothing until show.
 */
package com.galtebex.venue.cabinremote.ui.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;

/**
 * Full-screen coach-mark overlay: dims the screen except round openings over the views it is
 * given. Each row of the id table is {view id, shape}; shape 1 is a circle at the view's centre,
 * shape 2 the same circle drawn as an arch that reaches the nearer top or bottom screen edge. An
 * explicit position adds one more circle.
 */
public class ShowcaseView extends View {

    /**
     * Any other shape value gets just the circle.
     */
    private static final int SHAPE_SEMICIRCLE = 2;

    private final Activity mActivity;
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mRadius;
    private int[][] mShowcaseViewIds;
    private BaseFragmentImpl mFragment;
    private boolean mHasPosition;
    private float mShowCaseX;
    private float mShowCaseY;

    public ShowcaseView(Context context, Activity activity) {
        super(context);
        mActivity = activity;
        mDimPaint.setColor(0xB3000000);
        // Same radius as the hint texts of CoachMarkImageManager are placed around.
        TargetDeviceKind kind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        // Tablet and phablet kinds use tab_circle_radius; every other kind uses circle_radius.
        mRadius = getResources().getDimensionPixelSize(kind == TargetDeviceKind.TABLET || kind == TargetDeviceKind.PHABLET
                ? R.dimen.tab_circle_radius : R.dimen.circle_radius);
        setVisibility(GONE);
    }

    public void setShowcaseView(int[][] showcaseViewIds, BaseFragmentImpl fragment) {
        mShowcaseViewIds = showcaseViewIds;
        mFragment = fragment;
        invalidate();
    }

    public void setShowCasePosition(float x, float y) {
        mShowCaseX = x;
        mShowCaseY = y;
        // Once set, the flag stays true, so this circle appears in every later draw.
        mHasPosition = true;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] origin = new int[2];
        // Screen positions minus this view's screen origin give coordinates inside this view.
        getLocationOnScreen(origin);
        mPath.reset();
        // The inverse fill paints outside the shapes. Every shape runs clockwise, so overlapping
        // areas keep a non-zero winding and stay open.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        if (mHasPosition) {
            mPath.addCircle(mShowCaseX - origin[0], mShowCaseY - origin[1], mRadius, Path.Direction.CW);
        }
        if (mShowcaseViewIds != null && mFragment != null) {
            // Targets are looked up under the root of the fragment's view, or under the activity
            // window when the fragment has no view.
            View root = mFragment.getView() != null ? mFragment.getView().getRootView() : mActivity.getWindow().getDecorView();
            int[] location = new int[2];
            for (int[] item : mShowcaseViewIds) {
                View target = root.findViewById(item[0]);
                // Missing or hidden targets get no opening.
                if (target == null || !target.isShown()) {
                    continue;
                }
                target.getLocationOnScreen(location);
                float cx = location[0] - origin[0] + target.getWidth() / 2f;
                float cy = location[1] - origin[1] + target.getHeight() / 2f;
                mPath.addCircle(cx, cy, mRadius, Path.Direction.CW);
                if (item[1] == SHAPE_SEMICIRCLE) {
                    // Worked case: with a view height of 1000 and cy of 800, edge is 1000 and the
                    // rect spans 800 to 1000, two radii wide, joining the circle to the bottom
                    // edge. With cy of 300 the rect spans 0 to 300.
                    float edge = cy > getHeight() / 2f ? getHeight() : 0;
                    mPath.addRect(cx - mRadius, Math.min(cy, edge), cx + mRadius, Math.max(cy, edge), Path.Direction.CW);
                }
            }
        }
        canvas.drawPath(mPath, mDimPaint);
    }
}
