/*
 * Provides a white-light control panel: on/off buttons, three preset buttons, and
 * colour-temperature and brightness sliders, each slider with step buttons, plus a send button.
 * User input goes through onClick, onTouchPressed or a slider listener into sendAction, which
 * forwards a numeric control id and a string argument to the ActionMessageSender along with the
 * attached WidgetInfo. Incoming status events go the other way: onControlMessageReceived filters
 * them and dispatches by control id to update methods, which restyle buttons or move sliders. The
 * step buttons rely on the positions cached in currentWTProgressPosition and
 * currentBrtProgressPosition. Call attachWidgetInfo and setColorSetting before events arrive,
 * because the filter reads widgetInfo and every update method reads mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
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
 * Registers itself both as the click listener for the radio buttons and as the touch listener for
 * the step and send buttons, so one object handles both kinds of input.
 */
public class LightLayout36PopWhite extends RelativeLayout
		implements View.OnClickListener, OnTouchEventsListener {
	/**
	 * Static, so every instance shares it: the most recent setColorSetting call on any instance
	 * decides the colours that all instances' update methods apply.
	 */
	private static ColorSetting mColorSetting;
	private RadioButton buttonOn;
	private View white_view;
	private RadioGroup onOffChoice;
	private CabinSeekBar lgtTemperature;
	private CabinSeekBar lgtBrightness;
	private ImageButton buttonWhiteTempDec, buttonWhiteTempInc;
	private ImageButton buttonBrtDec, buttonBrtInc;
	private ActionMessageSender mActionMessageSender;
	private OnTouchEventsState mOnTouchEventsState;
	private Button buttonSend;
	private Drawable temperaturethumb;
	private Drawable brightnessthumb;
	private TextView tvTemperatureStart;
	private TextView tvTemperatureMiddle;
	private TextView tvTemperatureEnd;
	private TextView tvTemperatureW;
	private TextView tvBrightnessW;
	private RadioGroup whiteChoice;
	private RadioButton buttonDefaultWhite;
	private RadioButton buttonDim;
	private RadioButton buttonBrt;
	private RadioButton buttonOff;
	/**
	 * Used as a resource id of 0, which makes setBackgroundResource remove the background, and as
	 * the colour 0, which setBackgroundColor draws as fully transparent.
	 */
	private int TRANSPARENT = 0;
	/**
	 * Full alpha on the 0–255 scale that Drawable.setAlpha takes.
	 */
	private int OPAQUE = 255;
	private WidgetInfo widgetInfo;
	private boolean initialTempSliderValue = true;
	private boolean initialBrtSliderValue = true;
	/**
	 * Local idea of whether the cabin light is on; user clicks and incoming on/off statuses both
	 * set it, and the on button only sends while it is false.
	 */
	private boolean lightsOn = false;
	/**
	 * Last known temperature slider position; the step buttons read and round it, so it must be
	 * kept in step with the slider by processWhiteTemp.
	 */
	private int currentWTProgressPosition;
	/**
	 * Last known brightness slider position, used by the brightness step buttons in the same way.
	 */
	private int currentBrtProgressPosition;
	private int currentHueProgressPosition;
	/**
	 * Scratch value shared by both slider-update methods; it holds whichever number was parsed
	 * last.
	 */
	protected int progressValue;

	public LightLayout36PopWhite(final Context context) {
		super(context);
		init(null);
	}

	public LightLayout36PopWhite(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LightLayout36PopWhite(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	/**
	 * Delegates with -1 as the style attribute.
	 */
	private void init(final AttributeSet attrs) {
		init(attrs, -1);
	}

	private void init(final AttributeSet attrs, final int defStyleAttr) {
		// Because this view is passed as the root, the layout's children are attached to this
		// view, and the view returned is this layout itself.
		white_view = inflate(getContext(),R.layout.view_lights_layout36_fragment_white, this);
		buttonOn = white_view.findViewById(R.id.lights_on);
		buttonOn.setOnClickListener(this);
		buttonOff = white_view.findViewById(R.id.lights_off);
		buttonOff.setOnClickListener(this);
		onOffChoice = white_view.findViewById(R.id.lgt_onOff_choice);
		onOffChoice.setOnClickListener(this);
		// Touch handling comes from a shared template; its listener is set to this before any
		// button is registered, so presses on the registered buttons reach onTouchPressed and the
		// other touch callbacks.
		mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener(this);

		tvTemperatureStart = white_view.findViewById(R.id.tvTemperatureStart);
		tvTemperatureMiddle = white_view.findViewById(R.id.tvTemperatureMiddle);
		tvTemperatureEnd = white_view.findViewById(R.id.tvTemperatureEnd);
		tvTemperatureW = white_view.findViewById(R.id.tvTemperatureW);
		tvBrightnessW = white_view.findViewById(R.id.tvBrightnessW);

		//white temperature control
		buttonWhiteTempInc = (ImageButton) white_view.findViewById(R.id.whitetemp_inc);
		buttonWhiteTempDec = (ImageButton) white_view.findViewById(R.id.whitetemp_dec);
		mOnTouchEventsState.setOnTouchEventsListener(buttonWhiteTempInc);
		mOnTouchEventsState.setOnTouchEventsListener(buttonWhiteTempDec);
		lgtTemperature = white_view.findViewById(R.id.seekbar_white_temperature);
		lgtTemperature.setCabinSeekBarChangeLister(new tempbarListener());
		lgtTemperature.setThresholdInMillis(400);
		// The tag equals 354, the control id used for temperature messages.
		lgtTemperature.setTag(354);
		currentWTProgressPosition = 0;

		Resources resources = CabinRemote.getApp().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		TypedValue value = new TypedValue();
		resources.getValue(R.dimen.lightColorSeekbarLength, value, true);
		// The gradient below is sized to this pixel length, so its colour stops line up with the
		// bar ends.
		float wLength = value.getDimension(metrics);  // pixel length of the seekbar
		// Red, white and blue spaced evenly, because the positions argument is null; CLAMP repeats
		// the edge colour past the given length.
		int[] colors = {0xFFFF0000, 0xFFFFFFFF, 0xFF0000FF};
		Shader testShader = new LinearGradient(0, 0, wLength, 0,
				colors, null, Shader.TileMode.CLAMP);

		//set background of seekbar
		RoundRectShape rr = new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60}, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(rr);
		bgDrawable.getPaint().setShader(testShader);
		lgtTemperature.setProgressDrawable(bgDrawable);

		//Brightness control
		buttonBrtInc = (ImageButton) white_view.findViewById(R.id.brt_inc);
		buttonBrtDec = (ImageButton) white_view.findViewById(R.id.brt_dec);
		mOnTouchEventsState.setOnTouchEventsListener(buttonBrtInc);
		mOnTouchEventsState.setOnTouchEventsListener(buttonBrtDec);
		lgtBrightness = white_view.findViewById(R.id.seekbar_brightness);
		lgtBrightness.setCabinSeekBarChangeLister(new brightnessbarListener());
		lgtBrightness.setThresholdInMillis(400);
		// The tag equals 353, the control id used for brightness messages.
		lgtBrightness.setTag(353);
		currentBrtProgressPosition = 0;
		// Black to white, so the track shows brightness going from none to full.
		int[] colors1 = {0xFF000000, 0xFFFFFFFF};
		Shader testShader1 = new LinearGradient(0, 0, wLength, 0,
				colors1, null, Shader.TileMode.CLAMP);

		//set background of seekbar
		RoundRectShape rr1 = new RoundRectShape(new float[]{60, 60, 60, 60, 60, 60, 60, 60}, null, null);
		ShapeDrawable bgDrawable1 = new ShapeDrawable(rr1);
		bgDrawable1.getPaint().setShader(testShader1);
		lgtBrightness.setProgressDrawable(bgDrawable1);

		brightnessthumb = lgtBrightness.getSeekBarThumb();
		brightnessthumb.clearColorFilter();
		// mutate gives this drawable its own state, so later changes to it do not reach other
		// drawables built from the same resource.
		brightnessthumb.mutate();

		temperaturethumb = lgtTemperature.getSeekBarThumb();
		temperaturethumb.setAlpha(OPAQUE);
		temperaturethumb.mutate();

		buttonDefaultWhite = white_view.findViewById(R.id.lights_default);
		buttonDefaultWhite.setOnClickListener(this);
		buttonDim = white_view.findViewById(R.id.lights_dim);
		buttonDim.setOnClickListener(this);
		buttonBrt = white_view.findViewById(R.id.lights_bright);
		buttonBrt.setOnClickListener(this);
		whiteChoice = white_view.findViewById(R.id.lgt_white_choice);
		whiteChoice.setOnClickListener(this);

		buttonSend = white_view.findViewById(R.id.send_temp);
		mOnTouchEventsState.setOnTouchEventsListener(buttonSend);
	}

	public View getWhite_view() {
		return white_view;
	}

	/**
	 * Stores the incoming hue number and touches no view.
	 */
	private void processHue(final String value) {
		try {
			final NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
            // Parsed with '.' as decimal separator, with fractions truncated; on a parse error the
            // previous hue position is kept.
            currentHueProgressPosition = formatter.parse(value).intValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the step-button cache equal to the slider position; this has no side effect on other
	 * controls.
	 */
	private void processWhiteTemp(int progress) {
		currentWTProgressPosition = progress;
	}

	/**
	 * A brightness of 0 dims to half alpha and disables the temperature slider, its step buttons,
	 * the default-white preset and the send button. Any other value restores them. The brightness
	 * slider and its own step buttons stay enabled in both cases, so the user can raise brightness
	 * again. For example, 0 disables those controls and 10 re-enables them.
	 */
	private void processBrt(int progress) {
		currentBrtProgressPosition = progress;

		if (progress == 0) {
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

		} else {
			lgtTemperature.setEnabled(true);
			lgtTemperature.setAlpha(1f);
			buttonWhiteTempInc.setEnabled(true);
			buttonWhiteTempInc.setAlpha(1f);
			buttonWhiteTempDec.setEnabled(true);
			buttonWhiteTempDec.setAlpha(1f);
			buttonDefaultWhite.setEnabled(true);
			buttonDefaultWhite.setAlpha(1f);
			buttonSend.setEnabled(true);
			buttonSend.setAlpha(1f);
		}
	}

	/**
	 * While no sender is set, actions are not forwarded, but sendAction still sets the badge.
	 */
	public void setControlMessageSender(final ActionMessageSender sender) {
		mActionMessageSender = sender;
	}

	/**
	 * The badge is set even when no sender is attached, so the preset view marks a change for
	 * every user action.
	 */
	private void sendAction(Integer controlId, String args, ButtonStatus status) {
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(widgetInfo, controlId, args, status);
		}
		showChangedBadge();
	}

	private void showChangedBadge() {
		// getInst may return null, for example when no such fragment exists, so the badge step is
		// then skipped.
		PresetSourceFragment fragement = PresetSourceFragment.getInst();
		if (fragement != null) {
			fragement.setBadge();
		}
	}
	/**
	 * Only widget type "6" with the same instance id as the attached WidgetInfo passes the filter;
	 * widgetInfo must already be attached or the comparison fails. Button controls expect the text
	 * "true" and slider controls expect a number in text form; ids with no case are ignored.
	 */
	public void onControlMessageReceived(final ReceivedStatusEvent event) {
        if ("6".equals(event.response.getWidgetTypeId())) {
			if (widgetInfo.getInstanceIdInt() != event.response.getInstanceIdInt()) {
				return;
			}
		} else {
			//if it's not the expected widget type, drop the message
			return;
		}

		String controlData = event.response.getValue();
		final int controlId = event.response.getControlIdInt();

		switch (controlId) {
			case 98:
				processHue(controlData);
				break;
			case 354:
				updateWhiteTempSlider(controlData);
				break;
			case 353:
				updateBrightnessSlider(controlData);
				break;
			case 343:
				updateDefaultWhiteBtn(controlData);
				break;
			case 253:
				updateCabinOnBtn(controlData);
				break;
			case 254:
				updateCabinOffBtn(controlData);
				break;
			case 252:
				updateDimBtn(controlData);
				break;
			case 251:
				updateBrightBtn(controlData);
				break;
			default:
				break;
		}
	}

	/**
	 * Restyles labels and step icons with the foreground colour. Checked radio buttons, and the
	 * send button while activated, keep their highlighted look; only the others are reset to plain
	 * text on no background.
	 */
	public void setColorSetting(final ColorSetting colorSetting, ViewLocation location) {
		mColorSetting = colorSetting;
		tvTemperatureW.setTextColor(mColorSetting.getFgColor());
		tvTemperatureW.setBackgroundResource(TRANSPARENT);
		tvBrightnessW.setTextColor(mColorSetting.getFgColor());
		tvBrightnessW.setBackgroundResource(TRANSPARENT);
		tvTemperatureStart.setTextColor(mColorSetting.getFgColor());
		tvTemperatureStart.setBackgroundResource(TRANSPARENT);
		tvTemperatureMiddle.setTextColor(mColorSetting.getFgColor());
		tvTemperatureMiddle.setBackgroundResource(TRANSPARENT);
		tvTemperatureEnd.setTextColor(mColorSetting.getFgColor());
		tvTemperatureEnd.setBackgroundResource(TRANSPARENT);

		if (!buttonOn.isChecked()) {
			buttonOn.setTextColor(mColorSetting.getFgColor());
			buttonOn.setBackgroundResource(TRANSPARENT);
		}
		if (!buttonOff.isChecked()) {
			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(TRANSPARENT);
		}

		if (!buttonDefaultWhite.isChecked()) {
			buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
			buttonDefaultWhite.setBackgroundResource(TRANSPARENT);
		}
 		if (!buttonDim.isChecked()) {
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(TRANSPARENT);
		}
		if (!buttonBrt.isChecked()) {
			buttonBrt.setTextColor(mColorSetting.getFgColor());
			buttonBrt.setBackgroundResource(TRANSPARENT);
		}
		if (!buttonSend.isActivated()) {
			buttonSend.setTextColor(mColorSetting.getFgColor());
			buttonSend.setBackgroundResource(TRANSPARENT);
		}
		if (white_view != null) {
			white_view.setBackgroundColor(TRANSPARENT);
		}
		buttonWhiteTempInc.setBackgroundResource(TRANSPARENT);
		// Each step icon is loaded by name and tinted with the foreground colour, so the icons
		// follow the theme instead of a fixed colour.
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonWhiteTempInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
		buttonWhiteTempDec.setBackgroundResource(TRANSPARENT);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonWhiteTempDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
		buttonBrtInc.setBackgroundResource(TRANSPARENT);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtInc, "top_add", ImageKind.ICON, mColorSetting.getFgColor());
		buttonBrtDec.setBackgroundResource(TRANSPARENT);
		CabinRemote.getApp().getResourceManager().setImageBitmap(buttonBrtDec, "top_minus", ImageKind.ICON, mColorSetting.getFgColor());
	}

	//set the text value directly from WidgetInfo
	public void attachWidgetInfo(final WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
		ControlInfo cabinOn = this.widgetInfo.getControlInfo(253);
		ControlInfo cabinOff = this.widgetInfo.getControlInfo(254);
		if (cabinOn != null) {
			buttonOn.setText(Localization.localize(cabinOn.getLabel()));
		}
		if (cabinOff != null) {
			buttonOff.setText(Localization.localize(cabinOff.getLabel()));
		}

		ControlInfo defaultWhiteButton = this.widgetInfo.getControlInfo(343);
		ControlInfo dimButton = this.widgetInfo.getControlInfo(252);
		ControlInfo brightButton = this.widgetInfo.getControlInfo(251);

		if (defaultWhiteButton != null) {
			buttonDefaultWhite.setText(Localization.localize(defaultWhiteButton.getLabel()));
		}
		if (dimButton != null) {
			buttonDim.setText(Localization.localize(dimButton.getLabel()));
		}
		if (brightButton != null) {
			buttonBrt.setText(Localization.localize(brightButton.getLabel()));
		}
	}

	/**
	 * Any value other than exactly "true", including null, unchecks the button. When checked, the
	 * button gets the checked drawable tinted with the foreground colour through SRC_IN, so only
	 * the drawable's shape is drawn in that colour, and its text uses the tb colour.
	 */
	private void updateCabinOnBtn(final String value) {
		if ("true".equals(value)) {
			buttonOn.setChecked(true);
			buttonOn.setTextColor(mColorSetting.getTbColor());
			buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
			lightsOn = true;

		} else {
			buttonOn.setChecked(false);
			buttonOn.setTextColor(mColorSetting.getFgColor());
			buttonOn.setBackgroundResource(TRANSPARENT);
			lightsOn = false;
		}
	}

	/**
	 * Here "true" means the off state is active, so lightsOn becomes false; any other value sets
	 * lightsOn to true.
	 */
	private void updateCabinOffBtn(final String value) {
		if ("true".equals(value)) {
			buttonOff.setChecked(true);
			buttonOff.setTextColor(mColorSetting.getTbColor());
			buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
			buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
			lightsOn = false;
		} else {
			buttonOff.setChecked(false);
			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(TRANSPARENT);
			lightsOn = true;
		}
	}

	private void updateBrightnessSlider(final String value) {
		try {
			final NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
			// Parsing uses '.' as decimal separator. intValue truncates fractions, so
			// "45.7" becomes 45. On a parse error, neither the slider nor the stored value
			// changes.
			progressValue = formatter.parse(value).intValue();
			// The slider moves first, and then processBrt enables or disables the dependent
			// controls for the new value.
			lgtBrightness.setProgress(progressValue);

			processBrt(progressValue);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parsing rules as the brightness update, but no other controls are enabled or disabled.
	 */
	private void updateWhiteTempSlider(final String value) {
		try {
			final NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
			progressValue = formatter.parse(value).intValue();
			lgtTemperature.setProgress(progressValue);
			processWhiteTemp(progressValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same checked and unchecked styling as the on button; changes only this button's
	 * look.
	 */
	private void updateDefaultWhiteBtn(final String value) {
		if ("true".equals(value)) {
			buttonDefaultWhite.setChecked(true);
			buttonDefaultWhite.setTextColor(mColorSetting.getTbColor());
			buttonDefaultWhite.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonDefaultWhite.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		} else {
			buttonDefaultWhite.setChecked(false);
			buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
			buttonDefaultWhite.setBackgroundResource(TRANSPARENT);
		}
	}

	/**
	 * Same styling rule as the default-white preset.
	 */
	private void updateDimBtn(final String value) {
		if ("true".equals(value)) {
			buttonDim.setChecked(true);
			buttonDim.setTextColor(mColorSetting.getTbColor());
			buttonDim.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonDim.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		} else {
			buttonDim.setChecked(false);
			buttonDim.setTextColor(mColorSetting.getFgColor());
			buttonDim.setBackgroundResource(TRANSPARENT);
		}
	}

	/**
	 * Same styling rule as the default-white preset.
	 */
	private void updateBrightBtn(final String value) {
		if ("true".equals(value)) {
			buttonBrt.setChecked(true);
			buttonBrt.setTextColor(mColorSetting.getTbColor());
			buttonBrt.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonBrt.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
		} else {
			buttonBrt.setChecked(false);
			buttonBrt.setTextColor(mColorSetting.getFgColor());
			buttonBrt.setBackgroundResource(TRANSPARENT);
		}
	}

	private void clearBrightnessBtns() {
		buttonBrt.setChecked(false);
		buttonBrt.setTextColor(mColorSetting.getFgColor());
		buttonBrt.setBackgroundResource(TRANSPARENT);
		buttonDim.setChecked(false);
		buttonDim.setTextColor(mColorSetting.getFgColor());
		buttonDim.setBackgroundResource(TRANSPARENT);

	}

	private void clearWhiteBtn() {
		buttonDefaultWhite.setTextColor(mColorSetting.getFgColor());
		buttonDefaultWhite.setBackgroundResource(TRANSPARENT);
	}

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

	/**
	 * Clicks only send commands and do not restyle the buttons; the checked look changes when the
	 * matching status update comes back through onControlMessageReceived.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.lights_on:
				// Skips sending while lightsOn is already true, so repeated taps on the on button
				// send nothing.
				if (lightsOn == false) {
					sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
					lightsOn = true;
				}
				break;

			case R.id.lights_off:
				// The off command sends "false" as its argument, unlike the other buttons, which
				// send "true", and it is sent on every tap.
				sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
				lightsOn = false;
				break;

			case R.id.lights_default:
				sendAction(343, String.valueOf(true), ButtonStatus.PRESSED);
				break;

			case R.id.lights_dim:
				sendAction(252, String.valueOf(true), ButtonStatus.PRESSED);
				break;

			case R.id.lights_bright:
				sendAction(251, String.valueOf(true), ButtonStatus.PRESSED);
				break;

			case R.id.lgt_onOff_choice:
			default:
				break;
		}
	}

	@Override
	public void onTouchPressed(View v, ButtonStatus status) {
		// Press feedback: the view fades to 0.2 alpha until a release, cancel or move callback
		// sets it back to 1.
		v.setAlpha(0.2f);

		switch (v.getId()) {
			case R.id.whitetemp_inc:   //White temperature +
				// Steps snap to multiples of 10. An off-grid value rounds up to the next multiple,
				// so 23 becomes 30, while an on-grid value adds 10, so 30 becomes 40. Nothing is
				// sent once the position has reached the slider maximum.
				if (currentWTProgressPosition < lgtTemperature.getMax()) {
					if (currentWTProgressPosition % 10 != 0) {
						currentWTProgressPosition = ((currentWTProgressPosition / 10) + 1) * 10;
					} else {
						currentWTProgressPosition += 10;
					}
					lgtTemperature.setProgress(currentWTProgressPosition);
					processWhiteTemp(currentWTProgressPosition);
					sendAction(354, String.valueOf(currentWTProgressPosition), ButtonStatus.NONE);
				}
				break;

			case R.id.whitetemp_dec:   //White temperature -
				// An off-grid value rounds down, so 23 becomes 20, while an on-grid value
				// subtracts 10, so 20 becomes 10. Nothing happens at 0.
				if (currentWTProgressPosition > 0) {
					if (currentWTProgressPosition % 10 != 0) {
						currentWTProgressPosition = (currentWTProgressPosition / 10) * 10;
					} else {
						currentWTProgressPosition -= 10;
					}
					lgtTemperature.setProgress(currentWTProgressPosition);
					processWhiteTemp(currentWTProgressPosition);
					sendAction(354, String.valueOf(currentWTProgressPosition), ButtonStatus.NONE);
				}
				break;

			case R.id.brt_inc:  //Brightness +
                // Same snapping as the temperature step, for example 47 becomes 50.
                if (currentBrtProgressPosition < lgtBrightness.getMax()) {
                    if (currentBrtProgressPosition % 10 != 0) {
						currentBrtProgressPosition = ((currentBrtProgressPosition / 10) + 1) * 10;
					} else {
                        currentBrtProgressPosition += 10;
					}
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    // processBrt runs here as well, so stepping brightness to 0 disables the
                    // temperature controls just as dragging the slider does.
                    processBrt(currentBrtProgressPosition);
					sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
				}
				break;


			case R.id.brt_dec:   //Brightness -
                // Same snapping downward, for example 47 becomes 40 and 40 becomes 30.
                if (currentBrtProgressPosition > 0) {
                    if (currentBrtProgressPosition % 10 != 0) {
						currentBrtProgressPosition = (currentBrtProgressPosition / 10) * 10;
					} else {
                        currentBrtProgressPosition -= 10;
					}
                    lgtBrightness.setProgress(currentBrtProgressPosition);
                    processBrt(currentBrtProgressPosition);
                    sendAction(353, String.valueOf(currentBrtProgressPosition), ButtonStatus.NONE);
				}
				break;

			case R.id.send_temp:
				// Sends control 358 with "true" and no slider value; the temperature itself has
				// already gone out with each change.
				sendAction(358, String.valueOf(true), ButtonStatus.NONE);
				break;

			default:
		}

	}

	@Override
	public void onTouchReleased(View v, ButtonStatus status) {
		v.setAlpha(1f);

	}

	@Override
	public void onTouchCancel(View v, ButtonStatus status) {
		v.setAlpha(1f);
	}

	@Override
	public void onTouchMove(View v, ButtonStatus status) {
		v.setAlpha(1f);
	}

	/**
	 * Forwards every temperature progress change as control 354, whatever the value of fromUser.
	 */
	private class tempbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

		@Override
		public void onProgressChanged(CabinSeekBar CabinSeekBar, int progress, boolean fromUser) {
				processWhiteTemp(progress);
				sendAction(354, String.valueOf(progress), ButtonStatus.NONE);
		}

		@Override
		public void onStartTrackingTouch(CabinSeekBar CabinSeekBar) {

		}

		@Override
		public void onStopTrackingTouch(CabinSeekBar CabinSeekBar) {

		}
	}

		/**
		 * Updates the dependent controls before sending control 353, so dragging to 0 disables
		 * them at the same moment the value is sent.
		 */
		private class brightnessbarListener implements CabinSeekBar.OnCabinSeekBarChangeLister {

		@Override
		public void onProgressChanged(CabinSeekBar CabinSeekBar, int progress, boolean fromUser) {
				processBrt(progress);
				sendAction(353, String.valueOf(progress), ButtonStatus.NONE);
		}

		@Override
		public void onStartTrackingTouch(CabinSeekBar CabinSeekBar) {

		}

		@Override
		public void onStopTrackingTouch(CabinSeekBar CabinSeekBar) {

		}
	}
}
