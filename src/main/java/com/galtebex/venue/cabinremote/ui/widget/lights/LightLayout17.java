/*
 * Drives one light widget made of an on/off switch, an intensity slider and a colour label that
 * opens a roller of colour names. User input goes through sendAction under control ids 40
 * (switch), 96 (slider) and 98 (colour) to the attached ActionMessageSender, and the preset
 * screen's badge is then marked. Status events for widget type "6" whose instance id matches this
 * widget's are routed back to the switch, the slider or the colour label and roller.
 * setColorSetting must run before attachWidgetInfo, which reads the colour setting.
 * attachWidgetInfo also loads the item list that roller clicks and colour status events index
 * into.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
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
import com.galtebex.venue.cabinremote.ui.widget.RollerView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.adapter.RollerTextAdapter;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the listener for its own switch, slider, roller and colour labels, so each
 * callback below comes from one of these children.
 */
public class LightLayout17 extends LinearLayout implements ActionAwareWidget, RollerView.OnRollerClickedListener, CabinSeekBar.OnCabinSeekBarChangeLister, View.OnClickListener, CabinSwitch.OnSwitchClickListener {

    private ActionMessageSender mActionMessageSender;
    /**
     * Holds the last intensity taken from a slider status event; it is not changed by user drags.
     */
    protected int progressValue;
    private WidgetInfo widgetInfo;
    /**
     * Data-map entries of the widget's first control; an item's key is what is sent and received,
     * its value is the displayed name, and list positions match roller positions.
     */
    private List<DataMapType.ItemList.Item> items;

    private ColorSetting mColorSetting;

    private CabinSwitch mSwitchOnOff;
    private TextView mColorTextWithHyphen;
    private CabinSeekBar lgtIntensity;
    private ImageButton icnDim, icnBright;
    private TextView colorText;
    private View intensityContainer;
    private RollerView roller;

    public LightLayout17(Context context) {
        super(context);
        init(null);
    }

    public LightLayout17(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LightLayout17(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflates the layout into this view, so every child lookup below depends on those ids
        // existing in that layout.
        inflate(getContext(), R.layout.view_lights_layout17, this);

        mSwitchOnOff = (CabinSwitch)findViewById(R.id.switch_lgt_onoff);
        icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
        lgtIntensity = (CabinSeekBar)findViewById(R.id.seekbar_intensity);
        icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);
        colorText = (TextView) findViewById(R.id.color);
        roller = (RollerView) findViewById(R.id.roller);
        mColorTextWithHyphen = (TextView)findViewById(R.id.colorText);
        intensityContainer = findViewById(R.id.light_Layout_intensity_container);

        mSwitchOnOff.setThresholdInMillis(400);
        mSwitchOnOff.setCabinSwitchClickListener(this);
        lgtIntensity.setThresholdInMillis(400);
        // The tag equals the slider's control id, the same 96 used in sendAction and in the status
        // switch.
        lgtIntensity.setTag(96);
        lgtIntensity.setCabinSeekBarChangeLister(this);
        lgtIntensity.setEnabled(true);

        roller.addClickingListener(this);
        mColorTextWithHyphen.setOnClickListener(this);
        colorText.setOnClickListener(this);
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
        mColorSetting = colorSetting;

        // With a null setting the widget keeps its layout's default colours.
        if (mColorSetting != null) {
            ((RelativeLayout) findViewById(R.id.view_lightslayout17)).setBackgroundColor(mColorSetting.getMenuBgColor());
            mSwitchOnOff.setTrackCheckedColor(mColorSetting.getFgColor());
            mSwitchOnOff.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());

            colorText.setTextColor(mColorSetting.getFgColor());
            mColorTextWithHyphen.setTextColor(mColorSetting.getFgColor());
            // SRC_IN tints the progress drawable's shape with the background colour while keeping
            // its alpha mask.
            lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * The badge is shown even when no sender is attached, so the preset screen marks a change
     * either way.
     */
    private void sendAction(Integer i, String wValue, ButtonStatus wActionType) {
        if (mActionMessageSender != null) {
            mActionMessageSender.onReceive(widgetInfo, i, wValue, wActionType);
        }
        showChangedBadge();
    }

    private void showChangedBadge() {

        // No badge is set when there is no current fragment instance.
        PresetSourceFragment inst = PresetSourceFragment.getInst();
        if (inst != null) {
            inst.setBadge();
        }
    }


    /**
     * The roller and the normal controls are shown alternately. Opening it reads mColorSetting, so
     * a colour setting must already be present.
     */
    private void showRoller(boolean b){
        if(b){
            roller.setBackgroundColor(mColorSetting.getMenuBgColor());
            roller.setVisibility(View.VISIBLE);
            mSwitchOnOff.setVisibility(GONE);
            intensityContainer.setVisibility(GONE);
            colorText.setVisibility(GONE);
            mColorTextWithHyphen.setVisibility(GONE);
        } else {
            roller.setVisibility(View.GONE);
            mSwitchOnOff.setVisibility(View.VISIBLE);
            intensityContainer.setVisibility(View.VISIBLE);
            colorText.setVisibility(View.VISIBLE);
            mColorTextWithHyphen.setVisibility(View.VISIBLE);
        }
    }

    private void switchOnOffLights(String value) {
        // Only the exact string "true" turns the light on; any other value, null included, is
        // treated as off and greys the colour labels to 40% opacity.
        if ("true".equals(value)) {
            mSwitchOnOff.setChecked(true);
            mColorTextWithHyphen.setEnabled(true);
            roller.setEnabled(true);
            colorText.setEnabled(true);
            mColorTextWithHyphen.setAlpha(1.0f);
            colorText.setAlpha(1.0f);
        } else {
            mSwitchOnOff.setChecked(false);
            mColorTextWithHyphen.setEnabled(false);
            roller.setEnabled(false);
            colorText.setEnabled(false);
            mColorTextWithHyphen.setAlpha(0.4f);
            colorText.setAlpha(0.4f);

            // close the roller if light is turned off
            showRoller(false);
        }
    }



    /**
     * Parses with a dot as decimal separator and truncates the result. For example, "75.9"
     * gives 75. On an unparseable value the exception is
     * logged and the slider keeps its current progress.
     */
    private void updateLightIntensity(String value) {
        // Looks the slider up again and re-registers this widget as its listener before applying
        // the new value.
        lgtIntensity = (CabinSeekBar)findViewById(R.id.seekbar_intensity);
        lgtIntensity.setCabinSeekBarChangeLister(this);
        try {
            progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
            lgtIntensity.setProgress(progressValue);

            // Colours the progress with the current colour setting after the value is applied.
            UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(CabinSwitch switchButton){
            // Sends the switch's new checked state as control 40. The slider stays enabled in both
            // branches.
            boolean status = switchButton.isChecked();
            if (status){
                lgtIntensity.setEnabled(true);
                sendAction(40, "true", ButtonStatus.NONE);
            } else {
                lgtIntensity.setEnabled(true);
                sendAction(40, "false", ButtonStatus.NONE);
            }

        // In demo mode the progress layer is recoloured with the foreground colour. This requires
        // the progress drawable to be a LayerDrawable whose progressshape layer is a ClipDrawable,
        // or the casts fail.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if (mColorSetting != null) {
                LayerDrawable layerDrawable = (LayerDrawable) lgtIntensity.getProgressDrawable();
                ClipDrawable progressDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progressshape);
                progressDrawable.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            }
        }
        }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        mActionMessageSender = messageSender;
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent statusEent) {
        // The widget type is compared as the string "6", then the instance id must match this
        // widget's before any control is handled.
        if ("6".equals(statusEent.response.getWidgetTypeId())) {
            if (widgetInfo.getInstanceIdInt() == statusEent.response.getInstanceIdInt()) {
                final int controlIntId = statusEent.response.getControlIdInt();
                switch (controlIntId) {

                    // Control ids 40 and 41 both carry the on/off state.
                    case 40://switch
                    case 41:
                        switchOnOffLights(statusEent.response.getValue());
                        break;

                    case 96://slider
                        updateLightIntensity(statusEent.response.getValue());
                        break;

                    // Finds the item whose key equals the received value and shows its localized
                    // name as " - name    >". For example, with keys "a","b" and value "b", the
                    // label shows b's name and the roller moves to index 1. With no match the
                    // label is left unchanged and the roller goes to index 0.
                    case 98://roller
                        int currentSelectedItem = 0;
                        for (DataMapType.ItemList.Item item : items) {
                            if (item.getKey().equals(statusEent.response.getValue())) {
                                colorText.setText(" - "
                                        + Localization.localize(item.getValue())
                                        + "    " + ">");
                                UITool.setAlphaSelector(colorText);
                                currentSelectedItem = items.indexOf(item);
                                break;
                            }
                        }
                        roller.setCurrentItem(currentSelectedItem, false);
                        break;
                }
            }
        }
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        // Reads mColorSetting without a null check, so setColorSetting must have been called
        // first.
        this.widgetInfo = widgetInfo;

        // Set center dim and bright icon' image
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());


        Remoteconfiguration2.WidgetList.Widget instance = widgetInfo.obtainWidget();

        // Uses the id of the first control only. With no controls, 0 is looked up instead.
        int controlId = 0;
        List<Remoteconfiguration2.WidgetList.Widget.Control> controlList = instance.getControl();
        if (controlList != null && controlList.size() > 0) {
            controlId = Integer.parseInt(controlList.get(0).getId());
        }

        // Throws if getControlInfo or getDataMapInfo returns null. A null item list leaves the
        // roller without an adapter.
        items = widgetInfo.getControlInfo(controlId).getDataMapInfo()
                .getItemList();
        //Load color list
        ArrayList<String> lightsList = null;
        if (items != null) {
            lightsList = new ArrayList<String>();
            for (DataMapType.ItemList.Item item : items) {
                lightsList.add(item.getValue());
            }
            // Adapter rows are built in item order, so a roller index is also an index into items.
            RollerTextAdapter lightsAdapter = new RollerTextAdapter(getContext(), lightsList);
            lightsAdapter.setTextColor(mColorSetting.getFgColor());
            roller.setViewAdapter(lightsAdapter);
        }
    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change is sent as control 96 whatever fromUser is.
        sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onItemClicked(RollerView view, int itemIndex) {
        // The roller index addresses items directly, which relies on the adapter order set in
        // attachWidgetInfo.
        DataMapType.ItemList.Item item = items.get(itemIndex);
        sendAction(98, item.getKey(), ButtonStatus.NONE);
        // The roller closes right after the pick. The label itself changes only when a control 98
        // status comes back.
        showRoller(false);

    }

    @Override
    public void onClick(View v) {
        // Both colour labels open the roller. They are disabled while the light is off, so it
        // cannot be opened then.
        if (v.getId() == R.id.color || v.getId() == R.id.colorText) {
            showRoller(true);
        }
    }

    @Override
    public View getWidgetView() {
        // The widget is its own view, so hosts add this object directly.
        return this;
    }
}
