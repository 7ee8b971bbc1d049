/*
 * Sets up a room button node. The constructor records the layout id and background style and
 * attaches a Button_ROOM_Handler. buildNodeView later creates the matching Button_ROOM_View and
 * keeps it in mNodeView. Every branch uses the same output layout resource and the same handler
 * class; only the view's BackType varies.
 */
package com.galtebex.venue.cabinremote.ui.button.presetsedit;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.RoomNode;

public class Button_ROOM extends RoomNode {

    public Button_ROOM(WidgetInfo arg, int backType, BackType bgStyleType) {
        super(arg);
        // This must run before the switch below, because the switch reads mLayoutId.
        setLayoutIdInt(backType);
        setBackType(bgStyleType);

        switch (mLayoutId) {
            case 1:
                // handler
                mHandler = new Button_ROOM_Handler(this);
                break;
            case 2:
                // handler
                mHandler = new Button_ROOM_Handler(this);
                break;
            default:
                // handler
                mHandler = new Button_ROOM_Handler(this);
                break;
        }
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {

        // The view's BackType comes from mLayoutId, not from the bgStyleType given to the
        // constructor. For example, 2 gives a SLIDE view, and 0 or 1 give a SIMPLE one. Each call
        // builds a new view and replaces mNodeView.
        switch (mLayoutId) {
            case 1:
                mNodeView = new Button_ROOM_View(context, R.layout.button_output_layout, BackType.SIMPLE, this);
                return mNodeView;
            case 2:
                mNodeView = new Button_ROOM_View(context, R.layout.button_output_layout, BackType.SLIDE, this);
                return mNodeView;
            default:
                mNodeView = new Button_ROOM_View(context, R.layout.button_output_layout, BackType.SIMPLE, this);
                return mNodeView;
        }
    }

    //Provide a way to access the handler
    @Override
    public Button_ROOM_Handler getButtonHandler() {
        // Every constructor branch assigns a Button_ROOM_Handler, so this cast holds as long as
        // mHandler is not replaced elsewhere.
        return (Button_ROOM_Handler) mHandler;
    }
}
