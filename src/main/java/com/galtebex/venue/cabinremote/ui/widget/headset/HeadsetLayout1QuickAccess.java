/*
 * A custom RelativeLayout for a quick-access audio panel: a header icon, a label, an on/off switch
 * and a volume slider from 0 to 100. Two controls are sent through the attached
 * ActionMessageSender: 46 for the switch ("true" or "false") and 90 for the volume, with the
 * progress as text. Status events for widget type "35" and this instance's id update the switch or
 * the slider in the same terms. attachWidgetInfo must come before any status event.
 * setColorSetting must come before attachWidgetInfo for the demo-mode preset to run.
 */
package com.galtebex.venue.cabinremote.ui.widget.headset;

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

public class HeadsetLayout1QuickAccess extends RelativeLayout implements View.OnClickListener,
        CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, View.OnTouchListener, CabinSwitch.OnSwitchClickListener {

    public static final int IMAGE_HEADER_ICON = 0;

    private ImageButton icnHeader;

    private CabinSwitch mSwitchOnOff;

    private TextView mntType;

    private CabinSeekBar mSeekBar;
    private ImageView mSpeakerIconLow;
    private ImageView mSpeakerIconHigh;
    private ResourceManager mResourceManager;

    /**
     * Receives the actions sent by this widget.
     */
    protected ActionMessageSender actionMessageSender;
    private WidgetInfo widgetInfo;
    private ColorSetting mColorSetting;

    public HeadsetLayout1QuickAccess(Context context) {
        super(context);
        init(null);
    }


    public HeadsetLayout1QuickAccess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    public HeadsetLayout1QuickAccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * The layout is inflated first, because every lookup below searches the views it creates.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_headset_layout1_quick, this);

        icnHeader = (ImageButton) findViewById(R.id.icn_ent_dst_speaker);


        mSwitchOnOff = (CabinSwitch) findViewById(R.id.switch_fwdspeakers);
        mSwitchOnOff.setThresholdInMillis(400L);
        // Switch clicks arrive at onClick(CabinSwitch). Slider changes and touches are wired to
        // this object further down.
        mSwitchOnOff.setCabinSwitchClickListener(this);


        mntType = (TextView) findViewById(R.id.txt_fwdspeakers);

        mSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_fwdspeakers);
        mSeekBar.setMax(100);
        mSeekBar.setThresholdInMillis(400L);
        mSeekBar.setKeyProgressIncrement(1);
        mSeekBar.setThresholdInMillis(400L);
        mSeekBar.setCabinSeekBarChangeLister(this);
        mSeekBar.setOnTouchListener(this);
        // Set the seek bar icons
        mSpeakerIconLow = (ImageView) this.findViewById(R.id.speaker_icon_low);
        mSpeakerIconHigh = (ImageView) this.findViewById(R.id.speaker_icon_high);

        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
    }

    /**
     * Only index IMAGE_HEADER_ICON (0) maps to a view. Any other index leaves view null and does
     * nothing.
     */
    public void setImageBitMap(int index, Bitmap bitmap) {
        ImageButton view = null;

        switch (index) {
            case IMAGE_HEADER_ICON:
                view = icnHeader;
                break;
        }

        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Sets the label from a text that goes through Localization first, the same way
     * attachWidgetInfo sets it.
     */
    public void setText(String text) {
        mntType.setText(Localization.localize(text));
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageCatcher) {
        this.actionMessageSender = messageCatcher;
    }

    /**
     * Silently drops the action when no sender is set. The widgetInfo it passes is null until
     * attachWidgetInfo runs.
     */
    private void sendAction(Integer controlId, String action, ButtonStatus status) {
        if (this.actionMessageSender != null) {
            this.actionMessageSender.onReceive(widgetInfo, controlId, action, status);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        if ("35".equals(event.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
                // Only controls 46 (switch) and 90 (volume) are handled. Any other control id for
                // this instance is ignored.
                switch( event.response.getControlIdInt()) {
                    case 46:
                        // Only the exact string "true" checks the switch. Any other value,
                        // including "TRUE" or null, unchecks it.
                        if ("true".equals(event.response.getValue())) {
                            mSwitchOnOff.setChecked(true);
                        } else {
                            mSwitchOnOff.setChecked(false);
                        }

                        break;
                    case 90:
                        Number value = 0;
                        try {
                            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                            // Parsing uses a dot decimal separator, and intValue() truncates, e.g. 42.7
                            // gives 42. If parsing fails, the bar goes to 0.
                            value = nf.parse(event.response.getValue());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mSeekBar.setProgress(value.intValue());
                        // The colour is reapplied after every control-90 event, including one
                        // whose value failed to parse and set the bar to 0.
                        UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
                        break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // The header image named in the WidgetInfo is loaded as ImageKind.ICON, and the label text
        // is localized.
        Bitmap headerIcon = mResourceManager.getImageBitmap(widgetInfo.getImg(),
                ImageKind.ICON);
        icnHeader.setImageBitmap(headerIcon);

        mntType.setText(Localization.localize(widgetInfo.getLabel()));

        mResourceManager.setImageBitmap(mSpeakerIconLow,
                "ent_dst_spr_volumeLow", ImageKind.ICON, -1);
        mResourceManager.setImageBitmap(mSpeakerIconHigh,
                "ent_dst_spr_volumeHigh", ImageKind.ICON, -1);

        // In demo mode the slider is preset to 50 and coloured. This happens only if a
        // ColorSetting is already stored, so calling setColorSetting after this method skips the
        // preset.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
            mSeekBar.setProgress(50);
            UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
        }

    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    /**
     * viewLocation is not used. The label is always white whatever the setting. The slider's
     * progress drawable is tinted with SRC_IN using the background colour with alpha. The switch
     * is given android.R.color.transparent for its unchecked track.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        mntType.setTextColor(Color.WHITE);
        mSeekBar.getProgressDrawable().setColorFilter(this.mColorSetting.getBgColorWithAlpha(),
                android.graphics.PorterDuff.Mode.SRC_IN);
        mSwitchOnOff.setTrackUnCheckedColor(android.R.color.transparent);


    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }


    /**
     * Sends every progress value the bar reports, with no lower bound. fromUser is not checked, so
     * the value is sent whatever the source of the change.
     */
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {

        sendAction(90,
                String.valueOf(progress), ButtonStatus.NONE);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // This listener is set only on the slider, yet it blocks interception in both the slider's
        // and the switch's parents. Returning false still lets the slider handle the touch itself.
        mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        mSwitchOnOff.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Reads the switch state after the click and sends it as the text "true" or "false" on control
     * 46.
     */
    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        if (cabinSwitch.isChecked()) {
            sendAction(46, "true", ButtonStatus.NONE);
        } else {
            sendAction(46, "false", ButtonStatus.NONE);
        }
    }
}
