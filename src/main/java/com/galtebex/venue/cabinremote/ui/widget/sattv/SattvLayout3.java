/*
 * Adds nothing to SattvLayoutBase: it only passes each constructor's arguments up, so every
 * container keeps the visibility the base gives it.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;

public class SattvLayout3 extends SattvLayoutBase {

	public SattvLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout3(Context context) {
		super(context);
	}
}
