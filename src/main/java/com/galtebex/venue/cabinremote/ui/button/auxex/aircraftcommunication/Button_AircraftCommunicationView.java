/*
 * Provides the Aircraft Communication view on the shared AUX_EX layout. Clicks go to the button's
 * handler. Status-text visibility follows the flag passed to showStatusText.
 * updateAdditionalViewItems copies the handler's info text and badge image into this view.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.aircraftcommunication;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_AircraftCommunicationView extends Button_AUX_EX_View implements View.OnClickListener {


    public Button_AircraftCommunicationView(Context context, int layout, BackType backType, Button_AUX_EX widget) {
        super(context, layout, backType, widget);
    }

    @Override
    public void onClick(View v) {

        mButton.getButtonHandler().onClick(v);
    }

    @Override
    protected void showStatusText(boolean gone) {
        super.showStatusText(gone);

        // Set after the base class has run, so this choice wins: a true flag makes the status text
        // visible and false hides it.
        if(gone){
            mStatusTextView.setVisibility(View.VISIBLE);
        }else{
            mStatusTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAdditionalViewItems(){
        mStatusTextView.setText(Localization.localize(((Button_AircraftCommunicationHandler)mButton.getButtonHandler()).getInfoText().getText()));
        mBadge.setImageDrawable(((Button_AircraftCommunicationHandler)mButton.getButtonHandler()).getBadge().getDrawable());
    }

}
