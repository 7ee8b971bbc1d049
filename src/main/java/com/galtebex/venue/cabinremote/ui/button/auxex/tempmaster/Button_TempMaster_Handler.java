/*
 * Keeps the temperature master's on/off state in step with the server and sends the opposite state
 * when tapped. A status message for control 4 sets mResponseValue from its value and shows the
 * matching data-map item's localized text. A click on layout 14 then sends the negation of that
 * stored state back on control 4. The state starts false, so a tap before any update sends "true".
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.tempmaster;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_Handler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_TempMaster_Handler extends Button_AUX_EX_Handler implements ButtonNodeHandler
{
    
    /**
     * Last on/off state the server reported for control 4. It is parsed with Boolean.parseBoolean,
     * so any value other than "true" (case ignored) counts as off.
     */
    private boolean mResponseValue;
    
    public Button_TempMaster_Handler( AbstractNode aNode )
    {
        super( aNode );
    }
    
    @Override
    public boolean onStatusUpdate( StatusResponse aMessage ) // Button Status updates
                                                             // received from the
                                                             // server here
    {
        // Without a node there is no widget info, so the message is ignored but still reported as
        // handled.
        if ( mNode != null )
        {
            String strText;
            ControlInfo infoControlInfo;
            int intControlId = aMessage.getControlIdInt();
            
            switch ( intControlId )  // Control #
            {
                case 4: // Contol#4
                    infoControlInfo = getNode().getWidgetInfo().getControlInfo( intControlId );
                    DataMapInfo dmiInfo = infoControlInfo.getDataMapInfo();
                    // Stored before the item lookup, so the toggle state follows the server even
                    // when the value has no data-map entry or no text view is bound.
                    mResponseValue = Boolean.parseBoolean( aMessage.getValue() );
                    
                    // Get Corrosponding Item Obj ( mapped to displayed text ) provided via
                    // value
                    DataMapType.ItemList.Item item = dmiInfo.getItem( aMessage.getValue() );
                
                    // mStatusText is null until a view registers one. The text changes only when
                    // that view and a matching item both exist.
                    if ( (item != null) && (mStatusText != null) )
                    {
                        // Store text to be displayed
                        strText = Localization.localize( item.getValue() ); 
                        mStatusText.setText( strText );
                    }
                    
                    break;
                    
                default:
                    break;
            }
        }
        
        return true;
    }
    
    @Override
    public boolean onClick( View aView )
    {
        // Only layout 14 toggles. On other layouts the tap is consumed without sending anything.
        switch ( mNode.getLayoutIdInt() )
        {
            case 14:
                sendOnOff();
                break;
                
            default:
                break;
        }
            
        return true;
    }
    
    /**
     * Method sends on/off command.
     */
    protected boolean sendOnOff()
    {
        // Send response opposite current state
        boolean booResponse = !mResponseValue;

        // After a status of "true", mResponseValue is true, so "false" is sent on control 4 with
        // the pressed status. The local state does not change here; it flips only when the
        // server's next control 4 status arrives.
        mCabinProxy.control( mNode.getWidgetInfo(),
                             4,
                             String.valueOf( booResponse ),
                             ButtonStatus.PRESSED.getValue() );
        
        return true;
    }
}
