/*
 * Drives a compact cabin-light panel with On, Off and Dim radio buttons inflated from
 * view_lights_layout31_32. Clicks and dim-button touches become control messages, and status
 * events become checked states and colors. A click on On or Off goes through onClick, which checks
 * the button locally, sends control 253 or 254 through the attached ActionMessageSender and
 * restyles. Status events for controls 252, 253 and 254 come through onControlMessageReceived and
 * reuse the same helpers. Styling reads mColorSetting and the event filter reads widgetInfo, so
 * setColorSetting must run before attachWidgetInfo, and attachWidgetInfo must run before any
 * status event.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
public class LightLayout31 extends RelativeLayout implements View.OnClickListener,
        ActionAwareWidget, OnTouchEventsListener, View.OnTouchListener {
    private RadioButton buttonOn, buttonOff, buttonDim;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    private OnTouchEventsState mOnTouchEventsState;
    private ActionMessageSender mActionMessageSender;
    /**
     * Last values reported by status events for controls 253 and 254. Only
     * onControlMessageReceived writes them, never a local click, and they stay set across later
     * events.
     */
    private String onResponseValue;
    private String offResponsevalue;

    public LightLayout31(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public LightLayout31(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout31(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The -1 is never read because init ignores defStyleAttr, so all three constructors end in
        // the same inflation and wiring.
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.view_lights_layout31_32, this);
        buttonDim = (RadioButton) findViewById(R.id.btn_lgt_dim);
        buttonOn = (RadioButton) findViewById(R.id.lights_ON);
        buttonOn.setOnClickListener(this);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
        buttonOff.setOnClickListener(this);
        // The dim button gets no click listener. It is handed to an OnTouchEventsState, with this
        // widget as the touch listener, and onTouchPressed below is where its id is handled.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
    }

    /**
     * With no sender attached, nothing is sent but the changed badge is still raised. The badge is
     * skipped only when no PresetSourceFragment instance exists.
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
     * The button is checked before sending, so the UI shows the new state without waiting for a
     * status event. For On, onCabinLight already restyles. The final updatePopOverUI is what
     * restyles after Off, since offCabinLight changes only checked state.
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
        updatePopOverUI();
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        mActionMessageSender = messageSender;
    }

    /**
     * Only events with widget type id "6" and this widget's instance id are handled, which is why
     * attachWidgetInfo must have run first.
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
                    onResponseValue = event.response.getValue();
                    onCabinLight(event.response.getValue());
                    break;
                case 254:
                    offResponsevalue= event.response.getValue();
                    offCabinLight(offResponsevalue);
                    updatePopOverUI();
                    break;
            }
            // This check runs after every matching event, including 252, using the stored values.
            // Example: 253 "true" checks and highlights On, then 254 "true" checks and highlights
            // Off. Both stored values are now "true", so both highlights are cleared.
            if (onResponseValue != null && offResponsevalue!= null && onResponseValue.equals(offResponsevalue))
                updatePopOverUIForMixedState();
        }
    }

    /**
     * Labels come from control infos 40, 41 and 252, and a missing info leaves that button's text
     * as it was. Unchecked buttons are reset to foreground text on a transparent background
     * through mColorSetting, while checked buttons keep their styling.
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
     * Only the menu background color is applied here and viewLocation is unused. All later styling
     * reads the stored ColorSetting.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        LinearLayout v = (LinearLayout) findViewById(R.id.view_lightslayout31_32);
        v.setBackgroundColor(mColorSetting.getMenuBgColor());
    }
    /**
     * Any value other than exactly "true", null included, checks Off rather than leaving On alone.
     * Styling is then refreshed at once.
     */
    private void onCabinLight(String value) {
        if ("true".equals(value)) {
            buttonOn.setChecked(true);
        } else {
            buttonOff.setChecked(true);
        }
        updatePopOverUI();

    }

    /**
     * Unlike onCabinLight, this does no restyle: "true" checks Off and anything else checks On.
     */
    private void offCabinLight(String value) {
        if ("true".equals(value)) {
            buttonOff.setChecked(true);
        } else {
            buttonOn.setChecked(true);
        }
    }

    /**
     * A "true" dim status checks both Dim and On. Any other value unchecks Dim only and leaves On
     * and Off as they were.
     */
    private void onDimLight(String value) {
        if ("true".equals(value)) {
            buttonDim.setChecked(true);
            buttonOn.setChecked(true);
        } else {
            buttonDim.setChecked(false);
        }
        updatePopOverUIForDim();
    }

    /**
     * The press sends control 252 with the fixed value "false" and the given status, whatever the
     * dim button's state. The touch variant of updatePopOverUI then acts only when that status is
     * RELEASED.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus action) {
        switch(v.getId()){
            case R.id.btn_lgt_dim:
                sendAction(252, String.valueOf(false), action);
                break;
        }
        updatePopOverUI(v, action);
    }


    @Override
    public void onTouchMove(View v, ButtonStatus action) {

    }

    /**
     * A release only restyles and sends nothing.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus action) {
        updatePopOverUI(v, action);
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus action) {
        if(buttonOn.isChecked()) {
            updatePopOverUI(v, action);
        }
    }

    /**
     * The checked button gets tb-colored text and its checked drawable, tinted with the foreground
     * color through SRC_IN so the drawable's opaque pixels take that color. The other button goes
     * transparent. The Off block runs second and also clears Dim, so if both were checked, Off's
     * styling wins.
     */
    private void updatePopOverUI() {
        if (buttonOn.isChecked()) {
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            int fgColor = this.mColorSetting.getFgColor();
            // getBackground must come after setBackgroundResource, or the filter would tint the
            // drawable being replaced.
            Drawable buttonOnDrawable = buttonOn.getBackground();
            buttonOnDrawable.setColorFilter(fgColor, PorterDuff.Mode.SRC_IN);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);
        }
        if (buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            int fgColor = this.mColorSetting.getFgColor();
            Drawable buttonOffDrawble = buttonOff.getBackground();
            buttonOffDrawble.setColorFilter(fgColor, PorterDuff.Mode.SRC_IN);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(R.color.transparent);

            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Only a RELEASED action on an unchecked dim button has an effect. It checks Dim and tints its
     * current background without swapping the drawable, using foreground rather than tb text
     * color.
     */
    private void updatePopOverUI(View v, ButtonStatus action) {
        switch (v.getId()) {
            case R.id.btn_lgt_dim:
                if (action == ButtonStatus.RELEASED && !buttonDim.isChecked()) {
                    buttonDim.setChecked(true);
                    int fgColor= this.mColorSetting.getFgColor();
                    buttonDim.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_IN);
                    buttonDim.setTextColor(mColorSetting.getFgColor());

                }
                break;
        }
    }
    /**
     * A checked Dim highlights both Dim and On and clears Off, matching onDimLight, which checks
     * On along with Dim. An unchecked Dim is cleared alone.
     */
    public void updatePopOverUIForDim() {

        if (buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getTbColor());
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
            int fgColor = this.mColorSetting.getFgColor();
            buttonDim.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_IN);
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(fgColor, PorterDuff.Mode.SRC_IN);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);
        } else {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Both highlights are cleared without touching the checked flags, so the flags and the colors
     * differ until the next restyle.
     */
    public void updatePopOverUIForMixedState() {

            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(R.color.transparent);


    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's normal handling continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
