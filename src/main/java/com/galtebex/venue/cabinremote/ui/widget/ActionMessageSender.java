/*
 * A single-method callback; controlId arrives as a boxed Integer and the button state as a
 * ButtonStatus.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

/**
 * Takes a widget's control (control id, value, button status) and sends it for that widget.
 */
public interface ActionMessageSender {
    void onReceive(WidgetInfo widgetInfo, Integer controlId, String value, ButtonStatus buttonStatus);
}
