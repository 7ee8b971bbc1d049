/*
 * Builds a two-tab lights panel whose radio buttons switch between two fragments, one holding the
 * color controls and one the white controls, both hosted in the activity's support
 * FragmentManager. Construction inflates the layout, adds the two tab buttons to the TabControl
 * and commits one transaction that adds both fragments with the white one hidden. The host must
 * call setColorSetting before attachWidgetInfo or any tab click, because both read mColorSetting
 * to tint the buttons. Sender, status events, widget info and colors are each passed on to both
 * fragments, and detaching the view removes the fragments from the manager.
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

public class LightLayout37 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget {
    private Activity activity;
    private WidgetInfo widgetInfo;
    private BaseActivityImpl baseActivity;
    private ColorSetting mColorSetting;
    private TabControl colorWhiteChoice;
    private FragmentManager manager;
    /**
     * Only the most recently begun transaction; every use begins a fresh one, so nothing carries
     * over between calls.
     */
    private FragmentTransaction transaction;
    private RadioButton buttonColor, buttonWhite;
    private Bundle bundl;
    /**
     * Both fragments are created once in init and never replaced, so after construction the null
     * checks below always pass.
     */
    LightLayout37FragmentColor lightLayout37FragmentColor = null;
    LightLayout37FragmentWhite lightLayout37FragmentWhite = null;
    public LightLayout37(Context context) {
        super(context);
        // The context must be an Activity that is also a BaseActivityImpl; any other Context
        // throws ClassCastException here, and the FragmentManager used in init comes from
        // baseActivity.
        this.activity = (Activity) context;
        this.baseActivity = (BaseActivityImpl) context;
        init( null);
    }

    public LightLayout37(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        this.baseActivity = (BaseActivityImpl) context;
         init( attrs);
    }

    public LightLayout37(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        this.baseActivity = (BaseActivityImpl) context;

        init( attrs, defStyleAttr);

    }

    /**
     * Passes -1 as defStyleAttr; neither argument is read by init.
     */
    private void init( AttributeSet attrs) {
        init( attrs, -1);
    }

    private void init( AttributeSet attrs, int defStyleAttr) {

        // Inflating into this view first lets findViewById reach the TabControl and the fragment
        // containers below.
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
        // Every transaction in this class is begun on this one manager.
        manager = baseActivity.getSupportFragmentManager();

        lightLayout37FragmentColor = new LightLayout37FragmentColor();
        lightLayout37FragmentWhite = new LightLayout37FragmentWhite();

        // both fragments are added up front; the white one starts hidden
        transaction = manager.beginTransaction();
        transaction.add(R.id.AMAC_acropolis_NEO_Color,  lightLayout37FragmentColor);
        transaction.add(R.id.AMAC_acropolis_NEO_White, lightLayout37FragmentWhite);
        transaction.hide(lightLayout37FragmentWhite);
        // commit runs asynchronously, so right after construction isAdded and isVisible can still
        // be false; onClick checks them to choose between show and add.
        transaction.commit();



    }
    @Override
    public  void onClick(View v) {
        lightLayout37FragmentColor.isVisible();
        lightLayout37FragmentColor.isAdded();
        lightLayout37FragmentColor.isHidden();
        lightLayout37FragmentWhite.isVisible();
        lightLayout37FragmentWhite.isAdded();
        lightLayout37FragmentWhite.isHidden();
        // Any id other than the two tab buttons leaves styling and fragments unchanged.
        switch (v.getId()) {
           // Color tab: the color button turns solid with TB-colored text, the white button
           // transparent with FG text, both tinted FG; then the color fragment is shown, or added
           // if not yet added, and the white one hidden if visible.
           case R.id.lights_color:
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.tab_first_button_solid);
               buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(R.drawable.tab_last_button_transparent);
               buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
              // A failing transaction, such as a commit after the activity has saved its state, is
              // only logged; the button styling above stays changed.
              try {
                  transaction = manager.beginTransaction();
                  if( lightLayout37FragmentColor.isAdded()) {
                      transaction.show( lightLayout37FragmentColor);
                  }else {
                      transaction.add(R.id.view_lightslayout37_parent, lightLayout37FragmentColor);
                  }
                  // A fragment whose view is not yet attached reports not visible and is left as
                  // it is.
                  if(lightLayout37FragmentWhite.isVisible()) {
                      transaction.hide( lightLayout37FragmentWhite);
                  }
                 transaction.commit();
              }
              catch(Exception e){
                  Log.error("Color Selection", e.getMessage());
              }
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
               try {
                   transaction = manager.beginTransaction();
                   if( lightLayout37FragmentWhite.isAdded()) {
                       transaction.show( lightLayout37FragmentWhite);
                   }else {
                       transaction.add(R.id.view_lightslayout37_parent, lightLayout37FragmentWhite);
                   }
                   if(lightLayout37FragmentColor.isVisible()) {
                       transaction.hide( lightLayout37FragmentColor);
                   }
                   transaction.commit();
               }
               catch(Exception e){
                   Log.error("White Selection", e.getMessage());
               }
               break;
           default:
               getResources().getResourceName(v.getId());
               colorWhiteChoice.getCheckedRadioButtonId();
       }
    }

    @Override
    public void setControlMessageSender( ActionMessageSender controlMessageSender) {
        // Each call goes to both fragments, so the hidden one receives the sender too.
        if(lightLayout37FragmentColor != null) lightLayout37FragmentColor.setControlMessageSender(controlMessageSender);
        if(lightLayout37FragmentWhite != null) lightLayout37FragmentWhite.setControlMessageSender(controlMessageSender);

    }

    @Override
    public void onControlMessageReceived( ReceivedStatusEvent event) {

        // Both fragments get every status event, whichever tab is showing.
        if(lightLayout37FragmentColor != null) lightLayout37FragmentColor.onControlMessageReceived(event);
        if(lightLayout37FragmentWhite != null) lightLayout37FragmentWhite.onControlMessageReceived(event);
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
        // Labels come from control infos 356 and 355 when the widget has them, localized; when
        // either is missing, the fixed word Spectrum or Mono is localized instead.
        ControlInfo color_ctrlInfo = widgetInfo.getControlInfo( 356); // colour mode spectrum
        ControlInfo white_ctrlInfo = widgetInfo.getControlInfo( 355); // colour mode mono
        if(color_ctrlInfo != null) {
            String sColorBtTitle = Localization.localize( color_ctrlInfo.getLabel());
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

        // Widget info goes to the fragments after the tab labels are set.
        if(lightLayout37FragmentColor != null) lightLayout37FragmentColor.attachWidgetInfo(widgetInfo);
        if(lightLayout37FragmentWhite != null) lightLayout37FragmentWhite.attachWidgetInfo(widgetInfo);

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
        if(lightLayout37FragmentColor != null) lightLayout37FragmentColor.setColorSetting(colorSetting, viewLocation);
        if(lightLayout37FragmentWhite != null) lightLayout37FragmentWhite.setColorSetting(colorSetting, viewLocation);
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
        // Both fragments go in one transaction; they are not recreated if the view is attached
        // again, since init runs only from the constructors.
        transaction.remove(lightLayout37FragmentColor);
        transaction.remove(lightLayout37FragmentWhite);
        transaction.commitAllowingStateLoss();
    }
}
