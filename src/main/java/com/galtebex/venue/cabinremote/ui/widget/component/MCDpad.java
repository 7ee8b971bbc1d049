/*
 * Five-key pad using the component_mcd layout and its mcd_pad_src ids. The up, down, left, right
 * and center images are mapped to keys 0 to 4, the idle image is returned by getIdleBackground,
 * and the center key can show localized text.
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

/**
 * MCDpad works like Dpad, using its own layout.
 */
public class MCDpad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_UP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    public static final int IMAGE_VIEW_LEFT = 2;
    public static final int IMAGE_VIEW_RIGHT = 3;
    public static final int IMAGE_VIEW_ENTER = 4;
    /**
     * Key 5 is never put in the map; the idle image is reached only through getIdleBackground.
     */
    public static final int IMAGE_VIEW_IDEL = 5;

    private TextView mCenterText;
    private ColorSetting mColorSetting;

    public MCDpad(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MCDpad(final Context context) {
        super(context);
    }

    public MCDpad(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView topImage = (ImageView) findViewById(R.id.mcd_pad_src_ntop);
        ImageView bottomImage = (ImageView) findViewById(R.id.mcd_pad_src_nbottom);
        ImageView leftImage = (ImageView) findViewById(R.id.mcd_pad_src_nleft);
        ImageView rightImage = (ImageView) findViewById(R.id.mcd_pad_src_nright);
        ImageView centerImage = (ImageView) findViewById(R.id.mcd_pad_src_ncenter);

        Map<Integer, ImageView> map = new HashMap<Integer, ImageView>(5);
        map.put(IMAGE_VIEW_UP, topImage);
        map.put(IMAGE_VIEW_DOWN, bottomImage);
        map.put(IMAGE_VIEW_LEFT, leftImage);
        map.put(IMAGE_VIEW_RIGHT, rightImage);
        map.put(IMAGE_VIEW_ENTER, centerImage);
        return map;
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_mcd;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.mcd_pad_src_nidle);
    }

    @Override
    public void setColorSetting(final ColorSetting colorSetting) {
        super.setColorSetting(colorSetting);
        mColorSetting = colorSetting;
        
    }

    /**
     * The center text view is looked up on each call. Text is localized, and it takes the
     * foreground color only when a setting was stored earlier; a later setting does not recolor
     * it. Unlike Dpad, there is no getter for the text view.
     */
    public void setEnterText(final String text) {
        mCenterText = (TextView) findViewById(R.id.mcd_pad_src_ncenter_txt);
        mCenterText.setText(Localization.localize(text));
        if (mColorSetting != null) {
            mCenterText.setTextColor(mColorSetting.getFgColor());
        }
    }

}
