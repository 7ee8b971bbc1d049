/*
 * Presents on and off radio buttons plus an intensity slider for one cabin light, and keeps them
 * in step with the remote side. Clicks restyle the checked button and send control 253 or 254,
 * slider moves send control 96, and sendAction both forwards to the attached sender and flags the
 * preset badge. Status events for widget type "6" and this instance are routed by control id to
 * onCabinLight, offCabinLight or updateLightIntensity. Those methods restyle the buttons, enable
 * or disable the slider and set its progress. setColorSetting has to precede attachWidgetInfo and
 * the button and status handlers, which read mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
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

/**
 * Light widget layout which includes 2 radio buttons on:/off: and a light slider dim: bright:.
 */

public class LightLayout23 extends RelativeLayout implements View.OnClickListener,
      CabinSeekBar.OnCabinSeekBarChangeLister,
      ActionAwareWidget
{
    /**
     * Last intensity parsed from a status message; it is left as is when parsing fails.
     */
    protected int mProgressValue;
    private ActionMessageSender mActionMessageSender;       // Action handler
    private WidgetInfo mWidgetInfo;
    private ImageButton mIcnDim;
    private ImageButton mIcnBright;
    private CabinSeekBar mLgtIntensity;
    /**
     * Checked look: text in the Tb color over the lgt_off_checked drawable tinted with the
     * foreground color. Unchecked look: foreground-colored text and no background.
     */
    private RadioButton mButtonOff;
    private RadioButton mButtonOn;
    /**
     * Also given this click listener, so clicks on the group run the same onClick as the buttons.
     */
    private RadioGroup mOnOffChoice;
    private ColorSetting mColorSetting;

    public LightLayout23(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LightLayout23(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout23(Context context)
    {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs)
    {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Inflation has to come first so the lookups below find the child views.
        inflate(getContext(), R.layout.view_lights_layout1_10, this);

        mIcnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        mIcnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);
        mButtonOn = (RadioButton) findViewById(R.id.lights_ON1);
        mButtonOn.setOnClickListener(this);
        mButtonOff = (RadioButton) findViewById(R.id.lights_OFF1);
        mButtonOff.setOnClickListener(this);
        mOnOffChoice = (RadioGroup) findViewById(R.id.lgt_onOff_choice);
        mOnOffChoice.setOnClickListener(this);
        mLgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity1);
        mLgtIntensity.setThresholdInMillis(400);
        // The tag matches control 96, the id sent on slider moves and handled in intensity status.
        mLgtIntensity.setTag(96);
        mLgtIntensity.setCabinSeekBarChangeLister(this);
        // Starts enabled; offCabinLight disables it on a true off status and re-enables it
        // otherwise.
        mLgtIntensity.setEnabled(true);
    }

    /**
     * The badge is flagged even when no sender is attached.
     */
    private void sendAction(Integer controlId, String controlValue, ButtonStatus buttonStatus)
    {
        if (mActionMessageSender != null)
        {
            mActionMessageSender.onReceive(mWidgetInfo, controlId, controlValue, buttonStatus);
        }
        showChangedBadge();
    }

    /**
     * Does nothing when no preset fragment instance exists.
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
     * Drag start and stop need nothing, because progress changes are sent as they arrive.
     */
    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar)
     {}

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar)
    {}
    // Handler for the toggle lights radio buttons
    @Override
    public void onClick(View view)
    {
        // The branch follows the radio state after the click. If on is checked it sends (253,
        // "true", PRESSED); otherwise, if off is checked, it sends (254, "false", PRESSED); with
        // neither checked nothing is sent or restyled. On is tested first, so it wins if both
        // report checked.
        if (mButtonOn.isChecked())
        {
            // Set the on
            mButtonOn.setTextColor(mColorSetting.getTbColor());
            mButtonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            mButtonOn.getBackground().setColorFilter(
                  mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            mButtonOff.setTextColor(mColorSetting.getFgColor());
            // Background resource 0 removes the background, giving the unchecked look.
            mButtonOff.setBackgroundResource(0);
            sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
        }
        else if (mButtonOff.isChecked())
        {
            // Set the off
            mButtonOff.setTextColor(mColorSetting.getTbColor());
            mButtonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            mButtonOff.getBackground().setColorFilter(
                  mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            mButtonOn.setTextColor(mColorSetting.getFgColor());
            mButtonOn.setBackgroundResource(0);
            sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
        }
        // In demo mode the slider color is refreshed after each click, even one that sent nothing;
        // the refresh is skipped while no color setting is attached.
        if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null)
        {
            UITool.setSeekbarProgressColor(mLgtIntensity, mColorSetting);
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender)
    {
        mActionMessageSender = actionMessageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEvent)
    {
        // Only type "6" events for this widget's instance are handled, and mWidgetInfo must
        // already be attached; unknown control ids are ignored.
        if ("6".equals(statusEvent.response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == statusEvent.response.getInstanceIdInt())
        {
            switch (statusEvent.response.getControlIdInt())
            {
                case 253:
                    onCabinLight(statusEvent.response.getValue());
                    break;
                case 254:
                    offCabinLight(statusEvent.response.getValue());
                    break;
                case 96:
                    updateLightIntensity(statusEvent.response.getValue());
                    break;
            }
        }
    }

    /**
     * Reads mColorSetting for the icon tint and the unchecked text color, so setColorSetting must
     * come first.
     */
    @Override
    public void attachWidgetInfo(WidgetInfo info)
    {
        mWidgetInfo = info;

        CabinRemote.getApp().getResourceManager().setImageBitmap(mIcnDim, "lgt_nts_dim", ImageKind.ICON,
              mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(mIcnBright, "lgt_nts_bright", ImageKind.ICON,
              mColorSetting.getFgColor());
        // Only unchecked buttons are reset, so a button that is already checked keeps its checked
        // look.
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
        // Controls 40 and 41 supply the on and off labels; a missing one leaves the layout's text.
        ControlInfo controlInfoOn = mWidgetInfo.getControlInfo(40);
        ControlInfo controlInfoOff = mWidgetInfo.getControlInfo(41);
        if (controlInfoOn != null)
        {
            mButtonOn.setText(Localization.localize(controlInfoOn.getLabel()));
        }
        if (controlInfoOff != null)
        {
            mButtonOff.setText(Localization.localize(controlInfoOff
                                                            .getLabel()));
        }
    }

    @Override
    public WidgetInfo getWidgetInfo()
    {
        return mWidgetInfo;
    }

    /**
     * Only the panel background and the slider track are colored here; the buttons take their
     * colors in attachWidgetInfo, onClick and the status handlers. viewLocation is not read.
     */
    @Override
    public void setColorSetting(ColorSetting cabinSetting, ViewLocation viewLocation)
    {
        mColorSetting = cabinSetting;
        View parentView = findViewById(R.id.view_lightslayout1_parent);
        parentView.setBackgroundColor(mColorSetting.getMenuBgColor());

        mLgtIntensity.getProgressDrawable().setColorFilter(
              mColorSetting.getBgColorWithAlpha(),
              PorterDuff.Mode.SRC_IN);
    }

    @Override
    public View getWidgetView()
    {
        return this;
    }

    /**
     * Matches exactly "true", so "TRUE" or null take the unchecked branch. Only the look changes
     * here; the checked state is left alone.
     */
    private void onCabinLight(String response_value)
    {
        if ("true".equals(response_value))
        {
            mButtonOn.setTextColor(mColorSetting.getTbColor());
            mButtonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            mButtonOn.getBackground().setColorFilter(
                  mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        }
        else
        {
            mButtonOn.setTextColor(mColorSetting.getFgColor());
            mButtonOn.setBackgroundResource(0);
        }

    }

    /**
     * A "true" off status disables the slider and shows the off look; anything else unchecks off,
     * restores its plain look and re-enables the slider. For example, "true" followed by "false"
     * leaves the slider enabled again. The check is case-sensitive, so "True" counts as not true.
     */
    private void offCabinLight(String response_value)
    {
        if ("true".equals(response_value))
        {
            mLgtIntensity.setEnabled(false);
            mButtonOff.setTextColor(mColorSetting.getTbColor());
            mButtonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            mButtonOff.getBackground().setColorFilter(
                  mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

        }
        else
        {
            // Unlike the true branch, this branch also changes the checked state.
            mButtonOff.setChecked(false);
            mButtonOff.setTextColor(mColorSetting.getFgColor());
            mButtonOff.setBackgroundResource(0);
            mLgtIntensity.setEnabled(true);
        }
    }

    // Assign with the passed in state for the intensity
    private void updateLightIntensity(String response_value)
    {
        // Re-attach the seek bar listener
        mLgtIntensity.setCabinSeekBarChangeLister(this);
        try
        {
            // Parsing uses '.' as decimal mark and truncates: "60" gives 60, and "33.8" gives 33.
            // Unparseable text is logged and the slider is left as
            // it was.
            mProgressValue = NumberFormat.getNumberInstance(Locale.US)
                  .parse(response_value).intValue();
            // No clamping is done here; the parsed integer goes straight to setProgress.
            mLgtIntensity.setProgress(mProgressValue);
            // Recolors the track after each successful update; it is skipped along with
            // setProgress when parsing fails.
            UITool.setSeekbarProgressColor(mLgtIntensity, mColorSetting);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }
}
