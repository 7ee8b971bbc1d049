/*
 * Draws an MCD button and forwards input to its handler: taps arrive through this view's click
 * listener and long presses through a GestureDetector. The badge from the layout is not kept here;
 * it is only handed to the handler.
 */
package com.galtebex.venue.cabinremote.ui.button.mcd;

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

public class Button_MCD_View extends NodeBaseView implements View.OnClickListener {

    private final Button_MCD mButton;    

    public Button_MCD_View(Context context, int layout, BackType backtype, Button_MCD button) {
        super(context, layout);
        mBacktype = backtype;
        mButton = button;
        WidgetHelper.updateBackground(button);
        ImageView badge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        mButton.getButtonHandler().setBadge(badge);
        setOnClickListener(this);                
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {            
                // On a media node long presses are dropped, so onLongClick never runs and the
                // handler's long-press flag is not set from here.
                if (!CabinDesk.isMediaNode)
                	mButton.getButtonHandler().onLongClick();
            }            
        });        
    }

    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }
}
