/*
 * A contract only, with no call order of its own: getWidgetView gives the view a host places, and
 * the colour setter also takes a ViewLocation.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.view.View;

import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.ColorSetting;

/**
 * A control widget: hosts give it colours, a sender for its controls and its widget info, and
 * hand it the statuses received for that widget.
 */
public interface ActionAwareWidget {
    View getWidgetView();

    void setColorSetting(ColorSetting colorSetting, ViewLocation location);

    void setControlMessageSender(ActionMessageSender actionMessageSender);

    void attachWidgetInfo(WidgetInfo widgetInfo);

    WidgetInfo getWidgetInfo();

    void onControlMessageReceived(ReceivedStatusEvent event);
}
