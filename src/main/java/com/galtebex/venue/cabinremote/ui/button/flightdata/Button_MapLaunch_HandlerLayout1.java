package com.galtebex.venue.cabinremote.ui.button.flightdata;

import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;

/**
 * Handler for specific actions of {@link Button_MapLaunch}.
 *
 */
public class Button_MapLaunch_HandlerLayout1 extends Button_MapLaunch_Handler {

    /**
     * Constructor
     *
     * @param node The node for the button
     */
    protected Button_MapLaunch_HandlerLayout1(AbstractNode node) {
        // Adds no behaviour and acts exactly like Button_MapLaunch_Handler.
        super(node);
    }
}
