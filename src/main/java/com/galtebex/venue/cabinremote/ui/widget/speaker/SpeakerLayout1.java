/*
 * Shows a speaker control panel with volume, treble and bass bars and a mute switch, and keeps it
 * in step with a remote device through control messages. When the user moves a bar or taps the
 * switch, the change goes out through the ActionMessageSender as control id 90, 74, 77 or 46.
 * Incoming status events for widget type "7" and this widget's instance id move the matching bar
 * or switch. setColorSetting must run before attachWidgetInfo, which reads the colour setting
 * without a null check. attachWidgetInfo must run before status events arrive, since their filter
 * reads the widget info.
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
 * Implements both the seek-bar and switch listener interfaces itself, so one instance receives the
 * changes and taps of every control that init registers it on.
 */
public class SpeakerLayout1 extends RelativeLayout
		implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget,
		CabinSwitch.OnSwitchClickListener {

	public static final int IMAGE_HEADER_ICON = 0;
	private WidgetInfo widgetInfo;
	/**
	 * Stays null until setControlMessageSender runs; until then sendAction drops every outgoing
	 * action.
	 */
	protected ActionMessageSender actionMessageSender;

	/**
	 * Last progress recorded for each bar, capped at 100 by the matching on*Change helper.
	 */
	private int mCurrentVolume;
	private int mCurrentTreble;
	private int mCurrentBass;

	private TextView muteTextView;
	private TextView volumeTextView;
	private TextView trebleTextView;
	private TextView bassTextView;

	/**
	 * Null until setColorSetting runs; attachWidgetInfo and every status update read it.
	 */
	private ColorSetting mColorSetting;

	private ImageView icnVolumeLow;
	private ImageView icnVolumeHigh;
	private ImageView icnTrebleDown;
	private ImageView icnTrebleHigh;
	private ImageView icnBassDown;
	private ImageView icnBassHigh;

	private CabinSwitch switchVolumeMuteOnOf;
	private ResourceManager mResourceManager;

	private CabinSeekBar volumeSeekBar;
	private CabinSeekBar trebleSeekBar;
	private CabinSeekBar bassSeekBar;

	/**
	 * Code-created instances take the same setup path as inflated ones, reaching init(null, -1).
	 */
	public SpeakerLayout1(Context context) {
		super(context);
		init(null);
	}

	/**
	 * Constructor to initialize view
	 */
	public SpeakerLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	/**
	 * Constructor
	 */
	public SpeakerLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);

	}

	/**
	 * Inflates the layout into this view, looks up every child and registers this instance as the
	 * listener of the three bars and the switch.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// inflate view
		inflate(getContext(), R.layout.view_speakerlayout1, this);
		mResourceManager = CabinRemote.getApp().getResourceManager();
		muteTextView = (TextView) findViewById(R.id.speaker_mute_txt);
		volumeTextView = (TextView) findViewById(R.id.speaker_volume_txt);
		trebleTextView = (TextView) findViewById(R.id.speaker_treble_txt);
		bassTextView = (TextView) findViewById(R.id.speaker_bass_txt);

		icnVolumeLow = (ImageView) findViewById(R.id.speaker_volume_low_icn);
		icnVolumeHigh = (ImageView) findViewById(R.id.speaker_volume_high_icn);
		icnTrebleDown = (ImageView) findViewById(R.id.speaker_treble_down_icn);
		icnTrebleHigh = (ImageView) findViewById(R.id.speaker_treble_up_icn);
		icnBassDown = (ImageView) findViewById(R.id.speaker_bass_down_icn);
		icnBassHigh = (ImageView) findViewById(R.id.speaker_bass_up_icn);

		volumeSeekBar = (CabinSeekBar) findViewById(R.id.speaker_volume_seekbar);
		// The tag holds the same control id this bar sends and receives, and each bar runs from 0
		// to 100 in steps of 1.
		volumeSeekBar.setTag(90);
		volumeSeekBar.setMax(100);
		volumeSeekBar.setThresholdInMillis(400);
		volumeSeekBar.setKeyProgressIncrement(1);
		volumeSeekBar.setCabinSeekBarChangeLister(this);

		trebleSeekBar = (CabinSeekBar) findViewById(R.id.speaker_treble_seekbar);
		trebleSeekBar.setTag(74);
		trebleSeekBar.setMax(100);
		trebleSeekBar.setThresholdInMillis(400);
		trebleSeekBar.setKeyProgressIncrement(1);
		trebleSeekBar.setCabinSeekBarChangeLister(this);

		bassSeekBar = (CabinSeekBar) findViewById(R.id.speaker_bass_seekbar);
		bassSeekBar.setTag(77);
		bassSeekBar.setMax(100);
		bassSeekBar.setThresholdInMillis(400);
		bassSeekBar.setKeyProgressIncrement(1);
		bassSeekBar.setCabinSeekBarChangeLister(this);
		switchVolumeMuteOnOf = (CabinSwitch) findViewById(R.id.speaker_mute_switch);
		switchVolumeMuteOnOf.setThresholdInMillis(400);
		switchVolumeMuteOnOf.setCabinSwitchClickListener(this);

		// Tracked levels start at 1 until the first bar change or the demo setup overwrites them.
		mCurrentVolume = 1;
		mCurrentTreble = 1;
		mCurrentBass = 1;
	}

	/**
	 * Records the new volume, capped at 100: starting from level 1, progress 150 stores 100 and
	 * progress 30 stores 30. A value at or below the current level, including a negative one, is
	 * stored unchanged.
	 */
	private void onVolumeChange(int progress) {
		if (mCurrentVolume < progress) {
			if (progress > 100) {
				this.mCurrentVolume = 100;

			} else {
				this.mCurrentVolume = progress;
			}
		} else {

			this.mCurrentVolume = progress;

		}
	}

	/**
	 * Same capping rule as onVolumeChange, applied to treble.
	 */
	private void onTrebleChange(int progress) {
		if (mCurrentTreble < progress) {
			if (progress > 100) {
				this.mCurrentTreble = 100;

			} else {
				this.mCurrentTreble = progress;
			}
		} else {
			this.mCurrentTreble = progress;
		}
	}

	/**
	 * Same capping rule as onVolumeChange, applied to bass.
	 */
	private void onBassChange(int progress) {
		if (mCurrentBass < progress) {
			if (progress > 100) {
				this.mCurrentBass = 100;

			} else {
				this.mCurrentBass = progress;
			}
		} else {
			this.mCurrentBass = progress;
		}
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public void setControlMessageSender(ActionMessageSender messageSender) {
		this.actionMessageSender = messageSender;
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

		// Control ids match the ones this widget sends: 46 and 47 drive the mute switch, and 90,
		// 74 and 77 drive the volume, treble and bass bars; any other id is ignored.
		int controlId = event.response.getControlIdInt();
		switch (controlId) {
		case 46:
		case 47:
			// true or false response
			if ("true".equals(event.response.getValue())) {
				switchVolumeMuteOnOf.setChecked(true);
			} else {
				switchVolumeMuteOnOf.setChecked(false);
			}
			break;

		case 90:
			// Progress comes from getIntResponse, so "42.7" moves the bar to 42 and unparseable
			// text to 0; the progress colour is then reapplied from the stored colour setting.
			volumeSeekBar.setProgress(getIntResponse(event.response.getValue()));
			UITool.setSeekbarProgressColor(volumeSeekBar, mColorSetting);
			break;

		case 74:
			trebleSeekBar.setProgress(getIntResponse(event.response.getValue()));
			UITool.setSeekbarProgressColor(trebleSeekBar, mColorSetting);
			break;

		case 77:
			bassSeekBar.setProgress(getIntResponse(event.response.getValue()));
			UITool.setSeekbarProgressColor(bassSeekBar, mColorSetting);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses with a dot as the decimal separator, whatever the device locale.
	 * Parsing stops at the first character it cannot use, and the result is truncated: "42.7"
	 * gives 42, and "42abc" gives 42. Text with no leading number logs the
	 * exception and yields 0.
	 */
	private int getIntResponse(String response) {

		Number progress = 0;
		try {
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

			progress = nf.parse(response);

		} catch (ParseException e) {
			e.printStackTrace();

		}
		return progress.intValue();

	}

	@Override
	public void onClick(View v) {
		// do nothing

	}

	// This attaches widget data to the control
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		// Stores the widget info, tints the six icons with the foreground colour, and labels each
		// section with its control's localized label in the text colour.
		this.widgetInfo = widgetInfo;
		int defaultDrawTint = mColorSetting.getFgColor();
		int textColor = mColorSetting.getTfColor();
		mResourceManager.setImageBitmap(icnVolumeLow, "ent_dst_spr_volumeLow", ImageKind.ICON, defaultDrawTint);
		mResourceManager.setImageBitmap(icnVolumeHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, defaultDrawTint);
		mResourceManager.setImageBitmap(icnTrebleDown, "ent_dst_spr_trebleDown", ImageKind.ICON, defaultDrawTint);
		mResourceManager.setImageBitmap(icnTrebleHigh, "ent_dst_spr_trebleUp", ImageKind.ICON, defaultDrawTint);
		mResourceManager.setImageBitmap(icnBassDown, "ent_dst_spr_bassDown", ImageKind.ICON, defaultDrawTint);
		mResourceManager.setImageBitmap(icnBassHigh, "ent_dst_spr_bassUp", ImageKind.ICON, defaultDrawTint);

		// A control missing from the widget info leaves that label's text and colour as the layout
		// set them.
		ControlInfo muteControlInfo = this.widgetInfo.getControlInfo(46);

		if (muteControlInfo != null) {
			muteTextView.setText(Localization.localize(muteControlInfo.getLabel()));
			muteTextView.setTextColor(textColor);
		}

		ControlInfo volumeControlInfo = this.widgetInfo.getControlInfo(90);
		if (volumeControlInfo != null) {
			volumeTextView.setText(Localization.localize(volumeControlInfo.getLabel()));
			volumeTextView.setTextColor(textColor);

		}

		ControlInfo trebleControlInfo = this.widgetInfo.getControlInfo(74);
		if (trebleControlInfo != null) {
			trebleTextView.setText(Localization.localize(trebleControlInfo.getLabel()));
			trebleTextView.setTextColor(textColor);

		}
		ControlInfo bassControlInfo = this.widgetInfo.getControlInfo(77);

		if (bassControlInfo != null) {
			bassTextView.setText(Localization.localize(bassControlInfo.getLabel()));
			bassTextView.setTextColor(textColor);

		}

		// In demo mode the tracked levels are set to 50 and the bars' progress colour is
		// reapplied; the bars' own progress is not changed here.
		if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
			onVolumeChange(50);
			onBassChange(50);
			onTrebleChange(50);
			UITool.setSeekbarProgressColor(volumeSeekBar, mColorSetting);
			UITool.setSeekbarProgressColor(bassSeekBar, mColorSetting);
			UITool.setSeekbarProgressColor(trebleSeekBar, mColorSetting);
		}

	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
		mColorSetting = colorSetting;

		int fgColor = mColorSetting.getFgColor();
		int bgColor = mColorSetting.getBgColorWithAlpha();
		// The switch track uses the foreground colour when checked and the menu background colour
		// when unchecked.
		switchVolumeMuteOnOf.setTrackCheckedColor(fgColor);
		switchVolumeMuteOnOf.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
		// SRC_IN replaces the colour of each bar's progress drawable with the background colour,
		// alpha included, while keeping the drawable's shape.
		volumeSeekBar.getProgressDrawable().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
		trebleSeekBar.getProgressDrawable().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
		bassSeekBar.getProgressDrawable().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar seekBar) {
		// do nothing

	}

	@Override
	public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
		// Picks the bar by view id and sends every change, from the user or not, as progress text
		// for control 90, 74 or 77; a volume change to 40 sends "40".
		switch (seekBar.getId()) {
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

		}

	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar seekBar) {

	}

	/**
	 * Forwards the action to the sender along with the attached widget info; with no sender set,
	 * the action is dropped.
	 */
	public void sendAction(Integer controlId, String intValue, ButtonStatus action) {
		if (actionMessageSender != null) {
			actionMessageSender.onReceive(widgetInfo, controlId, intValue, action);
		}
	}

	@Override
	public void onClick(CabinSwitch view) {

		// A checked switch means muted: control 46 gets "true" when checked and "false" otherwise,
		// the reverse of the quick-access row.
		if (view.isChecked()) {
			sendAction(46, "true", ButtonStatus.NONE);
		} else {
			sendAction(46, "false", ButtonStatus.NONE);
		}

	}
}
