package com.galtebex.venue.cabinremote.ui.button.temperature;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * Temperature handler for layout 5. It matches control ID 62, like Handler2, and takes everything
 * else from the base.
 */
public class Button_TEMPERATURE_Handler5 extends Button_TEMPERATURE_Handler {

    protected Button_TEMPERATURE_Handler5(GenericPanelNode node) {
        super(node);
    }

    @Override
    protected int getControlID() {
        return 62;
    }
}
