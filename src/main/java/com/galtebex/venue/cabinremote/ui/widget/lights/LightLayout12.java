/*
 * Shows the same cabin-light controls as LightLayout11, but all four buttons send their messages
 * through the touch helper and not through click listeners. Pressing on or off sends 253 or 254
 * with "true" or "false" and the real button status. Dim and bright send 251 or 252 on both press
 * and release, whatever the light state. Each button's highlight follows only its own touch,
 * pressed or released. Received status events change nothing. setColorSetting must run before
 * attachWidgetInfo and before any touch, because both read mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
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
public class LightLayout12 extends RelativeLayout
        implements ActionAwareWidget,
        OnTouchEventsListener {

    protected int progressValue;

    private RadioButton buttonOn;
    private RadioButton buttonOff;
    private Button mDimButton;
    private Button mBrightButton;
    /**
     * Touch helper from the shared template; init registers this view as its listener and all four
     * buttons as its sources.
     */
    private OnTouchEventsState mOnTouchEventsState;
    private WidgetInfo widgetInfo;
    private ActionMessageSender mActionMessageSender;
    /**
     * Null until setColorSetting runs; attachWidgetInfo and every touch handler read it.
     */
    private ColorSetting mColorSetting;

    public LightLayout12(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout12(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout12(Context context) {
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
        // Inflates the layout shared with LightLayout11, so the button ids and the resulting view
        // tree are the same.
        inflate(getContext(), R.layout.view_lights_layout11_12, this);

        mDimButton = (Button) findViewById(R.id.btn_lgt_dim);
        mBrightButton = (Button) findViewById(R.id.btn_lgt_bright);
        buttonOn = (RadioButton) findViewById(R.id.lights_ON1);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF1);
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        // All four buttons are registered here, so on and off respond to touch press instead of a
        // click.
        mOnTouchEventsState.setOnTouchEventsListener(mDimButton);
        mOnTouchEventsState.setOnTouchEventsListener(mBrightButton);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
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
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        widgetInfo = info;
        // Labels come from controls 40 and 41 for on and off and from 251 and 252 for bright and
        // dim; a control that is absent leaves the layout's text as it is.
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


        // All four texts are reset to the foreground color without regard to any checked state.
        buttonOn.setTextColor(mColorSetting.getFgColor());
        buttonOff.setTextColor(mColorSetting.getFgColor());
        mBrightButton.setTextColor(mColorSetting.getFgColor());
        mDimButton.setTextColor(mColorSetting.getFgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Only stores the colors; no background is painted here, unlike in LightLayout11.
        mColorSetting = colorSetting;
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus button) {

        // Every press is sent, and there is no check on whether the light is on.
        switch (v.getId()) {

            case R.id.btn_lgt_bright:
                // The value is the status's string form lowercased with the English locale, so the
                // text does not depend on the device language; the status passed along is NONE.
                sendAction(251, String.valueOf(button).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                break;

            case R.id.btn_lgt_dim:
                sendAction(252, String.valueOf(button).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
                break;

            case R.id.lights_ON1:
                // On and off pass the incoming button status through and are sent on press only.
                sendAction(253, String.valueOf(true), button);
                break;

            case R.id.lights_OFF1:
                sendAction(254, String.valueOf(false), button);
                break;
        }

        updatePopOverUI(v, button);
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus button) {

        // Release sends only for bright and dim; on and off send nothing on release, but their
        // highlight is still cleared below.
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

    @Override
    public void onTouchMove(View v, ButtonStatus button) {
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus button) {
        // Cancel ends the press like a release, so dim and bright also send their release.
        onTouchReleased(v, ButtonStatus.RELEASED);
    }

    /**
     * Updates UI based on user action.
     *
     * @param v     View
     * @param state Button Status.
     */
    private void updatePopOverUI(View v, ButtonStatus state) {
        // The highlight tracks only the touch itself: PRESSED paints the tinted drawable, and any
        // other state, including the RELEASED passed on cancel, reverts the button.
        switch (v.getId()) {
            case R.id.btn_lgt_bright:
                if (state == ButtonStatus.PRESSED) {
                    mBrightButton.setTextColor(mColorSetting.getTbColor());
                    mBrightButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    mBrightButton.setTextColor(mColorSetting.getFgColor());
                    // The setBackgroundResource(0) that follows removes the background drawable,
                    // so the button is left with no background at all.
                    mBrightButton.setBackgroundColor(Color.TRANSPARENT);
                    mBrightButton.setBackgroundResource(0);
                }
                break;

            case R.id.btn_lgt_dim:
                if (state == ButtonStatus.PRESSED) {
                    mDimButton.setTextColor(mColorSetting.getTbColor());
                    mDimButton.setBackgroundResource(R.drawable.lgt_on_checked);
                    mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    mDimButton.setTextColor(mColorSetting.getFgColor());
                    mDimButton.setBackgroundColor(Color.TRANSPARENT);
                    mDimButton.setBackgroundResource(0);
                }
                break;

            case R.id.lights_ON1:
                if (state == ButtonStatus.PRESSED) {
                    buttonOn.setTextColor(mColorSetting.getTbColor());
                    buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonOn.setTextColor(mColorSetting.getFgColor());
                    buttonOn.setBackgroundColor(Color.TRANSPARENT);
                    buttonOn.setBackgroundResource(0);
                }
                break;

            case R.id.lights_OFF1:
                if (state == ButtonStatus.PRESSED) {
                    buttonOff.setTextColor(mColorSetting.getTbColor());
                    // Off uses the same lgt_on_checked drawable as the other buttons, tinted with
                    // the foreground color.
                    buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonOff.setTextColor(mColorSetting.getFgColor());
                    buttonOff.setBackgroundColor(Color.TRANSPARENT);
                    buttonOff.setBackgroundResource(0);
                }
                break;

        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
