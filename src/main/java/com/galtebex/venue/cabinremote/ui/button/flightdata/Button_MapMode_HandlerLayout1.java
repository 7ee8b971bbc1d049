/*
 * Subclasses Button_MapLaunch_Handler and adds no behaviour; its constructor only passes the node
 * on.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;

public class Button_MapMode_HandlerLayout1 extends Button_MapLaunch_Handler {
	protected Button_MapMode_HandlerLayout1(AbstractNode node) {
		super(node);
	}
}
