/*
 * Draws an XM source button and routes its touches to the button's handler. The constructor stores
 * the back type, updates the background, gives the handler the inflated badge view, and sets this
 * view as its own click listener. A gesture detector turns long presses into handler onLongClick
 * calls, except on media nodes.
 */
package com.galtebex.venue.cabinremote.ui.button.xm;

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
 * This Button_XM_View class is defined to View the XM Button.
 * 
 * 
 */
public class Button_XM_View extends NodeBaseView implements View.OnClickListener {

    private final Button_XM mButton;

    /**
     * Constructor of the class.
     * 
     * @param context
     * @param id
     * @param backType
     */
    public Button_XM_View(Context context, int id, BackType backType, Button_XM button) {

        super(context, id);

        // mBacktype is stored after the super call, so the base constructor cannot see it.
        mBacktype = backType;

        mButton = button;

        WidgetHelper.updateBackground(mButton);

        // mView must already be inflated by the base constructor for the badge lookup to find
        // R.id.iv_grid_item_badge.
        mButton.getButtonHandler().setBadge((ImageView) mView.findViewById(R.id.iv_grid_item_badge));

        setOnClickListener(this);

        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // On a media node a long press does nothing here, so the handler's long-press flag
                // stays unset and taps keep their short-press path.
                if (!CabinDesk.isMediaNode) {
                    mButton.getButtonHandler().onLongClick();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // All click logic, including the long-press check, lives in Button_XM_Handler.
        mButton.getButtonHandler().onClick(v);
    }

}
