/*
 * A monitor settings widget that inflates one layout holding a backlight switch, a brightness seek
 * bar and an aspect ratio selector. User input goes out through sendAction under control ids 40
 * (backlight), 115 (brightness) and 113 (aspect ratio). Status events for widget type "4" and the
 * same instance update those views, and control 378 enables or disables the switch. Nothing
 * changes locally on input; the views follow the status that comes back. setColorSetting has to
 * run before attachWidgetInfo, which reads mColorSetting with no null check, and attachWidgetInfo
 * has to run before clicks or status events, which use widgetInfo and aspectItemList.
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
 * An extended version of monitor for display settings: backlight brightness, switch, onOff, status, aspectRatio
 */

public class MonitorSettings extends RelativeLayout implements View.OnClickListener,
        CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {

    /**
     * The only index setImageBitMap maps to a view; any other index is ignored.
     */
    public static final int IMAGE_HEADER_ICON = 0;

    private ImageButton icnHeader;
    private TextView headerText;
    private ImageView icnAspect;
    private ImageView icnBright;
    private ImageView icnDim;
    protected CabinSwitch bckSwitch;
    private CabinSeekBar skbar;
    private TextView aspType;
    private TextView aspText;
    private String keyAsp;
    /**
     * Position in aspectItemList of the last aspect ratio the device reported; starts at 0 and
     * becomes -1 when a reported key is not in the list.
     */
    private int mSelectedIndex = 0;
    /**
     * Filled by attachWidgetInfo from control 113's data map; onClick and findItemIndex
     * dereference it directly.
     */
    private List<DataMapType.ItemList.Item> aspectItemList;
    protected ImageView icnBack;
    /**
     * Starts true and only turns false when a control 378 status is not "true"; while it is true,
     * updateUI leaves the switch's on-state color alone, so the light gray set for the disabled
     * state stays.
     */
    protected boolean mMonitorSettingsDisable;
    protected TextView mBacklightTxt;//hidden in monitor 1.1
    private WidgetInfo widgetInfo;
    /**
     * Null until setControlMessageSender runs; until then sendAction silently drops every message.
     */
    protected ActionMessageSender actionMessageSender;
    /**
     * Set by setColorSetting; attachWidgetInfo, the 378 branch and updateUI use it without null
     * checks.
     */
    protected ColorSetting mColorSetting;


    public MonitorSettings(Context context) {
        super(context);
        init(null);
    }

    public MonitorSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MonitorSettings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * The one- and two-argument constructors arrive here and pass -1 as the style.
     */
    private void init(AttributeSet attrs) {
        init(attrs, -1);
    }

    /**
     * Runs inside the superclass constructor, so subclass overrides that call it first run before
     * any subclass field initializers; a subclass field given an initializer would overwrite what
     * its init assigned.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_monitor_setup, this);

        mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);
        headerText = (TextView) findViewById(R.id.header_text);
        icnHeader = (ImageButton) findViewById(R.id.icn_mon_header);
        icnAspect = (ImageView) findViewById(R.id.icn_ent_dst_mnt_aspectRatio);
        icnBright = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_bright);
        icnDim = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_dim);
        icnBack = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_onOff);
        bckSwitch = (CabinSwitch) findViewById(R.id.switch_backlight);
        // The switch is tagged with a resource id, while the seek bar and aspect label carry the
        // numeric control ids 115 and 113.
        bckSwitch.setTag(R.id.TAG_MNT_BACKLIGHT);
        bckSwitch.setThresholdInMillis(400);
        bckSwitch.setCabinSwitchClickListener(this);
        skbar = (CabinSeekBar) findViewById(R.id.seekbar_brightness); //Seek bar slider which will control brightness
        skbar.setThresholdInMillis(400);
        skbar.setTag(115);
        skbar.setCabinSeekBarChangeLister(this);
        aspType = (TextView) findViewById(R.id.txt_acpect_status);
        // The status text, the aspect label and the aspect icon share this listener, so a click on
        // any of them advances the aspect ratio.
        aspType.setOnClickListener(this);
        aspText = (TextView) findViewById(R.id.txt_acpect_ratio);
        aspText.setTag(113);
        aspText.setOnClickListener(this);
        icnAspect.setClickable(true);
        icnAspect.setOnClickListener(this);
        // Starting disabled stops updateUI from recoloring the switch until a 378 status of
        // "false" arrives.
        mMonitorSettingsDisable = true;

    }


    /**
     * widgetInfo is attached to every message so the receiver can tell which widget instance sent
     * it.
     */
    public void sendAction(Integer buttonId, String value, ButtonStatus buttonStatus) {
        if (actionMessageSender != null) {
            actionMessageSender.onReceive(widgetInfo, buttonId, value, buttonStatus);
        }
    }

    @Override
    public void setControlMessageSender(ActionMessageSender messageSender) {
        this.actionMessageSender = messageSender;
    }

    @Override
    public void onProgressChanged(CabinSeekBar customSeekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so each progress change is reported the same way, as the raw
        // integer in text form.
        sendAction(115, String.valueOf(progress), ButtonStatus.NONE);
    }

    /**
     * Requests the item after mSelectedIndex but does not store it; mSelectedIndex and the shown
     * text change only when a 113 status comes back. With three items and mSelectedIndex 2, the
     * key at index 0 is sent.
     */
    @Override
    public void onClick(View view) {
        // cycle to the next aspect ratio
        int currentIndex = findNextIndex(mSelectedIndex);
        sendAction(113, aspectItemList.get(currentIndex).getKey(), ButtonStatus.NONE);
    }

    public void setImageBitMap(int index, Bitmap bitmap) {
        ImageButton view = null;
        if (index == IMAGE_HEADER_ICON) {
            view = icnHeader;
        }
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public void setText(String headerText) {
        this.headerText.setText(Localization.localize(headerText));
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        int controlId;
        // Drops events from other widget types or other instances; widgetInfo must already be
        // attached, or this line fails.
        if (!"4".equals(event.response.getWidgetTypeId()) || this.widgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
            return;
        } else {
            controlId = event.response.getControlIdInt();
        }

        switch (controlId) {
            case 113:
                String aspectStatus = event.response.getValue();
                keyAsp = aspectStatus;
                // An unknown key gives -1 and leaves the shown text unchanged; the next click then
                // sends index 0, because findNextIndex maps -1 to 0.
                mSelectedIndex = findItemIndex(aspectStatus);
                if (mSelectedIndex != -1) {
                    String aspectdata = this.aspectItemList.get(mSelectedIndex).getValue();
                    aspType.setText(Localization.localize(aspectdata));
                }
                break;
            case 115:
                // Stays 0 if the value cannot be parsed. Parsing uses '.' as decimal separator, and
                // intValue truncates, e.g. "42.7" -> 42.
                Number brightness = 0;
                try {
                    brightness = NumberFormat.getNumberInstance(Locale.US).parse(event.response.getValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                skbar.setProgress(brightness.intValue());
                // The progress color is reapplied each time the device reports a new brightness.
                UITool.setSeekbarProgressColor(skbar, mColorSetting);
                break;
            case 40:
                String getBacklightValue = event.response.getValue();
                updateUI(getBacklightValue);
                break;
            case 378:
                String backlightDisable = event.response.getValue();
                // Only a case-insensitive "true" disables; any other value enables the switch and
                // restores the foreground color.
                if (backlightDisable.equalsIgnoreCase("true")) {
                    bckSwitch.setEnabled(false);
                    mMonitorSettingsDisable = true;
                    bckSwitch.getSwitchStateDrawable().setOnStateColor(Color.LTGRAY);
                } else {
                    bckSwitch.setEnabled(true);
                    mMonitorSettingsDisable = false;
                    bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());
                }
                break;
        }
    }

    /**
     * The switch is checked only for a case-insensitive "true"; any other value unchecks it.
     */
    private void updateUI(String getBacklightStatus) {
        if (!mMonitorSettingsDisable) {
            bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());
        }
        if (getBacklightStatus.equalsIgnoreCase("true")) {
            bckSwitch.setChecked(true);
        } else {
            bckSwitch.setChecked(false);
        }
    }

    /**
     * Linear search on exact key equality; returns the first match, or -1 if none is found.
     */
    private int findItemIndex(String key) {
        for (int i = 0; i < aspectItemList.size(); i++) {
            if (aspectItemList.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps around: with three items, 0 becomes 1, 1 becomes 2, 2 becomes 0, and -1 becomes 0.
     */
    private int findNextIndex(int currentIndex) {
        if (currentIndex < aspectItemList.size() - 1) {
            currentIndex += 1;
        } else {
            currentIndex = 0;
        }
        return currentIndex;
    }

    @Override
    public void attachWidgetInfo(WidgetInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
        int fgColor = mColorSetting.getFgColor();
        int tfColor = mColorSetting.getTfColor();
        // All four icons are tinted with the foreground color.
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "ent_dst_mnt_bck_bright", ImageKind.ICON, fgColor);
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "ent_dst_mnt_bck_dim", ImageKind.ICON, fgColor);
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnBack, "ent_dst_mnt_bck_onOff", ImageKind.ICON, fgColor);
        CabinRemote.getApp().getResourceManager().setImageBitmap(icnAspect, "ent_dst_mnt_aspectRatio", ImageKind.ICON, fgColor);
        // Needs control 113 with a data map in widgetInfo; unlike the label lookups below, no null
        // check guards it.
        aspectItemList = this.widgetInfo.getControlInfo(113).getDataMapInfo().getItemList();
        aspType.setTextColor(fgColor);
        ControlInfo controlInfo = this.widgetInfo.getControlInfo(40);
        if (controlInfo != null) {
            mBacklightTxt.setText(Localization.localize(controlInfo.getLabel()));
            mBacklightTxt.setTextColor(tfColor);
        }
        ControlInfo aspectRatio = this.widgetInfo.getControlInfo(113);
        if (aspectRatio != null) {
            aspText.setText(Localization.localize(aspectRatio.getLabel()));
            aspText.setTextColor(tfColor);
        }
        // In demo mode, and only if colors are set, the seek bar starts at half progress.
        if (CabinRemote.getApp().getAppStatus().isInDemo()) {
            if (mColorSetting != null) {
                skbar.setProgress(50);
                UITool.setSeekbarProgressColor(skbar, mColorSetting);
            }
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

    @Override
    public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
        mColorSetting = colorSetting;
        int fgColor = mColorSetting.getFgColor();
        // The switch track uses the foreground color when checked and the menu background when
        // unchecked, and the seek bar's progress drawable is tinted SRC_IN with the alpha
        // background color.
        bckSwitch.setTrackCheckedColor(fgColor);
        bckSwitch.setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
        skbar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(CabinSwitch cabinSwitch) {
        // A switch checked while disabled is reverted without sending; otherwise the new state
        // goes out as "true" or "false" under control 40.
        boolean state = cabinSwitch.isChecked();
        if (state) {
            Boolean switchStatus = bckSwitch.isEnabled();
            if (switchStatus) {
                sendAction(40, String.valueOf(true), ButtonStatus.NONE);
            } else {
                bckSwitch.setChecked(false);
            }

        } else {
            sendAction(40, String.valueOf(false), ButtonStatus.NONE);
        }
    }

    /**
     * Only progress changes are reported; touch start and stop do nothing.
     */
    @Override
    public void onStartTrackingTouch(CabinSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CabinSeekBar seekBar) {

    }
}
