/*
 * Shows a two-tab light control whose color and white panels are the fragments
 * LightLayout36FragmentColor and LightLayout36FragmentWhite. Both fragments live in the hosting
 * activity's support FragmentManager, not in this view. init adds the two fragments to separate
 * containers in one transaction and hides the white one. onClick then shows the chosen fragment
 * and hides the other, and onDetachedFromWindow removes both. The sender, status events, widget
 * info and color settings are forwarded to both fragments. setColorSetting must run before
 * attachWidgetInfo or any click, because those methods dereference mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout46 extends RelativeLayout implements
	View.OnClickListener, ActionAwareWidget {

    private RadioButton buttonColor, buttonWhite;
    private TabControl colorWhiteChoice;
    private WidgetInfo widgetInfo;
    /**
     * The manager is the activity's, so it is shared with the rest of the screen and outlives this
     * view.
     */
    private FragmentManager manager;
    /**
     * Holds the most recently begun transaction. Each use starts a fresh one, because a
     * FragmentTransaction can be committed only once.
     */
    private FragmentTransaction transaction;

    // This variable is used for all the layout.
    private ColorSetting mColorSetting;

    /**
     * Both fragments are created in init, before any forwarding method can be called.
     */
    LightLayout36FragmentColor lightLayout36FragmentColor;
    LightLayout36FragmentWhite lightLayout36FragmentWhite;
    private Activity activity;
    private Bundle bundl;
    private BaseActivityImpl baseActivity;

    public LightLayout46(final Context context) {
        super(context);

        activity = (Activity) context;
        // The context must be a BaseActivityImpl, which supplies the support fragment manager. Any
        // other context fails here with a ClassCastException.
        baseActivity = (BaseActivityImpl) context;
        init(null);
    }

    public LightLayout46(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) context;
        init(attrs);
    }

    public LightLayout46(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) context;
        init(attrs, defStyleAttr);
    }

   

    private void init(final AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(final AttributeSet attrs, final int defStyle) {

        // The inflated layout provides the TabControl, the two fragment containers and the parent
        // view that setColorSetting paints.
        inflate(getContext(), R.layout.view_lights_layout36, this);
        Log.error("view created", System.currentTimeMillis() + "");
        // One wrap-content params object is shared by both tab buttons.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        colorWhiteChoice = (TabControl) findViewById(R.id.lgt_colorwhite_choice);

        // Spectrum
        buttonColor = (RadioButton) inflate(getContext(),
                R.layout.tab_control_button, null);
        // onClick branches on this id, so it must differ from the white button's id.
        buttonColor.setId(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonColor.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonColor, params);

        // Mono
        buttonWhite = (RadioButton) inflate(getContext(),
                R.layout.tab_control_button, null);
        buttonWhite.setId(R.id.lights_white);
        buttonWhite.setOnClickListener(this);
        buttonWhite.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonWhite, params);

        // Fragment work below uses the activity's manager.
        manager = baseActivity.getSupportFragmentManager();
        lightLayout36FragmentColor = new LightLayout36FragmentColor();
        lightLayout36FragmentWhite = new LightLayout36FragmentWhite();
        // Turns off the color fragment's bottom buttons before it is added.
        lightLayout36FragmentColor.setBottomButtonsVisibility(false);
        // Adds the color fragment to the color container and the white fragment to the white
        // container. commit only schedules the work on the main thread, so the fragments are not
        // added or shown when the constructor returns.
        transaction = manager.beginTransaction();
        transaction.add(R.id.AMAC_acropolis_NEO_Color,
                lightLayout36FragmentColor);
        transaction.add(R.id.AMAC_acropolis_NEO_White,
                lightLayout36FragmentWhite);
        // Hiding the white fragment in the same transaction makes the color panel the one that
        // shows first.
        transaction.hide(lightLayout36FragmentWhite);
        transaction.commit();

        // Both tab buttons start hidden, so the user sees only the color panel unless the buttons
        // are made visible elsewhere.
        buttonColor.setVisibility(View.GONE);
        buttonWhite.setVisibility(View.GONE);

    }

    @Override
    public void onClick(final View v) {
        boolean vColor = lightLayout36FragmentColor.isVisible();
        boolean aColor = lightLayout36FragmentColor.isAdded();
        boolean hColor = lightLayout36FragmentColor.isHidden();

        boolean vMono = lightLayout36FragmentWhite.isVisible();
        boolean aMono = lightLayout36FragmentWhite.isAdded();
        boolean hMono = lightLayout36FragmentWhite.isHidden();

        int id = v.getId();
        // The chosen tab gets a solid background with text in the tb color, and the other tab gets
        // a transparent background with text in the fg color. Both backgrounds are tinted fg with
        // SRC_ATOP.
        if (id == R.id.lights_color) {
            buttonColor.setTextColor(mColorSetting.getTbColor());
            buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
            buttonColor.getBackground().setColorFilter(
                    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite
                    .setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(
                    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            // The tab styling is already applied before this point, so if the transaction throws,
            // the exception message is logged and the fragments stay as they were.
            try {
                transaction = manager.beginTransaction();
                // A fragment still in the manager is just shown again. One that is not, such as
                // after onDetachedFromWindow removed it, is added to the parent container rather
                // than its original slot.
                if (lightLayout36FragmentColor.isAdded()) {
                    transaction.show(lightLayout36FragmentColor);
                } else {
                    transaction.add(R.id.view_lightslayout36_parent,
                            lightLayout36FragmentColor);
                }
                // The other fragment is hidden only when isVisible is true, which requires it to
                // be added, not hidden, and its view to be attached and visible.
                if (lightLayout36FragmentWhite.isVisible()) {
                    transaction.hide(lightLayout36FragmentWhite);
                }
                transaction.commit();
            } catch (Exception e) {
                Log.error("Color Selection", e.getMessage());
            }
        } else if (id == R.id.lights_white) {
            // Mirrors the color branch: the white tab is styled as selected and the color tab as
            // unselected.
            buttonWhite.setTextColor(mColorSetting.getTbColor());
            buttonWhite
                    .setBackgroundResource(R.drawable.tab_last_button_solid);
            buttonWhite.getBackground().setColorFilter(
                    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

            buttonColor.setTextColor(mColorSetting.getFgColor());
            buttonColor
                    .setBackgroundResource(R.drawable.tab_first_button_transparent);
            buttonColor.getBackground().setColorFilter(
                    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            try {
                transaction = manager.beginTransaction();
                // Shows the white fragment if it is still added, or adds it to the parent
                // container otherwise.
                if (lightLayout36FragmentWhite.isAdded()) {
                    transaction.show(lightLayout36FragmentWhite);
                } else {
                    transaction.add(R.id.view_lightslayout36_parent,
                            lightLayout36FragmentWhite);
                }

                // The color fragment is hidden only if it currently reports as visible.
                if (lightLayout36FragmentColor.isVisible()) {
                    transaction.hide(lightLayout36FragmentColor);
                }

                transaction.commit();
            } catch (Exception e) {
                Log.error("White Selection", e.getMessage());
            }

        } else {
            String resourceName = getResources().getResourceName(
                    v.getId());
            // Get the selection
            colorWhiteChoice.getCheckedRadioButtonId();
        }

    }

    /**
     * Passes the same sender to both fragments, so either panel can send actions whether or not it
     * is shown.
     */
    @Override
    public void setControlMessageSender(final ActionMessageSender sender) {
        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.setControlMessageSender(sender);
        }
        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.setControlMessageSender(sender);

        }

    }

    /**
     * Every status event reaches both fragments, so the hidden panel is current when it is shown
     * again.
     */
    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent stat) {
        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.onControlMessageReceived(stat);

        }
        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.onControlMessageReceived(stat);
        }
    }

    /**
     * Marks the color tab as checked and styles it as selected. The white tab is restyled as
     * unselected only when it is not checked.
     */
    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        buttonColor.setChecked(true);

        // Initialize the default color tabs
        buttonColor.setTextColor(mColorSetting.getTbColor());
        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(),
                PorterDuff.Mode.SRC_ATOP);

        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite
                    .setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(
                    mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        // The tab labels come from the control infos with ids 356 and 355. When a lookup returns
        // null, the localized "Spectrum" or "Mono" text is used instead.
        ControlInfo spectrumCi = this.widgetInfo
                .getControlInfo(356);
        ControlInfo monoCi = this.widgetInfo
                .getControlInfo(355);

        if (spectrumCi != null) {
            buttonColor
                    .setText(Localization.localize(spectrumCi.getLabel()));
        } else {
            buttonColor.setText(Localization.localize("Spectrum"));
        }

        if (monoCi != null) {
            buttonWhite.setText(Localization.localize(monoCi.getLabel()));
        } else {
            buttonWhite.setText(Localization.localize("Mono"));
        }

        // Widget info is handed to both fragments after the tab labels are set.
        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.attachWidgetInfo(widgetInfo);
        }

        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.attachWidgetInfo(widgetInfo);
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {

        return widgetInfo;
    }

    @Override
    public void setColorSetting(final ColorSetting setting,
            final ViewLocation location) {

        // Stores the setting for onClick and attachWidgetInfo, then paints the parent container
        // with the menu background color and forwards the setting to both fragments.
        mColorSetting = setting;

        findViewById(R.id.view_lightslayout36_parent).setBackgroundColor(
                mColorSetting.getMenuBgColor());

        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.setColorSetting(setting, location);
        }
        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.setColorSetting(setting, location);
        }
    }

    /**
     * The widget's view is this layout itself.
     */
    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tab fragments sit in the activity's manager, which outlives this view, so they go
        // with the view. State loss is allowed: the activity may be destroyed by now.
        transaction = manager.beginTransaction();
        // Both removals share one transaction. If this view is attached again, init does not
        // rerun, so the fragments return only through onClick's add branch.
        transaction.remove(lightLayout36FragmentColor);
        transaction.remove(lightLayout36FragmentWhite);
        transaction.commitAllowingStateLoss();
    }

}
