/*
 * Controls one cabin light with a pair of On/Off radio buttons and an intensity slider. User taps
 * go through onClick, and slider moves go through onProgressChanged, into sendAction. sendAction
 * hands the control id, value and status to the attached ActionMessageSender and marks the preset
 * screen as changed. Status events flow the other way through onControlMessageReceived, which
 * restyles the buttons or moves the slider. Both paths share the onClicked and offClicked flags,
 * so a state already sent or reported is not sent again. setColorSetting must run before
 * attachWidgetInfo, onClick or any status event, because those read mColorSetting; status events
 * also need mWidgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class LightLayout47 extends RelativeLayout implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget
{
    private ActionMessageSender mActionMessageSender;
    private WidgetInfo          mWidgetInfo;
    private ColorSetting        mColorSetting;

    /**
     * Hold the last on/off state sent or reported. At most one of the two is true, and onClick
     * uses them to block repeat sends.
     */
    protected boolean   onClicked           = false;
    protected boolean   offClicked          = false;
    /**
     * True until the first intensity update that parses; it lets a first value of 0 skip
     * recoloring the slider.
     */
    private boolean     initialSliderValue  = true;
    protected  int      mProgressValue;

    private RadioButton mButtonOn;
    private RadioButton mButtonOff;
    private CabinSeekBar mLgtIntensity;

    public LightLayout47(final Context context)
    {
        super(context);
        init(null);
    }

    public LightLayout47(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout47(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(final AttributeSet attrs)
    {
        // init reads neither attrs nor defStyle, so passing -1 has no effect.
        init(attrs, -1);
    }

    private void init(final AttributeSet attrs, final int defStyle)
    {
        inflate(getContext(), R.layout.view_lights_layout1_10, this);

        mButtonOn = (RadioButton) findViewById(R.id.lights_ON1);
        mButtonOn.setOnClickListener(LightLayout47.this);

        mButtonOff = (RadioButton) findViewById(R.id.lights_OFF1);
        mButtonOff.setOnClickListener(LightLayout47.this);

        mLgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity1);
        mLgtIntensity.setThresholdInMillis(400L);
        // The slider is tagged with 96, the same control id used when intensity is sent and
        // received.
        mLgtIntensity.setTag(Integer.valueOf(96));
        mLgtIntensity.setCabinSeekBarChangeLister(this);
    }

    /**
     * The badge is shown even when no sender is attached, so the preset screen flags the change
     * whether or not it was delivered.
     */
    private void sendAction(Integer controlId, String value, ButtonStatus status)
    {
        if (mActionMessageSender != null)
        {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, value, status);
        }
        showChangedBadge();
    }

    private void showChangedBadge()
    {
        // Uses the fragment's static instance; when that is null, nothing is marked.
        PresetSourceFragment inst = PresetSourceFragment.getInst();
        if (inst != null)
        {
            inst.setBadge();
        }
    }

    @Override
    public void onClick(final View v)
    {
        // The state comes from which radio button is checked after the click, not from which view
        // was clicked. For example, tapping On sends 253 with "true" and sets onClicked, and
        // tapping On again sends nothing. Tapping Off then clears onClicked and sends 254 with
        // "false", so a later On tap sends again.
        if (mButtonOn.isChecked())
        {

            offClicked = false;
            mButtonOn.setTextColor(mColorSetting.getTbColor());
            mButtonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            mButtonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            mButtonOff.setTextColor(mColorSetting.getFgColor());
            // Resource 0 removes the background, leaving the unchecked button plain.
            mButtonOff.setBackgroundResource(0);
            if (!onClicked)
            {
                onClicked = true;
                sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
            }
        }
        else if (mButtonOff.isChecked())
        {

            onClicked = false;
            mButtonOff.setTextColor(mColorSetting.getTbColor());
            mButtonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            mButtonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

            mButtonOn.setTextColor(mColorSetting.getFgColor());
            mButtonOn.setBackgroundResource(0);
            if (!offClicked)
            {
                offClicked = true;
                sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
            }
        }

        // In demo mode the slider progress color is reapplied on every click.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null)
        {
            UITool.setSeekbarProgressColor(mLgtIntensity, mColorSetting);
        }
    }

    @Override
    public void setControlMessageSender(final ActionMessageSender messageSender)
    {
        mActionMessageSender = messageSender;
    }

    @Override
    public void onControlMessageReceived(final ReceivedStatusEvent event)
    {
        // Only events for widget type "6" that carry this widget's instance id are handled;
        // mWidgetInfo must already be attached, or the comparison throws NullPointerException.
        if ("6".equals(event.response.getWidgetTypeId())
                &&
                mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt())
        {
            switch (event.response.getControlIdInt())
            {
                case 253:
                    // Setting the flags here means a later tap on the reported state sends
                    // nothing. For example, after "true", tapping On is silent, but tapping Off
                    // still sends 254.
                    if (event.response.getValue().equals("true"))
                    {
                        onClicked = true;
                        offClicked = false;
                    }
                    else
                    {
                        onClicked = false;
                        offClicked = true;
                    }
                    onCabinLight(event.response.getValue());
                    break;

                case 254:
                    // Unlike case 253, this case leaves onClicked and offClicked unchanged.
                    offCabinLight(event.response.getValue());
                    break;

                case 96:
                    updateLightIntensity(event.response.getValue());
                    break;
            }
        }
    }

    @Override
    public void attachWidgetInfo(final WidgetInfo widgetInfo)
    {
        mWidgetInfo = widgetInfo;
        // Any button that is not checked is reset to the plain look. Labels are replaced only when
        // control infos 40 and 41 exist; otherwise the layout's text stays.
        if (!mButtonOn.isChecked())
        {
            mButtonOn.setTextColor(mColorSetting.getFgColor());
            mButtonOn.setBackgroundResource(0);
        }
        if (!mButtonOff.isChecked())
        {
            mButtonOff.setTextColor(mColorSetting.getFgColor());
            mButtonOff.setBackgroundResource(0);
        }

        final ControlInfo controlInfoOn = mWidgetInfo.getControlInfo(40);
        final ControlInfo controlInfoOff = mWidgetInfo.getControlInfo(41);
        if (controlInfoOn != null)
        {
            mButtonOn.setText(Localization.localize(controlInfoOn.getLabel()));
        }
        if (controlInfoOff != null)
        {
            mButtonOff.setText(Localization.localize(controlInfoOff.getLabel()));
        }
    }

    @Override
    public WidgetInfo getWidgetInfo()
    {
        return mWidgetInfo;
    }

    @Override
    public void setColorSetting(final ColorSetting colorSetting, final ViewLocation viewLocation)
    {
        mColorSetting = colorSetting;
        View parent = findViewById(R.id.view_lightslayout1_parent);
        parent.setBackgroundColor(mColorSetting.getMenuBgColor());
        // SRC_IN tints only the drawn pixels of the progress drawable with the background color,
        // alpha included.
        mLgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public View getWidgetView() {
        return this;
    }

    @Override
    public void onProgressChanged(final CabinSeekBar cabinSeekBar, final int i, final boolean b)
    {
        // Every reported change is sent, whatever the value of b, as control 96 with status NONE;
        // for example, i = 40 sends "40".
        sendAction(96, String.valueOf(i), ButtonStatus.NONE);
    }

    @Override
    public void onStartTrackingTouch(final CabinSeekBar cabinSeekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(final CabinSeekBar cabinSeekBar)
    {
    }

    private void onCabinLight(String value)
    {
        // Any value other than "true", null included, shows On as inactive; the checked state is
        // not touched here.
        if ("true".equals(value))
        {
            mButtonOn.setTextColor(mColorSetting.getTbColor());
            mButtonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            mButtonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }
        else
        {
            mButtonOn.setTextColor(mColorSetting.getFgColor());
            mButtonOn.setBackgroundResource(0);
        }
    }

    private void offCabinLight(String value)
    {
        if ("true".equals(value))
        {
            mButtonOff.setTextColor(mColorSetting.getTbColor());
            mButtonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            mButtonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        }
        else
        {
            // Besides restyling, an Off value other than "true" unchecks Off and enables the
            // slider again.
            mButtonOff.setChecked(false);
            mButtonOff.setTextColor(mColorSetting.getFgColor());
            mButtonOff.setBackgroundResource(0);
            mLgtIntensity.setEnabled(true);
        }
    }

    private void updateLightIntensity(String value)
    {
        // Registers this widget again as the slider listener before the slider is moved.
        mLgtIntensity.setCabinSeekBarChangeLister(this);
        try {
    		// Parsing uses '.' as decimal separator, and intValue truncates: "75" gives 75, and
    		// "12.7" gives 12. Text with no leading number throws ParseException,
    		// which is caught and printed, leaving the slider unchanged.
    		mProgressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            mLgtIntensity.setProgress(mProgressValue);
            // The first update with value 0 leaves the slider color alone, while any nonzero value
            // or any later update recolors it. For example, a first "0" skips the recolor and a
            // following "0" recolors; a first "30" recolors.
            if (!initialSliderValue || mProgressValue != 0)
            {
                UITool.setSeekbarProgressColor(mLgtIntensity, mColorSetting);
            }
            // When parsing throws, this line is skipped, so the flag stays true for the next
            // update.
            initialSliderValue = false;
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
}
