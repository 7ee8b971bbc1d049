/*
 * Maps server status messages for the water button onto a status text, a badge and a level icon,
 * and opens the button's view on click. onStatusUpdate passes each message to handleDataMap, which
 * switches on the control id. Control 3 carries text, control 4 selects a data-map item for text
 * and badge, and control 7 selects an item whose image becomes the icon. The view registers its
 * widgets through setInfoText and setIcon. Each setter carries the old widget's content over, and
 * mStatusTextValue keeps the latest text apart from any widget.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.water;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_AUX_EX_Water_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler
{
    /**
     * Image name from the last control 4 or 7 lookup. Both cases write it, so it holds whichever
     * name was looked up most recently.
     */
    protected String         badgeName;
    /**
     * Latest localized status text, kept so setInfoText can fill a newly registered text view.
     */
    protected String         mStatusTextValue;
    protected TextView       mStatusText;
    protected ImageView      mIcon;
    /**
     * handleDataMap skips every badge update while this is null.
     */
    protected ImageView      mBadge;
    
    /**
     * Protected, so only classes in this package, such as Button_AUX_EX_Water, or subclasses can
     * create the handler.
     */
    protected Button_AUX_EX_Water_Handler( AbstractNode aNode )
    {
        super( aNode );
    }
    
    private void handleDataMap( StatusResponse aMessage )
    {
        // Without a node there is no widget info to resolve control ids against, so the message is
        // ignored.
        if (mNode != null)
        {
            ControlInfo infoControlInfo;
            int intControlId = aMessage.getControlIdInt();
            
            switch (intControlId) // Control #
            {
                // Control 3 carries the text itself: it is localized, remembered and shown.
                case 3: // Control#3
                    mStatusTextValue = aMessage.getValue();
                    mStatusTextValue = Localization.localize(mStatusTextValue);
                    
                    setStatusText( mStatusTextValue );
                    break;
                    
                case 4: // Contol#4
                    // Get Corresponding Item Obj ( mapped to displayed text ) provided via
                    // value
                    infoControlInfo = getNode().getWidgetInfo().getControlInfo( intControlId );
                    // The message value is the data-map key. A key with no item gives null, and
                    // neither the text nor the badge changes.
                    DataMapType.ItemList.Item item = infoControlInfo.getDataMapInfo().getItem( aMessage.getValue() );
                    
                    // Reset first so that an unmatched value leaves no stale image name.
                    badgeName = null;
                    
                    if ( item != null )
                    {
                        // Item has icon defined
                        badgeName = item.getImg();
                        
                        if ( (mBadge != null) && (badgeName != null) )
                        {  
                            // A value of "0" clears the badge instead of loading the item image,
                            // even when its item names one. For example, value "2" loads that
                            // item's image asynchronously as a BADGE, while "0" sets a null
                            // drawable.
                            if ( !aMessage.getValue().equalsIgnoreCase( "0" ) )
                            {
                                // Call util function to extract asynch the bitmap
                                // using item image name
                                mResourceManager.setImageBitmap( mBadge, badgeName, ImageKind.BADGE, -1 );
                            }
                            else
                            {
                                mBadge.setImageDrawable(null);
                            }
                        }
                    }
                    
                    // Text follows any matched item, whether or not a badge could be drawn.
                    if ( item != null)
                    {
                        // Store text to be displayed
                        mStatusTextValue = Localization.localize( item.getValue() ); 
                        
                        setStatusText( mStatusTextValue );
                    }
                    break;
                    
                case 7: // Contol#7
                    // Get Corrosponding Item Obj ( mapped to displayed text ) provided via
                    // Value
                    infoControlInfo = getNode().getWidgetInfo().getControlInfo( intControlId );
                    // Control 7 uses the same lookup, but its item image goes to the level icon as
                    // a BUTTON image and no text changes.
                    item = infoControlInfo.getDataMapInfo().getItem( aMessage.getValue() );
                    
                    if ( item != null )
                    {
                        // Item has icon defined
                        badgeName = item.getImg();
                        
                        // The icon is replaced only when an icon view is registered and the item
                        // names an image; otherwise the last image stays.
                        if ( (mIcon != null) && (badgeName != null) )
                        {   
                            // Call util function to extract asynch the bitmap
                            // using item image name
                            mResourceManager.setImageBitmap( mIcon, badgeName, ImageKind.BUTTON, -1 );
                        }
                    }
                    
                    break;
                    
                default:
                    break;
            }
        }
    }
    
    /**
     * Status text goes through here, so an update that arrives before a view has registered its
     * text view changes only mStatusTextValue. setInfoText later fills the view from that value.
     */
    protected void setStatusText( String aStatus )
    {
        // if textview is not NULL
        if ( mStatusText != null )
        {
            mStatusText.setText( aStatus );
        }
    }
    
    @Override
    public boolean onStatusUpdate( StatusResponse aMessage ) // Button Status updates
                                                             // received from the
                                                             // server here
    {
        // Reports every message as handled, including control ids that have no case.
        handleDataMap( aMessage );
        return true;
    }
    
    @Override
    public boolean onClick( View aView )
    {
        // Pass Current Button View
        getNode().getMessageSender().showView( aView, (GenericPanelNode)mNode );
        
        return true;
    }
    
    protected GenericPanelNode getNode()
    {
        return  (GenericPanelNode)mNode;
    }
    
    public ImageView getBadge()
    {
        return mBadge;
    }
    
    /**
     * Copies the previous icon's drawable into the new view before switching to it, so a rebuilt
     * view keeps the last level image. aIcon must not be null once an icon has been set.
     */
    public void setIcon( ImageView aIcon )
    {
        if (mIcon != null)
        {
            aIcon.setImageDrawable( mIcon.getDrawable() );
        }
        
        mIcon = aIcon; // updates pointer to valid imageview (updated view)
    }
    
    public ImageView getIcon()
    {
        return mIcon;
    }
    
    /**
     * Returns the registered status view, whose text
     * Button_AUX_EX_Water_View.updateAdditionalViewItems reads. That call therefore needs a view
     * to have been registered.
     */
    public TextView getInfoText()
    {
        return mStatusText;
    }
    
    /**
     * Two writes happen. First the old view's text is localized and copied in, then
     * mStatusTextValue overwrites it. If no status has arrived yet, that second write sets null
     * text, which a TextView shows as empty.
     */
    public void setInfoText( TextView aStatusText )
    {
        // take exsisting textview value and assign to new value
        if (mStatusText != null)
        {
            String temp = mStatusText.getText().toString();
            temp = Localization.localize( temp );
            
            aStatusText.setText( temp );
        }
        
        mStatusText = aStatusText; // updates pointer to valid textview (updated view)
        
        if (mStatusText != null)
        {
            mStatusText.setText( mStatusTextValue );
            
            // start marquee animation
            mStatusText.setSelected( true );
        }
    }
    
    public void setBadge( ImageView aBadge )
    {
    }
}
