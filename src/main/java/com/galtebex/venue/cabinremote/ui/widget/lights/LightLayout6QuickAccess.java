/*
 * Compact light widget for quick access: a header icon and label above an on/off switch.
 * attachWidgetInfo loads the header bitmap as an icon through the app's resource manager and
 * localizes the widget's label. Toggling the switch sends control 40 as "true" or "false" through
 * the attached sender and sets the preset screen's badge. Status events for widget type "6" with
 * this instance's id on control 40 or 41 set the switch, so widget info must be attached before
 * any event arrives.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout6QuickAccess extends RelativeLayout implements  View.OnClickListener, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {
    /**
     * Index passed to setImageBitMap to pick the header icon; the switch there tests the same
     * literal 0.
     */
    public static final int IMAGE_HEADER_ICON = 0;//Constants to identify which ImageView to set resource for
    private TextView mHeaderTxtView;
    private ImageButton mHeaderIcon;
    private CabinSwitch mSwitchOnOff;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    protected int progressValue;
    /**
     * Stays null until setControlMessageSender is called; until then toggles only set the badge.
     */
    private ActionMessageSender mActionMessageSender;


    public LightLayout6QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public LightLayout6QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout6QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the views from the layout resource.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this makes the header views and the switch children of this widget, so
        // the lookups below find them.
        inflater.inflate(R.layout.view_lights_layout6_quick, this);
        mHeaderIcon = (ImageButton) findViewById(R.id.lgt_readingMaster);
        mHeaderTxtView=(TextView) findViewById(R.id.txt_tmp_header);

        mSwitchOnOff = (CabinSwitch)findViewById(R.id.switch_lgt);
        mSwitchOnOff.setThresholdInMillis(400);
        // Toggles are handled by onClick(CabinSwitch); the empty onClick(View) takes no part.
        mSwitchOnOff.setCabinSwitchClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Index 0 selects the header icon. Any other index leaves img null, so the bitmap is silently
     * ignored.
     */
    public void setImageBitMap(int index, Bitmap bitmap) {
        ImageButton img = null;

        //Determine which object to set bitmap on.
        switch (index) {
            case 0:
                img = mHeaderIcon;
                break;
        }

        if (img != null) {
            img.setImageBitmap(bitmap);
        }
    }

    /**
     * The value is passed through Localization.localize before display, matching how
     * attachWidgetInfo sets the label.
     */
    public void setText(String value) {
        mHeaderTxtView.setText(Localization.localize(value));
    }


    /**
     * The sender is skipped when none is attached, but the badge is still set.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus status) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        // With no fragment instance, getInst returns null and no badge appears.
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    @Override
    public void setControlMessageSender(final ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event){
        // Both the string type id "6" and the instance id must match, so events for other widgets
        // are ignored.
        if ("6".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()){
            switch (event.response.getControlIdInt()){

                // Controls 40 and 41 both drive the single switch: for example, (41, "true")
                // checks it and (40, "false") unchecks it. Any value other than the exact "true"
                // unchecks it.
                case 40:
                case 41:
                    if ("true".equals(event.response.getValue())) {
                        mSwitchOnOff.setChecked(true);
                    } else {
                        mSwitchOnOff.setChecked(false);
                    }
                    break;
            }
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        CabinRemote.getApp();
        // The bitmap is looked up by the widget's image key as an ICON. Together with the label
        // below, it replaces anything set earlier through setImageBitMap or setText.
        Bitmap rdImgBitmap = CabinRemote.getResourceManager().getImageBitmap(widgetInfo.getImg(), ImageKind.ICON);
        mHeaderIcon.setImageBitmap(rdImgBitmap);
        mHeaderTxtView.setText(Localization.localize(widgetInfo.getLabel()));

        widgetInfo.getControlInfo(40);
        this.widgetInfo.getControlInfo(41);

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;

        // When a setting is given, the header text is set to white whatever the setting's own
        // colours are; a null setting is stored and changes nothing.
        if (colorSetting != null) {
            mHeaderTxtView.setTextColor(Color.WHITE);
            mSwitchOnOff.setTrackUnCheckedColor(android.R.color.transparent);
        }
    }

    @Override
    public void onClick(CabinSwitch switchView) {
        // Both states go out on control 40, for example unchecked sends (40, "false", NONE).
        if (switchView.isChecked()){
            sendAction(40, "true", ButtonStatus.NONE);

        } else {
            sendAction(40, "false", ButtonStatus.NONE);

        }
    }

    /**
     * Get the widget view.
     *
     * @return the current instance
     */
    @Override
    public View getWidgetView() {
        return this;
    }
}
