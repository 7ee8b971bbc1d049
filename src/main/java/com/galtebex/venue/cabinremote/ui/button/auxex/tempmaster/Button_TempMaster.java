/*
 * Node for the temperature master button. It always uses Button_TempMaster_Handler and builds its
 * view from the shared aux layout. Layout id 14 gets a simple back and every other layout gets
 * none. The same id decides in the handler whether clicks toggle the on/off state.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.tempmaster;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_TempMaster extends Button_AUX_EX
{
    public Button_TempMaster( WidgetInfo aWidgetInfo, int aLayoutIdInt )
    {
        super( aWidgetInfo, aLayoutIdInt );
        // Set after the super call, which the handler's onClick and getButtonHandler's cast both
        // depend on.
        mHandler = new Button_TempMaster_Handler( this );
    }
    
    @Override
    public NodeBaseView buildNodeView( Context aContext )
    {
        mNodeView = new Button_TempMaster_View( aContext,
                                                R.layout.button_aux_ex_layout,
                                                getViewBackType(),
                                                this );
        
        return mNodeView;
    }
    
    @Override
    public Button_TempMaster_Handler getButtonHandler()
    {
        return (Button_TempMaster_Handler)mHandler;
    }
    
    /**
     * Layout 14 is the only one given BackType.SIMPLE, and it is also the only layout whose clicks
     * send a toggle.
     */
    private BackType getViewBackType()
    {
        if ( mLayoutId == 14 )
        {
            return BackType.SIMPLE;
        }
        else
        {
            return BackType.NO_BACK;
        }
    }
}
