/*
 * Controls one light widget with an on/off switch and two seekbars, one for intensity and one for
 * colour temperature. Each seekbar is tagged with the control code it sends. A user change goes
 * out through sendAction with the attached WidgetInfo and also sets the badge on the current
 * PresetSourceFragment. Incoming status events for widget type "6" and this instance move the
 * switch and seekbars to match. setColorSetting must run before attachWidgetInfo, because
 * attachWidgetInfo reads mColorSetting to tint its icons.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class LightLayout9 extends RelativeLayout implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {


    private CabinSeekBar lgtIntensity;
    private CabinSeekBar lgtColorTemp;
    private CabinSwitch mSwitchOnOff;
    private ImageButton icnDim;
    private ImageButton icnBright;
    private ImageButton icnMin;
    private ImageButton icnMax;
    private ColorSetting mColorSetting;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    /**
     * Last value parsed from a status event, shared by the intensity and colour-temperature
     * updates.
     */
    protected int progressValue;

    /**
     * The badge step runs even when no sender is attached, so every local change calls
     * showChangedBadge.
     */
    private void sendAction(Integer pControlCode, String pUid, ButtonStatus state) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, pControlCode, pUid, state);
        }
        showChangedBadge();
    }

    /**
     * When getInst() returns null, the badge step is skipped.
     */
    private void showChangedBadge() {
        PresetSourceFragment fragment = PresetSourceFragment.getInst();
        if (fragment != null) {
            fragment.setBadge();
        }
    }

    public LightLayout9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    public LightLayout9(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public LightLayout9(Context context) {
        super(context);

        init(null);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Each seekbar's tag holds its control code, 96 for intensity and 258 for colour temperature,
     * and onProgressChanged sends that code back. Both bars start disabled. They are enabled only
     * once the switch is turned on or a status of "true" arrives.
     */
    private void init(AttributeSet attrs, int defStyle) {

        // Inflate the view from the layout resource
        inflate(getContext(), R.layout.view_lights_layout9, this);

        icnDim = findViewById(R.id.icn_lgt_nts_dim);
        icnBright = findViewById(R.id.icn_lgt_nts_bright);

        icnMin = findViewById(R.id.icn_lgt_color_min);
        icnMax = findViewById(R.id.icn_lgt_color_max);
        mSwitchOnOff = findViewById(R.id.switch_lgt);
        mSwitchOnOff.setThresholdInMillis(400L);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        lgtIntensity = findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400L);
        lgtIntensity.setTag(Integer.valueOf(96));
        lgtIntensity.setCabinSeekBarChangeLister(this);
        lgtIntensity.setEnabled(false);

        lgtColorTemp = findViewById(R.id.seekbar_color_temperature);
        lgtColorTemp.setThresholdInMillis(400L);
        lgtColorTemp.setTag(Integer.valueOf(258));
        lgtColorTemp.setCabinSeekBarChangeLister(this);
        lgtColorTemp.setEnabled(false);
    }

    /**
     * The tag set in init supplies the control code, so one handler serves both seekbars. For
     * example, intensity moved to 75 sends (96, "75", NONE). fromUser is not checked.
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        sendAction((Integer) seekBar.getTag(), String.valueOf(progress), ButtonStatus.NONE);
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onClick(View pV) {

    }

    @Override
    public void setControlMessageSender(ActionMessageSender pSender) {
        mActionMessageSender = pSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent pStatus) {
        // Both the widget type and the instance id must match; otherwise the event belongs to
        // another widget. widgetInfo must already be attached, since it is read here.
        String widgetTypeId = pStatus.response.getWidgetTypeId();
        if ("6".equals(widgetTypeId)
                && widgetInfo.getInstanceIdInt() == pStatus.response.getInstanceIdInt()) {
            int code = pStatus.response.getControlIdInt();
            switch (code) {
                // Codes 40 and 41 both carry the on/off state in the value, so either one updates
                // the switch. Codes not listed are ignored.
                case 40:
                case 41:
                    String value = pStatus.response.getValue();
                    switchOnOffLights(value);
                    break;
                case 96:
                    value = pStatus.response.getValue();
                    updateLightIntensity(value);
                    break;
                case 258:
                    value = pStatus.response.getValue();
                    updateColorTemperature(value);
                    break;
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo pInfo) {
        widgetInfo = pInfo;
        // The four fixed icon names are fetched as ICON images and tinted with the foreground
        // colour of the stored setting.
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());

        CabinRemote.getApp().getResourceManager().setImageBitmap(icnMin, "lgt_temp_min", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnMax, "lgt_temp_max", ImageKind.ICON, mColorSetting.getFgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting pSetting, ViewLocation pLocation) {
        // The seekbar progress drawables are tinted with the background colour with alpha using
        // SRC_IN, so only the drawable's own shape takes the colour. The switch track shows the
        // active menu colour when checked and the menu background colour when unchecked.
        mColorSetting = pSetting;
        LinearLayout ll = findViewById(R.id.view_lightslayout2);
        ll.setBackgroundColor(mColorSetting.getMenuBgColor());
        lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        lgtColorTemp.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getMenuActiveColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
    }


    @Override
    public void onClick(CabinSwitch pSwitch) {

        // The on/off state travels as the value; the control code stays the same
        if (pSwitch.isChecked()) {
            lgtIntensity.setEnabled(true);
            lgtColorTemp.setEnabled(true);
            sendAction(40, "true", ButtonStatus.NONE);
        } else {
            lgtIntensity.setEnabled(false);
            lgtColorTemp.setEnabled(false);
            sendAction(40, "false", ButtonStatus.NONE);
        }
        // In demo mode, after the action is sent, both seekbars are enabled whatever the switch
        // state, as long as a colour setting exists. The intensity bar's colour is then refreshed.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {


            if (mColorSetting != null) {
                lgtIntensity.setEnabled(true);
                lgtColorTemp.setEnabled(true);
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
        }
    }

    /**
     * Any value other than exactly "true", including "TRUE" or "1", turns the switch off and
     * disables both seekbars.
     */
    private void switchOnOffLights(String value) {
        if ("true".equals(value)) {
            lgtIntensity.setEnabled(true);
            lgtColorTemp.setEnabled(true);
            mSwitchOnOff.setChecked(true);
        } else {
            lgtIntensity.setEnabled(false);
            lgtColorTemp.setEnabled(false);
            mSwitchOnOff.setChecked(false);
        }
    }

    private void updateLightIntensity(String value) {
        // The seekbar is looked up again and its listener reattached before the progress is set. A
        // value that cannot be parsed is only logged, and the bar and progressValue stay
        // unchanged.
        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        lgtIntensity.setCabinSeekBarChangeLister(this);
        // Parsing uses '.' as decimal separator, and intValue truncates, so "75" gives
        // 75 and a fractional value loses its fraction.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        try {
            progressValue = nf.parse(value).intValue();
            lgtIntensity.setProgress(progressValue);
            UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as updateLightIntensity for the colour-temperature bar. For example,
     * "12.5" becomes progress 12, and an unparseable value is only logged.
     */
    private void updateColorTemperature(String value) {
        lgtColorTemp = (CabinSeekBar) findViewById(R.id.seekbar_color_temperature);
        lgtColorTemp.setCabinSeekBarChangeLister(this);
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        try {
            progressValue = nf.parse(value).intValue();
            lgtColorTemp.setProgress(progressValue);
            UITool.setSeekbarProgressColor(lgtColorTemp, mColorSetting);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getWidgetView() {
        return this;
    }

}
