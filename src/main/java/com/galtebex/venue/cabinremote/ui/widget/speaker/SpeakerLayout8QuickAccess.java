/*
 * Shows a compact speaker tile with an icon, a title and an on/off switch, and ties that switch to
 * remote control id 46. A host calls attachWidgetInfo to set the icon, the title and the widget
 * info that later calls depend on, and calls setControlMessageSender to supply the outgoing
 * channel. Taps on the switch go out through sendAction with the widget info attached. Incoming
 * status events for widget type "7" with the same instance id set the switch state back. The touch
 * listener keeps parent views from taking over drags on the switch.
 */
package com.galtebex.venue.cabinremote.ui.widget.speaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

public class SpeakerLayout8QuickAccess extends RelativeLayout implements
		View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget,
		View.OnTouchListener, CabinSwitch.OnSwitchClickListener {

	/**
	 * Set by attachWidgetInfo. Every status update reads it and every outgoing action carries it,
	 * so it must be set before either happens.
	 */
	private WidgetInfo mWidgetInfo;
	private ImageButton mHeaderIcn;
	private CabinSwitch mSwitchOnOff;
	private TextView mTitleTxtView;
	private TextView mMuteTxtView;
	private ResourceManager mResourceManager;
	/**
	 * Stays null until setControlMessageSender is called, and actions are dropped until then.
	 */
	private ActionMessageSender actionMessageSender;

	/**
	 * The only type value that setImageBitMap acts on.
	 */
	public static final int IMAGE_HEADER_ICON = 0;

	public SpeakerLayout8QuickAccess(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public SpeakerLayout8QuickAccess(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SpeakerLayout8QuickAccess(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	/**
	 * All three constructors end here, so every child view field below is set before any other
	 * method runs.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_speaker_layout8_quick, this);

		mHeaderIcn = (ImageButton) findViewById(R.id.icn_ent_dst_speaker);
		mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_fwdspeakers);
		mSwitchOnOff.setThresholdInMillis(400);
		mSwitchOnOff.setCabinSwitchClickListener(this);
		mSwitchOnOff.setOnTouchListener(this);
		mTitleTxtView = (TextView) findViewById(R.id.txt_fwdspeakers);
		mMuteTxtView = (TextView) findViewById(R.id.txt_mute);
		mResourceManager = CabinRemote.getApp().getResourceManager();

	}

	/**
	 * 
	 * @param type
	 *            - Bitmap Type
	 * @param bitmap
	 *            - Resource Bitmap
	 */
	public void setImageBitMap(int type, Bitmap bitmap) {
		// Any type other than IMAGE_HEADER_ICON is ignored.
		switch (type) {
		case IMAGE_HEADER_ICON:
			mHeaderIcn.setImageBitmap(bitmap);
			break;
		}
	}

	/**
	 * 
	 * @param text
	 *            - Text to be set on view
	 */
	public void setText(String text) {
		// The text is localized first. A later attachWidgetInfo replaces it with the widget label.
		mTitleTxtView.setText(Localization.localize(text));
	}

	@Override
	public void setControlMessageSender(ActionMessageSender actionMessageSender) {
		this.actionMessageSender = actionMessageSender;
	}

	private void sendAction(Integer controlId, String value,
			ButtonStatus buttonStatus) {
		if (this.actionMessageSender != null) {
			this.actionMessageSender.onReceive(mWidgetInfo, controlId, value,
					buttonStatus);
		}
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// The widget type is compared as the string "7". mWidgetInfo must already be attached, or
		// the next check throws.
		if ("7".equals(event.response.getWidgetTypeId())) {
			if (mWidgetInfo.getInstanceIdInt() == event.response
					.getInstanceIdInt()) {
				int controlIdInt = event.response.getControlIdInt();
				switch (controlIdInt) {
				// Both ids drive the one switch. Exactly "true" checks it, and any other value,
				// null included, unchecks it.
				case 46:
				case 47:
					if ("true".equals(event.response.getValue())) {
						mSwitchOnOff.setChecked(true);
					} else {
						mSwitchOnOff.setChecked(false);
					}
					break;
				}
			}
		}
	}

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;
		// The icon is looked up by the configured image name as an ICON resource and replaces any
		// bitmap set through setImageBitMap.
		Bitmap bitmap = mResourceManager.getImageBitmap(
				widgetInfo.getImg(), ImageKind.ICON);
		mHeaderIcn.setImageBitmap(bitmap);
		mTitleTxtView.setText(Localization.localize(widgetInfo.getLabel()));
	}

	@Override
	public WidgetInfo getWidgetInfo() {

		return mWidgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		// Applies fixed colors: white title and mute text, and a transparent unchecked track. None
		// of these values come from colorSetting.
		mTitleTxtView.setTextColor(Color.WHITE);
		mMuteTxtView.setTextColor(Color.WHITE);
		mSwitchOnOff.setTrackUnCheckedColor(android.R.color.transparent);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {
	}

	@Override
	public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress,
			boolean fromUser) {
		// Any progress is forwarded as control 90 in text form, so 35 becomes "35".
		sendAction(90, String.valueOf(progress), ButtonStatus.NONE);
	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Asks the switch's parent not to intercept this gesture, so a scrolling container cannot
		// take over a drag on the switch. Returning false still lets the switch handle the event
		// itself.
		mSwitchOnOff.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public void onClick(CabinSwitch cabinSwitchCompat) {
		// The state is read after the tap. Both outcomes go out on id 46, as "true" when checked
		// and "false" when not.
		final boolean checked = cabinSwitchCompat.isChecked();
		if (checked) {
			sendAction(46, "true", ButtonStatus.NONE);
		} else {
			sendAction(46, "false", ButtonStatus.NONE);
		}
	}
}
