/*
 * Configures LightLayout19_base to show both the On/Off buttons and the intensity slider, with its
 * icons and white, dim and bright buttons, while hiding the on/off switch. After the base class
 * handles each status event, a control 254 value of true turns the slider and color picker back
 * on.
 */
package com.galtebex.venue.cabinremote.ui.widget.lights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

public class LightLayout33 extends LightLayout19_base {

    public LightLayout33(Context context) {
        super(context);
    }

    public LightLayout33(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightLayout33(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * This class keeps its own copy of the attached info for its event filter, so attachWidgetInfo
     * must run before any status event.
     */
    private WidgetInfo widgetInfo;

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        icnDim.setVisibility(View.VISIBLE);
        icnBright.setVisibility(View.VISIBLE);
        lgtIntensity.setVisibility(View.VISIBLE);

        buttonOff.setVisibility(View.VISIBLE);
        buttonOn.setVisibility(View.VISIBLE);
        buttonWhite.setVisibility(View.VISIBLE);
        buttonDim.setVisibility(View.VISIBLE);
        buttonBright.setVisibility(View.VISIBLE);
        mSwitchOnOff.setVisibility(View.GONE);
    }

    @Override
    public void attachWidgetInfo(WidgetInfo info) {
        // Both flags are set before delegating, so they are already in place when the base
        // attachWidgetInfo runs.
        widgetInfo = info;
        disableSlider = false;
        updatePressedReleasedStatus = true;
        super.attachWidgetInfo(info);
    }

    @Override
    public void onControlMessageReceived(ReceivedStatusEvent event) {
        super.onControlMessageReceived(event);
        if ("6".equals(event.response
                .getWidgetTypeId())
                && widgetInfo.getInstanceIdInt() == event.response
                .getInstanceIdInt()) {
            switch (event.response.getControlIdInt()) {
                case 254:
                    // parseBoolean accepts "true" in any letter case and treats null as false. A
                    // false value changes nothing here and leaves whatever the base handler set.
                    if (Boolean.parseBoolean(event.response.getValue())) {
                        lgtIntensity.setEnabled(true);
                        enableColorPicker(true);
                    }
                    break;
            }
        }
    }
}
