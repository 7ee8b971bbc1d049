/*
 * Directional pad with an enter key in the middle, built on TouchPadTemplate with the
 * component_dpad layout. It maps the up, down, left, right and center images to keys 0 to 4 and
 * supplies the idle image through getIdleBackground. The center key can show localized text,
 * colored from the last ColorSetting this pad received.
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

public class Dpad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_UP = 0;
    public static final int IMAGE_VIEW_DOWN = 1;
    public static final int IMAGE_VIEW_LEFT = 2;
    public static final int IMAGE_VIEW_RIGHT = 3;
    public static final int IMAGE_VIEW_ENTER = 4;
    /**
     * Key 5 is not in the pad map; the idle image is returned by getIdleBackground.
     */
    public static final int IMAGE_VIEW_IDLE = 5;

    private TextView mCenterText;
    private ColorSetting mColorSetting;

    public Dpad(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public Dpad(final Context context) {
        super(context);
    }

    public Dpad(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        ImageView topImage = (ImageView) findViewById(R.id.pad_ent_dst_mnt_osd_ntop);
        ImageView bottomImage = (ImageView) findViewById(R.id.pad_ent_dst_mnt_osd_nbottom);
        ImageView leftImage = (ImageView) findViewById(R.id.pad_ent_dst_mnt_osd_nleft);
        ImageView rightImage = (ImageView) findViewById(R.id.pad_ent_dst_mnt_osd_nright);
        ImageView centerImage = (ImageView) findViewById(R.id.pad_ent_dst_mnt_osd_ncenter);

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
        return R.layout.component_dpad;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.pad_ent_dst_mnt_osd_nidle);
    }

    @Override
    public void setColorSetting(final ColorSetting colorSetting) {
        super.setColorSetting(colorSetting);
        mColorSetting = colorSetting;
    }

    /**
     * Text is run through Localization.localize. The color applies only if setColorSetting ran
     * before this call; a later setColorSetting does not recolor text already set.
     */
    public void setEnterText(final String text) {
        mCenterText = (TextView) findViewById(R.id.pad_ent_dst_mnt_osd_ncenter_txt);
        mCenterText.setText(Localization.localize(text));
        if (mColorSetting != null) {
            mCenterText.setTextColor(mColorSetting.getFgColor());
        }
    }

    /**
     * Null until setEnterText has been called.
     */
    public TextView getEnterText() {
        return mCenterText;
    }
}
