/*
 * Inflates the circuit breaker button, finds its badge image and hands it to the node's handler so
 * status updates can change it. Clicks go to the handler. Enabling or disabling the view shows or
 * removes the badge.
 */
package com.galtebex.venue.cabinremote.ui.button.circuitbreaker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_CIRCUITBREAKER_View extends NodeBaseView implements View.OnClickListener {

    private final Button_CIRCUITBREAKER mButton;
    private ImageView mBadge;

    public Button_CIRCUITBREAKER_View(Context context, int layout, BackType backType, Button_CIRCUITBREAKER button) {
        super( context, layout );
        mBacktype = backType;
        mButton = button;
        mBadge = (ImageView) mView.findViewById(R.id.iv_grid_item_badge);
        // The handler already exists at this point, because the node's constructor creates it
        // before buildNodeView can run.
        mButton.getButtonHandler().setBadge(mBadge);
        setOnClickListener(this);
    }

    @Override
    public void onClick( View v ) {
        mButton.getButtonHandler().onClick(v);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling uses GONE, so the badge also takes no layout space. Enabling makes it visible
        // again, replacing any INVISIBLE state the handler set.
        if (mBadge != null) {
            if(enabled ){
                mBadge.setVisibility(View.VISIBLE);
            }else{
                mBadge.setVisibility(View.GONE);
            }
        }
    }

}
