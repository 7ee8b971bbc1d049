/*
 * Builds and runs the white-light page of a lights widget. It inflates the layout, wires the
 * on/off buttons, the preset buttons and the temperature and brightness controls, and relays user
 * input as control id and value pairs through an ActionMessageSender. Taps reach onClick, the
 * increment, decrement and send buttons reach onTouchPressed, and slider changes reach the two
 * seek-bar listeners; these call sendAction, which also flags the preset page's badge. Device
 * status arrives in onControlMessageReceived, which filters by widget type and instance and
 * updates buttons and sliders to match. attachWidgetInfo and a colour setting must be supplied
 * before onCreateView, because init reads both.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Class to handle the white fragment of the lights
 *
 */
public class LightLayout36FragmentWhite extends BaseFragmentImpl implements
		View.OnClickListener, OnTouchEventsListener {
	/**
	 * Scale labels under the temperature slider; setColorSetting gives them the foreground colour.
	 */
	private TextView tvTemperatureStart;
	private TextView tvTemperatureMiddle;
	private TextView tvTemperatureEnd;

	private Button buttonSend;

	// On/Off Lights Choice
	private RadioButton buttonOn;
	/**
	 * Set by updateCabinOffBtn to show the checked look when a status value of "true" arrives.
	 */
	private RadioButton buttonOff;
	private RadioGroup onOffChoice;

	// White Light Choice
	private RadioButton buttonDefaultWhite;
	private RadioButton buttonDim;
	private RadioButton buttonBrt;
	private RadioGroup whiteChoice;

	private CabinSeekBar lgtTemperature;
	private CabinSeekBar lgtBrightness;

	/**
	 * Last known positions, kept by processHue, processWhiteTemp and processBrt. The increment and
	 * decrement buttons step from these values instead of reading the seek bars.
	 */
	private int currentHueProgressPosition;
	private int currentWTProgressPosition;
	private int currentBrtProgressPosition;

	private TextView tvTemperatureW;
	private TextView tvBrightnessW;

	private ImageButton buttonWhiteTempInc;
	private ImageButton buttonWhiteTempDec;

	private ImageButton buttonBrtInc;
	private ImageButton buttonBrtDec;

	/**
	 * Root of the inflated layout; init finds most of its views through this field rather than its
	 * parameter, so it must be assigned before init runs.
	 */
	private View white_frag_view;

	/**
	 * Static, so the last setting passed to setColorSetting is shared by every instance. It must
	 * be non-null before init, since setLCPColors reads it.
	 */
	private static ColorSetting mColorSetting;

	private WidgetInfo widgetInfo;

	/**
	 * Scratch value for the last parsed slider status; both slider updates write to it.
	 */
	protected int progressValue;

	private ActionMessageSender mActionMessageSender;

	private OnTouchEventsState mOnTouchEventsState;

	private int TRANSPARENT = 0x00;
	private int OPAQUE = 0xFF;

	private boolean initialTempSliderValue = true;
	private boolean initialBrtSliderValue = true;

	/**
	 * Local view of whether the lights are on, updated by the on/off status handlers and by
	 * onClick. It decides whether a lights-on tap sends anything.
	 */
	private boolean lightsOn = false;

	private Drawable brightnessthumb;
	private Drawable temperaturethumb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the framework attaches the returned view to the
		// container.
		white_frag_view = inflater.inflate(
				R.layout.view_lights_layout36_fragment_white, container, false);

		// Needs widgetInfo already attached, because init ends by reading control labels from it.
		init(white_frag_view);
		// the widget hands its colours on before this view exists
		setColorSetting(mColorSetting, null);

		return white_frag_view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void prepareView(View view) {
		// Hands the view and the desk's main nodes to showAppSettings.
		showAppSettings(view, CabinDesk.getInst().getMainNodes());
	}

	private void init(View view) {

		// Lights On button

		buttonOn = (RadioButton) view.findViewById(R.id.lights_on);
		buttonOn.setOnClickListener(this);

		// Lights Off button

		buttonOff = (RadioButton) view.findViewById(R.id.lights_off);
		buttonOff.setOnClickListener(this);

		onOffChoice = (RadioGroup) view.findViewById(R.id.lgt_onOff_choice);
		onOffChoice.setOnClickListener(this);

		// The buttons passed to setOnTouchEventsListener below report through this fragment's
		// onTouchPressed, onTouchReleased, onTouchCancel and onTouchMove.
		mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener(this);

		tvTemperatureStart = (TextView) white_frag_view
				.findViewById(R.id.tvTemperatureStart);
		tvTemperatureMiddle = (TextView) white_frag_view
				.findViewById(R.id.tvTemperatureMiddle);
		tvTemperatureEnd = (TextView) white_frag_view
				.findViewById(R.id.tvTemperatureEnd);
		tvTemperatureW = (TextView) white_frag_view
				.findViewById(R.id.tvTemperatureW);
		tvBrightnessW = (TextView) white_frag_view
				.findViewById(R.id.tvBrightnessW);

		// Set the increment and decrement buttons for the white temperature
		// control and set the touch listener
		buttonWhiteTempInc = (ImageButton) white_frag_view
				.findViewById(R.id.whitetemp_inc);
		buttonWhiteTempDec = (ImageButton) white_frag_view
				.findViewById(R.id.whitetemp_dec);
		mOnTouchEventsState.setOnTouchEventsListener(buttonWhiteTempInc);
		mOnTouchEventsState.setOnTouchEventsListener(buttonWhiteTempDec);
		// Set up the seek bar for white light temperature
		lgtTemperature = (CabinSeekBar) white_frag_view
				.findViewById(R.id.seekbar_white_temperature);
		lgtTemperature
				.setCabinSeekBarChangeLister(new tempbarListener());
		lgtTemperature.setThresholdInMillis(400);
		// The tag is the control id the temperature listener sends; onControlMessageReceived maps
		// the same id back to this slider.
		lgtTemperature.setTag(Integer.valueOf(354));

		// Init the component
		currentWTProgressPosition = 0;

		// Gradient for the seekBar color

		Resources resources = CabinRemote.getApp().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		TypedValue value = new TypedValue();
		resources.getValue(R.dimen.lightColorSeekbarLength, value, true);
		// Gradient length in pixels, read from a dimension resource and converted with the display
		// metrics.
		float radius = value.getDimension(metrics);

		int[] colors = { Color.RED, Color.WHITE, Color.BLUE };

		// Shades from x = 0 to x = radius; CLAMP repeats the end colours past that point.
		Shader shader = new LinearGradient(0, 0, radius, 0, colors, null,
				Shader.TileMode.CLAMP);
		// Eight values give the x and y radius for each of the four corners, so every corner is
		// rounded by 60 px.
		Shape shape = new RoundRectShape(new float[] { 60, 60, 60, 60, 60, 60,
				60, 60 }, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
		shapeDrawable.getPaint().setShader(shader);
		lgtTemperature.setProgressDrawable(shapeDrawable);

		// Set the increment and decrement buttons for the white light
		// brightness control and set the touch listener
		buttonBrtInc = (ImageButton) white_frag_view
				.findViewById(R.id.brt_inc);
		buttonBrtDec = (ImageButton) white_frag_view
				.findViewById(R.id.brt_dec);
		mOnTouchEventsState.setOnTouchEventsListener(buttonBrtInc);
		mOnTouchEventsState.setOnTouchEventsListener(buttonBrtDec);

		// Set up the seek bar for white light brightness
		lgtBrightness = (CabinSeekBar) white_frag_view
				.findViewById(R.id.seekbar_brightness);
		lgtBrightness
				.setCabinSeekBarChangeLister(new brightnessbarListener());
		lgtBrightness.setThresholdInMillis(400);
		// Control id sent by the brightness listener and matched in onControlMessageReceived.
		lgtBrightness.setTag(Integer.valueOf(353));
		// Init component
		currentBrtProgressPosition = 0;

		int[] colors_brt = { Color.BLACK, Color.WHITE };

		Shader shader_brt = new LinearGradient(0, 0, radius, 0, colors_brt,
				null, Shader.TileMode.CLAMP);
		Shape shape_brt = new RoundRectShape(new float[] { 60, 60, 60, 60, 60,
				60, 60, 60 }, null, null);
		ShapeDrawable shapeDrawable_brt = new ShapeDrawable(shape_brt);
		shapeDrawable_brt.getPaint().setShader(shader_brt);
		lgtBrightness.setProgressDrawable(shapeDrawable_brt);

		// The thumbs are kept in fields; mutate() gives each drawable its own state, so later
		// changes don't reach other drawables loaded from the same resource.
		brightnessthumb = lgtBrightness.getSeekBarThumb();
		brightnessthumb.clearColorFilter();
		brightnessthumb.mutate();

		temperaturethumb = lgtTemperature.getSeekBarThumb();
		temperaturethumb.setAlpha(OPAQUE);
		temperaturethumb.mutate();

		// Default White button

		buttonDefaultWhite = (RadioButton) view
				.findViewById(R.id.lights_default);
		buttonDefaultWhite.setOnClickListener(this);

		// Dim button

		buttonDim = (RadioButton) view.findViewById(R.id.lights_dim);
		buttonDim.setOnClickListener(this);

		// Bright button

		buttonBrt = (RadioButton) view.findViewById(R.id.lights_bright);
		buttonBrt.setOnClickListener(this);

		whiteChoice = (RadioGroup) view.findViewById(R.id.lgt_white_choice);
		whiteChoice.setOnClickListener(this);

		// Send button
		buttonSend = (Button) white_frag_view.findViewById(R.id.send_temp);
		mOnTouchEventsState.setOnTouchEventsListener(buttonSend);

		// Runs after every view is found, since both helpers touch the radio buttons.
		setLCPColors();
		setLCPWidgetInfo();
	}

	/**
	 * Forwards the control id and value with this page's widgetInfo when a sender is set. The
	 * badge is shown even when no sender is set.
	 */
	private void sendAction(Integer controlId, String value,
			ButtonStatus buttonStatus) {
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(widgetInfo, controlId, value,
					buttonStatus);
		}
		showChangedBadge();
	}

	/**
	 * PresetSourceFragment.getInst() can return null when no preset page exists; in that case
	 * nothing is marked.
	 */
	private void showChangedBadge() {
		// Show changes to the preset you need to redo it
		PresetSourceFragment presetFragment = PresetSourceFragment.getInst();
		if (presetFragment != null) {
			presetFragment.setBadge();
		}
	}

	/**
	 * Handle the event when the use adjusts the hue
	 * 
	 * @param value
	 */
	private void processHue(String value) {
		// Parses in the US locale, so "42.7" becomes 42.7 and intValue() truncates it to 42. Text
		// that doesn't start with a number throws ParseException; it is printed and the old value
		// is kept.
		try {
			// Parse with '.' as the decimal separator, whatever the locale of the device.
			Number number = NumberFormat.getNumberInstance(Locale.US).parse(value);
			this.currentHueProgressPosition = number.intValue();
		} catch (ParseException p) {
			p.printStackTrace();
		}
	}

	/**
	 * Process a change to the white light temperature
	 * 
	 * @param temp
	 */
	private void processWhiteTemp(int temp) {
		// Only records the position; the caller moves the slider and sends the value.
		this.currentWTProgressPosition = temp;

	}

	/**
	 * Handle the event when the use adjusts the brightness
	 * 
	 * @param value
	 */
	private void processBrt(int value) {

		// Brightness 0 greys out the temperature slider, its step buttons, the default-white
		// button and the send button at half alpha. Any other value restores full alpha and
		// enables them again. Called from the slider, from the step buttons and from status
		// updates, so the controls always follow the latest brightness.
		this.currentBrtProgressPosition = value;

		// If brightness is 0, disable the white temperature controls
		if (value == 0) {
			lgtTemperature.setEnabled(false);
			lgtTemperature.setAlpha(0.5f);
			buttonWhiteTempInc.setEnabled(false);
			buttonWhiteTempInc.setAlpha(0.5f);
			buttonWhiteTempDec.setEnabled(false);
			buttonWhiteTempDec.setAlpha(0.5f);
			buttonDefaultWhite.setEnabled(false);
			buttonDefaultWhite.setAlpha(0.5f);
			buttonSend.setEnabled(false);
			buttonSend.setAlpha(0.5f);
		}
		else {
			lgtTemperature.setEnabled(true);
			lgtTemperature.setAlpha(1.0f);
			buttonWhiteTempInc.setEnabled(true);
			buttonWhiteTempInc.setAlpha(1.0f);
			buttonWhiteTempDec.setEnabled(true);
			buttonWhiteTempDec.setAlpha(1.0f);
			buttonDefaultWhite.setEnabled(true);
			buttonDefaultWhite.setAlpha(1.0f);
			buttonSend.setEnabled(true);
			buttonSend.setAlpha(1.0f);
		 }
	}


	/**
	 * Until a sender is set, sendAction only updates the preset badge.
	 */
	public void setControlMessageSender(
			ActionMessageSender locationControlMessageSender) {
		this.mActionMessageSender = locationControlMessageSender;
	}

	/**
	 * Handles one status message from the device and updates this page to match.
	 */
	public void onControlMessageReceived(ReceivedStatusEvent msg) {
		// Only messages whose widget type id is "6" and whose instance id matches this page's
		// widgetInfo are handled.
		if (!"6".equals(msg.response.getWidgetTypeId()))
			return;

		if (widgetInfo.getInstanceIdInt() != msg.response
				.getInstanceIdInt()) {
			return;
		}

		// Each id updates the control it was sent from; ids without a case are ignored.
		int controlId = msg.response.getControlIdInt();

		switch (controlId) {
		case 253:
			updateCabinOnBtn(msg.response.getValue());
			break;
		case 254:
			updateCabinOffBtn(msg.response.getValue());
			break;
		case 98:
			processHue(msg.response.getValue());
			break;
		case 353:

			updateBrightnessSlider(msg.response.getValue());

			break;
		case 354:

			updateWhiteTempSlider(msg.response.getValue());

			break;
		case 343:
			updateDefaultWhiteBtn(msg.response.getValue());
			break;
		case 252:
			updateDimBtn(msg.response.getValue());
			break;
		case 251:
			updateBrightBtn(msg.response.getValue());
			break;
		}

	}

	/**
	 * Touches views found in init once onCreateView has run, which applies it again. It also
	 * replaces the static setting shared by every instance of this class.
	 */
	public void setColorSetting(ColorSetting setting, ViewLocation viewLocation) {

		// The setting is stored before the view check, so a call made before onCreateView still
		// takes effect there.
		mColorSetting = setting;
		// tvTemperatureW stands in for every view found in init: if it is null, the layout isn't
		// inflated yet.
		if (tvTemperatureW == null) return;

		tvTemperatureW.setTextColor(mColorSetting.getFgColor());
		tvTemperatureW.setBackgroundResource(0);

		tvBrightnessW.setTextColor(mColorSetting.getFgColor());
		tvBrightnessW.setBackgroundResource(0);

		tvTemperatureStart.setTextColor(mColorSetting.getFgColor());
		tvTemperatureStart.setBackgroundResource(0);

		tvTemperatureMiddle.setTextColor(mColorSetting.getFgColor());
		tvTemperatureMiddle.setBackgroundResource(0);

		tvTemperatureEnd.setTextColor(mColorSetting.getFgColor());
		tvTemperatureEnd.setBackgroundResource(0);

	}

	/**
	 * Sets the color settings of this view
	 */
	private void setLCPColors() {

		// Only unchecked buttons are reset; checked ones keep the tinted toggle look set by the
		// update methods.
		if (buttonOn.isChecked() != true) {
			buttonOn.setTextColor(mColorSetting.getFgColor());
			buttonOn.setBackgroundResource(0);
		}

		if (buttonOff.isChecked() != true) {
			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(0);
		}

		if (buttonDefaultWhite.isChecked() != true) {
			buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
			buttonDefaultWhite.setBackgroundResource(0);
		}

		if (buttonDim.isChecked() != true) {
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(0);
		}

		if (buttonBrt.isChecked() != true) {
			buttonBrt.setTextColor(mColorSetting.getFgColor());
			buttonBrt.setBackgroundResource(0);
		}

		// The send button is a plain Button, so its activated state is checked instead of a
		// checked state.
		if (buttonSend.isActivated() != true) {
			buttonSend.setTextColor(mColorSetting.getFgColor());
			buttonSend.setBackgroundResource(0);
		}

		if (white_frag_view != null) {
			white_frag_view.setBackgroundColor(Color.TRANSPARENT);
		}

		// The step buttons lose their background and get their icons drawn in the foreground
		// colour through the resource manager.
		buttonWhiteTempInc.setBackgroundResource(0);
		CabinRemote
				.getApp()
				.getResourceManager()
				.setImageBitmap(buttonWhiteTempInc, "top_add",
						ImageKind.ICON, mColorSetting.getFgColor());
		buttonWhiteTempDec.setBackgroundResource(0);
		CabinRemote
				.getApp()
				.getResourceManager()
				.setImageBitmap(buttonWhiteTempDec, "top_minus",
						ImageKind.ICON, mColorSetting.getFgColor());

		buttonBrtInc.setBackgroundResource(0);
		CabinRemote
				.getApp()
				.getResourceManager()
				.setImageBitmap(buttonBrtInc, "top_add",
						ImageKind.ICON, mColorSetting.getFgColor());
		buttonBrtDec.setBackgroundResource(0);
		CabinRemote
				.getApp()
				.getResourceManager()
				.setImageBitmap(buttonBrtDec, "top_minus",
						ImageKind.ICON, mColorSetting.getFgColor());

	}

	/**
	 * Must be called before onCreateView; init reads labels from it, and onControlMessageReceived
	 * compares instance ids against it.
	 */
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
	}

	private void setLCPWidgetInfo() {

		// Labels come from the widget configuration by control id. A control that is not found
		// leaves the layout's default text on its button.
		ControlInfo lightsOnControl = widgetInfo
				.getControlInfo(253);
		ControlInfo lightsOffControl = widgetInfo
				.getControlInfo(254);

		if (lightsOnControl != null) {
			buttonOn.setText(Localization.localize(lightsOnControl.getLabel()));
		}

		if (lightsOffControl != null) {
			buttonOff.setText(Localization.localize(lightsOffControl.getLabel()));
		}

		ControlInfo defaultWhiteControl = widgetInfo
				.getControlInfo(343);

		ControlInfo brtDimControl = widgetInfo
				.getControlInfo(252);

		ControlInfo brtFullControl = widgetInfo
				.getControlInfo(251);

		if (defaultWhiteControl != null) {

			buttonDefaultWhite.setText(Localization
					.localize(defaultWhiteControl.getLabel()));

		}

		if (brtDimControl != null) {

			buttonDim.setText(Localization.localize(brtDimControl.getLabel()));

		}

		if (brtFullControl != null) {

			buttonBrt.setText(Localization.localize(brtFullControl.getLabel()));

		}

	}

	/**
	 * Only the exact string "true" counts as checked; null or any other text resets the button.
	 * The checked look uses the toggle colour for text and a background tinted with the foreground
	 * colour through SRC_IN.
	 */
	private void updateCabinOnBtn(String value) {

		if (Boolean.TRUE.toString().equals(value)) {

			// Set a toggle appearance on the button.

			buttonOn.setChecked(true);
			buttonOn.setTextColor(mColorSetting.getTbColor());
			buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonOn.getBackground().setColorFilter(
					mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
			lightsOn = true;
		} else {
			buttonOn.setChecked(false);
			buttonOn.setTextColor(mColorSetting.getFgColor());
			buttonOn.setBackgroundResource(0);
			lightsOn = false;
		}


	}

	private void updateCabinOffBtn(String value) {

		// Mirror of updateCabinOnBtn with the lightsOn outcome inverted: "true" sets lightsOn to
		// false, and any other value sets it to true.
		if (Boolean.TRUE.toString().equals(value)) {

			// Set a toggle appearance on the button.

			buttonOff.setChecked(true);
			buttonOff.setTextColor(mColorSetting.getTbColor());
			buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
			buttonOff.getBackground().setColorFilter(
					mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
			lightsOn = false;
		} else {
			buttonOff.setChecked(false);
			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(0);
			lightsOn = true;
		}


	}


	/**
	 * Parsed in the US locale and truncated to an int, e.g. "75.9" gives 75. The slider moves
	 * first, then processBrt enables or greys out the temperature controls for the new value.
	 */
	private void updateBrightnessSlider(String value) {
		try {
			// Parse with '.' as the decimal separator, whatever the locale of the device.
			Number number = NumberFormat.getNumberInstance(Locale.US).parse(value);
			progressValue = number.intValue();
			lgtBrightness.setProgress(progressValue);
			processBrt(progressValue);
		} catch (ParseException p) {
			p.printStackTrace();
		}
	}

	/**
	 * Same parsing as the brightness update; moves the temperature slider and records its
	 * position.
	 */
	private void updateWhiteTempSlider(String value) {
		try {
			// Parse with '.' as the decimal separator, whatever the locale of the device.
			Number number = NumberFormat.getNumberInstance(Locale.US).parse(value);
			progressValue = number.intValue();
			lgtTemperature.setProgress(progressValue);
			processWhiteTemp(progressValue);
		} catch (ParseException p) {
			p.printStackTrace();
		}
	}

	/**
	 * Same checked/unchecked styling as the on button, but it does not change lightsOn.
	 */
	private void updateDefaultWhiteBtn(String value) {

		if (Boolean.TRUE.toString().equals(value)) {
			buttonDefaultWhite.setChecked(true);
			buttonDefaultWhite.setTextColor(mColorSetting.getTbColor());
			buttonDefaultWhite.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonDefaultWhite.getBackground().setColorFilter(
					mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		} else {
			buttonDefaultWhite.setChecked(false);
			buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
			buttonDefaultWhite.setBackgroundResource(0);
		}
	}

	/**
	 * Toggle look for the dim preset, driven by its status value.
	 */
	private void updateDimBtn(String value) {

		if (Boolean.TRUE.toString().equals(value)) {
			buttonDim.setChecked(true);
			buttonDim.setTextColor(mColorSetting.getTbColor());
			buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(),
					PorterDuff.Mode.SRC_IN);
		} else {
			buttonDim.setChecked(false);
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(0);
		}
	}

	/**
	 * Toggle look for the bright preset, driven by its status value.
	 */
	private void updateBrightBtn(String value) {

		if (Boolean.TRUE.toString().equals(value)) {
			buttonBrt.setChecked(true);
			buttonBrt.setTextColor(mColorSetting.getTbColor());
			buttonBrt.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(),
					PorterDuff.Mode.SRC_IN);
		} else {
			buttonBrt.setChecked(false);
			buttonBrt.setTextColor(mColorSetting.getFgColor());
			buttonBrt.setBackgroundResource(0);
		}
	}

	/**
	 * Resets both brightness presets to the unchecked look.
	 */
	private void clearBrightnessBtns() {
		buttonBrt.setChecked(false);
		buttonBrt.setTextColor(mColorSetting.getFgColor());
		buttonBrt.setBackgroundResource(0);
		buttonDim.setChecked(false);
		buttonDim.setTextColor(mColorSetting.getFgColor());
		buttonDim.setBackgroundResource(0);
	}

	/**
	 * Restores the plain look of the default-white button without changing its checked state.
	 */
	private void clearWhiteBtn() {
		buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
		buttonDefaultWhite.setBackgroundResource(0);
	}

	/**
	 * Changes the enabled state only; alpha stays as it is, unlike processBrt.
	 */
	private void enableControls() {
		lgtTemperature.setEnabled(true);
		lgtBrightness.setEnabled(true);
		buttonDefaultWhite.setEnabled(true);
		buttonDim.setEnabled(true);
		buttonBrt.setEnabled(true);
	}

	private void disableControls() {
		lgtTemperature.setEnabled(false);
		lgtBrightness.setEnabled(false);
		buttonDefaultWhite.setEnabled(false);
		buttonDim.setEnabled(false);
		buttonBrt.setEnabled(false);
	}

	// =================================================================
	// Method: onClick(View v)
	// --------------------------------------
	// Description: Handle buttons click event for lights widget
	//
	// @param v:
	// View - View of the control
	// =================================================================
	@Override
	public void onClick(View v) {
		// Each preset and on/off tap becomes a PRESSED action for its control id.
		int id = v.getId();

		switch (id) {

		// Light on/off buttons

		case R.id.light_switch:
		case R.id.lights_on:
			// A tap while lightsOn is already true sends nothing.
			if (lightsOn != true) {
				sendAction(253,
						String.valueOf(true), ButtonStatus.PRESSED);

				lightsOn = true;

			}
			break;

		case R.id.lights_off:
		{
			// The off action is sent on every tap, with the value "false".
			sendAction(254,
					String.valueOf(false), ButtonStatus.PRESSED);

			lightsOn = false;
		}
			break;

		// White preset buttons

		case R.id.lights_default:
			// Each preset sends "true" for its own control id; its checked look only changes when
			// the status comes back.
			sendAction(343,
					String.valueOf(true), ButtonStatus.PRESSED);
			break;

		case R.id.lights_dim:
			sendAction(252,
					String.valueOf(true), ButtonStatus.PRESSED);
			break;

		case R.id.lights_bright:
			sendAction(251,
					String.valueOf(true), ButtonStatus.PRESSED);
			break;

		}

	}

	@Override
	public void onTouchPressed(View v, ButtonStatus bst) {

		// Dims the touched view to show the press; the release, cancel and move handlers restore
		// full alpha.
		v.setAlpha((float) 0.2);
		// i holds the tens part of the current position during a step.
		int i = 0;
		Integer seek = 0;

		int viewId = v.getId();

		switch (viewId) {

		case R.id.whitetemp_inc:

			// Step up to the next multiple of 10 while below the maximum.

			if (currentWTProgressPosition < lgtTemperature.getMax()) {
				// Worked example: 37 has remainder 7, so i = 3 and the position becomes 40; from
				// 40 it becomes 50. Only the position before the step is checked against the
				// maximum.
				if ((currentWTProgressPosition % 10) != 0) {
					i = (currentWTProgressPosition / 10);

					currentWTProgressPosition = (i + 1) * 10;

				} else {
					currentWTProgressPosition += 10;
				}

				// The slider moves first, then the new position is recorded and sent as control
				// 354 with status NONE.
				lgtTemperature.setProgress(currentWTProgressPosition);

				processWhiteTemp(currentWTProgressPosition);

				seek = 354;

				sendAction(seek, String.valueOf(currentWTProgressPosition),
						ButtonStatus.NONE);

			}
			break;

		case R.id.whitetemp_dec:

			// Step down to the previous multiple of 10 while above 0.

			if (currentWTProgressPosition > 0) {

				// Worked example: 37 rounds down to 30, and 40 steps to 30. The step runs only
				// while the position is above 0.
				if ((currentWTProgressPosition % 10) != 0) {
					i = (currentWTProgressPosition / 10);
					currentWTProgressPosition = i * 10;
				} else {
					currentWTProgressPosition -= 10;
				}

				lgtTemperature.setProgress(currentWTProgressPosition);

				processWhiteTemp(currentWTProgressPosition);

				seek = 354;

				sendAction(seek, String.valueOf(currentWTProgressPosition),
						ButtonStatus.NONE);

			}
			break;

		case R.id.brt_inc:

			// Step up to the next multiple of 10 while below the maximum.

			if (currentBrtProgressPosition < lgtBrightness.getMax()) {

				// Same rounding as the temperature step, e.g. 95 becomes 100 and 90 becomes 100.
				if ((currentBrtProgressPosition % 10) != 0) {
					i = (currentBrtProgressPosition / 10);
					currentBrtProgressPosition = (i + 1) * 10;
				} else {
					currentBrtProgressPosition += 10;
				}

				lgtBrightness.setProgress(currentBrtProgressPosition);

				// processBrt runs here too, so stepping down to 0 greys out the temperature
				// controls.
				processBrt(currentBrtProgressPosition);

				seek = 353;

				sendAction(seek, String.valueOf(currentBrtProgressPosition),
						ButtonStatus.NONE);

			}
			break;

		case R.id.brt_dec:

			// Step down to the previous multiple of 10 while above 0.

			if (currentBrtProgressPosition > 0) {

				// Worked example: 15 becomes 10, and 10 becomes 0. A result of 0 greys out the
				// temperature controls in processBrt.
				if ((currentBrtProgressPosition % 10) != 0) {
					i = (currentBrtProgressPosition / 10);
					currentBrtProgressPosition = i * 10;
				} else {
					currentBrtProgressPosition -= 10;
				}

				lgtBrightness.setProgress(currentBrtProgressPosition);

				processBrt(currentBrtProgressPosition);

				seek = 353;

				sendAction(seek, String.valueOf(currentBrtProgressPosition),
						ButtonStatus.NONE);

			}
			break;

		case R.id.send_temp:

			// The send button carries no value of its own; it sends "true" under control 358.
			sendAction(358,
					String.valueOf(true), ButtonStatus.NONE);

			break;
		}

	}

	@Override
	public void onTouchReleased(View v, ButtonStatus bst) {
		// Full alpha again once the press ends.
		v.setAlpha((float) 1.0);

	}

	@Override
	public void onTouchCancel(View v, ButtonStatus bst) {
		v.setAlpha((float) 1.0);

	}

	@Override
	public void onTouchMove(View v, ButtonStatus bst) {
		// Any move also restores full alpha, so dragging off the button ends the pressed look.
		v.setAlpha((float) 1.0);

	}

	/**
	 * click on seekbar for white temperature
	 * 
	 * 
	 */

	private class tempbarListener implements
			CabinSeekBar.OnCabinSeekBarChangeLister {

		/**
		 * Every progress change is recorded and sent, whatever fromUser is; the control id comes
		 * from the slider's tag, set in init.
		 */
		@Override
		public void onProgressChanged(CabinSeekBar seekBar, int progress,
				boolean fromUser) {
			Integer seek = null;

			seek = (Integer) seekBar.getTag();

			processWhiteTemp(progress);
			sendAction(seek, String.valueOf(progress), ButtonStatus.NONE);
		}

		@Override
		public void onStartTrackingTouch(CabinSeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(CabinSeekBar seekBar) {
		}
	}

	/**
	 * click on seekbar for brightness
	 * 
	 * 
	 */

	private class brightnessbarListener implements
			CabinSeekBar.OnCabinSeekBarChangeLister {

		/**
		 * Every progress change goes through processBrt, so the temperature controls are greyed
		 * out or enabled, and then the value is sent under the slider's tag.
		 */
		@Override
		public void onProgressChanged(CabinSeekBar seekBar, int progress,
				boolean fromUser) {
			Integer seek = null;

			seek = (Integer) seekBar.getTag();

			processBrt(progress);
			sendAction(seek, String.valueOf(progress), ButtonStatus.NONE);
		}

		@Override
		public void onStartTrackingTouch(CabinSeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(CabinSeekBar seekBar) {
		}
	}
}
