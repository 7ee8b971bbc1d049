package com.galtebex.venue.cabinremote.ui.button.wap;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

/**
 * This class represents a visual representation of a WAP button.
 */
public class Button_WAP_View extends NodeBaseView implements View.OnClickListener {
	
    /** The button. */
    private final Button_WAP mButton;

    /**
     * Create a new button view object. Certain sides of the button's UI will be bound to the
     * button's status.
     * @param context - this button's context
     * @param layoutResId - this button's layout resource ID
     * @param backType - this button's back type
     * @param button - the button this view represents
     */
    public Button_WAP_View(Context context, int layoutResId, BackType backType, Button_WAP button) {
        super(context, layoutResId);
        mBacktype = backType;
        mButton = button;
        // Set its background color
        WidgetHelper.updateBackground(mButton);
        // Each view found in the layout goes to the handler so status updates can reach it. If an
        // id is missing, null is passed and the handler skips that view.
        mBadge = (ImageView)mView.findViewById(R.id.iv_grid_item_badge);
        mButton.getButtonHandler().setBadge(mBadge);
        mIcon = (ImageView)mView.findViewById(R.id.iv_grid_item);
        mButton.getButtonHandler().setIcon(mIcon);
        mStatus = (TextView)mView.findViewById(R.id.tv_button_aux_ex_status);
        mButton.getButtonHandler().setStatusText(mStatus);
        
        // The view routes its own clicks to onClick below.
        setOnClickListener(this);
    }

    /**
     * Handles a click event. There's no distinction on the actual control ID that's clicked when
     * this happens, since this is a generic button with only one control ID.
     * @param clickedView the View that was clicked
     */
    @Override
    public void onClick(View clickedView) {
        // All clicks go to the handler, which decides from the node's status whether to open the
        // view or send a command.
        if (clickedView != null) {
            if (mButton != null) {
                mButton.getButtonHandler().onClick(clickedView);
            }
        }
        
    }  
    
    /** badge and textview used to display the corresponding current status */
    private ImageView mBadge;
	private TextView mStatus;
	private ImageView mIcon;
}
