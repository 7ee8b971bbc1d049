/*
 * Draws a message-centre button and hands the badge and icon images from its layout to the handler
 * so status updates can change them. Clicks are passed on to the handler.
 */
package com.galtebex.venue.cabinremote.ui.button.messagecentre;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_MESSAGECENTRE_View extends NodeBaseView implements View.OnClickListener {	

    Button_MESSAGECENTRE mButton;
    
    private ImageView mBadge;
    private ImageView mIcon;
    
    public Button_MESSAGECENTRE_View(Context context, int layout, BackType backtype, Button_MESSAGECENTRE button) {
        super(context, layout);
        mBacktype = backtype;
        // Must be set before the getButtonHandler calls below.
        mButton = button; 
        WidgetHelper.updateBackground(button);
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        mButton.getButtonHandler().setBadge(mBadge);
        mIcon = (ImageView) mView.findViewById(R.id.iv_grid_item);
        mButton.getButtonHandler().setIcon(mIcon);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// A null view or button is ignored, so the handler is not called.
    	if (v != null) {    		
	        if (mButton != null) {
	        	mButton.getButtonHandler().onClick(v);
	        }
    	}
    }
    
}
