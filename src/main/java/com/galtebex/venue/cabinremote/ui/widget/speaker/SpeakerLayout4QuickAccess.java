package com.galtebex.venue.cabinremote.ui.widget.speaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

/**
 * Speaker Layout 4
 * 
 */
public class SpeakerLayout4QuickAccess extends RelativeLayout
		implements
			View.OnClickListener,
			CabinSeekBar.OnCabinSeekBarChangeLister,
			ActionAwareWidget,
			View.OnTouchListener,
			CabinSwitch.OnSwitchClickListener {

	/** The header icon. */
	private ImageButton icnHeader;

	/** The switch for on/off. */
	private CabinSwitch mSwitchOnOff;

	/** The textview for title. */
	private TextView mntType;

	/** The CabinSeekBar. */
	private CabinSeekBar mSeekBar;

	/** The Action Message Sender. */
	protected ActionMessageSender actionMessageSender;

	/** The WidgetInfo. */
	private WidgetInfo widgetInfo;

	/** The image for low volume. */
	private ImageView mSpeakerIconLow;

	/** The image for high volume. */
	private ImageView mSpeakerIconHigh;

	/**
	 * Image flag for the header icon.
	 */
	public static final int IMAGE_HEADER_ICON = 0;

	/**
	 * This is taken from CabinRemote in init and used only in attachWidgetInfo.
	 */
	private ResourceManager mResourceManager;

	/** The color settings for the layout. */
	private ColorSetting mColorSetting;

	/** The mute text view. */
	private TextView muteText;

	public SpeakerLayout4QuickAccess(Context context) {
		super(context);
		this.init(null);
	}

	public SpeakerLayout4QuickAccess(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.init(attrs, defStyle);
	}

	public SpeakerLayout4QuickAccess(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(attrs, 0);
	}

	private void init(AttributeSet attrs) {
		this.init(attrs, -1);
	}

	private void init(AttributeSet attrs, int defStyle) {

		inflate(getContext(), R.layout.view_speaker_layout4_quick, this);

		icnHeader = (ImageButton) findViewById(R.id.icn_ent_dst_speaker);
		mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_fwdspeakers);
		mSwitchOnOff.setThresholdInMillis(400);
		mSwitchOnOff.setCabinSwitchClickListener(this);
		// This registration routes touches through onTouch so that parent views stop intercepting
		// the gesture.
		mSwitchOnOff.setOnTouchListener(this);

		mntType = (TextView) findViewById(R.id.txt_fwdspeakers);
		muteText = (TextView) findViewById(R.id.txt_mute);
		mSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_fwdspeakers);
		mSeekBar.setMax(100);
		mSeekBar.setThresholdInMillis(400);
		mSeekBar.setKeyProgressIncrement(1);
		mSeekBar.setThresholdInMillis(400);
		mSeekBar.setCabinSeekBarChangeLister(this);
		mSeekBar.setOnTouchListener(this);
		mSpeakerIconLow = (ImageView) findViewById(R.id.speaker_icon_low);
		mSpeakerIconHigh = (ImageView) findViewById(R.id.speaker_icon_high);
		CabinRemote.getApp();
		mResourceManager = CabinRemote.getResourceManager();
	}

	/**
	 * Only IMAGE_HEADER_ICON is handled. Any other flag is ignored.
	 */
	public void setImageBitMap(int imageFlag, Bitmap bitmap) {
		View image = null;

		switch (imageFlag) {
			case IMAGE_HEADER_ICON :
				image = icnHeader;
				break;
		}

		if (image != null) {
			((ImageButton) image).setImageBitmap(bitmap);
		}
	}

	/**
	 * Sets the localized title text.
	 * 
	 * @param labelText
	 *            The label to localize.
	 */
	public void setText(String labelText) {
		mntType.setText(Localization.localize(labelText));
	}

	/**
	 * Use to set control message sender
	 * 
	 * @param actionMessageSender
	 *            The sender that receives this widget's actions.
	 */
	@Override
	public void setControlMessageSender(
			final ActionMessageSender actionMessageSender) {
		this.actionMessageSender = actionMessageSender;
	}

	/**
	 * Forwards the action to the message sender.
	 * 
	 * @param controlID
	 *            The control id.
	 * @param progress
	 *            The value to send.
	 * @param state
	 *            The button status.
	 */
	private void sendAction(Integer controlID, String progress,
			ButtonStatus state) {
		if (actionMessageSender != null) {
			actionMessageSender
					.onReceive(widgetInfo, controlID, progress, state);
		}
	}

	/**
	 * Handles the widget of its presentation layout after message has been received.
	 * 
	 * @param event
	 *            The event which represents a response for a control
	 *            value on a widget has been received.
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// Update layout by action message value from the response.
		if ("7".equals(event.response.getWidgetTypeId())
				&& this.widgetInfo.getInstanceIdInt() == event.response
						.getInstanceIdInt()) {
			// The boxed id is unboxed by the switch. Only 46, 47 and 90 change the view.
			Integer controlId = event.response.getControlIdInt();
			switch (controlId) {
				case 46 :
				case 47 :
					if ("true".equals(event.response.getValue())) {
						mSwitchOnOff.setChecked(true);
					} else {
						mSwitchOnOff.setChecked(false);
					}
					break;
				case 90 :
					NumberFormat numberformat = NumberFormat
							.getNumberInstance(Locale.US);
					// Parsing falls back to 0 on failure. Parsing takes '.' as the decimal
					// separator and truncates decimals: "37.8" gives 37.
					Number number = 0;
					try {
						number = numberformat.parse(event.response.getValue());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mSeekBar.setProgress(number.intValue());
					UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
					break;
			}
		}
	}

	/**
	 * Used to attach widget info obj to a layout.
	 * 
	 * @param widgetInfo
	 *            The widget info.
	 */
	@Override
	public void attachWidgetInfo(final WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
		// The header icon comes from the widget's own image name. The speaker icons are always
		// tinted white, whatever the colour setting.
		Bitmap headerBitmap = mResourceManager.getImageBitmap(
				widgetInfo.getImg(), ImageKind.ICON);
		icnHeader.setImageBitmap(headerBitmap);
		mntType.setText(Localization.localize(widgetInfo.getLabel()));
		mResourceManager.setImageBitmap(mSpeakerIconLow,
				"ent_dst_spr_volumeLow", ImageKind.ICON, Color.WHITE);
		mResourceManager.setImageBitmap(mSpeakerIconHigh,
				"ent_dst_spr_volumeHigh", ImageKind.ICON, Color.WHITE);
	}

	/**
	 * Returns the Widget Information
	 * 
	 * @return the widgetInfo representing the given layout.
	 */
	@Override
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	/**
	 * Sets the colors of the layout.
	 * 
	 * @param colorSetting
	 *            The color settings of the layout.
	 */
	@Override
	public void setColorSetting(ColorSetting colorSetting,
			ViewLocation viewLocation) {
		// Unlike SpeakerLayout2, a null colorSetting is tolerated here. The bar then keeps its
		// untinted drawable, and demo progress is skipped.
		this.mColorSetting = colorSetting;

		// Set text color
		mntType.setTextColor(Color.WHITE);
		muteText.setTextColor(Color.WHITE);

		if (mColorSetting != null) {
			mSeekBar.getProgressDrawable().setColorFilter(
					mColorSetting.getBgColorWithAlpha(),
					PorterDuff.Mode.SRC_IN);
			if (CabinRemote.getApp().getAppStatus().isInDemo()) {
				// Demo mode shows a fixed progress of 40 whenever colours are applied.
				mSeekBar.setProgress(40);
				UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
			}
		}

		mSwitchOnOff.setTrackUnCheckedColor(android.R.color.transparent);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {
	}

	@Override
	public void onProgressChanged(CabinSeekBar cabinSeekBar, int value,
			boolean fromUser) {
		// Every change is sent as control 90, whatever its source, with no clamping.
		sendAction(90, String.valueOf(value), ButtonStatus.NONE);
	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Both parents are told not to intercept, whichever view was touched, so an enclosing
		// scroller cannot take over a drag. Returning false lets the touched view still handle the
		// event.
		mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
		mSwitchOnOff.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	@Override
	public void onClick(CabinSwitch cabinSwitch) {
		// The checked state is read after the click. On/off is always sent as control 46.
		if (cabinSwitch.isChecked()) {
			sendAction(46, "true", ButtonStatus.NONE);
		} else {
			sendAction(46, "false", ButtonStatus.NONE);
		}
	}

	@Override
	public View getWidgetView() {
		return this;
	}
}
