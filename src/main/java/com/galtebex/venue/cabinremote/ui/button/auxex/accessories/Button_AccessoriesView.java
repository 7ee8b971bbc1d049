/*
 * Provides the Accessories button view on the shared AUX_EX layout and forwards clicks to the
 * owning button's handler, which sends the on/off toggle.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.accessories;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_AccessoriesView extends Button_AUX_EX_View implements View.OnClickListener {


    public Button_AccessoriesView(Context context, int layout, BackType backType, Button_AUX_EX widget) {
        super(context, layout, backType, widget);
    }

    @Override
    public void onClick(View v) {

        // The boolean returned by the handler's onClick is not used here.
        mButton.getButtonHandler().onClick(v);
    }

}
