package com.galtebex.venue.cabinremote.ui.button.auxex.slidingdoor;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * This class provides the Sliding Door button view.
 */
public class Button_SlidingDoorView extends Button_AUX_EX_View implements
        View.OnClickListener {

    /**
     * Create a regular button view
     *
     * @param context the application context
     * @param layoutId a Layout Resource id).
     * @param backType the BackType
     * @param button the Button_SlidingDoor the widget was created from
     */
    public Button_SlidingDoorView(Context context, int layoutId, BackType backType,
                                  Button_AUX_EX button) {
        // The layout id and back type come from Button_SlidingDoor.
        super(context, layoutId, backType, button);
    }

    /**
     * Implemented View.OnClickListener interface
     *
     * @param v the View that was Clicked
     */
    @Override
    public void onClick(View v) {
        // Forwards the click to the handler, which always sends the on control.
        mButton.getButtonHandler().onClick(v);
    }

} // ButtonSlidingDoorView
