package com.galtebex.venue.cabinremote.ui.button.wap;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * This class represents a WAP button that displays an image and a status badge.
 */
@SuppressWarnings("unchecked")
public class Button_WAP extends GenericPanelNode {

    /**
     * Creates a new button node with the specified configuration.
     * @param info the widget configuration
     * @param layoutId the layout id
     */
    public Button_WAP(WidgetInfo info, int layoutId) {
        super(info);
        setLayoutIdInt(layoutId);
        // The handler is created here, before any view, because Button_WAP_View's constructor
        // calls getButtonHandler() to hand over its badge, icon and status views.
        mHandler = new Button_WAP_Handler(this);
    }

    /**
     * Builds a view that represents this object.
     * @param context the context in which to build the view
     * @return the NodeBaseView that is built
     */
    @Override
    public NodeBaseView buildNodeView(Context context) {
            // The layout id given to the constructor is not used here. This button always uses
            // button_aux_ex_layout with a POPOVER back, and each call replaces mNodeView.
            mNodeView = new Button_WAP_View(context, R.layout.button_aux_ex_layout, BackType.POPOVER, this);
        return mNodeView;
    }
    
    /**
    * Provides the handler of this button as its concrete type.
    * @return the Real Handler
    */
   @Override
   public Button_WAP_Handler getButtonHandler() {      
        // This cast holds because the constructor assigns a Button_WAP_Handler to mHandler.
        return (Button_WAP_Handler) mHandler;
   }
}
