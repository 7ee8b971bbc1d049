/*
 * Quick-access temperature widget that shows the temperature on a slider the user cannot drag and
 * changes it with plus and minus buttons. A button click adds or subtracts a fixed step from the
 * locally held temperature and sends the new value under the button's tag, 43 or 44, through the
 * attached ActionMessageSender. The slider only moves when a 234 status for widget type 9 and this
 * instance arrives, or is set to 50 in demo mode. The header icon and label come from the attached
 * WidgetInfo, and setColorSetting tints the slider, hides its thumb and turns the plus and minus
 * buttons white.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.galtebex.venue.cabinremote.util.Localization;

public class TemperatureLayout1QuickAccess extends TemperatureLayoutBase implements ActionAwareWidget, View.OnClickListener {

    /**
     * Stays null until setControlMessageSender runs; clicks made before that still change
     * mCurrentTemperature but send nothing.
     */
    protected ActionMessageSender mActionMessageSender;
    private ImageButton mIcnHeader;
    private CabinSeekBar mTemperatureSeekBar;
    private TextView mHeaderTitleName;
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;
    /**
     * Exact float from the last 234 status, shifted by any button steps since; the buttons change
     * only this value, not the slider.
     */
    private float mCurrentTemperature = 0.0F;
    private ImageView mTemperatureUp;
    private ImageView mTemperatureDown;
    private View mPlusMinusLayout;
    private ImageView mPlusButton;
    private ImageView mMinusButton;
    public final float MAX_PROGRESS_VALUE = 100.0f;
    /**
     * Equal to the button step, so minus works while the rounded temperature is at least 3; at
     * 2.0, for example, the click is ignored.
     */
    public final float MIN_PROGRESS_VALUE = 3.2258065f;

    public TemperatureLayout1QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public TemperatureLayout1QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TemperatureLayout1QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout1_4, this, true);
        mIcnHeader = findViewById(R.id.icn_ent_dst_temp);
        mHeaderTitleName = findViewById(R.id.txt_temp);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mTemperatureDown = findViewById(R.id.icn_temprature_down);
        mTemperatureUp = findViewById(R.id.icn_temprature_up);
        mTemperatureSeekBar = findViewById(R.id.seekbar_temprature);
        mTemperatureSeekBar.setTag(62);
        // A 400 ms threshold is handed to the slider.
        mTemperatureSeekBar.setThresholdInMillis(400L);
        mTemperatureSeekBar.setMax(getMaxCelsiusTempValue());
        mTemperatureSeekBar.setKeyProgressIncrement(1);
        // The quick access slider only displays the temperature; changes go through plus/minus
        mTemperatureSeekBar.setEnabled(false);
        mPlusMinusLayout = findViewById(R.id.control_plus_minus); 
        mPlusMinusLayout.setVisibility(VISIBLE);
        mPlusButton = findViewById(R.id.btn_tmp_plus);
        // Each tag is also the control id onClick sends: 43 for plus, 44 for minus.
        mPlusButton.setTag(43);
        mPlusButton.setOnClickListener(this);
        mMinusButton = findViewById(R.id.btn_tmp_minus);
        mMinusButton.setTag(44);
        mMinusButton.setOnClickListener(this);
        findViewById(R.id.header_layout1).setVisibility(VISIBLE);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Events for other widget types or instances are ignored; mWidgetInfo must be attached
        // before the first event arrives.
        if (!"9".equals(event.response.getWidgetTypeId()) ||
                mWidgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        }
        int controlId = event.response.getControlIdInt();
        String value = event.response.getValue();
        if (controlId == 234) {
            try {
                // Parsing runs before any state changes, so a non-numeric value leaves the
                // temperature and the slider untouched. The slider shows the truncated value, e.g.
                // 21.6 as 21, while mCurrentTemperature keeps 21.6.
                Double temperatureValue = Double.parseDouble(value);
                mCurrentTemperature = Float.parseFloat(value);
                mTemperatureSeekBar.setProgress(temperatureValue.intValue());
                // The progress layer is recoloured with the foreground color on every update; a
                // missing layer, a non-clip layer or an unset color setting throws after the
                // progress has already moved, and the broad catch swallows it.
                LayerDrawable progressDrawable = (LayerDrawable) mTemperatureSeekBar.getProgressDrawable();
                Drawable cd = progressDrawable.findDrawableByLayerId(R.id.progressshape);
                ((ClipDrawable) cd).setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // The header icon is looked up by the widget's own image name and the label is localized,
        // while the arrows use fixed icon names tinted white.
        Bitmap headerIcon = mResourceManager.getImageBitmap(widgetInfo.getImg(), ImageKind.ICON);
        mIcnHeader.setImageBitmap(headerIcon);
        mHeaderTitleName.setText(Localization.localize(widgetInfo.getLabel()));
        mResourceManager.setImageBitmap(mTemperatureUp, "htr_tmp_up",
                ImageKind.ICON, Color.WHITE);
        mResourceManager.setImageBitmap(mTemperatureDown, "htr_tmp_down",
                ImageKind.ICON, Color.WHITE);
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        mHeaderTitleName.setTextColor(Color.WHITE);
        // Tinting and the demo start are skipped when no color setting is given. The demo progress
        // of 50 sets only the slider; mCurrentTemperature keeps its value, so the buttons step
        // from there.
        if (mColorSetting != null) {
            mTemperatureSeekBar.getProgressDrawable()
                    .setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        // In demo mode start the slider at 50%; otherwise progress comes from the
        // incoming current temperature event
        if(CabinRemote.getApp().getAppStatus().isInDemo()) {
            mTemperatureSeekBar.setProgress(50);
            LayerDrawable progressDrawable = (LayerDrawable) mTemperatureSeekBar.getProgressDrawable();
            Drawable cd = progressDrawable.findDrawableByLayerId(R.id.progressshape);
            ((ClipDrawable) cd).setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }
      }
        //Make the thumb transparent for quick access layout temp unit slider
        mTemperatureSeekBar.getSeekBarThumb().mutate().setAlpha(0);
        //Tint plus and minus buttons white
        mMinusButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mMinusButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
}

    private void sendAction(Integer controlId, String value, ButtonStatus btnStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, btnStatus);
        }
    }

    @Override
    protected void onUnitChanged(String newUnit) {

    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag picks the direction. Plus works while the rounded temperature is
        // below 100, so from 50 one click stores and sends about 53.23 as text.
        int performanceIncrement = (int)view.getTag();
        String performanceIncrementStr;
        switch (performanceIncrement){
            case 43:
                if(Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0){
                    // The slider is not moved here; it follows only when a 234 status comes back,
                    // and that status also replaces this locally stepped value.
                    mCurrentTemperature += 3.2258065f;
                    performanceIncrementStr = String.valueOf(mCurrentTemperature);
                    sendAction(43, performanceIncrementStr, ButtonStatus.NONE);
                }
                break;
            case 44:
                if(Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) >= 0){
                    mCurrentTemperature -= 3.2258065f;
                    performanceIncrementStr = String.valueOf(mCurrentTemperature);
                    sendAction(44, performanceIncrementStr, ButtonStatus.NONE);
                }
                break;
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
