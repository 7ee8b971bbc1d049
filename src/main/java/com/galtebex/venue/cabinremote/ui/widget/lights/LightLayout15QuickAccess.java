/*
 * Shows a reading-light on/off pair of radio buttons under a header icon and title taken from the
 * widget info. Presses send control 253 or 254 through the attached sender. Status events for
 * widget type "6" and this instance restyle the matching button. Unlike LightLayout15, sending
 * raises no preset badge, labels are localized without camel-casing, checked text uses getTbColor,
 * and the container background is left alone. attachWidgetInfo and setColorSetting must both run
 * before status events arrive, since the restyle path reads the widget info and the colour
 * setting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

public class LightLayout15QuickAccess extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener {

    /**
     * Set by attachWidgetInfo. Supplies the instance id used to filter status events and the
     * widget passed with each action.
     */
    private WidgetInfo widgetInfo;
    /**
     * May stay null, and taps are then dropped without any other effect.
     */
    private ActionMessageSender mActionMessageSender;
    private RadioButton buttonOn, buttonOff;
    private OnTouchEventsState mOnTouchEventsState;
    public static final int IMAGE_HEADER_ICON = 0;
    /**
     * Read on every restyle, for both the text colour and the drawable tint.
     */
    ColorSetting mColorSetting;
    /**
     * Header icon, whose bitmap is loaded in attachWidgetInfo.
     */
    private ImageButton icnHeader;
    /**
     * Header title, set to the widget's localized label.
     */
    private TextView mntType;

    public LightLayout15QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout15QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LightLayout15QuickAccess(Context context) {
        super(context);
        // The context-only constructor has no attributes and passes -1 as the style through the
        // one-argument init.
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates before any lookup, because the buttons and header views exist only after inflation.
     * Both buttons are registered with the touch-state helper, whose callbacks arrive in the
     * onTouch methods keyed by view id.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_lights_layout15_quick, this);

        buttonOn = (RadioButton) this.findViewById(R.id.lights_ON1);
        buttonOff = (RadioButton) this.findViewById(R.id.lights_OFF1);

        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

        icnHeader = (ImageButton)this.findViewById(R.id.lgt_readingMaster);
        mntType = (TextView)this.findViewById(R.id.txt_tmp_header);
    }

    /**
     * Only forwards to the sender when one is set. Nothing else happens, so without a sender a tap
     * leaves no trace.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus mButtonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, controlId, value, mButtonStatus);
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    /**
     * Accepts only widget type "6" events whose instance id matches this widget, and it needs
     * attachWidgetInfo to have run. For example, control 254 with value "false" calls
     * offReadingLight(false), which unchecks OFF, gives it foreground-coloured text and removes
     * its drawable. parseBoolean treats any text other than a case-insensitive "true", including
     * null, as false.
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
     * When checked, the ON button uses the colour setting's getTbColor for its text and the
     * on-checked drawable tinted with the foreground colour through SRC_IN.
     */
    private void onReadingLight(boolean check) {

        if (check) {

            buttonOn.setChecked(true);
            buttonOn.setTextColor(mColorSetting.getTbColor());
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        } else {

            // When unchecked, the text takes the foreground colour and setBackgroundResource(0)
            // leaves the button with no background drawable.
            buttonOn.setChecked(false);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.setBackgroundColor(android.R.color.transparent);
            buttonOn.setBackgroundResource(0);	// remove custom background.

        }

    }

    /**
     * Mirrors onReadingLight for the OFF button, driven by control 254 with the off-checked
     * drawable.
     */
    private void offReadingLight(boolean check) {

        if (check) {

            buttonOff.setChecked(true);
            buttonOff.setTextColor(mColorSetting.getTbColor());
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        } else {

            buttonOff.setChecked(false);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.setBackgroundColor(android.R.color.transparent);
            buttonOff.setBackgroundResource(0);	// remove custom background.

        }

    }

    /**
     * Before labelling the buttons, loads the header icon through the app's resource manager using
     * the widget's image and the ICON kind, and sets the localized widget label as the title.
     * Control 40 labels ON and 41 labels OFF, each localized as given. A missing control keeps the
     * inflated text.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        CabinRemote.getApp();
        Bitmap mBitmap = CabinRemote.getResourceManager().getImageBitmap(widgetInfo.getImg(), ImageKind.ICON);
        icnHeader.setImageBitmap(mBitmap);
        mntType.setText(Localization.localize(widgetInfo.getLabel()));

        ControlInfo controlInfo = widgetInfo.getControlInfo(40);		// ON
        ControlInfo controlInfoOff = this.widgetInfo.getControlInfo(41);	// OFF

        if (controlInfo != null) {
            String labelOn = controlInfo.getLabel();
            buttonOn.setText(Localization.localize(labelOn));
        }

        if (controlInfoOff != null) {
            String labelOff = controlInfoOff.getLabel();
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
     * Recolours only the buttons. Both get foreground-coloured text, and an unchecked button also
     * has its background reset. A checked button keeps its tinted drawable.
     */
    @Override
    public void setColorSetting(ColorSetting color, ViewLocation location) {
        this.mColorSetting = color;
        int fgColor = mColorSetting.getFgColor();

        this.buttonOn.setTextColor(mColorSetting.getFgColor());
        this.buttonOff.setTextColor(mColorSetting.getFgColor());

        if (!buttonOn.isChecked()) {
            this.buttonOn.setTextColor(fgColor);
            this.buttonOn.setBackgroundColor(android.R.color.transparent);
        }

        if (!buttonOff.isChecked()) {
            this.buttonOff.setTextColor(fgColor);
            this.buttonOff.setBackgroundColor(android.R.color.transparent);
        }
    }

    /**
     * Cancel, release and move need no action, because sending happens on press.
     */
    @Override
    public void onTouchCancel(View v, ButtonStatus mButtonStatus) {}

    /**
     * ON sends control 253 with "true" and OFF sends control 254 with "false". Other view ids are
     * ignored.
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
