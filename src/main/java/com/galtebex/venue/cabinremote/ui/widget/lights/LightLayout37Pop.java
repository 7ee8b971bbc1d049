/*
 * Builds the same two-tab lights panel as a plain view tree: the color and white panes come from
 * LightLayout37PopColor and LightLayout37PopWhite objects whose views share one container, and tab
 * clicks toggle their visibility instead of running fragment transactions. Construction inflates
 * the layout, adds the two tab buttons and starts with the white view gone. setColorSetting must
 * run before attachWidgetInfo or any click, because both read mColorSetting. Sender, status
 * events, widget info and colors are each passed on to both pane objects.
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

public class LightLayout37Pop extends RelativeLayout implements View.OnClickListener, ActionAwareWidget {
    private Activity activity;
    private WidgetInfo widgetInfo;
    private ColorSetting mColorSetting;
    private TabControl colorWhiteChoice;
    /**
     * The container both pane views are placed in.
     */
    private ViewGroup viewGroup;
    /**
     * Root views of the two pane objects; onClick flips their visibility.
     */
    private View colorView, whiteView;
    private RadioButton buttonColor, buttonWhite;
    private Bundle bundl;
    LightLayout37PopColor lightLayout37PopColor = null;
    LightLayout37PopWhite lightLayout37PopWhite = null;
    public LightLayout37Pop(Context context) {
        super(context);
        // The context must be an Activity; it is handed to both pane objects in init.
        this.activity = (Activity) context;
        init( null);
    }

    public LightLayout37Pop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
         init( attrs);
    }

    public LightLayout37Pop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        init( attrs, defStyleAttr);

    }

    /**
     * Passes -1 as defStyleAttr; neither argument is read by init.
     */
    private void init( AttributeSet attrs) {
        init( attrs, -1);
    }

    private void init( AttributeSet attrs, int defStyleAttr) {

        // Reuses the fragment panel's layout; here its color container holds both panes.
        inflate(getContext(), R.layout.view_lights_layout37, this);
        Log.error("view created", ""+System.currentTimeMillis());
        // Create the layout params that you want to use on each radio button
        RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
        colorWhiteChoice = (TabControl) findViewById(R.id.lgt_colorwhite_choice);

        // inflate with a null root returns the unattached button itself; the fixed id is what
        // onClick switches on.
        buttonColor = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonColor.setId(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonColor.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonColor, rprms);

        buttonWhite = (RadioButton) inflate(getContext(), R.layout.tab_control_button, null);
        buttonWhite.setId(R.id.lights_white);
        buttonWhite.setOnClickListener(this);
        buttonWhite.setCompoundDrawablePadding(0);
        colorWhiteChoice.addView(buttonWhite, rprms);

        // Each pane object is built with the activity and exposes a root view that this class
        // places in the container.
        lightLayout37PopColor = new LightLayout37PopColor(activity);
        colorView = lightLayout37PopColor.getColor_view();

        lightLayout37PopWhite = new LightLayout37PopWhite(activity);
        whiteView = lightLayout37PopWhite.getWhite_view();

        // both views share one container; the white one starts hidden
        viewGroup = (ViewGroup) findViewById(R.id.AMAC_acropolis_NEO_Color);
        // Both views are inserted at index 0, so the white view ends up first among the
        // container's children; with it gone, only the color view shows.
        viewGroup.addView(colorView, 0);
        viewGroup.addView(whiteView, 0);
         whiteView.setVisibility(GONE);



    }
    @Override
    public  void onClick(View v) {
        // Any id other than the two tab buttons leaves styling and visibility unchanged.
        switch (v.getId()) {
           case R.id.lights_color:
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
               buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
               buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
               // Both views stay in the container and only their visibility changes, so no
               // transaction or exception handling is involved.
               whiteView.setVisibility(GONE);
               colorView.setVisibility(VISIBLE);

               break;
           // Mirrors the color case with roles swapped, using the last-button drawables for the
           // white button.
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
               getResources().getResourceName(v.getId());
               colorWhiteChoice.getCheckedRadioButtonId();
       }
    }

    @Override
    public void setControlMessageSender( ActionMessageSender controlMessageSender) {
        // Each call goes to both pane objects, so the hidden one receives the sender too.
        if(lightLayout37PopColor != null) lightLayout37PopColor.setControlMessageSender(controlMessageSender);
        if(lightLayout37PopWhite != null) lightLayout37PopWhite.setControlMessageSender(controlMessageSender);

    }

    @Override
    public void onControlMessageReceived( ReceivedStatusEvent event) {

        // Both panes get every status event, whichever one is visible.
        if(lightLayout37PopColor != null) lightLayout37PopColor.onControlMessageReceived(event);
        if(lightLayout37PopWhite != null) lightLayout37PopWhite.onControlMessageReceived(event);
    }

    @Override
    public void attachWidgetInfo( WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // Every new widget info resets the selection to the color tab; this reads mColorSetting,
        // so setColorSetting must already have run.
        buttonColor.setChecked(true);
        buttonColor.setTextColor(mColorSetting.getTbColor());
        buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
        buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        if(!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
            buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        }
        // Labels come from control infos 356 and 355 when present, localized; when either is
        // missing, the fixed word Spectrum or Mono is localized instead.
        ControlInfo color_ctrlInfo = widgetInfo.getControlInfo( 356); // colour mode spectrum
        ControlInfo white_ctrlInfo = widgetInfo.getControlInfo( 355); // colour mode mono
        if(color_ctrlInfo != null) {
            String sColorBtTitle = Localization.localize(color_ctrlInfo.getLabel());
            buttonColor.setText( sColorBtTitle);
        }else{
            buttonColor.setText( Localization.localize("Spectrum"));
        }
        //  mono
        if(white_ctrlInfo != null) {
            String sMonoBtnTitle = Localization.localize(white_ctrlInfo.getLabel());
            buttonWhite.setText( sMonoBtnTitle);
        }else{
            buttonWhite.setText( Localization.localize("Mono"));
        }

        // Widget info goes to the panes after the tab labels are set.
        if(lightLayout37PopColor != null) lightLayout37PopColor.attachWidgetInfo(widgetInfo);
        if(lightLayout37PopWhite != null) lightLayout37PopWhite.attachWidgetInfo(widgetInfo);

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting( ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // Only the root container's background changes here; the tab buttons take the new colors
        // on the next attachWidgetInfo or click.
        View parentLayout = findViewById(R.id.view_lightslayout37_parent);
        parentLayout.setBackgroundColor( mColorSetting.getMenuBgColor());
        if(lightLayout37PopColor != null) lightLayout37PopColor.setColorSetting(colorSetting, viewLocation);
        if(lightLayout37PopWhite != null) lightLayout37PopWhite.setColorSetting(colorSetting, viewLocation);
    }



    @Override
    public View getWidgetView() {
        return this;
    }


}
