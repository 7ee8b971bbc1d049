/*
 * Keeps one shared keep-screen-on flag, read from a boolean preference when the instance is first
 * created. It applies the flag to the last registered Activity by adding or clearing
 * FLAG_KEEP_SCREEN_ON on that Activity's window. toggleKeepAwake flips the flag, saves it and
 * applies it, so setCurrentActivity must run first, because applying the flag dereferences the
 * stored Activity. clear and setKeepAwakeValue change only the in-memory flag, leaving both the
 * preference and the window as they are until the next toggle or setCurrentActivity.
 */
package com.galtebex.venue.cabinremote.ui;

import android.app.Activity;
import android.view.WindowManager;

import com.galtebex.venue.cabinremote.core.CabinRemote;

/**
 * KeepAwake the screen on pad facility.
 */
public class KeepAwakeManager {

    private static final String PREF_KEY_KEEP_AWAKE = "keep_screen_on";
    private static KeepAwakeManager mKeepAwakeManager;
    private boolean mIsKeepAwakeOn;
    private Activity mCurrentActivity;

    private KeepAwakeManager() {
        // The preference is read only here, so later changes to it made elsewhere are not picked
        // up.
        mIsKeepAwakeOn = CabinRemote.getApp().getPrefBoolean(PREF_KEY_KEEP_AWAKE, false);
    }

    public static KeepAwakeManager getInst() {
        if (mKeepAwakeManager == null) {
            mKeepAwakeManager = new KeepAwakeManager();
        }
        return mKeepAwakeManager;
    }

    public void toggleKeepAwake() {
        mIsKeepAwakeOn = !mIsKeepAwakeOn;
        CabinRemote.getApp().putPrefBoolean(PREF_KEY_KEEP_AWAKE, mIsKeepAwakeOn);
        refreshCurrentActivityFlag();
    }

    private void refreshCurrentActivityFlag() {
        if (mIsKeepAwakeOn) {
            mCurrentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mCurrentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
        refreshCurrentActivityFlag();
    }

    public boolean isAwake() {
        return mIsKeepAwakeOn;
    }

    /**
     * Turns the keep-awake state off without touching the stored preference.
     */
    public void clear() {
        mIsKeepAwakeOn = false;
    }

    public void setKeepAwakeValue(boolean isKeepScreenAwake) {
        mIsKeepAwakeOn = isKeepScreenAwake;

    }

}
