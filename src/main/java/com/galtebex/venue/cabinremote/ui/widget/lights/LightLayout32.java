/*
 * Shows the same On, Off and Dim radio buttons as the layout 31/32 panel and sends the same
 * control messages, but only mirrors state into checked flags, never restyling them after
 * attachWidgetInfo. Clicks on On or Off check that button and send control 253 or 254. Touch
 * presses on the dim button send control 252. Status events for 252 to 254 set or clear the
 * matching button. setColorSetting must come before attachWidgetInfo, which reads mColorSetting,
 * and attachWidgetInfo must come before status events, which read widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * Simplified Lights for Layout 31 and 32
 */
public class LightLayout32 extends RelativeLayout implements View.OnClickListener,
        ActionAwareWidget, OnTouchEventsListener, View.OnTouchListener {
    private RadioButton buttonOn, buttonOff, buttonDim;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    private OnTouchEventsState mOnTouchEventsState;
    private ActionMessageSender mActionMessageSender;

    public LightLayout32(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public LightLayout32(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout32(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The -1 is never read, so every constructor ends in the same inflation and wiring.
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.view_lights_layout31_32, this);
        buttonDim = (RadioButton) findViewById(R.id.btn_lgt_dim);
        buttonOn = (RadioButton) findViewById(R.id.lights_ON);
        buttonOn.setOnClickListener(this);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
        buttonOff.setOnClickListener(this);
        // The dim button has no click listener and is routed through OnTouchEventsState, with
        // onTouchPressed handling its id.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
    }

    /**
     * The badge is raised even when no sender is attached and nothing is sent.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus eventType) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, eventType);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    /**
     * The button is checked locally before sending, but no restyling follows, so colors stay as
     * attachWidgetInfo left them. Ids other than On and Off do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lights_ON:
                onCabinLight("true");
                sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                break;
            case R.id.lights_OFF:
                offCabinLight("true");
                sendAction(254, String.valueOf(true), ButtonStatus.PRESSED);
                break;
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        mActionMessageSender = messageSender;
    }

    /**
     * Only events with widget type id "6" and this widget's instance id are handled. Each control
     * changes only its own button, and nothing is remembered between events.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if ("6".equals(event.response.getWidgetTypeId()) &&
                widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            switch (event.response.getControlIdInt()) {
                case 252:
                    onDimLight(event.response.getValue());
                    break;
                case 253:
                    onCabinLight(event.response.getValue());
                    break;
                case 254:
                    offCabinLight(event.response.getValue());
                    break;
            }
        }
    }

    /**
     * Labels come from control infos 40, 41 and 252, and a missing info keeps the existing text.
     * Unchecked buttons get foreground text on a transparent background, which needs mColorSetting
     * already set.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        widgetInfo = info;
        ControlInfo buttonOnInfo = widgetInfo.getControlInfo(40);
        ControlInfo buttonOffInfo = widgetInfo.getControlInfo(41);
        ControlInfo ledControlDimInfo = widgetInfo.getControlInfo(252);
        if (buttonOnInfo != null) {
            buttonOn.setText(Localization.localize(buttonOnInfo.getLabel()));
        }
        if (buttonOffInfo != null) {
            buttonOff.setText(Localization.localize(buttonOffInfo.getLabel()));
        }
        if (ledControlDimInfo != null) {
            buttonDim.setText(Localization.localize(ledControlDimInfo.getLabel()));
        }

        if (!buttonOn.isChecked()) {
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(R.color.transparent);
        }
        if (!buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);
        }

        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * Only the menu background color is applied, and viewLocation is unused.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        LinearLayout v = (LinearLayout) findViewById(R.id.view_lightslayout31_32);
        v.setBackgroundColor(mColorSetting.getMenuBgColor());
    }
    /**
     * A value other than exactly "true", null included, unchecks On and leaves Off alone, unlike
     * LightLayout31, which checks Off instead.
     */
    private void onCabinLight(String value) {
        if ("true".equals(value)) {
            buttonOn.setChecked(true);
        } else {
            buttonOn.setChecked(false);
        }

    }

    /**
     * "true" checks Off and anything else unchecks it, without touching On.
     */
    private void offCabinLight(String value) {
        if ("true".equals(value)) {
            buttonOff.setChecked(true);
        } else {
            buttonOff.setChecked(false);
        }
    }

    /**
     * A "true" dim status checks both Dim and On. Any other value unchecks Dim only.
     */
    private void onDimLight(String value) {
        if ("true".equals(value)) {
            buttonDim.setChecked(true);
            buttonOn.setChecked(true);
        } else {
            buttonDim.setChecked(false);
        }
    }

    /**
     * The press sends control 252 with the fixed value "false" and the given status, with no UI
     * update. Release, move and cancel below do nothing.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus action) {
        switch(v.getId()){
            case R.id.btn_lgt_dim:
                sendAction(252, String.valueOf(false), action);
                break;
        }
    }


    @Override
    public void onTouchMove(View v, ButtonStatus action) {

    }

    @Override
    public void onTouchReleased(View v, ButtonStatus action) {

    }

    @Override
    public void onTouchCancel(View v, ButtonStatus action) {


    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Returning false leaves the touch unconsumed, so normal view handling continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
