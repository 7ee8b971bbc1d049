/*
 * Shows a reading-light master switch beside a dim toggle button and keeps both in step with the
 * cabin system. Flipping the switch sends control 40 or 41. Releasing the dim button sends control
 * 252 with the opposite of its current selected state. Each send raises the preset screen's badge.
 * Status events for widget type "6" and this instance set the switch from controls 40 and 41, and
 * set the dim button's selected state and look from 252. The dim button's selected flag is the
 * only record of dim state, and only incoming status changes it.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout16 extends LinearLayout implements ActionAwareWidget, OnTouchEventsListener, CabinSwitch.OnSwitchClickListener {

    private WidgetInfo widgetInfo;

    /**
     * May stay null, and sendAction then only raises the badge.
     */
    protected ActionMessageSender actionMessageSender;

    private Button mButtonDim;
    private CabinSwitch mSwitchOnOff;	// READING master on off.

    /**
     * May be null, and setColorSetting then skips recolouring. A 252 status event reads its
     * foreground colour, so it must be set before such events.
     */
    private ColorSetting mColorSetting;

    private OnTouchEventsState mOnTouchEventsState;

    public LightLayout16(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout16(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LightLayout16(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflation comes first so the lookups can succeed. Clicks on the switch come back through
     * onClick. Only the dim button is registered with the touch helper, so the touch callbacks
     * below are keyed by its view id.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout16, this);

        mButtonDim = (Button) this.findViewById(R.id.light_btn_dim);
        UITool.setAlphaSelector(mButtonDim);

        mSwitchOnOff = (CabinSwitch) this.findViewById(R.id.switch_lgt_onoff);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mButtonDim);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    /**
     * The badge is raised even when no sender is attached, so a tap always marks the preset as
     * changed.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus mButtonStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, mButtonStatus);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null)
            fragment.setBadge();
    }

    /**
     * Needs widgetInfo to be set, and ignores other widget types and instances. Controls 40 and 41
     * share one branch, so a 41 event with "true" checks the switch just as a 40 event with "true"
     * does. Comparisons use an exact, case-sensitive "true", so "TRUE" or null leaves the switch,
     * or the dim button, off.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent mEvent) {

        if (!"6".equals(mEvent.response.getWidgetTypeId())) {
            // not a reading light.
            return;
        }

        if (widgetInfo.getInstanceIdInt() != mEvent.response.getInstanceIdInt()) {
            // not the target.
            return;
        }

        // 40 = master on, 41 = master off, 252 = dim.

        switch ( mEvent.response.getControlIdInt() ) {

            case 40:    // turn master on.
            case 41:    // turn master off.
                String mVal = mEvent.response.getValue();
                if ("true".equals(mVal)) {
                    mSwitchOnOff.setChecked(true);
                } else {
                    mSwitchOnOff.setChecked(false);
                }
                break;

            // For example, a value of "true" selects the dim button and gives it white text over
            // the on-checked drawable tinted with the foreground colour.
            case 252:    // dim
                String dVal = mEvent.response.getValue();
                if ("true".equals(dVal)) {

                    mButtonDim.setBackgroundResource(R.drawable.lgt_on_checked);
                    mButtonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    mButtonDim.setTextColor(getResources().getColor(R.color.White));
                    mButtonDim.setSelected(true);

                } else {
                    // Otherwise the dim button is deselected, its text takes the foreground colour
                    // and its drawable is removed entirely.
                    mButtonDim.setBackgroundColor(Color.TRANSPARENT);
                    mButtonDim.setTextColor(mColorSetting.getFgColor());
                    mButtonDim.setSelected(false);
                    mButtonDim.setBackgroundResource(0);
                }
                break;

            default:
                // Nothing.

        }

    }

    /**
     * Only the dim button is labelled, from control 252. The switch gets no text here, and a
     * missing 252 control keeps the inflated label.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        ControlInfo controlInfoDim = widgetInfo.getControlInfo(252);		// dim
        if (controlInfoDim != null) {
            String label = controlInfoDim.getLabel();
            mButtonDim.setText(Localization.localize(label));
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Skipped entirely for a null colour setting. Otherwise the container takes the menu
     * background, and the switch track shows the foreground colour when on and the menu background
     * colour when off.
     */
    @Override
    public void setColorSetting(ColorSetting color, ViewLocation location) {
        this.mColorSetting = color;

        if (mColorSetting != null) {
            LinearLayout layout = (LinearLayout) this.findViewById(R.id.view_lights_layout16);
            layout.setBackgroundColor(mColorSetting.getMenuBgColor());

            // dual color toggle switch
            mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
            mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
        }
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus mButtonStatus) {}

    @Override
    public void onTouchPressed(View v, ButtonStatus mButtonStatus) {}

    /**
     * Acts on release rather than press. The dim branch sends the opposite of the current
     * selection: if it is selected, 252 goes out with "false". The tap does not change the
     * selection itself, which waits for the status event.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus mButtonStatus) {

        switch ( v.getId() ) {

            case R.id.lights_ON1:
                sendAction(40, String.valueOf(true), mButtonStatus);
                break;
            case R.id.lights_OFF1:
                sendAction(41, String.valueOf(false), mButtonStatus);
                break;
            case R.id.light_btn_dim:
                // toggle dim state
                if ( mButtonDim.isSelected() ) {
                    sendAction(252, String.valueOf(false), mButtonStatus);
                } else {
                    sendAction(252, String.valueOf(true), mButtonStatus);
                }
                break;

        }

    }

    @Override
    public void onTouchMove(View v, ButtonStatus mButtonStatus) {}

    /**
     * Sends after the switch has already flipped: checked sends 40 with "true", unchecked sends 41
     * with "false". ButtonStatus.NONE is passed because the call comes from a click rather than
     * the touch helper.
     */
    @Override
    public void onClick(CabinSwitch sw) {
        if (sw.isChecked()) {
            sendAction(40, "true", ButtonStatus.NONE);
        } else {
            sendAction(41, "false", ButtonStatus.NONE);
        }
    }

}
