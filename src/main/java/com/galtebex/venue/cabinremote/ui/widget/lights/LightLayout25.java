/*
 * A LightLayout19_base variant that, after the base init, shows the dim and bright icons, the
 * intensity view and the on/off switch, and hides the off, on, white, dim and bright buttons.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LightLayout25 extends LightLayout19_base {

    public LightLayout25(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LightLayout25(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightLayout25(Context context) {
        super(context);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        // The base init runs first, and the visibility changes below act on the fields it leaves.
        super.init(attrs, defStyle);
        icnDim.setVisibility(View.VISIBLE);
        icnBright.setVisibility(View.VISIBLE);
        lgtIntensity.setVisibility(View.VISIBLE);
        buttonOff.setVisibility(View.GONE);
        mSwitchOnOff.setVisibility(View.VISIBLE);
        buttonOn.setVisibility(View.GONE);
        buttonWhite.setVisibility(View.GONE);
        buttonDim.setVisibility(View.GONE);
        buttonBright.setVisibility(View.GONE);
    }


}
