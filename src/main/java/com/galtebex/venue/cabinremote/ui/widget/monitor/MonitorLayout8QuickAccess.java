/*
 * Shows a compact header with the widget's own image and label, plus a CabinSwitch for control 40.
 * A switch click sends "true" or "false". The switch is set from received status for widget type
 * "4", this instance and control 40. A touch listener on the switch keeps its parent from
 * intercepting the switch's touches. attachWidgetInfo must run before status events arrive,
 * because onControlMessageReceived dereferences widgetInfo. setColorSetting applies fixed colors
 * and does not depend on the order of calls.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

@SuppressWarnings("unused,unused")
public class MonitorLayout8QuickAccess extends RelativeLayout implements View.OnClickListener, ActionAwareWidget,
        View.OnTouchListener, CabinSwitch.OnSwitchClickListener {

    /**
     * Index accepted by setImageBitMap for the header icon; other indices are ignored.
     */
    public static final int IMAGE_HEADER_ICON = 0;
    private ImageButton icnHeader;
    private TextView mntType;
    private WidgetInfo widgetInfo;
    private CabinSwitch switchMnt;
    /**
     * While this is null, sendAction drops actions.
     */
    protected ActionMessageSender actionMessageSender;

    public MonitorLayout8QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MonitorLayout8QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonitorLayout8QuickAccess(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The inflated layout must contain the icon, label and cabin_switch_mnt ids that are
        // looked up below.
        inflate(getContext(), R.layout.view_monitor_layout1_quick, this);

        icnHeader = (ImageButton) findViewById(R.id.icn_monitor);
        mntType = (TextView) findViewById(R.id.txt_cabin_monitor);
        switchMnt = (CabinSwitch) findViewById(R.id.cabin_switch_mnt);
        // Clicks arrive at onClick(CabinSwitch); the touch listener only affects whether the
        // parent intercepts touches.
        switchMnt.setThresholdInMillis(400);
        switchMnt.setCabinSwitchClickListener(this);
        switchMnt.setOnTouchListener(this);

    }

    @Override
    public void onClick(View v) {}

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
        mntType.setText(Localization.localize(text));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
        }

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // The checks are nested: type "4", then this instance, then control 40. Only the exact
        // lowercase "true" checks the switch, and "TRUE" or any other value unchecks it.
        if ("4".equals(event.response.getWidgetTypeId())) {
            // update the monitor backlight switch from the received value
            if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
                if (event.response.getControlIdInt() == 40) {
                    if ("true".equals(event.response.getValue())) {
                        switchMnt.setChecked(true);
                    } else {
                        switchMnt.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        // The header image is looked up as an ICON by the widget's own image name.
        Bitmap bmp = CabinRemote.getApp().getResourceManager().getImageBitmap(this.widgetInfo.getImg(),
                ImageKind.ICON);
        icnHeader.setImageBitmap(bmp);
        mntType.setText(Localization.localize(widgetInfo.getLabel()));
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
        // Colors here come from fixed values; neither argument is read.
        mntType.setTextColor(Color.WHITE);
        int color = android.R.color.transparent;
        switchMnt.setTrackUnCheckedColor(color);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Asks the switch's parent not to intercept this touch sequence, so an enclosing view
        // cannot take the gesture away from the switch. Returning false leaves the event to the
        // switch's own handling.
        switchMnt.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // Sends isChecked at callback time as "true" or "false" for control 40.
        if (cabinSwitch.isChecked()) {
            sendAction(Integer.valueOf(40), "true", ButtonStatus.NONE);
        } else {
            sendAction(Integer.valueOf(40), "false", ButtonStatus.NONE);
        }

    }

}
