/*
 * View for the temperature master button. Its layout and background come from the aux base view,
 * and every click goes to the button's handler, which decides by layout id whether to toggle.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.tempmaster;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_TempMaster_View extends Button_AUX_EX_View implements View.OnClickListener
{
    public Button_TempMaster_View( Context aContext, 
                                   int aIntResource, 
                                   BackType aBackType,
                                   Button_AUX_EX aButton )
    {
        super( aContext, aIntResource, aBackType, aButton );
    }

    @Override
    public void onClick( View aView )
    {
        // Not handled here: the handler reports every tap as consumed and sends a toggle only on
        // layout 14.
        mButton.getButtonHandler().onClick( aView );
    } 
}
