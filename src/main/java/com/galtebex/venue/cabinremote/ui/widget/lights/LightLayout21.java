/*
 * Reuses the base lights layout but sets its dim and bright icons, intensity slider and off, on,
 * white, dim and bright buttons to GONE, so they take no space.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lights widget layout with the dim/bright icons, intensity slider, on/off and preset buttons hidden
 */
public class LightLayout21 extends LightLayout19_base
{
    public LightLayout21(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public LightLayout21(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public LightLayout21(Context context)
    {
        super(context);
    }
    @Override
    protected void init(AttributeSet attrs, int defStyle)
    {
        // Hiding follows the base set-up, which supplies the inherited views hidden below.
        super.init(attrs, defStyle);
        // Hide this stuff
        icnDim.setVisibility(View.GONE);
        icnBright.setVisibility(View.GONE);
        lgtIntensity.setVisibility(View.GONE);
        buttonOff.setVisibility(View.GONE);
        buttonOn.setVisibility(View.GONE);
        buttonWhite.setVisibility(View.GONE);
        buttonDim.setVisibility(View.GONE);
        buttonBright.setVisibility(View.GONE);
    }
}
