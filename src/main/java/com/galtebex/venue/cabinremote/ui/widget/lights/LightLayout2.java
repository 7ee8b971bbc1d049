/*
 * Shows a cabin light panel with an on/off switch and an intensity slider, sending toggles as
 * control 40 and slider changes as control 96 through an ActionMessageSender. Status messages for
 * control 40 or 41 set the switch and enable or disable the slider, and control 96 moves the
 * slider. While the slider is being dragged the switch is locked, and toggles made then are
 * reverted instead of sent. setColorSetting must run before attachWidgetInfo, which tints the
 * icons with its foreground color, and widgetInfo must be attached before status messages arrive.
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

public class LightLayout2 extends RelativeLayout implements View.OnClickListener,CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {

    private ImageButton icnDim, icnBright;
    private CabinSeekBar lgtIntensity;
    private ColorSetting mColorSetting;
    protected int progressValue;
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo widgetInfo;
    /**
     * True until the first intensity value parses; it lets a first value of 0 skip the recolor in
     * updateLightIntensity.
     */
    private boolean initialSliderValue = true;
    private CabinSwitch mSwitchOnOff;
    /**
     * False while the slider is touched; onClick(CabinSwitch) reads it to choose between sending
     * and reverting.
     */
    private boolean mSwitchOnOffEnabled = true;

    public LightLayout2(Context context) {
        super(context);
        init(null);
    }

    public LightLayout2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }
    public LightLayout2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }
    private void init(AttributeSet attributeSet)
    {
        // Passes -1 as the style; the two-argument init reads neither argument.
        init(attributeSet,-1);
    }
    private void init(AttributeSet attributeSet, int defStyleAttr)
    {
        inflate(getContext(), R.layout.view_lights_layout2, this);
        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt);
        mSwitchOnOff.setThresholdInMillis(400);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400);
        // Tag 96 matches the intensity control id that is sent and received below.
        lgtIntensity.setTag(Integer.valueOf(96));
        lgtIntensity.setCabinSeekBarChangeLister(this);
        lgtIntensity.setEnabled(true);

    }


    private void sendAction(Integer controlId, String value, ButtonStatus buttonStatus)
    {
        if (mActionMessageSender != null)
        {
            mActionMessageSender.onReceive(widgetInfo, controlId,value,
                    buttonStatus);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {
        PresetSourceFragment sourceFragment = PresetSourceFragment.getInst();
        if(sourceFragment != null) {
            sourceFragment.setBadge();
        }
    }


    /**
     * Plain view clicks do nothing; switch taps arrive through onClick(CabinSwitch).
     */
    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager()
                .setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        LinearLayout layout = (LinearLayout) findViewById(R.id.view_lightslayout2);
        layout.setBackgroundColor(mColorSetting.getMenuBgColor());
        lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
    }

    @Override
    public View getWidgetView()
    {
        return this;
    }

    @Override
    public void onProgressChanged(CabinSeekBar cabinseekbar, int progress, boolean flag)
    {
        // Each change goes out as control 96 whatever the flag; unlike the status path, the fill
        // is not recolored here.
        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekbar) {
        // Dims the switch to half alpha and locks it for the length of the drag;
        // onStopTrackingTouch restores both.
        mSwitchOnOffEnabled = false;
        mSwitchOnOff.setAlpha(0.5f);
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar cabinseekbar) {
        mSwitchOnOffEnabled = true;
        mSwitchOnOff.setAlpha(1f);
    }

    @Override
    public void setControlMessageSender(
            ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent responseMessage) {
        // Handles only widget type "6" messages for this instance id; other control ids fall to
        // default and are ignored.
        if ("6".equals(responseMessage.response.getWidgetTypeId())
                && this.widgetInfo.getInstanceIdInt() == responseMessage.response.getInstanceIdInt()) {
            switch (responseMessage.response.getControlIdInt())
            {
                case 40:// lamp on
                case 41:// lamp off
                    // Controls 40 and 41 share one handler, so the value alone decides the state:
                    // "true" on either id turns the switch on.
                    switchOnOffLights(responseMessage.response.getValue());
                    break;
                case 96:// brightness
                    updateLightIntensity(responseMessage.response.getValue());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Only the exact string "true" counts as on; anything else, null included, unchecks the switch
     * and disables the slider.
     */
    private void switchOnOffLights(String s)
    {
        if("true".equals(s))
        {
            mSwitchOnOff.setChecked(true);
            lgtIntensity.setEnabled(true);
        }else
        {
            mSwitchOnOff.setChecked(false);
            lgtIntensity.setEnabled(false);
        }
    }

    private void updateLightIntensity(String quantity)
    {
        try
        {
            // Parsing uses '.' as decimal separator, and intValue drops any fraction. Unparseable
            // text leaves both the slider and the first-value flag unchanged.
            Number number1 = NumberFormat.getNumberInstance(Locale.US).parse(quantity);
            progressValue = number1.intValue();
            lgtIntensity.setProgress(progressValue);

            // A first value of 0 leaves the fill color unchanged, while a non-zero first value or
            // any later value recolors it; 0 then 0 skips the first recolor and applies the
            // second.
            if (!initialSliderValue || progressValue != 0)
            {
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
            // Reached only after a successful parse, since a ParseException jumps past it.
            initialSliderValue = false;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch)
    {
        // while the slider is being dragged the switch is locked and reverts the toggle
        if(cabinSwitch.isChecked())
        {
            if(mSwitchOnOffEnabled)
            {
                // Both states go out as control 40 with "true" or "false"; control 41 is never
                // sent from here.
                sendAction(40, String.valueOf(true), ButtonStatus.NONE);
            }
            else
            {
                mSwitchOnOff.setChecked(false);
            }
        }
        else
        {
            if(mSwitchOnOffEnabled)
            {
                sendAction(40, String.valueOf(false), ButtonStatus.NONE);
            }
            else
            {
                mSwitchOnOff.setChecked(true);
            }

        }

        // In demo mode, once colors are set, every toggle re-enables and recolors the slider, even
        // when switching off.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null)
        {
            lgtIntensity.setEnabled(true);
            UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
        }
    }
}
