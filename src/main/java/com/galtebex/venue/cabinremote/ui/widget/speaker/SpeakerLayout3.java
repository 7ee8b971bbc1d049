/*
 * Builds a speaker control panel with two tabs, one for volume and one for equalizer, and links it
 * to a remote endpoint through control ids. init inflates the layout, adds a tab control that
 * switches which of the two containers is shown, and wires eight seek bars and a mute switch back
 * to this object. A bar or switch change goes out through sendAction as a control id and a string
 * value. Status events that carry widget type "7" and this widget's instance id move the matching
 * bar or switch. attachWidgetInfo must run before any status event arrives, and it is also where
 * labels and icons get their text and color.
 */
package com.galtebex.venue.cabinremote.ui.widget.speaker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Acts as the listener for its own seek bars and mute switch and as the ActionAwareWidget that the
 * host uses to attach config, sender, colors and incoming status. A control id appears in three
 * places: the setTag call in init, the case in onControlMessageReceived, and the sendAction call
 * in onProgressChanged. Keep all three in step when adding or changing a control.
 */
public class SpeakerLayout3 extends RelativeLayout
        implements View.OnClickListener,
        CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {

    /**
     * Inflated on its own rather than found in the layout, then added into mTabContainer.
     * addListeners reads its children back by position as RadioButtons, so the child order must
     * match mTabStrings.
     */
    private TabControl mTabControl = null;
    protected ActionMessageSender mActionMessageSender;
    public static final int IMAGE_HEADER_ICON = 0;
    /**
     * The order sets the tab order. Index 0 shows mVolumeTabContainer and index 1 shows
     * mEqualizerTabContainer, as matched in addListeners.
     */
    private String[] mTabStrings;
    private TextView mVolumeMuteTextView, mVolumeTextView, mSurroundVolumeTextView, mSubwooferVolumeTextView, mCenterSpeakerVolumeTextView, mFrontSpeakerBalanceTextView, mSurroundSpeakerBalanceTextView, mSurroundSpeakerTrebleTextView, mSurroundSpeakerBassTextView;
    private CabinSeekBar mVolumeSeekBar, mSurroundVolumeSeekBar, mSubWooferVolumeSeekBar, mCenterSpeakerVolumeSeekBar, mFrontSpeakerBalanceSeekBar, mSurroundSpeakerBalanceSeekBar, mSurroundSpeakerTrebleSeekBar, mSurroundSpeakerBassSeekBar;
    private CabinSwitch mVolumeMuteOnOff;
    /**
     * Stays null until attachWidgetInfo runs. onControlMessageReceived reads it without a null
     * check, and sendAction passes it on as it is.
     */
    private WidgetInfo mWidgetInfo;
    private ImageView icnVolumeLow, icnVolumeHigh, icnSurroundVolumeLow, icnSurroundVolumeHigh, icnSubwooferLow, icnSubwooferHigh, icnCenterVolumeLow, icnCenterVolumeHigh, icnFrontSpeakerBalanceLow, icnFrontSpeakerBalanceHigh, icnSurroundSpeakerBalanceLow, icnSurroundSpeakerBalanceHigh, icnSurroundSpeakerTrebleLow, icnSurroundSpeakerTrebleHigh, icnSurroundSpeakerBassLow, icnSurroundSpeakerBassHigh;
    private LinearLayout mVolumeTabContainer, mEqualizerTabContainer, mTabContainer;
    /**
     * Filled first from the GUI plan by initColorSettings. setColorSetting replaces it later.
     * attachWidgetInfo reads whichever instance is current at that moment.
     */
    private ColorSetting mColorSetting;
    private ResourceManager mResourceManager;
    /**
     * Each field starts at 1 and is written only by its on*Change helper. By the rule in those
     * helpers, a stored value can never go above 100.
     */
    private int mCurrentVolume, mCurrentSurroundVolume, mCurrentSubwooferVolume, mCurrentCenterSpeakerVolume, mCurrentFrontSpeakerBalance, mCurrentSurroundSpeakerBalance, mCurrentSurroundSpeakerTreble, mCurrentSurroundSpeakerBass;

    public SpeakerLayout3(Context context) {
        super(context);
        // Reaches init(attrs, -1) through the one-argument overload, while the other constructors
        // pass 0 or the given style.
        init(null);
    }

    public SpeakerLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SpeakerLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * The steps run in a fixed order. The layout is inflated before any findViewById, the tab
     * control is built and colored before it is added, and the seek bars are wired last. Every
     * view lookup assumes view_speakerlayout3 contains these ids, and a missing id leaves a null
     * field that the next call dereferences.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        mTabStrings = new String[]{CabinRemote.getStringRes(R.string.volume), CabinRemote.getStringRes(R.string.equalizer)};
        inflate(getContext(), R.layout.view_speakerlayout3, this);
        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        mVolumeTabContainer = (LinearLayout) findViewById(R.id.volume_controler_container);
        mEqualizerTabContainer = (LinearLayout) findViewById(R.id.equalizer_controler_container);
        mTabContainer = (LinearLayout) findViewById(R.id.tab_container);
        // Inflated with a null root, so the TabControl is not yet attached; the addView call below
        // places it.
        mTabControl = (TabControl) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tab_control, null);
        for (String str : mTabStrings) {
            mTabControl.addButton(str);
        }
        // Must run before mTabControl.setColorSetting and drawView, because mColorSetting is still
        // null until this call fills it.
        initColorSettings();
        mTabControl.setColorSetting(mColorSetting);
        mTabControl.drawView();
        mTabContainer.addView(mTabControl);
        // Runs after the buttons have been added, because it looks up the children by index. Its
        // performClick then sets which container is visible at the start.
        addListeners(mTabControl);
        mVolumeMuteTextView = (TextView) findViewById(R.id.speaker_mute_txt);
        mVolumeTextView = (TextView) findViewById(R.id.speaker_volume_txt);
        mSurroundVolumeTextView = (TextView) findViewById(R.id.speaker_surround_volume_txt);
        mSubwooferVolumeTextView = (TextView) findViewById(R.id.speaker_subwoofer_volume_txt);
        mCenterSpeakerVolumeTextView = (TextView) findViewById(R.id.speaker_center_volume_txt);
        mFrontSpeakerBalanceTextView = (TextView) findViewById(R.id.front_speaker_balance_txt);
        mSurroundSpeakerBalanceTextView = (TextView) findViewById(R.id.surround_speaker_balance_txt);
        mSurroundSpeakerTrebleTextView = (TextView) findViewById(R.id.surround_speaker_treble_txt);
        mSurroundSpeakerBassTextView = (TextView) findViewById(R.id.surround_speaker_bass_txt);
        icnVolumeLow = (ImageView) findViewById(R.id.speaker_volume_low_icn);
        icnVolumeHigh = (ImageView) findViewById(R.id.speaker_volume_high_icn);
        icnSurroundVolumeLow = (ImageView) findViewById(R.id.speaker_surround_volume_low_icn);
        icnSurroundVolumeHigh = (ImageView) findViewById(R.id.speaker_surround_volume_high_icn);
        icnSubwooferLow = (ImageView) findViewById(R.id.speaker_subwoofer_low_icn);
        icnSubwooferHigh = (ImageView) findViewById(R.id.speaker_subwoofer_high_icn);
        icnCenterVolumeLow = (ImageView) findViewById(R.id.speaker_center_volume_low_icn);
        icnCenterVolumeHigh = (ImageView) findViewById(R.id.speaker_center_volume_high_icn);
        icnFrontSpeakerBalanceLow = (ImageView) findViewById(R.id.front_speaker_balance_low_icn);
        icnFrontSpeakerBalanceHigh = (ImageView) findViewById(R.id.front_speaker_balance_high_icn);
        icnSurroundSpeakerBalanceLow = (ImageView) findViewById(R.id.surround_speaker_balance_low_icn);
        icnSurroundSpeakerBalanceHigh = (ImageView) findViewById(R.id.surround_speaker_balance_high_icn);
        icnSurroundSpeakerTrebleLow = (ImageView) findViewById(R.id.surround_speaker_treble_low_icn);
        icnSurroundSpeakerTrebleHigh = (ImageView) findViewById(R.id.surround_speaker_treble_high_icn);
        icnSurroundSpeakerBassLow = (ImageView) findViewById(R.id.surround_speaker_bass_low_icn);
        icnSurroundSpeakerBassHigh = (ImageView) findViewById(R.id.surround_speaker_bass_high_icn);
        mVolumeSeekBar = (CabinSeekBar) findViewById(R.id.speaker_volume_seekbar);
        // The tag holds control id 90, the same id used for this bar in sendAction and in the
        // status switch. Each bar below follows the same pattern with its own id, a maximum of
        // 100, a step of 1 and this object as listener.
        mVolumeSeekBar.setTag(90);
        mVolumeSeekBar.setMax(100);
        mVolumeSeekBar.setThresholdInMillis(400);
        mVolumeSeekBar.setKeyProgressIncrement(1);
        mVolumeSeekBar.setCabinSeekBarChangeLister(this);
        mSurroundVolumeSeekBar = (CabinSeekBar) findViewById(R.id.speaker_surround_volume_seekbar);
        mSurroundVolumeSeekBar.setTag(334);
        mSurroundVolumeSeekBar.setMax(100);
        mSurroundVolumeSeekBar.setThresholdInMillis(400);
        mSurroundVolumeSeekBar.setKeyProgressIncrement(1);
        mSurroundVolumeSeekBar.setCabinSeekBarChangeLister(this);
        mSubWooferVolumeSeekBar = (CabinSeekBar) findViewById(R.id.speaker_subwoofer_seekbar);
        mSubWooferVolumeSeekBar.setTag(335);
        mSubWooferVolumeSeekBar.setMax(100);
        mSubWooferVolumeSeekBar.setThresholdInMillis(400);
        mSubWooferVolumeSeekBar.setKeyProgressIncrement(1);
        mSubWooferVolumeSeekBar.setCabinSeekBarChangeLister(this);
        mCenterSpeakerVolumeSeekBar = (CabinSeekBar) findViewById(R.id.speaker_center_volume_seekbar);
        mCenterSpeakerVolumeSeekBar.setTag(336);
        mCenterSpeakerVolumeSeekBar.setMax(100);
        mCenterSpeakerVolumeSeekBar.setThresholdInMillis(400);
        mCenterSpeakerVolumeSeekBar.setKeyProgressIncrement(1);
        mCenterSpeakerVolumeSeekBar.setCabinSeekBarChangeLister(this);
        mFrontSpeakerBalanceSeekBar = (CabinSeekBar) findViewById(R.id.front_speaker_balance_seekbar);
        mFrontSpeakerBalanceSeekBar.setTag(337);
        mFrontSpeakerBalanceSeekBar.setMax(100);
        mFrontSpeakerBalanceSeekBar.setThresholdInMillis(400);
        mFrontSpeakerBalanceSeekBar.setKeyProgressIncrement(1);
        mFrontSpeakerBalanceSeekBar.setCabinSeekBarChangeLister(this);
        mSurroundSpeakerBalanceSeekBar = (CabinSeekBar) findViewById(R.id.surround_speaker_balance_seekbar);
        mSurroundSpeakerBalanceSeekBar.setTag(338);
        mSurroundSpeakerBalanceSeekBar.setMax(100);
        mSurroundSpeakerBalanceSeekBar.setThresholdInMillis(400);
        mSurroundSpeakerBalanceSeekBar.setKeyProgressIncrement(1);
        mSurroundSpeakerBalanceSeekBar.setCabinSeekBarChangeLister(this);
        mSurroundSpeakerTrebleSeekBar = (CabinSeekBar) findViewById(R.id.surround_speaker_treble_seekbar);
        mSurroundSpeakerTrebleSeekBar.setTag(74);
        mSurroundSpeakerTrebleSeekBar.setMax(100);
        mSurroundSpeakerTrebleSeekBar.setThresholdInMillis(400);
        mSurroundSpeakerTrebleSeekBar.setKeyProgressIncrement(1);
        mSurroundSpeakerTrebleSeekBar.setCabinSeekBarChangeLister(this);
        mSurroundSpeakerBassSeekBar = (CabinSeekBar) findViewById(R.id.surround_speaker_bass_seekbar);
        mSurroundSpeakerBassSeekBar.setTag(77);
        mSurroundSpeakerBassSeekBar.setMax(100);
        mSurroundSpeakerBassSeekBar.setThresholdInMillis(400);
        mSurroundSpeakerBassSeekBar.setKeyProgressIncrement(1);
        mSurroundSpeakerBassSeekBar.setCabinSeekBarChangeLister(this);
        // The mute switch has no tag. Its control id, 46, is fixed in onClick(CabinSwitch).
        mVolumeMuteOnOff = (CabinSwitch) findViewById(R.id.speaker_mute_switch);
        mVolumeMuteOnOff.setThresholdInMillis(400);
        mVolumeMuteOnOff.setCabinSwitchClickListener(this);
        // All eight stored values start at 1 rather than 0. As a result, the first reported value
        // of 0 or 1 is not treated as an increase by the on*Change helpers.
        mCurrentVolume = 1;
        mCurrentSurroundVolume = 1;
        mCurrentSubwooferVolume = 1;
        mCurrentCenterSpeakerVolume = 1;
        mCurrentFrontSpeakerBalance = 1;
        mCurrentSurroundSpeakerBalance = 1;
        mCurrentSurroundSpeakerTreble = 1;
        mCurrentSurroundSpeakerBass = 1;
    }

    /**
     * Adds one click listener per tab button, covering the first mTabStrings.length children of
     * the tab control. Each listener shows one container and hides the other with GONE, so the
     * hidden one takes up no space.
     */
    private void addListeners(TabControl tabControl) {
        int tabIndex, tabCount = mTabStrings.length;
        RadioButton rbNext;
        for (tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            rbNext = (RadioButton) tabControl.getChildAt(tabIndex);
            rbNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton rb = (RadioButton) v;
                    CharSequence tabValue = rb.getText();
                    // Compares the button text with the localized tab string. A text that matches
                    // neither string leaves both containers as they were.
                    if (tabValue.equals(Localization.localize(mTabStrings[0]))) {
                        mVolumeTabContainer.setVisibility(View.VISIBLE);
                        mEqualizerTabContainer.setVisibility(View.GONE);
                    } else if (tabValue.equals(Localization.localize(mTabStrings[1]))) {
                        mVolumeTabContainer.setVisibility(View.GONE);
                        mEqualizerTabContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Simulates a tap on the first tab, which runs the listener above and shows the volume
        // container with the equalizer hidden.
        tabControl.getChildAt(0).performClick();
        // With only one tab button, the tab bar is hidden, since there is nothing to switch
        // between.
        if (tabControl.getChildCount() <= 1)
            tabControl.setVisibility(View.GONE);
    }

    /**
     * The value is capped at 100 only when it is larger than the stored one, and otherwise it is
     * stored as given. Example: stored 40 and input 120 gives 40 < 120 and 120 > 100, so 100 is
     * stored. Stored 40 and input 25 stores 25 unchanged.
     */
    private void onVolumeChange(int volumeVal) {
        if (mCurrentVolume < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentVolume = volumeVal;
    }

    /**
     * Uses the same cap-on-increase rule as onVolumeChange, applied to the surround volume value.
     */
    private void onSurroundVolumeChange(int volumeVal) {
        if (mCurrentSurroundVolume < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentSurroundVolume = volumeVal;
    }

    /**
     * Uses the same cap-on-increase rule, applied to the subwoofer value.
     */
    private void onSubwooferVolumeChange(int volumeVal) {
        if (mCurrentSubwooferVolume < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentSubwooferVolume = volumeVal;
    }

    /**
     * Uses the same cap-on-increase rule, applied to the center speaker value.
     */
    private void onCenterSpeakerVolumeChange(int volumeVal) {
        if (mCurrentCenterSpeakerVolume < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentCenterSpeakerVolume = volumeVal;
    }

    /**
     * Uses the same cap-on-increase rule, applied to the front balance value. The upper bound is
     * 100 here too, matching the bar's maximum.
     */
    private void onFrontSpeakerBalanceChange(int volumeVal) {
        if (mCurrentFrontSpeakerBalance < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentFrontSpeakerBalance = volumeVal;
    }

    /**
     * Uses the same cap-on-increase rule, applied to the surround balance value.
     */
    private void onSurroundSpeakerBalanceChange(int volumeVal) {
        if (mCurrentSurroundSpeakerBalance < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentSurroundSpeakerBalance = volumeVal;
    }

    /**
     * Uses the same cap-on-increase rule, applied to the treble value.
     */
    private void onSurroundSpeakerTrebleChange(int volumeVal) {
        if (mCurrentSurroundSpeakerTreble < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentSurroundSpeakerTreble = volumeVal;
    }

    /**
     * Uses the same cap-on-increase rule, applied to the bass value.
     */
    private void onSurroundSpeakerBassChange(int volumeVal) {
        if (mCurrentSurroundSpeakerBass < volumeVal)
            if (volumeVal > 100)
                volumeVal = 100;
        mCurrentSurroundSpeakerBass = volumeVal;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender control) {
        // The sender may be null or left unset, in which case sendAction drops every outgoing
        // change without error.
        this.mActionMessageSender = control;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        // Handles only events whose widget type id is exactly "7". The constant comes first in the
        // comparison, so a null type id is simply skipped.
        if ("7".equals(receivedStatusEvent.response.getWidgetTypeId())) {
            // Also requires the event's instance id to equal this widget's. This dereferences
            // mWidgetInfo, so attachWidgetInfo has to run before any event of type "7" reaches
            // here.
            if (mWidgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
                // Each case uses the same control id that the matching bar carries as its tag and
                // sends in onProgressChanged. An id with no case is ignored.
                switch (receivedStatusEvent.response.getControlIdInt()) {
                    case 90:
                        // The text is turned into an int by getIntResponse. For example, "63.8"
                        // becomes 63 and the bar moves to 63. Text that is not a number gives 0.
                        mVolumeSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        // Reapplies the progress color after the position change, using the
                        // current mColorSetting. The same step follows every bar update below.
                        UITool.setSeekbarProgressColor(mVolumeSeekBar, mColorSetting);
                        break;
                    case 334:
                        mSurroundVolumeSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        UITool.setSeekbarProgressColor(mSurroundVolumeSeekBar, mColorSetting);
                        break;
                    case 335:
                        mSubWooferVolumeSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        UITool.setSeekbarProgressColor(mSubWooferVolumeSeekBar, mColorSetting);
                        break;
                    case 336:
                        mCenterSpeakerVolumeSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        UITool.setSeekbarProgressColor(mCenterSpeakerVolumeSeekBar, mColorSetting);
                        break;
                    case 337:
                        mFrontSpeakerBalanceSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        UITool.setSeekbarProgressColor(mFrontSpeakerBalanceSeekBar, mColorSetting);
                        break;
                    case 338:
                        mSurroundSpeakerBalanceSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        UITool.setSeekbarProgressColor(mSurroundSpeakerBalanceSeekBar, mColorSetting);
                        break;
                    case 74:
                        mSurroundSpeakerTrebleSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        UITool.setSeekbarProgressColor(mSurroundSpeakerTrebleSeekBar, mColorSetting);
                        break;
                    case 77:
                        mSurroundSpeakerBassSeekBar.setProgress(getIntResponse(receivedStatusEvent.response.getValue()));
                        UITool.setSeekbarProgressColor(mSurroundSpeakerBassSeekBar, mColorSetting);
                        break;
                    // Ids 46 and 47 both drive the same mute switch, while outgoing mute changes
                    // always use 46.
                    case 46:
                    case 47:
                        // Only the exact string "true" checks the switch. "TRUE", "1", null or any
                        // other value unchecks it.
                        if ("true".equals(receivedStatusEvent.response.getValue())) {
                            mVolumeMuteOnOff.setChecked(true);
                        } else {
                            mVolumeMuteOnOff.setChecked(false);
                        }
                        break;

                }
            }
        }
    }

    /**
     * Parses with a dot as the decimal separator, whatever the device locale. Text that does not start with a number yields 0 and a printed stack trace. The
     * fraction is dropped, so "42.9" gives 42. Trailing text after a leading number is ignored, so
     * "37dB" gives 37.
     */
    private int getIntResponse(String response) {
        // This default is what is returned when parsing throws, which gives the 0 fallback.
        Number number = 0;
        try {
            // Locale.US fixes the dot as the decimal mark. A comma-decimal device locale would
            // otherwise read "12.5" differently.
            number = NumberFormat.getNumberInstance(Locale.US).parse(response);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // intValue truncates toward zero, so "-3.7" becomes -3, while a whole-number result passes
        // through unchanged.
        return number.intValue();
    }

    @Override
    public View getWidgetView() {
        // The widget is itself the view the host adds to its layout.
        return this;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        // Stored first, because the label lookups below and every later status event and
        // sendAction call read this field.
        this.mWidgetInfo = widgetInfo;
        // Icons and labels take the foreground color here only, so a later setColorSetting call
        // does not recolor them.
        int mainTextColor = mColorSetting.getFgColor();
        // Each slider has a low-end and a high-end icon, and all are tinted with the foreground
        // color. The four volume-type bars share the same pair of names.
        mResourceManager.setImageBitmap(icnVolumeLow, "ent_dst_spr_volumeLow", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnVolumeHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundVolumeLow, "ent_dst_spr_volumeLow", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundVolumeHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSubwooferLow, "ent_dst_spr_volumeLow", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSubwooferHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnCenterVolumeLow, "ent_dst_spr_volumeLow", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnCenterVolumeHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, mainTextColor);
        // The two balance bars use left and right icons instead of low and high ones. Treble and
        // bass below use their own down and up pairs.
        mResourceManager.setImageBitmap(icnFrontSpeakerBalanceLow, "ent_dst_spr_volumebalanceLeft", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnFrontSpeakerBalanceHigh, "ent_dst_spr_volumebalanceRight", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundSpeakerBalanceLow, "ent_dst_spr_volumebalanceLeft", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundSpeakerBalanceHigh, "ent_dst_spr_volumebalanceRight", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundSpeakerTrebleLow, "ent_dst_spr_trebleDown", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundSpeakerTrebleHigh, "ent_dst_spr_trebleUp", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundSpeakerBassLow, "ent_dst_spr_bassDown", ImageKind.ICON, mainTextColor);
        mResourceManager.setImageBitmap(icnSurroundSpeakerBassHigh, "ent_dst_spr_bassUp", ImageKind.ICON, mainTextColor);

        // volume
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(90);
        // A label is set only when the config defines this control id. Otherwise the text view
        // keeps whatever the layout gave it, and that label keeps its layout color too.
        if (controlInfo != null) {
            mVolumeTextView.setText(Localization.localize(controlInfo.getLabel()));
            mVolumeTextView.setTextColor(mainTextColor);
        }

        // surround volume
        controlInfo = mWidgetInfo.getControlInfo(334);
        if (controlInfo != null) {
            mSurroundVolumeTextView.setText(Localization.localize(controlInfo.getLabel()));
            mSurroundVolumeTextView.setTextColor(mainTextColor);
        }

        // subwoofer volume
        controlInfo = mWidgetInfo.getControlInfo(335);
        if (controlInfo != null) {
            mSubwooferVolumeTextView.setText(controlInfo.getLabel());
            mSubwooferVolumeTextView.setTextColor(mainTextColor);
        }

        // center volume
        controlInfo = mWidgetInfo.getControlInfo(336);
        if (controlInfo != null) {
            mCenterSpeakerVolumeTextView.setText(Localization.localize(controlInfo.getLabel()));
            mCenterSpeakerVolumeTextView.setTextColor(mainTextColor);
        }

        // front speaker balance
        controlInfo = mWidgetInfo.getControlInfo(337);
        if (controlInfo != null) {
            mFrontSpeakerBalanceTextView.setText(Localization.localize(controlInfo.getLabel()));
            mFrontSpeakerBalanceTextView.setTextColor(mainTextColor);
        }

        // surround speaker balance
        controlInfo = mWidgetInfo.getControlInfo(338);
        if (controlInfo != null) {
            mSurroundSpeakerBalanceTextView.setText(Localization.localize(controlInfo.getLabel()));
            mSurroundSpeakerBalanceTextView.setTextColor(mainTextColor);
        }

        // surround speaker treble
        controlInfo = mWidgetInfo.getControlInfo(74);
        if (controlInfo != null) {
            mSurroundSpeakerTrebleTextView.setText(Localization.localize(controlInfo.getLabel()));
            mSurroundSpeakerTrebleTextView.setTextColor(mainTextColor);
        }

        // mute
        controlInfo = mWidgetInfo.getControlInfo(46);
        if (controlInfo != null) {
            mVolumeMuteTextView.setText(Localization.localize(controlInfo.getLabel()));
            mVolumeMuteTextView.setTextColor(mainTextColor);
        }

        // surround speaker bass
        controlInfo = mWidgetInfo.getControlInfo(77);
        if (controlInfo != null) {
            mSurroundSpeakerBassTextView.setText(Localization.localize(controlInfo.getLabel()));
            mSurroundSpeakerBassTextView.setTextColor(mainTextColor);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting settings, ViewLocation loc) {
        // Replaces the setting built by initColorSettings and pushes it to the tab control, the
        // mute switch and all eight bars. The ViewLocation argument is not read here.
        this.mColorSetting = settings;
        int mainTextColor = this.mColorSetting.getFgColor();
        // The bars use the background color with alpha, while the switch uses the foreground and
        // menu background colors.
        int seekbarProgressColor = this.mColorSetting.getBgColorWithAlpha();
        mTabControl.setColorSetting(mColorSetting);
        // A checked track shows the foreground color, and an unchecked track shows the menu
        // background color.
        mVolumeMuteOnOff.setTrackCheckedColor(mainTextColor);
        mVolumeMuteOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors with
        // seekbarProgressColor, so every bar gets one flat tint.
        mVolumeSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);
        mSurroundVolumeSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);
        mSubWooferVolumeSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);
        mCenterSpeakerVolumeSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);
        mFrontSpeakerBalanceSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);
        mSurroundSpeakerBalanceSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);
        mSurroundSpeakerTrebleSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);
        mSurroundSpeakerBassSeekBar.getProgressDrawable().setColorFilter(seekbarProgressColor, PorterDuff.Mode.SRC_IN);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // The bar is identified by its view id rather than its tag. fromUser is not checked, so
        // every change this listener receives is sent on.
        switch (seekBar.getId()) {
            case R.id.speaker_volume_seekbar:
                // Updates the stored value under the cap rule, then sends the raw progress as a
                // decimal string. For example, progress 57 becomes sendAction(90, "57", NONE).
                onVolumeChange(progress);
                sendAction(90, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.speaker_surround_volume_seekbar:
                onSurroundVolumeChange(progress);
                sendAction(334, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.speaker_subwoofer_seekbar:
                onSubwooferVolumeChange(progress);
                sendAction(335, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.speaker_center_volume_seekbar:
                onCenterSpeakerVolumeChange(progress);
                sendAction(336, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.front_speaker_balance_seekbar:
                onFrontSpeakerBalanceChange(progress);
                sendAction(337, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.surround_speaker_balance_seekbar:
                onSurroundSpeakerBalanceChange(progress);
                sendAction(338, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.surround_speaker_treble_seekbar:
                onSurroundSpeakerTrebleChange(progress);
                sendAction(74, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.surround_speaker_bass_seekbar:
                onSurroundSpeakerBassChange(progress);
                sendAction(77, String.valueOf(progress), ButtonStatus.NONE);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    /**
     * Passes the current mWidgetInfo along with the control id, value and status. Nothing is sent
     * until a sender has been set.
     */
    public void sendAction(Integer controlId, String value, ButtonStatus buttonStatus) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, buttonStatus);
        }
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // Mute is always sent as control 46, with the string "true" or "false" taken from the
        // switch's checked state after the click.
        Integer controlId = 46;
        if (cabinSwitch.isChecked()) {
            sendAction(controlId, "true", ButtonStatus.NONE);
        } else {
            sendAction(controlId, "false", ButtonStatus.NONE);
        }
    }

    private void initColorSettings() {
        // Copies eight colors from the GUI plan main node into a new ColorSetting. This needs
        // CabinDesk to already hold a main node, because the result is dereferenced without a
        // check.
        Remoteconfiguration2.GuiPlanList.GuiPlan.MainNode me = CabinDesk.getInst().getGUIPlanMainNode();
        mColorSetting = ColorSetting.newIntance();
        mColorSetting.setBgColor(me.getBgColor());
        mColorSetting.setFgColor(me.getFgColor());
        mColorSetting.setMenuActiveColor(me.getMenuActiveColor());
        mColorSetting.setMenuBgColor(me.getMenuBgColor());
        mColorSetting.setTfColor(me.getTfColor());
        mColorSetting.setTbColor(me.getTbColor());
        mColorSetting.setMenuWarningColor(me.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(me.getMenuDisabledColor());
    }
}
