/*
 * Builds a compact variant of the layout-13 temperature widget that hides the
 * relative_layout_temprature13 group and keeps only the plus and minus buttons. Status events with
 * widget type "9", this widget's instance id and control id 234 only update the stored
 * temperature. The buttons step that value and send it as text through the ActionMessageSender.
 * Press and release callbacks arrive through OnTouchEventsState, and setColorSetting must run
 * before attachWidgetInfo because the icons are tinted with its foreground color.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

public class TemperatureLayout13QuickAccess extends TemperatureLayoutBase implements ActionAwareWidget,OnTouchEventsListener {

    protected ActionMessageSender mActionMessageSender;
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;
    /**
     * Holds the last reported temperature, and each accepted press steps it locally and sends it
     * as decimal text. With the initial 0, minus presses are refused until a value of at least 2.5
     * arrives.
     */
    private float mCurrentTemperature = (float) 0.0;
    private View mPlusMinusLayout;
    private ImageView mPlusButton;
    private ImageView mMinusButton;
    private ImageView mTemperatureUp;
    private ImageView mTemperatureDown;
    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Plus is accepted while Math.round of the current value is below 100, so 99.4 passes and 99.5
     * does not.
     */
    public final float MAX_PROGRESS_VALUE = (float) 100.0;
    /**
     * Amount each accepted press adds or subtracts; rounded to 3, it is also the minus bound.
     */
    public final float MIN_PROGRESS_VALUE = (float) 3.2258065;

    public TemperatureLayout13QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout13QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout13QuickAccess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyleAttr) {
        // Inflates the same layout as TemperatureLayout13 but hides its
        // relative_layout_temprature13 group; this class never looks up a seek bar.
        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout13, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        RelativeLayout tempView=findViewById(R.id.relative_layout_temprature13);
        tempView.setVisibility(GONE);
        mTemperatureDown = findViewById(R.id.icn_temprature_down);
        mTemperatureUp = findViewById(R.id.icn_temprature_up);
        mPlusMinusLayout = findViewById(R.id.control_plus_minus);
        mPlusMinusLayout.setVisibility(VISIBLE);
        // Tags identify the buttons: 43 = plus, 44 = minus
        mPlusButton = findViewById(R.id.btn_tmp_plus);
        mPlusButton.setTag(43);
        mMinusButton = findViewById(R.id.btn_tmp_minus);
        mMinusButton.setTag(44);
        // Registers this widget as the touch listener and attaches both buttons, so their touches
        // reach onTouchPressed and onTouchReleased.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(this.mPlusButton);
        mOnTouchEventsState.setOnTouchEventsListener(this.mMinusButton);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent) {
        // mWidgetInfo must already be set by attachWidgetInfo before status events arrive.
        if ("9".equals(statusEvent.response.getWidgetTypeId())
                && mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt()) {
            if (statusEvent.response.getControlIdInt() == 234) {
                String result = statusEvent.response.getValue();
                try {
                    // A malformed or null value is caught and printed, and the previous
                    // temperature stays in place.
                    mCurrentTemperature = Float.parseFloat(result);
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // Reads mColorSetting, so setColorSetting must have been called first.
        mResourceManager.setImageBitmap(mTemperatureUp, "htr_tmp_up", ImageKind.ICON, mColorSetting.getFgColor());
        mResourceManager.setImageBitmap(mTemperatureDown, "htr_tmp_down", ImageKind.ICON, mColorSetting.getFgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // Only the background and the two buttons are tinted; SRC_ATOP keeps each drawable's
        // alpha.
        findViewById(R.id.view_temprature_layout13).setBackgroundColor(colorSetting.getMenuBgColor());
        mMinusButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mMinusButton.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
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
    }

    /**
     * Silently drops the action while no sender is set; the widget info passed along comes from
     * attachWidgetInfo.
     */
    private void sendAction(Integer actionCode, String actionRightText, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null)
            mActionMessageSender.onReceive(mWidgetInfo, actionCode, actionRightText, buttonStatus);
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        // The tags 43 and 44 set in init select the branch; any other tag does nothing.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            case 43:
                // The value is stepped before sending, so the text carries the new value: a plus
                // press from 20.0 sends about 23.23.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
                    mCurrentTemperature = (float) mCurrentTemperature + MIN_PROGRESS_VALUE;
                    sendAction(43, String.valueOf(mCurrentTemperature), ButtonStatus.PRESSED);
                }
                break;
            case 44:
                // Minus is refused once the rounded value is below 3; from 10.0 it sends about
                // 6.77.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) < 0) {
                    break;
                } else {
                    mCurrentTemperature = (float) mCurrentTemperature - MIN_PROGRESS_VALUE;
                    sendAction(44, String.valueOf(mCurrentTemperature), ButtonStatus.PRESSED);
                }
                break;
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        // The press already stepped mCurrentTemperature; the release sends that value again without
        // stepping, so one tap moves one step.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            case 43:
                // Sends the same value text as the press, now with RELEASED. After a press that
                // reaches a rounded 100, such as from 97.0, no release is sent.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
                    sendAction(43, String.valueOf(mCurrentTemperature), ButtonStatus.RELEASED);
                }
                break;
            case 44:
                // Applies the minus bound to the value the press already decreased.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) < 0) {
                    break;
                } else {
                    sendAction(44, String.valueOf(mCurrentTemperature), ButtonStatus.RELEASED);
                }
                break;
        }
    }

    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
    }
}
