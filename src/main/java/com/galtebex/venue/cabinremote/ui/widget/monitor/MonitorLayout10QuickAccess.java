/*
 * Shows a monitor quick-access tile with a header icon, a localized title and an on/off text that
 * acts as a press-and-hold control. attachWidgetInfo fills the icon and texts from the widget's
 * configuration, and setControlMessageSender supplies the outlet for outgoing actions. Touches
 * reported through the onTouch* callbacks dim the touched view while it is pressed. They also send
 * action 40 with "pressed" or "released" and the button status, tagged with the attached
 * WidgetInfo. Incoming status events are filtered to widget type "4" and this instance, but they
 * change nothing on screen.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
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
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

/*Widget Type ID: 4
*Monitor Widget    */
public class MonitorLayout10QuickAccess extends RelativeLayout implements View.OnClickListener, ActionAwareWidget, OnTouchEventsListener {
    /**
     * Index that setImageBitMap accepts for the header icon; it is the only index that method acts
     * on.
     */
    public static final int IMAGE_HEADER_ICON = 0;

    //region Declaration

    protected ActionMessageSender actionMessageSender;
    /**
     * Set by attachWidgetInfo. Outgoing actions carry it and onControlMessageReceived reads its
     * instance id, so it must be attached before statuses arrive.
     */
    private WidgetInfo widgetInfo;

    private ImageButton icnHeader;
    private TextView mntType;

    private OnTouchEventsState mOnTouchEventsState;
    /**
     * Shows the label of control 124 and is registered with the touch-state object in init.
     */
    private TextView         mOnOffTxtView;
    //endregion

    public MonitorLayout10QuickAccess(Context context) {
        super(context);
        // The single-argument init passes -1 as the style; init does not read that value.
        init(null);
    }

    public MonitorLayout10QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MonitorLayout10QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_monitor_layout10_quick, this);

        icnHeader = (ImageButton) findViewById(R.id.icn_header);
        mntType = (TextView) findViewById(R.id.mnt_type);
        mOnOffTxtView = (TextView) findViewById(R.id.txt_on_off);

        // Obtains the touch-state object from its template and registers this widget and the
        // on/off text view with it; the onTouch* callbacks below are the listener side of this
        // wiring.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mOnOffTxtView);
    }

    public void setImageBitMap(int resourceNo, Bitmap _bitmap) {
        ImageButton imageResource = null;
        // Only resourceNo 0 selects a view; any other number leaves imageResource null and the
        // bitmap is dropped.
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
     * Does nothing until setControlMessageSender has supplied a sender; widgetInfo is passed as it
     * stands, so it is null if no widget was attached yet.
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
        // Statuses whose type id is not "4", or whose instance id differs from the attached
        // widget's, are ignored; widgetInfo must be non-null whenever the type matches.
        if (isActionForMonitorWidget && widgetInfo.getInstanceIdInt() == arg.response.getInstanceIdInt()) {

            arg.response.getControlIdInt();
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetModal) {
        this.widgetInfo = widgetModal;
        CabinRemote.getApp();
        Bitmap _bitmap = CabinRemote.getResourceManager().getImageBitmap(widgetModal.getImg(), ImageKind.ICON);
        icnHeader.setImageBitmap(_bitmap);
        mntType.setText(Localization.localize(widgetModal.getLabel()));

        // Control 124 supplies the on/off caption; when the widget has no such control, the text
        // keeps whatever the layout defines.
        ControlInfo controlInfo = this.widgetInfo.getControlInfo(124);
        if(controlInfo != null) {
            mOnOffTxtView.setText(Localization.localize(controlInfo.getLabel()));
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting mColorSetting, ViewLocation location) {
        // The title is always white; only the on/off caption follows the foreground color of the
        // setting.
        mntType.setTextColor(Color.WHITE);
        mOnOffTxtView.setTextColor(mColorSetting.getFgColor());
    }

    @Override
    public void onTouchPressed(View view, ButtonStatus btnStatus) {
        // Alpha 0.2 marks the pressed state; release, cancel and move all put it back to 1.0.
        view.setAlpha(0.2F);
        sendAction(40, "pressed", btnStatus);
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus btnStatus) {
        view.setAlpha(1.0F);
        sendAction(40, "released", btnStatus);
    }

    /**
     * The status reported with the cancel is not used; RELEASED is passed on instead, so the
     * view's alpha is restored as well.
     */
    @Override
    public void onTouchCancel(View view, ButtonStatus btnStatus) {
        // A cancelled touch sends "released" like a release does.
        onTouchReleased(view, ButtonStatus.RELEASED);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus btnStatus) {
        // A move restores full opacity without sending any action.
        view.setAlpha(1.0F);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
