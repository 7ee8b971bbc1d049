package com.galtebex.venue.cabinremote.ui.button.auxex.shower;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

/**
 * This class provides a system Shower of the following styles.
 * <p>
 * Button on end style picture
 * <p>
 * <pre>
 *   +--------------+
 *   |              |
 *   |     n/a      |
 *   |              |
 *   |              |
 *   |    Label     |
 *   |              |
 *   |              |
 *   |   Status     |
 *   |     Text     |
 *   +--------------+
 * </pre>
 */
public class Button_Shower_View extends Button_AUX_EX_View implements
        View.OnClickListener {

    /**
     * Create a regular button view
     *
     * @param context   the application context
     * @param layoutId  a Layout Resource id).
     * @param backType  the BackType
     * @param button the Button_Shower the widget was created from
     */
    public Button_Shower_View(Context context, int layoutId, BackType backType,
                              Button_AUX_EX button) {
        // The layout id and back type come from Button_Shower. This view adds only the click
        // forwarding.
        super(context, layoutId, backType, button);
    }

    /**
     * Implemented View.OnClickListener interface
     *
     * @param v the View that was Clicked
     */
    @Override
    public void onClick(View v) {
        // Clicks go straight to the shower handler, which toggles on/off from the node's current
        // active flag.
        mButton.getButtonHandler().onClick(v);
    }

} // Button_ShowerView
