/*
 * Shows a cabin-light control with on and off radio buttons and dim and bright hold buttons, and
 * turns user input into control messages. Clicks on on or off send control 253 or 254 with "true"
 * or "false". Press and release on dim or bright send 251 or 252, but only while on is checked.
 * Status events for widget type "6" and this widget's instance set the checked state of on or off,
 * and then every button is recolored. setColorSetting must run before attachWidgetInfo, clicks or
 * status events, and attachWidgetInfo must run before status events, because each of these paths
 * reads mColorSetting or widgetInfo.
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

/*
 * Layout for Layout Id 11 and 12.
 */
public class LightLayout11 extends RelativeLayout implements View.OnClickListener,
        ActionAwareWidget, OnTouchEventsListener {

    protected int progressValue;

    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private Button mDimButton;
    private Button mBrightButton;
    /**
     * Touch helper taken from the shared template; init registers this view as its listener and
     * dim and bright as its sources, so their presses and releases reach onTouchPressed and
     * onTouchReleased.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    /**
     * Null until setColorSetting runs; attachWidgetInfo, onClick and the status handlers all read
     * it.
     */
    private ColorSetting mColorSetting;

    public LightLayout11(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public LightLayout11(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout11(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Get user interface layout and assign values to all required fields.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the layout into this view, so every findViewById below resolves inside it;
        // LightLayout12 inflates the same layout.
        inflate(getContext(), R.layout.view_lights_layout11_12, this);

        mDimButton = (Button) findViewById(R.id.btn_lgt_dim);
        mBrightButton = (Button) findViewById(R.id.btn_lgt_bright);
        buttonOn = (RadioButton) findViewById(R.id.lights_ON1);
        // On and off use plain click listeners, while dim and bright go through the touch helper
        // so that press and release can each send their own message.
        buttonOn.setOnClickListener(this);

        buttonOff = (RadioButton) findViewById(R.id.lights_OFF1);
        buttonOff.setOnClickListener(this);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        mOnTouchEventsState.setOnTouchEventsListener(mDimButton);
        mOnTouchEventsState.setOnTouchEventsListener(mBrightButton);
    }

    /**
     * Encode actions and send via mActionMessageSender onReceive method.
     */
    private void sendAction(Integer controlID, String value, ButtonStatus button) {
        // With no sender set yet, nothing is sent, but the changed badge is still shown.
        if (mActionMessageSender != null)
            mActionMessageSender.onReceive(widgetInfo, controlID, value, button);

        showChangedBadge();
    }

    private void showChangedBadge() {
        // getInst can return null when that fragment is not present, and then no badge is set.
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    @Override
    public void onClick(View v) {

        // Control 253 turns the cabin light on, 254 turns it off.
        switch (v.getId()) {

            case R.id.lights_ON1:
                sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
                break;

            case R.id.lights_OFF1:
                sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
                break;
        }

        // Android checks the radio button before calling onClick, so this recolor already reflects
        // the newly chosen state.
        updatePopOverUI();
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // The literal "6" is compared as a string against the response's widget type; a mismatch
        // or another instance is ignored, and widgetInfo must already be attached or this check
        // fails on null.
        if ("6".equals(event.response.getWidgetTypeId())) {

            if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {

                switch (event.response.getControlIdInt()) {

                    case 253:
                        onCabinLight(event.response.getValue());
                        break;
                    case 254:
                        offCabinLight(event.response.getValue());
                        break;

                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        widgetInfo = info;
        // Labels come from controls 40 and 41 for on and off and from 251 and 252 for bright and
        // dim; a control that is absent leaves the layout's own text unchanged.
        ControlInfo label_on = widgetInfo.getControlInfo(40);
        ControlInfo label_off = widgetInfo.getControlInfo(41);
        ControlInfo label_bright = widgetInfo.getControlInfo(251);
        ControlInfo label_dim = widgetInfo.getControlInfo(252);

        if (label_on != null)
            buttonOn.setText(Localization.localize(label_on.getLabel()));
        if (label_off != null)
            buttonOff.setText(Localization.localize(label_off.getLabel()));
        if (label_bright != null)
            mBrightButton.setText(Localization.localize(label_bright.getLabel()));
        if (label_dim != null)
            mDimButton.setText(Localization.localize(label_dim.getLabel()));

        // Only an unchecked button is reset to plain styling, so a button that is already checked
        // keeps its highlight when info is attached again.
        if(!buttonOn.isChecked())
        {
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(R.color.transparent);
        }


        if(!buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);
        }

        mBrightButton.setTextColor(mColorSetting.getFgColor());
        mDimButton.setTextColor(mColorSetting.getFgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        LinearLayout layout = (LinearLayout)findViewById(R.id.view_lightslayout11_12);
        layout.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    /**
     * Sets the ON button from the received value; while on, dim and bright are shown enabled.
     */
    private void onCabinLight(String Value) {
        // Any value other than exactly "true", including null, unchecks the button.
        if ("true".equals(Value))
            buttonOn.setChecked(true);
        else
            buttonOn.setChecked(false);

        updatePopOverUI();
    }

    /**
     * Sets the OFF button from the received value; while off, dim and bright are shown disabled.
     */
    private void offCabinLight(String Value) {
        if ("true".equals(Value))
            buttonOff.setChecked(true);
        else
            buttonOff.setChecked(false);
        updatePopOverUI();
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus button) {
        // While on is not checked, dim and bright presses send nothing and leave the buttons' look
        // unchanged.
        if (buttonOn.isChecked()) {
            switch (v.getId()) {

                case R.id.btn_lgt_bright:
                    // The value is the status's string form lowercased with the English locale, so
                    // the text does not vary with the device language; the status passed along is
                    // always NONE for dim and bright.
                    sendAction(251, String.valueOf(button).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;

                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(button).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }

            updatePopOverUI(v, button);
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus button) {
        // The same guard as on press: if on was unchecked during a hold, the release is not sent
        // and the highlight is not cleared.
        if (buttonOn.isChecked()) {
            switch (v.getId()) {

                case R.id.btn_lgt_bright:
                    sendAction(251, String.valueOf(button).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;

                case R.id.btn_lgt_dim:
                    sendAction(252, String.valueOf(button).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                    break;
            }

            updatePopOverUI(v, button);
        }
    }

    @Override
    public void onTouchMove(View v, ButtonStatus button) {
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus button) {
        // Cancel ends the press like a release, so a cancelled hold also sends its release.
        onTouchReleased(v, ButtonStatus.RELEASED);
    }

    /**
     * Creates color changes based on user selection.
     */
    private void updatePopOverUI() {

        // On takes priority if both are checked; if neither is, nothing is recolored. A checked
        // button gets the highlight drawable tinted with the foreground color through SRC_IN, plus
        // text in the tb color.
        if (buttonOn.isChecked()) {

            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundResource(R.color.transparent);

            mDimButton.setTextColor(mColorSetting.getFgColor());
            mBrightButton.setTextColor(mColorSetting.getFgColor());
        } else if (buttonOff.isChecked()) {
            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundResource(R.color.transparent);

            // While off, the dim and bright text takes the disabled color, matching the guard that
            // ignores their touches.
            mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
            mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());
        }
    }

    /**
     * Updates UI based on user action.
     *
     * @param v     View
     * @param state Button Status.
     */
    private void updatePopOverUI(View v, ButtonStatus state) {
        // Only dim and bright are handled here; any state other than PRESSED, including the
        // RELEASED passed on cancel, restores the plain look.
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                if (state == ButtonStatus.PRESSED) {
                    mBrightButton.setTextColor(mColorSetting.getTbColor());
                    mBrightButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    mBrightButton.setBackgroundResource(R.color.transparent);
                    mBrightButton.setTextColor(mColorSetting.getFgColor());
                }
                break;

            case R.id.btn_lgt_dim:
                if (state == ButtonStatus.PRESSED) {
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

    @Override
    public View getWidgetView() {
        return this;
    }
}
