/*
 * Speaker control panel view with four seek bars (volume, balance, treble and bass) and a mute
 * switch, bound to one widget instance. Moving a bar or clicking the switch sends a control id and
 * a value string through the attached ActionMessageSender. Incoming status responses for the same
 * widget type and instance move the matching bar or switch. The host should call setColorSetting
 * before attachWidgetInfo, since that method reads the foreground color at once. It should also
 * call attachWidgetInfo before responses arrive, since the instance match reads mWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.speaker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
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
 * Speaker Layout 2
 * 
 */
public class SpeakerLayout2 extends RelativeLayout
		implements
			View.OnClickListener,
			CabinSeekBar.OnCabinSeekBarChangeLister,
			ActionAwareWidget,
			CabinSwitch.OnSwitchClickListener {
	/** Max integer value used for SeekBar progress. */
	private static final int MAX_SEEKBAR_VALUE = 100;

	/**
	 * Max threshold of seekbar.
	 */
	private static final int MAX_THRESHOLD_TIME = 400;

	/** The increment progress by one. */
	private static final int INCREAMENT_BY_ONE = 1;

	/**
	 * Set by setControlMessageSender; while it is null, sendAction drops every action without
	 * error.
	 */
	protected ActionMessageSender mActionMessageSender;
	/**
	 * Set by attachWidgetInfo; it supplies the instance id that incoming responses must match and
	 * is passed along with every outgoing action.
	 */
	private WidgetInfo mWidgetInfo;
	/**
	 * Set by setColorSetting; it gives the foreground color for icons and labels, and it is handed
	 * to UITool whenever a bar is recolored.
	 */
	private ColorSetting mColorSetting;
	public static final int IMAGE_HEADER_ICON = 0;
	private CabinSeekBar mVolumeSeekBar;
	private CabinSeekBar mBalanceSeekBar;
	private CabinSeekBar mTrebleSeekBar;
	private CabinSeekBar mBassSeekBar;
	private CabinSwitch mSwitchVolumeMuteOnOff;
	/**
	 * Last value tracked per bar by the onXxxChange methods. Volume, treble and bass start at 1 in
	 * init, while balance keeps the field default 0.
	 */
	private int mCurrentVolume;
	private int mCurrentBalance;
	private int mCurrentTreble;
	private int mCurrentBass;
	private ResourceManager mResourceManager;
	private ImageView mVolumeLowImageView;
	private ImageView mVolumeHighImageView;
	private ImageView mBalanceLeftImageView;
	private ImageView mBalanceRightImageView;
	private ImageView mTrebleDownImageView;
	private ImageView mTrebleHighImageView;
	private ImageView mBassDownImageView;
	private ImageView mBassHighImageView;
	private TextView mMuteTextView;
	private TextView mVolumeTextView;
	private TextView mTrebleTextView;
	private TextView mBassTextView;
	private TextView mBalanceTextView;

	/**
	 * Code-only constructor; it reaches init(null, -1) through the one-argument init.
	 */
	public SpeakerLayout2(Context context) {
		super(context);
		this.init(null);
	}

	/**
	 * Constructor used when the view is inflated from XML with a style; both values go to init.
	 */
	public SpeakerLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(attrs, defStyle);
	}

	public SpeakerLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(attrs, 0);
	}

	/**
	 * Delegates with a defStyle of -1.
	 */
	private void init(AttributeSet attrs) {
		this.init(attrs, -1);
	}

	/**
	 * Inflates the layout into this view first, because findViewById below only finds children
	 * once they exist.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_headset_speaker_layout, this);

		CabinRemote.getApp();
		mResourceManager = CabinRemote.getResourceManager();
		mMuteTextView = (TextView) findViewById(R.id.mute_txt);
		mVolumeTextView = (TextView) findViewById(R.id.volume_txt);
		mTrebleTextView = (TextView) findViewById(R.id.treble_txt);
		mBassTextView = (TextView) findViewById(R.id.bass_txt);
		mBalanceTextView = (TextView) findViewById(R.id.balance_txt);

		mVolumeLowImageView = (ImageView) findViewById(R.id.volume_low_icn);
		mVolumeHighImageView = (ImageView) findViewById(R.id.volume_high_icn);

		mTrebleDownImageView = (ImageView) findViewById(R.id.treble_down_icn);
		mTrebleHighImageView = (ImageView) findViewById(R.id.treble_up_icn);

		mBassDownImageView = (ImageView) findViewById(R.id.bass_down_icn);
		mBassHighImageView = (ImageView) findViewById(R.id.bass_up_icn);

		mBalanceLeftImageView = (ImageView) findViewById(R.id.balance_left_icn);
		mBalanceRightImageView = (ImageView) findViewById(R.id.balance_right_icn);

		mVolumeSeekBar = (CabinSeekBar) findViewById(R.id.volume_seekbar);
		// The tag equals the control id this bar sends and receives (volume 90, balance 80, treble
		// 74, bass 77). Routing in this class goes by view id, not by tag.
		mVolumeSeekBar.setTag(90);
		// Every bar runs from 0 to 100 and moves one step per key press, with the same 400 ms
		// threshold given to CabinSeekBar.
		mVolumeSeekBar.setMax(MAX_SEEKBAR_VALUE);
		mVolumeSeekBar.setThresholdInMillis(MAX_THRESHOLD_TIME);
		mVolumeSeekBar.setKeyProgressIncrement(INCREAMENT_BY_ONE);
		mVolumeSeekBar.setCabinSeekBarChangeLister(this);

		mBalanceSeekBar = (CabinSeekBar) findViewById(R.id.balance_seekbar);
		mBalanceSeekBar.setTag(80);
		mBalanceSeekBar.setMax(MAX_SEEKBAR_VALUE);
		mBalanceSeekBar.setThresholdInMillis(MAX_THRESHOLD_TIME);
		mBalanceSeekBar.setKeyProgressIncrement(INCREAMENT_BY_ONE);
		mBalanceSeekBar.setCabinSeekBarChangeLister(this);

		mTrebleSeekBar = (CabinSeekBar) findViewById(R.id.treble_seekbar);
		mTrebleSeekBar.setTag(74);
		mTrebleSeekBar.setMax(MAX_SEEKBAR_VALUE);
		mTrebleSeekBar.setThresholdInMillis(MAX_THRESHOLD_TIME);
		mTrebleSeekBar.setKeyProgressIncrement(INCREAMENT_BY_ONE);
		mTrebleSeekBar.setCabinSeekBarChangeLister(this);

		mBassSeekBar = (CabinSeekBar) findViewById(R.id.bass_seekbar);
		mBassSeekBar.setTag(77);
		mBassSeekBar.setMax(MAX_SEEKBAR_VALUE);
		mBassSeekBar.setThresholdInMillis(MAX_THRESHOLD_TIME);
		mBassSeekBar.setKeyProgressIncrement(INCREAMENT_BY_ONE);
		mBassSeekBar.setCabinSeekBarChangeLister(this);

		// Mute switch clicks arrive in onClick(CabinSwitch), which sends the checked state.
		mSwitchVolumeMuteOnOff = (CabinSwitch) findViewById(R.id.mute_switch);
		mSwitchVolumeMuteOnOff.setThresholdInMillis(MAX_THRESHOLD_TIME);
		mSwitchVolumeMuteOnOff.setCabinSwitchClickListener(this);

		// Initial tracked values; the demo branch in attachWidgetInfo later raises these to 50.
		mCurrentVolume = INCREAMENT_BY_ONE;
		mCurrentTreble = INCREAMENT_BY_ONE;
		mCurrentBass = INCREAMENT_BY_ONE;

	}

	/**
	 * Stores progress, capping it at 100 only when it rises above the current value. Lower values
	 * are stored as given, and an equal value changes nothing. Example: current 1 and progress 150
	 * gives 100, current 60 and progress 20 gives 20.
	 */
	private void onVolumeChange(int progress) {
		if (mCurrentVolume < progress) {
			if (progress > MAX_SEEKBAR_VALUE) {
				mCurrentVolume = MAX_SEEKBAR_VALUE;
			} else {
				mCurrentVolume = progress;
			}
		} else if (mCurrentVolume > progress) {
			mCurrentVolume = progress;
		}
	}

	/**
	 * Same rule as onVolumeChange, applied to the balance value.
	 */
	private void onBalanceChange(int progress) {
		if (mCurrentBalance < progress) {
			if (progress > MAX_SEEKBAR_VALUE) {
				mCurrentBalance = MAX_SEEKBAR_VALUE;
			} else {
				mCurrentBalance = progress;
			}
		} else if (mCurrentBalance > progress) {
			mCurrentBalance = progress;
		}
	}

	/**
	 * Same rule as onVolumeChange, applied to the treble value.
	 */
	private void onTrebleChange(int progress) {
		if (mCurrentTreble < progress) {
			if (progress > MAX_SEEKBAR_VALUE) {
				mCurrentTreble = MAX_SEEKBAR_VALUE;
			} else {
				mCurrentTreble = progress;
			}
		} else if (mCurrentTreble > progress) {
			mCurrentTreble = progress;
		}
	}

	/**
	 * Same rule as onVolumeChange, applied to the bass value.
	 */
	private void onBassChange(int progress) {
		if (mCurrentBass < progress) {
			if (progress > MAX_SEEKBAR_VALUE) {
				mCurrentBass = MAX_SEEKBAR_VALUE;
			} else {
				mCurrentBass = progress;
			}
		} else if (mCurrentBass > progress) {
			mCurrentBass = progress;
		}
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
		this.mActionMessageSender = actionMessageSender;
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
				&& this.mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			// Reached only when the response has widget type "7" and the same instance id as this
			// widget. This check reads mWidgetInfo, so attachWidgetInfo must come first.
			int controlId = event.response.getControlIdInt();

			switch (controlId) {
				// Both ids drive the one switch. Only the exact string "true" checks it; any other
				// value, including null or "TRUE", unchecks it.
				case 46 :
				case 47 :
					if ("true".equals(event.response.getValue())) {
						mSwitchVolumeMuteOnOff.setChecked(true);
					} else {
						mSwitchVolumeMuteOnOff.setChecked(false);
					}
					break;
				// The value is parsed by getIntResponse, so an unparsable value moves the bar to
				// 0. The bar is then recolored through UITool with the current color setting.
				case 90 :
					mVolumeSeekBar.setProgress(getIntResponse(event.response.getValue()));
					UITool.setSeekbarProgressColor(mVolumeSeekBar, mColorSetting);
					break;
				case 80 :
					mBalanceSeekBar.setProgress(getIntResponse(event.response.getValue()));
					UITool.setSeekbarProgressColor(mBalanceSeekBar, mColorSetting);
					break;
				case 74 :
					mTrebleSeekBar.setProgress(getIntResponse(event.response.getValue()));
					UITool.setSeekbarProgressColor(mTrebleSeekBar, mColorSetting);
					break;
				case 77 :
					mBassSeekBar.setProgress(getIntResponse(event.response.getValue()));
					UITool.setSeekbarProgressColor(mBassSeekBar, mColorSetting);
					break;
			}
		}
	}

	/**
	 * Parses the given value as a number; returns 0 when it cannot be parsed.
	 */
	private int getIntResponse(String value) {
		// Fallback result, kept when parsing throws.
		Number number = 0;
		try {
			// The parse takes a dot as the decimal separator on every device. It reads only a
			// leading number: "42abc" gives 42. The result is truncated toward zero: "42.9" gives
			// 42.
			number = NumberFormat.getNumberInstance(Locale.US).parse(value);
		} catch (ParseException e) {
			// A ParseException is only logged, and the method goes on to return the fallback 0.
			e.printStackTrace();
		}
		// The parse may yield a Long or a Double; intValue drops any fraction.
		return number.intValue();
	}

	/**
	 * Used to attach widget info obj to a layout.
	 * 
	 * @param widgetInfo
	 *            The widget info.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		// Stored before anything else, because the label lookups below and later responses and
		// actions all read this field.
		mWidgetInfo = widgetInfo;
		// Needs setColorSetting to have run already; this one color tints all eight icons and the
		// five labels below.
		int fgColor = mColorSetting.getFgColor();
		// Set the control icons
		mResourceManager.setImageBitmap(mVolumeLowImageView,
				"ent_dst_spr_volumeLow", ImageKind.ICON, fgColor);

		mResourceManager.setImageBitmap(mVolumeHighImageView,
				"ent_dst_spr_volumeHigh", ImageKind.ICON, fgColor);

		mResourceManager.setImageBitmap(mTrebleDownImageView,
				"ent_dst_spr_trebleDown", ImageKind.ICON, fgColor);

		mResourceManager.setImageBitmap(mTrebleHighImageView,
				"ent_dst_spr_trebleUp", ImageKind.ICON, fgColor);

		mResourceManager
				.setImageBitmap(mBassDownImageView, "ent_dst_spr_bassDown",
						ImageKind.ICON, fgColor);

		mResourceManager.setImageBitmap(mBassHighImageView,
				"ent_dst_spr_bassUp", ImageKind.ICON, fgColor);

		mResourceManager.setImageBitmap(mBalanceLeftImageView,
				"ent_dst_spr_volumebalanceLeft", ImageKind.ICON, fgColor);

		mResourceManager.setImageBitmap(mBalanceRightImageView,
				"ent_dst_spr_volumebalanceRight", ImageKind.ICON, fgColor);

		// Each label is set and colored only if the widget info defines that control id. Otherwise
		// the text view keeps whatever the layout gave it.
		ControlInfo muteControlInfo = mWidgetInfo.getControlInfo(Integer
				.valueOf(46));
		if (muteControlInfo != null) {
			mMuteTextView.setText(Localization.localize(muteControlInfo
					.getLabel()));
			mMuteTextView.setTextColor(fgColor);
		}

		ControlInfo volumeControlInfo = mWidgetInfo.getControlInfo(Integer
				.valueOf(90));
		if (volumeControlInfo != null) {
			mVolumeTextView.setText(Localization.localize(volumeControlInfo
					.getLabel()));
			mVolumeTextView.setTextColor(fgColor);
		}

		ControlInfo balanceControlInfo = mWidgetInfo.getControlInfo(Integer
				.valueOf(80));

		if (balanceControlInfo != null) {
			mBalanceTextView.setText(Localization.localize(balanceControlInfo
					.getLabel()));
			mBalanceTextView.setTextColor(fgColor);
		}

		ControlInfo trebleControlInfo = mWidgetInfo.getControlInfo(Integer
				.valueOf(74));
		if (trebleControlInfo != null) {
			mTrebleTextView.setText(Localization.localize(trebleControlInfo
					.getLabel()));
			mTrebleTextView.setTextColor(fgColor);
		}

		ControlInfo bassControlInfo = mWidgetInfo.getControlInfo(Integer
				.valueOf(77));
		if (bassControlInfo != null) {
			mBassTextView.setText(Localization.localize(bassControlInfo
					.getLabel()));
			mBassTextView.setTextColor(fgColor);
		}

		// In demo mode, the tracked volume, bass and treble values are set to 50 through the same
		// change rules, and then all four bars are recolored.
		if ((CabinRemote.getApp().getAppStatus().isInDemo())
				&& (mColorSetting != null)) {
			// With the initial value 1, the rule takes its rising branch and stores 50.
			onVolumeChange(50);
			onBassChange(50);
			onTrebleChange(50);
			UITool.setSeekbarProgressColor(mVolumeSeekBar, mColorSetting);
			UITool.setSeekbarProgressColor(mBassSeekBar, mColorSetting);
			UITool.setSeekbarProgressColor(mTrebleSeekBar, mColorSetting);
			UITool.setSeekbarProgressColor(mBalanceSeekBar, mColorSetting);
		}
	}

	/**
	 * Returns the Widget Information
	 * 
	 * @return the widgetInfo representing the given layout.
	 */
	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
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
		// Stored for later recoloring done by attachWidgetInfo and onControlMessageReceived.
		mColorSetting = colorSetting;
		int fgColor = mColorSetting.getFgColor();
		int bgWithAlphaColor = mColorSetting.getBgColorWithAlpha();

		// The checked track takes the foreground color, while the unchecked track takes the menu
		// background color.
		mSwitchVolumeMuteOnOff.setTrackCheckedColor(fgColor);
		mSwitchVolumeMuteOnOff.setTrackUnCheckedColor(mColorSetting
				.getMenuBgColor());

		// SRC_IN keeps the drawable's shape but replaces its pixels with the semi-transparent
		// background color.
		mVolumeSeekBar.getProgressDrawable().setColorFilter(bgWithAlphaColor,
				PorterDuff.Mode.SRC_IN);

		mBalanceSeekBar.getProgressDrawable().setColorFilter(bgWithAlphaColor,
				PorterDuff.Mode.SRC_IN);

		mTrebleSeekBar.getProgressDrawable().setColorFilter(bgWithAlphaColor,
				PorterDuff.Mode.SRC_IN);

		mBassSeekBar.getProgressDrawable().setColorFilter(bgWithAlphaColor,
				PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Required by View.OnClickListener; this class does nothing with plain view clicks.
	 */
	@Override
	public void onClick(View view) {
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {
	}

	@Override
	public void onProgressChanged(CabinSeekBar cabinSeekBar, int value,
			boolean fromUser) {
		// Routes by view id. Each branch updates the tracked value and then sends the raw value
		// with that bar's control id. fromUser is not checked, so every call the bar makes is
		// forwarded.
		switch (cabinSeekBar.getId()) {
			case R.id.volume_seekbar :
				onVolumeChange(value);
				// Example: the volume bar at 63 sends control 90 with value "63" and
				// ButtonStatus.NONE.
				sendAction(90, String.valueOf(value), ButtonStatus.NONE);
				break;
			case R.id.balance_seekbar :
				onBalanceChange(value);
				sendAction(80, String.valueOf(value), ButtonStatus.NONE);
				break;
			case R.id.treble_seekbar :
				onTrebleChange(value);
				sendAction(74, String.valueOf(value), ButtonStatus.NONE);
				break;
			case R.id.bass_seekbar :
				onBassChange(value);
				sendAction(77, String.valueOf(value), ButtonStatus.NONE);
				break;
		}
	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {
	}

	public void sendAction(Integer controlId, String value, ButtonStatus status) {
		// Without a sender, the action is dropped silently.
		if (mActionMessageSender != null) {
			// mWidgetInfo stays null until attachWidgetInfo is called.
			mActionMessageSender
					.onReceive(mWidgetInfo, controlId, value, status);
		}
	}

	@Override
	public void onClick(CabinSwitch cabinSwitch) {
		// The switch's state after the click decides the value. Outgoing messages always use id
		// 46, although incoming responses accept both 46 and 47.
		if (cabinSwitch.isChecked()) {
			sendAction(46, "true", ButtonStatus.NONE);
		} else {
			sendAction(46, "false", ButtonStatus.NONE);
		}
	}

	@Override
	public View getWidgetView() {
		// The widget is its own view, so the host adds this object directly.
		return this;
	}
}
