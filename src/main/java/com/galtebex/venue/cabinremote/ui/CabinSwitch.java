package com.galtebex.venue.cabinremote.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.widget.SwitchStateDrawable;
import com.galtebex.venue.cabinremote.util.UIFileTool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class CabinSwitch.
 */
public class CabinSwitch extends Switch {

	/** The Constant DEFAULT_THRESHOLD. */
	public static final int DEFAULT_THRESHOLD = 200;
	
	/** The threshold in millis. */
	private long thresholdInMillis = 0;
	
	/** The last time stamp. */
	private long lastTimeStamp;
	
	/** The click listener. */
	private OnSwitchClickListener clickListener;

	/** The switch state drawable. */
	private SwitchStateDrawable switchStateDrawable;

	/**  Handler. */
	final Handler handler = new Handler();

	/**  Timer. */
	Timer timer;

	/**  Timer task. */
	TimerTask timerTask;

	// Colors to be used for on/off states
	private int trackCheckedColor = 0;
	private int trackUncheckedColor = 0;


	/**
	 * Instantiates a new cabin switch.
	 *
	 * @param context the context
	 */
	public CabinSwitch(Context context) {
		super(context);
		init();
	}

	/**
	 * Instantiates a new cabin switch.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public CabinSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Instantiates a new cabin switch.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public CabinSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Sets the cabin switch click listener.
	 *
	 * @param clickListener the new cabin switch click listener
	 */
	public void setCabinSwitchClickListener(OnSwitchClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Sets the threshold in millis.
	 *
	 * @param thresholdInMillis the new threshold in millis
	 */
	public void setThresholdInMillis(long thresholdInMillis) {
		this.thresholdInMillis = thresholdInMillis;
	}

	/**
	 * Gets the threshold in millis.
	 *
	 * @return the threshold in millis
	 */
	public long getThresholdInMillis() {
		return this.thresholdInMillis;
	}

	/**
	 * gets the switch drawable.
	 *
	 * @return switch drawable
	 */
	public SwitchStateDrawable getSwitchStateDrawable() {
		return switchStateDrawable;
	}

	/**
	 * Initialize.
	 */
	private void init() {
		// init runs from the constructors, so this always sets DEFAULT_THRESHOLD. performClick
		// reads the field, so setThresholdInMillis takes effect later; 0 or less accepts every
		// click.
		if (thresholdInMillis == 0) {
			thresholdInMillis = DEFAULT_THRESHOLD;
		}

		// Setup checked change listener
		this.setOnCheckedChangeListener(new ClickListener(thresholdInMillis));	

		setSwitchTextAppearance(getContext(), R.style.SwitchTextAppearance);
			

		// Set up JellyBean+ features
		if (isJellybeanOrLater()) {
			// Below API 16 switchStateDrawable stays null, so getSwitchStateDrawable returns null
			// and the color setters only store the value.
			this.setThumbResource(R.drawable.switch_thumb_drawable);
			Drawable drawable = getResources().getDrawable(R.drawable.switch_track);
			// Both track colors are still 0 here because init runs from the constructors; real
			// colors arrive through setTrackCheckedColor and setTrackUnCheckedColor.
			switchStateDrawable = new SwitchStateDrawable(new Drawable[] { drawable }, trackCheckedColor, trackUncheckedColor);
			setTrackDrawable(switchStateDrawable);
			setSwitchPadding(20);
			setThumbTextPadding((int) (UIFileTool.dpToPx(getContext(), 15)));
			setTextOff("");
			setTextOn("");
		}
	}
	
	
	/**
	 * Set the color to use for "on" state
	 * @param color
	 */
	public void setTrackCheckedColor(int color){
		trackCheckedColor = color;
		if (switchStateDrawable != null) {
			switchStateDrawable.setOnStateColor(color);
		}
	}
	
	/**
	 * Set the color to use for "off" state
	 * @param color
	 */
	public void setTrackUnCheckedColor(int color){
		trackUncheckedColor = color;
		if (switchStateDrawable != null) {
			switchStateDrawable.setOffStateColor(color);
		}
	}

	private boolean isJellybeanOrLater(){
	   return (Build.VERSION.SDK_INT >= 16);
	}
	
	/**
	 * Only the release of a touch triggers a click; all other events are consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		// Every event is consumed, so the Switch's own thumb dragging never runs. Only ACTION_UP
		// changes state, and ACTION_CANCEL is swallowed without a click.
		final int action = (motionEvent.getActionMasked());

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			return performClick();
		default:
		}
		return true;
	}
	
	/**
	  * Basic button click handler, ignoring clicks within the threshold.
	  */
	@Override
	public boolean performClick() {
		Log.debug("CabinSwitch", "***performClick()");
		boolean result = false;

		// The timestamp moves only on an accepted click. With 200 ms, clicks at 0 and 150 ms
		// accept only the first, and one at 250 ms is accepted.
		if(System.currentTimeMillis() - lastTimeStamp > this.thresholdInMillis){
			if(this.clickListener != null){
				// super.performClick toggles the checked state before onClick, so the listener
				// sees the new state. With no listener the switch never toggles and false is
				// returned, but the click still restarts the threshold window.
				result = super.performClick();
				clickListener.onClick(this);
			}
			lastTimeStamp = System.currentTimeMillis();
		} else {
			Log.debug("CabinSwitch", "***de-bounced double-click");			
		}
		
		return result;
	}

	/**
	 * Checked change listener that logs the new checked state.
	 */
	class ClickListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * The threshold argument is ignored; this listener only logs.
		 */
		public ClickListener(long thresholdInMillis) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
		 * (android.widget.CompoundButton, boolean)
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Log.debug("CabinSwitch", "***onCheckedChanged isChecked = " + Boolean.toString(isChecked));
		}
	}

	/**
	 * The listener interface for receiving CabinSwitch click events,
	 * registered with setCabinSwitchClickListener.
	 */
	public interface OnSwitchClickListener {

		/**
		 * On click.
		 * 
		 * @param cabinSwitch
		 *            the cabin switch
		 */
		void onClick(CabinSwitch cabinSwitch);
	}

}
