/*
 * A SattvLayoutBase variant that, after the base init, shows the info container and hides the
 * preset, tuning and controls containers. It is the inverse of the 10 layout for those four
 * containers.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SattvLayout9 extends SattvLayoutBase {

	public SattvLayout9(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout9(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout9(Context context) {
		super(context);
	}
	
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The visibility calls follow super.init, so they replace whatever the base set for these
        // four containers.
        super.init(attrs, defStyle);
        this.mPresetContainer.setVisibility(View.GONE);
        this.mTuningContainer.setVisibility(View.GONE);
        this.mControlsContainer.setVisibility(View.GONE);
        this.mInfoContainer.setVisibility(View.VISIBLE);
    }
}
