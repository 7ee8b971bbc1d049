/*
 * Draws a map-mode button and routes touches to its handler. Clicks go to the handler's onClick,
 * and long presses detected by a GestureDetector go to onLongClick unless the desk is a media
 * node. The badge image found in the layout is shared with the handler, and enabling or disabling
 * the view shows or hides it.
 */
package com.galtebex.venue.cabinremote.ui.button.mapmode;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_MAPMODE_View extends NodeBaseView implements View.OnClickListener {

    private final Button_MAPMODE mButton;    
    private ImageView mBadge;

    public Button_MAPMODE_View(Context context, int layout, BackType backtype, Button_MAPMODE button) {
        super(context, layout);
        mBacktype = backtype;
        mButton = button;     
        WidgetHelper.updateBackground(button);
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        // Handing over this same ImageView lets the handler change the badge that this view shows.
        mButton.getButtonHandler().setBadge(mBadge);        
        setOnClickListener(this);              
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {            
                if (!CabinDesk.isMediaNode)
                	mButton.getButtonHandler().onLongClick();
            }            
        });       
    }

    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);     
        // GONE rather than INVISIBLE, so a disabled badge takes no layout space.
        if (enabled)
        	mBadge.setVisibility(View.VISIBLE);
        else
        	mBadge.setVisibility(View.GONE);
    }
}
