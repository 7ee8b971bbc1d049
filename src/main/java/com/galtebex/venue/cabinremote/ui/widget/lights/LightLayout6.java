/*
 * Shows one light's on/off switch and keeps it in step with a remote controller. When the user
 * toggles the switch, control 40 is sent as "true" or "false" through the attached sender, and the
 * preset screen's changed badge is set. Incoming status events for widget type "6" with this
 * instance's id set the switch back to the reported state. attachWidgetInfo must run before any
 * status event arrives, because the event filter reads the stored widget info.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

/**
 * The switch text comes from the widget info, and its colours come from the colour setting.
 */
public class LightLayout6 extends RelativeLayout implements  View.OnClickListener, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {
    private CabinSwitch mSwitchOnOff;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    protected int progressValue;
    /**
     * Null until setControlMessageSender is called; until then a toggle reaches no sender but
     * still sets the badge.
     */
    private ActionMessageSender mActionMessageSender;


    public LightLayout6(Context context) {
        super(context);
        init(null);
    }

    public LightLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    /**
     * Delegates with -1 as the style, a value init never reads.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the views from the layout resource.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root makes the layout's views children of this widget, so the
        // findViewById call below can find the switch.
        inflater.inflate(R.layout.view_lights_layout6, this);
        mSwitchOnOff = (CabinSwitch)findViewById(R.id.switch_lgt);
        mSwitchOnOff.setThresholdInMillis(400);
        // Registering this routes each toggle to onClick(CabinSwitch), the only path that sends
        // actions.
        mSwitchOnOff.setCabinSwitchClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The badge is set whether or not a sender is attached, so a toggle always marks the preset as
     * changed.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus status) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        // getInst can return null, for example when no preset fragment exists, and then no badge
        // is set.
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
        // The type id is compared as the string "6", and the instance ids must match; events for
        // other widgets fall through untouched.
        if ("6".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()){
            switch (event.response.getControlIdInt()){

                // Only control 40 moves the switch, and only the exact string "true" checks it:
                // "TRUE", "1" or a null value all uncheck it.
                case 40:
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
        // Control 40 gives the "on" text and control 41 the "off" text; a missing control leaves
        // that text as the layout set it.
        ControlInfo controlInfo = widgetInfo.getControlInfo(40);
        ControlInfo controlInfo2 = this.widgetInfo.getControlInfo(41);
        if(controlInfo !=null) {
            mSwitchOnOff.setTextOn(controlInfo.getLabel());
        }

        if(controlInfo2 !=null) {
            mSwitchOnOff.setTextOff(controlInfo2.getLabel());
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;

        // A null setting is still stored but changes no colours. Otherwise the foreground colour
        // marks the checked track, and the menu background colour fills both the unchecked track
        // and the whole layout.
        if (colorSetting != null) {
            mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
            mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
            View layout = findViewById(R.id.view_lightslayout6);
            layout.setBackgroundColor(mColorSetting.getMenuBgColor());

        }
    }

    @Override
    public void onClick(CabinSwitch switchView) {
        // Both switch states go out on control 40, for example checked sends (40, "true", NONE)
        // and unchecked sends (40, "false", NONE).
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
