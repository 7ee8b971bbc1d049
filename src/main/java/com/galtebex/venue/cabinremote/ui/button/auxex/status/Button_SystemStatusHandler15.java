/*
 * Status handler for layout 15 that adds icon updates to the base mapping. handleDataMap first
 * runs the base handling for controls 3 and 4. It then looks up controls 5 and 7 in their data
 * maps and loads the matched item's image into the icon view that the view registered through
 * setIcon.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.status;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;

public class Button_SystemStatusHandler15 extends Button_SystemStatusHandler
{
    public Button_SystemStatusHandler15( AbstractNode aNode )
    {
        super( aNode );
    }
    
    @Override
    protected void handleDataMap( StatusResponse aMessage )
    {
        // The base switch handles only 3 and 4, and the switch below handles only 5 and 7, so each
        // control id is handled by exactly one of them.
        super.handleDataMap( aMessage );
        
        if ( mNode != null )
        {
            ControlInfo infoControlInfo;
            int intControlId = aMessage.getControlIdInt();
            
            switch ( intControlId )  // Control #
            {
                case 5: // Contol#5
                case 7: // Contol#7
                    // Get Corrosponding Item Obj ( mapped to displayed text ) provided via
                    // Value
                    infoControlInfo = getNode().getWidgetInfo().getControlInfo( intControlId );
                    // The message value is the data-map key. A key with no item gives null and
                    // leaves the icon as it was.
                    DataMapType.ItemList.Item item = infoControlInfo.getDataMapInfo().getItem( aMessage.getValue() );
                
                    // The icon is replaced only when an item matched, an icon view is registered
                    // and the item names an image. Otherwise the previous image stays.
                    if ( (item != null) && (mIconImage != null) && (item.getImg() != null) )      
                    {   
                        // Item has icon defined
                        // Call util function to extract asynch the bitmap using item image name
                        mResourceManager.setImageBitmap( mIconImage, item.getImg(), ImageKind.BUTTON, -1 );
                    } 
                    
                    break;
                    
                default:
                    break;
            }
        }
    }
}
