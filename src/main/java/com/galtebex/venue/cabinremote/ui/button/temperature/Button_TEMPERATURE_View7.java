/*
 * Minimal temperature button view: it inflates the given layout, records the back type and sends
 * every click to the button's handler, with no status text or enable handling of its own.
 */
package com.galtebex.venue.cabinremote.ui.button.temperature;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_TEMPERATURE_View7 extends NodeBaseView implements View.OnClickListener {

    private final Button_TEMPERATURE mButton;

    public Button_TEMPERATURE_View7(Context context, int layoutID, BackType backtype, Button_TEMPERATURE button) {

        super(context, layoutID);
        mBacktype = backtype;

        mButton = button;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }

}
