/*
 * Momentary-press variant of the light widget, using the same layout as LightLayout1. Button
 * presses are routed through an OnTouchEventsState instead of click listeners. A press sends
 * control 253 or 254 with the reported ButtonStatus, and every touch phase restyles the touched
 * button. The slider starts disabled, is enabled by touches on On and disabled by touches on Off,
 * and sends control 96 when it moves. Incoming status events update only the intensity.
 * setColorSetting must precede attachWidgetInfo and any touch, because both dereference
 * mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class LightLayout10 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, OnTouchEventsListener{
    private CabinSeekBar lgtIntensity;
    private ImageButton icnDim, icnBright;
    private RadioButton buttonOn, buttonOff;
    private ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    /**
     * Last intensity parsed from a status event. It is written only by updateLightIntensity.
     */
    protected int progressValue;
    private OnTouchEventsState mOnTouchEventsState;


    public LightLayout10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public LightLayout10(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout10(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs){
        init(attrs, -1);
    }

    private void init(AttributeSet attr, int defStyleAttr){
        inflate(getContext(), R.layout.view_lights_layout1_10, this);
        icnDim = (ImageButton)findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);
        buttonOn = (RadioButton) findViewById(R.id.lights_ON1);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF1);
        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity1);
        lgtIntensity.setThresholdInMillis(400);
        // The tag is the intensity control id, matching the 96 sent from onProgressChanged.
        lgtIntensity.setTag(96);
        lgtIntensity.setCabinSeekBarChangeLister(this);
        lgtIntensity.setEnabled(false);


        // Both buttons report their touches to this widget through the shared template state.
        // There are no per-button click listeners.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

        lgtIntensity.setEnabled(false);

    }



    /**
     * Forwards to the sender only if one has been set. The changed badge is shown either way.
     */
    private void sendAction (Integer contolId, String value, ButtonStatus buttonStatus){
        if(mActionMessageSender != null){
            mActionMessageSender.onReceive(widgetInfo, contolId, value, buttonStatus);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        PresetSourceFragment presetCurrInst = PresetSourceFragment.getInst();
        if (null != presetCurrInst) {
            presetCurrInst.setBadge();
        }
    }

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        String sValue = String.valueOf(progress);
        sendAction(Integer.valueOf(96), sValue, ButtonStatus.NONE);
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender){
        this.mActionMessageSender = sender;
    }


    /**
     * Only events with widget type "6" and this instance id are handled, and of those only control
     * 96. On/off states sent from outside are not shown. widgetInfo must be attached first.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent e){
        if("6".equals(e.response.getWidgetTypeId()) &&
                widgetInfo.getInstanceIdInt() == e.response.getInstanceIdInt()){
            if(e.response.getControlIdInt() == 96) {
                updateLightIntensity(e.response.getValue());
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        //set image on layout
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON,mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON,mColorSetting.getFgColor());

        // Control infos 40 and 41 supply the On and Off labels. When either is missing, the layout
        // text is kept.
        ControlInfo ctrlInfo1 = this.widgetInfo.getControlInfo(40);
        ControlInfo ctrlInfo2 = this.widgetInfo.getControlInfo(41);

        if (ctrlInfo1 != null) {
            buttonOn.setText(Localization.localize(ctrlInfo1.getLabel()));
        }
        if (ctrlInfo2 != null) {
            buttonOff.setText(Localization.localize(ctrlInfo2.getLabel()));
        }
        buttonOn.setTextColor(mColorSetting.getFgColor());
        buttonOff.setTextColor(mColorSetting.getFgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        // Tints the slider's progress drawable with the background colour including alpha.
        lgtIntensity.getProgressDrawable()
                .setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Parsing uses '.' as decimal separator. An unparseable value is logged and the
     * slider is left unchanged. There is no recolouring here, unlike the on/off layout.
     */
    private void updateLightIntensity(String val){
        // The change listener is registered again before each update.
        lgtIntensity.setCabinSeekBarChangeLister(this);
        try{
            // For example, "42.7" parses to 42.7 and intValue truncates it to 42.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(val).intValue();
            lgtIntensity.setProgress(progressValue);
        } catch (ParseException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the button's state together with the status that the touch state reports. Ids other
     * than the two buttons send nothing, but they still reach updatePopOverUI.
     */
    @Override
    public void onTouchPressed(View v, ButtonStatus buttonStatus) {
        switch(v.getId()) {
            case R.id.lights_OFF1:
                sendAction(254,String.valueOf(false), buttonStatus);
                break;
            case R.id.lights_ON1:
                sendAction(253,String.valueOf(true), buttonStatus);
                break;
            default:
                break;
        }
        // Restyles after sending, so the highlight follows the press.
        updatePopOverUI(v, buttonStatus);
    }

    /**
     * Release sends nothing; it only restores the button's plain styling for a non-PRESSED status.
     */
    @Override
    public void onTouchReleased(View v, ButtonStatus buttonStatus) {
        updatePopOverUI(v, buttonStatus);
    }

    /**
     * Moves neither send anything nor change styling.
     */
    @Override
    public void onTouchMove(View v, ButtonStatus buttonStatus) {

    }

    /**
     * A cancel clears the highlight in the same way as a release.
     */
    @Override
    public void onTouchCancel(View v, ButtonStatus buttonStatus) {
        updatePopOverUI(v, buttonStatus);
    }

    /**
     * Highlights the touched button while the status is PRESSED, and restores plain text
     * otherwise. Touching Off disables the slider and touching On enables it, in every phase. The
     * other button's styling is left as it is.
     */
    private void updatePopOverUI (View v, ButtonStatus buttonStatus){
        switch (v.getId()){
            //If off button is touched
            case R.id.lights_OFF1:
                if(buttonStatus == ButtonStatus.PRESSED) {
                    buttonOff.setTextColor(mColorSetting.getTbColor());
                    buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
                    buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonOff.setTextColor(mColorSetting.getFgColor());
                    buttonOff.setBackgroundResource(0);
                }
                lgtIntensity.setEnabled(false);
                break;
            //If ON button is pressed
            case R.id.lights_ON1:
                if(buttonStatus == ButtonStatus.PRESSED) {
                    buttonOn.setTextColor(mColorSetting.getTbColor());
                    buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
                    buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    buttonOn.setTextColor(mColorSetting.getFgColor());
                    buttonOn.setBackgroundResource(0);
                }
                lgtIntensity.setEnabled(true);
                break;
        }


    }
}
