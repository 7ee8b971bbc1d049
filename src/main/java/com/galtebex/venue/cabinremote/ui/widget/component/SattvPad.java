/*
 * Seven-pad widget: it gives TouchPadTemplate its layout, seven pad images under keys 0–2 and 4–7,
 * and an idle background, and adds a localized label on the center pad. setColorSetting keeps its
 * own copy of the colors so setEnterText can color that label. The label takes the foreground
 * color only if setColorSetting ran before setEnterText, because setting colors later does not
 * recolor text that is already shown.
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

public class SattvPad extends TouchPadTemplate {

    public static final int IMAGE_VIEW_BOTTOM = 0;
    public static final int IMAGE_VIEW_CENTER = 1;
    public static final int IMAGE_VIEW_DOWEN = 2;
    public static final int IMAGE_VIEW_LEFT = 4;
    public static final int IMAGE_VIEW_RIGHT = 5;
    public static final int IMAGE_VIEW_TOP = 6;
    public static final int IMAGE_VIEW_UP = 7;
    /**
     * 3 has no entry in the pad map, so findPadControlByKey(IMAGE_VIEW_IDEL) returns null; the
     * idle image comes from getIdleBackground instead.
     */
    public static final int IMAGE_VIEW_IDEL = 3;

    private TextView mCenterText;
    private ColorSetting mColorSetting;

    public SattvPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SattvPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SattvPad(Context context) {
        super(context);
    }


    @Override
    protected Map<Integer, ImageView> getPadImageMap() {
        // Runs inside the base constructor, after inflation but before this class's own fields are
        // set, so only views from the inflated layout are available here.
        ImageView padBottom = (ImageView) findViewById(R.id.sattv_pad_src_pbottom);
        ImageView padCenter = (ImageView) findViewById(R.id.sattv_pad_src_pcenter);
        ImageView padDown = (ImageView) findViewById(R.id.sattv_pad_src_pdown);
        ImageView padLeft = (ImageView) findViewById(R.id.sattv_pad_src_pleft);
        ImageView padRight = (ImageView) findViewById(R.id.sattv_pad_src_pright);
        ImageView padTop = (ImageView) findViewById(R.id.sattv_pad_src_ptop);
        ImageView padUp = (ImageView) findViewById(R.id.sattv_pad_src_pup);


        Map<Integer, ImageView> padControlMap = new HashMap<>(7);
        padControlMap.put(IMAGE_VIEW_BOTTOM, padBottom);
        padControlMap.put(IMAGE_VIEW_CENTER, padCenter);
        padControlMap.put(IMAGE_VIEW_DOWEN, padDown);
        padControlMap.put(IMAGE_VIEW_LEFT, padLeft);
        padControlMap.put(IMAGE_VIEW_RIGHT, padRight);
        padControlMap.put(IMAGE_VIEW_TOP, padTop);
        padControlMap.put(IMAGE_VIEW_UP, padUp);

        return padControlMap;
    }

    @Override
    public ImageView getIdleBackground() {
        return (ImageView) findViewById(R.id.sattv_pad_src_pidle);
    }

    @Override
    public void setColorSetting(ColorSetting colorSetting) {
        super.setColorSetting(colorSetting);
        this.mColorSetting = colorSetting;
    }

    public void setEnterText(String text){
        // The label view is looked up again on each call, and the text passes through
        // Localization.localize before it is shown.
        mCenterText = (TextView) findViewById(R.id.sattv_pad_src_pcenter_text);
        mCenterText.setText(Localization.localize(text));
        if (mColorSetting != null) {
            mCenterText.setTextColor(mColorSetting.getFgColor());
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.component_sattv_pad;
    }

}
