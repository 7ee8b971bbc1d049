/*
 * Handler used for layout 10 and every layout id other than 15; it adds nothing to the base status
 * handling.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.status;

import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;

public class Button_SystemStatusHandler10 extends Button_SystemStatusHandler
{
    public Button_SystemStatusHandler10( AbstractNode aNode )
    {
        super( aNode );
    }
}
