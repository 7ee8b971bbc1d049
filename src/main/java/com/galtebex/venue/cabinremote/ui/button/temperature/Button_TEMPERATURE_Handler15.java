/*
 * Temperature handler for layout 15 that listens to control ID 366. It keeps its TextView in a
 * field of its own and blanks it on binding. The base redraws write only to the inherited field,
 * so they never reach this TextView.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import android.widget.TextView;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_TEMPERATURE_Handler15 extends Button_TEMPERATURE_Handler {

    TextView mTemperature;

    protected Button_TEMPERATURE_Handler15(GenericPanelNode node) {
        super(node);
    }

    @Override
    public void setTemperature(TextView text) {
        mTemperature = text;
        mTemperature.setText("");
    }

    @Override
    public TextView getTemperature() {
        return mTemperature;
    }

    @Override
    protected int getControlID() {
        return 366;
    }
}
