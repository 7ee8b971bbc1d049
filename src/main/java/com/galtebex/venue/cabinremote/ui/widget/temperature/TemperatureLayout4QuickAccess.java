/*
 * Shows a temperature widget for quick access: a header with an icon and a localized label, and a
 * seek bar the user drags to set the temperature. Status events are matched to this widget by the
 * widget type "9" and the instance id from the attached WidgetInfo, so attachWidgetInfo must run
 * before any event arrives. Those events move the seek bar and switch it on or off. User drags are
 * sent back through the ActionMessageSender as control 43 carrying the progress value. The
 * clickedOn flag keeps incoming status values from moving the thumb while the user is dragging it.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class TemperatureLayout4QuickAccess extends TemperatureLayoutBase implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget,View.OnTouchListener {

    private TextView mHeaderTitleName;
    private ImageButton mIcnHeader;
    private ResourceManager mResourceManager;
    private CabinSeekBar mTemperatureSeekBar;
    private ColorSetting mColorSetting;
    /**
     * Last received temperature, cut toward zero to an int by intValue, so "21.7" is stored as 21.
     */
    private int mCurrentTemperature;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while it is set, status events do
     * not change the progress.
     */
    private boolean clickedOn;
    /**
     * Null until setControlMessageSender is called; sendAction drops every action while it is
     * null.
     */
    protected ActionMessageSender mActionMessageSender;

    public TemperatureLayout4QuickAccess(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        init(attrs,defStyle);
    }

    public TemperatureLayout4QuickAccess(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(attrs);
    }

    public TemperatureLayout4QuickAccess(Context context){
        super(context);
        init(null);
    }

    /**
     * The same 1000 ms value is handed to the seek bar and used below to decide whether a progress
     * change is sent.
     */
    final long thresholdInMillis = 1000L;
    protected void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs,int defStyle){
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout1_4, this, true);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        mIcnHeader = (ImageButton)findViewById(R.id.icn_ent_dst_temp);
        mHeaderTitleName = (TextView)findViewById(R.id.txt_temp);
        mTemperatureSeekBar = (CabinSeekBar)findViewById(R.id.seekbar_temprature);
        mTemperatureSeekBar.setTag(Integer.valueOf(62));
        mTemperatureSeekBar.setThresholdInMillis(thresholdInMillis);
        // Progress runs from 0 to getMaxCelsiusTempValue().
        mTemperatureSeekBar.setMax(getMaxCelsiusTempValue());
        mTemperatureSeekBar.setKeyProgressIncrement(1);
        mTemperatureSeekBar.setCabinSeekBarChangeLister(this);
        // The touch listener only stops the parent from stealing the drag; the seek bar still
        // handles the touch itself.
        mTemperatureSeekBar.setOnTouchListener(this);
        // The bar starts disabled and stays that way until a control 238 event arrives with the
        // value "false".
        mTemperatureSeekBar.setEnabled(false);
        //If user does not want to show heater header, set following visibility to GONE.
        findViewById(R.id.header_layout1).setVisibility(View.VISIBLE);
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    private long lastTimeStamp;
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // Events for another widget type or another instance are ignored.
        if ("9".equals(event.response.getWidgetTypeId())) {
            if( mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
                switch (event.response.getControlIdInt()) {
                    // current temperature
                    case 234:
                        String value =  event.response.getValue();
                        try {
                            if (clickedOn == false) {
                                // The value is parsed as a double and cut to an int, so "21.7"
                                // gives 21. A non-numeric or null value throws, is caught below,
                                // and leaves the bar unchanged.
                                mCurrentTemperature = Double.valueOf(Double.parseDouble(value)).intValue();
                                mTemperatureSeekBar.setProgress(mCurrentTemperature);
                                // The progress colour is applied again after every progress
                                // update.
                                UITool.setSeekbarProgressColor(mTemperatureSeekBar,mColorSetting);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // "true" disables the control, "false" enables it
                    case 238:
                        // Any value other than "true" or "false" leaves the enabled state as it
                        // is.
                        if (event.response.getValue().equalsIgnoreCase("true")) {
                            mTemperatureSeekBar.setEnabled(false);
                        }
                        if (event.response.getValue().equalsIgnoreCase("false")) {
                            mTemperatureSeekBar.setEnabled(true);
                        }
                    break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // mResourceManager is set in init, which the constructors call before this method can run.
        Bitmap b = mResourceManager.getImageBitmap(mWidgetInfo.getImg(), ImageKind.ICON);
        mIcnHeader.setImageBitmap(b);

        mHeaderTitleName.setText(Localization.localize(widgetInfo.getLabel()));
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation layout) {
        mColorSetting  = colorSetting;

        // The header text is white whatever colour setting is passed in.
        mHeaderTitleName.setTextColor(Color.WHITE);

        if( mColorSetting  != null ){
            // SRC_IN replaces the colour of the progress drawable with the setting's background
            // colour, keeping its alpha.
            mTemperatureSeekBar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

            // In demo mode the bar is preset to 40 and coloured. Nothing is sent, because
            // setProgress reports fromUser as false.
            if( CabinRemote.getApp().getAppStatus().isInDemo() ){
                mTemperatureSeekBar.setProgress(40);
                UITool.setSeekbarProgressColor(mTemperatureSeekBar,mColorSetting);
            }
        }
    }


    @Override
    public void onClick(View v) {

    }
    
    private void sendAction(Integer controlId, String value, ButtonStatus state){
        if(mActionMessageSender != null){
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, state);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This stops a scrolling parent from taking over a drag on the seek bar. Returning false
        // lets the seek bar process the event normally.
        mTemperatureSeekBar.getParent().requestDisallowInterceptTouchEvent(true);//keeps the parent view from intercepting the touch event.
        return false;
    }

    @Override
    protected void onUnitChanged(String unit) {

    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from status events arrives with fromUser false, so those values are not
        // echoed back as actions.
        if (fromUser) {
            // While the user drags, a change is sent only if more than thresholdInMillis has
            // passed since lastTimeStamp.
            if (System.currentTimeMillis() - lastTimeStamp > thresholdInMillis) {
                sendAction(43, String.valueOf(progress), ButtonStatus.NONE);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {
        clickedOn = true;
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {
        // The flag is cleared first so that later status events apply again. The final position is
        // then sent under the same time check.
        clickedOn = false;
        if (System.currentTimeMillis() - lastTimeStamp > thresholdInMillis) {
            sendAction(43, String.valueOf(seekBar.getProgress()), ButtonStatus.NONE);
        }
    }
}
