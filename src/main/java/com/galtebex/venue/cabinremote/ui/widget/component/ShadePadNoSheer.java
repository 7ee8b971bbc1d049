/*
 * Two-pad version of the shade pad. It looks up the same top, bottom and idle view ids as ShadePad
 * but inflates its own layout and has no center pad.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;

import java.util.HashMap;
import java.util.Map;

public class ShadePadNoSheer extends TouchPadTemplate {

    public static final int IMAGE_VIEW_TOP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    /**
     * Here the idle constant is 2, where ShadePad uses 2 for its center pad; it has no map entry,
     * so findPadControlByKey(2) returns null.
     */
    public static final int IMAGE_VIEW_IDEL = 2;

    public ShadePadNoSheer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShadePadNoSheer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadePadNoSheer(Context context) {
        super(context);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView padTop = (ImageView) findViewById(R.id.shd_pad_ntop);
        ImageView padBottom = (ImageView) findViewById(R.id.shd_pad_nbottom);


        // Holds only keys 0 and 1.
        Map<Integer, ImageView> padControlMap = new HashMap<>(2);
        padControlMap.put(IMAGE_VIEW_TOP, padTop);
        padControlMap.put(IMAGE_VIEW_DOWN, padBottom);

        return padControlMap;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.shd_pad_nidle);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_shade_pad_no_sheer;
    }
}
