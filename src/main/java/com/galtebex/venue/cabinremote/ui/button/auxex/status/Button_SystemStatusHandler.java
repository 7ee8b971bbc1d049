/*
 * Turns server status messages for a system-status button into on-screen text and a badge image.
 * onStatusUpdate sends every message to handleDataMap, which switches on the control id. Control 3
 * shows its raw value localized. Control 4 looks the value up in the control's data map to get
 * display text and a badge image name. The view calls setIcon whenever it is built, so the handler
 * writes into the current ImageView, and subclasses reuse that icon field. Clicks are reported as
 * not handled.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.status;

import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_Handler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_SystemStatusHandler extends Button_AUX_EX_Handler implements ButtonNodeHandler
{
    /**
     * Icon view currently on screen, set by the view through setIcon and read by subclasses. It
     * stays null until a view has been built.
     */
    protected ImageView mIconImage;
    
    public Button_SystemStatusHandler( AbstractNode aNode )
    {
        super( aNode );
    }
    
    @Override
    public boolean onStatusUpdate( StatusResponse aMessage ) // Button Status updates
                                                             // received from the
                                                             // server here
    {
        // Always reports the message as handled, whatever control id it carried, including ids
        // that handleDataMap ignores.
        handleDataMap( aMessage );
        return true;
    }
    
    /**
     * Protected so a layout-specific subclass can run this first and then handle further control
     * ids itself.
     */
    protected void handleDataMap( StatusResponse aMessage )
    {
        // Without a node there is no widget info to resolve control ids against, so the message is
        // dropped.
        if (mNode != null)
        {
            ControlInfo infoControlInfo;
            int intControlId = aMessage.getControlIdInt();
            
            switch (intControlId) // Control #
            {
                // Control 3 carries ready-made text: the raw value is localized, kept in
                // mStatusTextValue and shown.
                case 3: // Control#3
                    mStatusTextValue = aMessage.getValue();
                    mStatusTextValue = Localization.localize(mStatusTextValue);
                    
                    setStatusText( mStatusTextValue );
                    
                    break;
                    
                case 4: // Contol#4
                    // Get Corrosponding Item Obj ( mapped to displayed text )
                    // provided via
                    // value
                    infoControlInfo = getNode().getWidgetInfo().getControlInfo( intControlId );
                    // The message value is a key into the control's data map, so a value of "1"
                    // selects the item keyed "1" and supplies both its text and its image name. An
                    // unknown key gives null and leaves the text unchanged.
                    DataMapType.ItemList.Item item = infoControlInfo.getDataMapInfo().getItem( aMessage.getValue() );
                    
                    // Cleared first so that a value with no matching item leaves no stale badge
                    // name behind.
                    badgeName = null;
                    
                    if (item != null)
                    {
                        badgeName = item.getImg();
                        
                        // Only runs when a badge view exists and the item names an image. Layout
                        // 15 clears the badge with resource 0 instead of loading the image, so
                        // only other layouts show a badge here.
                        if ((mBadge != null) && (badgeName != null))
                        {
                            // Item has icon defined
                            // Call util function to extract asynch the bitmap
                            // using item image name
                            if (getNode().getLayoutIdInt() != 15)
                                mResourceManager.setImageBitmap( mBadge, badgeName, ImageKind.BADGE, -1 );
                            else
                                mBadge.setImageResource( 0 );
                        }
                        
                        // Text is set whenever an item matched, even when no badge could be drawn.
                        mStatusTextValue = Localization.localize( item.getValue() ); // Store
                                                                                     // text
                                                                                     // to
                                                                                     // be
                                                                                     // displayed
                        setStatusText( mStatusTextValue );
                    }
                    
                    break;
                    
                default:
                    break;
            }
        }
    }
    
    /**
     * Copies the previous icon view's drawable, if any, into the new one, so a rebuilt view keeps
     * the last image until the next status update.
     */
    public void setIcon( ImageView aIcon )
    {
        if (mIconImage != null)
        {
            aIcon.setImageDrawable( mIconImage.getDrawable() );
        }
        
        mIconImage = aIcon; // updates pointer to valid imageview (updated view)
    }
    
    /**
     * Returns false, so this button reports its clicks as not handled.
     */
    @Override
    public boolean onClick( View v )
    {
        return false;
    }
}
