/*
 * The tablet counterpart of the 9 layout: after SattvLayoutBaseTablet's init, it shows the info
 * container and hides the preset, tuning and controls containers, with other containers left as
 * the base set them. Its declared interfaces are met by inherited methods, since it defines none.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

public class SattvLayout9Tablet extends SattvLayoutBaseTablet implements ActionAwareWidget, PressAndReleaseListener, View.OnClickListener {

	public SattvLayout9Tablet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout9Tablet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout9Tablet(Context context) {
		super(context);
	}
	
    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The base init has to run before these calls, since a later visibility call wins over an
        // earlier one on the same container.
        super.init(attrs, defStyle);
        this.mPresetContainer.setVisibility(View.GONE);
        this.mTuningContainer.setVisibility(View.GONE);
        this.mControlsContainer.setVisibility(View.GONE);
        this.mInfoContainer.setVisibility(View.VISIBLE);
    }
}
