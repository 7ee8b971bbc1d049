/*
 * An air-heater panel: four radio buttons choose a level (Off, Low, Medium or High), and two text
 * rows with a badge image show heating-cycle and cabin-fan status. Status responses for widget
 * type "9" and this instance update the view. The enable setting locks or unlocks the buttons, the
 * level setting highlights one button through its data-map item, and the two status ids set the
 * texts and the badge. A click highlights the chosen button at once and sends its level name under
 * control id 364. mHeaterDisabled and mColorSetting are shared by the receive and click paths, so
 * setColorSetting must run before any click or status message that repaints the buttons.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class TemperatureLayout15 extends TemperatureLayoutBase implements ActionAwareWidget, View.OnClickListener {

    private static final String ARP_WIDGET_TYPE = "9";
    /**
     * Receive-side control ids that onControlMessageReceived matches against the response's
     * control id.
     */
    private static final int ARP_RCV_EVNT_HEBBING_ENABLE_SETTING = 379;
    private static final int ARP_RCV_EVNT_HEBBING_LEVEL_SETTING = 364;
    private static final int ARP_RCV_EVNT_HEATING_CYCLE_STATUS = 365;
    private static final int ARP_RCV_EVNT_CABIN_FAN_STATUS = 366;
    /**
     * Level changes are sent under the same id, 364, that the level setting arrives with.
     */
    private static final int ARP_SEND_EVNT_HEBBING_LEVEL_SETTING = 364;

    RadioGroup rg;
    RadioGroup rg_1;
    RadioGroup rg_2;
    RadioButton airHeaterOff;
    RadioButton airHeaterLow;
    RadioButton airHeaterMedium;
    RadioButton airHeaterHigh;
    TextView txtHeatingCycleLabel;
    TextView txtCabinFanLabel;
    TextView txtHeatingCycleStatus;
    TextView txtCabinFanStatus;
    View divider1;
    View divider2;

    protected ActionMessageSender mActionMessageSender;

    private ColorSetting mColorSetting;

    /**
     * Set true in init and changed only by the enable-setting message; setAirHeater reads it to
     * decide whether the unselected levels are greyed or get the foreground colour.
     */
    private boolean mHeaterDisabled;

    private ResourceManager mResourceManager;

    private ImageView mBadge;

    public TemperatureLayout15(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);

    }

    public TemperatureLayout15(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public TemperatureLayout15(Context context) {
        super(context);
        init(null);
    }

    @Override
    protected void onUnitChanged(String newUnit) {

    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout and looks up all children; the four level buttons share this view as
     * their click listener, and onClick tells them apart by view id.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_temp_layout15, this, true);

        mResourceManager = CabinRemote.getApp().getResourceManager();

        rg = (RadioGroup) findViewById(R.id.airheater_choice);

        rg_1 = (RadioGroup) findViewById(R.id.rg_1);
        airHeaterOff = (RadioButton) findViewById(R.id.airheater_off);
        airHeaterOff.setOnClickListener(this);

        airHeaterLow = (RadioButton) findViewById(R.id.airheater_low);
        airHeaterLow.setOnClickListener(this);

        rg_2 = (RadioGroup) findViewById(R.id.rg_2);
        airHeaterMedium = (RadioButton) findViewById(R.id.airheater_medium);
        airHeaterMedium.setOnClickListener(this);

        airHeaterHigh = (RadioButton) findViewById(R.id.airheater_high);
        airHeaterHigh.setOnClickListener(this);

        divider1 = (View) findViewById(R.id.horizontal_divider1);
        divider2 = (View) findViewById(R.id.horizontal_divider2);
        mBadge = (ImageView) findViewById(R.id.iv_grid_item_badge);
        txtHeatingCycleLabel = (TextView) findViewById(R.id.txt_heatingcycle_label);
        txtCabinFanLabel = (TextView) findViewById(R.id.txt_cabinfan_label);
        txtHeatingCycleStatus = (TextView) findViewById(R.id.txt_heatingcycle_status);
        txtCabinFanStatus = (TextView) findViewById(R.id.txt_cabinfan_status);

        // Starts disabled, so until a "false" enable message arrives, setAirHeater greys Low,
        // Medium and High.
        mHeaterDisabled = true;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageHandler) {
        this.mActionMessageSender = messageHandler;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        // Responses for other widget types or other instances fall through and change nothing;
        // mWidgetInfo must be attached before the first one arrives.
        if (ARP_WIDGET_TYPE.equals(receivedStatusEvent.response.getWidgetTypeId())) {
            if (mWidgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
                int controlId = receivedStatusEvent.response.getControlIdInt();
                // The control's data map turns the raw value into an item. Without a data map,
                // itemInfo stays null and the level and fan cases do nothing, while the enable and
                // heating-cycle cases use the raw string directly.
                DataMapInfo dataMapInfo = getWidgetInfo().getControlInfo(controlId).getDataMapInfo();
                String value = receivedStatusEvent.response.getValue();
                DataMapType.ItemList.Item itemInfo = null;
                if(dataMapInfo != null) {
                    itemInfo = dataMapInfo.getItem(value);
                }
                switch (controlId) {
                    case ARP_RCV_EVNT_HEBBING_ENABLE_SETTING:
                        // A value of "true" locks all four buttons and greys Low, Medium and High.
                        // A value of "false" unlocks them and restores the foreground colour,
                        // which needs mColorSetting. Any other value changes nothing.
                        switch (value) {
                            case "true":
                                airHeaterOff.setEnabled(false);
                                airHeaterLow.setEnabled(false);
                                airHeaterMedium.setEnabled(false);
                                airHeaterHigh.setEnabled(false);
                                airHeaterLow.setTextColor(Color.LTGRAY);
                                airHeaterMedium.setTextColor(Color.LTGRAY);
                                airHeaterHigh.setTextColor(Color.LTGRAY);
                                mHeaterDisabled = true;
                                break;
                            case "false":
                                airHeaterOff.setEnabled(true);
                                airHeaterLow.setEnabled(true);
                                airHeaterMedium.setEnabled(true);
                                airHeaterHigh.setEnabled(true);
                                airHeaterLow.setTextColor(mColorSetting.getFgColor());
                                airHeaterMedium.setTextColor(mColorSetting.getFgColor());
                                airHeaterHigh.setTextColor(mColorSetting.getFgColor());
                                mHeaterDisabled = false;
                                break;
                        }
                        break;
                    case ARP_RCV_EVNT_HEBBING_LEVEL_SETTING:
                        if(itemInfo != null) {
                            // Matches the mapped item's value, not the raw value, so the data map
                            // decides which incoming value means each level; an item with any
                            // other value leaves the current highlight as it is.
                            switch (itemInfo.getValue()) {
                                case "High":
                                    setAirHeater(airHeaterHigh);
                                    break;
                                case "Medium":
                                    setAirHeater(airHeaterMedium);
                                    break;
                                case "Low":
                                    setAirHeater(airHeaterLow);
                                    break;
                                case "Off":
                                    setAirHeater(airHeaterOff);
                                   break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case ARP_RCV_EVNT_HEATING_CYCLE_STATUS:
                        // Only the exact strings "true" and "false" map to ON and OFF; anything
                        // else shows "Unknown".
                        if (value.equals("true")) {
                            txtHeatingCycleStatus.setText("ON");
                        } else if (value.equals("false")) {
                            txtHeatingCycleStatus.setText("OFF");
                        } else {
                            txtHeatingCycleStatus.setText("Unknown");
                        }
                        break;
                    case ARP_RCV_EVNT_CABIN_FAN_STATUS:
                        // Shows the mapped item's localized value and loads that item's image into
                        // the badge as a BADGE; with no mapped item nothing changes.
                        if(itemInfo != null && txtCabinFanStatus != null) {
                            String img = itemInfo.getImg();
                            txtCabinFanStatus.setText(Localization.localize(itemInfo.getValue()));
                            if (mBadge != null) {
                                mResourceManager.setImageBitmap(mBadge, img, ImageKind.BADGE, -1);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        // Paints the panel background with the menu colour and colours every level button, label,
        // status text and both dividers with the foreground colour. It clears those views'
        // backgrounds, which also removes any current highlight, and resets the badge to the
        // "sts_unknown" image.
        mColorSetting = colorSetting;
        findViewById(R.id.view_temperature_layout15).setBackgroundColor(mColorSetting.getMenuBgColor());
        airHeaterOff.setTextColor(mColorSetting.getFgColor());
        airHeaterOff.setBackgroundResource(0);
        airHeaterLow.setTextColor(mColorSetting.getFgColor());
        airHeaterLow.setBackgroundResource(0);
        airHeaterMedium.setTextColor(mColorSetting.getFgColor());
        airHeaterMedium.setBackgroundResource(0);
        airHeaterHigh.setTextColor(mColorSetting.getFgColor());
        airHeaterHigh.setBackgroundResource(0);
        txtHeatingCycleLabel.setTextColor(mColorSetting.getFgColor());
        txtHeatingCycleLabel.setBackgroundResource(0);
        txtCabinFanLabel.setTextColor(mColorSetting.getFgColor());
        txtCabinFanLabel.setBackgroundResource(0);
        txtHeatingCycleStatus.setTextColor(mColorSetting.getFgColor());
        txtHeatingCycleStatus.setBackgroundResource(0);
        txtCabinFanStatus.setTextColor(mColorSetting.getFgColor());
        txtCabinFanStatus.setBackgroundResource(0);
        divider1.setBackgroundColor(mColorSetting.getFgColor());
        divider2.setBackgroundColor(mColorSetting.getFgColor());
        mBadge.setImageDrawable(mBadge.getDrawable());
        mResourceManager.setImageBitmap(mBadge, "sts_unknown", ImageKind.BADGE, -1);
        CabinRemote.getApp().getAppStatus().isInDemo();
    }

    @Override
    public void onClick(View view) {
        // All four buttons send under the level-setting id, and the value sent is the level name
        // shown on the chosen case.
        Integer controlId = ARP_SEND_EVNT_HEBBING_LEVEL_SETTING;
        switch (view.getId()) {
            case R.id.airheater_high:
                // The highlight changes here, before the message is sent, so it shows even when no
                // sender is set.
                setAirHeater(airHeaterHigh);
                sendAction(controlId, "High", ButtonStatus.PRESSED);
                break;
            case R.id.airheater_medium:
                setAirHeater(airHeaterMedium);
                sendAction(controlId, "Medium", ButtonStatus.PRESSED);
                break;
            case R.id.airheater_low:
                setAirHeater(airHeaterLow);
                sendAction(controlId, "Low", ButtonStatus.PRESSED);
                break;
            case R.id.airheater_off:
                setAirHeater(airHeaterOff);
                sendAction(controlId, "Off", ButtonStatus.PRESSED);
                break;
            default:
                break;
        }
    }

    private void setAirHeater(RadioButton airHeater) {
        // Clears every background first, so only the chosen button ends up highlighted. It then
        // sets text colours according to mHeaterDisabled and finally marks the chosen button.
        airHeaterOff.setBackgroundResource(0);
        airHeaterLow.setBackgroundResource(0);
        airHeaterMedium.setBackgroundResource(0);
        airHeaterHigh.setBackgroundResource(0);
        if(!mHeaterDisabled) {
            airHeaterOff.setTextColor(mColorSetting.getFgColor());
            airHeaterLow.setTextColor(mColorSetting.getFgColor());
            airHeaterMedium.setTextColor(mColorSetting.getFgColor());
            airHeaterHigh.setTextColor(mColorSetting.getFgColor());
        }else{
            airHeaterLow.setTextColor(Color.LTGRAY);
            airHeaterMedium.setTextColor(Color.LTGRAY);
            airHeaterHigh.setTextColor(Color.LTGRAY);
        }
        // The chosen button gets the tb colour for its text and the checked drawable tinted with
        // the foreground colour; SRC_IN keeps the drawable's shape and replaces its colour. This
        // happens even while the heater is disabled.
        airHeater.setTextColor(mColorSetting.getTbColor());
        airHeater.setBackgroundResource(R.drawable.lgt_on_checked);
        airHeater.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
    }

    private void sendAction(Integer controlId, String airheaterMode, ButtonStatus status) {
        // If no sender is set, a click still moves the highlight but nothing is sent.
        ActionMessageSender handler = mActionMessageSender;
        if (handler != null) {
            handler.onReceive(mWidgetInfo, controlId, airheaterMode, status);
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
