/*
 * Keeps one shared holder for the current activity, colours and the shown preset popover; screens
 * push their activity and colours in as they come forward, and hidePresetView dismisses the
 * popover and forgets it.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.app.Activity;

import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.PresetsAdapter;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;

/**
 * Singleton shared by all screens for the cabin-preset view. The activity and colours follow the
 * screen shown last.
 */
public class PresetsViewManager {

    private static PresetsViewManager sInstance;

    private Activity mActivity;
    private ColorSetting mColorSetting;
    private PopOverView mPresetView;
    private PresetsAdapter mPresetAdapter;

    private PresetsViewManager() {
    }

    /**
     * Synchronized so two threads asking at the same time cannot create two instances.
     */
    public static synchronized PresetsViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new PresetsViewManager();
        }
        return sInstance;
    }

    public void setColorSettings(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns true when a shown preset view was dismissed, false when none was shown.
     */
    public boolean hidePresetView() {
        if (mPresetView == null) {
            return false;
        }
        mPresetView.dismiss();
        // Cleared after dismissing so a second call returns false instead of dismissing again.
        mPresetView = null;
        return true;
    }

    /**
     * Null while no preset view is shown.
     */
    public PresetsAdapter getPresetAdapter() {
        return mPresetAdapter;
    }
}
