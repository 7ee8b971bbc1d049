/*
 * Hosts a two-tab picker whose tabs switch between a color fragment and a white fragment, both
 * kept in the hosting activity's support FragmentManager. init adds both fragments and hides the
 * white one. onClick restyles the tab buttons, then shows the chosen fragment and hides the other.
 * Sender, color setting, widget info and status events are passed straight through to both
 * fragments, so this view keeps no light state of its own. The context must be a BaseActivityImpl,
 * setColorSetting must come before attachWidgetInfo and onClick, and onDetachedFromWindow removes
 * both fragments again.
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

public class LightLayout45 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget {

    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    private TabControl colorWhiteChoice;
    private RadioButton buttonWhite;
    private RadioButton buttonColor;
    /**
     * Reassigned for each batch of fragment changes, because a FragmentTransaction can be
     * committed only once, so every use begins a new one.
     */
    private FragmentTransaction transaction;
    /**
     * The activity's support fragment manager, which outlives this view.
     */
    private FragmentManager manager;
    /**
     * Both fragments are created once in init and live as long as this view.
     */
    LightLayout37FragmentColor lightLayout37FragmentColor;
  LightLayout37FragmentWhite lightLayout37FragmentWhite;


    private Activity activity;
    private BaseActivityImpl baseActivity;
    private Bundle bundl;

    /**
     * Every constructor casts the context to Activity and BaseActivityImpl before init, so a
     * context that is not one throws ClassCastException here.
     */
    public LightLayout45(Context context) {
        super(context);
        activity   =(Activity)context;
        baseActivity = (BaseActivityImpl)context;


        init(null);
    }

    public LightLayout45(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity   =(Activity)context;
        baseActivity = (BaseActivityImpl)context;

        init(attrs);
    }

    public LightLayout45(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity   =(Activity)context;
        baseActivity = (BaseActivityImpl)context;

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {

        init(attrs, -1);
    }

    /**
     * Builds the two tab buttons in code and queues both fragments. The fragment part needs
     * baseActivity, which each constructor sets before calling init.
     */
    private void init(AttributeSet attrs, int defStyle) {

        inflate(getContext(), R.layout.view_lights_layout37, this);
        Log.error("view created", "" + System.currentTimeMillis());

        // A single params object is shared by both tab buttons; each button wraps its content.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams( RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        colorWhiteChoice = (TabControl) findViewById(R.id.lgt_colorwhite_choice);

        // Inflated with no parent, so the returned view is the RadioButton root itself, and it is
        // added to the tab group by hand.
        buttonColor = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        // The id set here is what onClick switches on.
        buttonColor.setId(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonColor.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonColor, params);

        buttonWhite = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonWhite.setId(R.id.lights_white);
        buttonWhite.setOnClickListener(this);
        buttonWhite.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonWhite, params);


         manager=baseActivity.getSupportFragmentManager();
         lightLayout37FragmentColor = new LightLayout37FragmentColor();
         lightLayout37FragmentWhite = new LightLayout37FragmentWhite();
         transaction=manager.beginTransaction();

        // The two fragments go into separate containers and white starts hidden, so the color tab
        // is the one seen first. commit only schedules this change, so isAdded can still be false
        // right after construction.
        transaction.add(R.id.AMAC_acropolis_NEO_Color, lightLayout37FragmentColor);
        transaction.add(R.id.AMAC_acropolis_NEO_White, lightLayout37FragmentWhite);
        transaction.hide(lightLayout37FragmentWhite);
        transaction.commit();



    }

    @Override
    public void onClick(View v) {
        boolean colorVisible= lightLayout37FragmentColor.isVisible();
        boolean colorAdded=  lightLayout37FragmentColor.isAdded();
        boolean colorHidden=  lightLayout37FragmentColor.isHidden();
        boolean whiteVisible=  lightLayout37FragmentWhite.isVisible();
        boolean whiteAdded=  lightLayout37FragmentWhite.isAdded();
        boolean whiteHidden=  lightLayout37FragmentWhite.isHidden();

        switch (v.getId()){
            case R.id.lights_color:
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);


                // commit throws IllegalStateException once the activity has saved its state; the
                // catch logs the message so the tap does not crash.
                try {
                    transaction=manager.beginTransaction();

                    if(lightLayout37FragmentColor.isAdded()){ // if the fragment is already in container


                        transaction.show(lightLayout37FragmentColor);
                    }

                    else{ // fragment needs to be added to frame container
                        transaction.add(R.id.view_lightslayout37_parent, lightLayout37FragmentColor);
                    }
                    // Hide fragment two
                    if(lightLayout37FragmentWhite.isVisible()){
                        transaction.hide(lightLayout37FragmentWhite);
                    }
                    // Commit changes
                    transaction.commit();
                } catch (Exception e1) {
                    Log.error("Color Selection", e1.getMessage());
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
                    transaction=manager.beginTransaction();
                    if(lightLayout37FragmentWhite.isAdded()){ // if the fragment is already in container
                        transaction.show(lightLayout37FragmentWhite);
                    }

                    else{ // fragment needs to be added to frame container
                        transaction.add(R.id.view_lightslayout37_parent, lightLayout37FragmentWhite);
                    }
                    // Hide the color fragment
                    if(lightLayout37FragmentColor.isVisible()){
                        transaction.hide(lightLayout37FragmentColor);
                    }
                    // Commit changes
                    transaction.commit();
                } catch (Exception e1) {
                    Log.error("White Selection", e1.getMessage());
                }
                break;
            default:
                String name=getResources().getResourceName(v.getId());
                int checkedToggle= colorWhiteChoice.getCheckedRadioButtonId();
        }

    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        if(lightLayout37FragmentColor!=null){
            lightLayout37FragmentColor.setControlMessageSender(actionMessageSender);
        }
        if(lightLayout37FragmentWhite!=null){
            lightLayout37FragmentWhite.setControlMessageSender(actionMessageSender);
        }

    }



    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if(lightLayout37FragmentColor!=null){
            lightLayout37FragmentColor.onControlMessageReceived(event);
        }
        if(lightLayout37FragmentWhite!=null){
            lightLayout37FragmentWhite.onControlMessageReceived(event);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.widgetInfo = widgetInfo;
        buttonColor.setChecked(true);
        buttonColor.setTextColor(mColorSetting.getTbColor());
        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        // The white button is restyled as unselected only when it is not checked, so a white tab
        // that is still checked keeps its current look.
        if(!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }
        // Control 356 labels the color tab and control 355 the white tab; when the widget lacks a
        // control, the localized defaults "Spectrum" and "Mono" are used.
        ControlInfo spectrum = this.widgetInfo.getControlInfo(356);
        ControlInfo mono = this.widgetInfo.getControlInfo(355);

            if (spectrum != null)
                buttonColor.setText(Localization.localize(spectrum.getLabel()));
            else
                buttonColor.setText(Localization.localize("Spectrum"));
            if (mono != null)
                buttonWhite.setText(Localization.localize(mono.getLabel()));
            else
                buttonWhite.setText(Localization.localize("Mono"));

        if(lightLayout37FragmentColor!=null){
            lightLayout37FragmentColor.attachWidgetInfo(widgetInfo);
        }
        if(lightLayout37FragmentWhite!=null){
            lightLayout37FragmentWhite.attachWidgetInfo(widgetInfo);
        }

    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        View layoutParent = findViewById(R.id.view_lightslayout37_parent);
        layoutParent.setBackgroundColor(mColorSetting.getMenuBgColor());
        if(lightLayout37FragmentColor!=null){
            lightLayout37FragmentColor.setColorSetting(colorSetting,location);
        }
        if(lightLayout37FragmentWhite!=null){
            lightLayout37FragmentWhite.setColorSetting(colorSetting,location);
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
        // Both fragments leave in a single transaction, whether they are shown or hidden.
        transaction.remove(lightLayout37FragmentColor);
        transaction.remove(lightLayout37FragmentWhite);
        transaction.commitAllowingStateLoss();
    }
}
