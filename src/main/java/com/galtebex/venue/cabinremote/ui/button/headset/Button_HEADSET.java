/*
 * Builds the headset output button by pairing one node with a handler and a view. The constructor
 * stores the layout id and background type, then creates a Button_HEADSET_Handler. buildNodeView
 * later creates a Button_HEADSET_View on the output button layout, and that view passes its child
 * views into the handler.
 */
package com.galtebex.venue.cabinremote.ui.button.headset;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;

public class Button_HEADSET extends EntertainmentNode {

    /**
     * Constructors
     */
    public Button_HEADSET(WidgetInfo wid, int layoutId, BackType backType) {
        super(wid);

        // to initialize
        setLayoutIdInt(layoutId);
        setBackType(backType);

        // Layout ids 0, 1 and any other value all fall through to the same handler.
        switch (mLayoutId) {

            case 0:
            case 1:
            default:
                // The handler has to exist before buildNodeView runs, because the
                // Button_HEADSET_View constructor calls getButtonHandler() right away to inject
                // its child views.
                mHandler = new Button_HEADSET_Handler(this);
                break;
        }

    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        switch (mLayoutId) {

            case 0:
            case 1:
            default:
                // Each call builds a new view and replaces mNodeView.
                mNodeView = new Button_HEADSET_View(context, R.layout.button_output_layout, mBackType, this);
                break;
        }

        return mNodeView;
    }

    @Override
    public Button_HEADSET_Handler getButtonHandler() {
        // The constructor only puts a Button_HEADSET_Handler into mHandler, and this cast depends
        // on that.
        return (Button_HEADSET_Handler) mHandler;
    }
}
