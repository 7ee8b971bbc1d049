/*
 * Runs a light widget with On and Off radio buttons and separate + and - buttons. Tapping On sends
 * control 253 with "true" and tapping Off sends control 254 with "false". + and - send controls
 * 251 and 252 on press and release, but only while On is checked. Status events for this instance
 * set On from control 253 and Off from control 254. The On and Off labels come from controls 40
 * and 41. setColorSetting must run before attachWidgetInfo or any restyle, and attachWidgetInfo
 * must run before any status event.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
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

import java.util.Locale;

/**
 * All functionality for UI is implemented here, this is implemented by ActionAwareWidget
 */
public class LightLayout55 extends RelativeLayout
        implements View.OnClickListener, ActionAwareWidget,
        OnTouchEventsListener {


    /**
     * Set by attachWidgetInfo. It goes with every sent action and its instance id filters incoming
     * status events.
     */
    private WidgetInfo widgetInfo;
    /**
     * Set by setColorSetting and read by every styling path, so it must be set first.
     */
    private ColorSetting mColorSetting;

    private RadioButton buttonOn;
    private RadioButton buttonOff;
    /**
     * The + and - buttons. Their press look is handled by updatePopOverUI(View, ButtonStatus).
     * Their text color also follows the On/Off state in updatePopOverUI().
     */
    private Button mDimButton, mBrightButton;

    /**
     * Null until setControlMessageSender is called. sendAction then skips sending but still sets
     * the badge.
     */
    private ActionMessageSender mActionMessageSender;
    private OnTouchEventsState mOnTouchEventsState;
    protected int progressValue;



    public LightLayout55(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout55(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout55(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the children into this view before the lookups below.
        inflate(getContext(), R.layout.view_lights_layout55, this);
        mDimButton = (Button) findViewById(R.id.btn_lgt_dim);
        mBrightButton = (Button) findViewById(R.id.btn_lgt_bright);

        this.buttonOn = (RadioButton) findViewById(R.id.lights_ON);
        // On and Off taps both go to onClick(View).
        this.buttonOn.setOnClickListener(this);

        this.buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
        this.buttonOff.setOnClickListener(this);

        /**
         * OnTouchListener is attached to the dim and bright buttons. It captures the move,
         * cancel, down and up.
         */
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(this.mDimButton);
        mOnTouchEventsState.setOnTouchEventsListener(this.mBrightButton);


    }

    /**
     * Passes the widget info, control id, value and status to the sender when one is set. It then
     * always calls showChangedBadge, even when no sender is attached.
     */
    private void sendAction(Integer id, String value, ButtonStatus buttonStatus) {
        if (this.mActionMessageSender != null) {
            this.mActionMessageSender.onReceive(this.widgetInfo, id, value, buttonStatus);
        }
        showChangedBadge();
    }

    /**
     * Calls setBadge on the shared PresetSourceFragment instance, if one exists.
     */
    private void showChangedBadge() {
        PresetSourceFragment instance = PresetSourceFragment.getInst();

        if (instance != null)
            instance.setBadge();
    }

    /**
     * Off sends 254 with "false" and On sends 253 with "true", both with status PRESSED. A
     * RadioButton toggles before its click listener runs, so updatePopOverUI sees the new checked
     * state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lights_OFF:
                sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
                break;
            case R.id.lights_ON:
                sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                break;
        }
        updatePopOverUI();
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.mActionMessageSender = sender;
    }

    /**
     * Acts only on type "6" events for this instance. 253 sets On and 254 sets Off, each from its
     * own value, so both buttons, or neither, can end up checked.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if (!"6".equals(event.response.getWidgetTypeId()))
            return;

        if (this.widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            int controllId = event.response.getControlIdInt();
            switch (controllId) {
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
     * Stores the widget info and sets the On and Off labels from the localized labels of controls
     * 40 and 41. "+" and "-" are set only when controls 251 and 252 exist. Unchecked On/Off get
     * the foreground text color and a transparent background. + and - always get the foreground
     * text color, whatever the On state, until the next updatePopOverUI().
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        ControlInfo onControlInfo = this.widgetInfo.getControlInfo(40);
        ControlInfo offcontrolInfo = this.widgetInfo.getControlInfo(41);
        ControlInfo brighControlInfo = this.widgetInfo.getControlInfo(251);
        ControlInfo dimControlInfo = this.widgetInfo.getControlInfo(252);

        if (onControlInfo != null) {
            this.buttonOn.setText(Localization.localize(onControlInfo.getLabel()));
        }

        if (offcontrolInfo != null) {
            this.buttonOff.setText(Localization.localize(offcontrolInfo.getLabel()));
        }

        if (brighControlInfo != null) {
            this.mBrightButton.setText("+");
        }

        if (dimControlInfo != null) {
            this.mDimButton.setText("-");
        }

        if (!buttonOn.isChecked()) {
            this.buttonOn.setTextColor(mColorSetting.getFgColor());
            this.buttonOn.setBackgroundResource(R.color.transparent);
        }

        if (!buttonOff.isChecked()) {
            this.buttonOff.setTextColor(mColorSetting.getFgColor());
            this.buttonOff.setBackgroundResource(R.color.transparent);
        }

        mBrightButton.setTextColor(mColorSetting.getFgColor());
        mDimButton.setTextColor(mColorSetting.getFgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }


    /**
     * Fills only the parent background. Text and button colors are applied later, by
     * attachWidgetInfo and updatePopOverUI.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation containerType) {
        mColorSetting = colorSetting;
        LinearLayout background = (LinearLayout) findViewById(R.id.view_lightslayout55_parent);
        background.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    /**
     * Only the exact string "true" checks On; anything else, including null, unchecks it. For
     * example, "false" with Off already unchecked leaves both unchecked, and the restyle then
     * changes nothing.
     */
    private void onCabinLight(String value) {
        if ("true".equals(value)) {
            this.buttonOn.setChecked(true);
        } else {
            this.buttonOn.setChecked(false);
        }
        updatePopOverUI();
    }

    /**
     * Mirrors onCabinLight for Off.
     */
    private void offCabinLight(String value) {
        if ("true".equals(value)) {
            this.buttonOff.setChecked(true);
        } else {
            this.buttonOff.setChecked(false);
        }
        updatePopOverUI();
    }

    /**
     * While On is unchecked, the press is ignored: no message is sent and nothing is restyled. The
     * value is the status in lowercase, fixed to Locale.ENGLISH so the result does not depend on
     * the device language. The status field sent is NONE.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        if (buttonOn.isChecked()) {

            switch (v.getId()) {
                case R.id.btn_lgt_bright:
                    sendAction(251,
                            String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);

                    break;

                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }
            updatePopOverUI(v, buttonStatus);
        }
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {

    }

    /**
     * Uses the same On gate as onTouchPressed. A release that comes after On was unchecked sends
     * nothing and leaves the button's look as it was.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        if (buttonOn.isChecked()) {

            switch (v.getId()) {
                case R.id.btn_lgt_bright:
                    sendAction(251,
                            String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);

                    break;

                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(buttonStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }

            updatePopOverUI(v, buttonStatus);
        }
    }

    /**
     * A cancel ends the press like a release, so the release is sent too while On is checked.
     */
    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        onTouchReleased(v, ButtonStatus.RELEASED);
    }


    /**
     * On is checked first and wins if both are checked. On gets tb text and a tinted
     * lgt_on_checked drawable, Off goes transparent, and + and - get the foreground color. If only
     * Off is checked, the same is done with lgt_off_checked, and + and - take the menu-disabled
     * color to match the press gate. If neither is checked, nothing changes.
     */
    private void updatePopOverUI() {

        if (buttonOn.isChecked()) {

            this.buttonOn.setTextColor(mColorSetting.getTbColor());
            this.buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            // Tints the drawable just installed, so this must come after setBackgroundResource.
            this.buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            this.buttonOff.setTextColor(mColorSetting.getFgColor());
            this.buttonOff.setBackgroundResource(R.color.transparent);

            this.mDimButton.setTextColor(mColorSetting.getFgColor());
            this.mBrightButton.setTextColor(mColorSetting.getFgColor());


        } else if (buttonOff.isChecked()) {

            this.buttonOff.setTextColor(mColorSetting.getTbColor());
            this.buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            this.buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            this.buttonOn.setTextColor(mColorSetting.getFgColor());
            this.buttonOn.setBackgroundResource(R.color.transparent);

            this.mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
            this.mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());
        }
    }

    /**
     * PRESSED gives the button tb text and a lgt_on_checked background tinted with the foreground
     * color. Any other status sets the background to the transparent color resource and the text
     * back to the foreground color.
     */
    private void updatePopOverUI(View buttonView, ButtonStatus buttonStatus) {
        switch (buttonView.getId()) {
            case R.id.btn_lgt_bright: {


                if (buttonStatus == ButtonStatus.PRESSED) {
                    this.mBrightButton.setTextColor(mColorSetting.getTbColor());
                    this.mBrightButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    this.mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    this.mBrightButton.setBackgroundResource(R.color.transparent);
                    this.mBrightButton.setTextColor(mColorSetting.getFgColor());
                }
            }
            break;

            case R.id.btn_lgt_dim: {

                if (buttonStatus == ButtonStatus.PRESSED) {
                    this.mDimButton.setTextColor(mColorSetting.getTbColor());
                    this.mDimButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    this.mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                } else {


                    this.mDimButton.setBackgroundResource(R.color.transparent);
                    this.mDimButton.setTextColor(mColorSetting.getFgColor());


                }
            }
            break;
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
