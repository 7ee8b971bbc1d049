/*
 * Shows a Bluetooth status panel that switches between a connection message and a disconnect
 * button, depending on status responses. After attachWidgetInfo stores the widget info and
 * registers the view with EventBus and the cabin proxy, responses passed to
 * onControlMessageReceived are routed by control id. Control 2 stores a device name. Control 1 is
 * mapped through the widget's data map to choose which of the two views is visible. A click on the
 * disconnect button sends its tag as command 1, with value "true", through the ActionMessageSender
 * given to setControlMessageSender; detaching from the window unregisters from EventBus.
 */
package com.galtebex.venue.cabinremote.ui.widget.bluetooth;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class BluetoothLayout1 extends RelativeLayout implements ActionAwareWidget, View.OnClickListener {

    /**
     * Compared case-insensitively with the data-map key in updateUI, so a key of "connected" or
     * "CONNECTED" also selects the disconnect button.
     */
    private final String CONNECTED = "Connected";
    protected ResourceManager mResourceManager;
    protected ColorSetting mColorSetting;
    protected WidgetInfo mWidgetInfo;
    protected ActionMessageSender mActionMessageSender;
    private TextView mConnectionText;
    private Button mDisconnectBtn;
    /**
     * Starts empty, so a message shown before any control 2 response has no name suffix. A later
     * control 2 value reaches the screen only on the next control 1 response, because only
     * updateUI appends it.
     */
    private String mBluetoothName = "";

    public BluetoothLayout1(Context context) {
        super(context);
        init(null);
    }

    public BluetoothLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BluetoothLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bluetooth_layout1, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        mDisconnectBtn = (Button) findViewById(R.id.disconnect_btn);

        View bluetoothLayout = findViewById(R.id.bluetooth_layout);
        // The inner layout's size is replaced by the custom_width and custom_height dimensions,
        // which getDimensionPixelSize converts to whole pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bluetoothLayout.getLayoutParams();
        int customWidth = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.custom_width);
        int customHeight = CabinRemote.getApp().getResources().getDimensionPixelSize(R.dimen.custom_height);
        layoutParams.width = customWidth;
        layoutParams.height = customHeight;
        // The tag is the command id that sendAction casts back to Integer on click, so it must
        // stay an Integer.
        mDisconnectBtn.setTag(1);
        mConnectionText = (TextView) findViewById(R.id.connection_message);
        if (mConnectionText != null) {
            Typeface typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
            mConnectionText.setTypeface(typeface);
        }

        mDisconnectBtn.setOnClickListener(this);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender controlMessageSender) {
        mActionMessageSender = controlMessageSender;
    }


    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        StatusResponse response = event.response;
        if (response != null) {
            int controlId = response.getControlIdInt();
            if (controlId == 1) {
                updateUI(response, controlId);
            } else if (controlId == 2) {
                mBluetoothName = response.getValue();
            }
        }
    }

    private void updateUI(StatusResponse response, int controlId) {
        // Requires attachWidgetInfo to have run, since the lookup goes through mWidgetInfo. A
        // value with no matching data-map item gives null and leaves both views as they were.
        DataMapType.ItemList.Item map = getWidgetInfo().getControlInfo(controlId).getDataMapInfo().getItem(response.getValue());
        if (map != null) {
            if (CONNECTED.equalsIgnoreCase(map.getKey())) {
                mConnectionText.setVisibility(GONE);
                mDisconnectBtn.setVisibility(VISIBLE);
            } else {
                mDisconnectBtn.setVisibility(GONE);
                mConnectionText.setVisibility(VISIBLE);
                // Example: an item value "9xxx BT#Pairing with " with a stored name "Phone"
                // becomes the text "Pairing with Phone".
                String value = map.getValue().replace("9xxx BT#", "");
                mConnectionText.setText(value + mBluetoothName);
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        mWidgetInfo = info;
        EventBus.register(this); // Register me with Event Bus to listen for control message
        CabinRemote.getApp().getCabinProxy().register(mWidgetInfo);
    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }


    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        // A null setting returns early and keeps whatever colors were applied before.
        if (colorSetting == null) return;
        mColorSetting = colorSetting;
        if (mDisconnectBtn != null) {
            mDisconnectBtn.setTextColor(mColorSetting.getFgColor());
        }
        mConnectionText.setTextColor(mColorSetting.getFgColor());
        RelativeLayout mBluetoothLayout = (RelativeLayout) findViewById(R.id.bluetooth_layout);
        // The panel background takes the menu background color, while the button and message text
        // take the foreground color.
        mBluetoothLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    private void sendAction(View v, ButtonStatus event) {
        Integer commandId = (Integer) v.getTag();
        if (mActionMessageSender != null) {
            // With no sender set, the click is dropped; otherwise the value sent is the literal
            // "true" with status PRESSED.
            mActionMessageSender.onReceive(mWidgetInfo, commandId, "true", event);
        }
    }

    @Override
    public void onClick(View v) {
        sendAction(v, ButtonStatus.PRESSED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the EventBus registration made in attachWidgetInfo.
        EventBus.unregister(this);
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
