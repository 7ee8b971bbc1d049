/*
 * Builds a row of radio-button tabs from names queued with addButton and optional icons from
 * setButtonImageMap, so both must be set before drawView creates the buttons. drawView picks a
 * layout from the device kind and the button count, and it keeps the first, middle and last
 * buttons in fields. When the checked tab changes, the group calls back into itself
 * (onCheckedChanged), and refreshButtonStyle restyles each button by its position and checked
 * state. Button width comes from the screen width, less the side menu and nodeListWidth, split
 * evenly.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

/**
 * TabControl is view that is used to display list of tab. User is able to switch between the tab by means of buttons.
 */
public class TabControl extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    /**
     * Base text size passed to TextView.setTextSize, which reads it as scaled pixels; it is used
     * whenever ten or fewer buttons are laid out in the fixed-width branch.
     */
    private static int TEXT_FONT_SIZE = 15;
    /**
     * Tab names in insertion order; entry i supplies the text of button i, or its tag when icons
     * are used.
     */
    private ArrayList<String> mTabList = null;
    /**
     * Buttons between the first and last, rebuilt by each drawView; refreshButtonStyle walks this
     * list to give them middle-style backgrounds.
     */
    private List<RadioButton> mMiddleButtonList = null;
    /**
     * When non-empty, its size rather than mTabList's sets the button count, and mTabList is still
     * indexed for tags, so both lists are read with the same indices.
     */
    private List<Drawable> mMagImgList;
    /**
     * Pixels reserved for a neighbouring list or page; getTabButtonWidth subtracts them before
     * sharing the width among buttons.
     */
    private int nodeListWidth = 0;
    /**
     * Assigned only when drawView builds two or more buttons; read by refreshButtonStyle for the
     * left-end drawables.
     */
    private RadioButton firstButton;
    private RadioButton lastButton;

    /**
     * When null, refreshButtonStyle falls back to the plain tab_control_left/middle/right
     * backgrounds with no tinting.
     */
    private ColorSetting mColorSetting;

    public TabControl(Context context) {
        super(context);
        this.mTabList = new ArrayList<>(3);
        this.mMiddleButtonList = new ArrayList<>();
    }

    public TabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mTabList = new ArrayList<>(3);
        this.mMiddleButtonList = new ArrayList<>();
    }

    /**
     * this method is supposed to be called before calling draw view
     *
     * @param buttonName
     */
    public void addButton(String buttonName) {
        // Only queues the name; nothing is shown until drawView runs, and duplicates are kept as
        // separate tabs.
        mTabList.add(buttonName);
    }

    public void setButtonImageMap(List<Drawable> imgList) {
        this.mMagImgList = imgList;
    }

    public void drawView() {
        // Reset so that refreshButtonStyle only styles middle buttons made in this pass.
        mMiddleButtonList.clear();

        // Icons override the name count: with 6 names and 6 icons, 6 buttons are built whichever
        // list is consulted.
        int count = mTabList.size();
        if ((mMagImgList != null) && !mMagImgList.isEmpty()) {
            count = mMagImgList.size();
        }

        TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        // Fixed-width layout for phones and phablets with five or more tabs; tablets, and any
        // device with fewer tabs, take the else branch.
        if (targetDeviceKind != TargetDeviceKind.TABLET && count >= 5) {
            // Every button gets an equal share of the width, e.g. 1080 px screen on a phone with
            // nodeListWidth 0 and 6 tabs gives 1080 / 6 = 180 px each.
            LayoutParams layoutparams = new LayoutParams(this.getTabButtonWidth(count), this.getTabButtonHeight(count));
            //add the first button
            if ((mMagImgList != null) && !mMagImgList.isEmpty()) {
                firstButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_magnification_button, null);
                // Ids equal to the tab index are set only in icon mode; text buttons keep whatever
                // id the inflated layout gives them.
                firstButton.setId(0);
                firstButton.setCompoundDrawablesWithIntrinsicBounds(mMagImgList.get(0), null, null, null);
                firstButton.setTag(mTabList.get(0));
            } else {
                firstButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_button, null);
                firstButton.setText(Localization.localize(mTabList.get(0)));
            }

            // Text shrinks with crowding: above 10 tabs the first button uses 10 and the others 8,
            // and from 15 tabs the others drop to 4.
            if (count > 10) {
                firstButton.setTextSize(10);
            } else {
                firstButton.setTextSize(TEXT_FONT_SIZE);
            }
            this.addView(firstButton, layoutparams);

            //add the middle buttons if the count is more than 2
            for (int index = 1; index < (count - 1); index++) {
                layoutparams = new LayoutParams(this.getTabButtonWidth(count), this.getTabButtonHeight(count));

                // Minus one dip in pixels, e.g. -2 at density 2.0; the negative margin pulls
                // neighbouring buttons together so their borders overlap.
                final int DEFAULT_BUTTON_MARGIN_RES = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics());
                RadioButton middleButton;
                if ((mMagImgList != null) && !mMagImgList.isEmpty()) {
                    middleButton = (RadioButton) inflate(this.getContext(),
                            R.layout.tab_control_magnification_button, null);
                    middleButton.setCompoundDrawablesWithIntrinsicBounds(mMagImgList.get(index), null, null, null);
                    middleButton.setId(index);
                    middleButton.setTag(mTabList.get(index));
                } else {
                    middleButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_button, null);
                    middleButton.setText(Localization.localize(mTabList.get(index)));
                }

                // Only the first middle button pulls in on both sides; later ones pull in on the
                // right only, since the button before already overlaps their left edge.
                if (index > 1) {
                    layoutparams.setMargins(0, 0, DEFAULT_BUTTON_MARGIN_RES, 0);
                } else {
                    layoutparams.setMargins(DEFAULT_BUTTON_MARGIN_RES, 0, DEFAULT_BUTTON_MARGIN_RES, 0);
                }

                if (count > 10) {
                    middleButton.setTextSize(8);
                    if (count >= 15) {
                        middleButton.setTextSize(4);
                    }
                } else {
                    middleButton.setTextSize(TEXT_FONT_SIZE);
                }

                this.mMiddleButtonList.add(middleButton);
                this.addView(middleButton, layoutparams);
            }

            //add the last button
            layoutparams = new LayoutParams(this.getTabButtonWidth(count), this.getTabButtonHeight(count));
            if ((mMagImgList != null) && !mMagImgList.isEmpty()) {
                lastButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_magnification_button, null);
                lastButton.setCompoundDrawablesWithIntrinsicBounds(
                        mMagImgList.get(count - 1), null, null, null);
                lastButton.setId(count - 1);
                lastButton.setTag(mTabList.get(count - 1));
            } else {
                lastButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_button, null);
                lastButton.setText(Localization.localize(mTabList.get(count - 1)));
            }

            if (count > 10) {
                lastButton.setTextSize(8);
                if (count >= 15) {
                    lastButton.setTextSize(4);
                }
            } else {
                lastButton.setTextSize(TEXT_FONT_SIZE);
            }
            this.addView(lastButton, layoutparams);

            // The group listens to itself so that every check change triggers refreshButtonStyle.
            this.setOnCheckedChangeListener(this);

        } else {
            if (count > 1) {
                // Font size follows the longest raw (unlocalized) name: at most 5 characters gives
                // 16, 10 gives 14, 15 gives 12, and anything longer keeps 10; for example
                // "Lighting" (8) gives 14.
                float fontSize = 10;
                String longestString = this.getLongestTabString();
                if (longestString.length() <= 5) {
                    fontSize = 16;
                } else if (longestString.length() <= 10) {
                    fontSize = 14;
                } else if (longestString.length() <= 15) {
                    fontSize = 12;
                }

                LayoutParams layoutparams;

                layoutparams = new LayoutParams(this.getTabButtonWidth(count), this.getTabButtonHeight(count));
                // Below five tabs each button wraps its content; from five upward (tablets only
                // here) the fixed equal width applies.
                if (count < 5) {
                    layoutparams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                //add the first button
                if ((mMagImgList != null) && !mMagImgList.isEmpty()) {
                    firstButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_magnification_button, null);
                    firstButton.setId(0);
                    firstButton.setCompoundDrawablesWithIntrinsicBounds(mMagImgList.get(0), null, null, null);
                    firstButton.setTag(mTabList.get(0));
                    // Icon buttons in this branch are added without the computed params, so the
                    // group's default params apply to them.
                    this.addView(firstButton);
                } else {
                    firstButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_button, null);
                    firstButton.setText(Localization.localize(mTabList.get(0)));
                    firstButton.setTextSize(fontSize);
                    firstButton.setCompoundDrawablePadding(0);
                    this.addView(firstButton, layoutparams);
                }

                //add the middle buttons if the count is more than 2
                for (int index = 1; index < count - 1; index++) {
                    // In this branch a single params object is shared by all middle buttons, and
                    // its margins are reset at each step.
                    final int DEFAULT_BUTTON_MARGIN_RES =
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, getResources().getDisplayMetrics());
                    if (index > 1) {
                        layoutparams.setMargins(0, 0, DEFAULT_BUTTON_MARGIN_RES, 0);
                    } else {
                        layoutparams.setMargins(DEFAULT_BUTTON_MARGIN_RES, 0, DEFAULT_BUTTON_MARGIN_RES, 0);
                    }

                    RadioButton middleButton;
                    if ((mMagImgList != null) && !mMagImgList.isEmpty()) {
                        middleButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_magnification_button, null);
                        middleButton.setCompoundDrawablesWithIntrinsicBounds(mMagImgList.get(index), null, null, null);
                        middleButton.setId(index);
                        middleButton.setTag(mTabList.get(index));
                    } else {
                        middleButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_button, null);
                        middleButton.setText(Localization.localize(mTabList.get(index)));
                        middleButton.setTextSize(fontSize);
                        middleButton.setCompoundDrawablePadding(0);
                    }

                    this.mMiddleButtonList.add(middleButton);
                    this.addView(middleButton, layoutparams);
                }

                //add the last button
                if ((mMagImgList != null) && !mMagImgList.isEmpty()) {
                    lastButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_magnification_button,
                            null);
                    lastButton.setCompoundDrawablesWithIntrinsicBounds(
                            mMagImgList.get(count - 1), null, null, null);
                    lastButton.setId(count - 1);
                    lastButton.setTag(mTabList.get(count - 1));
                    this.addView(lastButton);
                } else {
                    lastButton = (RadioButton) inflate(this.getContext(), R.layout.tab_control_button, null);
                    lastButton.setText(Localization.localize(mTabList.get(count - 1)));
                    lastButton.setTextSize(fontSize);
                    lastButton.setCompoundDrawablePadding(0);
                    this.addView(lastButton, layoutparams);
                }

                this.setOnCheckedChangeListener(this);

            } else if (count == 1) {
                //add the first button
                RadioButton tabbutton =
                        (RadioButton) inflate(this.getContext(), R.layout.tab_control_button, null);
                // A lone tab gets the standalone tab_control background; no listener is set, and
                // the first and last fields are left untouched.
                tabbutton.setBackgroundResource(R.drawable.tab_control);

                tabbutton.setText(Localization.localize(mTabList.get(count - 1)));
                this.addView(tabbutton);
            }
        }
    }

    public void setColorSetting(ColorSetting tabColorSetting) {
        this.mColorSetting = tabColorSetting;
    }

    /**
     * The checked text colour is the tab colour, or the app background colour when the tab colour
     * is 0; unchecked text takes initialColorFilter. SRC_ATOP tints only the drawable's opaque
     * pixels, so the shape of the background is kept.
     */
    private void setCheckedStyle(final RadioButton button, int background, int initialColorFilter) {
        if (button.isChecked()) {
            button.setTextColor(
                    (this.mColorSetting.getTbColor() != 0) ? this.mColorSetting.getTbColor() : CabinRemote.getApp().getConfigManager().getAppSettings().getBgColor());
        } else {
            button.setTextColor(initialColorFilter);
        }
        button.setBackgroundResource(background);
        button.getBackground().setColorFilter(initialColorFilter, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Each position swaps between a solid drawable when checked and a transparent one when
     * unchecked; all of them are tinted with the foreground colour.
     */
    public void refreshButtonStyle() {
        if (this.mColorSetting != null) {
            setCheckedStyle(
                    this.firstButton,
                    this.firstButton.isChecked() ?
                            R.drawable.tab_first_button_solid : R.drawable.tab_first_button_transparent, this.mColorSetting.getFgColor());
        } else {
            this.firstButton.setBackgroundResource(R.drawable.tab_control_left);
        }

        for (final RadioButton rbutton : this.mMiddleButtonList) {
            if (this.mColorSetting != null) {
                setCheckedStyle(
                        rbutton,
                        rbutton.isChecked() ?
                                R.drawable.tab_middle_button_solid : R.drawable.tab_middle_button_transparent, this.mColorSetting.getFgColor());
            } else {
                rbutton.setBackgroundResource(R.drawable.tab_control_middle);
            }
        }

        if (this.mColorSetting != null) {
            setCheckedStyle(
                    this.lastButton,
                    this.lastButton.isChecked() ?
                            R.drawable.tab_last_button_solid : R.drawable.tab_last_button_transparent, this.mColorSetting.getFgColor());
        } else {
            this.lastButton.setBackgroundResource(R.drawable.tab_control_right);
        }
    }

    /**
     * on checked change,this method will be called
     * to refresh the button styles
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkid) {
        // Invoked by RadioGroup after the checked id changes, so isChecked already reflects the
        // new selection when the buttons are restyled.
        refreshButtonStyle();
    }

    /**
     * Integer division drops the remainder: 1080 px minus a 120 px menu on a tablet, with
     * nodeListWidth 0 and 7 tabs, gives 960 / 7 = 137 px, leaving 1 px spare.
     */
    private int getTabButtonWidth(int count) {
        DisplayMetrics metrics = CabinRemote.getApp().getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int islevel3menuwitdh = 0;
        // Only phablets and tablets reserve the side-menu width, taken from the
        // leftmenu_nav_item_height dimension.
        if ((CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET) || (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET)) {
            islevel3menuwitdh = (int) this.getResources().getDimension(R.dimen.leftmenu_nav_item_height);
        }
        int desiredcountwidth = width - islevel3menuwitdh - this.nodeListWidth;
        return (desiredcountwidth / count);
    }

    /**
     * The returned height is the sum of the tab_control_min_height and
     * tab_container_extra_height_margin dimensions, so all buttons in a call share the same
     * height.
     */
    private int getTabButtonHeight(int count) {
        int tbcontrolminheight = (int) this.getResources().getDimension(R.dimen.tab_control_min_height);
        int tabcontainerextraheightmargin = (int) this.getResources()
                .getDimension(R.dimen.tab_container_extra_height_margin);
        int tabbuttonwidth = this.getTabButtonWidth(count);
        Paint paint = new Paint();
        Rect bounds = new Rect();

        Typeface tf = Typeface.DEFAULT;
        paint.setTypeface(tf);
        paint.setTextSize(TEXT_FONT_SIZE);

        paint.getTextBounds(this.getLongestTabString(), 0, this.getLongestTabString().length(), bounds);
        tabbuttonwidth = this.dpToPx(bounds.width());

        int tabbuttonheight = tbcontrolminheight + tabcontainerextraheightmargin;
        return tabbuttonheight;
    }

    private int dpToPx(int dp) {
        float scale = CabinRemote.getApp().getApplicationContext().getResources().getDisplayMetrics().density;
        // Rounds rather than truncates, e.g. 10 at density 2.625 gives 26.25, which becomes 26.
        int pixels = Math.round(dp * scale);
        return pixels;
    }

    /**
     * The strict comparison keeps the earliest name on ties; the result is null when there are no
     * names or every name is empty.
     */
    private String getLongestTabString() {
        int maxlength = 0;
        String longeststring = null;
        for (int index = 0; index < this.mTabList.size(); index++) {
            String buttonText = this.mTabList.get(index);
            if (buttonText.length() > maxlength) {
                maxlength = buttonText.length();
                longeststring = buttonText;
            }
        }

        return longeststring;
    }

    /**
     * @param level3MenuWidth get the width of the list or page wrapper by passing parameter from outside
     */
    public void setNodeListWidth(int level3MenuWidth) {
        // Read only inside getTabButtonWidth during drawView, so it must be set before drawView
        // for it to affect button widths.
        nodeListWidth = level3MenuWidth;
    }
}
