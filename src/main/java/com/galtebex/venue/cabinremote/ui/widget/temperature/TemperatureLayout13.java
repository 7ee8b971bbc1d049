/*
 * Builds a temperature widget from view_temp_layout13. A disabled seek bar shows the temperature
 * reported in status events, and plus and minus image buttons send step actions through an
 * ActionMessageSender. Only status events with widget type "9", this widget's instance id and
 * control id 234 are handled; each one sets both the stored temperature and the seek bar progress.
 * Button touches arrive through OnTouchEventsState as separate press and release callbacks, and
 * each callback acts only while the stored value passes a rounded bound check. setColorSetting
 * must run before attachWidgetInfo and before any status event, because both read the stored
 * ColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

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
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;

public class TemperatureLayout13 extends TemperatureLayoutBase implements ActionAwareWidget,OnTouchEventsListener {

    /**
     * Stays null until setControlMessageSender is called; while it is null, sendAction drops every
     * action.
     */
    protected ActionMessageSender mActionMessageSender;
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;

    /**
     * Holds the last reported temperature, and each accepted press steps it locally. With the
     * initial 0, minus presses are refused until a reported value of at least 2.5 arrives, because
     * Math.round(2.5f) is 3.
     */
    private float mCurrentTemperature = (float) 0.0;
    private View mPlusMinusLayout;
    private ImageView mPlusButton;
    private ImageView mMinusButton;
    private ImageView mTemperatureUp;
    private ImageView mTemperatureDown;

    private CabinSeekBar mTemperatureSeekBar;

    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Upper bound for plus presses, compared after rounding: plus is accepted while Math.round of
     * the current value is below 100, so 99.4 passes and 99.5 does not.
     */
    public final float MAX_PROGRESS_VALUE = (float) 100.0;
    /**
     * Amount added or subtracted on each accepted press; rounded, it is also the minus bound,
     * since Math.round(3.2258065f) is 3.
     */
    public final float MIN_PROGRESS_VALUE = (float) 3.2258065;

    public TemperatureLayout13(Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout13(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout13(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Delegates with -1 as the style attribute, which the two-argument init does not read.
     */
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflates the layout into this view and caches its children; every later method reads these
     * views, so this must complete first.
     */
    protected void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout13, this, true);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mTemperatureDown = findViewById(R.id.icn_temprature_down);
        mTemperatureUp = findViewById(R.id.icn_temprature_up);

        mTemperatureSeekBar = findViewById(R.id.seekbar_temprature);
        mTemperatureSeekBar.setTag(62);
        mTemperatureSeekBar.setThresholdInMillis(400);
        // The bar ranges from 0 to getMaxCelsiusTempValue() in steps of 1 and is disabled, so
        // users cannot drag it; its progress changes only from status events or demo mode.
        mTemperatureSeekBar.setMax(getMaxCelsiusTempValue());
        mTemperatureSeekBar.setKeyProgressIncrement(1);
        mTemperatureSeekBar.setEnabled(false);

        mPlusMinusLayout = findViewById(R.id.control_plus_minus);
        mPlusMinusLayout.setVisibility(VISIBLE);
        // Tags identify the buttons: 43 = plus, 44 = minus
        mPlusButton = findViewById(R.id.btn_tmp_plus);
        mPlusButton.setTag(43);
        mMinusButton = findViewById(R.id.btn_tmp_minus);
        mMinusButton.setTag(44);

        // Registers this widget as the touch listener and attaches both buttons, so their touches
        // reach onTouchPressed and onTouchReleased below.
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
                    // Parsing as Double first means a malformed or null value throws before either
                    // field changes; the previous temperature and progress then stay in place and
                    // the stack trace is printed.
                    Double temperatureInCelcius = Double.parseDouble(result);
//                    As temperatureInCelcius is a decimal number, the current temperature is kept as a float value
                    mCurrentTemperature = Float.parseFloat(result);
                    // intValue truncates toward zero, so a reported "21.7" gives progress 21 while
                    // mCurrentTemperature keeps 21.7.
                    mTemperatureSeekBar.setProgress(temperatureInCelcius.intValue());

                    // Only the layer with id progressshape gets the foreground tint, drawn over
                    // the background tint that setColorSetting puts on the whole drawable. If the
                    // drawable is not a LayerDrawable with a ClipDrawable in that layer, the cast
                    // throws and the catch below handles it.
                    Drawable progressDrawable = mTemperatureSeekBar.getProgressDrawable();
                    LayerDrawable ld = (LayerDrawable) progressDrawable;
                    ClipDrawable clipd = (ClipDrawable) ld.findDrawableByLayerId(R.id.progressshape);
                    clipd.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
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
        findViewById(R.id.view_temprature_layout13).setBackgroundColor(colorSetting.getMenuBgColor());
        // The whole progress drawable gets the translucent background color; the filled part gets
        // the foreground color again when a status arrives.
        mTemperatureSeekBar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        // Hides the thumb completely so only the filled bar shows the value; mutate() comes first
        // so the alpha change stays on this drawable.
        mTemperatureSeekBar.getSeekBarThumb().mutate().setAlpha(0);

        // SRC_ATOP keeps each button drawable's own alpha and paints its visible pixels in the
        // foreground color.
        mMinusButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mMinusButton.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

        // In demo mode the bar is set to progress 50 and tinted the same way as after a received
        // status.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
            mTemperatureSeekBar.setProgress(50);
            Drawable progressDrawable = mTemperatureSeekBar.getProgressDrawable();
            LayerDrawable ld = (LayerDrawable) progressDrawable;
            ClipDrawable clipd = (ClipDrawable) ld.findDrawableByLayerId(R.id.progressshape);
            clipd.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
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
    }

    /**
     * Forwards the widget info with the action, so attachWidgetInfo should run before any button
     * is touched.
     */
    private void sendAction(Integer actionCode, String actionRightText, ButtonStatus buttonStatus) {

        if (mActionMessageSender != null)
            mActionMessageSender.onReceive(mWidgetInfo, actionCode, actionRightText, buttonStatus);
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        // The tags set in init tell the two buttons apart; any other tag falls through the switch
        // unchanged.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            case 43:
                // The check runs on the value before this press: from 97.0 it passes (97 < 100),
                // and the value becomes 100.2258065.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
                    mCurrentTemperature = (float) mCurrentTemperature + MIN_PROGRESS_VALUE;
                    // Only the action code, the fixed word pressed and the button status are sent,
                    // not the stepped value.
                    sendAction(43, "pressed", ButtonStatus.PRESSED);
                }
                break;
            case 44:
                // Minus is refused once the rounded value is below 3; from 10.0 it passes, and the
                // value becomes 6.7741935.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) < 0) {
                    break;
                } else {
                    mCurrentTemperature = (float) mCurrentTemperature - MIN_PROGRESS_VALUE;
                    sendAction(44, "pressed", ButtonStatus.PRESSED);
                }
                break;
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {

        // The press already stepped mCurrentTemperature; the release only sends, so a full press
        // and release moves it by one step.
        Integer tag = (Integer) v.getTag();
        switch (tag) {
            case 43:
                // This check runs on the value the press already stepped: after the 97.0 press
                // above, 100.2258065 rounds to 100, so no release is sent.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
                    sendAction(43, "released", ButtonStatus.RELEASED);
                }
                break;
            case 44:
                // Uses the same rounded bound as the press, applied to the already decreased
                // value.
                if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) < 0) {
                    break;
                } else {
                    sendAction(44, "released", ButtonStatus.RELEASED);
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
