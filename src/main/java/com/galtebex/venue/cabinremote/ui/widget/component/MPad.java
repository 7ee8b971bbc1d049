/*
 * Five-image pad on TouchPadTemplate with the component_m_pad layout. The top, bottom, center,
 * left and right images are mapped to keys 0, 1, 2, 6 and 5, the idle image comes from
 * getIdleBackground, and the center can carry localized text.
 */
package com.galtebex.venue.cabinremote.ui.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.HashMap;
import java.util.Map;

public class MPad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_TOP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    public static final int IMAGE_VIEW_CENTER = 2;
    /**
     * Key 3 is not in the map and no image uses key 4, so the map keys are 0, 1, 2, 5 and 6.
     */
    public static final int IMAGE_VIEW_IDEL = 3;
    public static final int IMAGE_VIEW_RIGHT = 5;
    public static final int IMAGE_VIEW_LEFT = 6;

    private TextView mCenterText;

    public MPad(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MPad(final Context context) {
        super(context);
    }

    public MPad(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView top = (ImageView) findViewById(R.id.m_pad_utop);
        ImageView bottom = (ImageView) findViewById(R.id.m_pad_ubottom);
        ImageView center = (ImageView) findViewById(R.id.m_pad_ucenter);
        ImageView left = (ImageView) findViewById(R.id.m_pad_uLeft);
        ImageView right = (ImageView) findViewById(R.id.m_pad_uRight);
        Map<Integer, ImageView> map = new HashMap<Integer, ImageView>(3);
        map.put(IMAGE_VIEW_TOP, top);
        map.put(IMAGE_VIEW_DOWN, bottom);
        map.put(IMAGE_VIEW_CENTER, center);
        map.put(IMAGE_VIEW_LEFT, left);
        map.put(IMAGE_VIEW_RIGHT, right);
        return map;
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_m_pad;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.m_pad_uidle);
    }

    /**
     * Unlike Dpad, the color comes from the argument; with a null setting the text keeps its
     * current color. The text view is found again on each call.
     */
    public void setEnterText(final String text, ColorSetting setting) {
        mCenterText = (TextView) findViewById(R.id.m_pad_center_text);
        mCenterText.setText(Localization.localize(text));
        if (setting != null) {
            mCenterText.setTextColor(setting.getFgColor());
        }
    }
}
