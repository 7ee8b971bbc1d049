/*
 * Builds a satellite TV source button. The constructor stores the layout id and attaches a
 * Button_SATTV_Handler. buildNodeView creates a Button_SATTV_View on the bluray button layout,
 * with a background type derived from that id.
 */
package com.galtebex.venue.cabinremote.ui.button.sattv;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_SATTV extends SourceNode {

    public Button_SATTV(WidgetInfo arg, int backType) {
        super(arg);
        setLayoutIdInt(backType);

        // handler
        mHandler = new Button_SATTV_Handler(this);
    }

    @Override
    public NodeBaseView buildNodeView(Context context) {
        mNodeView = new Button_SATTV_View(context, R.layout.button_bluray_layout, getViewBackType(mLayoutId), this);
        return mNodeView;
    }

    //Provide a way to access the handler
    @Override
    public Button_SATTV_Handler getButtonHandler() {
        // The constructor assigns a Button_SATTV_Handler, so this cast holds unless mHandler is
        // replaced elsewhere.
        return (Button_SATTV_Handler) mHandler;
    }

    /**
     * Only layout id 0 maps to SIMPLE. Any other value, such as 1 or -1, maps to SLIDE.
     */
    private BackType getViewBackType(int layoutId) {
        switch (layoutId) {
            case 0:
                return BackType.SIMPLE;
            default:
                return BackType.SLIDE;
        }
    }
}
