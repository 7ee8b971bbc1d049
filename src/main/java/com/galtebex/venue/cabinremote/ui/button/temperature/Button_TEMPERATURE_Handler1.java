/*
 * Temperature handler for layout 1 and for unknown layouts. It matches status responses with
 * control ID 234 and inherits everything else.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_TEMPERATURE_Handler1 extends Button_TEMPERATURE_Handler {

    protected Button_TEMPERATURE_Handler1(GenericPanelNode node) {
        super(node);
    }

    @Override
    protected int getControlID() {
        return 234;
    }
}
