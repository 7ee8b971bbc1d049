/*
 * View for the system-status button built on the shared aux layout. It finds the grid icon and
 * registers it with the button's handler so status updates reach it. Clicks are passed on to the
 * handler, which reports them as not handled.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.status;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_SystemStatusView extends Button_AUX_EX_View implements View.OnClickListener
{
    protected ImageView              mIconImage;
    
    public Button_SystemStatusView( Context aContext, int aIntResource, BackType aBackType, Button_SystemStatus aButton )
    {
        super( aContext, aIntResource, aBackType, aButton );
        
        // Get ImageView
        mIconImage = (ImageView)mView.findViewById( R.id.iv_grid_item );
        
        // Has to run after the lookup. The handler copies the old icon's drawable into this view
        // and from then on writes to it.
        aButton.getButtonHandler().setIcon( mIconImage );
    }
    
    /**
     * Overridden so the base view never changes badge visibility for this button.
     */
    @Override
    protected void showBadge(boolean enabled)
    {
        // Do Nothing
    }
    
    @Override
    public void onClick( View aView )
    {
        mButton.getButtonHandler().onClick( aView );
    } 
}
