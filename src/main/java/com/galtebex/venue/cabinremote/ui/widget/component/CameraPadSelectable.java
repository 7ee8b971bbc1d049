/*
 * Camera pad with a fourth image, an overlay for the center that can be shown or hidden.
 * getPadImageMap registers top, bottom, center and the overlay under keys 0, 1, 2 and 4, and hides
 * the overlay each time it runs. setCenterSelection later fetches the overlay by key 4, tints it
 * and toggles its visibility.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;

import java.util.HashMap;
import java.util.Map;

public class CameraPadSelectable extends TouchPadTemplate {

    public static final int IMAGE_VIEW_TOP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    public static final int IMAGE_VIEW_CENTER = 2;
    public static final int IMAGE_VIEW_IDEL = 3;
    public static final int IMAGE_VIEW_SELECTED = 4;

    public CameraPadSelectable(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPadSelectable(final Context context) {
        super(context);
    }

    public CameraPadSelectable(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView top = (ImageView) findViewById(R.id.camera_pad_utop);
        ImageView bottom = (ImageView) findViewById(R.id.camera_pad_ubottom);
        ImageView center = (ImageView) findViewById(R.id.camera_pad_ucenter);
        ImageView selected = (ImageView) findViewById(R.id.camera_pad_uselectable);
        selected.setVisibility(ImageView.INVISIBLE);

        Map<Integer, ImageView> map = new HashMap<Integer, ImageView>(3);
        map.put(IMAGE_VIEW_TOP, top);
        map.put(IMAGE_VIEW_DOWN, bottom);
        map.put(IMAGE_VIEW_CENTER, center);
        map.put(IMAGE_VIEW_SELECTED, selected);
        return map;
    }

    public void setCenterSelection(boolean selected) {

        // Nothing changes if no image is registered under key 4. On every call the tint is applied
        // first, using the background color of the inherited colorSetting, and only then is
        // visibility changed. Deselecting uses GONE, while the map setup uses INVISIBLE.
        ImageView selectableImg = findPadControlByKey(IMAGE_VIEW_SELECTED);
        if (selectableImg != null) {
            selectableImg.getDrawable().setColorFilter(colorSetting.getBgColor(), PorterDuff.Mode.SRC_ATOP);
            if (selected) {
                selectableImg.setVisibility(ImageView.VISIBLE);
            } else {
                selectableImg.setVisibility(ImageView.GONE);

            }
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_camera_pad_selectable;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.camera_pad_uidle);
    }

}
