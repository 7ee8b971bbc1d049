/*
 * Two-pad widget that gives TouchPadTemplate top and down images and an idle background, all from
 * its own layout.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;

import java.util.HashMap;
import java.util.Map;

public class TablePad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_TOP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    /**
     * Not mapped, so findPadControlByKey(IMAGE_VIEW_IDEL) returns null; the idle image comes from
     * getIdleBackground.
     */
    public static final int IMAGE_VIEW_IDEL = 2;

    /**
     * All three constructors reach the base init, which calls the lookups below.
     */
    public TablePad(Context context) {
        super(context);
    }

    public TablePad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TablePad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView padTop = (ImageView) findViewById(R.id.t_pad_ntop);
        // The view with the nbottom id is the pad reported under IMAGE_VIEW_DOWN.
        ImageView padBottom = (ImageView) findViewById(R.id.t_pad_nbottom);


        Map<Integer, ImageView> padControlMap = new HashMap<>(2);
        padControlMap.put(IMAGE_VIEW_TOP, padTop);
        padControlMap.put(IMAGE_VIEW_DOWN, padBottom);

        return padControlMap;
    }


    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.t_pad_nidle);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_table_pad;
    }
}
