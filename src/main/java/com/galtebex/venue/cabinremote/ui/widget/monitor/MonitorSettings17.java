/*
 * A monitor-settings panel with a backlight switch, brightness and contrast seek bars, and an
 * aspect-ratio selector. User input goes out through the ActionMessageSender, and status events
 * update the controls. A seek bar's Integer tag (115 or 103) is the control id it sends. A tap on
 * the aspect text, label or icon sends the key of the next entry in aspectItemList, and the shown
 * ratio changes only when a control-113 status comes back. The backlight state turns the other
 * controls on or off through setEnableStatus. setColorSetting must run before attachWidgetInfo,
 * and attachWidgetInfo must run before any clicks or status events, because those read the colors,
 * the item list and widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.monitor;

import android.content.Context;
import android.graphics.Bitmap;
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

public class MonitorSettings17 extends RelativeLayout implements View.OnClickListener,
    CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {

  private TextView headerText;
  private ImageView icnAspect;
  private ImageView icnBright;
  private ImageView icnDim;
  protected ImageView icnBack;
  protected TextView mBacklightTxt;
  private ImageView icnLowContrast;
  private ImageView icnHighContrast;
  protected ActionMessageSender actionMessageSender;

  protected ColorSetting mColorSetting;

  private CabinSeekBar skbar;

  private CabinSeekBar contrastSkBar;

  protected CabinSwitch bckSwitch;

  private TextView aspType;

  private TextView aspText;

  private WidgetInfo widgetInfo;

  /**
   * The aspect key from the latest control-113 status.
   */
  private String keyAsp;
  /**
   * The aspect choices from control 113's data map, loaded in attachWidgetInfo.
   */
  private List<DataMapType.ItemList.Item> aspectItemList;
  /**
   * Position in aspectItemList of the last reported aspect. It starts at 0 and becomes -1 when a
   * reported key is not in the list.
   */
  private int mSelectedIndex = 0;
  public static final int IMAGE_HEADER_ICON = 0;
  private ImageButton icnHeader;
  /**
   * True while control 378 has locked the switch. While it is set, updateUI does not restore the
   * foreground on-state color.
   */
  protected boolean mMonitorSettingsDisable;

  public MonitorSettings17(Context context) {
    super(context);
    init(null);
  }

  public MonitorSettings17(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public MonitorSettings17(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }


  private void init(AttributeSet attrs) {
    init(attrs, -1);
  }

  protected void init(AttributeSet attrs, int defStyle) {

    // Every findViewById below depends on the children that this inflate adds.
    inflate(getContext(), R.layout.view_monitor_setup, this);

    mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);

    headerText = (TextView) findViewById(R.id.txt_header);
    icnHeader = (ImageButton) findViewById(R.id.icn_header);
    icnAspect = (ImageView) findViewById(R.id.icn_ent_dst_mnt_aspectRatio);
    icnBright = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_bright);
    icnDim = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_dim);
    icnBack = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_onOff);
    bckSwitch = (CabinSwitch) findViewById(R.id.switch_backlight);
    contrastSkBar = (CabinSeekBar) findViewById(R.id.seekbar_contrast);
    icnLowContrast = (ImageView) findViewById(R.id.icn_ent_dst_mnt_contrast_low);
    icnHighContrast = (ImageView) findViewById(R.id.icn_ent_dst_mnt_contrast_high);

    // These views are made visible in code after inflation, whatever the layout sets for them.
    contrastSkBar.setVisibility(View.VISIBLE);
    icnLowContrast.setVisibility(View.VISIBLE);
    icnHighContrast.setVisibility(View.VISIBLE);

    bckSwitch.setTag(Integer.valueOf(R.id.TAG_MNT_BACKLIGHT));
    bckSwitch.setThresholdInMillis(400);
    bckSwitch.setCabinSwitchClickListener(this);

    skbar = (CabinSeekBar) findViewById(R.id.seekbar_brightness);
    skbar.setThresholdInMillis(400);
    skbar.setTag(Integer.valueOf(115));
    skbar.setCabinSeekBarChangeLister(this);

    contrastSkBar.setThresholdInMillis(400);
    // The tag 103 is the contrast control id; onProgressChanged sends it and the status handler
    // reads it.
    contrastSkBar.setTag(Integer.valueOf(103));
    contrastSkBar.setCabinSeekBarChangeLister(this);

    aspType = (TextView) findViewById(R.id.txt_acpect_status);
    aspType.setOnClickListener(this);
    aspText = (TextView) findViewById(R.id.txt_acpect_ratio);
    aspText.setTag(Integer.valueOf(113));
    aspText.setOnClickListener(this);
    // The icon, the status text and the label all go to onClick(View), so tapping any of them
    // advances the aspect ratio.
    icnAspect.setClickable(true);
    icnAspect.setOnClickListener(this);

    mMonitorSettingsDisable=true;
  }

  /**
   * If no sender has been set, the action is dropped without notice. Before attachWidgetInfo runs,
   * widgetInfo is passed as null.
   */
  public void sendAction(Integer deviceId, String value, ButtonStatus status) {
    if (actionMessageSender != null) {
      actionMessageSender.onReceive(widgetInfo, deviceId, value, status);
    }
  }

  public void setControlMessageSender(ActionMessageSender messageSender) {
    actionMessageSender = messageSender;
  }

  @Override
  public void onStartTrackingTouch(CabinSeekBar seekBar) {
  }

  @Override
  public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
    // the seek bar's tag holds its control id
    sendAction(Integer.parseInt(seekBar.getTag().toString()), String.valueOf(progress),
        ButtonStatus.NONE);
  }

  @Override
  public void onStopTrackingTouch(CabinSeekBar seekBar) {

  }

  /**
   * mSelectedIndex is not changed here; it is updated only when a control-113 status arrives. For
   * example, with three items and index 2 this sends the key at index 0. With index -1 it sends
   * the key at index 0.
   */
  @Override
  public void onClick(View v) {
    // cycle to the next aspect ratio
    int nextIndex = findNextIndex(mSelectedIndex);
    sendAction(113,
        aspectItemList.get(nextIndex).getKey(), ButtonStatus.NONE);
  }

  public void setImageBitMap(int index, Bitmap bitmap) {
    ImageButton imageButton=null;
    switch (index) {
      case IMAGE_HEADER_ICON:
        imageButton = icnHeader;
        break;
    }
    // Only index 0 (IMAGE_HEADER_ICON) maps to a view; other indexes change nothing.
    if (imageButton != null) imageButton.setImageBitmap(bitmap);
  }

  public void setText(String title) {
    headerText.setText(Localization.localize(title));
  }


  @Override public void onControlMessageReceived(ReceivedStatusEvent event) {
    // widgetInfo must already be attached, since its instance id is read for every event. Control
    // ids not listed below have no effect.
    if ("4".equals(event.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == event.response
        .getInstanceIdInt()) {

      String value;
      switch (event.response.getControlIdInt()) {
        // contrast level
        case 103:
          // Stays 0 when the value does not parse. Parsing uses '.' as decimal separator and
          // intValue truncates, so "42.7" sets 42.
          Number n = 0;
          try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            n = nf.parse(event.response.getValue());
          } catch (ParseException e) {
            e.printStackTrace();
          }
          contrastSkBar.setProgress(n.intValue());
          // The contrast bar's progress color is reapplied after each update.
          UITool.setSeekbarProgressColor(contrastSkBar, mColorSetting);
          break;

        // backlight switch state
        case 40:
          value = event.response.getValue();
          updateUI(value);
          break;

        // brightness level
        case 115:
          Number number = 0;
          try {
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            number = format.parse(event.response.getValue());
          } catch (ParseException e) {
            e.printStackTrace();
          }
          skbar.setProgress(number.intValue());
          UITool.setSeekbarProgressColor(skbar, mColorSetting);
          break;

        // "true" locks the backlight switch
        case 378:
          // Only a case-insensitive "true" locks the switch. Any other value unlocks it. The
          // aspect label's color is also switched here, alongside the switch.
          if (event.response.getValue().equalsIgnoreCase("true")) {
            bckSwitch.setEnabled(false);
            mMonitorSettingsDisable=true;
            bckSwitch.getSwitchStateDrawable().setOnStateColor(-3355444);
            aspText.setTextColor(-3355444);
          } else {
            bckSwitch.setEnabled(true);
            mMonitorSettingsDisable=false;
            bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());
            aspText.setTextColor(mColorSetting.getTfColor());
          }
          break;

        // selected aspect ratio
        case 113:
          keyAsp = event.response.getValue();
          // If the key is not in the list, the index becomes -1 and the shown text stays as it
          // was. The next tap then sends the first item.
          mSelectedIndex = findItemIndex(keyAsp);
          if (mSelectedIndex != -1) {
            String valueAsp = aspectItemList.get(mSelectedIndex).getValue();
            aspType.setText(Localization.localize(valueAsp));
          }
          break;
      }
    }
  }

  /**
   * Along with the checked state, this turns the seek bars and aspect controls on or off. A
   * case-insensitive "true" turns them on; any other value turns them off.
   */
  private void updateUI(String value) {
    if (!mMonitorSettingsDisable)
      bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());

    if (value.equalsIgnoreCase("true")) {
      bckSwitch.setChecked(true);
      setEnableStatus(true);
    } else {
      bckSwitch.setChecked(false);
      setEnableStatus(false);
    }
  }

  /**
   * A linear search by key equality that returns the first match, or -1 when no key matches.
   */
  private int findItemIndex(String selectedItem) {
    for (int i = 0; i < aspectItemList.size(); i++) {
      if (aspectItemList.get(i).getKey().equals(selectedItem)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Wraps to the first entry after the last one. With three items: 0 gives 1, 1 gives 2, 2 gives
   * 0, and -1 gives 0.
   */
  private int findNextIndex(int selectedIndex) {
    if (selectedIndex < aspectItemList.size() - 1) {
      return (selectedIndex + 1);
    } else {
      return 0;
    }
  }

  public View getWidgetView() {
    return this;
  }

  public void attachWidgetInfo(WidgetInfo widgetInfo) {
    this.widgetInfo = widgetInfo;

    // mColorSetting is read here, so setColorSetting has to have been called before this.
    int fgColor = mColorSetting.getFgColor();
    int tfColor = mColorSetting.getTfColor();

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnBright, "ent_dst_mnt_bck_bright", ImageKind.ICON, fgColor);

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnDim, "ent_dst_mnt_bck_dim", ImageKind.ICON, fgColor);

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnBack, "ent_dst_mnt_bck_onOff", ImageKind.ICON, fgColor);

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnAspect, "ent_dst_mnt_aspectRatio", ImageKind.ICON, fgColor);

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnLowContrast, "moni_contrast_low", ImageKind.ICON, fgColor);

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnHighContrast, "moni_contrast_high", ImageKind.ICON, fgColor);

    //iniItemList
    aspectItemList = this.widgetInfo.getControlInfo(113).getDataMapInfo().getItemList();

    // The aspect status text uses the foreground color, while the labels below use the text color.
    aspType.setTextColor(fgColor);

    ControlInfo backControlInfo = this.widgetInfo.getControlInfo(40);
    if (backControlInfo != null) {
      mBacklightTxt.setText(Localization.localize(backControlInfo.getLabel()));
      mBacklightTxt.setTextColor(tfColor);
    }

    ControlInfo aspControlInfo = this.widgetInfo.getControlInfo(113);
    if (aspControlInfo != null) {
      aspText.setText(Localization.localize(aspControlInfo.getLabel()));
      aspText.setTextColor(tfColor);
    }

    // In demo mode the brightness bar shows 50 without waiting for a status; the contrast bar is
    // left as it is.
    if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
      skbar.setProgress(50);
      UITool.setSeekbarProgressColor(skbar, mColorSetting);
    }
  }

  @Override public WidgetInfo getWidgetInfo() {
    return widgetInfo;
  }

  public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
    // Stores the colors that attachWidgetInfo, updateUI, setEnableStatus and the 378 handler read
    // later. The location argument is not used.
    this.mColorSetting = colorSetting;
    int colorFG = colorSetting.getFgColor();
    bckSwitch.setTrackCheckedColor(colorFG);

    bckSwitch.setTrackUnCheckedColor(colorSetting.getMenuBgColor());

    // SRC_IN recolors both progress drawables with the background color plus alpha and keeps their
    // shapes.
    skbar.getProgressDrawable()
        .setColorFilter(this.mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
    contrastSkBar.getProgressDrawable()
        .setColorFilter(this.mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
  }

  /**
   * Turns both seek bars and all three aspect controls on or off, but not the backlight switch.
   * The label color is set to a fixed value when off and to the text color when on.
   */
  public void setEnableStatus(Boolean status) {
    contrastSkBar.setEnabled(status);
    skbar.setEnabled(status);
    aspType.setEnabled(status);
    icnAspect.setEnabled(status);
    aspText.setEnabled(status);

    if (!status) {
      aspText.setTextColor(-7829368);
    } else {
      aspText.setTextColor(mColorSetting.getTfColor());
    }
  }

  @Override
  public void onClick(CabinSwitch cabinSwitch) {
    // Turning the switch on is sent only while it is enabled; otherwise it is set back to
    // unchecked and the other controls are turned off. The other controls are turned on or off
    // locally right away, before any status confirms the change.
    boolean isChecked = cabinSwitch.isChecked();

    if (isChecked) {
      if(bckSwitch.isEnabled()){
        sendAction(40, "true", ButtonStatus.NONE);
        setEnableStatus(true);
      } else{
        bckSwitch.setChecked(false);
        setEnableStatus(false);
      }
    } else {
      sendAction(40, "false", ButtonStatus.NONE);
      setEnableStatus(false);
    }
  }


}
