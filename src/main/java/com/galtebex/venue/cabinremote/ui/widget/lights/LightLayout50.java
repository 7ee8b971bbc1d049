/*
 * A dimmer widget view with an on/off switch and an intensity slider. Each user change is
 * forwarded to an ActionMessageSender: the switch sends control 40 and the slider sends control
 * 96. Incoming status events for widget type "6" with this widget's instance id update both
 * controls. The slider starts disabled and is enabled by an "on" status, or by any switch click in
 * demo mode. While the slider is being dragged the switch is dimmed, and any toggle of it is
 * reverted. setColorSetting must run before attachWidgetInfo, because attachWidgetInfo reads
 * mColorSetting.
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

/**
 * 
 * This class is for Lights Layout (Dimmer)
 * 
 */
public class LightLayout50 extends RelativeLayout
    implements View.OnClickListener,
        CabinSeekBar.OnCabinSeekBarChangeLister,
        ActionAwareWidget,
        CabinSwitch.OnSwitchClickListener {
        
    private ImageButton icnDim;	// Light Dim Icon
    private ImageButton icnBright;	// Light Bright Icon
    
    private CabinSwitch mSwitchOnOff;
	private CabinSeekBar lgtIntensity;
    
	private ActionMessageSender mActionMessageSender;
	private WidgetInfo widgetInfo;
	
	private ColorSetting mColorSetting;

    /**
     * Stays true until the first intensity status has been applied, so that a starting value of 0
     * does not recolor the slider.
     */
    private boolean initialSliderValue = true;
    /**
     * The last intensity parsed from a status message, already cut to a whole number.
     */
    protected int progressValue;
    /**
     * False only between onStartTrackingTouch and onStopTrackingTouch; while it is false, onClick
     * reverts the switch instead of sending.
     */
    private boolean mSwitchOnOffEnabled = true;

    public LightLayout50(Context context) {
        super(context);
        init(null);
    }
    
    public LightLayout50(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(attrs);
    }
    
    public LightLayout50(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
	
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }
    
    /**
     * The casts rely on the inflated layout having these ids with these view types. The seek bar
     * is tagged 96, the same id that onProgressChanged sends with.
     */
    private void init(AttributeSet attrs, int defStyle) {
    	//Inflate the Layout
        inflate(getContext(), R.layout.view_lights_layout2, this);

        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);

        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_lgt);
        mSwitchOnOff.setThresholdInMillis(400);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400);
        lgtIntensity.setTag(96);
        lgtIntensity.setCabinSeekBarChangeLister(this);

        // Kept disabled until switchOnOffLights receives "true", or until a switch click in demo
        // mode enables it.
        lgtIntensity.setEnabled(false);
        
    }
    
    /**
     * The badge is raised even when no sender is attached, so the change is marked whether or not
     * it was delivered.
     */
    private void sendAction(Integer contolId, String data, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, contolId, data, buttonStatus);
        }
        showChangedBadge();
    }
    
    /**
     * Does nothing when PresetSourceFragment.getInst() returns null.
     */
    private void showChangedBadge() {
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            presetSourceFragment.setBadge();
        }
    }
    
    @Override
    public void onClick(View v) {

    }

    /**
     * Requires that setColorSetting has already run, since both icons are tinted with
     * mColorSetting's foreground color.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        
		//Get the icons from Resource Manager.
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim,
                "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
		CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright,
                "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }
    
    /**
     * The slider's progress drawable is tinted with SRC_IN, and the switch track uses the
     * foreground color when checked and the menu background color when unchecked.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        this.mColorSetting = colorSetting;
        LinearLayout mParentLayout = (LinearLayout) findViewById(R.id.view_lightslayout2);
        mParentLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
        lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
        
    }

    /**
     * Every callback is sent, whether or not fromUser is set; progress 42 goes out as control 96
     * with the data "42".
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
       // Send Control Message
       sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
    }

    /**
     * Dimming the switch to half alpha shows that it is locked while the slider is dragged.
     */
    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {
        mSwitchOnOffEnabled = false;
        mSwitchOnOff.setAlpha(0.5f);
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {
        mSwitchOnOffEnabled = true;
        mSwitchOnOff.setAlpha(1);
    }

    /**
     * When the switch is enabled, its new checked state goes out as control 40 with "true" or
     * "false". During a drag the switch is set back to its previous state, and nothing is sent.
     */
    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        if (cabinSwitch.isChecked()) {
            if (mSwitchOnOffEnabled) {
                sendAction(40, String.valueOf(true), ButtonStatus.NONE);
            } else {
                mSwitchOnOff.setChecked(false);
            }
        } else {
            if (mSwitchOnOffEnabled) {
                sendAction(40, String.valueOf(false), ButtonStatus.NONE);
            } else {
                mSwitchOnOff.setChecked(true);
            }
        }

        // In demo mode there is no status reply to enable the slider, so any click enables and
        // colors it, whatever the switch position. This step is skipped when no color setting has
        // been given yet.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if (mColorSetting != null) {
                lgtIntensity.setEnabled(true);
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }
    
	/**
	 * Only events with type "6" and a matching instance id are handled; widgetInfo must be
	 * attached before this runs. Controls 40 and 41 both drive the switch, and 96 drives the
	 * slider; any other id is ignored.
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent statusEvent){
		if("6".equals(statusEvent.response.getWidgetTypeId()) &&
				this.widgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt()){
			
			int controlId = statusEvent.response.getControlIdInt();
			
			switch(controlId){

                case 40:
                case 41:
                    switchOnOffLights(statusEvent.response.getValue());
                    break;

                case 96:
                    updateLightIntensity(statusEvent.response.getValue());
                    break;
			}// End of switch.
		}// End of if
	}// End of control message.

    /**
     * Only the exact string "true" turns the light on; "TRUE", null and anything else turn it off
     * and disable the slider.
     */
    private void switchOnOffLights(String on) {
        if (false == "true".equals(on)) {
            mSwitchOnOff.setChecked(false);
            lgtIntensity.setEnabled(false);
        } else {
            mSwitchOnOff.setChecked(true);
            lgtIntensity.setEnabled(true);
        }
    }

    /**
     * The first status of 0 leaves the slider uncolored, while a first 30, or any later 0, colors
     * it. On a ParseException the trace is printed and the slider and both flags are left
     * unchanged.
     */
    private void updateLightIntensity(String value) {
        try {
            // The parse uses '.' as decimal point, and intValue drops any fraction, so "75.9" gives
            // 75.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            lgtIntensity.setProgress(progressValue);
            if (false == initialSliderValue || 0 != progressValue) {
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
            initialSliderValue = false;
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

	/**
	 * The widget is its own view.
	 */
	@Override
	public View getWidgetView() {
		return this;
	}
}
