/*
 * Runs a two-tab light widget in which a radio-button tab strip switches between a color fragment
 * and a white fragment, both held in the activity's support fragment manager. Construction
 * inflates the layout, builds the two tab buttons and commits one transaction that adds both
 * fragments with the white one hidden, so the color tab shows first. Each tab click restyles both
 * buttons and runs a new transaction that shows one fragment and hides the other. Sender, status
 * events, widget info and colors are forwarded to both fragments, so the hidden one stays current
 * too. setColorSetting must run before attachWidgetInfo or any tab click, since both read
 * mColorSetting.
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

public class LightLayout36 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget {

    /**
     * Both fragments are created in init, so they are non-null once construction ends; the null
     * checks in the forwarding methods never skip them after that.
     */
    LightLayout36FragmentColor lightLayout36FragmentColor;
    LightLayout36FragmentWhite lightLayout36FragmentWhite;

    private FragmentManager manager;
    /**
     * A committed FragmentTransaction cannot be reused, so every change calls beginTransaction
     * again and overwrites this field.
     */
    private FragmentTransaction transaction;

    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;

    private TabControl colorWhiteChoice;
    private Bundle bundl;
    private Activity activity;
    private RadioButton buttonColor;
    private RadioButton buttonWhite;
    private BaseActivityImpl baseActivity;

    public LightLayout36(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity that is also a BaseActivityImpl; any other context
        // throws ClassCastException here, before init runs.
        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) activity;
        init(attrs, defStyleAttr);
    }

    public LightLayout36(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) activity;
        init(attrs);
    }

    public LightLayout36(Context context) {
        super(context);
        activity = (Activity) context;
        baseActivity = (BaseActivityImpl) activity;
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The two-argument init reads neither attrs nor defStyleAttr, so the -1 passed here has no
        // effect.
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflating into this view attaches the layout at once, which is what lets the
        // findViewById calls below find the tab strip and the fragment containers.
        inflate(getContext(), R.layout.view_lights_layout36, this);

        Log.error("view created", System.currentTimeMillis() + "");

        RadioGroup.LayoutParams layoutParams;
        // One params object serves both buttons, giving each tab wrap-content width and height.
        layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        colorWhiteChoice = (TabControl) findViewById(R.id.lgt_colorwhite_choice);
        int leftPadding = 0;

        // With a null root, inflate returns the layout's root, which the cast requires to be a
        // RadioButton; the id set next is what onClick switches on.
        buttonColor = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonColor.setId(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonColor.setCompoundDrawablePadding(leftPadding);

        // The color button is added before the white one, matching the first-tab and last-tab
        // drawables applied to each in onClick.
        colorWhiteChoice.addView(buttonColor, layoutParams);
        buttonWhite = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonWhite.setId(R.id.lights_white);
        buttonWhite.setOnClickListener(this);
        buttonWhite.setCompoundDrawablePadding(leftPadding);

        colorWhiteChoice.addView(buttonWhite, layoutParams);

        manager = baseActivity.getSupportFragmentManager();
        lightLayout36FragmentColor = new LightLayout36FragmentColor();
        lightLayout36FragmentWhite = new LightLayout36FragmentWhite();
        transaction = manager.beginTransaction();
        // Each fragment gets its own container in the inflated layout, so the tabs are switched by
        // show and hide rather than by replacing one with the other.
        transaction.add(R.id.AMAC_acropolis_NEO_Color, lightLayout36FragmentColor);
        transaction.add(R.id.AMAC_acropolis_NEO_White, lightLayout36FragmentWhite);
        // Hiding the white fragment in the same transaction that adds it means it is never shown
        // on first layout.
        transaction.hide(lightLayout36FragmentWhite);
        // commit only schedules the transaction, so right after construction isAdded can still
        // report false for both fragments.
        transaction.commit();

    }

    @Override
    public void onClick(View view) {

        boolean test = false;
        test = lightLayout36FragmentColor.isVisible();
        test = lightLayout36FragmentColor.isAdded();
        test = lightLayout36FragmentColor.isHidden();

        test = lightLayout36FragmentWhite.isVisible();
        test = lightLayout36FragmentWhite.isAdded();
        test = lightLayout36FragmentWhite.isHidden();

        switch (view.getId()) {

            case R.id.lights_color:

                // The selected tab gets the tb color text and a solid background, the other gets
                // fg text and a transparent one; SRC_ATOP tints each background with the fg color
                // while keeping the drawable's own alpha, so its shape stays as drawn.
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                try {
                    transaction = manager.beginTransaction();
                    // A fragment that is not yet added goes into view_lightslayout36_parent
                    // instead of its own container from init.
                    if (lightLayout36FragmentColor.isAdded()) {
                        transaction.show(lightLayout36FragmentColor);
                    } else {
                        transaction.add(R.id.view_lightslayout36_parent, lightLayout36FragmentColor);
                    }

                    // The white fragment is hidden only when isVisible reports true; a white
                    // fragment that is added but not yet visible is left as it is.
                    if (lightLayout36FragmentWhite.isVisible()) {
                        transaction.hide(lightLayout36FragmentWhite);
                    }
                    transaction.commit();
                } catch (Exception e) {
                    Log.error("Color Selection", e.getMessage());
                }

                break;

            case R.id.lights_white:

                buttonWhite.setTextColor(mColorSetting.getTbColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_solid);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonColor.setTextColor(mColorSetting.getFgColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_transparent);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                try {
                    transaction = manager.beginTransaction();
                    if (lightLayout36FragmentWhite.isAdded()) {
                        transaction.show(lightLayout36FragmentWhite);
                    } else {
                        transaction.add(R.id.view_lightslayout36_parent, lightLayout36FragmentWhite);
                    }
                    if (lightLayout36FragmentColor.isVisible()) {
                        transaction.hide(lightLayout36FragmentColor);
                    }
                    transaction.commit();
                } catch (Exception e) {
                    Log.error("White Selection", e.getMessage());
                }

                break;

            default:
                String entryName = getResources().getResourceName(view.getId());
                int buttonPressed = colorWhiteChoice.getCheckedRadioButtonId();
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender mSender) {
        // Both fragments receive the same sender, so controls on either tab send through it.
        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.setControlMessageSender(mSender);
        }

        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.setControlMessageSender(mSender);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Every status event reaches both fragments, whichever tab is showing.
        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.onControlMessageReceived(event);
        }

        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.onControlMessageReceived(event);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        this.widgetInfo = info;
        // The color tab is marked checked to match the fragment state set in init, where the white
        // fragment starts hidden.
        buttonColor.setChecked(true);
        buttonColor.setTextColor(mColorSetting.getTbColor());
        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        // The white button is styled as unselected only while it is not checked; a checked white
        // button keeps its current look.
        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        // Tab labels come from the control entries 356 and 355 of the widget info; when an entry
        // is missing, a fixed English word is used instead, and both paths go through
        // Localization.
        ControlInfo spectrumCtrlInfo = this.widgetInfo.getControlInfo(356);
        ControlInfo monoCtrlInfo = this.widgetInfo.getControlInfo(355);

        if (spectrumCtrlInfo != null) {
            buttonColor.setText(Localization.localize(spectrumCtrlInfo.getLabel()));
        } else {
            buttonColor.setText(Localization.localize("Spectrum"));
        }
        if (monoCtrlInfo != null) {
            buttonWhite.setText(Localization.localize(monoCtrlInfo.getLabel()));
        } else {
            buttonWhite.setText(Localization.localize("Mono"));
        }
        // The fragments get the widget info only after the tab labels are set.
        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.attachWidgetInfo(info);
        }

        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.attachWidgetInfo(info);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // Only the shared parent view takes the menu background color here; each fragment applies
        // the rest through its own setColorSetting.
        View parentView = findViewById(R.id.view_lightslayout36_parent);
        parentView.setBackgroundColor(mColorSetting.getMenuBgColor());

        if (lightLayout36FragmentColor != null) {
            lightLayout36FragmentColor.setColorSetting(colorSetting, viewLocation);
        }

        if (lightLayout36FragmentWhite != null) {
            lightLayout36FragmentWhite.setColorSetting(colorSetting, viewLocation);
        }
    }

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
        transaction.remove(lightLayout36FragmentColor);
        transaction.remove(lightLayout36FragmentWhite);
        transaction.commitAllowingStateLoss();
    }
}
