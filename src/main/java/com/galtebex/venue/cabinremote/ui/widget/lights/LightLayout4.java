/*
 * Light widget with an on/off switch and two hold-to-act buttons, one to brighten and one to dim,
 * which sends control messages through an injected ActionMessageSender and mirrors server status
 * back onto the view. A switch click sends control 40 with "true" or control 41 with "false". A
 * press or release on either button reaches this class through a shared OnTouchEventsState and
 * sends control 251 or 252, but only while the switch is on; the pressed button is repainted too.
 * setColorSetting must run before attachWidgetInfo, clicks and status messages, because those read
 * the stored colours, and attachWidgetInfo must run before any status arrives.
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

//---------------------------------------------------------------------------------------------------------------------
/**
 * LightLayout4 view 제어클래스
 */
public class LightLayout4 extends RelativeLayout
        implements ActionAwareWidget, CabinSwitch.OnSwitchClickListener, OnTouchEventsListener {

    // Variable declaration ---------------------------------------------------------------------------------

    // Normal
    private CabinSwitch mSwitchOnOff;
    private Button mDimButton;
    private Button mBrightButton;
    /**
     * Set only by setColorSetting and read by every recolouring path, so it must be set before
     * attachWidgetInfo, a switch click, an incoming status or a button press.
     */
    private ColorSetting mColorSetting;
    /**
     * Assigned by attachWidgetInfo; onControlMessageReceived compares its instance id and
     * sendAction hands it to the sender, so it must be attached before status messages arrive.
     */
    private WidgetInfo widgetInfo;

    protected int progressValue;
    private ActionMessageSender mActionMessageSender;

    /**
     * Touch-state helper that watches both buttons and reports their press, release, move and
     * cancel events to this widget's OnTouchEventsListener methods.
     */
    private OnTouchEventsState mOnTouchEventsState;

    // Methods ----------------------------------------------------------------------------------------------

    public LightLayout4(Context context) {
        super(context);
        init(null);
    }

    public LightLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet set) {
        // Both shorter constructors end up here with -1 as the style value.
        init(set, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflates the layout into this view itself, so the findViewById lookups below search its
        // children and must follow this call.
        inflate(getContext(), R.layout.view_lights_layout4, this);

        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt);
        mDimButton = (Button) findViewById(R.id.btn_lgt_dim);
        mBrightButton = (Button) findViewById(R.id.btn_lgt_bright);

        mSwitchOnOff.setThresholdInMillis(400);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        // Touch 상태 Class
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        // This widget becomes the touch listener before the two buttons are handed to the helper,
        // so events from either button reach onTouchPressed and onTouchReleased.
        mOnTouchEventsState.setTouchListener(this);

        mOnTouchEventsState.setOnTouchEventsListener(mDimButton);
        mOnTouchEventsState.setOnTouchEventsListener(mBrightButton);

    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * 서버로 Light 제어 전달
     *
     * @param controlId
     * @param value
     * @param mOnTouchEvents
     */
    private void sendAction(Integer controlId, String value, ButtonStatus mOnTouchEvents) {

        // With no sender set, nothing is transmitted, but the badge below is still flagged, so
        // every switch change, press and release marks it.
        if (mActionMessageSender != null) {
            mActionMessageSender
                    .onReceive(widgetInfo, controlId, value, mOnTouchEvents);
        }

        showChangedBadge();
    }

    private void showChangedBadge() {
        // The fragment instance can be null; the badge is set only when one exists.
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            presetSourceFragment.setBadge();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        // Status for any widget type other than "6" is ignored.
        if (!"6".equals(receivedStatusEvent.response.getWidgetTypeId())) {
            return;
        }
        // Status for other instances of the same type is dropped; widgetInfo must already be
        // attached for this comparison.
        if (widgetInfo.getInstanceIdInt() != receivedStatusEvent.response.getInstanceIdInt()) {
            return;
        }

        // Widget
        switch (receivedStatusEvent.response.getControlIdInt()) {
            case 40:
            case 41:
                // Both control 40 and 41 land here; only the exact text "true" checks the switch,
                // while any other value, null included, unchecks it and greys both buttons with
                // the disabled menu colour.
                if ("true".equals(receivedStatusEvent.response.getValue())) {
                    mSwitchOnOff.setChecked(true);
                    mDimButton.setTextColor(mColorSetting.getFgColor());
                    mBrightButton.setTextColor(mColorSetting.getFgColor());
                } else {
                    mSwitchOnOff.setChecked(false);
                    mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
                    mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());
                }
                break;

            default:
                break;
        }

    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.widgetInfo = widgetInfo;

        // Labels come from controls 251 (bright) and 252 (dim), the same ids the buttons send; a
        // missing control leaves the layout's default text in place.
        ControlInfo brightControlInfo = this.widgetInfo.getControlInfo(251);
        ControlInfo dimControlInfo = this.widgetInfo.getControlInfo(252);

        if (brightControlInfo != null) {
            mBrightButton.setText(Localization.localize(brightControlInfo.getLabel()));
        }
        if (dimControlInfo != null) {
            mDimButton.setText(Localization.localize(dimControlInfo.getLabel()));
        }
        // Both buttons are reset to the foreground colour whatever the switch state, which needs
        // mColorSetting from setColorSetting.
        mDimButton.setTextColor(mColorSetting.getFgColor());
        mBrightButton.setTextColor(mColorSetting.getFgColor());
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public View getWidgetView() {
        return this;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {

        mColorSetting = colorSetting;
        // Only the background, the switch track colours and the stored setting change here; button
        // text colours are applied later by attachWidgetInfo and by state changes.
        LinearLayout setCommon = (LinearLayout) findViewById(R.id.view_lightslayout4);

        setCommon.setBackgroundColor(mColorSetting.getMenuBgColor());
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(CabinSwitch switchView) {
        // Reads the switch's current checked state: on restores foreground text and sends control
        // 40 with "true", off greys the buttons and sends control 41 with "false".
        Boolean isON = switchView.isChecked();
        if (isON) {
            mDimButton.setTextColor(mColorSetting.getFgColor());
            mBrightButton.setTextColor(mColorSetting.getFgColor());

            sendAction(40, "true", ButtonStatus.NONE);
        } else {
            mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
            mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());

            sendAction(41, "false", ButtonStatus.NONE);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onTouchPressed(View view, ButtonStatus mOnTouchEvents) {
        // While the switch is off, presses are ignored entirely: nothing is sent and no highlight
        // is drawn.
        if (mSwitchOnOff.isChecked()) {
            switch (view.getId()) {
                case R.id.btn_lgt_bright:
                    // The press state travels in the value text: a status whose string form is
                    // PRESSED goes out as "pressed". Locale.ENGLISH keeps the lowercasing
                    // independent of the device locale, and the sender's status argument is NONE
                    // in both cases.
                    sendAction(251, String.valueOf(mOnTouchEvents).toLowerCase(Locale.ENGLISH),
                            ButtonStatus.NONE);
                    break;
                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(mOnTouchEvents).toLowerCase(Locale.ENGLISH),
                            ButtonStatus.NONE);
                    break;
            }

            // Runs for any view id, but updatePopOverUI repaints only the two known buttons.
            updatePopOverUI(view, mOnTouchEvents);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onTouchReleased(View view, ButtonStatus mOnTouchEvents) {
        // Mirrors onTouchPressed: a release sends the same control id with the released status
        // text and returns the button to its idle look.
        if (mSwitchOnOff.isChecked()) {
            switch (view.getId()) {
                case R.id.btn_lgt_bright:
                    sendAction(251, String.valueOf(mOnTouchEvents).toLowerCase(Locale.ENGLISH),
                            ButtonStatus.NONE);
                    break;
                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(mOnTouchEvents).toLowerCase(Locale.ENGLISH),
                            ButtonStatus.NONE);
                    break;
            }
            updatePopOverUI(view, mOnTouchEvents);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onTouchMove(View view, ButtonStatus mOnTouchEvents) {
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onTouchCancel(View view, ButtonStatus mOnTouchEvents) {
        // Cancel ends the press like a release, so the released value is sent too.
        onTouchReleased(view, ButtonStatus.RELEASED);
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void updatePopOverUI(View view, ButtonStatus mOnTouchEvents) {

        // PRESSED gives the button the highlight drawable, tinted with the foreground colour via
        // SRC_IN, and text in getTbColor; any other status restores a transparent background and
        // foreground text.
        switch (view.getId()) {
            case R.id.btn_lgt_bright:
                if (mOnTouchEvents == ButtonStatus.PRESSED) {
                    mBrightButton.setTextColor(mColorSetting.getTbColor());
                    mBrightButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    // setBackgroundResource installs a new drawable, so the colour filter is
                    // applied afterwards through getBackground().
                    mBrightButton.getBackground()
                            .setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    mBrightButton.setBackgroundResource(R.color.transparent);
                    mBrightButton.setTextColor(mColorSetting.getFgColor());
                }
                break;
            case R.id.btn_lgt_dim:
                if (mOnTouchEvents == ButtonStatus.PRESSED) {
                    mDimButton.setTextColor(mColorSetting.getTbColor());
                    mDimButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    mDimButton.getBackground()
                            .setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    mDimButton.setBackgroundResource(R.color.transparent);
                    mDimButton.setTextColor(mColorSetting.getFgColor());
                }
                break;
        }
    }
}
