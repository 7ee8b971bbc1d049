/*
 * Widget with one button that opens a confirmation dialog; on OK it sends the value "false" on
 * control 1 for this widget, and on phablets and tablets it also dismisses the panel's pop-over.
 * init inflates the layout and sizes it from dimension resources. attachWidgetInfo fills the
 * button and message texts from the configured data-map items and colors them from the
 * ColorSetting, so setColorSetting has to be called first. setControlMessageSender must be called
 * for a confirmed click to send anything.
 */
package com.galtebex.venue.cabinremote.ui.widget.wap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.util.Collections;
import java.util.List;

public class WapLayout1 extends RelativeLayout implements ActionAwareWidget, View.OnClickListener {
    private int mControlId;
    private Button mDisconnectWiFiButton;
    private TextView mWiFiTurningOffMsg;
    private WidgetInfo mWidgetInfo;
    private List<DataMapType.ItemList.Item> items;
    /**
     * Indexes into the data-map items: item 0 labels the button and item 2 is the message text;
     * item 1 is not read.
     */
    private static final int BUTTON_TEXT = 0;
    private static final int WIFI_DISCONNECT_MSG = 2;
    private ActionMessageSender mControlMessageSender;
    /**
     * Set only on phablets and tablets, and onClick uses it only on those device kinds.
     */
    private GenericPanelFragment mGenericPanelFragment;
    private ColorSetting mColorSetting;

    /**
     * init reads neither attrs nor defStyle, so all three constructors build the same view.
     */
    public WapLayout1(Context context) {
        super(context);
        init(null);
    }

    public WapLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WapLayout1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // attachToRoot true adds the inflated children to this RelativeLayout, which gives
        // wap_layout the RelativeLayout.LayoutParams that the next cast expects.
        LayoutInflater.from(getContext()).inflate(R.layout.view_wap_layout1, this, true);
        View rl = findViewById(R.id.wap_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        // Pixel sizes are written into the params before the first layout pass, so no
        // requestLayout is needed.
        params.width = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.custom_width);
        params.height = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.custom_height);
        mDisconnectWiFiButton = findViewById(R.id.disconnect_wifi_btn);
        mWiFiTurningOffMsg = findViewById(R.id.disconnect_wifi_msg);
        // Only the message view is null-checked; the button is used without a check, so the layout
        // has to contain disconnect_wifi_btn.
        if (mWiFiTurningOffMsg != null) {
            mWiFiTurningOffMsg.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        }
        mDisconnectWiFiButton.setOnClickListener(this);

    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        mControlMessageSender = messageSender;
        if ((CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET)
                || (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET)) {
            // On these device kinds the sender must be a GenericPanelFragment, or this cast throws
            // ClassCastException.
            mGenericPanelFragment = (GenericPanelFragment) mControlMessageSender;
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent status) {
        if ("118".equals(status.response.getWidgetTypeId())) {
            //only process if message is for our widget
            if (mWidgetInfo.getInstanceIdInt() == status.response.getInstanceIdInt()) {
                status.response.getControlIdInt();
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // If the first control's id is empty, items becomes empty and no text is set. Otherwise
        // the id of the third control (index 2) is used. With no controls, mControlId stays 0.
        List<Remoteconfiguration2.WidgetList.Widget.Control> controlList = mWidgetInfo.obtainWidget().getControl();
        if (controlList != null && controlList.size() > 0) {
            if (controlList.get(0).getId().isEmpty()){
                items = Collections.emptyList();
                return;
            }else{
                // Integer.parseInt throws NumberFormatException if the id is not numeric.
                mControlId = Integer.parseInt(controlList.get(2).getId());
            }
        }
        // Items are read at indexes 0 and 2, so the list needs at least three entries.
        items = mWidgetInfo.getControlInfo(mControlId).getDataMapInfo().getItemList();
        String faultCounter = items.get(BUTTON_TEXT).getValue();
        mDisconnectWiFiButton.setTextColor(mColorSetting.getFgColor());
        // Clearing the background lets the menu background color set on wap_layout below show
        // through.
        mDisconnectWiFiButton.setBackgroundResource(0x0);
        mDisconnectWiFiButton.setText(faultCounter);
        String toggleButtonYesText = items.get(WIFI_DISCONNECT_MSG).getValue();
        mWiFiTurningOffMsg.setTextColor(mColorSetting.getFgColor());
        mWiFiTurningOffMsg.setBackgroundResource(0x0);
        mWiFiTurningOffMsg.setText(toggleButtonYesText);
        LinearLayout llLayout = findViewById(R.id.wap_layout);
        llLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // viewLocation is not stored; the colors are applied later in attachWidgetInfo.
        this.mColorSetting = colorSetting;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent until the user confirms with OK.
        AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
        ad.setMessage(R.string.label_wifi_disconnect_msg);
        ad.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mControlMessageSender != null) {
                    // With no sender set, nothing is sent, but on phablets and tablets the
                    // pop-over is still dismissed.
                    mControlMessageSender.onReceive(mWidgetInfo, 1, "false", ButtonStatus.NONE);
                }
                if ((CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHABLET)
                        || (CabinRemote.getApp().getAppSettings().getTargetDeviceKind() == TargetDeviceKind.TABLET)) {
                    // mGenericPanelFragment is only set on these device kinds, so the same device
                    // check guards it.
                    if (mGenericPanelFragment.getPopOverView() != null) {
                        mGenericPanelFragment.getPopOverView().dismiss();
                    }
                }
            }
        });
        ad.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and sends no message.
                dialog.dismiss();
            }
        });
        ad.show();
    }
}
