/*
 * Light widget that pairs an on/off switch with an intensity slider, sends control messages
 * through an injected ActionMessageSender, and applies server status back onto the view. A switch
 * click sends control 40 with "true" or "false", and every slider progress change sends control 96
 * with the progress as text. While the slider is being dragged, the switch is dimmed and a click
 * on it is undone instead of sent. Incoming status for control 40 or 41 sets the switch; status
 * for 96 is parsed and moves the slider. setColorSetting must run before attachWidgetInfo, which
 * reads the stored colours, and attachWidgetInfo must run before any status arrives.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * nts 객실 조명제어 컨트롤(Switch & SeekBar)
 */
public class LightLayout40 extends RelativeLayout
        implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister,
        ActionAwareWidget, CabinSwitch.OnSwitchClickListener {

    // Variable declaration ---------------------------------------------------------------------------------

    // Normal
    private ImageButton icnDim;
    private ImageButton icnBright;
    private CabinSwitch mSwitchOnOff;
    private CabinSeekBar lgtIntensity;
    private ColorSetting mColorSetting;
    private WidgetInfo widgetInfo;

    /**
     * True until the first intensity status parses; it lets a first value of 0 skip slider
     * recolouring.
     */
    private boolean initialSliderValue = true;
    /**
     * Cleared while the slider is being dragged; onClick then reverts the switch instead of
     * sending.
     */
    private boolean mSwitchOnOffEnabled = true;
    /**
     * Last intensity parsed from a control-96 status, with any fraction dropped.
     */
    protected int progressValue;
    private ActionMessageSender mActionMessageSender;

    // Methods ----------------------------------------------------------------------------------------------

    public LightLayout40(Context context) {
        super(context);
        init(null);
    }

    public LightLayout40(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout40(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet set) {
        init(set, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflates the layout into this view; the lookups below depend on it.
        inflate(getContext(), R.layout.view_lights_layout2, this);

        icnDim      = (ImageButton)findViewById(R.id.icn_lgt_nts_dim);
        icnBright   = (ImageButton)findViewById(R.id.icn_lgt_nts_bright);
        mSwitchOnOff= (CabinSwitch)    findViewById(R.id.switch_lgt);

        mSwitchOnOff.setThresholdInMillis(400);
        mSwitchOnOff.setCabinSwitchClickListener(this);

        lgtIntensity= (CabinSeekBar)   findViewById(R.id.seekbar_intensity);
        lgtIntensity.setThresholdInMillis(400);
        // Tags the slider with 96, the same control id that onProgressChanged sends and
        // onControlMessageReceived routes to updateLightIntensity.
        lgtIntensity.setTag(Integer.valueOf(96));
        lgtIntensity.setCabinSeekBarChangeLister(this);
        lgtIntensity.setEnabled(true);
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * 서버로 Light 제어 전달
     *
     * @param controlId
     * @param value
     * @param mOnTouchEvents
     */
    private void sendAction(Integer controlId, String value, ButtonStatus mOnTouchEvents) {

        if (mActionMessageSender != null) {
            // With no sender set, nothing is transmitted, but the badge below is still flagged.
            mActionMessageSender.onReceive(widgetInfo, controlId, value, mOnTouchEvents);
        }

        showChangedBadge();
    }

    private void showChangedBadge() {
        // The fragment instance can be null; the badge is set only when one exists.
        PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
        if (presetSourceFragment != null) {
            presetSourceFragment.setBadge();
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;

        // Set Icon color
        CabinRemote.getApp();
        // Tints the dim and bright icons with the foreground colour, so setColorSetting must have
        // run first.
        CabinRemote.getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp();
        CabinRemote.getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public View getWidgetView() {
        return this;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {

        mColorSetting = colorSetting;

        LinearLayout setCommon      = (LinearLayout)findViewById(R.id.view_lightslayout2);

        setCommon.setBackgroundColor(mColorSetting.getMenuBgColor());

        // Gives the slider's progress drawable the alpha background colour; later, status updates
        // and demo-mode clicks call UITool.setSeekbarProgressColor on the same slider.
        lgtIntensity.getProgressDrawable().setColorFilter(
              mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
        mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // Sends on every change regardless of fromUser, with the integer progress as text; for
        // example, 73 goes out as "73".
        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);

    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {
        // While a drag is in progress, the switch is half transparent and its clicks are reverted
        // until onStopTrackingTouch.
        mSwitchOnOffEnabled = false;
        mSwitchOnOff.setAlpha(0.5f);
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {
        // When the drag ends, switch clicks are sent again and full opacity returns.
        mSwitchOnOffEnabled = true;
        mSwitchOnOff.setAlpha(1.0f);
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(CabinSwitch switchView) {
        Boolean isON = switchView.isChecked();

        // Both on and off are sent with control id 40
        if (isON) {
            // During a drag the toggle is undone by setting the switch back to its previous state,
            // and nothing is sent.
            if (mSwitchOnOffEnabled) {
                sendAction(40, "true", ButtonStatus.NONE);
            } else {
                mSwitchOnOff.setChecked(false);
            }
        } else {
            if (mSwitchOnOffEnabled) {
                sendAction(40, "false", ButtonStatus.NONE);
            } else {
                mSwitchOnOff.setChecked(true);
            }
        }

        // In demo mode, each switch click re-enables and recolours the slider, provided colours
        // have been set.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if(mColorSetting != null){
                lgtIntensity.setEnabled(true);
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.mActionMessageSender = actionMessageSender;
    }

    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

        if (!"6".equals(receivedStatusEvent.response.getWidgetTypeId())) {
            return;
        }
        // Needs widgetInfo from attachWidgetInfo; status for other instances is dropped.
        if (widgetInfo.getInstanceIdInt() != receivedStatusEvent.response.getInstanceIdInt()) {
            return;
        }

        switch (receivedStatusEvent.response.getControlIdInt()) {
            case 40:
            case 41:
                // Controls 40 and 41 both set the switch; only the exact text "true" checks it,
                // and anything else unchecks it.
                switchOnOffLights(receivedStatusEvent.response.getValue());
                break;

            case 96:
                updateLightIntensity(receivedStatusEvent.response.getValue());
                break;

            default:
                break;
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void switchOnOffLights(String _value) {
        if ("true".equals(_value)) {
            mSwitchOnOff.setChecked(true);
        } else {
            mSwitchOnOff.setChecked(false);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    private void updateLightIntensity(String value) {
    /* Normalize Rheostat parameter setting */
        try {
            // Parsing uses '.' as decimal separator, whatever the device locale.
            // intValue drops any fraction: "42.7" gives 42.
            // Unparseable text throws ParseException before anything is assigned, which leaves the
            // slider, its colour and initialSliderValue unchanged.
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();

            // The slider moves to the parsed value even on the first update; only the recolouring
            // below depends on initialSliderValue.
            lgtIntensity.setProgress(progressValue);

            // Skip recoloring only for an initial value of 0
            if (!initialSliderValue || progressValue != 0) {
                UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
            }

            // Cleared only after a successful parse, so a failed first value keeps the zero
            // exemption for the next one.
            initialSliderValue = false;
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }
}
