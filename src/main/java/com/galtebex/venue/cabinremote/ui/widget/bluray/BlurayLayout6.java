/*
 * A BlurayLayout2 variant that adds one change, making popMenuText visible once the parent's
 * two-argument init has finished. Its constructors and one-argument init simply forward to the
 * parent.
 */
package com.galtebex.venue.cabinremote.ui.widget.bluray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A Layout variant of blu-ray player that shows the popping menu text.
 * 
 */
public class BlurayLayout6 extends BlurayLayout2 {

	public BlurayLayout6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public BlurayLayout6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlurayLayout6(Context context) {
		super(context);
	}

	@Override
	public void init(AttributeSet attrs) {
		super.init(attrs);
	}

	@Override
	public void init(AttributeSet attrs, int i) {
		super.init(attrs, i);

		popMenuText.setVisibility(View.VISIBLE);
	}

}
