/*
 * Builds a cabin light panel with ON and OFF radio buttons and press-and-hold BRIGHT and DIM
 * buttons, and links it to device messaging. Clicking ON or OFF checks that button, restyles the
 * panel and sends control 253 or 254. BRIGHT and DIM presses and releases arrive through the
 * OnTouchEventsState and send control 251 or 252, but only while ON is checked. Status events for
 * this widget's type and instance check ON or OFF to follow the device. setColorSetting must run
 * before attachWidgetInfo or any UI update, because each of them reads mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsListener;
import com.galtebex.venue.cabinremote.ui.widget.component.OnTouchEventsState;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.Locale;

/************************************************************
 * This class is the custom layout for the Cabin Lights
 * with the functionality ON/OFF/BRIGHT/DIM
 ************************************************************/

public class LightLayout27 extends RelativeLayout implements View.OnClickListener, ActionAwareWidget,
		OnTouchEventsListener {

	protected int progressValue;

	/* Radio button for ON and OFF state */
	private RadioButton buttonOff;
	private RadioButton buttonOn;
	private Button mBrightButton;
	private Button mDimButton;
	private View horizontalDivider;
	/* Send Action */
	private ActionMessageSender mActionMessageSender;

	/* TouchEventListener */
	private OnTouchEventsState mOnTouchEventsState;

	/* Settings variable */
	private ColorSetting mColorSetting;

	/* Widget info */
	private WidgetInfo widgetInfo;

	public LightLayout27(Context context) {
		super(context);
		init(null);
	}

	public LightLayout27(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LightLayout27(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	/**
	 * Inflates the layout into this view and finds the children. ON and OFF get this object as
	 * their click listener, while BRIGHT and DIM are handed to the touch-events state.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_lights_layout27, this);
		mDimButton = (Button) findViewById(R.id.btn_lgt_dim);
		mBrightButton = (Button) findViewById(R.id.btn_lgt_bright);
		horizontalDivider = (View) findViewById(R.id.horizontal_view_divider);
		/* Button on radio button */
		buttonOn = (RadioButton) findViewById(R.id.lights_ON);
		buttonOn.setOnClickListener(this);

		/* Button off radio button */
		buttonOff = (RadioButton) findViewById(R.id.lights_OFF);
		buttonOff.setOnClickListener(this);

		// Set up state machine used to fire touch event processing
		mOnTouchEventsState = OnTouchEventsState.getTouchEventsTemplate();
		mOnTouchEventsState.setTouchListener(this);
		mOnTouchEventsState.setOnTouchEventsListener(mDimButton);
		mOnTouchEventsState.setOnTouchEventsListener(mBrightButton);
	}

	/**
	 * The badge is shown even when no sender is attached, so a local change is marked either way.
	 */
	private void sendAction(Integer controlId, String value, ButtonStatus btnStatus) {
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(widgetInfo, controlId, value, btnStatus);
		}
		showChangedBadge();
	}

	/**
	 * Shows the badge when the device changes
	 */
	private void showChangedBadge() {
		// A null instance is skipped, and then no badge is set.
		PresetSourceFragment source = PresetSourceFragment.getInst();
		if (source != null) {
			source.setBadge();
		}
	}

	/**
	 * The checked state and styling change locally before the message is sent. ON sends control
	 * 253 with "true", OFF sends 254 with "false", and both go out as PRESSED.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lights_ON:
				onCabinLight("true");
				sendAction(253, String.valueOf(true), ButtonStatus.PRESSED);
				break;

			case R.id.lights_OFF:
				offCabinLight("true");
				sendAction(254, String.valueOf(false), ButtonStatus.PRESSED);
				break;
		}
		updatePopOverUI();
	}

	@Override
	public void setControlMessageSender(ActionMessageSender actionMessageSender) {
		mActionMessageSender = actionMessageSender;
	}

	/**
	 * Needs attachWidgetInfo to have run, since widgetInfo is read here. Events whose widget type
	 * is not "6", or whose instance id differs, are dropped. For 253 and 254 alike, the value
	 * "true" checks ON and any other value, null included, checks OFF.
	 */
	@Override
	public void onControlMessageReceived(ReceivedStatusEvent receivedStatusEvent) {

		// Verify the Messages targeted to this widget.
		if (!"6".equals(receivedStatusEvent.response.getWidgetTypeId())||
				(widgetInfo.getInstanceIdInt() != receivedStatusEvent.response.getInstanceIdInt())) {
			return;
		}

		// Depending on the Control Id update the UI,
		int controlId = receivedStatusEvent.response.getControlIdInt();

		switch (controlId) {
			case 253:
			case 254:
				String lightOn = receivedStatusEvent.response.getValue();
				if ("true".equals(lightOn)) {
					onCabinLight("true");
				} else {
					offCabinLight("true");
				}
				break;
		}
	}

	/**
	 * Labels come from controls 40, 41, 251 and 252; a control that is missing leaves that
	 * button's text from the layout. Only buttons not yet checked are reset to foreground text on
	 * a transparent background, so a button checked by an earlier status keeps its checked style.
	 */
	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;

		// Get the object associated with the respective control id
		ControlInfo controlOn = this.widgetInfo.getControlInfo(40);
		ControlInfo controlOff = this.widgetInfo.getControlInfo(41);
		ControlInfo controlBright = this.widgetInfo.getControlInfo(251);
		ControlInfo controlDim = this.widgetInfo.getControlInfo(252);

		if (null != controlOn) {
			buttonOn.setText(Localization.localize(controlOn.getLabel()));
		}

		if (null != controlOff) {
			buttonOff.setText(Localization.localize(controlOff.getLabel()));
		}

		if (null != controlBright) {
			mBrightButton.setText(Localization.localize(controlBright.getLabel()));
		}

		if (null != controlDim) {
			mDimButton.setText(Localization.localize(controlDim.getLabel()));
		}

		// set the default ui style to ON or OFF.
		if (!buttonOn.isChecked()) {
			buttonOn.setTextColor(mColorSetting.getFgColor());
			buttonOn.setBackgroundResource(R.color.transparent);
		}

		if (!buttonOff.isChecked()) {
			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(R.color.transparent);
		}

		// default color for title and button
		mBrightButton.setTextColor(mColorSetting.getFgColor());
		mDimButton.setTextColor(mColorSetting.getFgColor());
		horizontalDivider.setBackgroundColor(mColorSetting.getFgColor());



	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return this.widgetInfo;
	}

	/**
	 * Runs only while ON is checked. The value sent is btnStatus as a lowercase string, using
	 * Locale.ENGLISH so the case mapping does not depend on the device locale, while the message
	 * itself carries ButtonStatus.NONE. With OFF checked, presses send nothing and the button
	 * style stays unchanged.
	 */
	@Override
	public void onTouchPressed(View v, ButtonStatus btnStatus) {
		// The bright/dim buttons are enabled only when the ON button is checked
		if (buttonOn.isChecked()) {
			switch (v.getId()) {
				case R.id.btn_lgt_bright:
					sendAction(251, String.valueOf(btnStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
					break;
				case R.id.btn_lgt_dim:
					sendAction(252, String.valueOf(btnStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
					break;
			}

			updatePopOverUI(v, btnStatus);
		}
	}

	/**
	 * Mirrors onTouchPressed. A release while ON is checked sends the same control id and returns
	 * the button to its transparent style.
	 */
	@Override
	public void onTouchReleased(View v, ButtonStatus btnStatus) {
		// The bright/dim buttons are enabled only when the ON button is checked
		if (buttonOn.isChecked()) {
			switch (v.getId()) {
				case R.id.btn_lgt_bright:
					sendAction(251, String.valueOf(btnStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
					break;
				case R.id.btn_lgt_dim:
					sendAction(252, String.valueOf(btnStatus).toLowerCase(Locale.ENGLISH), ButtonStatus.NONE);
					break;
			}

			updatePopOverUI(v, btnStatus);
		}
	}

	/**
	 * A cancelled touch ends the press like a release, so the release is sent to the device too.
	 */
	@Override
	public void onTouchCancel(View v, ButtonStatus btnStatus) {
		onTouchReleased(v, ButtonStatus.RELEASED);
	}

	@Override
	public void onTouchMove(View v, ButtonStatus btnStatus) {
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	/**
	 * Only the panel background is colored here. The stored setting is read again by
	 * attachWidgetInfo and by both updatePopOverUI methods.
	 */
	public void setColorSetting(ColorSetting colorSetting, ViewLocation viewLocation) {
		mColorSetting = colorSetting;
		LinearLayout lightLayout = (LinearLayout) findViewById(R.id.view_lightslayout27);
		lightLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
	}

	/**
	 * Check the state of the ON button
	 *
	 * @param value
	 */
	private void onCabinLight(String value) {
		// In this class it is only called with "true". Checking ON does not itself uncheck OFF
		// here, and updatePopOverUI settles the style.
		if ("true".equals(value)) {
			buttonOn.setChecked(true);
		} else {
			buttonOn.setChecked(false);
		}
		updatePopOverUI();
	}

	/**
	 * Check the state of the OFF button
	 *
	 * @param value
	 */
	private void offCabinLight(String value) {
		if ("true".equals(value)) {
			buttonOff.setChecked(true);
		} else {
			buttonOff.setChecked(false);
		}
		updatePopOverUI();
	}

	/**
	 * Updated the UI for the ON and OFF button
	 */
	private void updatePopOverUI() {
		//When ON buttons is checked
		if (buttonOn.isChecked()) {
			// ON is tested first, so if both buttons report checked, the ON style wins; if neither
			// is checked, nothing changes. SRC_IN paints the checked drawable's shape in the
			// foreground color. With OFF checked, BRIGHT and DIM turn to the disabled color,
			// matching the touch handlers that ignore them then.
			buttonOn.setTextColor(mColorSetting.getTbColor());
			buttonOn.setBackgroundResource(R.drawable.lgt_on_checked);
			buttonOn.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

			buttonOff.setTextColor(mColorSetting.getFgColor());
			buttonOff.setBackgroundResource(R.color.transparent);

			mDimButton.setTextColor(mColorSetting.getFgColor());
			mBrightButton.setTextColor(mColorSetting.getFgColor());

			// When OFF buttons is checked
		} else if (buttonOff.isChecked()) {
			buttonOff.setTextColor(mColorSetting.getTbColor());
			buttonOff.setBackgroundResource(R.drawable.lgt_off_checked);
			buttonOff.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);

			buttonOn.setTextColor(mColorSetting.getFgColor());
			buttonOn.setBackgroundResource(R.color.transparent);

			mDimButton.setTextColor(mColorSetting.getMenuDisabledColor());
			mBrightButton.setTextColor(mColorSetting.getMenuDisabledColor());
		}
	}

	/**
	 * Updated the UI for the bright and dim button
	 *
	 * @param v
	 * @param status
	 */
	private void updatePopOverUI(View v, ButtonStatus status) {
		// Only PRESSED shows the highlighted style; any other status returns the button to
		// transparent with foreground text. Views other than BRIGHT and DIM are ignored.
		switch (v.getId()) {
			case R.id.btn_lgt_bright:
				if(status == ButtonStatus.PRESSED) {
					mBrightButton.setTextColor(mColorSetting.getTbColor());
					mBrightButton.setBackgroundResource(R.drawable.lgt_on_checked);
					mBrightButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
				} else {
					mBrightButton.setBackgroundResource(R.color.transparent);
					mBrightButton.setTextColor(mColorSetting.getFgColor());
				}
				break;
			case R.id.btn_lgt_dim:
				if(status == ButtonStatus.PRESSED) {
					mDimButton.setTextColor(mColorSetting.getTbColor());
					mDimButton.setBackgroundResource(R.drawable.lgt_on_checked);
					mDimButton.getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
				} else {
					mDimButton.setBackgroundResource(R.color.transparent);
					mDimButton.setTextColor(mColorSetting.getFgColor());
				}
				break;
		}
	}
}
