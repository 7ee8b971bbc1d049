package com.galtebex.venue.cabinremote.ui.button.temperature;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * Temperature handler for layout 6 that listens to control ID 48. It starts from 0.0 instead of
 * 20, so an early binding shows 0 in Celsius.
 */
public class Button_TEMPERATURE_Handler6 extends Button_TEMPERATURE_Handler {

    protected Button_TEMPERATURE_Handler6(GenericPanelNode node) {
        super(node);
        temeratureValue = 0.0;
    }

    @Override
    protected int getControlID() {
        return 48;
    }
}
