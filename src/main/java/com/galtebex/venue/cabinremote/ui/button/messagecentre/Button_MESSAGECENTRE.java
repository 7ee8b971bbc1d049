/*
 * Defines a message-centre panel button whose handler is Button_MESSAGECENTRE_Handler for every
 * layout id. Its view always uses button_aux_ex_layout with a POPOVER back type.
 */
package com.galtebex.venue.cabinremote.ui.button.messagecentre;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_MESSAGECENTRE extends GenericPanelNode {

    public Button_MESSAGECENTRE(WidgetInfo def, int layout) {
        super(def);
        setLayoutIdInt(layout);
        // Both branches create the same handler, so the layout id has no effect on input handling.
        switch (mLayoutId) {
            case NO_BADGE:
		    	mHandler = new Button_MESSAGECENTRE_Handler(this);
		    break;
		    case STATUS_BADGE:
		    default:
		    	mHandler = new Button_MESSAGECENTRE_Handler(this);
		    break;
        }
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
    	// Unlike the source buttons, the back type ignores both device kind and layout id.
    	return mNodeView = new Button_MESSAGECENTRE_View(context, R.layout.button_aux_ex_layout, BackType.POPOVER, this);
    }

    @Override
    public Button_MESSAGECENTRE_Handler getButtonHandler() {
        return (Button_MESSAGECENTRE_Handler) mHandler;
    }

}
