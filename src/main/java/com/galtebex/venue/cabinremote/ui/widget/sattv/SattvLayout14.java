/*
 * A SattvLayoutBase variant that, after the base init, shows the previous-screen, preset, info and
 * colour-button containers and hides the tuning, controls and menu containers. It sets visibility
 * on more containers than the 10, 8 and 9 variants do.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SattvLayout14 extends SattvLayoutBase {

	public SattvLayout14(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout14(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout14(Context context) {
		super(context);
	}
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // super.init comes first, so that each visibility set below replaces the one the base gave
        // the container.
        super.init(attrs, defStyle);
        this.mPrevscreenContainer.setVisibility(View.VISIBLE);
        this.mPresetContainer.setVisibility(View.VISIBLE);
        this.mTuningContainer.setVisibility(View.GONE);
        this.mControlsContainer.setVisibility(View.GONE);
        this.mInfoContainer.setVisibility(View.VISIBLE);
        this.mMenuContainer.setVisibility(View.GONE);
        this.mColorButtonsContainer.setVisibility(View.VISIBLE);
    }
}
