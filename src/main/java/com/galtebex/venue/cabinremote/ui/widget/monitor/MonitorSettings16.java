/*
 * A monitor-settings panel with a backlight switch and a brightness seek bar. User changes go out
 * through the ActionMessageSender, and status events coming back are applied to the same controls.
 * Changes to the seek bar are sent as control 115 with the progress value, and taps on the switch
 * are sent as control 40 with "true" or "false". onControlMessageReceived accepts only events for
 * widget type "4" and the attached instance, then dispatches on the control id. setColorSetting
 * stores the colors that attachWidgetInfo reads right away, so it has to be called first.
 * mMonitorSettingsDisable starts true, control 378 sets it, and it decides whether updateUI
 * recolors the switch.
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

public class MonitorSettings16 extends RelativeLayout implements View.OnClickListener,
    CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, CabinSwitch.OnSwitchClickListener {

  private TextView headerText;
  private ImageView icnAspect;
  private ImageView icnBright;
  private ImageView icnDim;
  protected ImageView icnBack;
  protected TextView mBacklightTxt;

  protected ActionMessageSender actionMessageSender;

  protected ColorSetting mColorSetting;

  private CabinSeekBar skbar;

  protected CabinSwitch bckSwitch;

  private WidgetInfo widgetInfo;

  private String keyAsp;
  private List<DataMapType.ItemList.Item> aspectItemList;
  private int mSelectedIndex = 0;
  public static final int IMAGE_HEADER_ICON = 0;
  private ImageButton icnHeader;
  /**
   * True while control 378 has locked the switch. While it is set, updateUI leaves the switch's
   * on-state color as the 378 handler set it.
   */
  protected boolean mMonitorSettingsDisable;

  public MonitorSettings16(Context context) {
    super(context);
    init(null);
  }

  public MonitorSettings16(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public MonitorSettings16(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }


  /**
   * Passes -1 as defStyle; init does not read defStyle.
   */
  private void init(AttributeSet attrs) {
    init(attrs, -1);
  }

  /**
   * The findViewById lookups only work after inflate has added view_monitor_setup16's children to
   * this layout.
   */
  protected void init(AttributeSet attrs, int defStyle) {

    inflate(getContext(), R.layout.view_monitor_setup16, this);

    mBacklightTxt = (TextView) findViewById(R.id.txt_backlight);

    headerText = (TextView) findViewById(R.id.txt_header);
    icnHeader = (ImageButton) findViewById(R.id.icn_header);
    icnBright = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_bright);
    icnDim = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_dim);
    icnBack = (ImageView) findViewById(R.id.icn_ent_dst_mnt_bck_onOff);
    bckSwitch = (CabinSwitch) findViewById(R.id.switch_backlight);
    bckSwitch.setTag(Integer.valueOf(R.id.TAG_MNT_BACKLIGHT));
    bckSwitch.setThresholdInMillis(400);
    bckSwitch.setCabinSwitchClickListener(this);

    skbar = (CabinSeekBar) findViewById(R.id.seekbar_brightness);
    skbar.setThresholdInMillis(400);
    // The tag 115 is the same id that onProgressChanged sends and that the status handler reads
    // for brightness.
    skbar.setTag(Integer.valueOf(115));
    skbar.setCabinSeekBarChangeLister(this);

    // The widget starts locked and is unlocked only by a control-378 status whose value is not
    // "true".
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
    // Every progress change goes out as control 115, whatever the value of fromUser, because only
    // the brightness bar reports to this listener.
    sendAction(115, String.valueOf(progress), ButtonStatus.NONE);
  }

  @Override
  public void onStopTrackingTouch(CabinSeekBar seekBar) {

  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Only index 0 (IMAGE_HEADER_ICON) maps to a view. Any other index leaves imageButton null, so
   * nothing changes.
   */
  public void setImageBitMap(int index, Bitmap bitmap) {
    ImageButton imageButton=null;
    switch (index) {
      case IMAGE_HEADER_ICON:
        imageButton = icnHeader;
        break;
    }
    if (imageButton != null) imageButton.setImageBitmap(bitmap);
  }

  public void setText(String title) {
    headerText.setText(Localization.localize(title));
  }


  @Override public void onControlMessageReceived(ReceivedStatusEvent event) {
    // widgetInfo must already be attached, since its instance id is read for every event. Control
    // ids not listed below pass through the switch with no effect.
    if ("4".equals(event.response.getWidgetTypeId()) && widgetInfo.getInstanceIdInt() == event.response
        .getInstanceIdInt()) {

      String value;
      switch (event.response.getControlIdInt()) {

        // backlight switch state
        case 40:
          value = event.response.getValue();
          updateUI(value);
          break;

        // brightness level
        case 115:
          // Stays 0 when the value does not parse. Parsing uses '.' as decimal separator and
          // intValue truncates, so "42.7" sets 42.
          Number number = 0;
          try {
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            number = format.parse(event.response.getValue());
          } catch (ParseException e) {
            e.printStackTrace();
          }
          // The progress color is reapplied from mColorSetting after each brightness update.
          skbar.setProgress(number.intValue());
          UITool.setSeekbarProgressColor(skbar, mColorSetting);
          break;

        // "true" locks the backlight switch
        case 378:
          // Only a case-insensitive "true" locks the switch. Any other value, such as "false" or
          // "", unlocks it and restores the foreground color.
          if (event.response.getValue().equalsIgnoreCase("true")) {
            bckSwitch.setEnabled(false);
            mMonitorSettingsDisable=true;
            bckSwitch.getSwitchStateDrawable().setOnStateColor(-3355444);

          } else {
            bckSwitch.setEnabled(true);
            mMonitorSettingsDisable=false;
            bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());
          }
          break;
      }
    }
  }

  /**
   * A case-insensitive "true" checks the switch and any other value unchecks it. The on-state
   * color is refreshed only when the switch is unlocked, so a locked switch keeps the color from
   * case 378.
   */
  private void updateUI(String value) {
    if (!mMonitorSettingsDisable)
      bckSwitch.getSwitchStateDrawable().setOnStateColor(mColorSetting.getFgColor());

    if (value.equalsIgnoreCase("true")) {
      bckSwitch.setChecked(true);
    } else {
      bckSwitch.setChecked(false);
    }
  }

  @Override
  public View getWidgetView() {
    return this;
  }

  @Override
  public void attachWidgetInfo(WidgetInfo widgetInfo) {
    this.widgetInfo = widgetInfo;

    // Reads mColorSetting at once, so setColorSetting has to have been called before this.
    int fgColor = mColorSetting.getFgColor();
    int tfColor = mColorSetting.getTfColor();

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnBright, "ent_dst_mnt_bck_bright", ImageKind.ICON, fgColor);

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnDim, "ent_dst_mnt_bck_dim", ImageKind.ICON, fgColor);

    CabinRemote.getApp().getResourceManager().
        setImageBitmap(icnBack, "ent_dst_mnt_bck_onOff", ImageKind.ICON, fgColor);

    // The backlight label comes from control 40's configuration. If the widget has no control 40,
    // the text keeps its default from the layout.
    ControlInfo backControlInfo = this.widgetInfo.getControlInfo(40);
    if (backControlInfo != null) {
      mBacklightTxt.setText(Localization.localize(backControlInfo.getLabel()));
      mBacklightTxt.setTextColor(tfColor);
    }

    // In demo mode the brightness bar shows 50 without waiting for a control-115 status.
    if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
      skbar.setProgress(50);
      UITool.setSeekbarProgressColor(skbar, mColorSetting);
    }
  }

  @Override public WidgetInfo getWidgetInfo() {
    return widgetInfo;
  }

  @Override
  public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
    // Stores the colors that attachWidgetInfo, updateUI and the 378 handler read later. The
    // location argument is not used.
    this.mColorSetting = colorSetting;
    int colorFG = colorSetting.getFgColor();
    bckSwitch.setTrackCheckedColor(colorFG);

    bckSwitch.setTrackUnCheckedColor(colorSetting.getMenuBgColor());

    // SRC_IN keeps the progress drawable's shape and replaces its color with the background color
    // plus alpha.
    skbar.getProgressDrawable()
        .setColorFilter(this.mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

  }

  @Override
  public void onClick(CabinSwitch cabinSwitch) {
    // checked holds the switch's new state. Turning it on is sent only while the switch is
    // enabled; otherwise the switch is set back to unchecked and nothing is sent. Turning it off
    // always sends "false".
    boolean isChecked = cabinSwitch.isChecked();

    if (isChecked) {
      if(bckSwitch.isEnabled()){
        sendAction(40, "true", ButtonStatus.NONE);
      } else{
        bckSwitch.setChecked(false);
      }
    } else {
      sendAction(40, "false", ButtonStatus.NONE);
    }
  }

}
