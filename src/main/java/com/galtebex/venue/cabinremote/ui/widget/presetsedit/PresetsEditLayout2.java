/*
 * Builds a preset-effects editor panel in which the user steps through the frames of an effect,
 * edits a frame's duration, colour or white values, and saves, previews, runs, restores, adds or
 * removes frames by sending control messages. Initialisation inflates the layout and creates three
 * sub-panels (duration, colour and white). Their views are stacked in one container, and the radio
 * buttons show one at a time. Widget info, the message sender, the colour setting and incoming
 * status events are all forwarded to the sub-panels. Status replies for widget type "103" with the
 * attached instance id update the frame counter, the timer text and the saved label.
 */
package com.galtebex.venue.cabinremote.ui.widget.presetsedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetViewFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the widget view, as the click listener for the three tab radio buttons, and as the
 * touch listener for the frame and action controls. setColorSetting must run before
 * attachWidgetInfo or any tab click, because both read mColorSetting.
 */
public class PresetsEditLayout2 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget, OnTouchEventsListener {
    /**
     * Assigned in init during construction, so they are set once a constructor returns; other
     * methods still null-check them before forwarding.
     */
    PresetsEditLayout2Duration lightLayout36PopDuration = null;
    PresetsEditLayout2Color lightLayout36PopColor = null;
    PresetsEditLayout2White lightLayout36PopWhite = null;

    private ActionMessageSender mActionMessageSender;
    private WidgetInfo mWidgetInfo;
    /**
     * Holds the last effect name passed to setPresetEffectKey; starts empty.
     */
    private String presetEffectKey = "";
    /**
     * Frame state mirrored from status replies. The step buttons keep currentFrame between 1 and
     * totalNumOfFrame. The defaults of 88 frames and a duration of 0 are shown until
     * SetEffectsScreen overwrites them, and SetEffectsScreen splits totalDuration into hours,
     * minutes and seconds.
     */
    private int totalDuration = 0, totalNumOfFrame = 88, currentFrame = 1;
    /**
     * restoreSent is set when a restore is confirmed and cleared once a 363 reply has shown its
     * dialog. saveSent is set on save and cleared by a 362 reply.
     */
    private boolean restoreSent = false, saveSent = false;
    private ColorSetting mColorSetting;
    private OnTouchEventsState mOnTouchEventsState;
    private View presetseffects_view, durationView, colorView, whiteView;
    private RadioGroup effectsChoice;
    private Bundle bundl;
    private TextView txt_effects_current_state_label, txt_effects_of_label, txt_effects_current_state;
    private TextView txtEffectsCurrentStateSaved, txt_effects_last_state, txt_effects_state_dec, txt_effects_state_inc, txt_effects_save_state, txt_effects_run_state, txt_effects_restore_state, txt_effects_preview_state;
    private TextView txt_effects_timer_label, txt_effects_timer_hhmm, txt_effects_timer_mmss;
    private RadioButton buttonDuration, buttonColor, buttonWhite;
    private ImageButton buttonStateInc, buttonStateDec;
    private ViewGroup viewGroup;
    private Activity activity;

    /**
     * The context is cast to Activity and later used for alert dialogs and the sub-panels, so any
     * other kind of context throws ClassCastException here.
     */
    public PresetsEditLayout2(Context context) {
        super(context);
        this.activity = (Activity) context;
        init(null);
    }

    public PresetsEditLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        init(attrs);
    }

    public PresetsEditLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
        init(attrs, defStyleAttr);
    }

    /**
     * Used by the one- and two-argument constructors, which pass -1 as defStyle.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Inflating with this as the root attaches the layout to this view and returns this view, so
     * presetseffects_view.findViewById and findViewById search the same tree.
     */
    private void init(AttributeSet attrs, int defStyle) {
        presetseffects_view = inflate(getContext(), R.layout.view_presetsedit_layout2, this);
        Log.error("view created", "" + System.currentTimeMillis());
        // Each control registered with mOnTouchEventsState below reports its presses to this
        // class's onTouch callbacks rather than to click listeners.
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);

        txt_effects_current_state_label = (TextView) presetseffects_view.findViewById(R.id.txt_effects_current_state_label);
        txt_effects_of_label = (TextView) presetseffects_view.findViewById(R.id.txt_effects_of_label);
        txtEffectsCurrentStateSaved = (TextView) presetseffects_view.findViewById(R.id.txt_effects_current_state_saved);
        // The saved label starts hidden and becomes visible only when a reply for control 386
        // arrives.
        txtEffectsCurrentStateSaved.setVisibility(INVISIBLE);

        txt_effects_current_state = (TextView) presetseffects_view.findViewById(R.id.txt_effects_current_state);
        // Shows the defaults 1 and 88 until a status reply replaces them.
        txt_effects_current_state.setText(String.valueOf(currentFrame));
        txt_effects_last_state = (TextView) presetseffects_view.findViewById(R.id.txt_effects_last_state);
        txt_effects_last_state.setText(String.valueOf(totalNumOfFrame));

        buttonStateInc = (ImageButton) presetseffects_view.findViewById(R.id.effects_state_inc);
        buttonStateDec = (ImageButton) presetseffects_view.findViewById(R.id.effects_state_dec);
        // The step buttons go through the touch helper, so a press dims them and onTouchPressed
        // acts at once.
        mOnTouchEventsState.setOnTouchEventsListener(buttonStateInc);
        mOnTouchEventsState.setOnTouchEventsListener(buttonStateDec);

        // The group and its three buttons send clicks to onClick, which switches the visible
        // sub-panel.
        effectsChoice = (RadioGroup) findViewById(R.id.effects_choice);
        effectsChoice.setOnClickListener(this);

        buttonDuration = (RadioButton) findViewById(R.id.lights_duration);
        buttonDuration.setOnClickListener(this);
        buttonColor = (RadioButton) findViewById(R.id.lights_color);
        buttonColor.setOnClickListener(this);
        buttonWhite = (RadioButton) findViewById(R.id.lights_white);
        buttonWhite.setOnClickListener(this);

        // The duration panel is given the inflated root, while the colour and white panels are
        // given this layout.
        this.lightLayout36PopDuration = new PresetsEditLayout2Duration(activity, presetseffects_view);
        this.durationView = lightLayout36PopDuration.getDuration_view();
        this.lightLayout36PopColor = new PresetsEditLayout2Color(activity, this);
        this.colorView = lightLayout36PopColor.getColor_view();
        this.lightLayout36PopWhite = new PresetsEditLayout2White(activity, this);
        this.whiteView = lightLayout36PopWhite.getWhite_view();

        // Each addView at index 0 puts the view first, so the container ends up in the order
        // white, colour, duration.
        viewGroup = (ViewGroup) findViewById(R.id.Effects_Duration);
        viewGroup.addView(durationView, 0);
        viewGroup.addView(colorView, 0);
        viewGroup.addView(whiteView, 0);

        //hide child views
        colorView.setVisibility(GONE);
        // Duration stays visible, matching the radio button that attachWidgetInfo checks.
        whiteView.setVisibility(GONE);

        txt_effects_timer_label = (TextView) presetseffects_view.findViewById(R.id.txt_effects_timer_label);
        txt_effects_timer_hhmm = (TextView) presetseffects_view.findViewById(R.id.txt_effects_timer_hhmm);
        txt_effects_timer_mmss = (TextView) presetseffects_view.findViewById(R.id.txt_effects_timer_mmss);

        // These text controls also use the touch helper, so their actions fire on press in
        // onTouchPressed and they dim while held.
        txt_effects_state_dec = (TextView) presetseffects_view.findViewById(R.id.txt_effects_state_dec);
        mOnTouchEventsState.setOnTouchEventsListener(txt_effects_state_dec);
        txt_effects_state_inc = (TextView) presetseffects_view.findViewById(R.id.txt_effects_state_inc);
        mOnTouchEventsState.setOnTouchEventsListener(txt_effects_state_inc);
        txt_effects_save_state = (TextView) presetseffects_view.findViewById(R.id.txt_effects_save_state);
        mOnTouchEventsState.setOnTouchEventsListener(txt_effects_save_state);
        txt_effects_run_state = (TextView) presetseffects_view.findViewById(R.id.txt_effects_run_state);
        mOnTouchEventsState.setOnTouchEventsListener(txt_effects_run_state);
        txt_effects_preview_state = (TextView) presetseffects_view.findViewById(R.id.txt_effects_preview_state);
        mOnTouchEventsState.setOnTouchEventsListener(txt_effects_preview_state);
        txt_effects_restore_state = (TextView) presetseffects_view.findViewById(R.id.txt_effects_restore_state);
        mOnTouchEventsState.setOnTouchEventsListener(txt_effects_restore_state);
    }

    public View getPresetsEffectsView() {
        return presetseffects_view;
    }

    /**
     * Resets the tab row to the duration tab. The colour and white buttons lose their highlight
     * unless they are still checked.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.mWidgetInfo = widgetInfo;
        buttonDuration.setChecked(true);
        buttonDuration.setTextColor(mColorSetting.getTbColor());
        buttonDuration.setBackgroundResource(R.drawable.lgt_on_checked);
        // SRC_IN tints the checked drawable's shape with the foreground colour, while the button
        // text uses getTbColor.
        buttonDuration.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        if (!buttonColor.isChecked()) {
            buttonColor.setTextColor(mColorSetting.getFgColor());
            buttonColor.setBackgroundResource(0);
        }
        if (!buttonWhite.isChecked()) {
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(0);
        }

        // Control ids 355 and 356 supply the tab labels through Localization; when a lookup
        // returns null, fixed English text is used instead.
        ControlInfo duratiionInfo = this.mWidgetInfo.getControlInfo(355);
        ControlInfo colorInfo = this.mWidgetInfo.getControlInfo(356);
        ControlInfo whiteInfo = this.mWidgetInfo.getControlInfo(355);
        if (null != duratiionInfo)
            buttonDuration.setText(Localization.localize(duratiionInfo.getLabel()));
        else
            buttonDuration.setText("Duration");
        if (null != colorInfo)
            buttonColor.setText(Localization.localize(colorInfo.getLabel()));
        else
            buttonColor.setText("Colour");
        if (null != whiteInfo)
            buttonWhite.setText(Localization.localize(whiteInfo.getLabel()));
        else
            buttonWhite.setText("White");

        // Passes the same widget info on to all three sub-panels so they can resolve their own
        // controls.
        if (null != lightLayout36PopDuration)
            lightLayout36PopDuration.attachWidgetInfo(this.mWidgetInfo);
        if (null != lightLayout36PopColor)
            lightLayout36PopColor.attachWidgetInfo(widgetInfo);
        if (null != lightLayout36PopWhite)
            lightLayout36PopWhite.attachWidgetInfo(widgetInfo);
    }

    /**
     * Handles only the three radio ids; a click on the group itself matches no case and changes
     * nothing. Each case highlights the chosen button, clears the other two and shows only the
     * matching panel, so exactly one panel is visible afterwards.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lights_duration:
                buttonDuration.setTextColor(mColorSetting.getTbColor());
                buttonDuration.setBackgroundResource(R.drawable.lgt_on_checked);
                buttonDuration.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                buttonColor.setTextColor(mColorSetting.getFgColor());
                buttonColor.setBackgroundResource(0);
                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(0);

                durationView.setVisibility(VISIBLE);
                colorView.setVisibility(GONE);
                whiteView.setVisibility(GONE);
                break;
            case R.id.lights_color:
                buttonColor.setTextColor(mColorSetting.getTbColor());
                buttonColor.setBackgroundResource(R.drawable.lgt_on_checked);
                buttonColor.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                buttonDuration.setTextColor(mColorSetting.getFgColor());
                buttonDuration.setBackgroundResource(0);
                buttonWhite.setTextColor(mColorSetting.getFgColor());
                buttonWhite.setBackgroundResource(0);

                durationView.setVisibility(GONE);
                colorView.setVisibility(VISIBLE);
                whiteView.setVisibility(GONE);
                break;
            case R.id.lights_white: {
                buttonWhite.setTextColor(mColorSetting.getTbColor());
                // The white tab uses the lgt_off_checked drawable, not the lgt_on_checked one used
                // by the other two tabs.
                buttonWhite.setBackgroundResource(R.drawable.lgt_off_checked);
                buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

                buttonDuration.setTextColor(mColorSetting.getFgColor());
                buttonDuration.setBackgroundResource(0);
                buttonColor.setTextColor(mColorSetting.getFgColor());
                buttonColor.setBackgroundResource(0);

                durationView.setVisibility(GONE);
                colorView.setVisibility(GONE);
                whiteView.setVisibility(VISIBLE);
                break;
            }
        }
    }


    /**
     * The sender is kept for this class's own messages and shared with each sub-panel. The step
     * buttons check it for null before sending; setPresetEffectKey and the other action controls
     * expect it to be set.
     */
    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
        if (null != lightLayout36PopDuration) {
            lightLayout36PopDuration.setControlMessageSender(actionMessageSender);
        }
        if (null != lightLayout36PopColor) {
            lightLayout36PopColor.setControlMessageSender(actionMessageSender);
        }
        if (null != lightLayout36PopWhite) {
            lightLayout36PopWhite.setControlMessageSender(actionMessageSender);
        }
    }

    /**
     * Stores the effect name and sends it at once as the value of control 368 on the given widget
     * info, which need not be the attached one.
     */
    public void setPresetEffectKey(WidgetInfo wInfo, String effectName) {
        this.presetEffectKey = effectName;
        mActionMessageSender.onReceive(wInfo, 368, presetEffectKey, ButtonStatus.NONE);
    }

    /**
     * Acts only on status for widget type "103" whose instance id equals the attached widget's, so
     * attachWidgetInfo must have run first. Every event, matching or not, is then forwarded to the
     * three sub-panels.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {
        if ("103".equals(receivedStatusEvent.response.getWidgetTypeId())) {
            if (this.mWidgetInfo.getInstanceIdInt() == receivedStatusEvent.response.getInstanceIdInt()) {
                String RawData = "";
                int controlId = receivedStatusEvent.response.getControlIdInt();

                switch (controlId) {
                    // A 363 reply carries the effect JSON. When it answers a confirmed restore,
                    // the saved label is hidden and a one-button notice is shown. restoreSent is
                    // then cleared, so later 363 replies only refresh the screen.
                    case 363:
                        RawData = receivedStatusEvent.response.getValue();
                        SetEffectsScreen(RawData);
                        if (restoreSent) {
                            hideSavedStateLabel();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                            builder.setTitle(R.string.editpresets_restore_confirm_title);
                            builder.setMessage(R.string.editpresets_restore_confirmed_message);
                            builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.setCancelable(false);
                            AlertDialog alert = builder.create();
                            alert.show();
                            restoreSent = false;
                        }
                        break;
                    // 369 is the control the step buttons send. Its replies carry the same JSON as
                    // 363 and only refresh the counters and the timer.
                    case 369:
                        RawData = receivedStatusEvent.response.getValue();
                        SetEffectsScreen(RawData);
                        break;
                    // 362 is the control that carries "save"; its reply only clears saveSent.
                    case 362:
                        saveSent = false;
                        break;
                    // Shows the saved label. Stepping, adding or removing a frame and a restore
                    // reply hide it again.
                    case 386:
                        txtEffectsCurrentStateSaved.setVisibility(VISIBLE);
                        break;
                }
            }
        }
        if (null != lightLayout36PopDuration) {
            lightLayout36PopDuration.onControlMessageReceived(receivedStatusEvent);
        }
        if (null != lightLayout36PopColor) {
            lightLayout36PopColor.onControlMessageReceived(receivedStatusEvent);
        }
        if (null != lightLayout36PopWhite) {
            lightLayout36PopWhite.onControlMessageReceived(receivedStatusEvent);
        }
    }

    /**
     * Hides the saved label and flags the preset screen as changed through the fragment's static
     * instance. When no instance exists, the badge is skipped but the label is still hidden.
     */
    public void showChangedBadge() {
        hideSavedStateLabel();
        PresetViewFragment presetEditFrag = PresetViewFragment.getInst();
        if (presetEditFrag != null) {
            presetEditFrag.setBadge();
        }
    }

    public void hideSavedStateLabel() {
        txtEffectsCurrentStateSaved.setVisibility(INVISIBLE);
    }

    /**
     * The brightness value is passed through unchanged, with no range check;
     * SetWhiteBrightnessSlider does the same for the white panel.
     */
    public void SetColorBrightnessSlider(double currentBri) {
        lightLayout36PopColor.currentBrightness = currentBri;
        lightLayout36PopColor.updateBrightnessSlider();
    }

    public void SetWhiteBrightnessSlider(double currentBri) {
        lightLayout36PopWhite.currentBrightness = currentBri;
        lightLayout36PopWhite.updateBrightnessSlider();
    }

    /**
     * Each of totalduration, totalnumberofframe and currentframe is applied only when present and
     * non-null, so a partial update keeps the other stored values. Values go through toString and
     * parseInt, so JSON numbers and numeric strings both work. Invalid JSON is caught and leaves
     * the screen unchanged. A non-integer such as "2.5" throws NumberFormatException, which is not
     * caught here.
     */
    private void SetEffectsScreen(String RawData) {
        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject(RawData);
            if (!jsonobj.isNull("totalduration"))
                totalDuration = Integer.parseInt(jsonobj.get("totalduration").toString());
            if (!jsonobj.isNull("totalnumberofframe"))
                totalNumOfFrame = Integer.parseInt(jsonobj.get("totalnumberofframe").toString());
            if(!jsonobj.isNull("currentframe"))
                currentFrame = Integer.parseInt(jsonobj.get("currentframe").toString());
            // The counter labels are refreshed even when none of the three keys were present,
            // which shows the values already stored.
            txt_effects_current_state.setText(String.valueOf(currentFrame));
            txt_effects_last_state.setText(String.valueOf(totalNumOfFrame));

            // Example: totalDuration 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2
            // minutes and 3725 % 3600 % 60 = 5 seconds, shown as "    1Hr : 2Min : " and "5Sec".
            int hours = totalDuration / 3600;
            int minutes = (totalDuration % 3600) / 60;
            int seconds = totalDuration % 3600 % 60;

            String disphhmm = "    " + hours + "Hr : " + minutes + "Min : ";
            String dispmmss = "" + seconds + "Sec";
            txt_effects_timer_hhmm.setText(disphhmm);
            txt_effects_timer_mmss.setText(dispmmss);
        } catch (JSONException e) {

        }
    }

    @Override
    public WidgetInfo getWidgetInfo() {
        return this.mWidgetInfo;
    }

    /**
     * Sets every label and text control to the foreground colour with a cleared background, and
     * the parent view to the menu background colour. It then forwards the setting to each
     * sub-panel and loads the step icons.
     */
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        this.mColorSetting = colorSetting;
        txt_effects_current_state_label.setTextColor(mColorSetting.getFgColor());
        txt_effects_current_state_label.setBackgroundResource(0);
        txt_effects_of_label.setTextColor(mColorSetting.getFgColor());
        txt_effects_of_label.setBackgroundResource(0);
        txt_effects_current_state.setTextColor(mColorSetting.getFgColor());
        txt_effects_current_state.setBackgroundResource(0);
        txt_effects_last_state.setTextColor(mColorSetting.getFgColor());
        txt_effects_last_state.setBackgroundResource(0);

        txt_effects_timer_label.setTextColor(mColorSetting.getFgColor());
        txt_effects_timer_label.setBackgroundResource(0);
        txt_effects_timer_hhmm.setTextColor(mColorSetting.getFgColor());
        txt_effects_timer_hhmm.setBackgroundResource(0);
        txt_effects_timer_mmss.setTextColor(mColorSetting.getFgColor());
        txt_effects_timer_mmss.setBackgroundResource(0);

        txt_effects_state_dec.setTextColor(mColorSetting.getFgColor());
        txt_effects_state_dec.setBackgroundResource(0);
        txt_effects_state_inc.setTextColor(mColorSetting.getFgColor());
        txt_effects_state_inc.setBackgroundResource(0);
        txt_effects_save_state.setTextColor(mColorSetting.getFgColor());
        txt_effects_save_state.setBackgroundResource(0);
        txt_effects_run_state.setTextColor(mColorSetting.getFgColor());
        txt_effects_run_state.setBackgroundResource(0);
        txt_effects_preview_state.setTextColor(mColorSetting.getFgColor());
        txt_effects_preview_state.setBackgroundResource(0);
        txt_effects_restore_state.setTextColor(mColorSetting.getFgColor());
        txt_effects_restore_state.setBackgroundResource(0);

        txtEffectsCurrentStateSaved.setTextColor(mColorSetting.getFgColor());
        txtEffectsCurrentStateSaved.setBackgroundResource(0);

        // view_presetseditlayout2_parent comes from the inflated layout and takes the menu
        // background colour.
        View view = (View) findViewById(R.id.view_presetseditlayout2_parent);
        view.setBackgroundColor(mColorSetting.getMenuBgColor());

        if (null != lightLayout36PopDuration) {
            lightLayout36PopDuration.setColorSetting(mColorSetting, viewLocation);
        }
        if (null != lightLayout36PopColor) {
            lightLayout36PopColor.setColorSetting(mColorSetting, viewLocation);
        }
        if (null != lightLayout36PopWhite) {
            lightLayout36PopWhite.setColorSetting(mColorSetting, viewLocation);
        }
        buttonStateInc.setBackgroundResource(0);
        // The add and minus icons are fetched by name from the app's resource manager and tinted
        // with the foreground colour.
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonStateInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());

        buttonStateDec.setBackgroundResource(0);
        CabinRemote.getApp().getResourceManager().setImageBitmap(buttonStateDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
    }

    /**
     * Dims the pressed control to 20% opacity; the release, cancel and move callbacks restore full
     * opacity. Every message goes out for the attached widget with ButtonStatus.NONE.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus buttonStatus) {
        String payload = null;
        view.setAlpha(0.2f);
        switch (view.getId()) {
            case R.id.effects_state_inc:
                // Steps forward only while below the last frame and while a sender is set, so at
                // frame 88 of 88 nothing is sent. This case leaves the counter text as it is.
                if (currentFrame < totalNumOfFrame && mActionMessageSender != null) {
                    currentFrame++;
                    hideSavedStateLabel();
                    mActionMessageSender.onReceive(mWidgetInfo, 369, String.valueOf(currentFrame), ButtonStatus.NONE);
                }

                break;
            case R.id.effects_state_dec:
                // Steps back only while above frame 1, so this button never takes the counter
                // below 1. It also updates the displayed number straight away.
                if (currentFrame > 1 && mActionMessageSender != null) {
                    currentFrame--;
                    hideSavedStateLabel();
                    mActionMessageSender.onReceive(mWidgetInfo, 369, String.valueOf(currentFrame), ButtonStatus.NONE);
                    txt_effects_current_state.setText(String.valueOf(currentFrame));
                }
                break;
            // Marks the preset changed, then sends control 371 with "Remove" plus the current
            // frame, for example "Remove5" at frame 5. The local frame count is not changed here.
            case R.id.txt_effects_state_dec:
                showChangedBadge();
                int numOfframetoremove = currentFrame;
                payload = "Remove" + String.valueOf(numOfframetoremove);
                mActionMessageSender.onReceive(mWidgetInfo, 371, payload, ButtonStatus.NONE);
                break;
            // Works like removal but uses the "Add" prefix, for example "Add5" at frame 5.
            case R.id.txt_effects_state_inc:
                showChangedBadge();
                int numOfframetoAdd = currentFrame;
                payload = "Add" + String.valueOf(numOfframetoAdd);
                mActionMessageSender.onReceive(mWidgetInfo, 371, payload, ButtonStatus.NONE);
                break;
            // Clearing restoreSent means a later 363 reply will not show the restore notice. The
            // values saved come from the colour and white panels' current fields and from the
            // duration panel's pickers.
            case R.id.txt_effects_save_state:
                restoreSent = false;
                saveSent = true;
                double savedSaturation = lightLayout36PopColor.currentSaturation;
                double savedHue = lightLayout36PopColor.currentHue;
                double savedIntensity = lightLayout36PopColor.currentBrightness;
                int savedHHMM = 0;
                int savedTransition = 0;
                double savedWhite = lightLayout36PopWhite.currentWhite;
                if (lightLayout36PopDuration != null) {
                    TimePicker hhmmtimePicker = lightLayout36PopDuration.effectsTimePickerHHMM;
                    TimePicker mmsstimePicker = lightLayout36PopDuration.effectsTimePickerMMSS;
                    if ((hhmmtimePicker != null) && (mmsstimePicker != null)) {
                        // getHour and getMinute exist only from API 23, so on older devices the
                        // transition stays 0. The HHMM picker's hours and minutes are turned into
                        // seconds and the MMSS picker's minute field is added, so 1 h 2 min and 30
                        // give ((1 * 60) + 2) * 60 + 30 = 3750.
                        if (Build.VERSION.SDK_INT >= 23) {
                            savedHHMM = hhmmtimePicker.getHour();
                            savedHHMM = savedHHMM * 60;
                            savedHHMM = (savedHHMM + hhmmtimePicker.getMinute()) * 60;
                            savedTransition = savedHHMM + mmsstimePicker.getMinute();
                        }
                    }
                }
                // Every value, the numbers included, is stored as a string.
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("saturation", String.valueOf(savedSaturation));
                    jobj.put("hue", String.valueOf(savedHue));
                    jobj.put("white", String.valueOf(savedWhite));
                    jobj.put("intensity", String.valueOf(savedIntensity));
                    jobj.put("frame", String.valueOf(currentFrame));
                    jobj.put("fadetime", String.valueOf(savedTransition));
                } catch (JSONException e) {
                }
                payload = jobj.toString();
                // The frame data is sent as control 370 first, followed by the "save" command on
                // 362. saveSent stays true until a 362 reply arrives.
                mActionMessageSender.onReceive(mWidgetInfo, 370, payload, ButtonStatus.NONE);
                mActionMessageSender.onReceive(mWidgetInfo, 362, "save", ButtonStatus.NONE);
                break;
            case R.id.txt_effects_run_state:
                // Sends a fixed "run" value on control 372 and changes no local state.
                mActionMessageSender.onReceive(mWidgetInfo, 372, "run", ButtonStatus.NONE);
                break;
            // Asks for confirmation first. The Yes label sits on the negative button and No on the
            // positive one. Only Yes sets restoreSent and sends "restore" on 363, so the notice in
            // onControlMessageReceived appears only after a restore started here.
            case R.id.txt_effects_restore_state:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setTitle(R.string.editpresets_restore_confirm_title);
                builder.setMessage(R.string.editpresets_restore_message);
                builder.setNegativeButton(R.string.editpresets_Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        restoreSent = true;
                        saveSent = false;
                        mActionMessageSender.onReceive(mWidgetInfo, 363, "restore", ButtonStatus.NONE);
                        dialog.cancel();
                    }
                });
                builder.setPositiveButton(R.string.editpresets_No, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
                break;
            // Builds the same JSON as save, from the same sources, with the fade time computed the
            // same way. It sends the JSON once on control 381 and leaves restoreSent, saveSent,
            // the badge and the saved label untouched.
            case R.id.txt_effects_preview_state:
                int previewFadeTime = 0;
                if (null != lightLayout36PopDuration) {
                    TimePicker hhmmtimePicker = lightLayout36PopDuration.effectsTimePickerHHMM;
                    TimePicker mmsstimePicker = lightLayout36PopDuration.effectsTimePickerMMSS;
                    if ((hhmmtimePicker != null) && (mmsstimePicker != null)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            previewFadeTime = hhmmtimePicker.getHour();
                            previewFadeTime = previewFadeTime * 60;
                            previewFadeTime = (previewFadeTime + hhmmtimePicker.getMinute()) * 60;
                            previewFadeTime = previewFadeTime + mmsstimePicker.getMinute();
                        }
                    }
                }
                double previewSaturation = lightLayout36PopColor.currentSaturation;
                double previewHue = lightLayout36PopColor.currentHue;
                double previewIntensity = lightLayout36PopColor.currentBrightness;
                JSONObject json = new JSONObject();
                try {
                    json.put("saturation", String.valueOf(previewSaturation));
                    json.put("hue", String.valueOf(previewHue));
                    json.put("white", String.valueOf(lightLayout36PopWhite.currentWhite));
                    json.put("intensity", String.valueOf(previewIntensity));
                    json.put("frame", String.valueOf(currentFrame));
                    json.put("fadetime", String.valueOf(previewFadeTime));
                } catch (JSONException e) {
                }
                payload = json.toString();
                mActionMessageSender.onReceive(mWidgetInfo, 381, payload, ButtonStatus.NONE);
                break;
        }
    }

    /**
     * Release, cancel and move all undo the dimming applied in onTouchPressed.
     */
    @Override
    public void onTouchReleased(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus buttonStatus) {
        view.setAlpha(1.0f);
    }

    /**
     * The layout itself is returned as the widget view.
     */
    @Override
    public View getWidgetView() {
        return this;
    }
}
