/*
 * Builds the DVD button's on-screen widget from the given layout and shares its badge and icon
 * image views with the handler, so status updates can change them. It routes taps and long presses
 * to that handler. The background is refreshed from the button during construction, and enabling
 * or disabling the widget also shows or hides the badge.
 */
package com.galtebex.venue.cabinremote.ui.button.dvd;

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

/**
 * The widget used to show a DVD device 'button' widget.
 */
public class Button_DVD_View extends NodeBaseView implements View.OnClickListener {

    private final Button_DVD mButton;
    private ImageView mBadge;
    private ImageView mIcon;
    
    public Button_DVD_View(Context context, int layoutId, BackType backtype, Button_DVD button) {
        super(context, layoutId);

        mBacktype = backtype;
        mButton = button;
        WidgetHelper.updateBackground(button);

        // The handler is reached through the button, so the button's constructor must already have
        // created it.
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        mButton.getButtonHandler().setBadge(mBadge);
        
        mIcon = (ImageView) mView.findViewById(R.id.iv_grid_item);
        mButton.getButtonHandler().setIcon(mIcon);
        
        // Set the OnClickListener for the button view
        setOnClickListener(this);

        // Set up a gesture detector to detect long press
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses are ignored on media nodes, so this view never sets the long-press
                // flag there.
                if(!CabinDesk.isMediaNode){
                    mButton.getButtonHandler().onLongClick();
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(v != null && mButton != null){
            mButton.getButtonHandler().onClick(v);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        if(mBadge != null){
            if (enabled) {
                mBadge.setVisibility(View.VISIBLE);
            } 
            else {
                // GONE rather than INVISIBLE also frees the badge's layout space while the widget
                // is disabled.
                mBadge.setVisibility(View.GONE);
            }
        }
     }

}
