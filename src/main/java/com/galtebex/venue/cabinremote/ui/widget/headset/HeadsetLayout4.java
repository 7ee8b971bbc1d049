/*
 * Renders a headset audio panel with seek bars for volume, treble and bass plus a mute switch, and
 * keeps them in step with a remote controller through numeric control ids. User input flows from
 * the seek bars and the switch through onProgressChanged or onClick(CabinSwitch) into sendAction,
 * which hands the widget info, control id and value as a string to the attached
 * ActionMessageSender. Incoming status events flow the other way through onControlMessageReceived,
 * which matches widget type and instance before moving a seek bar or the switch. setColorSetting
 * has to run before attachWidgetInfo, which reads the color setting at once, and attachWidgetInfo
 * has to run before any status event arrives, since matching reads the attached widget info.
 */
package com.galtebex.venue.cabinremote.ui.widget.headset;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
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
 * Acts as its own listener for the seek bars and the mute switch, so one instance both sends and
 * receives control values; the int fields cache the last value seen for each slider.
 */
public class HeadsetLayout4 extends RelativeLayout implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget,
        CabinSwitch.OnSwitchClickListener {

    private static final int INCREAMENT_BY_ONE = 1;
    /**
     * Passed to the three visible seek bars and the mute switch as their threshold in
     * milliseconds.
     */
    private static final int MAX_THRESHOLD_TIME = 400;
    /**
     * Each visible seek bar runs from 0 to this value, and the onXChange methods cap rising cached
     * values at the same 100.
     */
    private static final int MAX_SEEKBAR_VALUE = 100;

    public static final int IMAGE_HEADER_ICON = 0;

    /**
     * Set by attachWidgetInfo; passed with every outgoing action and compared against the instance
     * id of every incoming event.
     */
    private WidgetInfo mWidgetInfo;
    private ResourceManager mResourceManager;
    private ColorSetting mColorSetting;
    /**
     * Null until setControlMessageSender runs; sendAction drops actions while it is null.
     */
    protected ActionMessageSender mActionMessageSender;

    private TextView mMuteTextView;
    private TextView mVolumeTextView;
    private TextView mTrebleTextView;
    private TextView mBassTextView;
    private TextView mBalanceTextView;

    private ImageView mVolumeLowImageView;
    private ImageView mVolumeHighImageView;
    private ImageView mTrebleDownImageView;
    private ImageView mTrebleHighImageView;
    private ImageView mBassDownImageView;
    private ImageView mBassHighImageView;
    private ImageView mBalanceLeftImageView;
    private ImageView mBalanceRightImageView;

    private CabinSeekBar mVolumeSeekBar;
    private CabinSeekBar mTrebleSeekBar;
    private CabinSeekBar mBassSeekBar;
    private CabinSeekBar mBalanceSeekBar;

    private CabinSwitch mSwitchVolumeMuteOnOff;

    /**
     * Cached slider values updated on each progress change; volume, treble and bass start at 1 in
     * init, balance keeps the int default of 0.
     */
    private int mCurrentVolume;
    private int mCurrentBalance;
    private int mCurrentTreble;
    private int mCurrentBass;

    public HeadsetLayout4(Context context) {
        super(context);
        init(null);
    }


    public HeadsetLayout4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public HeadsetLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates into this layout itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.view_headset_speaker_layout, this);
        mResourceManager = CabinRemote.getApp().getResourceManager();

        mMuteTextView = (TextView) findViewById(R.id.mute_txt);
        mVolumeTextView = (TextView) findViewById(R.id.volume_txt);
        mTrebleTextView = (TextView) findViewById(R.id.treble_txt);
        mBassTextView = (TextView) findViewById(R.id.bass_txt);
        mBalanceTextView = (TextView) findViewById(R.id.balance_txt);
        // The balance label, both balance icons and the balance seek bar are hidden, leaving
        // volume, treble, bass and mute on screen.
        mBalanceTextView.setVisibility(GONE);

        mVolumeLowImageView = (ImageView) findViewById(R.id.volume_low_icn);
        mVolumeHighImageView = (ImageView) findViewById(R.id.volume_high_icn);
        mTrebleDownImageView = (ImageView) findViewById(R.id.treble_down_icn);
        mTrebleHighImageView = (ImageView) findViewById(R.id.treble_up_icn);
        mBassDownImageView = (ImageView) findViewById(R.id.bass_down_icn);
        mBassHighImageView = (ImageView) findViewById(R.id.bass_up_icn);
        mBalanceLeftImageView = (ImageView) findViewById(R.id.balance_left_icn);
        mBalanceRightImageView = (ImageView) findViewById(R.id.balance_right_icn);
        mBalanceLeftImageView.setVisibility(GONE);
        mBalanceRightImageView.setVisibility(GONE);

        mVolumeSeekBar = (CabinSeekBar) findViewById(R.id.volume_seekbar);
        // The tag holds the same control id that onProgressChanged sends for this bar, though
        // dispatch there goes by view id, not by tag.
        mVolumeSeekBar.setTag(90);
        mVolumeSeekBar.setMax(MAX_SEEKBAR_VALUE);
        mVolumeSeekBar.setThresholdInMillis(MAX_THRESHOLD_TIME);
        mVolumeSeekBar.setKeyProgressIncrement(INCREAMENT_BY_ONE);
        mVolumeSeekBar.setCabinSeekBarChangeLister(this);

        // The balance bar is only hidden here; it gets no max, threshold or listener.
        mBalanceSeekBar = (CabinSeekBar) findViewById(R.id.balance_seekbar);
        mBalanceSeekBar.setVisibility(GONE);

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

        mSwitchVolumeMuteOnOff = (CabinSwitch) findViewById(R.id.mute_switch);
        mSwitchVolumeMuteOnOff.setThresholdInMillis(MAX_THRESHOLD_TIME);
        mSwitchVolumeMuteOnOff.setCabinSwitchClickListener(this);

        mCurrentVolume = 1;
        mCurrentTreble = 1;
        mCurrentBass = 1;

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Caches the volume, capping it at 100 only when it rises: with the current value 40, an input
     * of 120 stores 100 and an input of 30 stores 30; a lower value is stored as given, even a
     * negative one.
     */
    private void onVolumeChange(int volume){
        if(mCurrentVolume < volume){
            if(volume > 100){
                mCurrentVolume = 100;
            } else{
                mCurrentVolume = volume;
            }
        } else {
            mCurrentVolume = volume;
        }

    }

    /**
     * Same rising-only cap at 100 as onVolumeChange, applied to the cached balance.
     */
    private void onBalanceChange(int balance){
        if(mCurrentBalance < balance){
            if(balance > 100){
                mCurrentBalance = 100;
            } else{
                mCurrentBalance = balance;
            }
        } else {
            mCurrentBalance = balance;
        }

    }

    /**
     * Same rising-only cap at 100, applied to the cached treble.
     */
    private void onTrebleChange(int treble){
        if(mCurrentTreble < treble){
            if(treble > 100){
                mCurrentTreble = 100;
            } else{
                mCurrentTreble = treble;
            }
        } else {
            mCurrentTreble = treble;
        }

    }

    /**
     * Same rising-only cap at 100, applied to the cached bass.
     */
    private void onBassChange(int newBass){
        if(mCurrentBass < newBass){
            if(newBass > 100){
                mCurrentBass = 100;
            } else{
                mCurrentBass = newBass;
            }
        } else {
            mCurrentBass = newBass;
        }

    }


    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        mActionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent msg) {
        // Ignores events whose widget type id is not "35" or whose instance id differs from the
        // attached widget's, so each instance reacts only to its own status.
        if ("35".equals(msg.response.getWidgetTypeId())) {
            if (mWidgetInfo.getInstanceIdInt() == msg.response.getInstanceIdInt()) {
                int controlId = msg.response.getControlIdInt();
                switch (controlId) {
                    case 90:
                        // The value is parsed by getIntResponse, so an unparsable string moves the
                        // bar to 0.
                        mVolumeSeekBar.setProgress(getIntResponse(msg.response.getValue()));
                        break;
                    case 46:
                        // Only the exact lowercase "true" checks the switch; "TRUE", "1" or a null
                        // value uncheck it.
                        if ("true".equals(msg.response.getValue())) {
                            mSwitchVolumeMuteOnOff.setChecked(true);
                        } else {
                            mSwitchVolumeMuteOnOff.setChecked(false);
                        }
                        break;
                    case 74:
                        mTrebleSeekBar.setProgress(getIntResponse(msg.response.getValue()));
                        break;
                    case 77:
                        mBassSeekBar.setProgress(getIntResponse(msg.response.getValue()));
                        break;
                }
            }
        }
    }

    /**
     * Parses with '.' as decimal separator and returns 0 when parsing fails, including
     * for an empty string. Fractions are truncated, so "12.7" gives 12 where '.' is the decimal
     * separator. Only a leading number is read, so "42dB" gives 42.
     */
    private int getIntResponse(String val){
        Number responseVal = 0;
        try {
            // Locale.US keeps '.' as the decimal separator whatever the device locale is.
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            responseVal = format.parse(val);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return responseVal.intValue();
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        mWidgetInfo = widgetInfo;
        // Reads the color setting stored by setColorSetting, which must have run before this call.
        int iconFillColor = mColorSetting.getFgColor();
        int textFillColor = mColorSetting.getTfColor();

        // Icons are tinted with the foreground color; each string key selects an image from the
        // ResourceManager.
        mResourceManager.setImageBitmap(mVolumeLowImageView, "ent_dst_spr_volumeLow", ImageKind.ICON, iconFillColor);
        mResourceManager.setImageBitmap(mVolumeHighImageView, "ent_dst_spr_volumeHigh", ImageKind.ICON, iconFillColor);
        mResourceManager.setImageBitmap(mTrebleDownImageView, "ent_dst_spr_trebleDown", ImageKind.ICON, iconFillColor);
        mResourceManager.setImageBitmap(mTrebleHighImageView, "ent_dst_spr_trebleUp", ImageKind.ICON, iconFillColor);
        mResourceManager.setImageBitmap(mBassDownImageView, "ent_dst_spr_bassDown", ImageKind.ICON, iconFillColor);
        mResourceManager.setImageBitmap(mBassHighImageView, "ent_dst_spr_bassUp", ImageKind.ICON, iconFillColor);

        // Each label comes from the control config for its id and is localized; a control missing
        // from the config leaves its label and color as inflated.
        ControlInfo controlInfo = mWidgetInfo.getControlInfo(46);
        if (null != controlInfo) {
            mMuteTextView.setText(Localization.localize(controlInfo.getLabel()));
            mMuteTextView.setTextColor(textFillColor);
        }

        controlInfo = mWidgetInfo.getControlInfo(90);
        if (null != controlInfo) {
            mVolumeTextView.setText(Localization.localize(controlInfo.getLabel()));
            mVolumeTextView.setTextColor(textFillColor);
        }

        controlInfo = mWidgetInfo.getControlInfo(74);
        if (null != controlInfo) {
            mTrebleTextView.setText(Localization.localize(controlInfo.getLabel()));
            mTrebleTextView.setTextColor(textFillColor);
        }

        controlInfo = mWidgetInfo.getControlInfo(77);
        if (null != controlInfo) {
            mBassTextView.setText(Localization.localize(controlInfo.getLabel()));
            mBassTextView.setTextColor(textFillColor);
        }



        if(mColorSetting != null) {

            // In demo mode the cached values are set to 50; this touches only the fields, not the
            // progress of the seek bars.
            if (CabinRemote.getApp().getAppStatus().isInDemo()) {
                onVolumeChange(50);
                onBassChange(50);
                onTrebleChange(50);
                onBalanceChange(50);
            }
            // The double-brace ArrayList is an anonymous subclass, so it declares its own
            // serialVersionUID because ArrayList is Serializable; only the three visible bars are
            // passed.
            UITool.setMultipleSeekbarsProgressColor(new ArrayList<SeekBar>() {
                private static final long serialVersionUID = 3534573202488214456L;

                {
                    add(mVolumeSeekBar);
                    add(mTrebleSeekBar);
                    add(mBassSeekBar);
                }
            }, mColorSetting);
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
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;
        // Applies the switch track colors and a progress tint; attachWidgetInfo later hands the
        // same three bars to UITool for their progress color.
        int fgColor = mColorSetting.getFgColor();
        int bgColorAlpha = mColorSetting.getBgColorWithAlpha();

        mSwitchVolumeMuteOnOff.setTrackCheckedColor(fgColor);
        mSwitchVolumeMuteOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());

        // SRC_IN keeps each progress drawable's shape and replaces its pixels with the background
        // color with alpha.
        mVolumeSeekBar.getProgressDrawable().setColorFilter(bgColorAlpha, PorterDuff.Mode.SRC_IN);
        mTrebleSeekBar.getProgressDrawable().setColorFilter(bgColorAlpha, PorterDuff.Mode.SRC_IN);
        mBassSeekBar.getProgressDrawable().setColorFilter(bgColorAlpha, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // Dispatches by view id and sends every change as a decimal string with ButtonStatus.NONE,
        // whether or not fromUser is set; dragging treble to 63 caches 63 and sends control 74
        // with value "63".
        switch (seekBar.getId()) {
            case R.id.volume_seekbar:
                onVolumeChange(progress);
                sendAction(90, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.treble_seekbar:
                onTrebleChange(progress);
                sendAction(74, String.valueOf(progress), ButtonStatus.NONE);
                break;
            case R.id.bass_seekbar:
                onBassChange(progress);
                sendAction(77, String.valueOf(progress), ButtonStatus.NONE);
                break;
            // Balance sends control 80; no case in onControlMessageReceived updates the balance
            // bar.
            case R.id.balance_seekbar:
                onBalanceChange(progress);
                sendAction(80, String.valueOf(progress), ButtonStatus.NONE);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    /**
     * Forwards to the sender together with the attached widget info; with no sender set the action
     * is dropped without notice.
     */
    public void sendAction(Integer controlId, String value, ButtonStatus status) {
        if (null != mActionMessageSender) {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, status);
        }
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {

        // Sends the switch's checked state, as read at this point, as the string "true" or "false"
        // on control 46, the same strings onControlMessageReceived reads for mute.
        if(cabinSwitch.isChecked()){
            sendAction(46, "true", ButtonStatus.NONE);
        } else {
            sendAction(46, "false", ButtonStatus.NONE);
        }
    }
}
