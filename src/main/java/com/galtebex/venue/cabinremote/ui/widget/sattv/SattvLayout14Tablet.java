/*
 * The tablet counterpart of the 14 layout: after the base init of SattvLayoutBaseTablet, it shows
 * the previous-screen, preset, info and colour-button containers and hides the tuning, controls
 * and menu containers. The listener and widget interfaces are declared here, but their methods are
 * inherited, since this class defines none.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

public class SattvLayout14Tablet extends SattvLayoutBaseTablet implements ActionAwareWidget, PressAndReleaseListener, View.OnClickListener {

	public SattvLayout14Tablet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout14Tablet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout14Tablet(Context context) {
		super(context);
	}
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // This must precede the visibility calls, because those override what the base init sets
        // for these seven containers.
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
