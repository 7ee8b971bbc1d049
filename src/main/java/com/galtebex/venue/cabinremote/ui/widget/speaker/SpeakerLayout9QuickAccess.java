/*
 * Quick-access speaker panel with a 0–100 volume bar and a mute/unmute pair of radio buttons,
 * driven both ways through control ids. Moves on the bar and clicks on the buttons go out through
 * sendAction to the sender given to setControlMessageSender, each tagged with the attached
 * WidgetInfo. Incoming status events for widget type "7" and this widget's instance id move the
 * bar and restyle the buttons. setColorSetting must be given a non-null setting before
 * attachWidgetInfo, onClick or a mute status runs, because those paths read its colours with no
 * null check.
 */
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

public class SpeakerLayout9QuickAccess extends RelativeLayout implements View.OnClickListener,
		CabinSeekBar.OnCabinSeekBarChangeLister,ActionAwareWidget,View.OnTouchListener {

	private WidgetInfo mWidgetInfo;
	private ResourceManager mResourceManager;
	private TextView mntType;
	private CabinSeekBar mSeekBar;
	private ImageButton icnHeader;
	private RadioButton mMuteBtn;
	private RadioButton mUnmuteBtn;
	private ImageView mSpeakerIconHigh;
	private ImageView mSpeakerIconLow;
	/**
	 * Null until setControlMessageSender runs; while it is null, sendAction drops every outgoing
	 * action.
	 */
	protected ActionMessageSender actionMessageSender;
	/**
	 * Every restyling path reads this setting: its Tb colour marks the checked button's text, and
	 * its Fg colour tints the checked background and colours the unchecked text.
	 */
	private ColorSetting mColorSetting;
	/**
	 * This is the only type value setImageBitMap recognises; any other type leaves every image
	 * unchanged.
	 */
	public static final int IMAGE_HEADER_ICON = 0;

	public SpeakerLayout9QuickAccess(Context context) {
		super(context);
		init(null);
	}

	public SpeakerLayout9QuickAccess(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public SpeakerLayout9QuickAccess(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	/**
	 * The constructor without attributes passes -1 as the style; the two-argument init reads
	 * neither attrs nor defStyle.
	 */
	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_speaker_layout10_quick, this);
		icnHeader = (ImageButton) findViewById(R.id.icn_ent_dst_speaker);
		mntType = (TextView) findViewById(R.id.txt_fwdspeakers);
		mSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_fwdspeakers);
		// Progress runs from 0 to 100, and that whole number is the value later sent for control
		// 90.
		mSeekBar.setMax(100);
		mSeekBar.setThresholdInMillis(400);
		mSeekBar.setKeyProgressIncrement(1);
		mSeekBar.setThresholdInMillis(400);
		// The change listener sends every reported progress change as control 90; the touch
		// listener keeps parent views from taking over the drag.
		mSeekBar.setCabinSeekBarChangeLister(this);
		mSeekBar.setOnTouchListener(this);
		mSpeakerIconLow = (ImageView) findViewById(R.id.speaker_icon_low);
		mSpeakerIconHigh = (ImageView) findViewById(R.id.speaker_icon_high);
		mResourceManager = CabinRemote.getApp().getResourceManager();
		mMuteBtn = (RadioButton) findViewById(R.id.speakers_mute);
		mUnmuteBtn = (RadioButton) findViewById(R.id.speakers_Unmute);
		mMuteBtn.setOnClickListener(this);
		mUnmuteBtn.setOnClickListener(this);
		// Tags 46 and 47 match the control ids whose labels attachWidgetInfo reads for these two
		// buttons.
		mMuteBtn.setTag(46);
		mUnmuteBtn.setTag(47);
	}

	/**
	 * Unknown types return quietly. For example, type 1 matches no case, so imgTemp stays null and
	 * nothing is drawn.
	 */
	public void setImageBitMap(int type, Bitmap bitmap) {
		ImageButton imgTemp = null;
		switch (type) {
		case IMAGE_HEADER_ICON:
			imgTemp = icnHeader;
			break;
		}
		if (imgTemp != null)
			imgTemp.setImageBitmap(bitmap);
	}

	public void setText(String label) {
		mntType.setText(Localization.localize(label));
	}

	@Override
	public void setControlMessageSender(ActionMessageSender sender) {
		actionMessageSender = sender;
	}

    /**
     * Each action carries the attached mWidgetInfo, so attachWidgetInfo should run first; with no
     * sender the call is dropped.
     */
    private void sendAction(Integer actionId, String value,ButtonStatus status){
        if(actionMessageSender != null){
            actionMessageSender.onReceive(mWidgetInfo, actionId,value, status);
        }
    }

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// Only status for widget type "7" whose instance id equals this widget's is handled, and
		// mWidgetInfo must already be attached for this comparison.
		if ("7".equals(event.response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			switch (event.response.getControlIdInt()) {
			case 90:
				// If parsing fails, the bar is set to 0. The number is parsed with a dot as the
				// decimal separator, and a fractional value is truncated, so "42.7" gives 42.
				Number progressVal = 0;
				try {
					progressVal = NumberFormat.getNumberInstance(Locale.US).parse(event.response.getValue());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				mSeekBar.setProgress(progressVal.intValue());
				UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
				break;
			// Statuses for controls 46 and 47 are handled the same way, and only the value decides
			// the result. The exact string "true" checks mute; any other value, such as "TRUE",
			// "1" or null, checks unmute.
			case 46:
			case 47:
				String mute = event.response.getValue();
				if("true".equals(mute)){
				    mUnmuteBtn.setChecked(false);
				    mMuteBtn.setChecked(true);
				    // The checked button gets Tb-coloured text on a background tinted with the Fg
				    // colour, and the other button loses its background and takes Fg text, as
				    // onClick does for local clicks.
				    mMuteBtn.setTextColor(mColorSetting.getTbColor());
	                mMuteBtn.setBackgroundResource(R.drawable.lgt_on_checked);
	                mMuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
	                mUnmuteBtn.setTextColor(mColorSetting.getFgColor());
	                mUnmuteBtn.setBackgroundResource(0);
				}else{
				    mMuteBtn.setChecked(false);
				    mUnmuteBtn.setChecked(true);
				    mUnmuteBtn.setTextColor(mColorSetting.getTbColor());
                    mUnmuteBtn.setBackgroundResource(R.drawable.lgt_off_checked);
                    mUnmuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
                    mMuteBtn.setTextColor(mColorSetting.getFgColor());
                    mMuteBtn.setBackgroundResource(0);
				}
				break;
			}
		}
	}

	@Override
	public void attachWidgetInfo(WidgetInfo info) {
		mWidgetInfo = info;
		// The header icon comes from the widget's own image name, while both volume-end icons use
		// fixed names for every instance.
		Bitmap imgSpeaker = mResourceManager.getImageBitmap(mWidgetInfo.getImg(), ImageKind.ICON);
		icnHeader.setImageBitmap(imgSpeaker);
		mntType.setText(Localization.localize(mWidgetInfo.getLabel()));
		mResourceManager.setImageBitmap(mSpeakerIconLow, "ent_dst_spr_volumeLow", ImageKind.ICON, -1);
		mResourceManager.setImageBitmap(mSpeakerIconHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, -1);
		// Only unchecked buttons are reset to plain Fg text with no background, so a highlight
		// already set by a status or click is kept.
		if(!mMuteBtn.isChecked()){
			mMuteBtn.setTextColor(mColorSetting.getFgColor());
			mMuteBtn.setBackgroundResource(0);
		}
        if(!mUnmuteBtn.isChecked()){
        	mUnmuteBtn.setTextColor(mColorSetting.getFgColor());
			mUnmuteBtn.setBackgroundResource(0);
        }
        // Labels come from controls 46 and 47 when they are configured; otherwise the button keeps
        // the layout's own text.
        ControlInfo muteControl = mWidgetInfo.getControlInfo(46);
        if(muteControl != null){
        	mMuteBtn.setText(Localization.localize(muteControl.getLabel()));
        }
        ControlInfo unmuteControl = mWidgetInfo.getControlInfo(47);
        if(unmuteControl != null){
        	mUnmuteBtn.setText(Localization.localize(unmuteControl.getLabel()));
        }
    }

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting settings, ViewLocation location) {
	    mColorSetting = settings;
	    // The title text is white whatever setting is passed; a null setting only skips the bar
	    // tint.
	    mntType.setTextColor(Color.WHITE);
		if (mColorSetting != null) {
			mSeekBar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
			// In demo mode the bar starts at 40, so the tinted progress shows without a live
			// status.
			if(CabinRemote.getApp().getAppStatus().isInDemo()){
				mSeekBar.setProgress(40);
				UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
			}
		}
	}

	@Override
	public void onClick(View v) {
        // A radio button checks itself before its click listener runs, so the checked state picks
        // the branch, and mute is tested first. Both branches send control 46, with "true" for
        // mute and "false" for unmute; if neither button is checked, nothing is sent.
        if (mMuteBtn.isChecked()) {
        	mMuteBtn.setTextColor(mColorSetting.getTbColor());
            mMuteBtn.setBackgroundResource(R.drawable.lgt_on_checked);
            mMuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            mUnmuteBtn.setTextColor(mColorSetting.getFgColor());
            mUnmuteBtn.setBackgroundResource(0);
            sendAction(46, "true", ButtonStatus.NONE);
        } else if (mUnmuteBtn.isChecked()) {
        	mUnmuteBtn.setTextColor(mColorSetting.getTbColor());
            mUnmuteBtn.setBackgroundResource(R.drawable.lgt_off_checked);
            mUnmuteBtn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            mMuteBtn.setTextColor(mColorSetting.getFgColor());
            mMuteBtn.setBackgroundResource(0);
            sendAction(46, "false", ButtonStatus.NONE);
        }
	}

	@Override
	public void onStartTrackingTouch(CabinSeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
	    // fromUser is not checked, so any change the bar reports goes out as control 90. For
	    // example, a move to 57 sends the value "57".
	    sendAction(90,String.valueOf(progress),ButtonStatus.NONE);
	}

	@Override
	public void onStopTrackingTouch(CabinSeekBar seekBar) {
		
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This stops ancestors such as a scrolling container from intercepting the drag, and
		// returning false still lets the seek bar handle the event itself.
		mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

}
