/*
 * Two-pad widget with up and down pads and an idle background, always in forced color-fill mode.
 * Its keys differ from SattvPad's: up is 1 here and 7 there, though both look up the same view id.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.ColorSetting;

import java.util.HashMap;
import java.util.Map;

public class SattvPadTab extends TouchPadTemplate {

    public static final int IMAGE_VIEW_DOWEN = 2;
    public static final int IMAGE_VIEW_UP = 1;
    public static final int IMAGE_VIEW_IDEL = 3;

    public SattvPadTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor has already inflated and collected the pads, so it only
        // affects later setColorSetting and release handling.
        forceColorFill();
    }

    public SattvPadTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        forceColorFill();
    }

    public SattvPadTab(Context context) {
        super(context);
        forceColorFill();
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView padDown = (ImageView) findViewById(R.id.sattv_pad_src_pdown);
        ImageView padUp = (ImageView) findViewById(R.id.sattv_pad_src_pup);


        // Only keys 1 and 2 are filled, so findPadControlByKey(0) or (3) returns null.
        Map<Integer, ImageView> padControlMap = new HashMap<>(3);

        padControlMap.put(IMAGE_VIEW_DOWEN, padDown);
        padControlMap.put(IMAGE_VIEW_UP, padUp);

        return padControlMap;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.sattv_pad_src_pidle);
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting) {
        // Delegates unchanged; because fill is forced, the base tints both pads with the menu
        // background color.
        super.setColorSetting(colorSetting);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_sattv_pad_tab;
    }
}
