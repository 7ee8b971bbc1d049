/*
 * Builds a popup panel that uses a two-tab control to switch between a colour screen and a white
 * screen. Initialisation inflates the panel, creates the two tab buttons inside the TabControl,
 * builds both child screens, and stacks their views in a placeholder with the white view hidden.
 * The sender, colour setting, widget info and received status events are each forwarded to both
 * child screens. The panel handles only tab clicks, which swap the visible child and restyle the
 * tabs, plus back-button clicks, which go to the MasterHandler. The colour setting is kept in a
 * static field and must be set before attachWidgetInfo, a tab click or control 417 arrives,
 * because each of these reads it.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * This is to display Multiple color and white options under ID:76 Lights
 */
public class LightLayout76ColorSelectionPop extends RelativeLayout implements View.OnClickListener {

    /**
     * Static, so every instance shares one value, and the most recent setColorSetting call on any
     * instance wins.
     */
    private static ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    private TabControl colorWhiteChoice;
    private RadioButton buttonColor;
    private RadioButton buttonWhite;
    private View color_frag_view;
    private LightLayout76ColorScreenPop lightLayout76ColorScreenPop;
    private LightLayout76WhiteScreenPop lightLayout76WhiteScreenPop;
    private View colorView;
    private View whiteView;
    private MasterHandler handler;
    private ViewGroup viewGroup;

    public LightLayout76ColorSelectionPop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout76ColorSelectionPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout76ColorSelectionPop(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // When a root is given, inflate returns that root, so color_frag_view is this panel itself
        // and getRootView below returns it.
        color_frag_view = inflate(getContext(), R.layout.view_lights_layout76_fragment_color_selection, this);

        // One wrap-content parameter object is reused for both tab buttons.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        colorWhiteChoice = (TabControl) color_frag_view.findViewById(R.id.lgt_colorwhite_choice);

        // Inflated with no root, so the call returns the button itself, which is then added to the
        // TabControl by hand. setId gives it the id that onClick switches on.
        buttonColor = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonColor.setId(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonColor.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonColor, lp);

        buttonWhite = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonWhite.setId(R.id.lights_white);
        buttonWhite.setOnClickListener(this);
        buttonWhite.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonWhite, lp);

        lightLayout76ColorScreenPop = new LightLayout76ColorScreenPop(getContext());
        colorView = lightLayout76ColorScreenPop.getRootView();

        lightLayout76WhiteScreenPop = new LightLayout76WhiteScreenPop(getContext());
        whiteView = lightLayout76WhiteScreenPop.getWhiteView();

        viewGroup = (ViewGroup) findViewById(R.id.light_layout76_colorScreen_placeHolder);
        // Both views are inserted at index 0, so the white view ends up before the colour view.
        // The white view starts GONE, so the colour screen shows first.
        viewGroup.addView(colorView, 0);
        viewGroup.addView(whiteView, 0);
        whiteView.setVisibility(GONE);

        // Back-button clicks go to onClick, which passes them to the handler.
        color_frag_view.findViewById(R.id.light_layout76_backButton).setOnClickListener(this);

    }

    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;

        // Passed to each child screen as well, so sends made from either screen use the same
        // sender.
        if (null != lightLayout76ColorScreenPop)
            lightLayout76ColorScreenPop.setControlMessageSender(sender);

        if (null != lightLayout76WhiteScreenPop)
            lightLayout76WhiteScreenPop.setControlMessageSender(sender);

    }

    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Writes the shared static field and then forwards the same value to both child screens.
        LightLayout76ColorSelectionPop.mColorSetting = colorSetting;

        if (null != lightLayout76ColorScreenPop)
            lightLayout76ColorScreenPop.setColorSetting(mColorSetting, viewLocation);

        if (null != lightLayout76WhiteScreenPop)
            lightLayout76WhiteScreenPop.setColorSetting(mColorSetting, viewLocation);

    }

    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // Selects the colour tab by default and gives it the solid first-tab look. The white tab
        // gets the transparent look only if it is not already checked. Both tints use the
        // foreground colour, applied with SRC_ATOP.
        buttonColor.setChecked(true);
        buttonColor.setTextColor(mColorSetting.getTbColor());
        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }

        // The colour tab takes its label from control 356 and the white tab from control 355. When
        // a control is absent, the tabs fall back to "Spectrum" and "Mono", each passed through
        // Localization.
        ControlInfo off_controlInfo = this.widgetInfo.getControlInfo(356);
        ControlInfo on_controlInfo = this.widgetInfo.getControlInfo(355);

        if (null != off_controlInfo)
            buttonColor.setText(Localization.localize(off_controlInfo.getLabel()));
        else
            buttonColor.setText(Localization.localize("Spectrum"));

        if (null != on_controlInfo)
            buttonWhite.setText(Localization.localize(on_controlInfo.getLabel()));
        else
            buttonWhite.setText(Localization.localize("Mono"));

        if (null != lightLayout76ColorScreenPop)
            lightLayout76ColorScreenPop.attachWidgetInfo(widgetInfo);

        if (null != lightLayout76WhiteScreenPop)
            lightLayout76WhiteScreenPop.attachWidgetInfo(widgetInfo);

    }

    public void onControlMessageReceived(final ReceivedStatusEvent event) {

        if (null != lightLayout76ColorScreenPop)
            lightLayout76ColorScreenPop.onControlMessageReceived(event);

        if (null != lightLayout76WhiteScreenPop)
            lightLayout76WhiteScreenPop.onControlMessageReceived(event);


        // Only events for widget type "6" whose instance id matches this panel's widget are
        // handled. widgetInfo must already be attached by this point.
        if ("6".equals(event.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
                switch (event.response.getControlIdInt()) {

                    // white mode availability
                    case 417:

                        // The comparison ignores case: "TRUE" or "true" enables the white tab,
                        // while any other value, such as "1" or "yes", disables it.
                        boolean whiteEnabled = (0 == event.response.getValue().compareToIgnoreCase("true"));
                        buttonWhite.setEnabled(whiteEnabled);
                        // Every 417 event returns the panel to the colour screen and restyles both
                        // tabs as in a colour-tab click, whether white is being enabled or
                        // disabled.
                        lightLayout76WhiteScreenPop.setVisibility(GONE);
                        lightLayout76ColorScreenPop.setVisibility(VISIBLE);

                        buttonColor.setTextColor(mColorSetting.getTbColor());
                        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
                        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

                        buttonWhite.setTextColor(mColorSetting.getFgColor());
                        buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
                        buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

                        // A disabled white tab is drawn at 20% opacity, and an enabled one at full
                        // opacity.
                        buttonWhite.setAlpha(buttonWhite.isEnabled() ? 1f : 0.2f);

                        break;

                }
            }
        }
    }

    /**
     * Returns the handler set by setHandler, or null if none has been set.
     */
    public MasterHandler getMasterHandler() {
        return handler;
    }

    public void setHandler(MasterHandler h) {
        this.handler = h;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.light_layout76_backButton:
                // The handler must be set through setHandler before the back button can be
                // clicked, since it is used here without a null check.
                handler.onClick(v.getId());
                break;

            case R.id.lights_color:
                // Colour tab selected: the colour button gets the solid first-tab drawable with
                // the tb text colour, and the white button gets the transparent last-tab drawable.
                // The foreground tint is applied again after each background change because the
                // new drawable does not keep the earlier filter.
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

                colorView.setVisibility(VISIBLE);
                whiteView.setVisibility(GONE);

                break;

            case R.id.lights_white:
                // Mirrors the colour case: the white button gets the solid last-tab drawable and
                // the colour button the transparent first-tab drawable, and only the white screen
                // is shown.
                buttonWhite.setTextColor(mColorSetting.getTbColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_solid);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

                buttonColor.setTextColor(mColorSetting.getFgColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_transparent);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

                colorView.setVisibility(GONE);
                whiteView.setVisibility(VISIBLE);

                break;

        }


    }

    @Override
    public View getRootView() {
        return color_frag_view;
    }


}
