/*
 * Shows one-time tutorial overlays ("coach marks") over app screens as a full-screen window added
 * through WindowManager. checkAndShowCoachMark chooses a table of views to highlight based on the
 * fragment type and whether quick access sits at the bottom, and skips any screen whose preference
 * flag is already set. showCoachMark then builds a ShowcaseView through initializeCoachMark, which
 * attaches the overlay only when overlay permission and the "showOnScreenInstructions" preference
 * allow it. A finger-up on the overlay fades it out through removeCoachMark and stores the flag
 * named by addToPref. getInstance keeps one static instance and points it at the latest Activity,
 * and coachMarkVisible stops overlays from stacking.
 */
package com.galtebex.venue.cabinremote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.showcase.CoachMarkImageManager;
import com.galtebex.venue.cabinremote.ui.showcase.ShowcaseView;

import java.util.ArrayList;

/**
 * Shows a first time user experience for a specific screen.  This class is
 * designed as a singleton so one instance can be shared between all screens.
 */
public class CoachMarkManager {
    static final int ENABLE_SCREEN_OVERLAY_SETTINGS = 3;

    /**
     * Shape codes, used as the second element of each {viewId, shape} row in the tables below.
     */
    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_SEMICIRCLE = 2;
    /**
     * Each key is written true when that screen's coach mark is dismissed, and it is read with a
     * default of false.
     */
    private static final String PREF_KEY_HOME_COACH_SHOWN = "coachmark_home_shown";
    private static final String PREF_KEY_SOURCE_COACH_SHOWN = "coachmark_source_shown";
    private static final String PREF_KEY_MEDIA_COACH_SHOWN = "coachmark_media_shown";
    private static final String PREF_KEY_MORE_COACH_SHOWN = "coachmark_more_shown";

    /**
     * Shared instance returned by getInstance, and nulled by removeCoachMarkInstance and
     * resetCoachMarkShownFlags.
     */
    private static CoachMarkManager mCoachMarkManager;
    /**
     * Application context from CabinRemote.getApp(), used for resources, preferences and the
     * overlay views; mActivity serves the dialog, the settings intent and ShowcaseView.
     */
    private final Context mContext;
    private final ResourceManager mResoureManager;
    private final WindowManager mWindowManager;
    private Activity mActivity;
    private FrameLayout mCoachMarkView;
    private ShowcaseView coachMarkImageView;
    private RelativeLayout imageandTextHolder;
    /**
     * Static, so its value outlives any one instance; showSettingsCoachMark clears it, and
     * initializeCoachMark sets it after showing the permission dialog, which limits the dialog to
     * once per settings call.
     */
    private static boolean settingsMessageShown;
    /**
     * True only while mCoachMarkView is attached to the window; both showCoachMark overloads
     * return early while it is set.
     */
    private boolean coachMarkVisible;
    private CoachMarkImageManager coachMarkImageManager;

    /**
     * Preference key of the screen most recently handled by checkAndShowCoachMark; the touch
     * listener writes it true when the overlay is dismissed.
     */
    private String addToPref;

    /**
     * Each row pairs a view id to highlight with a shape code; the BottomQA variants add the
     * footer center item for when quick access is at the bottom.
     */
    private final int[][] homeFragmentShowcaseViewIdBottomQA = {{R.id.tv_contex_name, SHAPE_SEMICIRCLE}, {R.id.linerLayout_footer_center, SHAPE_SEMICIRCLE}};
    private final int[][] homeFragmentShowcaseViewId = {{R.id.tv_contex_name, SHAPE_SEMICIRCLE}};
    private final int[][] sourceFragmentShowcaseViewId = {{R.id.linerLayout_footer_right, SHAPE_SEMICIRCLE}};
    private final int[][] mediaFragmentShowcaseViewId = {{R.id.iv_app_settings, SHAPE_SEMICIRCLE}};
    private final int[][] outPutFragmentShowcaseViewId = {{R.id.tv_contex_name, SHAPE_SEMICIRCLE}, {R.id.actionbar_top_right, SHAPE_CIRCLE}, {R.id.iv_actionbar_back, SHAPE_CIRCLE}};
    private final int[][] outPutFragmentShowcaseViewIdBottomQA = {{R.id.tv_contex_name, SHAPE_SEMICIRCLE}, {R.id.actionbar_top_right, SHAPE_CIRCLE}, {R.id.iv_actionbar_back, SHAPE_CIRCLE}, {R.id.linerLayout_footer_center, SHAPE_SEMICIRCLE}};
    private final int[][] settingsFragmentShowcaseViewId = {{R.id.tv_contex_name, SHAPE_SEMICIRCLE}, {R.id.actionbar_top_right, SHAPE_CIRCLE}, {R.id.iv_actionbar_back, SHAPE_CIRCLE}};
    private final int[][] settingsFragmentShowcaseViewIdBottomQA = {{R.id.tv_contex_name, SHAPE_SEMICIRCLE}, {R.id.actionbar_top_right, SHAPE_CIRCLE}, {R.id.iv_actionbar_back, SHAPE_CIRCLE}, {R.id.linerLayout_footer_center, SHAPE_SEMICIRCLE}};

    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only the finger-up ends the tutorial, so the down and move events are swallowed
            // without effect.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                removeCoachMark();
                // Stores the key from the last checkAndShowCoachMark branch that ran;
                // showSettingsCoachMark never changes addToPref.
                addSharedPref(addToPref, true);
            }
            // Returning true consumes the gesture, so the finger-up that follows the finger-down
            // is delivered to this listener.
            return true;
        }
    };

    /**
     * Instantiate WindowManager instance and context.
     */
    public CoachMarkManager(Activity activity) {
        mContext = CabinRemote.getApp();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mResoureManager = CabinRemote.getResourceManager();
        coachMarkImageManager = new CoachMarkImageManager(mContext, mResoureManager);
        this.mActivity = activity;
    }

    /**
     * Get instance of single coach mark manager object to display uniform tutorial over all screens.
     */
    public static CoachMarkManager getInstance(Activity activity) {
        // Created on the first call; later calls keep the existing instance and only swap in a
        // different activity, so dialogs and new ShowcaseViews use the newest one.
        if (mCoachMarkManager == null) {
            mCoachMarkManager = new CoachMarkManager(activity);
        } else {
            if (mCoachMarkManager.mActivity != activity) {
                mCoachMarkManager.mActivity = activity;
            }
        }
        return mCoachMarkManager;

    }

    /**
     * Removes the CoachMarkManager instance.
     */
    public static void removeCoachMarkInstance() {
        mCoachMarkManager = null;
    }

    /**
     * Resets the CoachMarkManager instance and set flags to false
     */
    public static void resetCoachMarkShownFlags() {
        // Only the home and generic-screen flags are reset; the sources and media flags keep their
        // values. The instance is then dropped, so the next getInstance builds a fresh one.
        if (mCoachMarkManager != null) {
            mCoachMarkManager.addSharedPref(PREF_KEY_HOME_COACH_SHOWN, false);
            mCoachMarkManager.addSharedPref(PREF_KEY_MORE_COACH_SHOWN, false);
        }
        mCoachMarkManager = null;
    }

    /**
     * Checks for the conditions to show the coach mark.
     *
     * @param fragment BaseFragment object
     */
    public void checkAndShowCoachMark(final BaseFragmentImpl fragment) {

        // Each branch acts only while its flag is unset, and it fills coachMarkImageManager before
        // showCoachMark because getViewForCoachMark reads that manager's layout list.
        if (fragment instanceof HomeFragment) {
            if (!hasCoachMarkShown(PREF_KEY_HOME_COACH_SHOWN)) {
                coachMarkImageManager.setHomeScreenCoachImage(fragment);
                if (fragment.isQuickAccessAtBottom()) {
                    showCoachMark(fragment, homeFragmentShowcaseViewIdBottomQA);
                } else {
                    showCoachMark(fragment, homeFragmentShowcaseViewId);
                }

                addToPref = PREF_KEY_HOME_COACH_SHOWN;
            }
        } else if (fragment instanceof GenericScreenFragment || fragment instanceof OutputFragment || fragment instanceof GenericScreenFragmentTablet) {

            // Settings fragments are excluded from this branch even when they match one of the
            // types checked above.
            if (!(fragment instanceof GenericNodeTypeSettingsFragment) && !(fragment instanceof GenericNodeTypeSettingsFragmentTablet)) {//Do not show coach mark on settings screen
                if (!hasCoachMarkShown(PREF_KEY_MORE_COACH_SHOWN)) {
                    coachMarkImageManager.setGenericScreenCoachImage(fragment);
                    if (fragment.isQuickAccessAtBottom()) {
                        showCoachMark(fragment, outPutFragmentShowcaseViewIdBottomQA);
                    } else {
                        showCoachMark(fragment, outPutFragmentShowcaseViewId);
                    }
                    addToPref = PREF_KEY_MORE_COACH_SHOWN;
                }
            }
        } else if (fragment instanceof SourcesFragment) {
            if (!hasCoachMarkShown(PREF_KEY_SOURCE_COACH_SHOWN)) {
                // The parity of this count decides horizontal centering: odd means a button is
                // centered on screen, even means the target is shifted left. A count of 0 or below
                // shows nothing, although addToPref is still set.
                int prefInt = ((SourcesFragment) fragment).calculateFirstNodeSize();
                if (prefInt > 0 && isOdd(prefInt)) {
                    showCoachMark(fragment, false);
                } else if (prefInt > 0 && !isOdd(prefInt)) {
                    showCoachMark(fragment, true);
                }
                addToPref = PREF_KEY_SOURCE_COACH_SHOWN;
            }
        } else if (fragment instanceof MediaFragment) {

            if (!hasCoachMarkShown(PREF_KEY_MEDIA_COACH_SHOWN)) {
                coachMarkImageManager.setMediaScreenCoachImage(fragment);
                showCoachMark(fragment, mediaFragmentShowcaseViewId);
                addToPref = PREF_KEY_MEDIA_COACH_SHOWN;
            }
        }

    }

    private boolean isOdd(int value) {
        // Java's % keeps the sign of the dividend, so -3 % 2 is -1 and negative odd values also
        // count as odd.
        return (value % 2 != 0);
    }

    /**
     * Shows the coach mark on Settings screen and manage overlay message.
     */
    public void showSettingsCoachMark(final BaseFragmentImpl fragment) {
        // Clears the static dialog flag and forces both instruction preferences true, so each
        // settings call tries the overlay again or, without permission, may show the dialog once;
        // no shown-before flag is checked here.
        settingsMessageShown = false;
        showOnScreenInstructionsPermissionMessage();
        showOnScreenInstructions();

        coachMarkImageManager.setSettingsScreenCoachImage(fragment);

        if (fragment.isQuickAccessAtBottom()) {
            showCoachMark(fragment, settingsFragmentShowcaseViewIdBottomQA);
        } else {
            showCoachMark(fragment, settingsFragmentShowcaseViewId);
        }
    }

    private void showCoachMark(BaseFragmentImpl fragment, int[][] showcaseViewIds) {
        if (coachMarkVisible) {
            return;
        }

        // initializeCoachMark may leave the overlay unattached (no permission, or instructions
        // off), yet setShowcaseView and show still run on the new ShowcaseView.
        initializeCoachMark();
        coachMarkImageView.setShowcaseView(showcaseViewIds, fragment);
        coachMarkImageView.show();
    }

    /**
     * Shows the coach mark.
     */
    private void showCoachMark(BaseFragmentImpl fragment, boolean isEven) {

        if (coachMarkVisible) {
            return;
        }

        // Only SourcesFragment creates a new ShowcaseView here; any other type reaches show() with
        // whatever coachMarkImageView is already held.
        if (fragment instanceof SourcesFragment) {


            float xAdjustCenterPixel = getSourceFragmentNodeXDimens();

            float yAdjustCenter = getSourceFragmentNodeYDimens();
            // Gap between grid buttons, used to find the midpoint between the two central buttons.
            int gap = mContext.getResources().getDimensionPixelSize(R.dimen.horizontal_spacing);

            if (isEven) {
                // For an even count, x moves left by half a button plus half a gap, e.g. width
                // 1080, button 300, gap 20: 540 - (150 + 10) = 380.
                xAdjustCenterPixel = getSourceFragmentNodeXDimens() - ((((SourcesFragment) fragment).getButtonWidth() / 2) + (gap / 2));
            }

            coachMarkImageManager.setSourceSCreenCoachImage(xAdjustCenterPixel, yAdjustCenter, fragment);
            initializeCoachMark();

            // The computed position is passed to ShowcaseView only when CabinDesk.isStdRole is
            // false; otherwise only the view table below positions the highlight.
            if (!CabinDesk.isStdRole) {
                coachMarkImageView.setShowCasePosition(xAdjustCenterPixel, yAdjustCenter);
            }

            coachMarkImageView.setShowcaseView(sourceFragmentShowcaseViewId, fragment);
        }

        coachMarkImageView.show();

    }

    private float getSourceFragmentNodeYDimens() {
        // Pixel y of the first source row: header height plus grid header height plus one button
        // height plus an adjustment dimension.
        return mContext.getResources().getDimensionPixelSize(R.dimen.header_height) + mContext.getResources().getDimensionPixelSize(R.dimen.grid_header_height_ent) + mContext.getResources().getDimensionPixelSize(R.dimen.button_item_height) + mContext.getResources().getDimensionPixelSize(R.dimen.adjustment);
    }

    private float getSourceFragmentNodeXDimens() {
        // Integer division happens before widening to float, so an odd width rounds down, e.g.
        // 1081 gives 540.0.
        return mContext.getResources().getDisplayMetrics().widthPixels / 2;
    }


    /**
     * Initializes the coach mark image view on screen.
     */
    private void initializeCoachMark() {

        // FLAG_NOT_FOCUSABLE leaves key input with the activity window below;
        // FLAG_LAYOUT_IN_SCREEN lays the overlay out over the whole screen.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        int type = 0;


        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlay windows; earlier versions
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        final WindowManager.LayoutParams wl = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type, flags, PixelFormat.TRANSLUCENT);
        // A fresh ShowcaseView is made on each call and replaces the previous reference.
        coachMarkImageView = new ShowcaseView(mContext, mActivity);

        // Before API 23 overlay permission is granted at install, so only the instructions
        // preference is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (canShowScreenInstructions()) {
                mWindowManager.addView(getViewForCoachMark(), wl);
                coachMarkVisible = true;
            }
        } else {
            // Both conditions must hold; the else branch also runs when permission is granted but
            // the instructions preference is false.
            if (Settings.canDrawOverlays(mContext) && canShowScreenInstructions()) {//If Overlay permission granted and should show
                mWindowManager.addView(getViewForCoachMark(), wl);
                coachMarkVisible = true;
            } else {
                //Permission is not available. Display a message to ask to grant the SYSTEM_ALERT_WINDOW permission
                if (canShowScreenInstructionsPermissionMessage() && !settingsMessageShown) {
                    // Shown only while the permission-message preference is true and no dialog has
                    // been shown since the last showSettingsCoachMark call.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setMessage(R.string.overlay_permission_popup_body)
                            .setTitle(R.string.overlay_permission_popup_tittle)

                            .setNegativeButton(R.string.overlay_permission_popup_cancel_button, new DialogInterface.OnClickListener() {
                                // Cancelling turns off both preferences, so neither the overlay
                                // nor this dialog returns until showSettingsCoachMark sets them
                                // true again.
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    skipOnScreenInstructionsPermissionMessage();
                                    hideOnScreenInstructions();
                                }
                            }).setPositiveButton(R.string.overlay_permission_popup_ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-enables both preferences before opening the system page, so once
                            // permission is granted the next attempt attaches the overlay.
                            showOnScreenInstructions();
                            showOnScreenInstructionsPermissionMessage();
                            //Open the overlay permission settings page:
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            mActivity.startActivityForResult(intent, 0);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Set after show(), so later initializeCoachMark calls in the same settings
                    // visit skip the dialog.
                    settingsMessageShown = true;
                }
            }
        }


    }

    /**
     * Gets views from coach mark data class, adds to layout.
     */
    private View getViewForCoachMark() {
        // The frame stacks the ShowcaseView first and the holder of image and text layouts above
        // it, and the frame itself receives touches for dismissal.
        mCoachMarkView = new FrameLayout(mContext);
        mCoachMarkView.setOnTouchListener(onTouchListener);
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        coachMarkImageView.setLayoutParams(frameParam);
        mCoachMarkView.addView(coachMarkImageView);

        imageandTextHolder = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams imagetParam = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        imageandTextHolder.setLayoutParams(imagetParam);


        ArrayList<RelativeLayout> rlList = coachMarkImageManager.getRelativeList();
        if (rlList != null && rlList.size() > 0) {
            for (RelativeLayout rl : rlList) {
                // Each layout is detached from its previous parent first, because
                // ViewGroup.addView throws IllegalStateException for a child that already has a
                // parent.
                if (rl.getParent() != null && rl.getParent() instanceof ViewGroup) {
                    ((ViewGroup) (rl.getParent())).removeView(rl);
                }
                imageandTextHolder.addView(rl);
            }
        }

        mCoachMarkView.addView(imageandTextHolder);

        return mCoachMarkView;
    }


    private void skipOnScreenInstructionsPermissionMessage() {
        // Turning this off stops the permission dialog from appearing.
        CabinRemote.getApp().putPrefBoolean("showOnScreenInstructionsPermissionMessage", false);
    }

    private void showOnScreenInstructionsPermissionMessage() {
        CabinRemote.getApp().putPrefBoolean("showOnScreenInstructionsPermissionMessage", true);
    }

    private boolean canShowScreenInstructionsPermissionMessage() {
        // Defaults to true, so the dialog may appear until the user cancels it.
        return CabinRemote.getApp().getPrefBoolean("showOnScreenInstructionsPermissionMessage", true);
    }

    private void hideOnScreenInstructions() {
        CabinRemote.getApp().putPrefBoolean("showOnScreenInstructions", false);
    }

    private void showOnScreenInstructions() {
        CabinRemote.getApp().putPrefBoolean("showOnScreenInstructions", true);
    }

    private boolean canShowScreenInstructions() {
        // Defaults to false; here only showSettingsCoachMark and the dialog's OK button set it
        // true, so the overlay stays hidden until one of them runs.
        return CabinRemote.getApp().getPrefBoolean("showOnScreenInstructions", false);
    }


    /**
     * Removes coach mark image view.
     */
    public void removeCoachMark() {
        // Null when no overlay was built or when a previous removal has already finished.
        if (mCoachMarkView == null) {
            return;
        }
        // Fades from fully opaque to transparent over 200 ms before the window is removed.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is removed only if the frame was actually attached; mCoachMarkView
                // and the image list are cleared either way.
                if (coachMarkVisible) {
                    coachMarkImageView.hide();
                    if (imageandTextHolder != null) {
                        imageandTextHolder.removeAllViews();
                    }
                    mWindowManager.removeView(mCoachMarkView);
                    coachMarkVisible = false;
                }
                mCoachMarkView = null;
                coachMarkImageManager.clearImageLsit();
            }
        });


        // The fade runs on the ShowcaseView; the whole frame leaves the window only in
        // onAnimationEnd.
        coachMarkImageView.startAnimation(animation);
    }

    /**
     * Adds states to shared preferences.
     */
    private void addSharedPref(String keyPref, boolean value) {
        // Writes the flag through the app's preference helper.
        CabinRemote.getApp().putPrefBoolean(keyPref, value);
    }

    /**
     * Checks coach mark shown before or not.
     */
    private boolean hasCoachMarkShown(String keypref) {
        // Defaults to false, so a screen counts as not yet shown until its key has been written
        // true.
        return CabinRemote.getApp().getPrefBoolean(keypref, false);
    }

    public boolean isCoachMarkShowing() {
        // Reflects only whether the overlay window is attached, not whether a permission dialog is
        // open.
        return coachMarkVisible;
    }


}
