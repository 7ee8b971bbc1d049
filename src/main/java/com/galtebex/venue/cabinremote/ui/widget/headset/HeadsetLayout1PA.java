/*
 * A custom RelativeLayout that shows one volume slider (0 to 100) between low and high speaker
 * icons, plus a notice shown when the slider reaches its floor. A user's slider moves go out
 * through sendAction to the attached ActionMessageSender as control 90, with the progress as text.
 * Incoming status events for widget type "35", the same instance id and control 90 set the slider
 * position. attachWidgetInfo has to run before any status event arrives, because
 * onControlMessageReceived reads widgetInfo without a null check.
 */
package com.galtebex.venue.cabinremote.ui.widget.headset;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class HeadsetLayout1PA extends RelativeLayout implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, View.OnTouchListener {

    public static final int IMAGE_HEADER_ICON = 0;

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

    private TextView minValueReached;

    public HeadsetLayout1PA(Context context) {
        super(context);
        init(null);
    }

    public HeadsetLayout1PA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    public HeadsetLayout1PA(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Used by the one-argument constructor, which has no attributes, so it passes -1 as the style.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the layout into this view. Every findViewById below depends on it, so it must
        // come first.
        inflate(getContext(), R.layout.view_headset_layout1_pa, this);
        mSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_fwdspeakers);
        mSeekBar.setMax(100);
        mSeekBar.setThresholdInMillis(400L);
        mSeekBar.setKeyProgressIncrement(1);
        mSeekBar.setThresholdInMillis(400L);
        // Routes progress changes to onProgressChanged and touches to onTouch, both on this
        // object.
        mSeekBar.setCabinSeekBarChangeLister(this);
        mSeekBar.setOnTouchListener(this);
        // Set the seek bar icons
        mSpeakerIconLow = (ImageView) this.findViewById(R.id.speaker_icon_low);
        mSpeakerIconHigh = (ImageView) this.findViewById(R.id.speaker_icon_high);
        minValueReached = (TextView) this.findViewById(R.id.tv_min_value);

        CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
    }


    @Override
    public void setControlMessageSender(ActionMessageSender messageCatcher) {
        this.actionMessageSender = messageCatcher;
    }

    /**
     * Does nothing when no sender is attached. The widgetInfo it passes is still null if
     * attachWidgetInfo has not run yet.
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
        // Three filters in turn: the widget type, then this instance's id, then control 90. Any
        // event that fails one of them is ignored.
        if ("35".equals(event.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
                if (event.response.getControlIdInt() == 90) {
                    Number value = 0;
                    try {
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        // Parsing uses '.' as decimal separator, and intValue() truncates a
                        // fraction, e.g. 42.7 gives 42. On a ParseException, value stays 0 and the
                        // bar drops to 0. The colour is reapplied only when the parse succeeds.
                        value = nf.parse(event.response.getValue());
                        UITool.setSeekbarProgressColor(mSeekBar, mColorSetting);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Runs whether or not parsing succeeded, so a bad value still moves the bar to
                    // 0.
                    mSeekBar.setProgress(value.intValue());
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // The icons are loaded by resource name as ImageKind.ICON, so they are set only once
        // WidgetInfo is attached.
        mResourceManager.setImageBitmap(mSpeakerIconLow,
                "ent_dst_spr_volumeLow", ImageKind.ICON, -1);
        mResourceManager.setImageBitmap(mSpeakerIconHigh,
                "ent_dst_spr_volumeHigh", ImageKind.ICON, -1);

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
     * viewLocation is not read here. The foreground colour goes to the floor notice. The
     * background-with-alpha colour tints the slider's progress drawable with SRC_IN, which keeps
     * the drawable's shape and replaces its colour.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        minValueReached.setTextColor(colorSetting.getFgColor());
        mSeekBar.getProgressDrawable().setColorFilter(this.mColorSetting.getBgColorWithAlpha(),
                android.graphics.PorterDuff.Mode.SRC_IN);

    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }


    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // A progress at or below PAHandler.minPAVolume is pushed back to that minimum, the notice
        // is shown and nothing is sent. For example, with a minimum of 10, dragging to 5 snaps
        // back to 10. Dragging to 11 sends "11" and hides the notice.
        if (progress <= PAHandler.minPAVolume){
            mSeekBar.setProgress(PAHandler.minPAVolume);
            minValueReached.setVisibility(View.VISIBLE);
        } else {
            sendAction(90,
                    String.valueOf(progress), ButtonStatus.NONE);
            minValueReached.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from taking the touch stream, for example to scroll, while the slider
        // is dragged. Returning false lets the slider handle the event as usual.
        mSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

}
