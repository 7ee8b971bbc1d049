/*
 * Three-pad widget with top, down and center images plus an idle background, each taken from its
 * own layout and handed to TouchPadTemplate.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;

import java.util.HashMap;
import java.util.Map;

public class ShadePad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_TOP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    public static final int IMAGE_VIEW_CENTER = 2;
    /**
     * Not a key in the pad map, so findPadControlByKey(IMAGE_VIEW_IDEL) returns null;
     * getIdleBackground serves the idle image.
     */
    public static final int IMAGE_VIEW_IDEL = 3;

    public ShadePad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShadePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadePad(Context context) {
        super(context);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        // Called from the base constructor after inflation, before this class's own construction
        // finishes.
        ImageView padTop = (ImageView) findViewById(R.id.shd_pad_ntop);
        ImageView padBottom = (ImageView) findViewById(R.id.shd_pad_nbottom);
        ImageView padCenter = (ImageView) findViewById(R.id.shd_pad_ncenter);


        Map<Integer, ImageView> padControlMap = new HashMap<>(3);
        padControlMap.put(IMAGE_VIEW_TOP, padTop);
        // The view with the nbottom id is stored under IMAGE_VIEW_DOWN.
        padControlMap.put(IMAGE_VIEW_DOWN, padBottom);
        padControlMap.put(IMAGE_VIEW_CENTER, padCenter);

        return padControlMap;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.shd_pad_nidle);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_shade_pad;
    }

}
