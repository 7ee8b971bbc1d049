/*
 * Light widget with On/Off radio buttons and an intensity slider, inflated from a layout shared
 * with LightLayout10. Taps send control 253 or 254, and slider moves send control 96, through the
 * attached ActionMessageSender. Status events for this widget instance restyle the buttons and
 * move the slider. The onClicked and offClicked flags make each button send only once until the
 * other button, or a status event, resets it. setColorSetting must run before attachWidgetInfo,
 * onClick and the status handlers, because all of them dereference mColorSetting.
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

public class LightLayout1 extends RelativeLayout implements View.OnClickListener, CabinSeekBar.OnCabinSeekBarChangeLister,
        ActionAwareWidget {


  /**
   * Last intensity parsed from a status event. It is written only by updateLightIntensity.
   */
  protected int progressValue;
  /**
   * True once an "on" (or "off") state has been sent or received, so a repeated tap on the same
   * button sends nothing. Each flag is cleared when the opposite state is set.
   */
  protected boolean onClicked = false, offClicked = false;
  private CabinSeekBar lgtIntensity;
  private RadioButton buttonOn, buttonOff;
  private ImageButton icnDim, icnBright;
  private ActionMessageSender mActionMessageSender;
  private WidgetInfo widgetInfo;
  private ColorSetting mColorSetting;
  private RadioGroup onOffChoice;
  /**
   * Stays true until the first intensity update parses, so that an initial zero does not recolour
   * the slider.
   */
  private boolean initialSliderValue = true;

  public LightLayout1(Context context) {
    super(context);
    init(null);
  }

  public LightLayout1(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public LightLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Only this constructor passes defStyleAttr through; the other two call init with -1.
    init(attrs, defStyleAttr);
  }

  /**
   * Forwards the change to the sender only if one has been set. The changed badge is shown either
   * way.
   */
  private void sendAction (Integer contolId, String value, ButtonStatus buttonStatus){
    if(mActionMessageSender != null){
      mActionMessageSender.onReceive(widgetInfo, contolId, value, buttonStatus);
    }
    showChangedBadge();
  }

  private void showChangedBadge() {
    // getInst may return null when no preset fragment exists; the badge is then skipped.
    PresetSourceFragment presetCurrInst = PresetSourceFragment.getInst();
    if (presetCurrInst != null) {
      presetCurrInst.setBadge();
    }
  }

  @Override
  public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
    String sValue = String.valueOf(progress);
    sendAction(Integer.valueOf(96), sValue, ButtonStatus.NONE);

  }

  @Override
  public void onStartTrackingTouch(CabinSeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(CabinSeekBar seekBar) {
  }

  private void init(AttributeSet attrs) {
    init(attrs, -1);
  }

  private void init(AttributeSet attrs, int defStyleAttr) {
    inflate(getContext(), R.layout.view_lights_layout1_10, this);
    icnDim = (ImageButton) findViewById(R.id.icn_lgt_nts_dim);
    icnBright = (ImageButton) findViewById(R.id.icn_lgt_nts_bright);
    buttonOn = (RadioButton) findViewById(R.id.lights_ON1);
    buttonOn.setOnClickListener(this);
    buttonOff = (RadioButton) findViewById(R.id.lights_OFF1);
    buttonOff.setOnClickListener(this);
    onOffChoice = (RadioGroup) findViewById(R.id.lgt_onOff_choice);
    // The RadioGroup also gets this listener. onClick reads the checked state rather than which
    // view was tapped, so all three clicks go through the same path.
    onOffChoice.setOnClickListener(this);

    lgtIntensity = (CabinSeekBar) findViewById(R.id.seekbar_intensity1);
    lgtIntensity.setThresholdInMillis(400);
    // The tag carries the intensity control id, 96, the same id that onProgressChanged sends.
    lgtIntensity.setTag(Integer.valueOf(96));
    lgtIntensity.setCabinSeekBarChangeLister(this);



  }

  /**
   * Restyles whichever button is checked and sends its state once. For example, tapping On twice
   * sends 253 "true" a single time. A later tap on Off clears onClicked and sends 254 "false", so
   * the next On tap sends again.
   */
  @Override
  public void onClick(View v) {
    if (buttonOn.isChecked()) {
      offClicked = false;

      // The slider is usable only while the light is on; the Off branch disables it.
      lgtIntensity.setEnabled(true);
      buttonOn.setTextColor(mColorSetting.getTbColor());
      buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
      buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
      buttonOff.setTextColor(mColorSetting.getFgColor());
      buttonOff.setBackgroundResource(0);
      //sending status
      if(!onClicked) {
        onClicked = true;
        sendAction(Integer.valueOf(253), String.valueOf(true), ButtonStatus.PRESSED);
      }

    } else {
      if (buttonOff.isChecked()) {
        onClicked = false;

        lgtIntensity.setEnabled(false);
        buttonOff.setTextColor(mColorSetting.getTbColor());
        buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
        buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
        buttonOn.setTextColor(mColorSetting.getFgColor());
        buttonOn.setBackgroundResource(0);
        //sending status
        if(!offClicked) {
          offClicked = true;
          sendAction(Integer.valueOf(254), String.valueOf(false), ButtonStatus.PRESSED);
        }
      }
    }

    // Only in demo mode is the slider progress colour refreshed after a tap.
    if (CabinRemote.getApp().getAppStatus().isInDemo() && mColorSetting != null) {
      UITool.setSeekbarProgressColor(lgtIntensity,mColorSetting);
    }
  }

  @Override
  public void setControlMessageSender(ActionMessageSender sender){
    this.mActionMessageSender = sender;
  }



  /**
   * Handles only events with widget type "6" whose instance id matches this widget. widgetInfo
   * must already be attached, or the comparison fails.
   */
  @Override
  public void onControlMessageReceived(ReceivedStatusEvent e){
    if("6".equals(e.response.getWidgetTypeId()) &&
            widgetInfo.getInstanceIdInt() == e.response.getInstanceIdInt()){
      Integer con_id = e.response.getControlIdInt();
      switch(con_id){
        case 96:
          updateLightIntensity(e.response.getValue());
          break;
        // Syncs the send flags to the reported state, so that tapping the button already in that
        // state does not resend it. Any value other than "true" counts as off.
        case 253:
          if (e.response.getValue().equals("true")) {
            onClicked = true;
            offClicked = false;

          } else {
            onClicked = false;
            offClicked = true;

          }
          onCabinLight(e.response.getValue());
          break;
        // Unlike 253, this case leaves the send flags unchanged and only restyles the Off button.
        case 254:
          offCabinLight(e.response.getValue());
          break;
        default:
          break;
      }
    }
  }





  @Override
  public void attachWidgetInfo(WidgetInfo widgetInfo) {
    this.widgetInfo = widgetInfo;
    CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());

    CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());
    if (!buttonOn.isChecked()) {
      buttonOn.setTextColor(mColorSetting.getFgColor());
      buttonOn.setBackgroundResource(0);
    }
    if (!buttonOff.isChecked()) {
      buttonOff.setTextColor(mColorSetting.getFgColor());
      buttonOff.setBackgroundResource(0);
    }

    // Control infos 40 and 41 provide the On and Off labels. When either is absent, the layout's
    // own text stays.
    ControlInfo ctrlInfo1 = this.widgetInfo.getControlInfo(40);
    ControlInfo ctrlInfo2 = this.widgetInfo.getControlInfo(41);

    if (ctrlInfo1 != null) {
      buttonOn.setText(Localization.localize(ctrlInfo1.getLabel()));
    }
    if (ctrlInfo2 != null) {
      buttonOff.setText(Localization.localize(ctrlInfo2.getLabel()));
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

    findViewById(R.id.view_lightslayout1_parent)
        .setBackgroundColor(mColorSetting.getMenuBgColor());


    // The progress drawable gets the background colour with alpha. In onClick and
    // updateLightIntensity, UITool may later recolour it.
    lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);


  }

  /**
   * Highlights On and enables the slider for "true". Any other value clears the highlight and
   * disables the slider. The Off button is left untouched.
   */
  private void onCabinLight (String str){

    if ("true".equals(str)) {

      buttonOn.setTextColor(mColorSetting.getTbColor());
      buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
      buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

      lgtIntensity.setEnabled(true);

    } else {
      buttonOn.setTextColor(mColorSetting.getFgColor());
      buttonOn.setBackgroundResource(0);
      lgtIntensity.setEnabled(false);
    }
  }

  /**
   * Unlike onCabinLight, this never changes whether the slider is enabled.
   */
  private void offCabinLight (String str){

    if ("true".equals(str)) {

      buttonOff.setTextColor(mColorSetting.getTbColor());
      buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
      buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

    } else {

      // Unchecks Off on a non-"true" value, so a later onClick does not take the Off branch for
      // it.
      buttonOff.setChecked(false);
      buttonOff.setTextColor(mColorSetting.getFgColor());
      buttonOff.setBackgroundResource(0);
    }
  }
  /**
   * The listener is registered again before each update. Parsing uses "." as the decimal mark,
   * whatever the device locale. For example "42.7" yields 42. An unparseable value is logged and
   * the slider keeps its position.
   */
  private void updateLightIntensity(String val){
    lgtIntensity.setCabinSeekBarChangeLister(this);
    try{
      progressValue = NumberFormat.getNumberInstance(Locale.US).parse(val).intValue();
      lgtIntensity.setProgress(progressValue);
      // Recolour is skipped only when the very first parsed value is 0. For example, a first "0"
      // leaves the colour alone and clears the flag, so a second "0" does recolour.
      if (!initialSliderValue || progressValue != 0) {
        UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
      }
      initialSliderValue = false;
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }


}
