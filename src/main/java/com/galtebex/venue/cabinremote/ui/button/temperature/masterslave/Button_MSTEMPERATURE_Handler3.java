/*
 * Used for layout 3; takes the actual temperature from control 1, ahead of the base class's set-to
 * branch.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature.masterslave;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_MSTEMPERATURE_Handler3 extends Button_MSTEMPERATURE_Handler {

    protected Button_MSTEMPERATURE_Handler3(GenericPanelNode node) {
        super(node);

    }

    @Override
    protected int getControlID() {
        return 1;
    }

}
