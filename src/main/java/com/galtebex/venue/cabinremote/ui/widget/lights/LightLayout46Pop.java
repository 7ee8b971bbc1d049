/*
 * Wraps a color light panel and a white light panel in one popup view and shows one of them at a
 * time. init inflates the frame and builds two tab radio buttons. It then creates the two child
 * widgets and inserts their views into a shared container, with the color panel shown first. Every
 * ActionAwareWidget call is passed on to both children, so the message sender, incoming status,
 * widget info and colors reach each panel whichever one is visible. setColorSetting must run
 * before attachWidgetInfo or onClick, because both read mColorSetting without a null check.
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

public class LightLayout46Pop extends RelativeLayout implements View.OnClickListener, ActionAwareWidget {
    private WidgetInfo widgetInfo;
    private ColorSetting mColorSetting;

    private RadioButton buttonColor;
    private RadioButton buttonWhite;
    /**
     * Container that the two tab buttons are added to; init finds it in the inflated layout by id.
     */
    private TabControl colorWhiteChoice;

    private View colorView;
    private View whiteView;
    private ViewGroup viewGroup;
    private Bundle bundl;
    private Activity activity;

    /**
     * Child widgets created in init; init moves their views into viewGroup, and every widget call
     * below is forwarded to them.
     */
    LightLayout36PopColor lightLayout36PopColor = null;
    LightLayout36PopWhite lightLayout36PopWhite = null;

    public LightLayout46Pop(final Context context) {
        super(context);
        // The cast requires an Activity context, and any other Context throws ClassCastException;
        // init hands this Activity to both child widgets.
        activity = (Activity) context;
        init(null);
    }

    public LightLayout46Pop(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        init(attrs);
    }

    public LightLayout46Pop(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
        init(attrs, defStyle);
    }

    private void init(final AttributeSet attrs) {
        // init reads neither attrs nor defStyle, so passing -1 has no effect.
        init(attrs, -1);
    }

    private void init(final AttributeSet attrs, final int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout36, this);
        Log.error("view created", ""+System.currentTimeMillis());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        colorWhiteChoice = (TabControl) findViewById(R.id.lgt_colorwhite_choice);

        // Each button is inflated on its own with a null root and given an id so onClick can tell
        // them apart; both buttons share the same wrap-content layout params.
        buttonColor = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonColor.setId(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonColor.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonColor, layoutParams);

        buttonWhite = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonWhite.setId(R.id.lights_white);
        buttonWhite.setOnClickListener(this);
        buttonWhite.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonWhite, layoutParams);

        lightLayout36PopColor = new LightLayout36PopColor(activity);
        // The color panel gets its bottom buttons hidden before its view is taken out and embedded
        // here.
        lightLayout36PopColor.setBottomButtonsVisibility(false);
        colorView = lightLayout36PopColor.getColor_view();
        lightLayout36PopWhite = new LightLayout36PopWhite(activity);
        whiteView = lightLayout36PopWhite.getWhite_view();

        viewGroup = (ViewGroup) findViewById(R.id.AMAC_acropolis_NEO_Color);
        // Both views are inserted at index 0, so after the second call white sits at index 0 and
        // color at index 1, before any children the container already had from the layout.
        viewGroup.addView(colorView, 0);
        viewGroup.addView(whiteView, 0);

        // Only white is hidden, so the color panel is the one shown at start.
        whiteView.setVisibility(GONE);

        //hide the color and white tab buttons
        buttonColor.setVisibility(GONE);
        buttonWhite.setVisibility(GONE);
    }

    @Override
    public void onClick(final View v) {
        // The panel is chosen by button id. The chosen button gets TbColor text and a solid
        // background, and the other gets FgColor text and a transparent background. Both
        // backgrounds are tinted with FgColor using SRC_ATOP. The matching view is then made
        // visible and the other one GONE. Any other id does nothing.
        switch (v.getId()) {
            case R.id.lights_color:
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                whiteView.setVisibility(GONE);
                colorView.setVisibility(VISIBLE);
                break;
            case R.id.lights_white:
                buttonWhite.setTextColor(mColorSetting.getTbColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_solid);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonColor.setTextColor(mColorSetting.getFgColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_transparent);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                colorView.setVisibility(GONE);
                whiteView.setVisibility(VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        // Both panels get the same sender, so actions from either panel go to one place.
        if (lightLayout36PopColor != null)
            lightLayout36PopColor.setControlMessageSender(messageSender);
        if (lightLayout36PopWhite != null)
            lightLayout36PopWhite.setControlMessageSender(messageSender);
    }

    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {
        // Each event is passed to both panels, whether they are visible or not.
        if(lightLayout36PopColor != null)
            lightLayout36PopColor.onControlMessageReceived(event);
        if(lightLayout36PopWhite != null)
            lightLayout36PopWhite.onControlMessageReceived(event);
    }

    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // Color is marked checked and styled as active. White is restyled as inactive only when it
        // is not already checked, so a checked white button keeps its look.
        buttonColor.setChecked(true);
        buttonColor.setTextColor(mColorSetting.getTbColor());
        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        // Tab labels come from these control infos when they exist; otherwise the localized
        // fallback text is used.
        final ControlInfo controlInfoColor = this.widgetInfo.getControlInfo(356);
        final ControlInfo controlInfoWhite = this.widgetInfo.getControlInfo(355);
        if (controlInfoColor != null) {
            buttonColor.setText(Localization.localize(controlInfoColor.getLabel()));
        } else {
            buttonColor.setText(Localization.localize("Spectrum"));
        }
        if (controlInfoWhite != null) {
            buttonWhite.setText(Localization.localize(controlInfoWhite.getLabel()));
        } else {
            buttonWhite.setText(Localization.localize("Mono"));
        }

        // The same WidgetInfo is attached to both children after the tab labels are set.
        if(lightLayout36PopColor != null)
            lightLayout36PopColor.attachWidgetInfo(widgetInfo);
        if(lightLayout36PopWhite != null)
            lightLayout36PopWhite.attachWidgetInfo(widgetInfo);;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(final ColorSetting colorSetting, final ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // The menu background color goes on the parent view found by id in the inflated layout;
        // the same colors and ViewLocation are then passed to both children.
        View parent = findViewById(R.id.view_lightslayout36_parent);
        parent.setBackgroundColor(mColorSetting.getMenuBgColor());
        if(lightLayout36PopColor != null)
            lightLayout36PopColor.setColorSetting(colorSetting, viewLocation);
        if(lightLayout36PopWhite != null)
            lightLayout36PopWhite.setColorSetting(colorSetting, viewLocation);
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
