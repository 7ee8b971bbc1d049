/*
 * Defines the dining-table mode button as a panel node that owns a handler and builds its view.
 * The constructor creates the handler, and buildNodeView creates a popover-backed view from the
 * seat-controls layout. The view forwards clicks to the handler, which asks the node's message
 * sender to show the view for this node.
 */
package com.galtebex.venue.cabinremote.ui.button.dinningtable;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * DINING_TABLE mode button. </br> This button provides access to the Dining Table mode</br>
 */
public class Button_DINNING_TABLE extends GenericPanelNode {

    public Button_DINNING_TABLE(WidgetInfo widgetInfo, final int layoutId) {
        super(widgetInfo);
        setLayoutIdInt(layoutId);

        // Every layout id, including 0 and 1, falls into the same branch, so the handler type
        // never varies with the layout.
        switch (mLayoutId) {
        case 0:
        case 1:
        default:
            mHandler = new Button_DINNING_TABLE_Handler(this);
            break;
        }
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        switch (mLayoutId) {
        case 0:
        case 1:
        default:
            mNodeView = new Button_DINNING_TABLE_View(context, R.layout.button_seatcontrols_layout, BackType.POPOVER, this);
            break;
        }

        return mNodeView;
    }

    @Override
    public Button_DINNING_TABLE_Handler getButtonHandler() {
        return (Button_DINNING_TABLE_Handler) mHandler;
    }
}
