/*
 * Builds a system-status button node that picks its status handler by layout id and builds its
 * view from the shared aux layout. The constructor sets mHandler exactly once, so the cast in
 * getButtonHandler holds for both handler choices. buildNodeView passes the node itself to the
 * view, and the view reads that handler to register its icon.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.status;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_SystemStatus extends Button_AUX_EX
{
    public Button_SystemStatus( WidgetInfo aWidgetInfo, int aLayoutIdInt )
    {
        super( aWidgetInfo, aLayoutIdInt );
        
        // Layout 15 gets the handler that also maps controls 5 and 7 to an icon. Layout 10 and
        // every other id fall back to the plain handler, so an unknown id still yields a working
        // button.
        switch (aLayoutIdInt) // Check if Grid Layout
        {
            case 15:
                mHandler = new Button_SystemStatusHandler15( this );
                break;
                
            case 10:
            default:
                mHandler = new Button_SystemStatusHandler10( this );
                break;
        }
    }
    
    @Override
    public NodeBaseView buildNodeView( Context aContext )
    {
        // The back type is worked out on each build from the device kind currently in the app
        // settings.
        mNodeView = new Button_SystemStatusView( aContext,
                                                 R.layout.button_aux_ex_layout,
                                                 getViewBackType(),
                                                 this );
        
        return mNodeView;
    }
    
    @Override
    public Button_SystemStatusHandler getButtonHandler()
    {
        return (Button_SystemStatusHandler)mHandler;
    }
    
    /**
     * Phone, phablet and tablet all map to NO_BACK. A device kind outside those three returns
     * null, and that null is passed straight to the view.
     */
    private BackType getViewBackType()
    {
        TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        
        if ( targetDeviceKind == TargetDeviceKind.PHONE )
        {
            return BackType.NO_BACK;
        }
        
        if ( (targetDeviceKind == TargetDeviceKind.PHABLET) || (targetDeviceKind == TargetDeviceKind.TABLET) )
        {
            return BackType.NO_BACK;
        }
        
        return null;
    }
}
