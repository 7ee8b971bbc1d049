/*
 * Builds a cabin lighting panel with five toggle buttons (off, on, dim, bright, white), an
 * intensity slider and a color wheel that previous and next arrows can step through. User input
 * leaves through sendAction, which passes a control id and a string value to the attached
 * ActionMessageSender and then sets the preset screen's badge. Incoming status events are matched
 * on widget type and instance id, and the matching control is redrawn. setColorSetting must run
 * before attachWidgetInfo and before any status event, because both read the foreground color from
 * the stored ColorSetting. attachWidgetInfo must run before events arrive, because matching reads
 * its instance id. Holding an arrow repeats color steps through a Handler until the touch ends in
 * onTouch.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BitmapUtil;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.ColorPicker;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.UITool;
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
import java.util.List;
import java.util.Locale;

/**
 * The class is its own listener for the slider, color wheel, switch, arrow touches and the button
 * touch-state template, so every callback below works on the same view fields that init sets up.
 */
public class LightLayout48 extends RelativeLayout implements CabinSeekBar.OnCabinSeekBarChangeLister, ActionAwareWidget, OnTouchEventsListener, View.OnTouchListener, ColorPicker.OnColorSelectedListener, ColorPicker.OnColorChangedListener, CabinSwitch.OnSwitchClickListener {
  /**
   * Touch-state helper that turns raw touches on the registered radio buttons into pressed,
   * released and cancel callbacks on this widget.
   */
  private OnTouchEventsState mOnTouchEventsState;
  /**
   * Delay in milliseconds between repeated color steps while an arrow is held; 5 ms lets the
   * Handler post up to about 200 steps per second.
   */
  private int mInterval = 5;
  protected ColorPicker colorPicker;
  private Handler mHandler;
  /**
   * True while an arrow is held. During that time color selection sends are suspended, and
   * reported colors do not move the wheel.
   */
  private boolean isLongPressed = false;
  protected CabinSeekBar lgtIntensity;
  protected RadioButton buttonOff, buttonOn;
  protected RadioButton buttonDim, buttonBright, buttonWhite;
  protected ImageView image_wheel_back;
  protected ImageButton button_next, divider, button_zoom_in, button_zoom_out, divider1, button_prev;
  protected ImageButton icnDim, icnBright;
  /**
   * Starts true and is cleared by attachWidgetInfo. An off state or an unchecked switch disables
   * the slider only while this is true.
   */
  protected boolean disableSlider = true;
  /**
   * Set by attachWidgetInfo. When true, off and on send on release; when false, they send on
   * press.
   */
  protected boolean updatePressedReleasedStatus = false;
  private WidgetInfo widgetInfo;
  private ActionMessageSender mActionMessageSender;
  private ColorSetting mColorSetting;
  /**
   * Last intensity parsed from a status report.
   */
  protected int progressValue;
  /**
   * Color items taken from the data map of the widget's first control and handed to the color
   * picker.
   */
  private List<DataMapType.ItemList.Item> items;

  /**
   * Each constructor inflates and wires the layout through init, so the widget is usable as soon
   * as it is constructed.
   */
  public LightLayout48(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs, defStyleAttr);
  }

  public LightLayout48(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public LightLayout48(Context context) {
    super(context);
    init(null);
  }

  /**
   * Passes -1 as the style argument; init reads neither argument.
   */
  private void init(AttributeSet attrs) {
    init(attrs, -1);
  }

  protected void init(AttributeSet attrs, int defStyle) {

    // Inflating into this adds the layout's children to this view, so every findViewById below
    // searches that tree.
    inflate(getContext(), R.layout.view_lights_layout48, this);

    icnDim = findViewById(R.id.icn_lgt_nts_dim);
    icnBright = findViewById(R.id.icn_lgt_nts_bright);

    buttonOff = findViewById(R.id.lights_OFF);
    // Blue text is only a starting color; setColorSetting and status events replace it.
    buttonOff.setTextColor(getResources().getColor(R.color.Blue));

    button_prev = findViewById(R.id.button_prv);
    // This class's onTouch dims the arrow while it is pressed and ends any long-press repeat when
    // the finger lifts.
    button_prev.setOnTouchListener(this);

    button_next = findViewById(R.id.button_nxt);
    button_next.setOnTouchListener(this);

    divider = findViewById(R.id.button_divider);

    button_zoom_in = findViewById(R.id.button_zoom_in);
    button_zoom_in.setOnTouchListener(this);

    button_zoom_out = findViewById(R.id.button_zoom_out);
    button_zoom_out.setOnTouchListener(this);

    divider1 = findViewById(R.id.button_divider1);

    colorPicker = findViewById(R.id.colorpicker);
    colorPicker.setThresholdInMillis(650);
    colorPicker.setOnColorChangedListener(this);
    colorPicker.setOnColorSelectedListener(this);

    image_wheel_back = findViewById(R.id.image_wheel_back);

    lgtIntensity = findViewById(R.id.seekbar_intensity);
    lgtIntensity.setThresholdInMillis(400);

    // control id of the light intensity
    lgtIntensity.setTag(96);
    // Registering this sends each progress change out through onProgressChanged as control 96.
    lgtIntensity.setCabinSeekBarChangeLister(this);

    // The template takes this widget as its touch handler. Each radio button registered with it
    // then reports presses to onTouchPressed and updatePopOverUI.
    mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
    mOnTouchEventsState.setTouchListener(this);
    mOnTouchEventsState.setOnTouchEventsListener(buttonOff);

    // No-arg Handler bound to the looper of the thread that runs init; it drives the repeat tasks
    // for held arrows.
    mHandler = new Handler();

    buttonOn = findViewById(R.id.lights_ON);
    buttonOn.setTextColor(getResources().getColor(R.color.Blue));
    mOnTouchEventsState.setOnTouchEventsListener(buttonOn);

    buttonWhite = findViewById(R.id.btn_lgt_white);
    buttonDim = findViewById(R.id.btn_lgt_dim);
    buttonBright = findViewById(R.id.btn_lgt_bright);

    mOnTouchEventsState.setOnTouchEventsListener(buttonDim);
    mOnTouchEventsState.setOnTouchEventsListener(buttonBright);
    mOnTouchEventsState.setOnTouchEventsListener(buttonWhite);

    // A long press on the previous arrow starts mNextTask, which steps the wheel with
    // updateStatus(false) and reposts itself every mInterval ms. The selection listener is
    // detached first, so the steps send nothing until removeCallbacks reattaches it.
    button_prev.setOnLongClickListener(new OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {

        isLongPressed = true;
        colorPicker.setOnColorSelectedListener(null);
        mNextTask.run();

        return true;
      }
    });

    // A long press on the next arrow starts mPreviuosTask, which steps with updateStatus(true);
    // the listener is detached in the same way.
    button_next.setOnLongClickListener(new OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {

        isLongPressed = true;
        colorPicker.setOnColorSelectedListener(null);
        mPreviuosTask.run();

        return true;
      }
    });

    // A short tap takes one step. onTouch also calls moveArrowPosition to take one final step when
    // a long press ends.
    button_prev.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        moveArrowPosition(v.getId());
      }
    });

    button_next.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        moveArrowPosition(v.getId());
      }
    });

    // Forces all of these controls visible, whatever visibility the layout gives them.
    icnDim.setVisibility(VISIBLE);
    icnBright.setVisibility(VISIBLE);
    lgtIntensity.setVisibility(VISIBLE);
    buttonOff.setVisibility(VISIBLE);
    buttonOn.setVisibility(VISIBLE);
    buttonWhite.setVisibility(VISIBLE);
    buttonDim.setVisibility(VISIBLE);
    buttonBright.setVisibility(VISIBLE);
  }

  /**
   * When no sender is attached nothing is sent, but the changed badge is still shown. For example,
   * a slider change to 40 calls onReceive(widgetInfo, 96, "40", NONE).
   */
  private void sendAction(Integer id, String data, ButtonStatus buttonStatus) {
    if (mActionMessageSender != null) {
      mActionMessageSender.onReceive(widgetInfo, id, data, buttonStatus);
    }
    showChangedBadge();
  }

  private void showChangedBadge() {
    // When the preset fragment instance is null, the badge step is skipped.
    PresetSourceFragment presetSourceFragment = PresetSourceFragment.getInst();
    if (presetSourceFragment != null) {
      presetSourceFragment.setBadge();
    }
  }

  @Override
  public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
    // The fromUser flag is not consulted, so every change the slider reports is sent as control 96
    // with the progress as decimal text.
    sendAction(96, String.valueOf(progress), ButtonStatus.NONE);
  }

  @Override
  public void onStartTrackingTouch(CabinSeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(CabinSeekBar seekBar) {

  }

  @Override
  public void setControlMessageSender(ActionMessageSender messageSender) {
    mActionMessageSender = messageSender;
  }

  /**
   * The checks below read widgetInfo, and the redraws read mColorSetting, so both must already be
   * set.
   */
  @Override
  public void onControlMessageReceived(final ReceivedStatusEvent event) {
    // "6" is the lighting widget type
    if ("6".equals(event.response.getWidgetTypeId())
        && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
      switch (event.response.getControlIdInt()) {
        case 254: // light off
          // Boolean.parseBoolean returns true only for "true" in any case; null or any other text
          // gives false.
          boolean value = Boolean.parseBoolean(event.response.getValue());
          if (value) {
            // While disableSlider is still true, a true off report disables the slider. The color
            // picker is enabled in both branches.
            if (disableSlider) {
              lgtIntensity.setEnabled(false);
            }
            enableColorPicker(true);
            buttonOff.setChecked(true);
            // Checked look: the lgt_on_checked drawable tinted with the foreground color, plus
            // white text. Unchecked look: transparent tint with foreground-colored text.
            buttonOff.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            buttonOff.setTextColor(getResources().getColor(R.color.White));
          } else {
            lgtIntensity.setEnabled(true);
            enableColorPicker(true);
            buttonOff.setChecked(false);
            buttonOff.setTextColor(mColorSetting.getFgColor());
            buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
          }
          break;
        case 253: // light on
          value = Boolean.parseBoolean(event.response.getValue());
          if (value) {
            buttonOn.setChecked(true);
            buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            buttonOn.setTextColor(getResources().getColor(R.color.White));
          } else {
            buttonOn.setChecked(false);
            buttonOn.setTextColor(mColorSetting.getFgColor());
            buttonOn.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
          }
          break;
        case 252: // dim
          // Unlike cases 254 and 253, this compares exactly with lower-case "true", so "TRUE"
          // counts as false here.
          value = "true".equals(event.response.getValue());
          if (value) {
            buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            buttonDim.setTextColor(getResources().getColor(R.color.White));
            buttonDim.setChecked(true);
          } else {
            // Both the background color and the background resource are reset to transparent,
            // which removes any checked drawable.
            buttonDim.setBackgroundColor(Color.TRANSPARENT);
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setChecked(false);
            buttonDim.setBackgroundResource(R.color.transparent);
          }
          break;
        case 251: // bright
          value = "true".equals(event.response.getValue());
          if (value) {
            buttonBright.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            buttonBright.setTextColor(getResources().getColor(R.color.White));
            buttonBright.setChecked(true);
          } else {
            buttonBright.setBackgroundColor(Color.TRANSPARENT);
            buttonBright.setTextColor(mColorSetting.getFgColor());
            buttonBright.setChecked(false);
            buttonBright.setBackgroundResource(R.color.transparent);
          }
          break;
        case 343: // white
          value = "true".equals(event.response.getValue());
          if (value) {
            buttonWhite.setBackgroundResource(R.drawable.lgt_on_checked);
            buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            buttonWhite.setTextColor(getResources().getColor(R.color.White));
            buttonWhite.setChecked(true);
          } else {
            buttonWhite.setBackgroundColor(Color.TRANSPARENT);
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setChecked(false);
            buttonWhite.setBackgroundResource(R.color.transparent);
          }
          break;
        case 96: // intensity
          updateLightIntensity(event.response.getValue());
          break;
       case 98: // color
          String colorValue = event.response.getValue();
          // Storing the reported color as oldColor keeps onColorSelected from sending the same
          // value back.
          oldColor = colorValue;
          // While an arrow is held, reports do not move the wheel, so they cannot compete with the
          // local stepping.
          if (!isLongPressed) {
            colorPicker.updateColor(colorValue);
          }
          break;
        default:
          break;
      }
    }

    // Runs after the switch above. A true light-off report re-enables the slider and the picker,
    // so the slider always ends up enabled after such a report.
    if ("6".equals(event.response.getWidgetTypeId())
        && widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
      if (254 == event.response.getControlIdInt()) {
        if (Boolean.parseBoolean(event.response.getValue())) {
          lgtIntensity.setEnabled(true);
          enableColorPicker(true);
        }
      }
    }
  }

  @Override
  public void attachWidgetInfo(WidgetInfo info) {
    // Attaching switches off and on to send-on-release mode and keeps the slider enabled in the
    // off state.
    disableSlider = false;
    updatePressedReleasedStatus = true;
    widgetInfo = info;

    // Icons are tinted with the foreground color, so mColorSetting must already be set by
    // setColorSetting.
    CabinRemote.getApp().getResourceManager().setImageBitmap(icnDim, "lgt_nts_dim", ImageKind.ICON, mColorSetting.getFgColor());
    CabinRemote.getApp().getResourceManager().setImageBitmap(icnBright, "lgt_nts_bright", ImageKind.ICON, mColorSetting.getFgColor());

    List<Remoteconfiguration2.WidgetList.Widget.Control> list = info.obtainWidget().getControl();
    // The first control's id selects the color data map. With a null or empty control list, the id
    // is 0; a non-numeric id makes Integer.parseInt throw NumberFormatException.
    int id = (list != null && list.size()>0 ? Integer.parseInt(list.get(0).getId()) : 0);
    ControlInfo controlInfo = widgetInfo.getControlInfo(id);
    if (controlInfo != null) {
      items = controlInfo.getDataMapInfo().getItemList();
      colorPicker.setColorInfoList(items);
    }
    // The on and off labels come from controls 40 and 41. When a control is missing, the button
    // keeps the layout's text.
    ControlInfo onInfo = widgetInfo.getControlInfo(40);
    ControlInfo offInfo = widgetInfo.getControlInfo(41);
    if (offInfo != null) {
      buttonOff.setText(Localization.localize(offInfo.getLabel()));
    }
    if (onInfo != null) {
      buttonOn.setText(Localization.localize(onInfo.getLabel()));
    }

    // Size in pixels used for the divider and zoom bitmaps.
    int size = (int) getResources().getDimension(R.dimen.wheel_controle_button_size);

    if (image_wheel_back != null) {
      // Circle size = twice the picker's translation offset + 4.5 arc radii. For example, an
      // offset of 100 px and a radius of 20 px give 200 + 90 = 290 px.
      Bitmap bitmap = BitmapUtil.getCircleBitmap((int) ((colorPicker.getmTranslationOffset() * 2) + (4.5 * getResources().getDimension(R.dimen.color_center_arc_radius))));

      TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
      // On anything other than a phone, the circle is scaled unevenly: a 290 px bitmap becomes 193
      // px wide (290/1.5) and 162 px tall (290/1.78), both truncated.
      if (targetDeviceKind != TargetDeviceKind.PHONE) {
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / 1.5), (int) (bitmap.getHeight() / 1.78), true);
      }

      image_wheel_back.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
      image_wheel_back.setImageBitmap(bitmap);
    }

    if (button_prev != null) {
      CabinRemote.getApp().getResourceManager().setImageBitmap(button_prev, "top_back_arrow", ImageKind.ICON, mColorSetting.getFgColor());
    }

    if (button_next != null) {
      CabinRemote.getApp().getResourceManager().setImageBitmap(button_next, "top_back_arrow", ImageKind.ICON, mColorSetting.getFgColor());
    }
    if (divider != null) {
      // The divider gets size for both arguments; divider1 below passes half of size as its first
      // argument.
      Bitmap bitmap = BitmapUtil.getLineBitmap(size, size);
      BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
      setBackgroundForView(divider, bd);
      // SRC_ATOP keeps the bitmap's own alpha and paints its shape in the foreground color.
      divider.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
    }

    if (button_zoom_in != null) {
      Bitmap bitmap = BitmapUtil.getPlusBitmap(size, size);
      BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
      setBackgroundForView(button_zoom_in, bd);
      button_zoom_in.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
    }

    if (button_zoom_out != null) {
      Bitmap bitmap = BitmapUtil.getMinusBitmap(size, size);
      BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
      setBackgroundForView(button_zoom_out, bd);
      button_zoom_out.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
    }

    if (divider1 != null) {
      Bitmap bitmap = BitmapUtil.getLineBitmap(size / 2, size);
      BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
      setBackgroundForView(divider1, bd);
      divider1.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
    }

    // Labels for white, bright and dim come from controls 343, 251 and 252; a missing control
    // leaves the layout's text.
    ControlInfo light_white = this.widgetInfo.getControlInfo(343);
    ControlInfo light_bright = this.widgetInfo.getControlInfo(251);
    ControlInfo light_dim = this.widgetInfo.getControlInfo(252);

    if (light_white != null) {
      buttonWhite.setText(Localization.localize(light_white.getLabel()));
    }
    if (light_bright != null) {
      buttonBright.setText(Localization.localize(light_bright.getLabel()));
    }
    if (light_dim != null) {
      buttonDim.setText(Localization.localize(light_dim.getLabel()));
    }

    // Unchecked toggles get foreground text on a transparent background. Checked ones keep the
    // look a status event gave them.
    if (!buttonWhite.isChecked()) {
      buttonWhite.setTextColor(mColorSetting.getFgColor());
      buttonWhite.setBackgroundResource(R.color.transparent);
    }
    if (!buttonDim.isChecked()) {
      buttonDim.setTextColor(mColorSetting.getFgColor());
      buttonDim.setBackgroundResource(R.color.transparent);
    }
    if (!buttonBright.isChecked()) {
      buttonBright.setTextColor(mColorSetting.getFgColor());
      buttonBright.setBackgroundResource(R.color.transparent);
    }
  }

  @SuppressLint("NewApi")
  @SuppressWarnings("deprecation")
  private void setBackgroundForView(View view, Drawable bd) {
    // setBackground exists from API 16 (JELLY_BEAN); older devices use the deprecated
    // setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackground(bd);
    } else {
      view.setBackgroundDrawable(bd);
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
    TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
    // Only phablet and tablet targets color the parent panel with the menu background.
    if (targetDeviceKind == TargetDeviceKind.PHABLET || targetDeviceKind == TargetDeviceKind.TABLET) {

      LinearLayout lightslayout1 = findViewById(R.id.view_lightslayout1_parent);
      lightslayout1.setBackgroundColor(mColorSetting.getMenuBgColor());
    }
    // The slider's progress drawable is tinted with the background color that carries alpha.
    lgtIntensity.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);

    // Off and on start in the unchecked look: foreground text on a transparent tint.
    buttonOff.setTextColor(mColorSetting.getFgColor());
    buttonOff.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
    buttonOn.setTextColor(mColorSetting.getFgColor());
    buttonOn.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
  }

  /**
   * The listener is re-registered before setProgress so intensity changes keep reporting.
   * NumberFormat uses a '.' decimal mark; for example "75" gives 75 and "75.6" gives 75 through
   * intValue. Unparsable text leaves the slider unchanged. The progress color is applied only for
   * non-zero values.
   */
  private void updateLightIntensity(String value) {
    lgtIntensity.setCabinSeekBarChangeLister(this);
    try {
      progressValue = NumberFormat.getNumberInstance(Locale.US).parse(value).intValue();
      lgtIntensity.setProgress((progressValue));
      if (progressValue != 0) {
        UITool.setSeekbarProgressColor(lgtIntensity, mColorSetting);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  /**
   * After attach, pressing off or on only draws the pressed look, and the send happens on release;
   * before attach, the press sends at once. Dim, bright and white only draw the pressed look here.
   */
  @Override
  public void onTouchPressed(View view, ButtonStatus status) {
    switch (view.getId()) {
      case R.id.lights_OFF:
        if (updatePressedReleasedStatus) {

          if (!buttonOff.isChecked()) {
            // lgt_off_checked is the pressed look; status events switch to lgt_on_checked for the
            // confirmed state.
            buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            buttonOff.setTextColor(getResources().getColor(R.color.White));
          }
        } else {
          sendAction(254, String.valueOf(false), status);
        }
        break;
      case R.id.lights_ON:
        if (updatePressedReleasedStatus) {
          if (!buttonOn.isChecked()) {
            buttonOn.setBackgroundResource(R.drawable.lgt_off_checked);
            buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
            buttonOn.setTextColor(getResources().getColor(R.color.White));
          }
        } else {
          sendAction(253, String.valueOf(true), status);
        }
        break;
      case R.id.btn_lgt_dim:
        if (!buttonDim.isChecked()) {
          buttonDim.setBackgroundResource(R.drawable.lgt_off_checked);
          buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
          buttonDim.setTextColor(getResources().getColor(R.color.White));
        }
        break;
      case R.id.btn_lgt_bright:
        if (!buttonBright.isChecked()) {
          buttonBright.setBackgroundResource(R.drawable.lgt_off_checked);
          buttonBright.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
          buttonBright.setTextColor(getResources().getColor(R.color.White));
        }
        break;
      case R.id.btn_lgt_white:
        if (!buttonWhite.isChecked()) {
          buttonWhite.setBackgroundResource(R.drawable.lgt_off_checked);
          buttonWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
          buttonWhite.setTextColor(getResources().getColor(R.color.White));
        }
        break;
      default:
        break;
    }
    // updatePopOverUI then runs with the same status and acts only on RELEASED.
    updatePopOverUI(view, status);
  }

  @Override
  public void onTouchReleased(View view, ButtonStatus status) {
    // Release and cancel both go through updatePopOverUI, and only RELEASED leads to a send or a
    // redraw there.
    updatePopOverUI(view, status);

  }

  @Override
  public void onTouchCancel(View view, ButtonStatus status) {
    updatePopOverUI(view, status);

  }

  @Override
  public void onTouchMove(View view, ButtonStatus status) {
  }

  /**
   * On release of an unchecked button, sends that button's control and restores the unchecked
   * look. The checked look appears only when a status event confirms the change. For example,
   * releasing an unchecked dim button sends (252, "true", NONE).
   */
  private void updatePopOverUI(View view, ButtonStatus status) {
    switch (view.getId()) {
      case R.id.lights_OFF:
        if (updatePressedReleasedStatus) {
          if (status == ButtonStatus.RELEASED) {
            if (!buttonOff.isChecked()) {
              // Off and on forward the incoming ButtonStatus, while dim, bright and white always
              // send NONE.
              sendAction(254, String.valueOf(false), status);
              buttonOff.setBackgroundColor(Color.TRANSPARENT);
              buttonOff.setTextColor(mColorSetting.getFgColor());
              buttonOff.setBackgroundResource(R.color.transparent);
            }
          }
        } else {
          // Before attach, the release marks the button checked locally without sending, because
          // the send was already made on press.
          if (status == ButtonStatus.RELEASED) {
            if (!buttonOff.isChecked()) {
              buttonOff.setChecked(true);
              buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
              buttonOff.setTextColor(getResources().getColor(R.color.White));
            }
          }
        }
        break;
      case R.id.lights_ON:
        if (updatePressedReleasedStatus) {
          if (status == ButtonStatus.RELEASED) {
            if (!buttonOn.isChecked()) {
              sendAction(253, String.valueOf(true), status);
              buttonOn.setBackgroundColor(Color.TRANSPARENT);
              buttonOn.setTextColor(mColorSetting.getFgColor());
              buttonOn.setBackgroundResource(R.color.transparent);
            }
          }
        } else {
          if (status == ButtonStatus.RELEASED) {
            if (!buttonOn.isChecked()) {
              buttonOn.setChecked(true);
              buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
              buttonOn.setTextColor(getResources().getColor(R.color.White));
            }
          }
        }
        break;
      case R.id.btn_lgt_dim:
        if (status == ButtonStatus.RELEASED) {
          if (!buttonDim.isChecked()) {
            // The value is the lower-case text "true", which matches the exact comparison for
            // cases 252, 251 and 343 in onControlMessageReceived.
            sendAction(252, String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
            buttonDim.setBackgroundColor(Color.TRANSPARENT);
            buttonDim.setTextColor(mColorSetting.getFgColor());
            buttonDim.setBackgroundResource(R.color.transparent);
          }
        }
        break;
      case R.id.btn_lgt_bright:
        if (status == ButtonStatus.RELEASED) {
          if (!buttonBright.isChecked()) {
            sendAction(251, String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
            buttonBright.setBackgroundColor(Color.TRANSPARENT);
            buttonBright.setTextColor(mColorSetting.getFgColor());
            buttonBright.setBackgroundResource(R.color.transparent);
          }
        }
        break;
      case R.id.btn_lgt_white:
        if (status == ButtonStatus.RELEASED) {
          if (!buttonWhite.isChecked()) {
            sendAction(343, String.valueOf(true).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
            buttonWhite.setBackgroundColor(Color.TRANSPARENT);
            buttonWhite.setTextColor(mColorSetting.getFgColor());
            buttonWhite.setBackgroundResource(R.color.transparent);
          }
        }
        break;
      default:
        break;
    }

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // ACTION_DOWN dims the arrow to 20% opacity; UP or CANCEL restores full opacity.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      v.setAlpha(0.2f);
    }

    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      // Allows onColorSelected to send again once any arrow touch ends.
      colorPicker.setIsColorValueChanged(true);

      v.setAlpha(1.0f);
      // Ending a long press stops both repeat tasks, reattaches the selection listener and takes
      // one more step, now with the listener in place.
      if (isLongPressed) {
        isLongPressed = false;
        removeCallbacks();
        moveArrowPosition(v.getId());
      }
    }
    // Returning false lets the arrow's own click and long-click listeners still receive the touch.
    return false;
  }

  /**
   * Only the two arrow ids move the wheel; any other id is ignored.
   */
  void moveArrowPosition(int viewId) {
    switch (viewId) {
      case R.id.button_prv:
        updateStatus(false);
        break;

      case R.id.button_nxt:
        updateStatus(true);
        break;
    }
  }

  /**
   * Each task steps once and reposts itself after mInterval ms until removeCallbacks removes it.
   * mNextTask steps with updateStatus(false), and mPreviuosTask with updateStatus(true).
   */
  Runnable mNextTask = new Runnable() {
    public void run() {
      updateStatus(false);
      mHandler.postDelayed(mNextTask, mInterval);
    }
  };

  Runnable mPreviuosTask = new Runnable() {
    public void run() {
      updateStatus(true);
      mHandler.postDelayed(mPreviuosTask, mInterval);
    }
  };

  /**
   * true calls the picker's moveToNext, false calls moveToPrevious.
   */
  protected void updateStatus(boolean isNextPressed) {
    if (isNextPressed) {
      colorPicker.moveToNext();
    } else {
      colorPicker.moveToPrevious();
    }
  }

  /**
   * Removing a task that is not posted has no effect, so both are removed unconditionally.
   * Restoring the listener ends the silent stepping that a long press started.
   */
  void removeCallbacks() {
    mHandler.removeCallbacks(mNextTask);
    mHandler.removeCallbacks(mPreviuosTask);
    colorPicker.setOnColorSelectedListener(this);
  }

  /**
   * Last color value sent or reported. A selection equal to this starting value, ignoring case, is not sent
   * until a different color has been sent first.
   */
  private String oldColor = "47";

  @Override
  public void onColorSelected(String color) {

    // Sends only when the picker reports a changed value and the color differs from oldColor,
    // ignoring case. For example, if oldColor is "a1", selecting "A1" sends nothing, while
    // selecting "b2" sends it as control 98 and stores it.
    if (true == colorPicker.getIsColorValueChanged()) {
      if (!color.equalsIgnoreCase(oldColor)) {
        oldColor = color;
        sendAction(98, color, ButtonStatus.NONE);
      }
    }
  }

  @Override
  public void onColorChanged(int color) {

  }

  /**
   * Toggling the switch sends control 40 with the checked state. Checking it enables the slider;
   * unchecking it disables the slider only while disableSlider is true. The color picker stays
   * enabled either way.
   */
  @Override
  public void onClick(CabinSwitch cabinSwitch) {
    boolean isChecked = cabinSwitch.isChecked();
    if (isChecked) {
      lgtIntensity.setEnabled(true);
      enableColorPicker(true);
      sendAction(40, String.valueOf(true), ButtonStatus.NONE);
    } else {
      if (disableSlider) {
        lgtIntensity.setEnabled(false);
      }
      enableColorPicker(true);
      sendAction(40, String.valueOf(false), ButtonStatus.NONE);
    }
  }

  /**
   * Enables or disables both arrows and touch-anywhere selection on the wheel together, so they
   * never get out of step.
   */
  public void enableColorPicker(Boolean enable) {
    button_next.setEnabled(enable);
    button_prev.setEnabled(enable);
    colorPicker.setTouchAnywhereOnColorWheelEnabled(enable);
  }
}
