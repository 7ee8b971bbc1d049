/*
 * Supplies the shared base for the app's list adapters. The constructor caches the application,
 * resource manager, settings and cabin proxy from the CabinRemote singletons for subclasses to
 * use. Two touch listeners color a row as pressed on down and restore its background on up or
 * cancel. On up they look up the row's position in mlistView and fire performItemClick, so a
 * subclass must assign mlistView and a ColorSetting before rows are touched; the plain listener
 * also fades from the active to the background color after release.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;

/**
 * BaseAdapterImpl all Adapter should extend to provide basic support
 */
public abstract class BaseAdapterImpl extends BaseAdapter {

    /**
     * Read by both touch listeners on every event, so it must be set through setColorSetting
     * before any row using them is touched.
     */
    protected ColorSetting mColorSetting;

    /**
     * Null unless a subclass assigns it; while null, the touch listeners only recolor the row and
     * deliver no click.
     */
    protected ListView mlistView;

    // Save the context of this application
    protected CabinRemote mApp;
    // Application resource controller
    protected ResourceManager mResourceManager;
    // Application settings instance
    protected AppSettings mAppSettings;
    // Cabin proxy instance
    protected CabinProxy mCabinProxy;


    public BaseAdapterImpl() {
        // CabinRemote must already hold its application instance, since all four fields are taken
        // from it when the adapter is built.
        mApp = CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        mAppSettings = CabinRemote.getApp().getAppSettings();
        mCabinProxy = mApp.getCabinProxy();
    }

    /**
     * Checks whether the widget is visible or not
     *
     * @param widgetInfo the widget to check
     * @return the widget's current visibility
     */
    public WidgetVisibility getWidgetVisibilty(WidgetInfo widgetInfo) {
        // Delegates to the cabin proxy's visibility status, so the answer reflects the proxy's
        // state at call time.
        return mCabinProxy.getWidgetVisibilityStatus().getVisibility(widgetInfo);
    }


    public ColorSetting getColorSetting() {
        return mColorSetting;
    }


    public void setColorSetting(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    public int getBackground(int position) {
        return 0;
    }


    // BaseAdapter methods.

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int positon) {
        return 0;
    }

    protected View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Built on every touch event but started only on ACTION_UP; the evaluator interpolates
            // between the two colors as ARGB values.
            final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    mColorSetting.getMenuActiveColor(), mColorSetting.getMenuBgColor());

            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    v.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });

            colorAnimation.setRepeatCount(0);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(mColorSetting.getMenuBgColor());
                    if (null != mlistView) {
                        int pos = mlistView.getPositionForView(v);
                        if (pos != ListView.INVALID_POSITION) {
                            // Returning true below keeps the whole gesture on the row view, so the
                            // list's own click handling does not run; the click is delivered here
                            // instead, and only for a row the list can place.
                            mlistView.performItemClick(v, pos, getItemId(pos));
                        }
                    }

                    // After the immediate reset to the background color, this replays a fade from
                    // the active color, each frame writing the interpolated color to the row.
                    colorAnimation.start();
                    colorAnimation.setDuration(700);
                    break;
                case MotionEvent.ACTION_CANCEL:  // when cancel, it will revert back to normal background if not the touching color
                    v.setBackgroundColor(mColorSetting.getMenuBgColor());
                    break;
            }
            return true;
        }
    };

    protected View.OnTouchListener settingsItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Same press and release handling as itemTouchListener but without the fade; the early
            // returns still consume the event when there is no list or no valid position.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(mColorSetting.getMenuBgColor());

                    if (null == mlistView) {
                        return true;
                    }

                    int pos = mlistView.getPositionForView(v);
                    if (pos == ListView.INVALID_POSITION) {
                        return true;
                    }

                    mlistView.performItemClick(v, pos, getItemId(pos));
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(mColorSetting.getMenuBgColor());
                    break;
            }

            return true;
        }
    };

    protected class BackGroundBitmaps {
        Bitmap bitmapNormal = null;
        Bitmap bitmapInvert = null;
    }
}
