/*
 * Shows a monitor quick-access tile with a header icon, a localized title and an on/off switch.
 * attachWidgetInfo fills the icon and title from the widget's configuration, and
 * setControlMessageSender supplies the outlet for outgoing actions. Each click on the switch sends
 * action 40 with "true" or "false" from its checked state. An incoming status for control 40 of
 * this widget instance (type "4") sets the checked state, keeping the switch in step with the
 * reported statuses.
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

public class MonitorLayout1QuickAccess extends RelativeLayout implements View.OnClickListener, ActionAwareWidget, View.OnTouchListener, CabinSwitch.OnSwitchClickListener {
    /**
     * Index that setImageBitMap accepts for the header icon; no other index does anything.
     */
    public static final int IMAGE_HEADER_ICON = 0;

    //region Declaration

    protected ActionMessageSender actionMessageSender;
    /**
     * Set by attachWidgetInfo; it must be attached before statuses arrive, since
     * onControlMessageReceived reads its instance id.
     */
    private WidgetInfo widgetInfo;

    private ImageButton icnHeader;
    private TextView mntType;
    private CabinSwitch switchMnt;
    //endregion

    public MonitorLayout1QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public MonitorLayout1QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonitorLayout1QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        // -1 is passed as the style when none is given; init does not read it.
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_monitor_layout1_quick, this);

        icnHeader = (ImageButton) findViewById(R.id.icn_header);
        mntType = (TextView) findViewById(R.id.mnt_type);
        switchMnt = (CabinSwitch) findViewById(R.id.switc_disable_enable);
        switchMnt.setThresholdInMillis(400L);
        switchMnt.setCabinSwitchClickListener(this);
        // The touch listener only blocks parent interception; clicks come back through
        // onClick(CabinSwitch).
        switchMnt.setOnTouchListener(this);
    }

    public void setImageBitMap(int resourceNo, Bitmap _bitmap) {
        ImageButton imageResource = null;
        // Only resourceNo 0 selects the header icon; other numbers leave the bitmap unused.
        switch (resourceNo) {
            case 0:
                imageResource = icnHeader;
                break;
        }
        if (imageResource != null) {
            imageResource.setImageBitmap(_bitmap);
        }
    }

    public void setText(String text) {
        mntType.setText(Localization.localize(text));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Nothing is sent until a sender has been set; the attached widgetInfo identifies the widget
     * in each action.
     */
    private void sendAction(Integer ActId, String data, ButtonStatus btnStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, ActId, data, btnStatus);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent arg) {

        String widgetTypId = arg.response.getWidgetTypeId();
        boolean isActionForMonitorWidget = "4".equals(widgetTypId);
        // Only type "4" statuses for this instance pass; control ids other than 40 fall through
        // the switch with no effect.
        if (isActionForMonitorWidget && widgetInfo.getInstanceIdInt() == arg.response.getInstanceIdInt()) {

            int controlId = arg.response.getControlIdInt();
            switch (controlId) {

                case 40:
                    // Exact match: "true" checks the switch, and anything else, including "TRUE",
                    // unchecks it.
                    if ("true".equals(arg.response.getValue())) {

                        switchMnt.setChecked(true);
                    } else {

                        switchMnt.setChecked(false);
                    }
                    break;
            }
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetModal) {
        this.widgetInfo = widgetModal;
        CabinRemote.getApp();
        Bitmap _bitmap = CabinRemote.getResourceManager().getImageBitmap(widgetModal.getImg(), ImageKind.ICON);
        icnHeader.setImageBitmap(_bitmap);
        mntType.setText(Localization.localize(widgetModal.getLabel()));
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting mColorSetting, ViewLocation location) {
        mntType.setTextColor(Color.WHITE);
        switchMnt.setTrackUnCheckedColor(android.R.color.transparent);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps parent views from taking over the gesture on the switch; returning false leaves
        // the event to the switch.
        switchMnt.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // Every click sends the switch's new checked state as "true" or "false", with
        // ButtonStatus.NONE.
        if (cabinSwitch.isChecked()) {
            sendAction(40, "true", ButtonStatus.NONE);
        } else {
            sendAction(40, "false", ButtonStatus.NONE);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }


}
