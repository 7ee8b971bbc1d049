/*
 * The tablet counterpart of the 8 layout: after SattvLayoutBaseTablet's init, it hides the preset
 * and info containers and leaves every other container as the base set it. The interfaces it
 * declares rely on inherited methods, because the class defines none.
 */
package com.galtebex.venue.cabinremote.ui.widget.sattv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.component.PressAndReleaseListener;

public class SattvLayout8Tablet extends SattvLayoutBaseTablet implements ActionAwareWidget, PressAndReleaseListener, View.OnClickListener {

	public SattvLayout8Tablet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SattvLayout8Tablet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SattvLayout8Tablet(Context context) {
		super(context);
	}
	@Override
    protected void init(AttributeSet attrs, int defStyle) {
        // Calling the base first means the hiding below overrides the visibility the base chose
        // for these two containers.
        super.init(attrs, defStyle);
        this.mPresetContainer.setVisibility(View.GONE);
        this.mInfoContainer.setVisibility(View.GONE);
	}
}
