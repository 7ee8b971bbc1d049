/*
 * A light widget with an on/off switch and two hold-to-act buttons, bright and dim. Switch taps
 * and button presses and releases go out through sendAction to the attached ActionMessageSender,
 * and status events for this widget's instance set the switch and recolour the buttons. Every
 * colour comes from mColorSetting, so setColorSetting must run before attachWidgetInfo, onClick,
 * touch handling or status events. attachWidgetInfo must also run before status events, which read
 * widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.Locale;

public class LightLayout24 extends RelativeLayout  implements ActionAwareWidget,CabinSwitch.OnSwitchClickListener,OnTouchEventsListener {
    private Button mDimButton,mBrightButton;
    private CabinSwitch mSwitchOnOff;
    private ColorSetting mColorSetting;
    private View horizontalDivider;
    /**
     * Stays null until attachWidgetInfo; onControlMessageReceived dereferences it without a check.
     */
    private WidgetInfo widgetInfo;
    protected int progressValue;
    /**
     * One state object serves both buttons; the onTouch handlers tell them apart by view id.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private ActionMessageSender mActionMessageSender;

    public LightLayout24(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public LightLayout24(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout24(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the layout into this view and looks up its children; a missing id leaves a null
        // field that throws on first use, starting with mSwitchOnOff just below.
        inflate(getContext(), R.layout.view_lights_layout24, this);

        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt);
        mDimButton= (Button) findViewById(R.id.btn_lgt_dim);
        mBrightButton= (Button) findViewById(R.id.btn_lgt_bright);
        horizontalDivider=(View)findViewById(R.id.horizontal_view_divider);
        mSwitchOnOff.setThresholdInMillis(400);

        mSwitchOnOff.setCabinSwitchClickListener(this);
        // This layout becomes the listener and both buttons are handed to the same state object,
        // so their presses and releases arrive here.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mDimButton);
        mOnTouchEventsState.setOnTouchEventsListener(mBrightButton);
    }

    /**
     * sends the control value collected from the UI to the attached message sender
     */
    private void sendAction(Integer controlId, String value, ButtonStatus status) {
        // Without a sender the action is dropped, but the changed badge is still shown.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        // The badge is set only when a PresetSourceFragment instance exists.
        PresetSourceFragment inst = PresetSourceFragment.getInst();
        if (inst != null) {
            inst.setBadge();
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sendCmdSdk) {
        mActionMessageSender = sendCmdSdk;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Events are filtered twice, first on widget type "6" and then on this widget's instance
        // id, so other widgets' statuses are ignored.
        if("6".equals(event.response.getWidgetTypeId())){

            if(widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()){
                // Controls 0x28 and 0x29 are treated alike: value "true" checks the switch and
                // gives both buttons the foreground colour, and any other value, null included,
                // unchecks it and greys them. So 0x29 with "true" still turns the switch on.
                switch(event.response.getControlIdInt()){
                    case 0x28:
                    case 0x29:
                        if("true".equals(event.response.getValue())) {
                            mSwitchOnOff.setChecked(true);
                            mDimButton.setTextColor(mColorSetting.getFgColor());
                            mBrightButton.setTextColor(mColorSetting.getFgColor());
                        }
                        else
                            {
                            mSwitchOnOff.setChecked(false);
                            mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
                            mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.widgetInfo = widgetInfo;
        // Labels come from control 251 for bright and 252 for dim; if a control is absent, that
        // button keeps the text from the layout.
        ControlInfo lgtbright=widgetInfo.getControlInfo(251);
        ControlInfo lgtdim=widgetInfo.getControlInfo(252);
        if(lgtbright!=null)
        mBrightButton.setText(Localization.localize(lgtbright.getLabel()));
        if(lgtdim!=null)
            mDimButton.setText(Localization.localize(lgtdim.getLabel()));
        // Text is set to the foreground colour whatever the switch state, until the next switch
        // event recolours it.
        mDimButton.setTextColor(mColorSetting.getFgColor());
        mBrightButton.setTextColor(mColorSetting.getFgColor());
        horizontalDivider.setBackgroundColor(mColorSetting.getFgColor());

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        ((LinearLayout)findViewById(R.id.view_lightslayout24)).setBackgroundColor(mColorSetting.getMenuBgColor());
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());

    }


    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // The checked state read here picks the message: checked sends control 0x28 with "true",
        // unchecked sends 0x29 with "false", and in both cases the text is recoloured before
        // sending.
        if (cabinSwitch.isChecked()) {
            mDimButton.setTextColor(mColorSetting.getFgColor());
            mBrightButton.setTextColor(mColorSetting.getFgColor());

            sendAction(0x28, "true",ButtonStatus.NONE);
        } else {
            mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
            mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());


            sendAction(0x29, "false",ButtonStatus.NONE);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * Moves send nothing; only press, release and cancel do.
     */
    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {

    }

    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        // While the switch is unchecked, presses send nothing and draw no highlight.
        if (mSwitchOnOff.isChecked()) {
            switch (v.getId()) {

                case R.id.btn_lgt_bright:
                    // The value is the status's string form in lower case, so a status that prints
                    // as PRESSED goes out as "pressed" on control 251.
                    sendAction(251, String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }
            // A view with any other id sends nothing, and updatePopOverUI ignores it too.
            updatePopOverUI(v, buttonStatus);
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        // Release sends the same control id as the press, with the release status in lower case,
        // and clears the highlight. If the switch was turned off mid-press, neither happens.
        if (mSwitchOnOff.isChecked()) {
            switch (v.getId()) {
                case R.id.btn_lgt_bright:
                    sendAction(251, String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }
            updatePopOverUI(v, buttonStatus);
        }
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        // Cancel ends the press like a release, so the release is sent too.
        onTouchReleased(v, ButtonStatus.RELEASED);
    }

    /**
     * update the button highlight based on the button status
     *
     * @param v            View with the given ID
     * @param buttonStatus status of the touched button
     */
    private void updatePopOverUI(View v, ButtonStatus buttonStatus) {
        // Pressed draws lgt_on_checked tinted with the foreground colour through SRC_IN, with text
        // in the tb colour; any other status restores a transparent background and foreground
        // text.
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                if (buttonStatus == ButtonStatus.PRESSED) {
                    mBrightButton.setTextColor(mColorSetting.getTbColor());
                    mBrightButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    // The tint is applied after setBackgroundResource because getBackground
                    // returns the drawable just set.
                    mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                            mBrightButton.setBackgroundResource(R.color.transparent);
                    mBrightButton.setTextColor(mColorSetting.getFgColor());

                }
                break;
            case R.id.btn_lgt_dim:
                if (buttonStatus == ButtonStatus.PRESSED) {

                            mDimButton.setTextColor(mColorSetting.getTbColor());
                            mDimButton.setBackgroundResource(R.drawable.lgt_on_checked);

                            mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                } else {
                    mDimButton.setBackgroundResource(R.color.transparent);
                    mDimButton.setTextColor(mColorSetting.getFgColor());

                }
                break;
        }
    }


}
