/*
 * A SattvLayoutBase variant whose init, after the base init, shows the controls container and
 * hides the preset, tuning and info containers. Any other containers keep the visibility the base
 * gave them.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SattvLayout10 extends SattvLayoutBase {

	public SattvLayout10(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout10(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout10(Context context) {
		super(context);
	}
	
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The visibility calls come after super.init, so they override whatever the base init set
        // on these containers.
        super.init(attrs, defStyle);
        this.mPresetContainer.setVisibility(View.GONE);
        this.mTuningContainer.setVisibility(View.GONE);
        this.mControlsContainer.setVisibility(View.VISIBLE);
        this.mInfoContainer.setVisibility(View.GONE);
    }
}
