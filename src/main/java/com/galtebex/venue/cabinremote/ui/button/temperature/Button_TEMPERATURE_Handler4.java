package com.galtebex.venue.cabinremote.ui.button.temperature;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * Temperature handler for layouts 4 and 16. It matches control ID 234, as Handler1 does, and
 * inherits all other behaviour.
 */
public class Button_TEMPERATURE_Handler4 extends Button_TEMPERATURE_Handler {

    protected Button_TEMPERATURE_Handler4(GenericPanelNode node) {
        super(node);
    }

    @Override
    protected int getControlID() {
        return 234;
    }
}
