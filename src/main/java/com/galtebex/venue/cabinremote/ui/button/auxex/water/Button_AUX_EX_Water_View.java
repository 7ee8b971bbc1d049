/*
 * View for the water button. It inflates the water layout, colours the status text, and hands its
 * text, badge and icon views to the button's handler so server updates land on them. setEnabled
 * shows or hides the badge unless control 6's data map holds an item whose key and value are both
 * "true"; in that case visibility stays as it is. updateAdditionalViewItems copies the handler's
 * current text and icon back into this view's widgets.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.water;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_AUX_EX_Water_View extends NodeBaseView implements View.OnClickListener
{
    protected ImageView                     mIcon;
    protected TextView                      mStatusTextView;
    protected ImageView                     mBadge;
    
    protected final Button_AUX_EX_Water     mButton;
    
    public Button_AUX_EX_Water_View( Context aContext, 
                                     int aIntResource, 
                                     BackType aBackType, 
                                     Button_AUX_EX_Water aButton )
    {
        super( aContext, aIntResource );
        
        // Back type and button are stored before any lookup, because the rest of the constructor
        // and onClick read mButton.
        mBacktype = aBackType;
        mButton = aButton;
        
        // Background
        WidgetHelper.updateBackground( aButton );
        
        // Get TextView
        mStatusTextView = (TextView)mView.findViewById( R.id.tv_button_aux_ex_status );
        
        // Set Text Color
        mStatusTextView.setTextColor( aButton.getMessageSender().getColorSettings().getFgColor() );
        
        // Order matters here: setInfoText fills this view from the handler's remembered text, so
        // it has to come after the lookup and the colour setting.
        aButton.getButtonHandler().setInfoText( mStatusTextView );
        
        mBadge = (ImageView)mView.findViewById( R.id.iv_grid_item_badge );
        aButton.getButtonHandler().setBadge( mBadge );
        
        // Get ImageView
        mIcon = (ImageView)mView.findViewById( R.id.iv_grid_item_water_level2 );
        
        // set icon handler
        aButton.getButtonHandler().setIcon( mIcon );
        
        // Clicks anywhere on the node view go to the handler, which asks the message sender to
        // show the button's view.
        setOnClickListener( this );
    }
    
    @Override
    public void onClick( View aView )
    {
        mButton.getButtonHandler().onClick( aView );
    }        
    
    @Override
    public void setEnabled( boolean aBooEnabled )
    {
        // Base enabling always runs, even when the visibility changes below are skipped.
        super.setEnabled( aBooEnabled );
        
        DataMapInfo dmiRangeInfo = null;
        // Control 6 acts as a switch. An item with key "true" and value "true" makes setEnabled
        // leave the badge and text alone. Any other item list, or no control 6, lets visibility
        // follow the enabled flag.
        ControlInfo controlInfo = mButton.getWidgetInfo().getControlInfo( 6 );
        
        if ( controlInfo != null )
        {
            dmiRangeInfo = controlInfo.getDataMapInfo();
        }
        
        if( dmiRangeInfo != null )
        {
            // One matching item is enough, and both comparisons ignore case.
            for ( DataMapType.ItemList.Item item: dmiRangeInfo.getItemList() )
            {
                // 1st check the key is "true"
                if( "true".equalsIgnoreCase( item.getKey() ) )
                {
                    // 2nd check the value is "true"
                    if( "true".equalsIgnoreCase( item.getValue() ) )
                    {
                        // leave badge and text as they are
                        return;
                    }
                }
            }
        }
        
        // Show text and badge
        showBadge(aBooEnabled);
        // Called after showBadge with the same flag, so a subclass can tie status text visibility
        // to enabling.
        showStatusText(aBooEnabled);
    }
    
    /**
     * Disabling hides the badge with GONE, so it takes no layout space.
     */
    protected void showBadge(boolean enabled)
    {
        // Show Badge
        if (enabled)
        {
            mBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            mBadge.setVisibility(View.GONE);
        }
    }
    
    protected void showStatusText(boolean enabled)
    {
    }
    
    /**
     * Both copies below go through the handler's registered widgets, which this view's constructor
     * set to its own.
     */
    @Override
    public void updateAdditionalViewItems()
    {
        // Check Pointers
        if ( (mButton != null) && (mStatusTextView != null) )
        {
            // Needs the handler to have a registered text view, and the text is localized again on
            // each call.
            mStatusTextView.setText( Localization.localize( 
                    mButton.getButtonHandler().getInfoText().getText() ) );
        }
        
        if ( (mButton != null) && (mIcon != null) )
        {
            // The handler's icon is normally this same mIcon, registered in the constructor, so
            // this reapplies its own drawable unless another view has registered since.
            mIcon.setImageDrawable( mButton.getButtonHandler().getIcon().getDrawable() );
        }
    }
}
