/*
 * Builds a temperature widget from view_temp_layout14 with only plus and minus buttons, handled as
 * ordinary clicks rather than press and release touches. Each accepted click steps a locally held
 * temperature by a fixed amount and sends the new value as text through the ActionMessageSender,
 * with ButtonStatus.NONE. Status events are matched by widget type, instance id and control id.
 * mCurrentTemperature starts at 0 and is changed only in onClick.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class TemperatureLayout14 extends TemperatureLayoutBase implements ActionAwareWidget, View.OnClickListener{

    protected ActionMessageSender mActionMessageSender;
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;
    /**
     * Starts at 0, so minus clicks are refused at first, and the first plus click sends about
     * 3.23.
     */
    private float mCurrentTemperature = (float) 0.0;
    private View mPlusMinusLayout;
    private ImageView mPlusButton;
    private ImageView mMinusButton;
    /**
     * Plus is accepted while Math.round of the current value is below 100.
     */
    public final float MAX_PROGRESS_VALUE = (float) 100.0;
    /**
     * Amount added or subtracted per click; rounded to 3, it is also the minus bound.
     */
    public final float MIN_PROGRESS_VALUE = (float) 3.2258065;

    public TemperatureLayout14(Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout14(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout14(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Both buttons use this view as their click listener, and onClick tells them apart by the tags
     * set here.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout14, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mPlusMinusLayout = findViewById(R.id.control_plus_minus);
        mPlusMinusLayout.setVisibility(VISIBLE);
        // Tags identify the buttons: 43 = plus, 44 = minus
        mPlusButton = findViewById(R.id.btn_tmp_plus);
        mPlusButton.setTag(43);
        mPlusButton.setOnClickListener(this);
        mMinusButton = findViewById(R.id.btn_tmp_minus);
        mMinusButton.setTag(44);
        mMinusButton.setOnClickListener(this);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        // Reads mWidgetInfo, so attachWidgetInfo must run before status events arrive.
        if ("9".equals(statusEvent.response.getWidgetTypeId())
                && mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt()) {
            if (statusEvent.response.getControlIdInt() == 234) {
                String result = statusEvent.response.getValue();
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
        mColorSetting = colorSetting;
        // attachWidgetInfo here does not read the color setting, so the two methods may be called
        // in either order.
        findViewById(R.id.view_temperature_layout14).setBackgroundColor(colorSetting.getMenuBgColor());
        mMinusButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mMinusButton.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    protected void onUnitChanged(String unit) {
    }

    @Override
    public void onClick(View v) {
        // The tags 43 and 44 select the branch; any other tag leaves the value unchanged.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            case 43:
                // The check uses the value before this click: from 50.0 it passes, and the click
                // sends about 53.23.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
                    mCurrentTemperature = (float) mCurrentTemperature + MIN_PROGRESS_VALUE;
                    sendAction(43, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
                }
                break;
            case 44:
                // Minus is refused once the rounded value is below 3; from 10.0 the click sends
                // about 6.77.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) < 0) {
                    break;
                } else {
                    mCurrentTemperature = (float) mCurrentTemperature - MIN_PROGRESS_VALUE;
                    sendAction(44, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
                }
                break;
        }
    }

    /**
     * Drops the click while no sender is set; the stepped value is kept either way.
     */
    private void sendAction(Integer actionCode, String actionRightText, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null)
            mActionMessageSender.onReceive(mWidgetInfo, actionCode, actionRightText, buttonStatus);
    }
}
