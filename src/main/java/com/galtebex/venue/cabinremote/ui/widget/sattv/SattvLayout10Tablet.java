/*
 * A tablet variant of SattvLayoutBaseTablet that shows the controls container and hides the
 * preset, tuning and info containers once the base init has run. The action, press-and-release and
 * click interfaces are declared but not implemented here, so their methods come from the base or
 * the interfaces.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

public class SattvLayout10Tablet extends SattvLayoutBaseTablet implements ActionAwareWidget, PressAndReleaseListener, View.OnClickListener {

	public SattvLayout10Tablet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout10Tablet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout10Tablet(Context context) {
		super(context);
	}
	
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The base init runs first, so that the visibility set below is the final state of these
        // four containers.
        super.init(attrs, defStyle);
        this.mPresetContainer.setVisibility(View.GONE);
        this.mTuningContainer.setVisibility(View.GONE);
        this.mControlsContainer.setVisibility(View.VISIBLE);
        this.mInfoContainer.setVisibility(View.GONE);
    }
}
