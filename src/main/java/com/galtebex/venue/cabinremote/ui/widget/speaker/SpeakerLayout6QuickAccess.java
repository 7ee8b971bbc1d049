/*
 * Compact speaker widget with a header icon and label, a mute switch, a volume bar and volume
 * plus/minus buttons, inflated from its own layout. Like SpeakerLayout6, it matches status events
 * on widget type "7" and the attached instance id to update the switch and the bar, and it sends
 * mute and button actions through the ActionMessageSender. Unlike that widget, the label and the
 * header image come from the WidgetInfo itself. The text, icons and buttons are drawn in white,
 * and only the bar takes a colour from ColorSetting. attachWidgetInfo must precede status events,
 * and setColorSetting must precede attachWidgetInfo for the demo branch to run.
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
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class SpeakerLayout6QuickAccess extends RelativeLayout implements OnTouchEventsListener,
        CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener, View.OnTouchListener {
    /**
     * The image header icon.
     */
    public static final int IMAGE_HEADER_ICON = 0;
    /* the reference of header ic */
    private ImageButton icnHeader;
    /**
     * The color settings.
     */
    private ColorSetting mColorSetting;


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
     * Mute switch whose checked state is the inverse of the control value, so checked stands for
     * "false".
     */
    private CabinSwitch switchVolumeMuteOnOf;

    /**
     * Display-only volume bar in the range 0 to 100, tagged with volume control id 90.
     */
    private CabinSeekBar volumeSeekBar;

    /**
     * Shows the widget's localized label.
     */
    private TextView mntType;

    /**
     * Last volume stored by onVolumeChange, starting at 1.
     */
    private int mCurrentVolume;
    /**
     * Tagged 126 and 127 in init; the touch callbacks read the tag back and send it as the control
     * id.
     */
    private ImageView mPlusButton;
    private ImageView mMinusButton;

    /**
     * Tinted white in attachWidgetInfo rather than in setColorSetting.
     */
    private ImageView mSpeakerIconLow;
    private ImageView mSpeakerIconHigh;

    /**
     * Routes touches on both buttons to this widget's OnTouchEventsListener callbacks.
     */
    private OnTouchEventsState mOnTouchEventsState;

    /**
     * Goes through init(AttributeSet), which passes -1 as the style value.
     */
    public SpeakerLayout6QuickAccess(Context context) {
        super(context);
        init(null);
    }

    public SpeakerLayout6QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public SpeakerLayout6QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Must run before the lookups below, which search the inflated layout.
        inflate(getContext(), R.layout.view_speaker_layout6_quick, this);
        icnHeader = (ImageButton) findViewById(R.id.icn_ent_dst_speaker);
        mResourceManager = CabinRemote.getApp().getResourceManager();
        mntType = (TextView) findViewById(R.id.txt_fwdspeakers);
        switchVolumeMuteOnOf = (CabinSwitch) findViewById(R.id.switch_fwdspeakers);
        switchVolumeMuteOnOf.setThresholdInMillis(400);
        switchVolumeMuteOnOf.setCabinSwitchClickListener(this);
        // onTouch returns false, so the switch still handles its own touches after this listener
        // sees them.
        switchVolumeMuteOnOf.setOnTouchListener(this);
        mCurrentVolume = 1;
        mPlusButton = (ImageView) findViewById(R.id.btn_volume_plus);
        mPlusButton.setTag(126);
        mMinusButton = (ImageView) findViewById(R.id.btn_volume_minus);
        mMinusButton.setTag(127);

        // Both buttons share this listener, so the touch callbacks tell them apart by tag.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(mPlusButton);
        mOnTouchEventsState.setOnTouchEventsListener(mMinusButton);

        volumeSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_fwdspeakers);
        volumeSeekBar.setTag(90);
        volumeSeekBar.setMax(100);
        volumeSeekBar.setThresholdInMillis(400);
        volumeSeekBar.setKeyProgressIncrement(1);
        volumeSeekBar.setCabinSeekBarChangeLister(this);
        volumeSeekBar.setOnTouchListener(this);
        // Disabled so the user cannot drag it; its progress changes only through
        // onControlMessageReceived.
        volumeSeekBar.setEnabled(false);

        mSpeakerIconLow = (ImageView) findViewById(R.id.speaker_icon_low);
        mSpeakerIconHigh = (ImageView) findViewById(R.id.speaker_icon_high);
    }

    /**
     * Only a rise above the current value is capped at 100: from 1, 150 stores 100 and 50 stores
     * 50, while a value at or below the current one is stored unchanged.
     */
    private void onVolumeChange(int volume) {
        if (mCurrentVolume < volume) {
            if (volume > 100) {
                mCurrentVolume = 100;
            } else{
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
        // The instance check runs only for widget type "7" and throws NullPointerException if
        // widgetInfo is not yet attached.
        if ("7".equals(event.response.getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
            // Controls 40 and 41 both set the switch, inverted: "true" unchecks it and any other
            // value, including null, checks it.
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
                    // "42.9" shows as 42 and unparseable text as 0, per getIntResponse.
                    volumeSeekBar.setProgress(getIntResponse(percent));
                    // Uses the ColorSetting stored by setColorSetting.
                    UITool.setSeekbarProgressColor(volumeSeekBar, mColorSetting);
                    break;
            }

        }
    }

    /**
     * Uses '.' as decimal separator and truncates to an int, so "42.9" becomes 42. Trailing text after a number is ignored, so "55%" becomes 55.
     * On a parse failure the trace is printed and 0 is returned.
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
        Bitmap image;
        // The image name comes from the widget info and is loaded as an icon bitmap for the
        // header.
        image = mResourceManager.getImageBitmap(widgetInfo.getImg(), ImageKind.ICON);
        icnHeader.setImageBitmap(image);
        mntType.setText(Localization.localize(widgetInfo.getLabel()));
        mResourceManager.setImageBitmap(mSpeakerIconLow, "ent_dst_spr_volumeLow", ImageKind.ICON, Color.WHITE);
        mResourceManager.setImageBitmap(mSpeakerIconHigh, "ent_dst_spr_volumeHigh", ImageKind.ICON, Color.WHITE);
        // In demo mode, and only when colours were set before this call, the stored volume becomes
        // 50 and the bar is recoloured.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null){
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
        int colorAlpha = cs.getBgColorWithAlpha();
        mntType.setTextColor(Color.WHITE);
        switchVolumeMuteOnOf.setTrackUnCheckedColor(android.R.color.transparent);
        // The buttons and label are white whatever the ColorSetting holds; SRC_ATOP keeps the
        // drawables' transparency.
        mMinusButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mMinusButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mPlusButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // SRC_IN fills the progress drawable's shape with the translucent background colour.
        volumeSeekBar.getProgressDrawable().setColorFilter(colorAlpha, PorterDuff.Mode.SRC_IN);
        // mutate gives this bar its own thumb state before alpha 0 hides the thumb, so other views
        // sharing that drawable are not affected.
        volumeSeekBar.getSeekBarThumb().mutate().setAlpha(0);
    }

    /**
     * Called when send control command
     */
    public void sendAction(Integer controlId, String value, ButtonStatus status) {
        // The action is dropped while no sender is set; widgetInfo is null before
        // attachWidgetInfo.
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // Sends the inverse of the checked state on control 40, the same inverted mapping as in
        // onControlMessageReceived.
        if(cabinSwitch.isChecked()){
            sendAction(40, "false", ButtonStatus.NONE);
        }else {
            sendAction(40, "true", ButtonStatus.NONE);
        }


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

    @Override
    public void onTouchPressed(View v, ButtonStatus status) {
        // The tag is unboxed to int, so any view routed here needs an Integer tag; 126 and 127 are
        // sent as control ids.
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
        // A cancelled touch still ends with a released message.
        onTouchReleased(v, status);
    }

    @Override
    public void onTouchMove(View v, ButtonStatus status) {

    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the switch and the bar keep their own
        // touch handling.
        return false;
    }
}
