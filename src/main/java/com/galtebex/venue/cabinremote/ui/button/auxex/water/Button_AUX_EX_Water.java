/*
 * Node for the water button. Unlike the other aux buttons, it derives directly from
 * GenericPanelNode and builds its view from a dedicated water layout. The constructor creates the
 * handler once, and buildNodeView passes the node to the view, which registers its text, badge and
 * icon views with that handler. The back type is chosen from the device kind in the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.water;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_AUX_EX_Water extends GenericPanelNode
{
    public Button_AUX_EX_Water( WidgetInfo aWidgetInfo, int aLayoutIdInt )
    {
        super( aWidgetInfo );
        // The layout id is set separately because the base constructor takes only the widget info.
        setLayoutIdInt( aLayoutIdInt );
        
        // Created before any view is built, since the view's constructor registers its widgets
        // with this handler.
        mHandler = new Button_AUX_EX_Water_Handler( this );
    }
    
    @Override
    public NodeBaseView buildNodeView( Context aContext )
    {
        // The back type is worked out on each build, so a change of device kind takes effect when
        // the view is rebuilt.
        mNodeView = new Button_AUX_EX_Water_View( aContext,
                                                  R.layout.button_water_layout2,
                                                  getViewBackType( mLayoutId ),
                                                  this );
        
        return mNodeView;
    }
    
    @Override
    public Button_AUX_EX_Water_Handler getButtonHandler()
    {
        return (Button_AUX_EX_Water_Handler)mHandler;
    }
    
    // Determine Back Type based on target device kind
    private BackType getViewBackType( int aIntLayoutId )
    {
        TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
        
        if ( targetDeviceKind == TargetDeviceKind.PHONE )
        {
            return BackType.SIMPLE;
        }
        
        if ( (targetDeviceKind == TargetDeviceKind.PHABLET) || (targetDeviceKind == TargetDeviceKind.TABLET) )
        {
            return BackType.POPOVER;
        }
        
        return null;
    }
}
