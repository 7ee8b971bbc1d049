/*
 * Drives a monitor panel with a backlight switch, a brightness bar and an aspect-ratio selector,
 * turning user input into control actions and device status into UI state. setColorSetting has to
 * come before attachWidgetInfo, which reads the colors and loads the aspect list that clicks and
 * status updates index into; actions are dropped until setControlMessageSender supplies a sender.
 * User input goes out through sendAction with control ids 40 (backlight), 115 (brightness) and 113
 * (aspect ratio). onControlMessageReceived applies status for those same ids plus 378, which locks
 * or unlocks the switch. The selected aspect index changes only on incoming status, never on a
 * click.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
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
import java.util.List;
import java.util.Locale;

/**
 * The two onClick overloads are told apart by parameter type: the View one serves the aspect-ratio
 * label, status text and icon, the CabinSwitch one serves the backlight switch.
 */
public class MonitorSettings18 extends RelativeLayout implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {


    protected TextView mBacklightTxt;
    protected ColorSetting mColorSetting;

    private TextView aspType, aspText;
    private ImageView icnAspect, icnBright, icnDim;
    protected ImageView icnBack;


    /**
     * Starts true, so updateUI leaves the switch's on-state color alone until a control 378 status
     * other than "true" clears it.
     */
    protected boolean mMonitorSettingsDisable;

    protected ActionMessageSender actionMessageSender;

    private CabinSeekBar skbar;
    private TextView headerText;
    private ImageButton icnHeader;
    protected CabinSwitch bckSwitch;

    private WidgetInfo widgetInfo;
    /**
     * Aspect-ratio choices from control 113's data map, in config order; item keys are what is
     * sent and matched against status, item values are the display text.
     */
    private List<DataMapType.ItemList.Item> aspectItemList;

    private String keyAsp;
    /**
     * Index into aspectItemList of the aspect ratio last reported by the device, or -1 when the
     * reported key is not in the list.
     */
    private int mSelectedIndex = 0;
    public static final int IMAGE_HEADER_ICON = 0;

    public MonitorSettings18(Context context) {
        super(context);
        init(null);
    }

    public MonitorSettings18(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MonitorSettings18(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Passes -1 as the style, so all three constructors end in the protected init overload, which
     * subclasses may override.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    protected void init(AttributeSet attrs, int defStyle) {

        // Inflates into this view; every findViewById below depends on the ids in this layout.
        inflate(getContext(), R.layout.view_monitor_setup, this);

        mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);

        headerText = findViewById(R.id.dvcCtrl_txt_header);
        icnHeader = findViewById(R.id.dvcCtrl_icn_header);

        //  initialize image views
        icnAspect = findViewById(R.id.icn_ent_dst_mnt_aspectRatio);
        icnBright = findViewById(R.id.icn_ent_dst_mnt_bck_bright);
        icnDim = findViewById(R.id.icn_ent_dst_mnt_bck_dim);
        icnBack = findViewById(R.id.icn_ent_dst_mnt_bck_onOff);

        // initialize switch
        bckSwitch = findViewById(R.id.switch_backlight);
        bckSwitch.setTag(Integer.valueOf(R.id.TAG_MNT_BACKLIGHT));
        bckSwitch.setThresholdInMillis(400);
        bckSwitch.setCabinSwitchClickListener(this);

        // initialize seekbar
        skbar = findViewById(R.id.seekbar_brightness);
        skbar.setThresholdInMillis(400);
        // The tag mirrors the brightness control id that onProgressChanged sends.
        skbar.setTag(Integer.valueOf(115));
        skbar.setCabinSeekBarChangeLister(this);

        // initialize aspect ratio status
        aspType = findViewById(R.id.txt_acpect_status);
        // aspType has no tag; the shared onClick ignores which view was tapped, so the status
        // text, the label and the icon all advance the aspect ratio in the same way.
        aspType.setOnClickListener(this);

        // initialize aspect ratio label
        aspText = findViewById(R.id.txt_acpect_ratio);
        aspText.setTag(Integer.valueOf(113));
        aspText.setOnClickListener(this);

        icnAspect.setClickable(true);
        icnAspect.setOnClickListener(this);

        mMonitorSettingsDisable = true;
    }


    @Override
    public void onClick(View view) {
        // cycle to the next aspect ratio
        int index = findNextIndex(mSelectedIndex);
        sendAction(113, aspectItemList.get(index).getKey(), ButtonStatus.NONE);
    }

    @Override
    public View getWidgetView(){
        return this;
    }

    /**
     * Only IMAGE_HEADER_ICON maps to a view; for any other index imageButton stays null and the
     * bitmap is dropped.
     */
    public void setImageBitMap(int index, Bitmap bitmap){
        ImageButton imageButton = null;
        switch (index) {
            case IMAGE_HEADER_ICON:
                imageButton = icnHeader;
                break;
        }

        if(imageButton != null) {
            imageButton.setImageBitmap(bitmap);
        }
    }

    public void setText(String text ){
        headerText.setText(Localization.localize(text));
    }

    /**
     * Actions are dropped silently while no sender is set; the widgetInfo passed along is whatever
     * attachWidgetInfo last stored.
     */
    public void sendAction(Integer controlId, String value, ButtonStatus status) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, controlId, value, status);
        }
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {

        // Only status for widget type "4" with this widget's instance id is applied. widgetInfo
        // must already be attached, because it is read here.
        if ("4".equals(event.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {

            switch (event.response.getControlIdInt()) {
                // backlight on/off
                case 40:
                    // Any value other than "true" (case-insensitive) turns the backlight off in
                    // the UI and disables the dependent controls.
                    updateUI(event.response.getValue());
                    break;
                // brightness
                case 115:
                    // On a parse failure the bar falls back to 0. Parsing uses '.' as
                    // the decimal point, so "42.7" gives progress 42.
                    Number number = 0;
                    try {
                        // parse reads only the leading number, so "60%" still gives 60; the
                        // existing fallback covers text that starts with no number.
                        number = NumberFormat.getNumberInstance(Locale.US).parse(event.response.getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    skbar.setProgress(number.intValue());
                    // Reapplies the progress tint after each status change, which needs
                    // mColorSetting from setColorSetting.
                    UITool.setSeekbarProgressColor(skbar, mColorSetting);
                    break;
                // aspect ratio
                case 113:
                    keyAsp = event.response.getValue();
                    // Yields -1 for an unknown key; the label then keeps its previous text, and
                    // the next tap sends the first item.
                    mSelectedIndex = findItemIndex(keyAsp);
                    if (mSelectedIndex != -1) {
                        aspType.setText(Localization.localize(aspectItemList.get(mSelectedIndex).getValue()));
                    }
                    break;
               // settings disabled
               case 378:
                   // "true" locks the switch and grays the aspect label, and anything else unlocks
                   // them and restores the theme colors. setEnableStatus also colors aspText, so
                   // whichever of the two runs last decides its color.
                   if(event.response.getValue().equalsIgnoreCase("true")){
                       bckSwitch.setEnabled(false);
                       mMonitorSettingsDisable = true;
                       bckSwitch.getSwitchStateDrawable().setOnStateColor(Color.LTGRAY);
                       aspText.setTextColor(Color.LTGRAY);
                   }else{
                       bckSwitch.setEnabled(true);
                       mMonitorSettingsDisable = false;
                       bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());
                       aspText.setTextColor(mColorSetting.getTfColor());
                   }
            }
        }
    }


    /**
     * Linear search that stops at the first match, so with duplicate keys the earlier item wins.
     */
    private int findItemIndex(String key) {
        int ret = -1;
        for (int index = 0; index < aspectItemList.size(); index++) {
            if (aspectItemList.get(index).getKey().equals(key)) {
                ret = index;
                break;
            }
        }
        return ret;
    }

    /**
     * Steps to index + 1 and wraps to 0 after the last item; an index of -1 also maps to 0.
     */
    private int findNextIndex(int index) {
        int nextIndex = 0;
        if (index < aspectItemList.size() - 1) {
            nextIndex = index + 1;
        }
        return nextIndex;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {

        this.widgetInfo = widgetInfo;

        // mColorSetting is read without a null check, so setColorSetting must run before this
        // method.
        int fgColor = mColorSetting.getFgColor();
        int tfColor = mColorSetting.getTfColor();

        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "ent_dst_mnt_bck_bright", ImageKind.ICON, fgColor);
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "ent_dst_mnt_bck_dim",     ImageKind.ICON, fgColor);
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBack, "ent_dst_mnt_bck_onOff",          ImageKind.ICON, fgColor);
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnAspect, "ent_dst_mnt_aspectRatio",   ImageKind.ICON, fgColor);

        // Control 113's item list backs findItemIndex and findNextIndex, so clicks and aspect
        // status only work once this is set.
        this.aspectItemList = widgetInfo.getControlInfo(113).getDataMapInfo().getItemList();
        aspType.setTextColor(fgColor);

        ControlInfo controlInfo = widgetInfo.getControlInfo(40);
        if (controlInfo != null) {
            mBacklightTxt.setText(Localization.localize(controlInfo.getLabel()));
            mBacklightTxt.setTextColor(tfColor);
        }

        ControlInfo controlInfo1 = widgetInfo.getControlInfo(113);
        if (controlInfo1 != null) {
            aspText.setText(Localization.localize(controlInfo1.getLabel()));
            aspText.setTextColor(tfColor);
        }

        // In demo mode the bar starts at 50 with its progress tint applied.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if(mColorSetting != null){
                skbar.setProgress(50);
                UITool.setSeekbarProgressColor(skbar, mColorSetting);
            }
        }
    }


    @Override
    public WidgetInfo getWidgetInfo() {
        return this.widgetInfo;
    }

    @Override
    public void setControlMessageSender(ActionMessageSender actionMessageSender) {
        this.actionMessageSender = actionMessageSender;
    }

    @Override
    public void onProgressChanged(CabinSeekBar cabinSeekBar, int i, boolean b) {
        sendAction(115, String.valueOf(i), ButtonStatus.NONE);
    }

    @Override
    public void onStartTrackingTouch(CabinSeekBar cabinSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar cabinSeekBar) {

    }

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation position) {
        this.mColorSetting = colorSetting;

        int fgColor = this.mColorSetting.getFgColor();

        bckSwitch.setTrackCheckedColor(fgColor);
        bckSwitch.setTrackUnCheckedColor(colorSetting.getMenuBgColor());
        skbar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Enables or disables the brightness bar and all three aspect-ratio views together, but leaves
     * the switch itself as it is. Passing true reads mColorSetting.
     */
    public void setEnableStatus(Boolean flag){
        skbar.setEnabled(flag);
        aspType.setEnabled(flag);
        aspText.setEnabled(flag);
        icnAspect.setEnabled(flag);

        if(!flag){
            aspText.setTextColor(Color.GRAY);
        }else{
            aspText.setTextColor(mColorSetting.getTfColor());
        }
    }



    /**
     * Applies backlight status: the on-state color is refreshed only while settings are unlocked,
     * then the switch and the dependent controls follow the value.
     */
    private void updateUI(String value){

        if(!mMonitorSettingsDisable){
            bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());
        }

        if (value.equalsIgnoreCase("true")) {
            bckSwitch.setChecked(true);
            setEnableStatus(true);
        }else {
            bckSwitch.setChecked(false);
            setEnableStatus(false);
        }
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {

        // Turning on is sent only while the switch is enabled; otherwise the switch is flipped
        // back and the controls stay disabled. Turning off is always sent.
        if (cabinSwitch.isChecked()) {

            if(bckSwitch.isEnabled()){
                sendAction(40, "true", ButtonStatus.NONE);
                setEnableStatus(true);
            }else{
                bckSwitch.setChecked(false);
                setEnableStatus(false);
            }

        } else {
            sendAction(40, "false", ButtonStatus.NONE);
            setEnableStatus(false);
        }
    }
}
