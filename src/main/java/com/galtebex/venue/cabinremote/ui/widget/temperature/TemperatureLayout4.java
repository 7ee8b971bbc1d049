/*
 * Shows a temperature as a seek bar between up and down icons and sends the user's chosen position
 * as control 43. The bar stays disabled until a status for control 234 arrives for this widget's
 * instance, and that status sets the bar's progress. The clickedOn flag keeps statuses from moving
 * the thumb while the user is dragging. setColorSetting must come before attachWidgetInfo, because
 * the icons are tinted with colors it stores. Unit changes and clicks are ignored.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class TemperatureLayout4 extends TemperatureLayoutBase implements ActionAwareWidget {

    private CabinSeekBar mTemperatureSeekBar;
    private ImageView mTemperatureUp;
    private ImageView mTemperatureDown;
    private ResourceManager mResourceManager;
    private ColorSetting mColorSetting;

    private int mCurrentTemperature;
    protected ActionMessageSender mActionMessageSender;

    /**
     * Set while the user touches the bar. While it is true, incoming temperature statuses are
     * dropped so the thumb does not jump under the finger.
     */
    private boolean clickedOn;

    public TemperatureLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public TemperatureLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout4(Context context) {
        super(context);
        init(null);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Gives the bar the range 0 to getMaxCelsiusTempValue() with a key step of 1, so the int
     * progress is sent as is.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout1_4, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();

        mTemperatureDown = (ImageView) findViewById(R.id.icn_temprature_down);
        mTemperatureUp = (ImageView) findViewById(R.id.icn_temprature_up);

        mTemperatureSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_temprature);
        mTemperatureSeekBar.setTag(Integer.valueOf(62));
        mTemperatureSeekBar.setThresholdInMillis(1000);
        mTemperatureSeekBar.setMax(getMaxCelsiusTempValue());
        mTemperatureSeekBar.setKeyProgressIncrement(1);
        // Sends progress during a drag and again when the finger lifts, each time as control 43
        // with ButtonStatus.NONE. Only user-made changes are sent, so progress set from a status
        // is not echoed back.
        mTemperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            final long thresholdInMillis = 1000;
            private long lastTimeStamp;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (System.currentTimeMillis() - lastTimeStamp > thresholdInMillis) {
                        sendAction(43, String.valueOf(progress), ButtonStatus.NONE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                clickedOn = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                clickedOn = false;
                if (System.currentTimeMillis() - lastTimeStamp > thresholdInMillis) {
                    sendAction(43, String.valueOf(seekBar.getProgress()), ButtonStatus.NONE);
                }
            }
        });
        // Stays disabled until the first control 234 status gives the bar a real position.
        mTemperatureSeekBar.setEnabled(false);

    }

    @Override
    protected void onUnitChanged(String settingKey) {

    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        String widgetInstanceId = statusEvent.response.getWidgetTypeId();
        // Only widget type "9" with this instance id and control 234 is handled.
        if ("9".equals(widgetInstanceId) && mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt() && statusEvent.response.getControlIdInt() == 234) {
            String currentTemp = statusEvent.response.getValue();

            try {
                if (!clickedOn) {
                    // The value is parsed as a double and truncated, e.g. "21.7" becomes progress
                    // 21. A non-numeric value throws and leaves the bar unchanged.
                    int convertedValue = Double.valueOf(Double.parseDouble(currentTemp)).intValue();
                    mCurrentTemperature = convertedValue;
                    // setProgress here counts as a non-user change, so the listener does not send
                    // it back.
                    mTemperatureSeekBar.setProgress(convertedValue);
                    mTemperatureSeekBar.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * mColorSetting must already be set by setColorSetting, or this throws. Both icons are loaded
     * and tinted with the menu active color.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        mResourceManager.setImageBitmap(mTemperatureUp, "htr_tmp_up", ImageKind.ICON, mColorSetting.getMenuActiveColor());
        mResourceManager.setImageBitmap(mTemperatureDown, "htr_tmp_down", ImageKind.ICON, mColorSetting.getMenuActiveColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        View root = findViewById(R.id.view_temprature_layout1);
        root.setBackgroundColor(colorSetting.getMenuBgColor());

        // SRC_IN replaces the track's color with the alpha background color while keeping its
        // shape.
        mTemperatureSeekBar.getProgressDrawable().setColorFilter(colorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Drops the action silently while no sender has been set through setControlMessageSender.
     */
    private void sendAction(Integer id, String value, ButtonStatus status) {

        if (mActionMessageSender != null) {

            mActionMessageSender.onReceive(mWidgetInfo, id, value, status);
        }
    }
}
