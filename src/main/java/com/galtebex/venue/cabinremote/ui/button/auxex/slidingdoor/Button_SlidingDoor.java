/*
 * Builds the sliding door widget node: the constructor attaches a Button_SlidingDoorHandler, and
 * buildNodeView creates a Button_SlidingDoorView on the shared aux layout with this node. The
 * background type does not consult the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.slidingdoor;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * Creates a SlidingDoor Button view of the specified style
 *
 */
public class Button_SlidingDoor extends Button_AUX_EX {

    public Button_SlidingDoor(WidgetInfo info, int index) {
        super(info, index);
        // Must stay a Button_SlidingDoorHandler, since getButtonHandler casts mHandler to that
        // type.
        mHandler = new Button_SlidingDoorHandler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        mNodeView = new Button_SlidingDoorView(context, R.layout.button_aux_ex_layout, getViewBackType(), this);
        return mNodeView;
    }

    @Override
    public Button_SlidingDoorHandler getButtonHandler() {
        return (Button_SlidingDoorHandler) mHandler;
    }

    /**
     * Gets the back type the view should use (always simple)
     *
     * @return the BackType
     */
    private BackType getViewBackType() {
        // Fixed value, so the view gets SIMPLE on every device kind and never null.
        return BackType.SIMPLE;
    }
}
