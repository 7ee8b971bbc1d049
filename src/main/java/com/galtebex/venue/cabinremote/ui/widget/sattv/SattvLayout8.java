/*
 * A SattvLayoutBase variant that hides only the preset and info containers after the base init.
 * The tuning, controls and other containers keep the visibility the base gives them.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SattvLayout8 extends SattvLayoutBase {

	public SattvLayout8(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout8(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout8(Context context) {
		super(context);
	}
	@Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The base init runs first, so the two GONE settings below are the ones that remain.
        super.init(attrs, defStyle);
        this.mPresetContainer.setVisibility(View.GONE);
        this.mInfoContainer.setVisibility(View.GONE);
	}
}
