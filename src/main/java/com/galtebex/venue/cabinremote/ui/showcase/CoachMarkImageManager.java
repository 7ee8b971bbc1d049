/*
 * Builds the overlay views for coach-mark hints and says where each one sits on screen. init
 * builds each hint view once and reads the footer height, header height and showcase radius. It
 * then wraps the hint views in RelativeLayouts with margins and alignment rules. Each
 * set*ScreenCoachImage call runs init on first use and adjusts margins from the fragment's footer
 * and header positions. It then appends the hints that apply to that screen to one shared list,
 * which getRelativeList exposes. Because the same layout objects are reused, a margin changed for
 * one screen stays on that layout until it is changed again.
 */
package com.galtebex.venue.cabinremote.ui.showcase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;

import java.util.ArrayList;

/**
 * Holds one prebuilt view per hint plus its positioned wrapper; the set*ScreenCoachImage methods
 * only pick from these and adjust their margins.
 */
public class CoachMarkImageManager {
    /**
     * View id given to the line image (or line row) inside each composite hint, so the text part
     * can be placed ABOVE or BELOW it; it only has to be unique within one hint's RelativeLayout.
     */
    private final int relativeId = 1001;
    /**
     * Selectors for modifyMargin telling it which side's margin to overwrite; any other value
     * leaves the params unchanged.
     */
    private final int LEFT_MARGIN = 0;
    private final int TOP_MARGIN = 1;
    private final int RIGHT_MARGIN = 2;
    private final int BOTTOM_MARGIN = 3;
    /**
     * Image names passed to ResourceManager.setImageBitmap with ImageKind.BUTTON.
     */
    private final String PULL_LEFT_IMAGE = "cch_pull_left";
    private final String PULL_RIGHT_IMAGE = "cch_pull_right";
    private final String LINE_IMAGE = "cch_line";
    private final String STRIGHT_LINE_IMAGE = "cch_stright_line";
    private final String STRIGHT_SMALL_LINE_IMAGE = "cch_stright_small_line";
    private final String ARROW_IMAGE = "cch_arrow";
    private final String TAP_IMAGE = "cch_tap";
    private final String TAP_N_HOLD_IMAGE = "cch_tap_hold";
    /**
     * Set once init finishes; each public set*ScreenCoachImage method checks it to run init lazily
     * on first use.
     */
    private boolean isInitilized;
    private Context mContext;
    private DisplayMetrics mDisplay;
    /**
     * Hints chosen for the current screen; set* methods only append, so earlier entries stay until
     * clearImageLsit runs.
     */
    private ArrayList<RelativeLayout> linearImageList;
    private ResourceManager mResourceManager;
    private LinearLayout menuDragLayout;
    private LinearLayout quickAccessDragLayout;
    private RelativeLayout quickAccessTapLayout;
    private RelativeLayout crewTouchLayout;
    private RelativeLayout actionbarBackLayout;
    private RelativeLayout actionbarPreset;
    private RelativeLayout settingsTouchLayout;
    private RelativeLayout sourceNodeSelectionLayout;
    private RelativeLayout pressandDragRightSideThumbrlLayout;
    private RelativeLayout pressandDragLeftSideThumbrlLayout;
    private RelativeLayout pressandDragLeftSideFooterThumblrLayout;
    private RelativeLayout pressandDragRightSideFooterThumblrLayout;
    private RelativeLayout pressandDragCenterFooterThumblrLayout;
    private RelativeLayout pressandHoldSourceNodeThumblrLayout;
    private RelativeLayout pressLeftSideHeaderThumblrLayout;
    private RelativeLayout pressRightSideHeaderThumblrLayout;
    /**
     * Showcase circle radius in pixels, taken from a tablet or phone dimension in getDimens and
     * added to footer and header offsets so a hint clears the circle.
     */
    private int mShowcaseRadius;
    private int footerHeight;
    private int headerHeight;

    /**
     * Captures display metrics once; factorHeightBy and factorWidthBy use this snapshot, while the
     * dp conversions reread the metrics on every call.
     */
    public CoachMarkImageManager(Context context, ResourceManager reourceManager) {
        mContext = context;
        mResourceManager = reourceManager;
        mDisplay = mContext.getResources().getDisplayMetrics();
    }

    /**
     * Builds the hint views before getDimens and setLayoutPositions, because the positioned
     * wrappers take these views as children and use the measured dimensions; the order cannot be
     * swapped.
     */
    public void init() {
        linearImageList = new ArrayList<>();
        Resources resources = mContext.getResources();
        menuDragLayout = getPullOutMenuImage(
            resources.getString(R.string.pull_out_menu_text), PULL_RIGHT_IMAGE);
        quickAccessDragLayout = getPullOutQuickaccessImage(
            resources.getString(R.string.pull_out_quickaccess_text), PULL_LEFT_IMAGE);
        quickAccessTapLayout = getFooterSelectionTextImage(
            resources.getString(R.string.tap_for_quick_access), TAP_IMAGE, false, true);
        crewTouchLayout = getFooterSelectionTextImage(
            resources.getString(R.string.tap_to_change_context), TAP_IMAGE, false, false);
        actionbarBackLayout = getHeaderSelectionTextImage(
            resources.getString(R.string.tap_return_prev_text), TAP_IMAGE, false);
        actionbarPreset = getHeaderSelectionTextImage(
            resources.getString(R.string.tap_preset_text), TAP_IMAGE, true);
        settingsTouchLayout = getFooterSelectionTextImage(
            resources.getString(R.string.tap_settings_text), TAP_IMAGE, true, false);
        sourceNodeSelectionLayout = getSourceSelectionTextImage(
            resources.getString(R.string.tap_monitor_text), TAP_N_HOLD_IMAGE);
        getDimens();
        setLayoutPositions();
        isInitilized = true;
    }

    /**
     * Tablet and phablet targets use tab_circle_radius, and any other kind uses circle_radius.
     */
    private void getDimens() {
        footerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.footer_height);
        headerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.header_height);
        if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET ||
            CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET) {
            mShowcaseRadius = mContext.getResources().getDimensionPixelSize(R.dimen.tab_circle_radius);
        } else {
            mShowcaseRadius = mContext.getResources().getDimensionPixelSize(R.dimen.circle_radius);
        }
    }

    /**
     * Wraps each hint view with its starting margins; for example, on a 1920 px tall screen
     * factorHeightBy(25) puts the menu pull-out hint 480 px from the top. Footer hints start with
     * a bottom margin of half the footer height plus the showcase radius. The set* methods
     * overwrite some of these margins later.
     */
    public void setLayoutPositions() {
        pressandDragRightSideThumbrlLayout = getLayout(0, factorHeightBy(25), 0, 0,
                                                       false, menuDragLayout, false, false);
        pressandDragLeftSideThumbrlLayout = getLayout(0, factorHeightBy(48), 0, 0,
                                                      true, quickAccessDragLayout, false, false);
        pressandDragLeftSideFooterThumblrLayout = getLayout(convertDpToPixel(20), 0, 0,
                                                            footerHeight / 2 + mShowcaseRadius,
                                                            false, crewTouchLayout, true, false);
        pressandDragRightSideFooterThumblrLayout = getLayout(0, 0, convertDpToPixel(10),
                                                             footerHeight / 2 + mShowcaseRadius,
                                                             true, settingsTouchLayout, true, false);
        pressandDragCenterFooterThumblrLayout = getLayout(0, 0, 0, footerHeight,
                                                          false, quickAccessTapLayout, true, true);
        pressLeftSideHeaderThumblrLayout = getLayout(convertDpToPixel(10), headerHeight / 2 + mShowcaseRadius, 0, 0,
                                                     false, actionbarBackLayout, false, false);
        pressRightSideHeaderThumblrLayout = getLayout(0,  headerHeight / 2 + mShowcaseRadius, convertDpToPixel(10), 0,
                                                      true, actionbarPreset, false, false);
    }

    /**
     * Home screen hints: the pull-out menu hint appears only while swipe gestures are enabled.
     * When quick access sits in the footer, its tap hint replaces the quick-access pull-out hint.
     * The context hint is added only if the context name or icon is visible.
     */
    public void setHomeScreenCoachImage(BaseFragmentImpl fragment) {
        if (!isInitilized) {
            init();
        }
        // The bottom margin is set to the arc radius and stored in the field first, so the left
        // margin applied below keeps it on the same shared layout.
        int radius = calculateArcRadius(fragment.getLeftfooterWidth());
        pressandDragLeftSideFooterThumblrLayout = modifyMargin(pressandDragLeftSideFooterThumblrLayout,
                                                               BOTTOM_MARGIN, radius);
        if (!CabinRemote.getApp().getAppSettings().isSwipeGesturesDisabled()) {
            linearImageList.add(pressandDragRightSideThumbrlLayout);
        }
        if (fragment.isQuickAccessAtBottom()) {
            linearImageList.add(pressandDragCenterFooterThumblrLayout);
        } else if (!CabinRemote.getApp().getAppSettings().isSwipeGesturesDisabled()) {
            linearImageList.add(pressandDragLeftSideThumbrlLayout);
        }
        if (fragment.checkViewsVisibility(R.id.tv_contex_name) ||
            fragment.checkViewsVisibility(R.id.iv_context_icon)) {
            linearImageList.add(modifyMargin(pressandDragLeftSideFooterThumblrLayout,
                                             LEFT_MARGIN, fragment.getLeftFooterXPosition()));
        }
    }

    /**
     * Picks the hint's bottom offset: normally the footer height, but a third of the footer width
     * when that is at least the footer height and the height also fits within half the width. For
     * example, width 300 and height 90 give 100; width 240 and height 90 keep 90, since 90 > 80.
     */
    private int calculateArcRadius(int footerWidth) {
        int itemWidth = footerWidth / 2;
        int radius = footerHeight;
        if (footerHeight <= itemWidth && footerHeight <= footerWidth / 3) {
            radius = footerWidth / 3;
        }
        return radius;
    }

    /**
     * Generic screen hints: context and quick-access footer hints when they apply, plus both
     * header tap hints, moved to the fragment's header button positions.
     */
    public void setGenericScreenCoachImage(BaseFragmentImpl fragment) {
        if (!isInitilized) {
            init();
        }
        int radius = calculateArcRadius(fragment.getLeftfooterWidth());
        if (fragment.checkForContext()) {
            pressandDragLeftSideFooterThumblrLayout = modifyMargin(pressandDragLeftSideFooterThumblrLayout,
                                                                   BOTTOM_MARGIN, radius);
            linearImageList.add(modifyMargin(pressandDragLeftSideFooterThumblrLayout,
                                             LEFT_MARGIN, fragment.getLeftFooterXPosition()));
        }
        if (fragment.isQuickAccessAtBottom()) {
            linearImageList.add(pressandDragCenterFooterThumblrLayout);
        }
        linearImageList.add(modifyMargin(pressLeftSideHeaderThumblrLayout,
                                         LEFT_MARGIN, fragment.getLeftHeaderXposition()));
        linearImageList.add(modifyMargin(pressRightSideHeaderThumblrLayout,
                                         RIGHT_MARGIN, fragment.getRightHeaderXpostion()));
    }

    /**
     * Settings screen hints; like the generic screen but also with the pull-out hints. The menu
     * pull-out hint is moved to 40% of the screen height, and that top margin stays on the shared
     * layout afterwards.
     */
    public void setSettingsScreenCoachImage(BaseFragmentImpl fragment) {
        if (!isInitilized) {
            init();
        }
        int radius = calculateArcRadius(fragment.getLeftfooterWidth());
        if (fragment.checkForContext()) {
            pressandDragLeftSideFooterThumblrLayout = modifyMargin(pressandDragLeftSideFooterThumblrLayout,
                                                                   BOTTOM_MARGIN, radius);
            linearImageList.add(modifyMargin(pressandDragLeftSideFooterThumblrLayout,
                                             LEFT_MARGIN, fragment.getLeftFooterXPosition()));
        }
        if (!CabinRemote.getApp().getAppSettings().isSwipeGesturesDisabled()) {
            linearImageList.add(modifyMargin(pressandDragRightSideThumbrlLayout,
                                             TOP_MARGIN, factorHeightBy(40)));
        }
        if (fragment.isQuickAccessAtBottom()) {
            linearImageList.add(pressandDragCenterFooterThumblrLayout);
        } else if (!CabinRemote.getApp().getAppSettings().isSwipeGesturesDisabled()) {
            linearImageList.add(pressandDragLeftSideThumbrlLayout);
        }
        linearImageList.add(modifyMargin(pressLeftSideHeaderThumblrLayout,
                                         LEFT_MARGIN, fragment.getLeftHeaderXposition()));
        linearImageList.add(modifyMargin(pressRightSideHeaderThumblrLayout,
                                         RIGHT_MARGIN, fragment.getRightHeaderXpostion()));

    }

    /**
     * Source screen hints: the right footer hint, and a tap-and-hold hint at the touched node
     * unless CabinDesk.isStdRole is set.
     */
    public void setSourceSCreenCoachImage(float x, float y, BaseFragmentImpl fragment) {
        if (!isInitilized) {
            init();
        }
        // The hold hint is created only once, so its top margin keeps the first call's y plus the
        // radius; later calls only move its left margin to the new x.
        if (pressandHoldSourceNodeThumblrLayout == null) {
            pressandHoldSourceNodeThumblrLayout = getLayout((int)x, ((int) y) + mShowcaseRadius, 0, 0,
                                                            false, sourceNodeSelectionLayout, false, false);
        }
        // Uses the right footer width here, so the arc radius matches that footer item rather than
        // the left one.
        int radius = calculateArcRadius(fragment.getRightfooterWidth());
        pressandDragRightSideFooterThumblrLayout = modifyMargin(pressandDragRightSideFooterThumblrLayout,
                                                                BOTTOM_MARGIN, radius);
        linearImageList.add(modifyMargin(pressandDragRightSideFooterThumblrLayout,
                                         RIGHT_MARGIN, fragment.getRighFooterXposition()));
        if (!CabinDesk.isStdRole) {
            linearImageList.add(modifyMargin(pressandHoldSourceNodeThumblrLayout, LEFT_MARGIN, (int) x));
        }
    }

    /**
     * Media screen hint: the settings footer hint, with its bottom margin from the settings footer
     * width's arc radius and its right margin at the settings button position.
     */
    public void setMediaScreenCoachImage(BaseFragmentImpl fragment) {
        if (!isInitilized) {
            init();
        }
        int radius = calculateArcRadius(fragment.getSettingfooterWidth());
        pressandDragRightSideFooterThumblrLayout = modifyMargin(pressandDragRightSideFooterThumblrLayout,
                                                                BOTTOM_MARGIN, radius);
        linearImageList.add(modifyMargin(pressandDragRightSideFooterThumblrLayout,
                                         RIGHT_MARGIN, fragment.getSettingFooterXposition()));
    }

    /**
     * Edits the layout's existing RelativeLayout.LayoutParams in place and returns the same
     * instance. The layout must already carry RelativeLayout params, which getLayout always sets,
     * or the cast throws.
     */
    private RelativeLayout modifyMargin(RelativeLayout layout, int position, int margin) {
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        switch (position) {
        case LEFT_MARGIN:
            layoutparams.leftMargin = margin;
            break;
        case TOP_MARGIN:
            layoutparams.topMargin = margin;
            break;
        case RIGHT_MARGIN:
            layoutparams.rightMargin = margin;
            break;
        case BOTTOM_MARGIN:
            layoutparams.bottomMargin = margin;
            break;
        }
        layout.setLayoutParams(layoutparams);
        return layout;
    }

    /**
     * Returns the live list itself, not a copy, so changes made by later set* calls show up in it.
     */
    public ArrayList<RelativeLayout> getRelativeList() {
        return linearImageList;
    }

    /**
     * Reuses the child as the wrapper when it is already a RelativeLayout and replaces its params.
     * Otherwise the child is put inside a new RelativeLayout, as for the LinearLayout pull-out
     * hints. isBottom adds bottom alignment on top of either horizontal choice. isRight takes
     * precedence over isCenter, and neither flag leaves the view at the parent's left edge.
     */
    public RelativeLayout getLayout(int left, int top, int right, int bottom, boolean isRight,
                                    View child, boolean isBottom, boolean isCenter) {
        RelativeLayout layout = null;
        boolean hasToAdd = false;
        if (child instanceof RelativeLayout) {
            layout = (RelativeLayout)child;
        } else {
            hasToAdd = true;
            layout = new RelativeLayout(mContext);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        if (isBottom) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (isRight) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);
        } else if (isCenter) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.setMargins(left, top, right, bottom);
        }
        if (hasToAdd) {
            layout.addView(child);
        }
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    /**
     * Uses the LEFT arrangement: text, arrow and button stacked top to bottom, with the arrow
     * rotated 180 degrees.
     */
    public LinearLayout getPullOutMenuImage(String text, String image) {
        return getPullOutImage(PullOutMenu.LEFT, text, image);
    }

    /**
     * Stacks the three views vertically, and the enum value decides both the arrow's rotation and
     * the stacking order; RIGHT reverses LEFT's order.
     */
    public LinearLayout getPullOutImage(PullOutMenu menu, String text, String image) {
        LinearLayout threelayout = new LinearLayout(mContext);
        threelayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textview = getTextView(text);
        ImageView arrowImage2 = getImageView(ARROW_IMAGE, menu.angle);
        ImageView pullButton = getImageView(image, 0);
        if (menu == PullOutMenu.LEFT) {
            threelayout.addView(textview);
            threelayout.addView(arrowImage2);
            threelayout.addView(pullButton);
        } else {
            threelayout.addView(pullButton);
            threelayout.addView(arrowImage2);
            threelayout.addView(textview);
        }
        threelayout.setLayoutParams(layoutParams);
        return threelayout;
    }

    /**
     * Uses the RIGHT arrangement: button, unrotated arrow, then text, top to bottom.
     */
    public LinearLayout getPullOutQuickaccessImage(String text, String image) {
        return getPullOutImage(PullOutMenu.RIGHT, text, image);
    }

    /**
     * Builds a footer hint with a line image pinned to the bottom and the icon and text placed
     * above it. The line is rotated 180 degrees for a right hint, 90 degrees for a left one, and
     * left unrotated and centered for a center hint. The centered variant picks its straight-line
     * image by device kind.
     */
    public RelativeLayout getFooterSelectionTextImage(String text, String image,
                                                      boolean isPossitionRight,
                                                      boolean isCenter) {
        RelativeLayout finallayout = new RelativeLayout(mContext);
        ImageView arrowImage1 = new ImageView(mContext);
        arrowImage1.setId(relativeId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                   RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (isPossitionRight) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowImage1.setRotation(180);
        } else {
            if (isCenter) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                arrowImage1.setRotation(90);
            }
        }
        arrowImage1.setLayoutParams(layoutParams);
        if (!isCenter) {
            mResourceManager.setImageBitmap(arrowImage1, LINE_IMAGE, ImageKind.BUTTON);
        } else {
            if (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
                mResourceManager.setImageBitmap(arrowImage1, STRIGHT_LINE_IMAGE, ImageKind.BUTTON);
            } else {
                mResourceManager.setImageBitmap(arrowImage1, STRIGHT_SMALL_LINE_IMAGE, ImageKind.BUTTON);
            }
        }
        finallayout.addView(arrowImage1);

        LinearLayout secondLayout = new LinearLayout(mContext);
        // Only the right-side non-centered hint stacks icon over text; the others lay them side by
        // side.
        if (!isCenter && isPossitionRight) {
            secondLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            secondLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        ImageView secondImage = new ImageView(mContext);
        mResourceManager.setImageBitmap(secondImage, image, ImageKind.BUTTON);
        // View.MeasureSpec.UNSPECIFIED is 0, which as a measure spec means unspecified mode with
        // size 0. The line image therefore reports its natural width before any layout pass, which
        // the padding below needs.
        int width = View.MeasureSpec.UNSPECIFIED;
        int height = View.MeasureSpec.UNSPECIFIED;
        arrowImage1.measure(width, height);
        TextView textView = getTextView(text);
        if (isPossitionRight) {
            // For example, a 120 px wide line image gives 60 px of right padding, so the text
            // block ends over the line's middle rather than at its far edge.
            int sideMargin = arrowImage1.getMeasuredWidth() / 2;
            secondLayout.setPadding(0, 0, sideMargin, 0);
        }
        secondLayout.addView(secondImage);
        secondLayout.addView(textView);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the icon and text directly above the line image, found through relativeId, and
        // aligns them to the same side as the line.
        layoutParams1.addRule(RelativeLayout.ABOVE, arrowImage1.getId());

        if (isPossitionRight) {
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        finallayout.addView(secondLayout, layoutParams1);
        return finallayout;
    }

    /**
     * Builds a header hint with a line image at the top of the wrapper: rotated 270 degrees and
     * right-aligned for a right hint, unrotated and left for a left hint. The icon and text stack
     * is placed below the line.
     */
    public RelativeLayout getHeaderSelectionTextImage(String text, String image,
                                                      boolean isPossitionRight) {
        RelativeLayout finallayout = new RelativeLayout(mContext);
        ImageView arrowImage1 = new ImageView(mContext);
        mResourceManager.setImageBitmap(arrowImage1, LINE_IMAGE, ImageKind.BUTTON);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                   RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (isPossitionRight) {
            arrowImage1.setRotation(270);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            arrowImage1.setRotation(0);
        }
        arrowImage1.setId(relativeId);
        arrowImage1.setLayoutParams(layoutParams);
        finallayout.addView(arrowImage1);
        int width = View.MeasureSpec.UNSPECIFIED;
        int height = View.MeasureSpec.UNSPECIFIED;
        arrowImage1.measure(width, height);
        LinearLayout secondLayout = new LinearLayout(mContext);
        secondLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView secondImage = new ImageView(mContext);
        mResourceManager.setImageBitmap(secondImage, image, ImageKind.BUTTON);
        TextView textView = getTextView(text);
        secondLayout.addView(secondImage);
        secondLayout.addView(textView);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, arrowImage1.getId());
        if (isPossitionRight) {
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        finallayout.addView(secondLayout, layoutParams1);
        return finallayout;
    }

    /**
     * Builds a source-node hint: a row of an unrotated line and the tap-and-hold icon, with the
     * text placed below that row through relativeId.
     */
    public RelativeLayout getSourceSelectionTextImage(String text, String image) {
        RelativeLayout finallayout = new RelativeLayout(mContext);
        LinearLayout arrowLayout = new LinearLayout(mContext);
        arrowLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView arrowImage1 = new ImageView(mContext);
        mResourceManager.setImageBitmap(arrowImage1, LINE_IMAGE, ImageKind.BUTTON);
        arrowImage1.setRotation(0);
        arrowLayout.setId(relativeId);
        arrowLayout.addView(arrowImage1);
        ImageView secondImage = new ImageView(mContext);
        mResourceManager.setImageBitmap(secondImage, image, ImageKind.BUTTON);
        arrowLayout.addView(secondImage);
        finallayout.addView(arrowLayout);
        int width = View.MeasureSpec.UNSPECIFIED;
        int height = View.MeasureSpec.UNSPECIFIED;
        arrowLayout.measure(width, height);
        TextView textView = getTextView(text);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, arrowLayout.getId());
        finallayout.addView(textView, layoutParams1);
        return finallayout;
    }

    /**
     * Makes the bold, white, centered text used by every hint. The size dimension is in pixels, so
     * it is converted back to a whole dp number, which setTextSize reads as sp.
     */
    public TextView getTextView(String text) {
        TextView textview = new TextView(mContext);
        textview.setTypeface(null, Typeface.BOLD);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(Color.WHITE);
        textview.setTextSize(convertPixelToDp(mContext.getResources()
                                              .getDimension(R.dimen.coach_mark_text_size)));
        textview.setText(text);
        return textview;
    }

    /**
     * Scales by 160 over densityDpi and truncates; for example, 48 px at 320 dpi gives 24.
     */
    public int convertPixelToDp(float px) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int dp = (int)(px * (160f / metrics.densityDpi));
        return dp;
    }

    /**
     * Scales by densityDpi over 160 and truncates; for example, 20 dp at 480 dpi gives 60 px.
     */
    public int convertDpToPixel(float dp) {
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int)(dp * (metrics.densityDpi / 160f));
        return px;
    }

    /**
     * Truncates to whole pixels; for example, 48 on a 1920 px tall display gives 921 (921.6
     * truncated).
     */
    public int factorHeightBy(int percentage) {
        return (int)(mDisplay.heightPixels * (percentage / 100f));
    }

    public int factorWidthBy(int percentage) {
        return (int)(mDisplay.widthPixels * (percentage / 100f));
    }

    /**
     * Sets the rotation before the bitmap; PullOutMenu angles passed here are 0 or 180.
     */
    public ImageView getImageView(String image, int rotation) {
        ImageView imageview = new ImageView(mContext);
        imageview.setRotation(rotation);
        mResourceManager.setImageBitmap(imageview, image, ImageKind.BUTTON);
        return imageview;
    }

    /**
     * Empties the shared list so the next set* call starts from no hints; the layouts themselves
     * keep their margins.
     */
    public void clearImageLsit() {
        linearImageList.clear();
    }

    /**
     * Rotation in degrees for the pull-out arrow, read by getPullOutImage together with the
     * stacking order.
     */
    private enum PullOutMenu {
        LEFT(180), RIGHT(0);
        private int angle;

        PullOutMenu(int angle) {
            this.angle = angle;
        }
    }
}
