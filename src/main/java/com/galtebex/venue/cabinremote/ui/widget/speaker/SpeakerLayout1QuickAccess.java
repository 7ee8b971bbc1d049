/*
 * Shows a compact speaker row with a header icon, a label, one volume bar and an on/off switch,
 * and exchanges volume and mute messages for widget type "7", the same type the full speaker panel
 * handles. Bar changes go out as control 90 and switch taps as control 46 through the
 * ActionMessageSender. Incoming status events for this instance move the bar or the switch. The
 * switch shows sound on, the opposite of mute, so both directions invert the value.
 * attachWidgetInfo must run before status events arrive, since their filter reads the widget info.
 */
package com.galtebex.venue.cabinremote.ui.widget.speaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class SpeakerLayout1QuickAccess extends RelativeLayout
		implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget,
		View.OnTouchListener, CabinSwitch.OnSwitchClickListener {

	public static final int IMAGE_HEADER_ICON = 0;
	private WidgetInfo widgetInfo;
	/**
	 * Stays null until setControlMessageSender runs; until then sendAction drops every outgoing
	 * action.
	 */
	protected ActionMessageSender actionMessageSender;

	private ImageButton icnHeader;
	private ImageView mSpeakerIconLow;
	private ImageView mSpeakerIconHigh;
	private TextView mntType;
	private CabinSwitch mSwitchOnOff;
	private CabinSeekBar mSeekBar;
	private ResourceManager mResourceManager;

	private ColorSetting mColorSetting;

	public SpeakerLayout1QuickAccess(Context context) {
		super(context);
		init(null);
	}

	/**
	 * Constructor to initialize view
	 */
	public SpeakerLayout1QuickAccess(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	/**
	 * Constructor
	 */
	public SpeakerLayout1QuickAccess(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);

	}

	/**
	 * Inflates the layout and registers this instance as the click, change and touch listener of
	 * the switch and the bar; the bar runs from 0 to 100 in steps of 1.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// inflate view
		inflate(getContext(), R.layout.view_speaker_layout1_quick, this);

		icnHeader = (ImageButton) findViewById(R.id.icn_ent_dst_speaker);
		mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_fwdspeakers);
		mSwitchOnOff.setThresholdInMillis(400);
		mSwitchOnOff.setCabinSwitchClickListener(this);
		mSwitchOnOff.setOnTouchListener(this);
		mntType = (TextView) findViewById(R.id.txt_fwdspeakers);

		mSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_fwdspeakers);
		mSeekBar.setMax(100);
		mSeekBar.setThresholdInMillis(400);
		mSeekBar.setKeyProgressIncrement(1);
		mSeekBar.setThresholdInMillis(400);
		mSeekBar.setCabinSeekBarChangeLister(this);
		mSeekBar.setOnTouchListener(this);

		mSpeakerIconLow = (ImageView) this.findViewById(R.id.speaker_icon_low);
		mSpeakerIconHigh = (ImageView) this.findViewById(R.id.speaker_icon_high);

		mResourceManager = CabinRemote.getApp().getResourceManager();
	}

	/**
	 * Only IMAGE_HEADER_ICON (0) maps to a view; any other id leaves every image unchanged.
	 */
	public void setImageBitMap(int image_id, Bitmap bitmap) {
		ImageButton imageView = null;
		switch (image_id) {
		case IMAGE_HEADER_ICON:
			imageView = icnHeader;
			break;
		}

		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Replaces the row label with the localized text, the same way attachWidgetInfo sets it from
	 * the widget label.
	 */
	public void setText(String text) {
		mntType.setText(Localization.localize(text));
	}

	@Override

	public void setControlMessageSender(ActionMessageSender messageSender) {
		this.actionMessageSender = messageSender;
	}

	private void sendAction(Integer controlId, String intValue, ButtonStatus action) {
		if (actionMessageSender != null) {
			actionMessageSender.onReceive(widgetInfo, controlId, intValue, action);
		}

	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {

		// ignore message whose type does not match
		if (!"7".equals(event.response.getWidgetTypeId())) {
			return;
		}

		// also check the instance id
		if (widgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
			return;
		}

		// Controls 46 and 47 drive the switch and control 90 drives the bar; other ids are
		// ignored.
		int controlId = event.response.getControlIdInt();
		switch (controlId) {
		case 46:
		case 47:
			// true or false response; the switch shows the inverse of the mute state
			if ("true".equals(event.response.getValue())) {
				// The exact lowercase "true" (muted) unchecks the switch; any other value, null
				// included, checks it.
				mSwitchOnOff.setChecked(false);
			} else {
				mSwitchOnOff.setChecked(true);
			}
			break;

		case 90:
			// A value that cannot be parsed logs the exception and moves the bar to 0. "42.7" is
			// truncated to 42, with a dot as the decimal separator.
			Number progress = 0;
			try {
				NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

				progress = nf.parse(event.response.getValue());

			} catch (ParseException e) {
				e.printStackTrace();

			}
			mSeekBar.setProgress(progress.intValue());
			// The progress colour is reapplied from the stored colour setting after each update.
			UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
			break;

		default:

			break;
		}

	}

	@Override
	public void onClick(View v) {
		// do nothing

	}

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;

		// The header icon comes from the widget's own image name, while the two speaker icons are
		// tinted opaque white rather than taken from the colour setting.
		Bitmap bmp = mResourceManager.getImageBitmap(widgetInfo.getImg(), ImageKind.ICON);
		icnHeader.setImageBitmap(bmp);

		mntType.setText(Localization.localize(widgetInfo.getLabel()));
		mResourceManager.setImageBitmap(mSpeakerIconLow, "ent_dst_spr_volumeLow", ImageKind.ICON, 0xFFFFFFFF);
		mResourceManager.setImageBitmap(mSpeakerIconHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, 0xFFFFFFFF);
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
		// Label text is always opaque white here; only the bar tint comes from the colour setting,
		// and only when that setting is non-null.
		int tfColor = 0xFFFFFFFF;

		mntType.setTextColor(tfColor);
		if (mColorSetting != null) {
			mSeekBar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
			// Demo mode puts the bar at 40 and reapplies its progress colour.
			if (CabinRemote.getApp().getAppStatus().isInDemo()) {
				mSeekBar.setProgress(40);
				UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
			}
		}
		mSwitchOnOff.setTrackUnCheckedColor(android.R.color.transparent);

	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar seekBar) {
		// do nothing

	}

	@Override
	public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

		// Every change is sent as control 90, whether or not it came from the user.
		sendAction(90, String.valueOf(progress), ButtonStatus.NONE);

	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar seekBar) {

	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Asks the parents of both the bar and the switch not to intercept the rest of this
		// gesture, so a scrolling container does not take over a drag. Returning false lets the
		// touched view still handle the event itself.
		mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
		mSwitchOnOff.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	@Override
	public void onClick(CabinSwitch view) {

		// A checked switch means sound on, so control 46 (mute) gets "false" when checked and
		// "true" when not.
		if (view.isChecked()) {
			sendAction(46, "false", ButtonStatus.NONE);
		} else {
			sendAction(46, "true", ButtonStatus.NONE);
		}

	}

}
