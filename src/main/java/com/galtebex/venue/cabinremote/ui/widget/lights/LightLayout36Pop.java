/*
 * Gives the same two-tab light widget as LightLayout36, but with plain views in place of
 * fragments. Construction inflates the same layout, builds the two tab radio buttons, and puts the
 * views from a LightLayout36PopColor and a LightLayout36PopWhite into one container, leaving the
 * white view GONE. A tab click restyles both buttons and flips the two views between VISIBLE and
 * GONE. Sender, status events, widget info and colors are forwarded to both helper objects.
 * setColorSetting must run before attachWidgetInfo or any tab click, since both read
 * mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout36Pop extends RelativeLayout implements View.OnClickListener, ActionAwareWidget {

    private TabControl colorWhiteChoice;
    private Activity activity;
    private RadioButton buttonColor;
    private RadioButton buttonWhite;
    /**
     * Holds the color container from the layout, which here hosts both the color and the white
     * view.
     */
    private ViewGroup viewGroup;
    private View colorView;
    private View whiteView;
    /**
     * Set in init, so both are non-null once construction ends.
     */
    LightLayout36PopColor lightLayout36PopColor = null;
    LightLayout36PopWhite lightLayout36PopWhite = null;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    private Bundle bundl;

    public LightLayout36Pop(Context context) {
        super(context);
        // The context must be an Activity, since it is cast here and then passed to both helper
        // objects.
        activity = (Activity) context;
        init(null);
    }

    public LightLayout36Pop(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        init(attrs);
    }

    public LightLayout36Pop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        // The two-argument init reads neither attrs nor defStyleAttr, so the -1 has no effect.
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.view_lights_layout36, this);

        Log.error("view created", System.currentTimeMillis() + "");

        RadioGroup.LayoutParams layoutParams;
        layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        colorWhiteChoice = (TabControl) findViewById(R.id.lgt_colorwhite_choice);
        int leftPadding = 0;

        buttonColor = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonColor.setId(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonColor.setCompoundDrawablePadding(leftPadding);
        // The color button goes in first, matching the first-tab drawable it gets in onClick.
        colorWhiteChoice.addView(buttonColor, layoutParams);


        buttonWhite = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonWhite.setId(R.id.lights_white);
        buttonWhite.setOnClickListener(this);
        buttonWhite.setCompoundDrawablePadding(leftPadding);
        colorWhiteChoice.addView(buttonWhite, layoutParams);

        // Each helper's view is fetched once and kept, and onClick toggles these same instances.
        lightLayout36PopColor = new LightLayout36PopColor(activity);
        colorView = lightLayout36PopColor.getColor_view();
        lightLayout36PopWhite = new LightLayout36PopWhite(activity);
        whiteView = lightLayout36PopWhite.getWhite_view();

        viewGroup = (ViewGroup) findViewById(R.id.AMAC_acropolis_NEO_Color);
        // Both views are inserted at index 0, so the white view, added second, ends up ahead of
        // the color view in the container.
        viewGroup.addView(colorView, 0);
        viewGroup.addView(whiteView, 0);
        // GONE rather than INVISIBLE, so the hidden view takes no layout space; only the color
        // view shows until the white tab is clicked.
        whiteView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        // Clicks from any other view match no case and change nothing.
        switch (view.getId()) {

            case R.id.lights_color:

                // The selected tab gets the tb color text and a solid background, the other gets
                // fg text and a transparent one; SRC_ATOP tints both backgrounds with the fg color
                // while keeping each drawable's own alpha.
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                // Hiding the other view before showing this one means both are never visible at
                // once.
                whiteView.setVisibility(View.GONE);
                colorView.setVisibility(View.VISIBLE);
                break;

            case R.id.lights_white:

                buttonWhite.setTextColor(mColorSetting.getTbColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_solid);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonColor.setTextColor(mColorSetting.getFgColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_transparent);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                colorView.setVisibility(View.GONE);
                whiteView.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender mSender) {

        if (lightLayout36PopColor != null) {
            lightLayout36PopColor.setControlMessageSender(mSender);
        }

        if (lightLayout36PopWhite != null) {
            lightLayout36PopWhite.setControlMessageSender(mSender);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        if (lightLayout36PopColor != null) {
            lightLayout36PopColor.onControlMessageReceived(event);
        }

        if (lightLayout36PopWhite != null) {
            lightLayout36PopWhite.onControlMessageReceived(event);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        this.widgetInfo = info;
        // Checking the color tab matches the initial state, in which only the color view is
        // visible.
        buttonColor.setChecked(true);
        buttonColor.setTextColor(mColorSetting.getTbColor());
        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        // The white button is styled as unselected only while it is not checked.
        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        // Tab labels come from the control entries 356 and 355; a missing entry falls back to a
        // fixed English word, and both paths go through Localization.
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

        // Both helpers get the widget info after the tab labels are set.
        if (lightLayout36PopColor != null) {
            lightLayout36PopColor.attachWidgetInfo(info);
        }

        if (lightLayout36PopWhite != null) {
            lightLayout36PopWhite.attachWidgetInfo(info);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // The menu background color goes on the shared parent view, and each helper applies its
        // own colors through setColorSetting.
        View parentView = findViewById(R.id.view_lightslayout36_parent);
        parentView.setBackgroundColor(mColorSetting.getMenuBgColor());

        if (lightLayout36PopColor != null) {
            lightLayout36PopColor.setColorSetting(colorSetting, viewLocation);
        }

        if (lightLayout36PopWhite != null) {
            lightLayout36PopWhite.setColorSetting(colorSetting, viewLocation);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
