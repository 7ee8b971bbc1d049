/*
 * Keeps layout 18's behaviour but never shows the color name view: it hides the view after set-up
 * and again after each roller show or hide.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lights widget layout 18 with the color name hidden
 */
public class LightLayout22 extends LightLayout18
{
    public LightLayout22(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public LightLayout22(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public LightLayout22(Context context)
    {
        super(context);
    }
    @Override
    protected void init(AttributeSet attrs, int defStyle)
    {
        super.init(attrs,  defStyle);
        // Hide this stuff
        mColorNameView.setVisibility(View.GONE);
     }
    /**
     * Hiding after the base call means the name ends up gone whatever isShow is.
     */
    @Override
    protected void showRoller(boolean isShow)
    {
        super.showRoller(isShow);
        mColorNameView.setVisibility(View.GONE);
    }
}
