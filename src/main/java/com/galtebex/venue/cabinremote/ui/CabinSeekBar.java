package com.galtebex.venue.cabinremote.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The Class CabinSeekBar.
 */
public class CabinSeekBar extends SeekBar {
	
	/** The Constant DEFAULT_THRESHOLD. */
	public static final int DEFAULT_THRESHOLD = 200;
	
	/** The threshold in millis. */
	private long thresholdInMillis = -1;
	
	/** The last time stamp. */
	private long lastTimeStamp;
	
	/** The bar change listener. */
	private SeekBar.OnSeekBarChangeListener barChangeListener;
	
	/** The cabin seek bar change lister. */
	private OnCabinSeekBarChangeLister cabinSeekBarChangeLister;
	private Drawable mThumb;

	/**
	 * Instantiates a new cabin seek bar.
	 *
	 * @param context the context
	 */
	public CabinSeekBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Instantiates a new cabin seek bar.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public CabinSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Instantiates a new cabin seek bar.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public CabinSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Sets the cabin seek bar change lister.
	 *
	 * @param cabinSeekBarChangeLister the cabin seek bar change lister
	 */
	public void setCabinSeekBarChangeLister(OnCabinSeekBarChangeLister cabinSeekBarChangeLister){
		this.cabinSeekBarChangeLister = cabinSeekBarChangeLister;
	}
	
	/**
	 * Sets the threshold in millis.
	 *
	 * @param thresholdInMillis the new threshold in millis
	 */
	public void setThresholdInMillis(long thresholdInMillis){
		this.thresholdInMillis = thresholdInMillis;
	}
	
	/**
	 * Gets the threshold in millis.
	 *
	 * @return the threshold in millis
	 */
	public long getThresholdInMillis(){
		return this.thresholdInMillis;
	}
	
	/**
	 * Initialize.
	 */
	private void init() {
		// init runs from the constructors, when thresholdInMillis is still -1, so the listener is
		// always built with DEFAULT_THRESHOLD. A later setThresholdInMillis call only changes what
		// getThresholdInMillis returns.
		long threshold = thresholdInMillis;
		if(thresholdInMillis == -1){
			threshold = DEFAULT_THRESHOLD;
		}
		barChangeListener = new ChangeListener(threshold);
		// Calling setOnSeekBarChangeListener again would replace this listener and cut off every
		// OnCabinSeekBarChangeLister callback.
		this.setOnSeekBarChangeListener(barChangeListener);		
	}
	
	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		mThumb = thumb;
	};
	
	/**
	 * Returns the drawable from the latest setThumb call.
	 */
	public Drawable getSeekBarThumb(){
		return mThumb;
	}
	
	/**
	 * Internal seek bar listener that forwards events to the
	 * OnCabinSeekBarChangeLister, passing user progress changes on only
	 * after the threshold has elapsed since tracking started.
	 */
	class ChangeListener implements SeekBar.OnSeekBarChangeListener {
		
		/** The threshold in millis. */
		private final long thresholdInMillis;
		
		/**
		 * Instantiates a new change listener.
		 *
		 * @param thresholdInMillis the threshold in millis
		 */
		ChangeListener(long thresholdInMillis) {
			this.thresholdInMillis = thresholdInMillis;
		}

		/**
		 * on progress changed
		 */
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(fromUser){
				if (cabinSeekBarChangeLister != null) {
					long timeStamp = System.currentTimeMillis();
					// lastTimeStamp is set only when tracking starts, so changes are dropped only
					// during the first threshold after touch-down. With 200 ms, a change at 150 ms
					// is dropped, and every change from 201 ms on is forwarded.
					long diff = timeStamp - lastTimeStamp;
					if (diff > thresholdInMillis) {
						cabinSeekBarChangeLister.onProgressChanged(CabinSeekBar.this, progress, fromUser);
					}
				}
			}
		}

		/**
		 * on start tracking touch
		 */
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (cabinSeekBarChangeLister != null) {
				long timeStamp = System.currentTimeMillis();
				lastTimeStamp = timeStamp;
				cabinSeekBarChangeLister.onStartTrackingTouch(CabinSeekBar.this);
			}
		}

		/**
		 * on stop tracking touch
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (cabinSeekBarChangeLister != null) {
				cabinSeekBarChangeLister.onStopTrackingTouch(CabinSeekBar.this);
				// The final progress is always sent with fromUser false, even if every move was
				// dropped by the threshold.
				cabinSeekBarChangeLister.onProgressChanged(CabinSeekBar.this, seekBar.getProgress(), false);
			}
		}
	}
	
	/**
	 * The listener interface for receiving CabinSeekBar change events,
	 * registered with setCabinSeekBarChangeLister.
	 */
	public interface OnCabinSeekBarChangeLister {
	    
    	/**
    	 * On progress changed.
    	 *
    	 * @param cabinSeekBar the cabin seek bar
    	 * @param progress the progress
    	 * @param fromUser the from user
    	 */
    	void onProgressChanged(CabinSeekBar cabinSeekBar, int progress, boolean fromUser);
    	
    	/**
    	 * On start tracking touch.
    	 *
    	 * @param cabinSeekBar the cabin seek bar
    	 */
    	void onStartTrackingTouch(CabinSeekBar cabinSeekBar);
    	
    	/**
    	 * On stop tracking touch.
    	 *
    	 * @param cabinSeekBar the cabin seek bar
    	 */
    	void onStopTrackingTouch(CabinSeekBar cabinSeekBar);
	}

}
