/*
 * Shows a cabin light's intensity slider and an off button. It turns user input into control
 * messages and turns incoming status messages back into on-screen state. Slider moves send control
 * 96 with the new progress, and presses on the off button send control 254 through sendAction,
 * which also flags the preset badge. Incoming status events for widget type "6" and this widget's
 * instance update either the slider (control 96) or the off button's checked look (control 254).
 * setColorSetting must run before attachWidgetInfo, status handling and release handling, since
 * those paths read mColorSetting; attachWidgetInfo must run before status handling, which reads
 * widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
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

/**
 * Lights widget layout with an intensity slider and an off button.
 */

public class LightLayout20 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, OnTouchEventsListener
{
    /**
     * Last intensity parsed from a status message; it stays unchanged when parsing fails.
     */
    protected int progressValue;
    private ActionMessageSender mActionMessageSender;       // Action handler
    /**
     * Set by attachWidgetInfo; it supplies the instance id that incoming status events are matched
     * against and is handed to the sender with each action.
     */
    private WidgetInfo widgetInfo;
    private ImageButton icnDim;
    private ImageButton icnBright;
    private CabinSeekBar lgtIntensity;
    private RadioButton buttonOff;
    /**
     * Holder created in init that links the off button to this widget's touch callbacks.
     */
    private OnTouchEventsState mOnTouchEventsState;
    /**
     * Null until setColorSetting is called; attachWidgetInfo, the 254 status branch and
     * updatePopOverUI read it without a null check.
     */
    private ColorSetting mColorSetting;

    /**
     * Passes defStyle through to init; the shorter constructors pass -1 instead.
     */
    public LightLayout20(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout20(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout20(Context context)
    {
        super(context);
        init(null);
    }

    /**
     * Used by the constructors that have no style argument, so -1 is passed as the style.
     */
    private void init(AttributeSet attrs)
    {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Inflating first creates the child views, so every findViewById below depends on this
        // line.
        inflate(getContext(), R.layout.view_lights_layout20, this);
        // Records the creation time in milliseconds through the app's Log class.
        Log.error("view created", "" + System.currentTimeMillis());

        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);
        buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
        // Starting text color only; setColorSetting later replaces it with the foreground color.
        buttonOff.setTextColor(getResources().getColor(R.color.Blue));

        lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity1);
        lgtIntensity.setThresholdInMillis(400);
        // The tag equals the control id that onProgressChanged sends and that intensity status
        // events carry.
        lgtIntensity.setTag(96);
        lgtIntensity.setCabinSeekBarChangeLister(this);
        // Route the off button's touch events to this widget
        mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
        mOnTouchEventsState.setTouchListener(this);
        mOnTouchEventsState.setOnTouchEventsListener(buttonOff);
    }

    /**
     * Forwards the action only when a sender is set, but the badge is shown either way, so a
     * change is flagged locally even with no sender attached.
     */
    private void sendAction(Integer controlId, String controlValue, ButtonStatus buttonStatus)
    {
        if (mActionMessageSender != null)
        {
            mActionMessageSender.onReceive(widgetInfo, controlId, controlValue, buttonStatus);
        }
        showChangedBadge();
    }

    /**
     * Marks the preset fragment as changed; does nothing when no fragment instance exists.
     */
    private void showChangedBadge()
    {
        PresetSourceFragment inst = PresetSourceFragment.getInst();
        if (inst != null)
        {
            inst.setBadge();
        }
    }
    // Begin the SeekBar listeners

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser)
    {
        // Send the new intensity
        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
    }

    /**
     * Drag start and stop need no handling, because each progress change is already sent on its
     * own.
     */
    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar)
    {}

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar)
    {}

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender)
    {
        mActionMessageSender = actionMessageSender;
    }

    /**
     * Events for other widget types or instances are ignored, so a shared event stream only
     * touches the matching widget; control ids other than 96 and 254 fall through the switch with
     * no effect.
     */
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent)
    {
        if ("6".equals(statusEvent.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt())
        {
            switch (statusEvent.response.getControlIdInt())
            {
                case 96:
                    updateLightIntensity(statusEvent.response.getValue());
                    break;
                case 254:
                    // parseBoolean ignores case and yields false for anything but "true": "TRUE"
                    // checks the button, while "1" or null clears it.
                    boolean offDown = Boolean.parseBoolean(statusEvent
                          .response.getValue());
                    if (offDown)
                    {
                        buttonOff.setChecked(true);
                        // Checked look: the background is tinted with the foreground color and the
                        // text is white.
                        buttonOff.getBackground().setColorFilter(
                              mColorSetting.getFgColor(),
                              PorterDuff.Mode.SRC_IN);
                        buttonOff.setTextColor(getResources()
                              .getColor(R.color.White));
                    }
                    else
                    {
                        // The unchecked look mirrors setColorSetting: foreground-colored text over
                        // a transparent-tinted background.
                        buttonOff.setChecked(false);
                        buttonOff.setTextColor(mColorSetting.getFgColor());
                        buttonOff.getBackground()
                              .setColorFilter(getResources()
                                    .getColor(R.color.transparent),
                                    PorterDuff.Mode.SRC_IN);
                    }
                    break;
            }
        }
    }

    /**
     * Needs mColorSetting already set, since both icons are tinted with its foreground color.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo info)
    {
        widgetInfo = info;

        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON,
              mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON,
              mColorSetting.getFgColor());
        // Control 41 supplies the off label; without it the button keeps the layout's text.
        ControlInfo controlInfoOff = widgetInfo.getControlInfo(41);
        if (controlInfoOff != null)
        {
            buttonOff.setText(Localization.localize(controlInfoOff.getLabel()));
        }
    }

    @Override
    public WidgetInfo getWidgetInfo()
    {
        return widgetInfo;
    }

    /**
     * Colors the panel background, the slider's progress track and the off button, leaving the
     * button in its unchecked look; viewLocation is not read.
     */
    @Override
    public void setColorSetting(ColorSetting cabinSetting, ViewLocation viewLocation)
    {
        mColorSetting = cabinSetting;
        ((LinearLayout) findViewById(R.id.view_lightslayout1_parent)).setBackgroundColor(mColorSetting.getMenuBgColor());
        lgtIntensity.getProgressDrawable().setColorFilter(
              mColorSetting.getBgColorWithAlpha(),
              PorterDuff.Mode.SRC_IN);
        buttonOff.setTextColor(mColorSetting.getFgColor());
        buttonOff.getBackground().setColorFilter(
              getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public View getWidgetView()
    {
        return this;
    }

    // Assign with the passed in state for the intensity
    private void updateLightIntensity(String response_value)
    {
        // Re-attach the seek bar listener
        lgtIntensity.setCabinSeekBarChangeLister(this);
        try
        {
            // Parsing uses '.' as decimal mark. A leading number is read and truncated: "75"
            // gives 75, and "42.9" gives 42. Text that does not
            // start with a number is logged and the slider keeps its value.
            progressValue = NumberFormat.getNumberInstance(Locale.US)
                  .parse(response_value).intValue();
            // No clamping is done here; the parsed integer goes straight to setProgress.
            lgtIntensity.setProgress(progressValue);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the off button sends an action: control 254 with "false" and the current press state.
     * Every view then goes through updatePopOverUI.
     */
    @Override
    public void onTouchPressed(View view, ButtonStatus pressState)
    {
        switch (view.getId())
        {
            case R.id.lights_OFF:
                sendAction(254, String.valueOf(false), pressState);
                break;
        }
        updatePopOverUI(view, pressState);
    }

    @Override
    public void onTouchReleased(View view, ButtonStatus pressState)
    {
        // Release and cancel only refresh the look; neither sends anything.
        updatePopOverUI(view, pressState);
    }

    @Override
    public void onTouchMove(View view, ButtonStatus pressState)
    {
    }

    @Override
    public void onTouchCancel(View view, ButtonStatus pressState)
    {
        updatePopOverUI(view, pressState);
    }

    /**
     * Only when the state is RELEASED does an unchecked off button switch to its checked look. In
     * this class it returns to unchecked only through a 254 status that parses as false.
     */
    private void updatePopOverUI(View view, ButtonStatus pressState)
    {
        switch (view.getId())
        {
            case R.id.lights_OFF:
                if (pressState == ButtonStatus.RELEASED)
                {
                    if (!buttonOff.isChecked())
                    {
                        buttonOff.setChecked(true);
                        buttonOff.getBackground().setColorFilter(
                              mColorSetting.getFgColor(),
                              PorterDuff.Mode.SRC_IN);
                        buttonOff.setTextColor(getResources()
                              .getColor(R.color.White));
                    }
                }
                break;
        }
    }
}
