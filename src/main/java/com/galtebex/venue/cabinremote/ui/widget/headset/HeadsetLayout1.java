/*
 * Builds a headset audio panel with a mute switch and four seek bars for volume, balance, treble
 * and bass, each ranging 0 to 100, and links them to a remote device. User input flows from
 * onProgressChanged or the switch click into sendAction, which passes a numeric control id and the
 * value as text to the ActionMessageSender. Status events come back through
 * onControlMessageReceived, which moves the matching control and then enables or dims every
 * control depending on the PA state. Call order matters: setColorSetting must run before
 * attachWidgetInfo, and attachWidgetInfo before any status event, because each reads a field the
 * earlier call sets without a null check.
 */
package com.galtebex.venue.cabinremote.ui.widget.headset;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import java.util.ArrayList;
import java.util.Locale;

/**
 * Registers itself in init as listener for the four seek bars, the mute switch's clicks and the
 * switch's touches, so all user input arrives at methods of this class.
 */
public class HeadsetLayout1 extends RelativeLayout implements View.OnClickListener,
        CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener,
        View.OnTouchListener {

    public static final int IMAGE_HEADER_ICON = 0;

    /**
     * Upper bound of every seek bar and the clamp used by the onVolumeChange family, so progress
     * values sent out lie in 0 to 100.
     */
    private static final int MAX_SEEKBAR_VALUE = 100;

    private static final int INCREAMENT_BY_ONE = 1;

    /**
     * Passed as milliseconds to setThresholdInMillis on each seek bar and on the mute switch; how
     * it is applied is decided inside CabinSeekBar and CabinSwitch.
     */
    private static final int MAX_THRESHOLD_TIME = 400;

    private CabinSwitch mSwitchVolumeMuteOnOff;

    private CabinSeekBar mVolumeSeekBar;

    private CabinSeekBar mBalanceSeekBar;

    private CabinSeekBar mTrebleSeekBar;

    private CabinSeekBar mBassSeekBar;

    private ColorSetting mColorSetting;

    /**
     * Cached positions, updated from progress callbacks and the demo branch; they are never
     * written back into the seek bars here.
     */
    private int mCurrentVolume;

    private int mCurrentBalance;

    private int mCurrentTreble;

    private int mCurrentBass;

    /**
     * Null until setControlMessageSender is called; until then sendAction drops every message.
     */
    protected ActionMessageSender mActionMessageSender;

    /**
     * Set by attachWidgetInfo; gives the instance id that status events are matched against and
     * travels with every outgoing action.
     */
    private WidgetInfo mWidgetInfo;

    private ResourceManager mResourceManager;

    /**
     * Gate for the mute switch: enableControls never disables the switch view itself, so it
     * records the state here and onClick consults it.
     */
    private boolean mSwitchVolumeMuteOnOffEnabled;

    private TextView mBalanceTextView;

    private TextView mVolumeTextView;

    private TextView mTrebleTextView;

    private TextView mBassTextView;

    private TextView mMuteTextView;

    private ImageView mVolumeLowImageView;

    private ImageView mVolumeHighImageView;

    private ImageView mTrebleDownImageView;

    private ImageView mTrebleHighImageView;

    private ImageView mBassDownImageView;

    private ImageView mBassHighImageView;

    private ImageView mBalanceLeftImageView;

    private ImageView mBalanceRightImageView;

    /**
     * All three constructors end in the same init; this one goes through the single-argument
     * overload, which supplies -1 as defStyle.
     */
    public HeadsetLayout1(final Context context) {
        super(context);
        init(null);
    }

    public HeadsetLayout1(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HeadsetLayout1(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Init method to initialize all UI component to the default values.
     * 
     * @param attrs
     */
    private void init(final AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Init method to initialize all UI component to default values.
     * 
     * @param attrs
     * @param defStyle
     */
    private void init(final AttributeSet attrs, final int defStyle) {

        // Inflation must come first, because every findViewById below looks up children of the
        // inflated layout and would find nothing without it.
        inflate(getContext(), R.layout.view_headset_speaker_layout, this);
        mResourceManager = CabinRemote.getApp().getResourceManager();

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
        // The tag equals the control id this bar uses in sendAction and in the status switch, so
        // one number identifies the same control in both directions.
        mVolumeSeekBar.setTag(90);
        mVolumeSeekBar.setMax(MAX_SEEKBAR_VALUE);
        mVolumeSeekBar.setThresholdInMillis(MAX_THRESHOLD_TIME);
        // Key presses move the bar by one step, which is 1 percent of the 0 to 100 range.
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

        // The switch gets both a click listener, which drives mute messages, and a touch listener,
        // which keeps parents from intercepting its gestures.
        mSwitchVolumeMuteOnOff = (CabinSwitch) findViewById(R.id.mute_switch);
        mSwitchVolumeMuteOnOff.setThresholdInMillis(MAX_THRESHOLD_TIME);
        mSwitchVolumeMuteOnOff.setCabinSwitchClickListener(this);
        mSwitchVolumeMuteOnOff.setOnTouchListener(this);
        // Controls start enabled; only a status event or a direct enableControls call changes
        // this.
        mSwitchVolumeMuteOnOffEnabled = true;

        // Balance is not set here and keeps the int default 0.
        mCurrentVolume = 1;
        mCurrentTreble = 1;
        mCurrentBass = 1;
    }

    /**
     * Method handles the rule for volume changed event
     * 
     * @param value
     */
    private void onVolumeChange(final int value) {
        // Clamps only on the way up: with mCurrentVolume 40, value 150 stores 100 and value 70
        // stores 70, while a value at or below the current one, such as 20 or -5, is stored
        // unchanged.
        if (mCurrentVolume < value) {
            if (value > MAX_SEEKBAR_VALUE) {
                mCurrentVolume = MAX_SEEKBAR_VALUE;
            }
            else {
                mCurrentVolume = value;
            }
        }
        else {
            mCurrentVolume = value;
        }

    }

    /**
     * Method handles the rule for balance change event
     * 
     * @param value
     */
    private void onBalanceChange(final int value) {
        // Same rule as onVolumeChange; mCurrentBalance starts at 0, so the first positive value
        // takes the upper branch.
        if (mCurrentBalance < value) {
            if (value > MAX_SEEKBAR_VALUE) {
                mCurrentBalance = MAX_SEEKBAR_VALUE;
            }
            else {
                mCurrentBalance = value;
            }
        }
        else {
            mCurrentBalance = value;
        }
    }

    /**
     * Method handles the rule for treble change event
     * 
     * @param value
     */
    private void onTrebleChange(final int value) {
        // Same clamp-on-increase rule as onVolumeChange, applied to the cached treble value.
        if (mCurrentTreble < value) {
            if (value > MAX_SEEKBAR_VALUE) {
                mCurrentTreble = MAX_SEEKBAR_VALUE;
            }
            else {
                mCurrentTreble = value;

            }
        }
        else {
            mCurrentTreble = value;
        }
    }

    /**
     * Method handles the rule for Bass change event
     * 
     * @param value
     */
    private void onBassChange(final int value) {
        // Same clamp-on-increase rule, applied to the cached bass value.
        if (mCurrentBass < value) {
            if (value > MAX_SEEKBAR_VALUE) {
                mCurrentBass = MAX_SEEKBAR_VALUE;
            }
            else {
                mCurrentBass = value;
            }
        }
        else {
            mCurrentBass = value;
        }
    }

    /**
     * Method goes through attached interface and sets a method from action message sender
     * 
     * @param actionMessageSender
     */
    @Override
    public void setControlMessageSender(final ActionMessageSender actionMessageSender) {
        // Replaces any earlier sender; passing null makes sendAction a no-op.
        mActionMessageSender = actionMessageSender;
    }

    /**
     * Updates the controls from a received status message.
     */
    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent response) {

        // Events are applied only when the widget type id is the string "35" and the instance id
        // equals the attached widget's; mWidgetInfo must already be attached or this line throws.
        if ("35".equals(response.response.getWidgetTypeId())
                && mWidgetInfo.getInstanceIdInt() == response.response.getInstanceIdInt()) {
            // Control ids match the seek bar tags set in init; any other id falls to default and
            // changes no control.
            switch (response.response.getControlIdInt()) {
                case 46:
                    // Only the exact string "true" checks the switch; "TRUE", "1" or null all
                    // uncheck it.
                    if ("true".equals(response.response.getValue())) {
                        mSwitchVolumeMuteOnOff.setChecked(true);
                    }
                    else {
                        mSwitchVolumeMuteOnOff.setChecked(false);
                    }
                    break;

                case 80:
                    // The value is parsed by getIntResponse, so "55.7" moves the bar to 55 and
                    // unparsable text moves it to 0; SeekBar keeps the result within 0 to 100.
                    mBalanceSeekBar.setProgress(getIntResponse(response.response.getValue()));
                    break;

                case 74:
                    mTrebleSeekBar.setProgress(getIntResponse(response.response.getValue()));
                    break;

                case 77:
                    mBassSeekBar.setProgress(getIntResponse(response.response.getValue()));
                    break;

                case 90:
                    mVolumeSeekBar.setProgress(getIntResponse(response.response.getValue()));
                    break;

                default:
                    break;
            }
        }
        // Runs for every event, matching or not, so any status message refreshes the enabled
        // state: PA active disables and dims the controls, otherwise they are restored.
        if (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()) {
            enableControls(false);

        }
        else {
            enableControls(true);
        }
    }

    /**
     * This method enables and disables the controls on the screen depending on weather PA is enabled or not.
     * 
     * @param enable
     */
    public void enableControls(final boolean enable) {
        // Seek bars are disabled through setEnabled, but the switch only through
        // mSwitchVolumeMuteOnOffEnabled, which onClick checks.
        mVolumeSeekBar.setEnabled(enable);
        mTrebleSeekBar.setEnabled(enable);
        mBassSeekBar.setEnabled(enable);
        mBalanceSeekBar.setEnabled(enable);

        mSwitchVolumeMuteOnOffEnabled = enable;

        // Alpha changes happen only once setColorSetting has run; before that only the enabled
        // state and the flag change.
        if (mColorSetting != null) {
            if (enable) {
                mSwitchVolumeMuteOnOff.setAlpha(1.0f);
                mVolumeSeekBar.setAlpha(1.0f);
                mTrebleSeekBar.setAlpha(1.0f);
                mBassSeekBar.setAlpha(1.0f);
                mBalanceSeekBar.setAlpha(1.0f);
                mVolumeLowImageView.setAlpha(1.0f);
                mVolumeHighImageView.setAlpha(1.0f);
                mTrebleDownImageView.setAlpha(1.0f);
                mTrebleHighImageView.setAlpha(1.0f);
                mBassDownImageView.setAlpha(1.0f);
                mBassHighImageView.setAlpha(1.0f);
                mBalanceLeftImageView.setAlpha(1.0f);
                mBalanceRightImageView.setAlpha(1.0f);
            }
            else {
                // Disabling also clears the switch's checked state, then dims the switch, the four
                // bars and all eight icons to half opacity.
                mSwitchVolumeMuteOnOff.setChecked(false);
                mSwitchVolumeMuteOnOff.setAlpha(0.50f);
                mVolumeSeekBar.setAlpha(0.50f);
                mTrebleSeekBar.setAlpha(0.50f);
                mBassSeekBar.setAlpha(0.50f);
                mBalanceSeekBar.setAlpha(0.50f);
                mVolumeLowImageView.setAlpha(0.50f);
                mVolumeHighImageView.setAlpha(0.50f);
                mTrebleDownImageView.setAlpha(0.50f);
                mTrebleHighImageView.setAlpha(0.50f);
                mBassDownImageView.setAlpha(0.50f);
                mBassHighImageView.setAlpha(0.50f);
                mBalanceLeftImageView.setAlpha(0.50f);
                mBalanceRightImageView.setAlpha(0.50f);
            }
        }

    }

    /**
     * Method gets an Integer reponse
     * 
     * @param response
     * @return
     */
    private int getIntResponse(final String response) {
        // A value that cannot be parsed yields 0. Parsing uses '.' as decimal separator and reads
        // only a leading number, and intValue truncates: "42.9" gives 42, "12abc" gives 12, "abc"
        // gives 0.
        Number number = 0;
        // NumberFormat.parse throws ParseException when no number starts the text; the catch
        // prints it and leaves number at 0.
        try {
            number = NumberFormat.getNumberInstance(Locale.US).parse(response);
        }
        catch (final ParseException e) {
            e.printStackTrace();
        }
        // intValue drops the fraction toward zero, so a parsed -3.8 yields -3.
        return number.intValue();
    }

    /**
     * Method to attach widget info and set up icons and labels.
     * 
     * @param widgetInfo
     */
    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo) {
        // Stored first so that later status events and outgoing actions can use it.
        mWidgetInfo = widgetInfo;
        // Requires setColorSetting to have been called earlier, since mColorSetting is read here
        // without a null check.
        int mainColor = mColorSetting.getFgColor();
        int textColor = mColorSetting.getTfColor();

        // Each icon is loaded by name as an ICON image tinted with the foreground color.
        mResourceManager.setImageBitmap(mVolumeLowImageView, "ent_dst_spr_volumeLow", ImageKind.ICON,
                mainColor);
        mResourceManager.setImageBitmap(mVolumeHighImageView, "ent_dst_spr_volumeHigh", ImageKind.ICON,
                mainColor);
        mResourceManager.setImageBitmap(mTrebleDownImageView, "ent_dst_spr_trebleDown", ImageKind.ICON,
                mainColor);
        mResourceManager.setImageBitmap(mTrebleHighImageView, "ent_dst_spr_trebleUp", ImageKind.ICON,
                mainColor);
        mResourceManager.setImageBitmap(mBassDownImageView, "ent_dst_spr_bassDown", ImageKind.ICON,
                mainColor);
        mResourceManager.setImageBitmap(mBassHighImageView, "ent_dst_spr_bassUp", ImageKind.ICON,
                mainColor);
        mResourceManager.setImageBitmap(mBalanceLeftImageView, "ent_dst_spr_balanceLeft", ImageKind.ICON,
                mainColor);
        mResourceManager.setImageBitmap(mBalanceRightImageView, "ent_dst_spr_balanceRight", ImageKind.ICON,
                mainColor);

        // Each label is set only when the widget info defines that control; otherwise the text
        // view keeps whatever the inflated layout gave it.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(46);
        if (controlInfo != null) {
            mMuteTextView.setText(Localization.localize(controlInfo.getLabel()));
            mMuteTextView.setTextColor(textColor);
        }

        controlInfo = mWidgetInfo.getControlInfo(90);
        if (controlInfo != null) {
            mVolumeTextView.setText(Localization.localize(controlInfo.getLabel()));
            mVolumeTextView.setTextColor(textColor);
        }

        controlInfo = mWidgetInfo.getControlInfo(80);
        if (controlInfo != null) {
            mBalanceTextView.setText(Localization.localize(controlInfo.getLabel()));
            mBalanceTextView.setTextColor(textColor);
        }

        controlInfo = mWidgetInfo.getControlInfo(74);
        if (controlInfo != null) {
            mTrebleTextView.setText(Localization.localize(controlInfo.getLabel()));
            mTrebleTextView.setTextColor(textColor);
        }

        controlInfo = mWidgetInfo.getControlInfo(77);
        if (controlInfo != null) {
            mBassTextView.setText(Localization.localize(controlInfo.getLabel()));
            mBassTextView.setTextColor(textColor);
        }

        /**
         * Check if application is in demo mode if in demo mode assign values to seekbar and set volume, balance,
         * treble, bass to 50%
         */
        if (mColorSetting != null) {
            // These calls store 50 in the cached current values through the clamp methods; the
            // seek bar positions are not changed in this block.
            if (CabinRemote.getApp().getAppStatus().isInDemo()) {
                onVolumeChange(50);
                onBalanceChange(50);

                onTrebleChange(50);
                onBassChange(50);
            }
            // Double-brace initialization builds the list as an anonymous ArrayList subclass,
            // which is why it declares its own serialVersionUID; the list of all four bars is
            // handed to UITool with mColorSetting.
            UITool.setMultipleSeekbarsProgressColor(new ArrayList<SeekBar>() {
                private static final long serialVersionUID = 3534573202488214456L;

                {
                    add(mVolumeSeekBar);
                    add(mTrebleSeekBar);
                    add(mBalanceSeekBar);
                    add(mBassSeekBar);
                }
            }, mColorSetting);
        }

    }

    /**
     * Returns the attached widget info.
     */
    @Override
    public WidgetInfo getWidgetInfo() {
        return mWidgetInfo;
    }

    /** SETTING THE COLOR FOR VARIOUS CONTROLS IN VIEW LAYOUT. */

    @Override
    public void setColorSetting(final ColorSetting colorSetting, final ViewLocation location) {
        // Must run before attachWidgetInfo, which reads mColorSetting unchecked; setting it also
        // turns on the alpha handling in enableControls.
        mColorSetting = colorSetting;
        int mainColor = mColorSetting.getFgColor();
        // With SRC_IN each progress drawable keeps its shape and transparency but takes this
        // background color with alpha as its color.
        int tintColor = mColorSetting.getBgColorWithAlpha();
        mSwitchVolumeMuteOnOff.setTrackCheckedColor(mainColor);
        // The checked track uses the foreground color, the unchecked track the menu background
        // color.
        mSwitchVolumeMuteOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());

        /**
         * set progress filter color
         */
        mVolumeSeekBar.getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        mBalanceSeekBar.getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        mTrebleSeekBar.getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        mBassSeekBar.getProgressDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

    }

    /**
     * Plain View clicks are not handled; mute clicks arrive through the CabinSwitch overload
     * below.
     */
    @Override
    public void onClick(final View v) {

    }

    /**
     * fromUser is not checked, so every progress callback the bar reports is cached and sent as
     * decimal text, e.g. volume at 37 sends "37" under control id 90.
     */
    @Override
    public void onProgressChanged(final CabinSeekBar seekBar, final int progress, final boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.balance_seekbar:
                onBalanceChange(progress);
                sendAction(80, String.valueOf(progress), ButtonStatus.NONE);
                break;

            case R.id.bass_seekbar:
                onBassChange(progress);
                sendAction(77, String.valueOf(progress), ButtonStatus.NONE);
                break;

            case R.id.treble_seekbar:
                onTrebleChange(progress);
                sendAction(74, String.valueOf(progress), ButtonStatus.NONE);
                break;

            case R.id.volume_seekbar:
                onVolumeChange(progress);
                sendAction(90, String.valueOf(progress), ButtonStatus.NONE);
                break;

            default:
                break;
        }

    }

    /**
     * Tracking start and stop are ignored; messages go out from onProgressChanged alone.
     */
    @Override
    public void onStartTrackingTouch(final CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final CabinSeekBar seekBar) {

    }

    /**
     * Method to send action to device.
     * 
     * @param controlId
     * @param value
     * @param buttonStatus
     */
    public void sendAction(final Integer controlId, final String value, ButtonStatus buttonStatus) {
        // Without a sender the action is dropped with no error and no queueing.
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, buttonStatus);
        }
    }

    /**
     * Method to handle on click event for the mute switch
     */
    @Override
    public void onClick(CabinSwitch view) {
        // Reads the state after the click: turning mute on is sent only while controls are
        // enabled, otherwise the switch is reset to unchecked; turning it off always sends
        // "false", even while disabled.
        if (view.isChecked()) {
            if (mSwitchVolumeMuteOnOffEnabled) {
                sendAction(46, "true", ButtonStatus.NONE);
            }
            else {
                view.setChecked(false);
            }
        }
        else {
            sendAction(46, "false", ButtonStatus.NONE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Asks the switch's parent chain not to intercept this touch sequence, so a scrolling
        // container does not take over a swipe on the switch.
        mSwitchVolumeMuteOnOff.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event unconsumed, so the switch still receives it and can
        // fire its click.
        return false;
    }

    @Override
    public View getWidgetView() {
        // The layout itself serves as the widget's view.
        return this;
    }
}
