/*
 * Camera control pad built on TouchPadTemplate. It names component_camera_pad as its layout, maps
 * that layout's top, bottom and center images to keys 0, 1 and 2, and supplies the idle image
 * separately through getIdleBackground.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;

import java.util.HashMap;
import java.util.Map;

public class CameraPad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_TOP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    public static final int IMAGE_VIEW_CENTER = 2;
    /**
     * Key 3 is never put in the pad map; the idle image comes only from getIdleBackground.
     */
    public static final int IMAGE_VIEW_IDEL = 3;

    public CameraPad(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPad(final Context context) {
        super(context);
    }

    public CameraPad(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView top = (ImageView) findViewById(R.id.camera_pad_utop);
        ImageView bottom = (ImageView) findViewById(R.id.camera_pad_ubottom);
        ImageView center = (ImageView) findViewById(R.id.camera_pad_ucenter);
        Map<Integer, ImageView> map = new HashMap<Integer, ImageView>(3);
        map.put(IMAGE_VIEW_TOP, top);
        map.put(IMAGE_VIEW_DOWN, bottom);
        map.put(IMAGE_VIEW_CENTER, center);
        return map;
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_camera_pad;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.camera_pad_uidle);
    }

}
