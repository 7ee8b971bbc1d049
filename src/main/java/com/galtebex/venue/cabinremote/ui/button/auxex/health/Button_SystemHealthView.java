/*
 * Provides the System Health view. The status text is hidden from construction, badges are never
 * shown through showBadge, and clicks go to the handler, which does nothing with them.
 */
package com.galtebex.venue.cabinremote.ui.button.auxex.health;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;

public class Button_SystemHealthView extends Button_AUX_EX_View implements View.OnClickListener {


    public Button_SystemHealthView(Context context, int layout, BackType backType, Button_AUX_EX widget) {
        super(context, layout, backType, widget);

        // The status text is hidden once here, after the base constructor has set up the layout.
        if (mStatusTextView != null) {
            mStatusTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        mButton.getButtonHandler().onClick(v);
    }

    @Override
    protected void showBadge(boolean on) {

        // This empty override means the base badge display never runs for this view.
        return;
    }

}
