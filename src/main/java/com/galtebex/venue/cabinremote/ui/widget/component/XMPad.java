/*
 * Three-pad widget with top, bottom and center images over an idle background, each looked up in
 * its own layout and handed to TouchPadTemplate.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;

import java.util.HashMap;
import java.util.Map;

public class XMPad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_TOP = 0;
    public static final int IMAGE_VIEW_BOTTOM = 1;
    /**
     * Every key from 0 to 2 is mapped, so findPadControlByKey returns a pad for each of these
     * constants; there is no idle constant, and the idle image comes from getIdleBackground.
     */
    public static final int IMAGE_VIEW_CENTER = 2;

    public XMPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XMPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMPad(Context context) {
        super(context);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView padBottom = (ImageView) findViewById(R.id.xm_pad_src_bottom);
        ImageView padCenter = (ImageView) findViewById(R.id.xm_pad_src_center);
        ImageView padTop = (ImageView) findViewById(R.id.xm_pad_src_top);

        // Insertion order does not set hit-test priority; that follows the value order of this
        // HashMap, which the base class copies into its list.
        Map<Integer, ImageView> padControlMap = new HashMap<>(3);
        padControlMap.put(IMAGE_VIEW_BOTTOM, padBottom);
        padControlMap.put(IMAGE_VIEW_CENTER, padCenter);
        padControlMap.put(IMAGE_VIEW_TOP, padTop);

        return padControlMap;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.xm_pad_src_pidle);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_xm_pad;
    }
}
