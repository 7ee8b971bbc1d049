/*
 * Shows a header icon, a localized label and a CabinSwitch, and keeps the switch in step with the
 * cabin in both directions. Toggling the switch sends control 2 with "true" or "false" through the
 * ActionMessageSender. Status events for widget type "26" whose instance matches the attached
 * WidgetInfo set the switch's checked state from control 2. attachWidgetInfo must run before
 * status events arrive or actions are sent, because both read widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.seatinfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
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

public class SeatInfoLayout1QuickAccess extends RelativeLayout implements View.OnClickListener ,ActionAwareWidget ,View.OnTouchListener,
        CabinSwitch.OnSwitchClickListener{

    /**
     * This is the only imageType that setImageBitMap maps to a view.
     */
    public static final int IMAGE_HEADER_ICON = 0;
    private ImageButton icnHeader;
    private TextView mntType;

    private WidgetInfo widgetInfo;
    private CabinSwitch switchMnt;
    protected ActionMessageSender actionMessageSender;

    public SeatInfoLayout1QuickAccess(Context context) {
        super(context);

       init(null);
    }

    public SeatInfoLayout1QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

      init(attrs, defStyle);
    }

    public SeatInfoLayout1QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating into this layout is what lets the findViewById calls below resolve, so init
        // must run before any other method touches icnHeader, mntType or switchMnt.
        inflate(this.getContext(), R.layout.view_seat_info_group_layout1, this);

        icnHeader = (ImageButton) findViewById(R.id.icn_ent_attendent_call);

        mntType = (TextView) findViewById(R.id.mnt_type);

        switchMnt = (CabinSwitch) findViewById(R.id.switch_mnt);
        switchMnt.setThresholdInMillis(400L);
        // The switch reports toggles to onClick(CabinSwitch) and raw touches to onTouch in this
        // class.
        switchMnt.setCabinSwitchClickListener(this);
        switchMnt.setOnTouchListener(this);
    }



    /**
     * Any imageType other than IMAGE_HEADER_ICON leaves button null, so the call changes nothing.
     */
    public void setImageBitMap(int imageType, Bitmap drawable) {
        ImageButton button=null;
        switch (imageType){
            case IMAGE_HEADER_ICON:
                button= icnHeader;
                break;
        }
        if(button != null) {
            button.setImageBitmap(drawable);
        }
    }
    public void setText(String text){
        mntType.setText(Localization.localize(text));
    }

    public void setControlMessageSender(ActionMessageSender messageSender)
    {
        this.actionMessageSender = messageSender;
    }
    /**
     * Each action carries the WidgetInfo set by attachWidgetInfo; with no sender set, the action
     * is dropped without notice.
     */
    private void sendAction(Integer controlId,String value,ButtonStatus buttonStatus) {
        if (actionMessageSender!=null) {
            actionMessageSender.onReceive(widgetInfo,controlId,value,buttonStatus);
        }
    }



    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        // An event must pass all three checks (widget type "26", the attached instance id, control
        // id 2); any other event is ignored. Only the exact value "true" checks the switch, and
        // any other value, null included, unchecks it.
        if ("26".equals(receivedStatusEvent.response.getWidgetTypeId())) {

            if (widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
                if (receivedStatusEvent.response.getControlIdInt() == 2) {
                    if ("true".equals(receivedStatusEvent.response.getValue())) {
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
        // The icon is looked up by the widget's image reference as ImageKind.ICON and replaces
        // anything set earlier through setImageBitMap.
        Bitmap hirHeaderIcon = CabinRemote.getApp().getResourceManager().getImageBitmap(widgetInfo.getImg(), ImageKind.ICON);
        icnHeader.setImageBitmap(hirHeaderIcon);

        mntType.setText(Localization.localize(widgetInfo.getLabel()));
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting,ViewLocation viewLocation) {
        int bgColor = colorSetting.getBgColor();
        int inActiveColor = 0xffb8b8b8;
        // ColorStateList takes the first state set that matches, so an enabled label gets bgColor
        // and a disabled one gets inActiveColor.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_enabled},  // enabled
                new int[] {-android.R.attr.state_enabled},  // disabled
        };
        int[] colors = new int[] {bgColor,inActiveColor};
        ColorStateList colorStateList = new ColorStateList(states,colors);
        mntType.setTextColor(colorStateList);
    }

    // keep the parent from intercepting touches meant for the switch
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the switch's own handling, while the disallow
        // request keeps ancestor views from taking over the rest of the gesture.
        switchMnt.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // The switch state is read after the toggle, and the strings sent are the same ones
        // onControlMessageReceived matches, so a status echo leaves the switch where the user put
        // it.
        if(cabinSwitch.isChecked()) {
            sendAction(2, "true", ButtonStatus.NONE);
        }else{
            sendAction(2, "false", ButtonStatus.NONE);
        }
    }

    @Override
    public void onClick(View view) {

    }
    @Override
    public View getWidgetView() {
        // The layout itself is the view the widget framework places.
        return this;
    }
}
