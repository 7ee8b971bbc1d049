/*
 * Adds nothing to SattvLayoutBaseTablet beyond passing constructor arguments up, so every
 * container keeps its base visibility. The action, press-and-release and click interfaces it
 * declares are served by inherited methods, because none are defined here.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

public class SattvLayout3Tablet extends SattvLayoutBaseTablet implements ActionAwareWidget, PressAndReleaseListener, View.OnClickListener {

	public SattvLayout3Tablet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout3Tablet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout3Tablet(Context context) {
		super(context);
	}
}
