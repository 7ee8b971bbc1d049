/*
 * Drives a white-light control panel as a fragment: a colour-temperature slider, a brightness
 * slider, step buttons beside each, three preset radio buttons, an on/off switch and a send
 * button, all coloured from a static ColorSetting. User input leaves through sendAction as a
 * control id plus a string value for the attached ActionMessageSender. Status events come back
 * through onControlMessageReceived, which routes by control id to update methods that move sliders
 * and restyle buttons. setColorSetting and attachWidgetInfo must run before onCreateView, because
 * init reads both at once. Step sizes come from the LUMINANCEMAP and WHITETEMPMAP data maps, and
 * held step buttons repeat through a Timer.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LightLayout37FragmentWhite extends BaseFragmentImpl implements View.OnClickListener, OnTouchEventsListener {
	private View white_frag_view;
	private ActionMessageSender mActionMessageSender;
	private WidgetInfo widgetInfo;
	/**
	 * Static, so every instance of this fragment shares whichever ColorSetting was passed last;
	 * init dereferences it, so a null here throws NullPointerException there.
	 */
	private static ColorSetting mColorSetting;
	private int currentHueProgressPosition;
	private RadioGroup whiteChoice;
	private RadioButton buttonDefaultWhite;
	private RadioButton buttonDim;
	private RadioButton buttonBrt;
	private Button buttonSend;
	private TextView tvTemperatureStart;
	private TextView tvTemperatureMiddle;
	private TextView tvTemperatureEnd;
	private TextView tvTemperatureW;
	private TextView tvBrightnessW;
	private Switch lightSwitch;
	/**
	 * Track tint for the switch's on state; setLCPColors replaces it with the foreground colour,
	 * so Color.BLACK only shows if that has not run.
	 */
	private int lightSwitchEnabledWhite = Color.BLACK;


	// CabinSeekBar Components
	private CabinSeekBar lgtTemperature;
	private CabinSeekBar lgtBrightness;

	private ImageButton buttonWhiteTempInc;
	private ImageButton buttonWhiteTempDec;
	private ImageButton buttonBrtInc;
	private ImageButton buttonBrtDec;

	private Drawable brightnessthumb;
	private Drawable temperaturethumb;
	private int TRANSPARENT = 0;
	/**
	 * Full alpha on Drawable's 0 to 255 scale, applied to the temperature thumb in init.
	 */
	private int OPAQUE = 0xFF;

	/**
	 * Holds the last value parsed from either a brightness or a temperature status event, since
	 * both update methods write it.
	 */
	protected int progressValue;
	private boolean initialTempSliderValue = true;
	private boolean initialBrtSliderValue = true;
	/**
	 * Positions the step buttons count from; slider moves and status events keep them current
	 * through processWhiteTemp and processBrt.
	 */
	private int currentWTProgressPosition;
	private int currentBrtProgressPosition;

	/**
	 * Read from the data maps at the end of init; stays 0 if no item keyed Steps exists.
	 */
	private int temperatureSteps;
	private int luminanceSteps;
	private boolean isBengLongPressed=false;
	/**
	 * Full scale the step size is derived from, and the value an increment snaps to near the top.
	 */
	private int maxSliderValue = 100;

	/**
	 * Only the latest long-press Timer is kept here; onTouchReleased cancels this one.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private OnTouchEventsState mOnTouchEventsState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the returned view is added to container by the fragment
		// machinery, not by inflate.
		white_frag_view = inflater.inflate(R.layout.view_lights_layout37_fragment_white, container, false);
		init(white_frag_view);
		return white_frag_view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void prepareView(View v) {
		showAppSettings(v, CabinDesk.getInst().getMainNodes());
	}

	private void init(View v) {
		// init reads white_frag_view directly, so onCreateView must assign it before the call; v
		// is that same view here.
		lightSwitch = (Switch) white_frag_view.findViewById(R.id.light_switch);
		lightSwitch.setOnClickListener(this);
		lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Boolean lightsOn = lightSwitch.isChecked();
			}
		});
		// Registers this fragment as listener on the shared touch template that buttonSend is
		// attached to further down.
		mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener(this);

		tvTemperatureStart = (TextView) white_frag_view.findViewById(R.id.tvTemperatureStart);
		tvTemperatureMiddle = (TextView) white_frag_view.findViewById(R.id.tvTemperatureMiddle);
		tvTemperatureEnd = (TextView) white_frag_view.findViewById(R.id.tvTemperatureEnd);
		// Each label takes the foreground colour and loses its background resource, so text sits
		// straight on the transparent fragment.
		tvTemperatureStart.setTextColor(mColorSetting.getFgColor());
		tvTemperatureStart.setBackgroundResource(0);
		tvTemperatureMiddle.setTextColor(mColorSetting.getFgColor());
		tvTemperatureMiddle.setBackgroundResource(0);
		tvTemperatureEnd.setTextColor(mColorSetting.getFgColor());
		tvTemperatureEnd.setBackgroundResource(0);

		tvTemperatureW = (TextView) white_frag_view.findViewById(R.id.tvTemperatureW);
		tvBrightnessW = (TextView) white_frag_view.findViewById(R.id.tvBrightnessW);
		tvTemperatureW.setTextColor(mColorSetting.getFgColor());
		tvTemperatureW.setBackgroundResource(0);
		tvBrightnessW.setTextColor(mColorSetting.getFgColor());
		tvBrightnessW.setBackgroundResource(0);


		//White Temperature Seek Bar Initialization
		buttonWhiteTempInc = (ImageButton) white_frag_view.findViewById(R.id.whitetemp_inc);
		buttonWhiteTempDec = (ImageButton) white_frag_view.findViewById(R.id.whitetemp_dec);
		// Each step button gets a raw touch listener for one step on press and a long-click
		// listener for repeated steps while held.
		setOnTouchEventsListener(buttonWhiteTempInc);
		setOnTouchEventsListener(buttonWhiteTempDec);
		setOnLongClickListener(buttonWhiteTempInc);
		setOnLongClickListener(buttonWhiteTempDec);


		lgtTemperature = (CabinSeekBar) white_frag_view.findViewById(R.id.seekbar_white_temperature);
		lgtTemperature.setCabinSeekBarChangeLister(new tempbarListener());
		lgtTemperature.setThresholdInMillis(400);
		// The tag equals control id 354, which this slider's listener sends.
		lgtTemperature.setTag(Integer.valueOf(354));
		currentWTProgressPosition = 0;
		// custom color scale for white temperature slider
		Resources resources = CabinRemote.getApp().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		TypedValue value = new TypedValue();
		resources.getValue(R.dimen.lightColorSeekbarLength, value, true);
		float radius = value.getDimension(metrics);
		// With null positions the three colours are spaced evenly: red at 0, white at the
		// midpoint, blue at the end.
		int[] colors = {Color.RED, Color.WHITE, Color.BLUE};
		final Shader shader;
		shader = new LinearGradient(0, 0, radius, 0,
				colors, null, Shader.TileMode.CLAMP);
		// The eight values are x and y radius pairs for the four corners, 60 px each; no inset
		// rectangle makes the shape solid.
		float[] roundedCorners = new float[]{60, 60, 60, 60, 60, 60, 60, 60};
		RoundRectShape rr = new RoundRectShape(roundedCorners, null, null);
		ShapeDrawable tempColorProgress = new ShapeDrawable(rr);
		tempColorProgress.getPaint().setShader(shader);
		lgtTemperature.setProgressDrawable(tempColorProgress);

		// End White Temperature Seek Bar Initialization 

		//Brightness Seek Bar Initialization
		buttonBrtInc = (ImageButton) white_frag_view.findViewById(R.id.brt_inc);
		buttonBrtDec = (ImageButton) white_frag_view.findViewById(R.id.brt_dec);
		setOnTouchEventsListener(buttonBrtInc);
		setOnTouchEventsListener(buttonBrtDec);
		setOnLongClickListener(buttonBrtInc);
		setOnLongClickListener(buttonBrtDec);

		lgtBrightness = (CabinSeekBar) white_frag_view.findViewById(R.id.seekbar_brightness);
		lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
		lgtBrightness.setThresholdInMillis(400);
		// The tag equals control id 353, which this slider's listener sends.
		lgtBrightness.setTag(Integer.valueOf(353));
		currentBrtProgressPosition = 0;
		// Black at the left fading to white at the right, over the same length as the temperature
		// gradient.
		int[] colors2 = {Color.BLACK, Color.WHITE};
		final Shader shader2;
		shader2 = new LinearGradient(0, 0, radius, 0,
				colors2, null, Shader.TileMode.CLAMP);
		float[] roundedCorners2 = new float[]{60, 60, 60, 60, 60, 60, 60, 60};
		RoundRectShape rr2 = new RoundRectShape(roundedCorners2, null, null);
		ShapeDrawable lgtColorProgress = new ShapeDrawable(rr2);
		lgtColorProgress.getPaint().setShader(shader2);
		lgtBrightness.setProgressDrawable(lgtColorProgress);
		// End Brightness Seek Bar Initialization 

		brightnessthumb = lgtBrightness.getSeekBarThumb();
		brightnessthumb.clearColorFilter();
		brightnessthumb.mutate();

		temperaturethumb = lgtTemperature.getSeekBarThumb();
		temperaturethumb.setAlpha(OPAQUE);
		temperaturethumb.mutate();

		// define radio buttons and listener
		buttonDefaultWhite = (RadioButton) v.findViewById(R.id.lights_default);
		buttonDefaultWhite.setOnClickListener(this);
		buttonDim = (RadioButton) v.findViewById(R.id.lights_dim);
		buttonDim.setOnClickListener(this);
		buttonBrt = (RadioButton) v.findViewById(R.id.lights_bright);
		buttonBrt.setOnClickListener(this);
		whiteChoice = (RadioGroup) v.findViewById(R.id.lgt_white_choice);
		whiteChoice.setOnClickListener(this);
		//end define radio buttons and listener

		// define white button
		buttonSend = (Button) white_frag_view.findViewById(R.id.send_temp);
		Button button = buttonSend;
		this.mOnTouchEventsState.setOnTouchEventsListener(button);

		//Specific ColorSetting
		setLCPColors();

		//Specific Cabin to WidgetInfo
		setLCPWidgetInfo();


		//Luminance Steps pulled from the data map config
		List<DataMapType.ItemList.Item> tempItemList = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("LUMINANCEMAP").getItemArrayList();
		Iterator tmpIter = tempItemList.iterator();
		while (tmpIter.hasNext()) {
			DataMapType.ItemList.Item item = (DataMapType.ItemList.Item) tmpIter.next();
			if (item.getKey().equals("Steps")) {
				luminanceSteps = Integer.parseInt(item.getValue());
				break;
			}
		}//End Luminance Steps

		//Temperature Steps pulled from the data map config
		tempItemList = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo("WHITETEMPMAP").getItemArrayList();
		tmpIter = tempItemList.iterator();
		while (tmpIter.hasNext()) {
			DataMapType.ItemList.Item item = (DataMapType.ItemList.Item) tmpIter.next();
			if (item.getKey().equals("Steps")) {
				temperatureSteps = Integer.parseInt(item.getValue());
				break;
			}
		}
		//END Temperature Steps
	}

	/**
	 * ACTION_DOWN gives one step at once; returning false leaves the event unconsumed, so the
	 * view's own long-click detection still runs and can start the repeat. ACTION_MOVE and other
	 * actions reach no callback.
	 */
	public void setOnTouchEventsListener(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (MotionEventCompat.getActionMasked(event)) {
					case MotionEvent.ACTION_DOWN:
						onTouchPressed(view, ButtonStatus.PRESSED);
						break;
					case MotionEvent.ACTION_UP:
						onTouchReleased(view, ButtonStatus.RELEASED);
						break;
					case MotionEvent.ACTION_CANCEL:
						onTouchCancel(view, ButtonStatus.NONE);
						break;
				}
				return false;
			}
		});

	}

	/**
	 * Only the four step buttons get the repeating long press; any other id leaves the view
	 * unchanged.
	 */
	private void setOnLongClickListener(View button) {
		switch (button.getId()) {
			case R.id.brt_dec:case R.id.brt_inc:case R.id.whitetemp_dec:case R.id.whitetemp_inc:
				button.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return onLongClickIncDecButtons(v);
						}
				});
		}
	}

	/**
	 * Returning true consumes the long click; the repeat keeps firing until onTouchReleased or
	 * onTouchCancel cancels timer.
	 */
	public boolean onLongClickIncDecButtons(View v) {
		timer = new Timer();
		timerTask = new MyTimerTask(v);
		// A delay of 0 repeats the press at once, then every 1000 ms (posted to the UI thread),
		// until onTouchReleased cancels it. Every long press creates a new Timer.
		timer.schedule(timerTask, 0, 1000);
		isBengLongPressed = true;
		return true;
	}

	/**
	 * Forwards to the sender only when one is attached, but marks the preset source as changed
	 * either way.
	 */
	private void sendAction(Integer controlId, String controlValue, ButtonStatus buttonStatus) {
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(widgetInfo, controlId, controlValue, buttonStatus);
		}
		showChangedBadge();
	}

	/**
	 * getInst can return null, in which case no badge is set.
	 */
	private void showChangedBadge() {
		final PresetSourceFragment instance = PresetSourceFragment.getInst();
		if (instance != null) {
			instance.setBadge();
		}
	}

	/**
	 * Parses with US number format and keeps the integer part; on a ParseException the previous
	 * value stays.
	 */
	private void processHue(String newValueStr) {
		try {
			this.currentHueProgressPosition = NumberFormat.getNumberInstance(Locale.US).parse(newValueStr).intValue();
		} catch (final ParseException e) {
			e.printStackTrace();
		}
	}

	private void processWhiteTemp(int progress) {
		this.currentWTProgressPosition = progress;
	}

	/**
	 * Brightness 0 disables the temperature slider, its step buttons, the default white preset and
	 * the send button at half alpha; any other value, negative included, restores them. The
	 * brightness controls themselves are left active.
	 */
	private void processBrt(int progress) {
		this.currentBrtProgressPosition = progress;
		if (progress == 0) {
			this.lgtTemperature.setEnabled(false);
			this.lgtTemperature.setAlpha(0.5F);
			this.buttonWhiteTempInc.setEnabled(false);
			this.buttonWhiteTempInc.setAlpha(0.5F);
			this.buttonWhiteTempDec.setEnabled(false);
			this.buttonWhiteTempDec.setAlpha(0.5F);
			this.buttonDefaultWhite.setEnabled(false);
			this.buttonDefaultWhite.setAlpha(0.5F);
			this.buttonSend.setEnabled(false);
			this.buttonSend.setAlpha(0.5F);
		} else {
			this.lgtTemperature.setEnabled(true);
			this.lgtTemperature.setAlpha(1.0F);
			this.buttonWhiteTempInc.setEnabled(true);
			this.buttonWhiteTempInc.setAlpha(1.0F);
			this.buttonWhiteTempDec.setEnabled(true);
			this.buttonWhiteTempDec.setAlpha(1.0F);
			this.buttonDefaultWhite.setEnabled(true);
			this.buttonDefaultWhite.setAlpha(1.0F);
			this.buttonSend.setEnabled(true);
			this.buttonSend.setAlpha(1.0F);
		}
	}

	public void setControlMessageSender(ActionMessageSender cms) {
		this.mActionMessageSender = cms;
	}

	/**
	 * Only events with widget type id "6" and this widget's instance id are applied, and ids with
	 * no case are ignored; widgetInfo must be attached first or the instance check throws
	 * NullPointerException.
	 */
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		if ("6".equals(event.response.getWidgetTypeId())) {
			if (widgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
				switch (event.response.getControlIdInt()) {
					case 353:
						updateBrightnessSlider(event.response.getValue());
						break;
					case 354:
						updateWhiteTempSlider(event.response.getValue());
						break;
					case 251:
						updateBrightBtn(event.response.getValue());
						break;
					case 252:
						updateDimBtn(event.response.getValue());
						break;
					case 343:
						updateDefaultWhiteBtn(event.response.getValue());
						break;
					case 253:
						updateCabinLightSwitch(event.response.getValue());
						break;
					case 98:
						processHue(event.response.getValue());
						break;
				}
			}
		}
	}

	public void setColorSetting(ColorSetting cs, ViewLocation loc) {
		LightLayout37FragmentWhite.mColorSetting = cs;
	}

	/**
	 * Unchecked radio buttons and an unactivated send button are reset to foreground text with no
	 * background; checked ones keep the styling their update methods gave them.
	 */
	private void setLCPColors() {
		if (this.lightSwitch != null)
			lightSwitchEnabledWhite = mColorSetting.getFgColor();
		if (!buttonDefaultWhite.isChecked()) {
			buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
			buttonDefaultWhite.setBackgroundResource(0);
		}
		if (!buttonDim.isChecked()) {
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(0);
		}
		if (!buttonBrt.isChecked()) {
			buttonBrt.setTextColor(mColorSetting.getFgColor());
			buttonBrt.setBackgroundResource(0);
		}
		if (!buttonSend.isActivated()) {
			buttonSend.setTextColor(mColorSetting.getFgColor());
			buttonSend.setBackgroundResource(0);
		}
		if (this.white_frag_view != null)
			this.white_frag_view.setBackgroundColor(Color.TRANSPARENT);
		this.buttonWhiteTempInc.setBackgroundResource(0);
		// The plus and minus icons are set through the resource manager, tinted with the
		// foreground colour, after the background resource is cleared.
		CabinRemote.getApp().getResourceManager().setImageBitmap(this.buttonWhiteTempInc, "top_add", ImageKind.ICON, this.mColorSetting.getFgColor());
		this.buttonWhiteTempDec.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(this.buttonWhiteTempDec, "top_minus", ImageKind.ICON, this.mColorSetting.getFgColor());

		this.buttonBrtInc.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(this.buttonBrtInc, "top_add", ImageKind.ICON, this.mColorSetting.getFgColor());
		this.buttonBrtDec.setBackgroundResource(0);
		CabinRemote.getApp().getResourceManager().setImageBitmap(this.buttonBrtDec, "top_minus", ImageKind.ICON, this.mColorSetting.getFgColor());

	}

	public void attachWidgetInfo(WidgetInfo wi) {
		this.widgetInfo = wi;
	}

	/**
	 * A control id absent from the widget config leaves that radio button with its layout text.
	 */
	private void setLCPWidgetInfo() {
		ControlInfo ci = this.widgetInfo.getControlInfo(343);
		ControlInfo ci1 = this.widgetInfo.getControlInfo(252);
		ControlInfo ci2 = this.widgetInfo.getControlInfo(251);
		if (ci != null) {
			this.buttonDefaultWhite.setText(Localization.localize(ci.getLabel()));
		}
		if (ci1 != null) {
			this.buttonDim.setText(Localization.localize(ci1.getLabel()));
		}
		if (ci2 != null) {
			this.buttonBrt.setText(Localization.localize(ci2.getLabel()));
		}
	}

	/**
	 * Only the exact string "true" turns the switch on; any other value, null included, turns it
	 * off with a light grey track. SRC_IN keeps the track's shape and replaces its colour.
	 * setChecked does not fire the OnClickListener, so a status update sends nothing back.
	 */
	private void updateCabinLightSwitch(String newValue) {
		Drawable drawable = lightSwitch.getTrackDrawable();
		if ("true".equals(newValue)) {
			PorterDuffColorFilter filter1 = new PorterDuffColorFilter(lightSwitchEnabledWhite, PorterDuff.Mode.SRC_IN);
			drawable.setColorFilter(filter1);
			lightSwitch.setChecked(true);
		} else {
			PorterDuffColorFilter filter2 = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
			drawable.setColorFilter(filter2);
			lightSwitch.setChecked(false);
		}
	}

	private void updateBrightnessSlider(String newValue) {
		String newValueStr = newValue;
		try {
			// Parsing uses '.' as decimal separator, and intValue drops
			// any fraction. If no number can be read, the slider keeps its old position.
			// progressValue is shared with updateWhiteTempSlider.
			this.progressValue = NumberFormat.getNumberInstance(Locale.US).parse(newValueStr).intValue();
			// parse reads only the leading number, so "42abc" still gives 42, and "1,234" gives
			// 1234 through US grouping.
			this.lgtBrightness.setProgress(progressValue);
			// Keeps the step position and the enabled state of the dependent controls in line with
			// the received value.
			processBrt(progressValue);
		} catch (final ParseException e) {
			e.printStackTrace();
		}
	}

	private void updateWhiteTempSlider(String newValue) {
		String newValueStr = newValue;
		try {
			// Same parsing as updateBrightnessSlider; on failure the slider and
			// currentWTProgressPosition keep their values.
			this.progressValue = NumberFormat.getNumberInstance(Locale.US).parse(newValueStr).intValue();
			this.lgtTemperature.setProgress(progressValue);
			processWhiteTemp(progressValue);

		} catch (final ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checked shows tb-coloured text on an lgt_on_checked background tinted with the foreground
	 * colour; unchecked goes back to plain foreground text. Only the exact string "true" counts as
	 * checked.
	 */
	private void updateDefaultWhiteBtn(String newValue) {
		if ("true".equals(newValue)) {
			this.buttonDefaultWhite.setChecked(true);
			this.buttonDefaultWhite.setTextColor(mColorSetting.getTbColor());
			this.buttonDefaultWhite.setBackgroundResource(R.drawable.lgt_on_checked);
			this.buttonDefaultWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		} else {
			this.buttonDefaultWhite.setChecked(false);
			this.buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
			this.buttonDefaultWhite.setBackgroundResource(0);
		}
	}

	/**
	 * Same styling rules as updateDefaultWhiteBtn, for the dim preset.
	 */
	private void updateDimBtn(String newValue) {
		if ("true".equals(newValue)) {
			this.buttonDim.setChecked(true);
			this.buttonDim.setTextColor(mColorSetting.getTbColor());
			this.buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
			this.buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		} else {
			this.buttonDim.setChecked(false);
			this.buttonDim.setTextColor(mColorSetting.getFgColor());
			this.buttonDim.setBackgroundResource(0);
		}
	}

	/**
	 * Same styling rules as updateDefaultWhiteBtn, for the bright preset.
	 */
	private void updateBrightBtn(String newValue) {
		if ("true".equals(newValue)) {
			this.buttonBrt.setChecked(true);
			this.buttonBrt.setTextColor(mColorSetting.getTbColor());
			this.buttonBrt.setBackgroundResource(R.drawable.lgt_on_checked);
			this.buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		} else {
			this.buttonBrt.setChecked(false);
			this.buttonBrt.setTextColor(mColorSetting.getFgColor());
			this.buttonBrt.setBackgroundResource(0);
		}
	}

	private void clearBrightnessBtns() {
		this.buttonBrt.setChecked(false);
		this.buttonBrt.setTextColor(mColorSetting.getFgColor());
		this.buttonBrt.setBackgroundResource(0);
		this.buttonDim.setChecked(false);
		this.buttonDim.setTextColor(mColorSetting.getFgColor());
		this.buttonDim.setBackgroundResource(0);

	}

	private void clearWhiteBtn() {
		this.buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
		this.buttonDefaultWhite.setBackgroundResource(0);
	}

	private void enableControls() {
		this.lgtTemperature.setEnabled(true);
		this.lgtBrightness.setEnabled(true);
		this.buttonDefaultWhite.setEnabled(true);
		this.buttonDim.setEnabled(true);
		this.buttonBrt.setEnabled(true);
	}

	private void disableControls() {
		this.lgtTemperature.setEnabled(false);
		this.lgtBrightness.setEnabled(false);
		this.buttonDefaultWhite.setEnabled(false);
		this.buttonDim.setEnabled(false);
		this.buttonBrt.setEnabled(false);
	}

	/**
	 * Preset buttons always send "true" with PRESSED and do not restyle themselves; their checked
	 * look changes only when a status event for 343, 252 or 251 arrives. A click on the radio
	 * group matches no case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lights_default:
				sendAction(343, String.valueOf(true), ButtonStatus.PRESSED);
				break;
			case R.id.lights_dim:
				sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);
				break;
			case R.id.lights_bright:
				sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);
				break;
			case R.id.light_switch:
				// CompoundButton toggles before calling onClick, so isChecked already holds the
				// new state, and that state is what gets sent.
				if (!lightSwitch.isChecked()) {
					sendAction(253, String.valueOf(false), ButtonStatus.PRESSED);
				} else {
					sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
				}
				break;
		}
	}

	@Override
	public void onTouchPressed(View button, ButtonStatus status) {
		// Step size is 100 divided by the configured count in integer arithmetic, worked out
		// before the switch, so a count of 0 throws ArithmeticException on any press, the send
		// button included. A count above 100 gives 0, which then throws at the modulo in the step
		// cases.
		int temperaturePartOfTotalSteps = maxSliderValue / temperatureSteps;
		int ltePartOfTotalSteps= maxSliderValue / luminanceSteps;
		// Dims the pressed button; onTouchReleased restores full alpha.
		button.setAlpha(0.2F);
		switch (button.getId()) {
			case R.id.send_temp:
				// The send button sends "true" under control id 358 and takes no step.
				sendAction(358, String.valueOf(true), ButtonStatus.NONE);
				break;

			case R.id.whitetemp_inc:
				if (this.currentWTProgressPosition < this.lgtTemperature.getMax()) {
					//Is the current position dissimilar from our incrementing steps?
					if (currentWTProgressPosition % temperaturePartOfTotalSteps != 0) {
						//set current position to the next step
						int remainder = this.currentWTProgressPosition / temperaturePartOfTotalSteps;
						int remainderSteps = remainder + 1;
						this.currentWTProgressPosition = temperaturePartOfTotalSteps * remainderSteps;
					} else {
						this.currentWTProgressPosition = (this.currentWTProgressPosition + temperaturePartOfTotalSteps);
					}
					// snap to the maximum on the last step
					if(this.currentWTProgressPosition >95) {
						this.currentWTProgressPosition =maxSliderValue;
					}
					this.lgtTemperature.setProgress(this.currentWTProgressPosition);
					this.processWhiteTemp(currentWTProgressPosition);
					// The new position goes out under 354, the same id the slider's own listener
					// uses.
					sendAction(354, String.valueOf(this.currentWTProgressPosition), ButtonStatus.NONE);
				}
				break;
			//LUMINANCE INCREMENT TOUCH SECTION
			case R.id.brt_inc:
				if (this.currentBrtProgressPosition < this.lgtBrightness.getMax()) {
					//Is the current position dissimilar from our incrementing steps?
					if (currentBrtProgressPosition % ltePartOfTotalSteps != 0) {
						//set current position to the next step
						int remainder = this.currentBrtProgressPosition / ltePartOfTotalSteps;
						int remainderSteps = remainder + 1;
						this.currentBrtProgressPosition = ltePartOfTotalSteps * remainderSteps;
					} else {
						this.currentBrtProgressPosition = (this.currentBrtProgressPosition + ltePartOfTotalSteps);
					}
					// snap to the maximum on the last step
					if(this.currentBrtProgressPosition >95) {
						this.currentBrtProgressPosition =maxSliderValue;
					}
					this.lgtBrightness.setProgress(this.currentBrtProgressPosition);
					// Passing the new brightness through processBrt re-enables the temperature
					// controls once it leaves 0.
					this.processBrt(currentBrtProgressPosition);
					sendAction(353, String.valueOf(this.currentBrtProgressPosition), ButtonStatus.NONE);
				}
				break;
			//DECREMENT SECTION
			case R.id.whitetemp_dec:
				if (this.currentWTProgressPosition > 0) {
					//Is the current position dissimilar from our incrementing steps?
					if (currentWTProgressPosition % temperaturePartOfTotalSteps != 0) {
						//set current position to the previous step
						int remainder = this.currentWTProgressPosition / temperaturePartOfTotalSteps;
						int remainderSteps = remainder;
						this.currentWTProgressPosition = temperaturePartOfTotalSteps * remainderSteps;
					} else {
						this.currentWTProgressPosition = (this.currentWTProgressPosition - temperaturePartOfTotalSteps);
					}
					this.lgtTemperature.setProgress(this.currentWTProgressPosition);
					this.processWhiteTemp(currentWTProgressPosition);
					sendAction(354, String.valueOf(this.currentWTProgressPosition), ButtonStatus.NONE);
				}
				break;
			case R.id.brt_dec:
				if (this.currentBrtProgressPosition > 0) {
					//Is the current position dissimilar from our incrementing steps?
					if (currentBrtProgressPosition % ltePartOfTotalSteps != 0) {
						//set current position to the previous step
						int remainder = this.currentBrtProgressPosition / ltePartOfTotalSteps;
						int remainderSteps = remainder;
						this.currentBrtProgressPosition = ltePartOfTotalSteps * remainderSteps;
					} else {
						this.currentBrtProgressPosition = (this.currentBrtProgressPosition - ltePartOfTotalSteps);
					}
					this.lgtBrightness.setProgress(this.currentBrtProgressPosition);
					this.processBrt(currentBrtProgressPosition);
					sendAction(353, String.valueOf(this.currentBrtProgressPosition), ButtonStatus.NONE);
				}
				break;
		}
	}

	@Override
	public void onTouchReleased(View button, ButtonStatus status) {
		// Timer.cancel may be called again on a timer already cancelled with no effect, so a plain
		// release after a finished repeat does no harm.
		if (timer != null) {
			timer.cancel();
		}
		button.setAlpha(1.0F);
	}

	/**
	 * A cancelled gesture ends like a release, so a held step button stops repeating and regains
	 * full alpha.
	 */
	@Override
	public void onTouchCancel(View button, ButtonStatus status) {
		onTouchReleased(button, status);
	}

	@Override
	public void onTouchMove(View button, ButtonStatus status) {
		// Only restores alpha; a running repeat keeps going.
		button.setAlpha(1.0F);
	}

	private class tempbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

		@Override
		public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
			// Every progress change is recorded and sent as control 354 with the slider value,
			// whatever fromUser is.
			processWhiteTemp(progress);
			sendAction(354, String.valueOf(progress), ButtonStatus.NONE);
		}

		@Override
		public void onStartTrackingTouch(CabinSeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(CabinSeekBar seekBar) {
		}
	}

	private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

		@Override
		public void onProgressChanged(CabinSeekBar seekBar, int progress, boolean fromUser) {
			// Every progress change is sent as control 353, and processBrt toggles the temperature
			// controls around 0.
			processBrt(progress);
			sendAction(353, String.valueOf(progress), ButtonStatus.NONE);
		}

		@Override
		public void onStartTrackingTouch(CabinSeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(CabinSeekBar seekBar) {
		}
	}

	/**
	 * Keeps the held button so each tick replays that button's step.
	 */
	private class MyTimerTask extends TimerTask {
		View v;
		public MyTimerTask(View v) {
			this.v = v;
		}
		@Override
		public void run() {

			// The step runs on the UI thread, not on the Timer thread.
			v.post(new Runnable() {
				@Override
				public void run() {
					// Replays the press with PRESSED status each time the task fires.
					LightLayout37FragmentWhite.this.onTouchPressed(v, ButtonStatus.PRESSED);
				}
			});
		}
	}
}
