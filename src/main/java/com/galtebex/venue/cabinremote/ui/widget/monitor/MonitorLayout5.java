/*
 * Builds a monitor panel and fills its backlight label, header icon, header text and two buttons
 * from a WidgetInfo. Button clicks become actions for controls 40 and 41, sent through the
 * ActionMessageSender given to setControlMessageSender. setColorSetting only stores the colors.
 * attachWidgetInfo applies them and tints the backlight icon from mColorSetting without a null
 * check, so setColorSetting must be called first. Received status events are ignored and the touch
 * callbacks are empty, so the buttons never show remote state and only clicks produce actions.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class MonitorLayout5 extends RelativeLayout implements ActionAwareWidget, OnTouchEventsListener, View.OnClickListener {

    /**
     * Index accepted by setImageBitMap for the header icon; no other index changes any view.
     */
    public static final int IMAGE_HEADER_ICON = 0;

    private TextView mBacklightTxt;
    private ImageView icnBack;
    private ImageButton icnHeader;
    private TextView mntType;
    /**
     * Null until attachWidgetInfo runs; it is passed with every action so the receiver can tell
     * which widget sent it.
     */
    private WidgetInfo widgetInfo;

    private Button buttonOn;
    private Button buttonOff;
    /**
     * While this is null, sendAction drops actions without any error.
     */
    protected ActionMessageSender actionMessageSender;
    private ColorSetting mColorSetting;
    /**
     * Touch-state object set up in init, with this view as its touch listener and both buttons
     * registered with it.
     */
    private OnTouchEventsState mOnTouchEventsState;

    public MonitorLayout5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public MonitorLayout5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonitorLayout5(Context context) {
        super(context);
        // Goes through the one-argument init, which passes a defStyle of -1.
        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflation must come first, because the findViewById calls below only find views from
        // R.layout.view_monitor_layout5. An id missing from that layout would leave a null field
        // that later calls dereference.
        inflate(getContext(), R.layout.view_monitor_layout5, this);

        mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);

        icnBack = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_onOff);

        icnHeader = (ImageButton) findViewById(R.id.icn_monitor);
        mntType = (TextView) findViewById(R.id.txt_tmp_header);
        buttonOn = (Button) findViewById(R.id.monitor_ON1);
        buttonOff = (Button) findViewById(R.id.monitor_OFF1);

        // The touch callbacks this registers are empty below, so the registration alone triggers
        // no action.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);

        // Clicks, not touch callbacks, are what send the on and off actions.
        buttonOn.setOnClickListener(this);
        buttonOff.setOnClickListener(this);

    }

    /**
     * Received status is ignored, so the panel never shows the remote on/off state.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        //NOP
    }

    public void setImageBitMap(int imageIndex, Bitmap bmp) {
        View view = null;
        // Only IMAGE_HEADER_ICON selects a view. For example, index 1 leaves view null and the
        // bitmap is dropped.
        switch (imageIndex) {
            case IMAGE_HEADER_ICON:
                view = icnHeader;
                break;
        }
        if (view != null) {
            ((ImageButton) view).setImageBitmap(bmp);
        }

    }

    public void setText(String headerText) {
        mntType.setText(Localization.localize(headerText));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    /**
     * Forwards the widget, control id, value and status to the sender. widgetInfo is still null
     * here if attachWidgetInfo has not run yet.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, buttonStatus);
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // Control 40 supplies both the backlight label here and the ON button name below.
        ControlInfo ctBacklight = widgetInfo.getControlInfo(40);

        if (ctBacklight != null) {
            mBacklightTxt.setText(Localization.localize(ctBacklight.getLabel()));
            mBacklightTxt.setTextColor(mColorSetting.getFgColor());
        }

        // This runs on every attach regardless of the null check further down, so mColorSetting
        // must already be set.
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBack, "ent_dst_mnt_bck_onOff", ImageKind.ICON,
                mColorSetting.getFgColor());

        ControlInfo controlOn = this.widgetInfo.getControlInfo(40);
        ControlInfo controlOff = this.widgetInfo.getControlInfo(41);
        // A missing control leaves that button's inflated text in place.
        if (controlOn != null) {
            buttonOn.setText(Localization.localize(controlOn.getName()));
        }
        if (controlOff != null) {
            buttonOff.setText(Localization.localize(controlOff.getName()));
        }

        // The background, button text colors and alpha selectors are applied only when a color
        // setting is present.
        if (mColorSetting != null) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.view_monitor_layout5);
            linearLayout.setBackgroundColor(mColorSetting.getMenuBgColor());

            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOff.setTextColor(mColorSetting.getFgColor());
            UITool.setAlphaSelector(buttonOn);
            UITool.setAlphaSelector(buttonOff);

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
        // Only stored here; the colors take effect on the next attachWidgetInfo call.
        mColorSetting = colorSetting;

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
        // ON sends control 40 with "true" and OFF sends control 41 with "false", both as
        // ButtonStatus.NONE. String.valueOf(true) yields "true", and any other view id does
        // nothing.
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
