/*
 * Presents volume, treble and bass sliders plus mute and unmute buttons for one speaker widget,
 * and keeps them in step with a remote controller. Slider changes are sent as control ids 90, 74
 * and 77 with the progress as text, and mute button clicks as id 46 with "true" or "false", all
 * through the ActionMessageSender. Incoming status events for widget type "7" and this instance
 * move the sliders and set the mute highlight. Many methods read mColorSetting, so setColorSetting
 * must run before attachWidgetInfo, clicks or status updates. attachWidgetInfo must also run
 * before status updates, since they read mWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.speaker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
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

public class SpeakerLayout9 extends RelativeLayout implements View.OnClickListener,
		CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget {

	private TextView mVolumeTextView;
	private TextView mTrebleTextView;
	private TextView mBassTextView;
	private ImageView mVolumeLowIcn;
	private ImageView mVolumeHighIcn;
	private ImageView mTrebleDownIcn;
	private ImageView mTrebleHighIcn;
	private ImageView mBassDownIcn;
	private ImageView mBassHighIcn;
	private CabinSeekBar mVolumeSeekBar;
	private CabinSeekBar mTrebleSeekBar;
	private CabinSeekBar mBassSeekBar;
	private RadioButton mMuteBtn;
	private RadioButton mUnmuteBtn;
	/**
	 * Last stored value for each slider. onVolumeChange, onTrebleChange and onBassChange update
	 * these, and init starts each at 1.
	 */
	private int mCurrentVolume;
	private int mCurrentTreble;
	private int mCurrentBass;
	/**
	 * Set only by setColorSetting and null until then. The methods that style buttons, icons or
	 * sliders read it directly.
	 */
	private ColorSetting mColorSetting;
	/**
	 * Null until setControlMessageSender is called, and sendAction drops actions while it is null.
	 */
	protected ActionMessageSender actionMessageSender;

	private WidgetInfo mWidgetInfo;
	private ResourceManager mResourceManager;
	public static final int IMAGE_HEADER_ICON = 0;

	/**
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 *
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 *
	 * @param defStyle
	 *            An attribute in the current theme that contains a reference to
	 *            a style resource that supplies default values for the view.
	 *            Can be 0 to not look for defaults.
	 */
	public SpeakerLayout9(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public SpeakerLayout9(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SpeakerLayout9(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	/**
	 * All constructors end here. It builds the child views and registers this view as the listener
	 * for each slider and button.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_speakerlayout9, this);
		mResourceManager = CabinRemote.getApp().getResourceManager();

		mVolumeTextView = (TextView) findViewById(R.id.speaker_volume_txt);
		mTrebleTextView = (TextView) findViewById(R.id.speaker_treble_txt);
		mBassTextView = (TextView) findViewById(R.id.speaker_bass_txt);

		mVolumeLowIcn = (ImageView) findViewById(R.id.speaker_volume_low_icn);
		mVolumeHighIcn = (ImageView) findViewById(R.id.speaker_volume_high_icn);
		mTrebleDownIcn = (ImageView) findViewById(R.id.speaker_treble_down_icn);
		mTrebleHighIcn = (ImageView) findViewById(R.id.speaker_treble_up_icn);
		mBassDownIcn = (ImageView) findViewById(R.id.speaker_bass_down_icn);
		mBassHighIcn = (ImageView) findViewById(R.id.speaker_bass_up_icn);

		// Each slider goes up to 100, moves in steps of 1 on key presses, and carries as its tag
		// the control id it reports: 90 volume, 74 treble, 77 bass.
		mVolumeSeekBar = (CabinSeekBar) findViewById(R.id.speaker_volume_seekbar);
		mVolumeSeekBar.setTag(90);
		mVolumeSeekBar.setMax(100);
		mVolumeSeekBar.setThresholdInMillis(400);
		mVolumeSeekBar.setKeyProgressIncrement(1);
		mVolumeSeekBar.setCabinSeekBarChangeLister(this);

		mTrebleSeekBar = (CabinSeekBar) findViewById(R.id.speaker_treble_seekbar);
		mTrebleSeekBar.setTag(74);
		mTrebleSeekBar.setMax(100);
		mTrebleSeekBar.setThresholdInMillis(400);
		mTrebleSeekBar.setKeyProgressIncrement(1);
		mTrebleSeekBar.setCabinSeekBarChangeLister(this);

		mBassSeekBar = (CabinSeekBar) findViewById(R.id.speaker_bass_seekbar);
		mBassSeekBar.setTag(77);
		mBassSeekBar.setMax(100);
		mBassSeekBar.setThresholdInMillis(400);
		mBassSeekBar.setKeyProgressIncrement(1);
		mBassSeekBar.setCabinSeekBarChangeLister(this);


		// Both buttons share onClick. Their tags 46 and 47 match the mute and unmute status ids.
		mMuteBtn = (RadioButton) findViewById(R.id.speakers_mute);
		mUnmuteBtn = (RadioButton) findViewById(R.id.speakers_Unmute);

		mMuteBtn.setOnClickListener(this);
		mUnmuteBtn.setOnClickListener(this);

		mMuteBtn.setTag(46);
		mUnmuteBtn.setTag(47);

		mCurrentVolume = 1;
		mCurrentTreble = 1;
		mCurrentBass = 1;

	}

	/**
	 * Stores the new volume, clamped to 100 only when it rises. From 40, progress 120 stores 100
	 * and progress 30 stores 30. onTrebleChange and onBassChange follow the same rule.
	 */
	private void onVolumeChange(final int progress) {
		if (mCurrentVolume < progress) {
			if (progress > 100) {
				mCurrentVolume = 100;
				return;
			}
			mCurrentVolume = progress;
		}  else{
			mCurrentVolume = progress;
		}
	}

	private void onTrebleChange(int progress) {
		if (mCurrentTreble < progress) {
			if (progress > 100) {
				mCurrentTreble = 100;
				return;
			}
			mCurrentTreble = progress;
		}  else{
			mCurrentTreble = progress;
		}
	}

	private void onBassChange(int progress) {
		if (mCurrentBass < progress) {
			if (progress > 100) {
				mCurrentBass = 100;
				return;
			}
			mCurrentBass = progress;
		}  else{
			mCurrentBass = progress;
		}
	}

	@Override
	public void setControlMessageSender(ActionMessageSender actionMessageSender) {
		this.actionMessageSender = actionMessageSender;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// The type id is compared as the string "7". mWidgetInfo and mColorSetting must already be
		// set.
		if ("7".equals(event.response.getWidgetTypeId())) {
			if (mWidgetInfo.getInstanceIdInt() == event.response
					.getInstanceIdInt()) {
				// Ids 46 and 47 update the mute pair, and 90, 74 and 77 move the matching slider.
				// Other ids are ignored.
				switch (event.response.getControlIdInt()) {
				case 46:
				case 47:
					// Either id sets both buttons: "true" checks and highlights the mute button, and
					// any other value the unmute button; the other is cleared to plain text.
					if ("true".equals(event.response.getValue())) {
						mMuteBtn.setChecked(true);
						mUnmuteBtn.setChecked(false);
						// The checked button gets text in the tb color over the checked drawable.
						// That drawable is tinted with the fg color via SRC_IN, so only the
						// drawable's shape takes the color.
						mMuteBtn.setTextColor(mColorSetting.getTbColor());
						mMuteBtn.setBackgroundResource(R.drawable.lgt_on_checked);
						mMuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(),
								PorterDuff.Mode.SRC_IN);
						mUnmuteBtn.setTextColor(mColorSetting.getFgColor());
						mUnmuteBtn.setBackgroundResource(0);
					} else {
						mUnmuteBtn.setChecked(true);
						mMuteBtn.setChecked(false);
						mUnmuteBtn.setTextColor(mColorSetting.getTbColor());
						mUnmuteBtn.setBackgroundResource(R.drawable.lgt_off_checked);
						mUnmuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(),
								PorterDuff.Mode.SRC_IN);
						mMuteBtn.setTextColor(mColorSetting.getFgColor());
						mMuteBtn
								.setBackgroundResource(0);
					}
					break;
				case 90:
					// The text value is parsed to an int, so "63.9" sets 63. The progress color is
					// then reapplied from mColorSetting.
					mVolumeSeekBar.setProgress(getIntResponse(event.response
							.getValue()));
					UITool.setSeekbarProgressColor(mVolumeSeekBar, mColorSetting);
					break;
				case 74:
					mTrebleSeekBar.setProgress(getIntResponse(event.response
							.getValue()));
					UITool.setSeekbarProgressColor(mTrebleSeekBar, mColorSetting);
					break;
				case 77:
					mBassSeekBar.setProgress(getIntResponse(event.response
							.getValue()));
					UITool.setSeekbarProgressColor(mBassSeekBar, mColorSetting);
					break;
				}
			}
		}
	}

	/**
	 * Parses with "." as the decimal sign and truncates, so "42.7" gives 42. Parsing stops at the first unusable character, so "50dB" gives 50, and text
	 * that cannot be parsed gives 0.
	 */
	private int getIntResponse(String value) {
		Number number = 0;
		try {
			number = NumberFormat.getNumberInstance(Locale.US).parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return number.intValue();
	}

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;

		// mColorSetting must be set before this call. Icons are tinted with the fg color and
		// labels with the tf color.
		int mFg = mColorSetting.getFgColor();
		int txtFg = mColorSetting.getTfColor();
		// Icons are loaded by fixed resource names, not from the widget info.
		mResourceManager.setImageBitmap(mVolumeLowIcn, "ent_dst_spr_volumeLow",
				ImageKind.ICON, mFg);
		mResourceManager.setImageBitmap(mVolumeHighIcn,
				"ent_dst_spr_volumeHigh", ImageKind.ICON, mFg);
		mResourceManager.setImageBitmap(mTrebleDownIcn,
				"ent_dst_spr_trebleDown", ImageKind.ICON, mFg);
		mResourceManager.setImageBitmap(mTrebleHighIcn, "ent_dst_spr_trebleUp",
				ImageKind.ICON, mFg);
		mResourceManager.setImageBitmap(mBassDownIcn, "ent_dst_spr_bassDown",
				ImageKind.ICON, mFg);
		mResourceManager.setImageBitmap(mBassHighIcn, "ent_dst_spr_bassUp",
				ImageKind.ICON, mFg);

		// Only an unchecked button is reset to plain fg text with no background. A checked one
		// keeps the highlight set by a click or status update.
		if (!mMuteBtn.isChecked()) {
			mMuteBtn.setTextColor(mColorSetting.getFgColor());
			mMuteBtn.setBackgroundResource(0);
		}

		if (!mUnmuteBtn.isChecked()) {
			mUnmuteBtn.setTextColor(mColorSetting.getFgColor());
			mUnmuteBtn.setBackgroundResource(0);
		}

		// Each label comes from the control with the matching id. When the config lacks that
		// control, the layout's own text stays.
		ControlInfo controlInfo = mWidgetInfo.getControlInfo(46);
		if (controlInfo != null) {
			mMuteBtn.setText(Localization.localize(controlInfo.getLabel()));
		}
		controlInfo = mWidgetInfo.getControlInfo(47);
		if (controlInfo != null) {
			mUnmuteBtn.setText(Localization.localize(controlInfo.getLabel()));
		}

		controlInfo = mWidgetInfo.getControlInfo(90);
		if (controlInfo != null) {
			mVolumeTextView.setText(Localization.localize(controlInfo.getLabel()));
			mVolumeTextView.setTextColor(txtFg);
		}

		controlInfo = mWidgetInfo.getControlInfo(74);
		if (controlInfo != null) {
			mTrebleTextView.setText(Localization.localize(controlInfo.getLabel()));
			mTrebleTextView.setTextColor(txtFg);
		}

		controlInfo = mWidgetInfo.getControlInfo(77);
		if (controlInfo != null) {
			mBassTextView.setText(Localization.localize(controlInfo.getLabel()));
			mBassTextView.setTextColor(txtFg);
		}

		// In demo mode the stored values become 50 and the slider colors are refreshed. The
		// sliders' own progress is not changed here.
		if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
			onVolumeChange(50);
			onBassChange(50);
			onTrebleChange(50);

			UITool.setSeekbarProgressColor(mVolumeSeekBar, mColorSetting);
			UITool.setSeekbarProgressColor(mBassSeekBar, mColorSetting);
			UITool.setSeekbarProgressColor(mTrebleSeekBar, mColorSetting);

		}

	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// A RadioButton updates its checked state before the click listener runs, so the state
		// shows which button was picked. If both are checked, mute wins. The styling mirrors the
		// incoming status handler.
		if (mMuteBtn.isChecked()) {
			mMuteBtn.setTextColor(mColorSetting.getTbColor());
			mMuteBtn.setBackgroundResource(R.drawable.lgt_on_checked);
			mMuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(),
					PorterDuff.Mode.SRC_IN);
			mUnmuteBtn.setTextColor(mColorSetting.getFgColor());
			mUnmuteBtn.setBackgroundResource(0);
			sendAction(46, "true", ButtonStatus.NONE);

		} else if (mUnmuteBtn.isChecked()) {
			mUnmuteBtn.setTextColor(mColorSetting.getTbColor());
			mUnmuteBtn.setBackgroundResource(R.drawable.lgt_off_checked);
			mUnmuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(),
					PorterDuff.Mode.SRC_IN);
			mMuteBtn.setTextColor(mColorSetting.getFgColor());
			mMuteBtn.setBackgroundResource(0);
			// Unmute is reported as id 46 with "false", not as id 47.
			sendAction(46, "false", ButtonStatus.NONE);
		}

	}

	public void sendAction(Integer currentControlId, String currentValue,
			ButtonStatus buttonStatus) {
		if (this.actionMessageSender != null) {
			this.actionMessageSender.onReceive(mWidgetInfo, currentControlId,
					currentValue, buttonStatus);
		}
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		mColorSetting = colorSetting;
		// All three progress drawables take the background color with alpha through SRC_IN, which
		// recolors the drawn bar and keeps its shape.
		int progressColor = mColorSetting.getBgColorWithAlpha();
		mVolumeSeekBar.getProgressDrawable().setColorFilter(progressColor,
				PorterDuff.Mode.SRC_IN);
		mTrebleSeekBar.getProgressDrawable().setColorFilter(progressColor,
				PorterDuff.Mode.SRC_IN);
		mBassSeekBar.getProgressDrawable().setColorFilter(progressColor,
				PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {

	}

	@Override
	public void onProgressChanged(CabinSeekBar cabinSeekBar, int progress,
			boolean fromUser) {
		// Dispatches on the view id, not the tag. Each change is sent as it arrives, whatever
		// fromUser is, so bass at 20 sends id 77 with "20". Any other seek bar reaches the default
		// case and is ignored.
		switch (cabinSeekBar.getId()) {
		case R.id.speaker_volume_seekbar:
			onVolumeChange(progress);
			sendAction(90, String.valueOf(progress), ButtonStatus.NONE);
			break;
		case R.id.speaker_treble_seekbar:
			onTrebleChange(progress);
			sendAction(74, String.valueOf(progress), ButtonStatus.NONE);
			break;
		case R.id.speaker_bass_seekbar:
			onBassChange(progress);
			sendAction(77, String.valueOf(progress), ButtonStatus.NONE);
			break;
		default:
			break;

		}
	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {

	}
}
