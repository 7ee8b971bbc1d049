/*
 * Shows a lights widget with an on/off switch and bright (+) and dim (-) buttons. It turns user
 * input into control messages and incoming status into UI state. Switch taps go through
 * onClick(CabinSwitch) as control 40 with "true" or "false". Button presses and releases arrive
 * through the shared OnTouchEventsState, are sent as controls 251 and 252 with "pressed" or
 * "released", and each one repaints its button. Every outgoing message passes through sendAction,
 * and status responses for widget type "6" and this instance drive the switch and enable or gray
 * out the buttons.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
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
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

/*
* Layout57 layout contains the Lights ON/OFF, BRIGHT & DIM control buttons. The switch click listener
* turns the lights ON/OFF.
*/
public class LightLayout57 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget, CabinSwitch.OnSwitchClickListener, OnTouchEventsListener
{

    private ColorSetting mColorSetting;
    private OnTouchEventsState mOnTouchEventsState;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    protected RadioButton buttonBright, buttonDim;
    protected boolean updatePressedReleasedStatus = false;
    private CabinSwitch mSwitchOnOff;
    /**
     * Gates switch taps: while false, onClick(CabinSwitch) flips the switch back instead of
     * sending control 40.
     */
    private boolean mSwitchOnOffEnabled = true;

    public LightLayout57(Context context) {
        super(context);
        init(null);
    }

    public LightLayout57(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout57(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        // Uses -1 as the style when none is given.
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout
        inflate(getContext(), R.layout.view_lights_layout57, this);

        buttonBright = (RadioButton) findViewById(R.id.btn_lgt_bright);
        buttonDim = (RadioButton) findViewById(R.id.btn_lgt_dim);
        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt_onoff);
        // Passes 400 ms to the switch as its threshold, a value the switch class itself
        // interprets.
        mSwitchOnOff.setThresholdInMillis(400L);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        // Registers this widget as the receiver of touch callbacks and the two buttons as touch
        // sources, so their presses and releases reach onTouchPressed, onTouchReleased and
        // onTouchCancel.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBright);

        buttonDim.setVisibility(View.VISIBLE);
        buttonBright.setVisibility(View.VISIBLE);
        mSwitchOnOff.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the action to the message sender, if any, and shows the changed badge.
     *
     * @param controlId    payload used to identify the control that was used
     * @param state        value sent for the control
     * @param isKeyPressed pressed/released status of the button
     */
    private void sendAction(Integer controlId, String state, ButtonStatus isKeyPressed) {
        // Without a sender the action is dropped, but the changed badge is still shown.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, state, isKeyPressed);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        // Marks the badge only when getInst returns a fragment instance.
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    @Override
    public void onClick(View v) {
        // Not used
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        ControlInfo brightInfo = null;
        ControlInfo dimInfo = null;

        this.widgetInfo = widgetInfo;
        // Control 251 is bright and 252 is dim, the same ids the touch handlers send; a button
        // gets its + or - label only when the config defines its control.
        brightInfo = this.widgetInfo.getControlInfo(251);
        dimInfo = this.widgetInfo.getControlInfo(252);

        if (brightInfo != null) {
            buttonBright.setText("+");
        }
        if (dimInfo != null) {
            buttonDim.setText("-");
        }

        // Reads mColorSetting, so setColorSetting must have run first; only unchecked views are
        // reset to the foreground text color on a transparent background.
        if (!buttonDim.isChecked()) {
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(R.color.transparent);
        }
        if (!buttonBright.isChecked()) {
            buttonBright.setTextColor(mColorSetting.getFgColor());
            buttonBright.setBackgroundResource(R.color.transparent);
        }
        if (!mSwitchOnOff.isChecked()) {
            mSwitchOnOff.setTextColor(mColorSetting.getFgColor());
            mSwitchOnOff.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        ((LinearLayout) findViewById(R.id.view_lightslayout1_parent)).setBackgroundColor(mColorSetting.getMenuBgColor());

        // The checked track takes the foreground color and the unchecked track blends into the
        // menu background.
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // isChecked already holds the new state after the tap. When taps are gated off, the switch
        // is set back to its previous state (a tap to on is undone with setChecked(false)) and
        // nothing is sent.
        if (cabinSwitch.isChecked()) {
            if (mSwitchOnOffEnabled) {
                sendAction(40, "true", ButtonStatus.NONE);
            } else {
                mSwitchOnOff.setChecked(false);
            }
        } else {
            if (mSwitchOnOffEnabled) {
                sendAction(40, "false", ButtonStatus.NONE);
            } else {
                mSwitchOnOff.setChecked(true);
            }
        }
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus tag) {
        // Views other than the two buttons send nothing and still reach updatePopOverUI, whose
        // switch also ignores them.
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                sendAction(251, "pressed", ButtonStatus.PRESSED);
                break;
            case R.id.btn_lgt_dim:
                sendAction(252, "pressed", ButtonStatus.PRESSED);
                break;
        }
        updatePopOverUI(v, tag);
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus tag) {
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                sendAction(251, "released", ButtonStatus.RELEASED);
                break;
            case R.id.btn_lgt_dim:
                sendAction(252, "released", ButtonStatus.RELEASED);
                break;
        }
        updatePopOverUI(v, tag);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus tag) {

    }

    /**
     * A cancelled touch restores the idle look and sends a "released" message, so the
     * receiver sees a release for that press.
     */
    @Override
    public void onTouchCancel(View v, ButtonStatus tag) {
        // Passes RELEASED rather than the incoming tag so updatePopOverUI takes the idle branch.
        onTouchReleased(v, ButtonStatus.RELEASED);
    }

    private void updatePopOverUI(View v, ButtonStatus eCmdType) {
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                if (eCmdType == ButtonStatus.PRESSED) {
                    // Like every branch here, this reads mColorSetting, so setColorSetting must
                    // run before any touch arrives.
                    buttonBright.setTextColor(mColorSetting.getTbColor());
                    buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
                    // SRC_IN keeps the drawable's shape but paints it in the foreground color,
                    // which gives the pressed highlight.
                    buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonBright.setTextColor(mColorSetting.getFgColor());
                    // Clearing both the color and the resource leaves the button with no
                    // background at all.
                    buttonBright.setBackgroundColor(Color.TRANSPARENT);
                    buttonBright.setBackgroundResource(0);
                }
                break;
            case R.id.btn_lgt_dim:
                if (eCmdType == ButtonStatus.PRESSED) {
                    buttonDim.setTextColor(mColorSetting.getTbColor());
                    buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonDim.setTextColor(mColorSetting.getFgColor());
                    buttonDim.setBackgroundColor(Color.TRANSPARENT);
                    buttonDim.setBackgroundResource(0);
                }
                break;
        }
    }

    /**
     * Set the sender for control messages.
     *
     * @param controlMessageSender The sender (AKA a gateway to the message sender)
     */
    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        mActionMessageSender = controlMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        StatusResponse response = statusEvent.response;
        // Only type "6" responses for this instance are handled, and only controls 40 and 41
        // change the lights state; widgetInfo must be attached before any status arrives.
        if ("6".equals(response.getWidgetTypeId())) {
            if ((widgetInfo.getInstanceIdInt() == response.getInstanceIdInt())) {
                int controlId = response.getControlIdInt();
                if (controlId == 40 || controlId == 41) {
                    switchOnOffLights(response.getValue());
                }
            }
        }
    }

    private void switchOnOffLights(String value) {
        // Any value other than "true", including null, "false" or "0", counts as off: the switch
        // unchecks and both buttons are disabled with gray text.
        if ("true".equals(value)) {
            mSwitchOnOff.setChecked(true);
            buttonBright.setEnabled(true);
            buttonDim.setEnabled(true);
            buttonBright.setTextColor(mColorSetting.getFgColor());
            buttonDim.setTextColor(mColorSetting.getFgColor());
        } else {
            mSwitchOnOff.setChecked(false);
            buttonBright.setEnabled(false);
            buttonDim.setEnabled(false);
            buttonBright.setTextColor(Color.GRAY);
            buttonDim.setTextColor(Color.GRAY);
        }
    }
}
