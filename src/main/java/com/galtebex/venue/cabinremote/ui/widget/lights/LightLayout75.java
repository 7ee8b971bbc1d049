/*
 * Shows a two-button lights on/off control and turns button presses into control messages.
 * Construction inflates the layout and registers both radio buttons with one shared touch-event
 * template, which routes their touches back to the callbacks here. A press dims the button, sends
 * control 253 with "true" or "false" through the sender given to setControlMessageSender, and then
 * asks the preset fragment to show its badge. attachWidgetInfo supplies the button labels,
 * setColorSetting restyles the panel, and received status events are ignored.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout75 extends RelativeLayout implements OnTouchEventsListener, ActionAwareWidget {

    private ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    private OnTouchEventsState mOnTouchEventsState;
    private RadioButton buttonOff;
    private RadioButton buttonOn;
    private String offLabel;
    private String onLabel;
    private boolean Off;
    private boolean On;
    private Bundle bundl;


    public LightLayout75(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout75(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout75(Context context) {
        super(context);
        init(null);
    }

    /**
     * Reached from the two shorter constructors, which pass -1 as the style argument.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflates with this view as root, so the layout's children become children of this view;
        // the findViewById calls below depend on this step coming first.
        inflate(getContext(), R.layout.view_lights_layout43, this);

        // Both buttons share one template, and this view is set as its listener, so every press,
        // release, cancel and move on either button ends up in the callbacks below.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        buttonOff = (RadioButton) findViewById(R.id.lights_off);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        buttonOn = (RadioButton) findViewById(R.id.lights_on);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

        Off = false;
        On = false;

    }

    private void sendAction(Integer controlID, String value, ButtonStatus buttonStatus) {

        // With no sender attached, nothing is sent, but the badge below is still shown.
        if (null != mActionMessageSender) {
            mActionMessageSender.onReceive(widgetInfo, controlID, value, buttonStatus);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        PresetSourceFragment p = PresetSourceFragment.getInst();
        // Returns without effect when no fragment instance is available.
        if (p == null)
            return;
        p.setBadge();
    }


    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        // Dims the touched view to 20% opacity as press feedback; release, cancel and move each
        // set it back to full opacity.
        v.setAlpha(0.2f);
        switch (v.getId()) {
            case R.id.lights_off:
                Off = true;
                // Both buttons send on control 253: off sends "false" and on sends "true". The
                // status sent is always PRESSED, whatever status came in.
                sendAction((Integer) 253, "false", ButtonStatus.PRESSED);
                break;
            case R.id.lights_on:
                On = true;
                sendAction((Integer) 253, "true", ButtonStatus.PRESSED);
                break;
        }

    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1f);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1f);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {
        v.setAlpha(1f);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // The off label comes from control 254 and the on label from control 253; when a control
        // is absent, that button keeps the text from the layout. widgetInfo must be non-null here,
        // because getControlInfo is called on it straight away.
        ControlInfo off_controlInfo = this.widgetInfo.getControlInfo(254);
        ControlInfo on_controlInfo = this.widgetInfo.getControlInfo(253);
        if (null != off_controlInfo) {
            offLabel = off_controlInfo.getLabel();
            buttonOff.setText(Localization.localize(offLabel));
        }
        if (null != on_controlInfo) {
            onLabel = on_controlInfo.getLabel();
            buttonOn.setText(Localization.localize(onLabel));
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event) {
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting,
                                ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        // colorSetting must be non-null. A checked button keeps its current look. An unchecked one
        // gets the foreground text colour, and background resource 0 removes its background.
        findViewById(R.id.view_lightslayout43_parent).setBackgroundColor(mColorSetting.getMenuBgColor());
        if (!buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(0);
        }
        if (!buttonOn.isChecked()) {
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(0);
        }
    }


    @Override
    public View getWidgetView() {
        return this;
    }
}
