/*
 * Shows a two-button on/off reading-light control and keeps it in step with the cabin system in
 * both directions. Pressing a button sends a control id and value through the attached
 * ActionMessageSender, then raises the preset screen's badge. Status events for widget type "6"
 * with this widget's instance id restyle the matching button as checked or unchecked.
 * attachWidgetInfo must run before status events arrive, and setColorSetting must supply colours
 * before any status restyles a button, because both paths read those fields.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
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
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;

public class LightLayout15 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener {

    /**
     * Set by attachWidgetInfo. Incoming events are matched against its instance id, and it is
     * passed with every outgoing action.
     */
    private WidgetInfo widgetInfo;

    /**
     * May stay null, in which case sendAction sends nothing but still raises the badge.
     */
    private ActionMessageSender mActionMessageSender;

    private RadioButton buttonOn, buttonOff;

    private OnTouchEventsState mOnTouchEventsState;

    public static final int IMAGE_HEADER_ICON = 0;

    /**
     * Every restyle reads getFgColor from this, so it must be set before a status event checks or
     * unchecks a button.
     */
    ColorSetting mColorSetting;

    public LightLayout15(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout15(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout15(Context context) {
        super(context);
        init(null);
    }

    /**
     * The one- and two-argument constructors arrive here and pass -1 as the style.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflation must come first, because findViewById finds the radio buttons only once the layout
     * is inside this view. Both buttons are then handed to a touch-state helper with this widget
     * as its listener, and its callbacks reach the onTouch methods below keyed by view id.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout15, this);

        buttonOn = (RadioButton) this.findViewById(R.id.lights_ON1);
        buttonOff = (RadioButton) this.findViewById(R.id.lights_OFF1);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);
    }

    /**
     * The badge is raised whether or not a sender is set, so a local tap marks the preset as
     * changed even when nothing goes out.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus mButtonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, mButtonStatus);
        }
        showChangedBadge();
    }

    /**
     * getInst may return null when no such fragment exists, and the badge is then skipped.
     */
    private void showChangedBadge() {
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null)
            fragment.setBadge();
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    /**
     * Filters in two stages, first by widget type and then by instance id, so one status stream
     * can feed many widgets. This needs widgetInfo to be set. For example, control 253 with value
     * "true" calls onReadingLight(true). parseBoolean ignores case and turns null or any other
     * text into false, so a value of "1" unchecks the button. Control ids other than 253 and 254
     * change nothing.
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

        // reading light: 254 = off, 253 = on.

        if (mEvent.response.getControlIdInt() == 254) {
            // READING=OFF, off Selected if checked=true.
            offReadingLight(Boolean.parseBoolean(mEvent.response.getValue()));

        } else if (mEvent.response.getControlIdInt() == 253) {
            // READING=ON, on Selected if checked = true.
            onReadingLight(Boolean.parseBoolean(mEvent.response.getValue()));
        }
    }

    /**
     * Only the ON button is touched here. When checked, it gets white text on the on-checked
     * drawable tinted with the foreground colour. SRC_IN keeps the drawable's shape but replaces
     * its colour.
     */
    private void onReadingLight(boolean check) {

        if (check) {

            buttonOn.setChecked(true);
            buttonOn.setTextColor(getResources().getColor(R.color.White));
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        } else {

            // When unchecked, the text takes the foreground colour and the background is cleared,
            // first to the transparent colour and then to no drawable at all.
            buttonOn.setChecked(false);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundColor(getResources().getColor(R.color.transparent));
            buttonOn.setBackgroundResource(0);	// remove custom background.

        }

    }

    /**
     * Mirrors onReadingLight for the OFF button and is driven by control 254.
     */
    private void offReadingLight(boolean check) {

        if (check) {

            buttonOff.setChecked(true);
            buttonOff.setTextColor(getResources().getColor(R.color.White));
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        } else {

            buttonOff.setChecked(false);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundColor(getResources().getColor(R.color.transparent));
            buttonOff.setBackgroundResource(0);	// remove custom background.

        }

    }

    /**
     * Control 40 labels the ON button and 41 labels the OFF button. Each label is camel-cased and
     * then localized. A missing control leaves that button with its inflated text.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        ControlInfo controlInfo = widgetInfo.getControlInfo(40);		// ON
        ControlInfo controlInfoOff = this.widgetInfo.getControlInfo(41);	// OFF

        if (controlInfo != null) {
            String labelOn = StringTool.convertIntoCamelCase(controlInfo.getLabel());
            buttonOn.setText(Localization.localize(labelOn));
        }

        if (controlInfoOff != null) {
            String labelOff = StringTool.convertIntoCamelCase(controlInfoOff.getLabel());
            buttonOff.setText(Localization.localize(labelOff));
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
     * Paints the container with the menu background and the text of both buttons with the
     * foreground colour. A checked button keeps its checked drawable, but its text also becomes
     * the foreground colour. An unchecked button also gets a transparent background.
     */
    @Override
    public void setColorSetting(ColorSetting color, ViewLocation location) {
        this.mColorSetting = color;
        int fgColor = mColorSetting.getFgColor();

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.view_lights_layout15);
        layout.setBackgroundColor(mColorSetting.getMenuBgColor());
        this.buttonOn.setTextColor(mColorSetting.getFgColor());
        this.buttonOff.setTextColor(mColorSetting.getFgColor());

        if (!buttonOn.isChecked()) {
            this.buttonOn.setTextColor(fgColor);
            this.buttonOn.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        if (!buttonOff.isChecked()) {
            this.buttonOff.setTextColor(fgColor);
            this.buttonOff.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Cancel, release and move do nothing, because this widget sends on press.
     */
    @Override
    public void onTouchCancel(View v, ButtonStatus mButtonStatus) {}

    /**
     * ON sends control 253 with "true" and OFF sends control 254 with "false". Any other view id
     * sends nothing.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus mButtonStatus) {

        switch ( v.getId() ) {

            case R.id.lights_ON1:
                sendAction(253, String.valueOf(true), mButtonStatus);
                break;
            case R.id.lights_OFF1:
                sendAction(254, String.valueOf(false), mButtonStatus);
                break;

        }

    }

    @Override
    public void onTouchReleased(View v, ButtonStatus mButtonStatus) {}

    @Override
    public void onTouchMove(View v, ButtonStatus mButtonStatus) {}

}
