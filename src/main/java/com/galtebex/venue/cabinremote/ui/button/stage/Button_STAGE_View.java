/*
 * Builds the view for a stage button from a layout resource and a back type. It takes its
 * background from the owning button. Taps go through onClick to Button_STAGE_Handler.onClick. Long
 * presses, found by a GestureDetector kept in the inherited mGestureDetector field, go to the
 * handler's onLongClick unless the desk is in media-node mode.
 */
package com.galtebex.venue.cabinremote.ui.button.stage;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class Button_STAGE_View extends NodeBaseView
                                   implements View.OnClickListener
{
    private final Button_STAGE mButton;

    public Button_STAGE_View(Context context, int layoutResId, BackType backType, Button_STAGE button)
    {
        super(context, layoutResId);

        mBacktype = backType;
        mButton  = button;

        // Runs after mButton is assigned, because the background is worked out from the button
        // passed in.
        WidgetHelper.updateBackground(mButton);

        setOnClickListener(this);

        mGestureDetector = new GestureDetector(mContext,
                    new GestureDetector.SimpleOnGestureListener() 
                    {
                        @Override
                        public void onLongPress(MotionEvent e) 
                        {
                            // Long press is ignored in media node view.
                            if(!CabinDesk.isMediaNode)
                            {
                                mButton.getButtonHandler().onLongClick();
                            }
                        }
                    }
        );
    }
    
    @Override
    public void onClick(View view) 
    {        
        // Null views are ignored. The cast holds because Button_STAGE's constructor always sets a
        // Button_STAGE_Handler.
        if (view != null)
        {
            ((Button_STAGE_Handler)mButton.getButtonHandler()).onClick(view);
        }
    }
}
