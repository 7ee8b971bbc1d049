/*
 * Shows and controls one speaker: a mute switch, a volume bar and volume plus/minus buttons, all
 * inflated from a layout in init. Status events for widget type "7" whose instance id matches the
 * attached WidgetInfo update the switch and the bar. User input leaves through sendAction to the
 * ActionMessageSender. The bar is disabled, so its position follows received status only; the
 * plus/minus buttons send pressed and released messages instead. attachWidgetInfo must run before
 * any matching status event, since onControlMessageReceived reads widgetInfo without a null check.
 * setColorSetting must run before attachWidgetInfo for the demo branch there to take effect.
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
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class SpeakerLayout6 extends RelativeLayout implements OnTouchEventsListener,
        CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {

    /**
     * The image header icon.
     */
    public static final int IMAGE_HEADER_ICON = 0;
    /* the reference of volume ic */
    private ImageView icnVolumeLow, icnVolumeHigh;
    /**
     * Display-only volume bar in the range 0 to 100; its tag 90 is the volume control id used in
     * status events and in attachWidgetInfo.
     */
    private CabinSeekBar volumeSeekBar;
    /**
     * Mute switch whose checked state is the inverse of the control value, so checked stands for
     * the value "false".
     */
    private CabinSwitch switchVolumeMuteOnOf;
    private TextView volumeTextView, muteTextView;
    /**
     * The color settings.
     */
    private ColorSetting mColorSetting;
    /**
     * Taken from the application in init and used to tint the volume icons in setColorSetting.
     */
    private ResourceManager mResourceManager;
    /**
     * The widget info.
     */
    private WidgetInfo widgetInfo;
    /**
     * The action message sender.
     */
    protected ActionMessageSender actionMessageSender;
    /**
     * Last volume stored by onVolumeChange, starting at 1.
     */
    private int mCurrentVolume;
    /**
     * Tagged 126 in init; the tag is read back in the touch callbacks and sent as the control id.
     */
    private ImageView mPlusButton;
    /**
     * Tagged 127 in init and used the same way as the plus button.
     */
    private ImageView mMinusButton;
    /**
     * Routes touches on both buttons to this widget's OnTouchEventsListener callbacks.
     */
    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Goes through init(AttributeSet), which passes -1 as the style value.
     */
    public SpeakerLayout6(Context context) {
        super(context);
        init(null);
    }

    public SpeakerLayout6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public SpeakerLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflating into this layout must come first, because every findViewById below looks up
        // views in the inflated layout.
        inflate(getContext(), R.layout.view_speakerlayout6, this);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        muteTextView = (TextView) findViewById(R.id.speaker_mute_txt);
        volumeTextView = (TextView) findViewById(R.id.speaker_volume_txt);
        icnVolumeLow = (ImageView) findViewById(R.id.speaker_volume_low_icn);
        icnVolumeHigh = (ImageView) findViewById(R.id.speaker_volume_high_icn);

        volumeSeekBar = (CabinSeekBar) findViewById(R.id.speaker_volume_seekbar);
        volumeSeekBar.setTag(90);
        volumeSeekBar.setMax(100);
        volumeSeekBar.setThresholdInMillis(400);
        volumeSeekBar.setKeyProgressIncrement(1);
        volumeSeekBar.setCabinSeekBarChangeLister(this);
        // Disabled so the user cannot drag it; its progress is set only in
        // onControlMessageReceived.
        volumeSeekBar.setEnabled(false);
        switchVolumeMuteOnOf = (CabinSwitch) findViewById(R.id.speaker_mute_switch);
        switchVolumeMuteOnOf.setThresholdInMillis(400);
        switchVolumeMuteOnOf.setCabinSwitchClickListener(this);
        // Start value for the comparison in onVolumeChange.
        mCurrentVolume = 1;
        mPlusButton = (ImageView) findViewById(R.id.btn_volume_plus);
        mPlusButton.setTag(126);
        mMinusButton = (ImageView) findViewById(R.id.btn_volume_minus);
        mMinusButton.setTag(127);

        // Both buttons share this listener, so onTouchPressed and onTouchReleased tell them apart
        // by tag.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mPlusButton);
        mOnTouchEventsState.setOnTouchEventsListener(mMinusButton);
    }

    /**
     * Only a rise above the current value is capped at 100: from 1, a call with 150 stores 100 and
     * a call with 50 stores 50, while a value at or below the current one is stored unchanged.
     */
    private void onVolumeChange(int volume) {

        if (mCurrentVolume < volume) {
            if (volume > 100) {
                mCurrentVolume = 100;
            } else {
                mCurrentVolume = volume;
            }

        } else {
            mCurrentVolume = volume;
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender sender) {
        this.actionMessageSender = sender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        // The instance check runs only when the widget type is "7", and it needs widgetInfo
        // attached or it throws NullPointerException.
        if ("7".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            // Controls 40 and 41 both drive the mute switch, inverted: "true" unchecks it and any
            // other value, including null, checks it. Control 90 carries the volume as text.
            switch (event.response.getControlIdInt()) {
                case 41:
                case 40:
                    if ("true".equals(event.response.getValue())) {
                        switchVolumeMuteOnOf.setChecked(false);
                    } else {
                        switchVolumeMuteOnOf.setChecked(true);
                    }
                    break;
                case 90:
                    String percent = event.response.getValue();
                    // Parsed with getIntResponse, so "42.9" shows as 42 and unparseable text as 0.
                    volumeSeekBar.setProgress(getIntResponse(percent));
                    // Recoloured after each update with the ColorSetting stored by
                    // setColorSetting.
                    UITool.setSeekbarProgressColor(volumeSeekBar, mColorSetting);
                    break;
            }

        }
    }

    /**
     * Parses with '.' as decimal separator and keeps only the integer part, so "42.9" gives 42. A leading number is enough, so "55%" gives 55.
     * Unparseable text is logged and yields 0.
     */
    private int getIntResponse(String response) {
        Number number = 0;
        try {
            number = NumberFormat.getNumberInstance(Locale.US).parse(response);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return number.intValue();
    }

    @Override
    public void attachWidgetInfo(WidgetInfo target) {
        this.widgetInfo = target;
        // The labels come from control 40 and control 90; a missing control leaves that label as
        // the layout set it.
        ControlInfo info = widgetInfo.getControlInfo(40);
        if (info != null) {
            muteTextView.setText(Localization.localize(info.getLabel()));
        }
        ControlInfo volumeControl = widgetInfo.getControlInfo(90);
        if (volumeControl != null) {
            volumeTextView.setText(Localization.localize(volumeControl.getLabel()));
        }
        // In demo mode, and only when colours were set before this call, the stored volume becomes
        // 50 and the bar is recoloured.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
            onVolumeChange(50);
            UITool.setSeekbarProgressColor(volumeSeekBar, mColorSetting);
        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void setColorSetting(ColorSetting cs, ViewLocation location) {
        // Kept so onControlMessageReceived and attachWidgetInfo can recolour the bar later.
        this.mColorSetting = cs;
        int color = cs.getFgColor();
        int colorAlpha = cs.getBgColorWithAlpha();
        int textColor = cs.getTfColor();
        muteTextView.setTextColor(textColor);
        volumeTextView.setTextColor(textColor);
        mResourceManager.setImageBitmap(icnVolumeLow, "ent_dst_spr_volumeLow", ImageKind.ICON, color);
        mResourceManager.setImageBitmap(icnVolumeHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, color);
        // The checked track uses the foreground colour; the unchecked track uses the menu
        // background colour.
        switchVolumeMuteOnOf.setTrackCheckedColor(color);
        switchVolumeMuteOnOf.setTrackUnCheckedColor(cs.getMenuBgColor());
        // SRC_IN keeps the drawable's shape and fills it with the translucent background colour.
        volumeSeekBar.getProgressDrawable().setColorFilter(colorAlpha, PorterDuff.Mode.SRC_IN);
        // mutate gives this bar its own thumb drawable state before alpha 0 hides the thumb, so
        // other views sharing that drawable keep theirs.
        volumeSeekBar.getSeekBarThumb().mutate().setAlpha(0);

        // SRC_ATOP tints both layers of each button with the foreground colour while keeping their
        // transparency.
        mMinusButton.getBackground().setColorFilter(cs.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getBackground().setColorFilter(cs.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mMinusButton.getDrawable().setColorFilter(cs.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getDrawable().setColorFilter(cs.getFgColor(), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * The bar callbacks do nothing, because the disabled bar only mirrors received status.
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    /**
     * Called when send control command
     */
    public void sendAction(Integer controlId, String value, ButtonStatus status) {
        // The action is dropped while no sender is set; widgetInfo is passed as it stands, so it
        // is null before attachWidgetInfo.
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // Sends the inverse of the checked state on control 40, matching the inverted mapping in
        // onControlMessageReceived.
        if (cabinSwitch.isChecked()) {
            sendAction(40, "false", ButtonStatus.NONE);
        } else {
            sendAction(40, "true", ButtonStatus.NONE);
        }
    }

    @Override
    public void onTouchPressed(View v, ButtonStatus status) {
        // The tag is unboxed to int, so any view routed here needs an Integer tag, as the plus and
        // minus buttons have.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 126:
                sendAction(126, "pressed", ButtonStatus.PRESSED);
                break;
            case 127:
                sendAction(127, "pressed", ButtonStatus.PRESSED);
                break;
        }
    }

    @Override
    public void onTouchReleased(View v, ButtonStatus status) {
        // Mirrors onTouchPressed with "released", so a press on either button is closed by a
        // matching message.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 126:
                sendAction(126, "released", ButtonStatus.RELEASED);
                break;
            case 127:
                sendAction(127, "released", ButtonStatus.RELEASED);
                break;
        }
    }

    @Override
    public void onTouchCancel(View v, ButtonStatus status) {
        // A cancelled touch is sent as a release, so a cancelled press still ends with a released
        // message.
        onTouchReleased(v, status);
    }

    /**
     * Movement is ignored; only press and release are sent.
     */
    @Override
    public void onTouchMove(View v, ButtonStatus status) {

    }

    @Override
    public View getWidgetView() {
        return this;
    }
}
