/*
 * Shows the monitor backlight as a CabinSwitch bound to control 40. A switch click sends "true" or
 * "false" for that control. Control-40 status received for widget type "4" with this widget's
 * instance id is mirrored back onto the switch. setColorSetting must run before attachWidgetInfo,
 * which reads mColorSetting without a null check. attachWidgetInfo must run before status events
 * arrive, since onControlMessageReceived dereferences widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

@SuppressWarnings("unused")
public class MonitorLayout8 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget,
        CabinSwitch.OnSwitchClickListener {

    /**
     * Index accepted by setImageBitMap for the header icon; other indices are ignored.
     */
    public static final int IMAGE_HEADER_ICON = 0;
    private TextView headerText;
    private TextView mBacklightTxt;
    private CabinSwitch bckSwitch;
    private ImageButton icnHeader;
    /**
     * Set by setColorSetting and read by attachWidgetInfo for the label color.
     */
    protected ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;
    protected ActionMessageSender actionMessageSender;

    public MonitorLayout8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MonitorLayout8(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This two-argument constructor goes through init(attrs), so defStyle becomes -1 rather
        // than 0.
        init(attrs);
    }

    public MonitorLayout8(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_monitor_layout8, this);

        mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);
        headerText = (TextView) findViewById(R.id.txt_cabin_monitor);
        icnHeader = (ImageButton) findViewById(R.id.icn_monitor);

        bckSwitch = (CabinSwitch) findViewById(R.id.switch_backlight);
        bckSwitch.setTag(R.id.TAG_MNT_BACKLIGHT);
        bckSwitch.setThresholdInMillis(400);
        // Switch clicks arrive at onClick(CabinSwitch) below, not at the empty View onClick.
        bckSwitch.setCabinSwitchClickListener(this);
    }

    @Override
    public void onClick(View v) {}

    /**
     * Public here, so outside callers can also send actions for this widget; they are dropped
     * while no sender is set.
     */
    public void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
        }

    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    public void setImageBitMap(int imageIndex, Bitmap bmp) {
        View view = null;
        switch (imageIndex) {
            case IMAGE_HEADER_ICON:
                view = icnHeader;
                break;
        }
        if (view != null) {
            ((ImageButton) view).setImageBitmap(bmp);
        }
    }

    public void setText(String text) {
        headerText.setText(Localization.localize(text));
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Only widget type "4", this instance and control 40 are handled. For example, type "4"
        // with the same instance and control 41 leaves the switch unchanged.
        if ("4".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            // update the monitor backlight switch from the received value
            if (event.response.getControlIdInt() == 40) {
                updateUI(event.response.getValue());
            }

        }
    }

    private void updateUI(String value) {
        // The match ignores case: "true" or "TRUE" checks the switch, and any other value such as
        // "false" or "1" unchecks it. The value must not be null.
        if (value.equalsIgnoreCase("true")) {
            bckSwitch.setChecked(true);
        } else {
            bckSwitch.setChecked(false);
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // mColorSetting is read without a guard here, so setColorSetting must already have been
        // called.
        int textColor = mColorSetting.getTfColor();

        // Monitor BackLight
        ControlInfo ctBacklight = widgetInfo.getControlInfo(40);
        // Without control 40, the label keeps its inflated text and color.
        if (ctBacklight != null) {
            mBacklightTxt.setText(Localization.localize(ctBacklight.getLabel()));
            mBacklightTxt.setTextColor(textColor);
        }

    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation layoutLocation) {
        this.mColorSetting = colorSetting;

        // The checked track uses the fg color and the unchecked track the menu background color.
        int trackChecked = mColorSetting.getFgColor();
        int trackNotChecked = mColorSetting.getMenuBgColor();

        bckSwitch.setTrackCheckedColor(trackChecked);
        bckSwitch.setTrackUnCheckedColor(trackNotChecked);
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {

        // The value sent reflects isChecked at the time of the callback and always targets control
        // 40.
        if (cabinSwitch.isChecked()) {
            sendAction(Integer.valueOf(40), "true", ButtonStatus.NONE);
        } else {
            sendAction(Integer.valueOf(40), "false", ButtonStatus.NONE);
        }

    }
}
