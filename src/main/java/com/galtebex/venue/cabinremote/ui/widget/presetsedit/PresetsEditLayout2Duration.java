/*
 * Lets the user edit a fade duration with two 24-hour TimePickers: one for hours and minutes, and
 * one whose minute field holds seconds. init inflates the layout, wires the change listeners and
 * writes the pickers' starting values into labels on presetsEffectsView when that view is given.
 * User edits go through showChangedBadge to flag the preset fragment. Status events for widget
 * type "103" and control 369 that carry a "fadetime" field load that total into the pickers, and
 * the firstTimeDuration flags keep those loads from raising the badge.
 */
package com.galtebex.venue.cabinremote.ui.widget.presetsedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetViewFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PresetsEditLayout2Duration extends RelativeLayout implements View.OnClickListener, OnTouchEventsListener {

    private static ColorSetting mColorSetting;
    private Drawable temperaturethumb;
    private Drawable brightnessthumb;

    private int TRANSPARENT = 0;
    private int OPAQUE = 255;
    private boolean initialTempSliderValue = true;
    private boolean initialBrtSliderValue = true;

    private WidgetInfo widgetInfo;


    private ActionMessageSender mActionMessageSender;
    private View presetsEffectsView;

    protected int progressValue;
    private View duration_view;
    private boolean firstTimeDuration = false;
    private boolean firstTimeDuration2 = false;

    /**
     * Raises the changed badge for hour/minute edits, except while firstTimeDuration is set, which
     * is while onControlMessageReceived is filling in the picker, so only user edits mark the
     * preset changed.
     */
    private TimePicker.OnTimeChangedListener timeChangedListenerHHMM = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            if(!firstTimeDuration) {
                showChangedBadge();
            }
        }
    };
    /**
     * The interface names these parameters hour and minute; here the second one is the picker's
     * minute field, which holds the seconds, and firstTimeDuration2 suppresses the badge during
     * loads.
     */
    private TimePicker.OnTimeChangedListener timeChangedListenerMMSS = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int mSeconds, int nSeconds) {
            if(!firstTimeDuration2) {
                showChangedBadge();
            }
        }
    };
    public TimePicker effectsTimePickerHHMM;
    public TimePicker effectsTimePickerMMSS;

    /**
     * Last received fade duration, in total seconds.
     */
    int currentFadeTime = 0;

    /**
     * Only this constructor supplies presetsEffectsView, so only views built through it get their
     * timer labels filled in by init.
     */
    public PresetsEditLayout2Duration(Context context, View presetsEffectsView)  {
        super(context);
        this.presetsEffectsView = presetsEffectsView;
        init(null);
    }

    public PresetsEditLayout2Duration(Context context) {
        super(context);
        init(null);
    }

    public PresetsEditLayout2Duration(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PresetsEditLayout2Duration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {


        // With this layout passed as root, the inflated content is attached here and duration_view
        // refers to this layout.
        duration_view = inflate(getContext(), R.layout.view_presetsedit_layout2_duration, this);
        effectsTimePickerHHMM = (TimePicker) duration_view.findViewById(R.id.Effects_TimePicker_HHMM);
        effectsTimePickerHHMM.setIs24HourView(true);
        effectsTimePickerMMSS = (TimePicker) duration_view.findViewById(R.id.Effects_TimePicker_MMSS);
        effectsTimePickerMMSS.setIs24HourView(true);

        effectsTimePickerHHMM.setOnTimeChangedListener(timeChangedListenerHHMM);
        effectsTimePickerMMSS.setOnTimeChangedListener(timeChangedListenerMMSS);

        int color1 =effectsTimePickerHHMM.getSolidColor();
        int color2 =effectsTimePickerMMSS.getDrawingCacheBackgroundColor();

        // The picker getters used here need API 23; older releases use the deprecated ones.
        int hr = Build.VERSION.SDK_INT >= 23 ? effectsTimePickerHHMM.getHour() : effectsTimePickerHHMM.getCurrentHour();
        int min = Build.VERSION.SDK_INT >= 23 ? effectsTimePickerHHMM.getMinute() : effectsTimePickerHHMM.getCurrentMinute();
        // the MMSS picker's minute field holds the seconds
        int sec = Build.VERSION.SDK_INT >= 23 ? effectsTimePickerMMSS.getMinute() : effectsTimePickerMMSS.getCurrentMinute();

        // For example, hr 1 and min 2 give "  1Hr : 2Min :".
        String string1 = "  " + Integer.toString ( hr ) + "Hr : " + Integer.toString ( min ) + "Min :" ;
        if (presetsEffectsView != null) {
            ((TextView) presetsEffectsView.findViewById(R.id.txt_effects_timer_hhmm)).setText(string1);
        }


        String string2 = " " + Integer.toString ( sec ) + "Sec";
        if (presetsEffectsView != null) {
            ((TextView) presetsEffectsView.findViewById(R.id.txt_effects_timer_mmss)).setText(string2);
        }
        Log.error("SPINNER", Integer.toString(color1));
        Log.error("SPINNER", Integer.toString(color2));
        return;
    }

    public View getDuration_view() { return duration_view;}

    /**
     * Forwards the action when a sender has been set, and marks the preset changed in either case.
     */
    private void sendAction(Integer controlId, String data, ButtonStatus status ) {

        if (mActionMessageSender != null) mActionMessageSender.onReceive(widgetInfo, controlId, data, status);
        showChangedBadge();

    }

    /**
     * Goes through the fragment's static instance and does nothing when that instance is null.
     */
    private void showChangedBadge() {
        PresetViewFragment layer = PresetViewFragment.getInst();
        if (layer != null) layer.setBadge();
    }


    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        mActionMessageSender = actionMessageSender;
    }



    /**
     * widgetInfo must be attached before this runs, because the instance-id comparison
     * dereferences it once the type id matches.
     */
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {



        if("103".equals(receivedStatusEvent.response.getWidgetTypeId()) &&
                widgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt())
        {

            String value = receivedStatusEvent.response.getValue();

            int controlId = receivedStatusEvent.response.getControlIdInt();

            switch(controlId) {
                case 369:
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        // Both flags are raised before the picker setters run, because those
                        // setters fire the change listeners. They are cleared afterwards so that
                        // later user edits raise the badge again.
                        if (!jsonObject.isNull("fadetime")) {

                            firstTimeDuration = true;
                            firstTimeDuration2 = true;

                            // Going through toString before parsing accepts a fadetime sent either
                            // as a JSON number or as a numeric string.
                            currentFadeTime = Integer.parseInt(jsonObject.get("fadetime").toString());

                            // Splits the total into its parts. For fadetime 3725: hours =
                            // 3725/3600 = 1, the remainder is 125, minutes = 125/60 = 2, and
                            // seconds = 125%60 = 5.
                            int minutes = (currentFadeTime % 3600) / 60;
                            int hours = currentFadeTime / 3600;
                            int mSeconds = currentFadeTime % 3600;
                            int seconds = mSeconds % 60;

                            if (Build.VERSION.SDK_INT >= 23) {
                                effectsTimePickerHHMM.setHour(hours);
                                effectsTimePickerHHMM.setMinute(minutes);
                                effectsTimePickerMMSS.setMinute(seconds);

                                firstTimeDuration = false;
                                firstTimeDuration2 = false;
                            }
                        }
                    } catch (JSONException e) {
                    }
                    break;
            }
        }
    }



    /**
     * mColorSetting is static, so each call replaces the setting for every instance of this class.
     */
    public void setColorSetting( ColorSetting colorSetting, ViewLocation loc ) {
        mColorSetting = colorSetting;
        int backgroundColor = mColorSetting.getMenuBgColor();
    }

    public void attachWidgetInfo(WidgetInfo widgetInfo) { this.widgetInfo = widgetInfo; }


    @Override
    public void onClick(View view) {

        switch(view.getId()) {

            case 0:
                break;
        }
        return;
    }

    /**
     * A pressed view is dimmed to 20% opacity; the release, cancel and move callbacks below set it
     * back to full opacity.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus status) {
        view.setAlpha(0.2f);
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus status) {
        view.setAlpha(1.0f);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus status) {
        view.setAlpha(1.0f);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus status) {
        view.setAlpha(1.0f);
    }


}
