/*
 * Builds a compact monitor panel whose header shows the widget's own image and label, with two
 * buttons that send on/off actions for controls 40 and 41 through the ActionMessageSender.
 * attachWidgetInfo needs no colors. setColorSetting applies its colors at once and dereferences
 * its argument, so it needs a non-null ColorSetting but may be called before or after
 * attachWidgetInfo. Received status is ignored and the touch callbacks are empty, so only clicks
 * produce actions.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

@SuppressWarnings("unused,unchecked,unused")
public class MonitorLayout5QuickAccess extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener,
        View.OnClickListener {

    public static final int IMAGE_HEADER_ICON = 0;

    private ImageButton icnHeader;
    private TextView mntType;
    /**
     * Null until attachWidgetInfo runs; it is sent along with each action.
     */
    private WidgetInfo widgetInfo;

    private Button buttonOn;
    private Button buttonOff;
    /**
     * Actions are dropped while this is null.
     */
    protected ActionMessageSender actionMessageSender;
    private ColorSetting mColorSetting;
    private OnTouchEventsState mOnTouchEventsState;

    public MonitorLayout5QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MonitorLayout5QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonitorLayout5QuickAccess(Context context) {
        super(context);
        // Goes through the one-argument init, which passes a defStyle of -1.
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflating first lets the lookups below find the header, label and button views of
        // R.layout.view_monitor_layout5_quick.
        inflate(getContext(), R.layout.view_monitor_layout5_quick, this);

        icnHeader = (ImageButton) findViewById(R.id.icn_monitor);
        mntType = (TextView) findViewById(R.id.txt_cabin_monitor);
        buttonOn = (Button) findViewById(R.id.monitor_ON1);
        buttonOff = (Button) findViewById(R.id.monitor_OFF1);

        // Registers this view and both buttons with the touch-state template. Those touch
        // callbacks are empty, so clicks alone drive actions.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);

        buttonOn.setOnClickListener(this);
        buttonOff.setOnClickListener(this);

    }

    /**
     * Received status is ignored, so the buttons never show remote state.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        //NOP
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    /**
     * Sends nothing when no sender has been set.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // The header image is looked up as an ICON by the widget's own image name and replaces
        // whatever the layout inflated.
        Bitmap bmp = CabinRemote.getApp().getResourceManager().getImageBitmap(this.widgetInfo.getImg(),
                ImageKind.ICON);
        icnHeader.setImageBitmap(bmp);
        // The header text is the widget's localized label.
        mntType.setText(Localization.localize(widgetInfo.getLabel()));
        ControlInfo controlOn = this.widgetInfo.getControlInfo(40);
        ControlInfo controlOff = this.widgetInfo.getControlInfo(41);
        // A missing control leaves that button's inflated text in place.
        if (controlOn != null) {
            buttonOn.setText(Localization.localize(controlOn.getName()));
        }
        if (controlOff != null) {
            buttonOff.setText(Localization.localize(controlOff.getName()));
        }
        // Applied on every attach, with no dependence on any color setting.
        UITool.setAlphaSelector(buttonOn);
        UITool.setAlphaSelector(buttonOff);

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
        // The header text uses the tb color and both buttons the fg color; a null argument would
        // throw here.
        mColorSetting = colorSetting;
        mntType.setTextColor(mColorSetting.getTbColor());
        buttonOn.setTextColor(mColorSetting.getFgColor());
        buttonOff.setTextColor(mColorSetting.getFgColor());

    }

    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {

    }

    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {

    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {

    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {

    }

    @Override
    public void onClick(View view) {
        // ON sends control 40 with "true" and OFF sends control 41 with "false", both with
        // ButtonStatus.NONE. Any other id does nothing.
        switch (view.getId()) {

            case R.id.monitor_ON1: {
                sendAction(40, String.valueOf(true), ButtonStatus.NONE);
            }
            break;
            case R.id.monitor_OFF1: {
                sendAction(41, String.valueOf(false), ButtonStatus.NONE);
            }
            break;

        }
    }

}
