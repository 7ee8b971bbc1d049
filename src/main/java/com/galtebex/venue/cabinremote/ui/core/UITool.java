/*
 * Static helpers applied to views one at a time, keeping no state between calls. The colour
 * variants take either a ColorSetting's foreground colour or a plain int. setSelector builds a
 * two-state background from tinted copies, and the seek bar helpers tint only the progress layer
 * when there is one.
 */
package com.galtebex.venue.cabinremote.ui.core;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galtebex.venue.cabinremote.ui.ColorSetting;

import java.util.ArrayList;

/**
 * Shared look of touchable views: dimming while pressed, pressed/normal backgrounds and the
 * colour of seek bar progress.
 */
public class UITool {

	/**
	 * Private, so the class serves only through its static methods.
	 */
	private UITool() {
	}

	/**
	 * Dims the view to half alpha while it is pressed. The touch is not consumed, so the view's
	 * click handling stays as it is. Replaces an OnTouchListener set before. A null view is left
	 * alone (a layout without the view).
	 */
	public static void setAlphaSelector(View view) {
		if (view == null) {
			return;
		}
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// ACTION_CANCEL also restores full alpha, so a touch taken over by a parent
					// does not leave the view dimmed.
					v.setAlpha(0.5f);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1.0f);
				}
				// Returning false leaves the event to the view's own handling.
				return false;
			}
		});
	}

	/**
	 * Paints the progress layer in the foreground colour; the track keeps its own colour.
	 */
	public static void setSeekbarProgressColor(SeekBar seekBar, ColorSetting colorSetting) {
		Drawable drawable = seekBar.getProgressDrawable();
		if (drawable instanceof LayerDrawable) {
			Drawable progress = ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress);
			// Without a LayerDrawable or a progress layer, the whole drawable, track included,
			// gets the colour.
			if (progress != null) {
				drawable = progress;
			}
		}
		// SRC_IN keeps the drawable's shape, taken from its alpha, and replaces its colours with
		// the given one.
		drawable.setColorFilter(colorSetting.getFgColor(), PorterDuff.Mode.SRC_IN);
	}

	public static void setMultipleSeekbarsProgressColor(ArrayList<SeekBar> seekBars, ColorSetting colorSetting) {
		for (SeekBar seekBar : seekBars) {
			setSeekbarProgressColor(seekBar, colorSetting);
		}
	}

	public static void setSelector(ImageView view, BitmapDrawable active, BitmapDrawable normal, ColorSetting colorSetting) {
		setSelector(view, active, normal, colorSetting.getFgColor());
	}

	/**
	 * Sets a background that shows active while pressed and normal otherwise, both painted in
	 * color. Each view gets its own copies, so one pair can serve several views.
	 */
	public static void setSelector(ImageView view, BitmapDrawable active, BitmapDrawable normal, int color) {
		StateListDrawable selector = new StateListDrawable();
		// The pressed state must go first: StateListDrawable uses the first matching entry, and
		// the empty state set below matches every state.
		selector.addState(new int[] { android.R.attr.state_pressed }, tinted(view, active, color));
		selector.addState(new int[0], tinted(view, normal, color));
		view.setBackground(selector);
	}

	private static Drawable tinted(View view, BitmapDrawable drawable, int color) {
		// mutate gives the copy its own state, so the colour filter does not reach other drawables
		// made from the same bitmap.
		Drawable copy = drawable.getConstantState().newDrawable(view.getResources()).mutate();
		copy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return copy;
	}
}
