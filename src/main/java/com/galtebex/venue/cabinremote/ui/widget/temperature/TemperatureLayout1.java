/*
 * Drives a temperature control with a read-only progress bar and plus and minus buttons. Status
 * events for control 234 move the bar and record the value in mCurrentTemperature. Each button
 * click changes that value by one fixed step and sends the new value through the attached
 * ActionMessageSender. setColorSetting has to run before attachWidgetInfo, and before any status
 * event that should tint the bar, because both read mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.widget.temperature;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CabinSeekBar;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

public class TemperatureLayout1 extends TemperatureLayoutBase implements ActionAwareWidget, View.OnClickListener {

	private ImageView mTemperatureUp;
	private ImageView mTemperatureDown;
	private CabinSeekBar mTemperatureSeekBar;
	private View mPlusMinusLayout;
	private ImageView mPlusButton;

	private ImageView mMinusButton;

	/**
	 * Holds the last known value; it starts at 0 and is then updated by status control 234 and by
	 * each plus or minus click.
	 */
	private float mCurrentTemperature = 0;

	public final float MAX_PROGRESS_VALUE = 100f;
	/**
	 * Serves both as the size of one plus or minus step and as the rounded lower bound that the
	 * minus button checks.
	 */
	public final float MIN_PROGRESS_VALUE = 3.2258065f;

	private ColorSetting mColorSetting;

	private ResourceManager mResourceManager;

	protected ActionMessageSender mActionMessageSender;

	public TemperatureLayout1(Context context) {
		super(context);
		init(null);

	}

	public TemperatureLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);

	}

	public TemperatureLayout1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Unit changes do not affect this layout, because the value is sent and shown only as a raw
	 * number.
	 */
	@Override
	protected void onUnitChanged(String key) {

	}

	protected void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	protected void init(AttributeSet attrs, int defStyle) {

		// Inflates with attachToRoot true, so the layout's views become children of this widget
		// and findViewById can find them below.
		LayoutInflater.from(getContext()).inflate(R.layout.view_temp_layout1_4, this, true);

		mResourceManager = CabinRemote.getApp().getResourceManager();

		mTemperatureDown = (ImageView) findViewById(R.id.icn_temprature_down);
		mTemperatureUp = (ImageView) findViewById(R.id.icn_temprature_up);

		mTemperatureSeekBar = (CabinSeekBar) findViewById(R.id.seekbar_temprature);
		// onClick reads these Integer tags back to tell the buttons apart, and tags 43 and 44 also
		// go out as the control ids of the clicks.
		mTemperatureSeekBar.setTag(62);
		mTemperatureSeekBar.setThresholdInMillis(400L);
		mTemperatureSeekBar.setMax(getMaxCelsiusTempValue());
		mTemperatureSeekBar.setKeyProgressIncrement(1);
		// The bar is disabled so the user cannot drag it; only status events and demo mode move
		// it.
		mTemperatureSeekBar.setEnabled(false);

		mPlusMinusLayout = findViewById(R.id.control_plus_minus);
		mPlusMinusLayout.setVisibility(VISIBLE);


		mPlusButton = (ImageView) findViewById(R.id.btn_tmp_plus);
		mPlusButton.setTag(43);
		mPlusButton.setOnClickListener(this);

		mMinusButton = (ImageView) findViewById(R.id.btn_tmp_minus);
		mMinusButton.setTag(44);
		mMinusButton.setOnClickListener(this);

	}

	@Override
	public void setControlMessageSender(ActionMessageSender messageSender) {
		mActionMessageSender = messageSender;
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {

		// Only events with widget type "9" and this widget's instance id are handled, and any
		// control id other than 234 is ignored.
		if ("9".equals(event.response.getWidgetTypeId()) && mWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			switch (event.response.getControlIdInt()) {

				case 234:
					String msgValue = event.response.getValue();
					try {
						// If parsing fails, the exception is caught before any state changes. For
						// "21.7", mCurrentTemperature becomes 21.7 and the bar shows 21, because
						// intValue truncates.
						Double tempValue = Double.parseDouble(msgValue);
						mCurrentTemperature = Float.parseFloat(msgValue);
						mTemperatureSeekBar.setProgress(tempValue.intValue());
						LayerDrawable layerDrawable = (LayerDrawable) mTemperatureSeekBar.getProgressDrawable();
						ClipDrawable progress = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progressshape);
						// Gives only the filled part of the bar the foreground color; the unfilled
						// part keeps the background tint from setColorSetting.
						progress.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	@Override
	public void attachWidgetInfo(WidgetInfo widget) {
		this.mWidgetInfo = widget;
		// Uses mColorSetting, so setColorSetting must already have run.
		mResourceManager.setImageBitmap(mTemperatureUp, "htr_tmp_up", ImageKind.ICON, mColorSetting.getFgColor());
		mResourceManager.setImageBitmap(mTemperatureDown, "htr_tmp_down", ImageKind.ICON, mColorSetting.getFgColor());
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return mWidgetInfo;
	}

	@Override
	public void setColorSetting(ColorSetting colorSetting, ViewLocation location) {
		mColorSetting = colorSetting;
		findViewById(R.id.view_temprature_layout1).setBackgroundColor(colorSetting.getMenuBgColor());
		mTemperatureSeekBar.getProgressDrawable().setColorFilter(mColorSetting.getBgColorWithAlpha(), PorterDuff.Mode.SRC_IN);
		// mutate gives this bar its own copy of the thumb drawable, so setting its alpha to 0
		// hides only this thumb and not other views that share the drawable.
		mTemperatureSeekBar.getSeekBarThumb().mutate().setAlpha(0);

		//Set background color of the button
		mMinusButton.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
		mPlusButton.getBackground().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
		//Set foreground color of the button
		mMinusButton.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
		mPlusButton.getDrawable().setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);

		// Initialise the temperature seek bar when 'in demo' mode
		if (CabinRemote.getApp().getAppStatus().isInDemo()) {
			if (mColorSetting != null) {
				mTemperatureSeekBar.setProgress(50);
				LayerDrawable layer = (LayerDrawable) mTemperatureSeekBar.getProgressDrawable();
				ClipDrawable progress = (ClipDrawable) layer.findDrawableByLayerId(R.id.progressshape);
				progress.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
			}
		}
	}

	@Override
	public void onClick(View view) {

		// Every view that registers this listener carries an Integer tag, so the cast holds for
		// the plus and minus buttons.
		int id = ((Integer) view.getTag()).intValue();

		switch (id) {
			case 43:
				// The comparison uses rounded values. At 96.77 the rounded 97 is below 100, so one
				// more step is allowed to about 100. At 100 the rounded value equals 100 and the
				// click does nothing.
				if (Float.compare(Math.round(mCurrentTemperature), Math.round(MAX_PROGRESS_VALUE)) < 0) {
					mCurrentTemperature += MIN_PROGRESS_VALUE;
					// The local value has already changed by this point, even when no sender is
					// attached and nothing is sent.
					sendAction(43, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
				}
				break;
			case 44:
				// Starting from 0, the rounded 0 is below the rounded step of 3, so the click does
				// nothing. At 3.2258 the rounded 3 passes the check and the value drops back to
				// about 0.
				if (Float.compare(Math.round(mCurrentTemperature), Math.round(MIN_PROGRESS_VALUE)) >= 0) {
					mCurrentTemperature -= MIN_PROGRESS_VALUE;
					sendAction(44, String.valueOf(mCurrentTemperature), ButtonStatus.NONE);
				}
				break;
		}
	}

	private void sendAction(Integer controlId, String value, ButtonStatus triggerType) {
		// Until setControlMessageSender is called, clicks are dropped here without any error.
		if (mActionMessageSender != null) {
			mActionMessageSender.onReceive(mWidgetInfo, controlId, value, triggerType);
		}
	}

	@Override
	public View getWidgetView() {
		return this;
	}

}
