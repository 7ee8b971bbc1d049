/*
 * Configures LightLayout19_base as an intensity-only panel like LightLayout34, except that the dim
 * button is hidden as well. The slider, its icons, the white and bright buttons and the on/off
 * switch are shown. The On/Off buttons, zoom buttons, wheel background, color picker, prev/next
 * buttons and both dividers are hidden.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

public class LightLayout35 extends LightLayout19_base {

    public LightLayout35(Context context) {
        super(context);
    }

    public LightLayout35(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightLayout35(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        // disableSlider is cleared before delegating, so the base attachWidgetInfo starts with the
        // slider not disabled by this flag.
        disableSlider = false;
        super.attachWidgetInfo(info);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        // Visibility is set after the base init, so these settings win over whatever it leaves.
        super.init(attrs, defStyleAttr);
        icnDim.setVisibility(View.VISIBLE);
        icnBright.setVisibility(View.VISIBLE);
        lgtIntensity.setVisibility(View.VISIBLE);
        buttonWhite.setVisibility(View.VISIBLE);
        buttonDim.setVisibility(View.GONE);
        buttonBright.setVisibility(View.VISIBLE);
        mSwitchOnOff.setVisibility(View.VISIBLE);
        buttonOff.setVisibility(View.GONE);
        buttonOn.setVisibility(View.GONE);

        button_zoom_in.setVisibility(View.GONE);
        button_zoom_out.setVisibility(View.GONE);
        image_wheel_back.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        button_prev.setVisibility(View.GONE);
        button_next.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }
}
