/*
 * Runs a light widget with an on/off CabinSwitch and + and - buttons that are hidden unless the
 * switch is on. A switch tap sends control 40 with "true" or "false" through the
 * ActionMessageSender. Pressing or releasing + or - sends control 251 or 252, and the button is
 * restyled while it is held. Incoming status events for this widget's instance on control 40 or 41
 * set the switch and the buttons' visibility. setColorSetting must run before attachWidgetInfo or
 * any touch, and attachWidgetInfo must run before any status event, because those paths read
 * mColorSetting and widgetInfo.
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

/**
 * All functionality for UI is implemented here, this is implemented by ActionAwareWidget
 * and CabinSwitchListener
 */
public class LightLayout54 extends RelativeLayout
    implements View.OnClickListener, ActionAwareWidget,
    CabinSwitch.OnSwitchClickListener,
    OnTouchEventsListener {


    /**
     * Set by attachWidgetInfo. It is sent with each outgoing action and its instance id is matched
     * against incoming status events.
     */
    private WidgetInfo widgetInfo;
    /**
     * Set by setColorSetting and read by attachWidgetInfo and updatePopOverUI, so it must be set
     * before either of those runs.
     */
    private ColorSetting mColorSetting;

    protected RadioButton buttonBright;
    protected RadioButton buttonDim;

    private CabinSwitch mSwitchOnOff;
    /**
     * Starts true. When false, onClick(CabinSwitch) sends nothing and moves the switch back to its
     * previous state.
     */
    private boolean mSwitchOnOffEnabled = true;

    /**
     * Null until setControlMessageSender is called. In that case sendAction sends nothing but
     * still sets the badge.
     */
    private ActionMessageSender mActionMessageSender;


    /**
     * Taken from getTouchEventsTemplate in init, with this widget as its listener and both + and -
     * registered, so their presses reach the onTouch* methods.
     */
    private OnTouchEventsState mOnTouchEventsState;
    protected boolean updatePressedReleasedStatus = false;


    public LightLayout54(Context context) {
        super(context);
        init(null);
    }

    public LightLayout54(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout54(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }


    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the children into this view, so the findViewById calls below find them here.
        inflate(getContext(), R.layout.view_lights_layout54, this);
        this.buttonBright = (RadioButton) findViewById(R.id.btn_lgt_bright);
        this.buttonDim = (RadioButton) findViewById(R.id.btn_lgt_dim);
        this.mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt_onoff);
        this.mSwitchOnOff.setThresholdInMillis(400L);
        // Switch taps come back to onClick(CabinSwitch), not to onClick(View).
        this.mSwitchOnOff.setCabinSwitchClickListener(this);
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
        mOnTouchEventsState.setOnTouchEventsListener(buttonBright);
        //Hide the layout elements without the switch button
        this.buttonDim.setVisibility(View.INVISIBLE);
        this.buttonBright.setVisibility(View.INVISIBLE);
        // + and - appear only after the switch reports on, either from a tap or from
        // switchOnOffLights.
        this.mSwitchOnOff.setVisibility(VISIBLE);
    }


    /**
     * Passes the widget info, control id, value and status to the sender when one is set. It then
     * always calls showChangedBadge, so the badge is set even when no sender is attached.
     */
    private void sendAction(Integer id, String value, ButtonStatus buttonStatus) {
        if (this.mActionMessageSender != null) {
            this.mActionMessageSender.onReceive(this.widgetInfo, id, value, buttonStatus);
        }
        showChangedBadge();
    }

    /**
     * Calls setBadge on the shared PresetSourceFragment instance. If there is none, nothing
     * happens.
     */
    private void showChangedBadge() {
        PresetSourceFragment instance = PresetSourceFragment.getInst();

        if (instance != null)
            instance.setBadge();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stores the widget info. "+" and "-" are set only for controls 251 and 252 that exist in the
     * config; otherwise the button keeps its inflated text. Any unchecked button, and an unchecked
     * switch, gets the foreground text color and a transparent background.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        ControlInfo brightControlInfo = this.widgetInfo.getControlInfo(251);
        ControlInfo dimControlInfo = this.widgetInfo.getControlInfo(252);

        if (brightControlInfo != null)
            this.buttonBright.setText("+");

        if (dimControlInfo != null)
            this.buttonDim.setText("-");

        if (!buttonDim.isChecked()) {
            this.buttonDim.setTextColor(mColorSetting.getFgColor());
            this.buttonDim.setBackgroundResource(R.color.transparent);
        }

        if (!buttonBright.isChecked()) {
            this.buttonBright.setTextColor(mColorSetting.getFgColor());
            this.buttonBright.setBackgroundResource(R.color.transparent);
        }

        if (!this.mSwitchOnOff.isChecked()) {
            this.mSwitchOnOff.setTextColor(mColorSetting.getFgColor());
            this.mSwitchOnOff.setBackgroundResource(R.color.transparent);
        }


    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    /**
     * Fills the parent with the menu background color. The switch track is tinted with the
     * foreground color when checked and the menu background color when unchecked, so an unchecked
     * track matches the panel.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation containerType) {
        mColorSetting = colorSetting;

        LinearLayout background = (LinearLayout) findViewById(R.id.view_lightslayout1_parent);
        background.setBackgroundColor(mColorSetting.getMenuBgColor());
        this.mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        this.mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());


    }


    /**
     * Reads the switch state after the tap. When on, it shows + and - and sends control 40 with
     * "true". When off, it hides them and sends "false". If mSwitchOnOffEnabled is false, the
     * switch is set back instead of sending.
     */
    @Override
    public void onClick(CabinSwitch switchButton) {
        boolean isChecked = switchButton.isChecked();
        if (isChecked) {
            this.buttonDim.setVisibility(View.VISIBLE);
            this.buttonBright.setVisibility(View.VISIBLE);
            if (this.mSwitchOnOffEnabled) {
                sendAction(40, String.valueOf(true), ButtonStatus.NONE);
            } else
                this.mSwitchOnOff.setChecked(false);
        } else {

            this.buttonDim.setVisibility(View.INVISIBLE);
            this.buttonBright.setVisibility(View.INVISIBLE);
            if (this.mSwitchOnOffEnabled) {
                sendAction(40, String.valueOf(false), ButtonStatus.NONE);
            } else
                this.mSwitchOnOff.setChecked(true);
        }
    }

    /**
     * Sends "pressed" with status PRESSED for + (251) or - (252); any other view id sends nothing.
     * The given status then goes to updatePopOverUI for the pressed look.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                sendAction(251, "pressed", ButtonStatus.PRESSED);
                break;

            case R.id.btn_lgt_dim:
                sendAction(252, "pressed", ButtonStatus.PRESSED);
                break;
        }
        updatePopOverUI(v, buttonStatus);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {
    }

    /**
     * Mirrors onTouchPressed with "released" and RELEASED, and gives the button back its resting
     * look.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {

        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                sendAction(251, "released", ButtonStatus.RELEASED);
                break;

            case R.id.btn_lgt_dim:
                sendAction(252, "released", ButtonStatus.RELEASED);
                break;
        }

        updatePopOverUI(v, buttonStatus);
    }

    /**
     * A cancel ends the press like a release: the "released" message is sent and the released
     * look of the button is restored.
     */
    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        onTouchReleased(v, ButtonStatus.RELEASED);
    }

    /**
     * PRESSED gives the button tb text and the lgt_on_checked drawable. Any other status restores
     * the foreground text and removes the background.
     */
    private void updatePopOverUI(View buttonView, ButtonStatus buttonStatus) {
        switch (buttonView.getId()) {
            case R.id.btn_lgt_bright: {


                if (buttonStatus == ButtonStatus.PRESSED) {
                    this.buttonBright.setTextColor(mColorSetting.getTbColor());
                    this.buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
                    // The filter must come after setBackgroundResource because it tints the
                    // drawable that was just installed. SRC_IN keeps the drawable's shape and
                    // fills it with the foreground color.
                    this.buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                } else {
                    this.buttonBright.setTextColor(mColorSetting.getFgColor());
                    this.buttonBright.setBackgroundColor(Color.TRANSPARENT);
                    // Resource id 0 removes the background drawable, replacing the transparent
                    // color set on the line above.
                    this.buttonBright.setBackgroundResource(0);
                }
            }
            break;

            case R.id.btn_lgt_dim: {

                if (buttonStatus == ButtonStatus.PRESSED) {
                    this.buttonDim.setTextColor(mColorSetting.getTbColor());
                    this.buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
                    this.buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                } else {
                    this.buttonDim.setTextColor(mColorSetting.getFgColor());
                    this.buttonDim.setBackgroundColor(Color.TRANSPARENT);
                    this.buttonDim.setBackgroundResource(0);
                }
            }
            break;
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    /**
     * Acts only on events with widget type id "6" whose instance id matches this widget's.
     * Controls 40 and 41 both set the switch from the event value.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if (!"6".equals(event.response.getWidgetTypeId()))
            return;

        if (this.widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            int controlId = event.response.getControlIdInt();
            switch (controlId) {

                case 40:
                case 41:
                    switchOnOffLights(event.response.getValue());
                    break;
            }
        }

    }

    /**
     * Only the exact string "true" turns the switch on and shows + and -. Any other value,
     * including null, turns it off and hides them.
     */
    private void switchOnOffLights(String value) {

        if ("true".equals(value)) {
            this.mSwitchOnOff.setChecked(true);
            this.buttonDim.setVisibility(View.VISIBLE);
            this.buttonBright.setVisibility(View.VISIBLE);
        } else {
            this.mSwitchOnOff.setChecked(false);
            this.buttonDim.setVisibility(View.INVISIBLE);
            this.buttonBright.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
