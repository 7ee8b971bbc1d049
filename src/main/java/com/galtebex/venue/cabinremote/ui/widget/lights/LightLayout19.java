/*
 * Light panel variant that keeps the base setup but shows only the dim and bright icons, the
 * intensity slider and the off button, hiding the on, white, dim and bright buttons.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;

public class LightLayout19 extends LightLayout19_base
{

    public LightLayout19(Context context)
    {
        super(context);
    }

    public LightLayout19(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LightLayout19(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attributeSet, int defStyleAttr)
    {
        super.init(attributeSet, defStyleAttr);
        icnDim.setVisibility(VISIBLE);
        icnBright.setVisibility(VISIBLE);
        lgtIntensity.setVisibility(VISIBLE);
        buttonOff.setVisibility(VISIBLE);
        buttonOn.setVisibility(GONE);
        buttonWhite.setVisibility(GONE);
        buttonDim.setVisibility(GONE);
        buttonBright.setVisibility(GONE);

        // Cleared after the base setup, so this variant always starts with disableSlider false.
        disableSlider = false;
    }
}
