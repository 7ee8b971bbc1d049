/*
 * Briefing button view that keeps a reference to its node and forwards each click on itself to
 * that node's handler.
 */
package com.galtebex.venue.cabinremote.ui.button.briefing;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_BRIEFING_View extends NodeBaseView implements View.OnClickListener{
    Button_BRIEFING mButton;


    public Button_BRIEFING_View(Context context, int layoutId, BackType backTpe, Button_BRIEFING button) {
        super(context, layoutId);

        // The back type is stored as given and is null when the device kind is neither tablet,
        // phablet nor phone.
        this.mBacktype = backTpe;
        this.mButton = button;
        this.setOnClickListener(this);

    }

    //The View listens to its own clicks
    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }
}
