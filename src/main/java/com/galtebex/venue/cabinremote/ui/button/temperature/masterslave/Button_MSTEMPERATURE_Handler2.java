/*
 * Used for layout 2; takes the actual temperature from status control 2 and leaves control 1 as
 * the set-to value.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature.masterslave;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_MSTEMPERATURE_Handler2 extends Button_MSTEMPERATURE_Handler {

    protected Button_MSTEMPERATURE_Handler2(GenericPanelNode node) {
        super(node);

    }

    @Override
    protected int getControlID() {
        return 2;
    }

}
