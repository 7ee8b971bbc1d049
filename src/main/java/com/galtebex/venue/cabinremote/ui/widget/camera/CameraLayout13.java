/*
 * Wires a camera pad whose top and bottom controls send actions by their tag ids, together with a
 * night-mode switch that sends control 380 as "true" or "false". The switch value is tracked in
 * mCameraNightModeStatus. Clicks flip it, and status events for this widget overwrite it and set
 * the switch. The next click sends "false" only when that stored state is "true" ignoring case,
 * and "true" otherwise.
 */
package com.galtebex.venue.cabinremote.ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.CameraPad;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;
import com.squareup.otto.Subscribe;

/**
 * Zoom camera widget with a two-way pad (top and bottom) and a night-mode switch. Status events
 * arrive through onControlMessageReceived from the host.
 */
public class CameraLayout13 extends LinearLayout implements ActionAwareWidget,
		View.OnClickListener, PressAndReleaseListener,
	CabinSwitch.OnSwitchClickListener{
	
	private ImageView mCenterImageView;
	private ImageView mTopImageView;
	private ImageView mDownImageView;

	private ImageView mIdleBackground;

	private CameraPad mCameraPad;

	private ColorSetting mColorSetting;
	private WidgetInfo mWidgetInfo;
	private ResourceManager mResourceManager;
	private ActionMessageSender mActionMessageSender;
	private CabinSwitch mSwitchNightMode;
	private TextView mTextSwitch;
	/**
	 * Last known night-mode value; it starts empty, so the first click sends "true".
	 */
	private String mCameraNightModeStatus = "";
	
	private AppSettings mAppSettings;
	public CameraLayout13(Context context) {
		super(context);

		init(null);
	}

	public CameraLayout13(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public CameraLayout13(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(attrs, defStyleAttr);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	private void init(AttributeSet attrs, int defStyleAttr) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_camera_layout4,
				this, true);
		CabinRemote.getApp();
		mResourceManager = CabinRemote.getResourceManager();
		mAppSettings = CabinRemote.getApp().getAppSettings();

		mCameraPad = (CameraPad) findViewById(R.id.d_pad_layout4);
		mSwitchNightMode = (CabinSwitch) findViewById(R.id.switch_night_onoff);
		mTextSwitch = (TextView) findViewById(R.id.night_text);
		
		// The pad is force-filled only on phones.
		if (TargetDeviceKind.PHONE == mAppSettings.getTargetDeviceKind()) {
			mCameraPad.forceColorFill();
		}

		mCameraPad.setPressAndReleaseListener(this);
		mCameraPad.setOnClickListener(this);
		mSwitchNightMode.setCabinSwitchClickListener(this);

		mTopImageView = mCameraPad
				.findPadControlByKey(0);
		mDownImageView = mCameraPad
				.findPadControlByKey(1);
		mIdleBackground = mCameraPad.getIdleBackground();
		// center control is hidden by default
		mCenterImageView = mCameraPad.findPadControlByKey(2);
		mCenterImageView.setVisibility(View.INVISIBLE);

		// Tags carry the control ids read by sendAction(ButtonStatus, ImageView); top and bottom
		// use 125 and 235, and the switch tag 380 matches the id sent on click.
		mTopImageView.setTag(125);
		mDownImageView.setTag(235);
		mSwitchNightMode.setTag(380);
	}

	public void setControlMessageSender(ActionMessageSender sender) {
		this.mActionMessageSender = sender;
	}

	/**
	 * Pad images use fixed names here, not the widget type's image name, so the widget info only
	 * supplies identity for actions and status matching.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;
 
		mResourceManager.setImageBitmap(mTopImageView,
				"cameraZoom_nTop",
				ImageKind.PAD);
		mResourceManager.setImageBitmap(mDownImageView,
				"cameraZoom_nBottom",
				ImageKind.PAD);
		mResourceManager.setImageBitmap(mIdleBackground,
				"cameraZoom_nIdle",
				ImageKind.PAD);
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	/**
	 * The switch track uses the foreground color when checked and the menu background color when
	 * unchecked.
	 */
	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation vl) {
		this.mColorSetting = colorSetting;

		mCameraPad.setColorSetting(colorSetting);
		mSwitchNightMode.setTrackCheckedColor(this.mColorSetting.getFgColor());
		mSwitchNightMode.setTrackUnCheckedColor(this.mColorSetting.getMenuBgColor());	
	}

	public void sendAction(ButtonStatus buttonStatus, ImageView img) {
		Integer controlID = (Integer) img.getTag();
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(mWidgetInfo, controlID, "",
					buttonStatus);
		}
	}

	private void sendAction(Integer controlID, String value, ButtonStatus buttonStatus) {
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(mWidgetInfo, controlID, value,
					buttonStatus);
		}
	}

	@Override
	public void onPressAndRelease(ButtonStatus buttonStatus, ImageView img) {
		sendAction(buttonStatus, img);
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Example: with status "" the click sends "true"; after a status event stores "TRUE",
	 * compareToIgnoreCase returns 0 and the click sends "false". The stored value changes before
	 * any status confirms it.
	 */
	@Override
	public void onClick(CabinSwitch cabinSwitch) {
		Log.debug("CameraLayout13", "Switched that thing");
		String flag = "true";
		
		if(0 == mCameraNightModeStatus.compareToIgnoreCase("true")){
			flag = "false";
		}
		mCameraNightModeStatus = flag;
		sendAction(380, flag,
				ButtonStatus.NONE);
	}
	/**
	 * Entry point for an Otto event bus; the same handling runs when the host calls
	 * onControlMessageReceived.
	 */
	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent event) {
		processStatusEvent(event);
	}
	
	
	/**
	 * Matches widget type 15 and the instance key ignoring case. The raw value is stored even when
	 * it is neither "true" nor "false"; in that case the switch is left as it is and the next
	 * click sends "true".
	 */
	private void processStatusEvent(ReceivedStatusEvent event) {
		StatusResponse response = event.response;
		
		// For nightMode setting
		if (response.getWidgetTypeIdInt() == 15
				&& mWidgetInfo
				.getWidgetInstanceKey().equalsIgnoreCase(
						response.getWidgetInstanceKey())) {
			if (response.getControlIdInt() == 380) {
				mCameraNightModeStatus = response.getValue();
				if("false".equalsIgnoreCase(response.getValue())){
					mSwitchNightMode.setChecked(false);
				}else if("true".equalsIgnoreCase(response.getValue())){
					mSwitchNightMode.setChecked(true);
				}
			}
		}
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		processStatusEvent(event);
	}
}
