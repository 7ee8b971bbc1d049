package com.galtebex.venue.cabinremote.ui.button.auxex.heater;

import android.content.Context;
import android.view.View;

import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX_View;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * This class provides the water heater button view.
 */
public class Button_WaterHeaterView extends Button_AUX_EX_View implements View.OnClickListener {

    /**
     * Create a regular button view
     *
     * @param context   the application context
     * @param layoutId  a Layout Resource id).
     * @param backType  the BackType
     * @param button the Button_WaterHeater the widget was created from
     */
    public Button_WaterHeaterView(Context context, int layoutId, BackType backType,
                                  Button_AUX_EX button) {
        super(context, layoutId, backType, button);
    }

    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }

    @Override
    protected void showStatusText(boolean show) {
        // After the parent's handling, visibility is forced: VISIBLE when shown, GONE when hidden.
        // GONE means the hidden status text takes no layout space.
        super.showStatusText(show);
        if (show) {
            mStatusTextView.setVisibility(View.VISIBLE);
        } else {
            mStatusTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Updates the additional view items such as the text and the badge for the specific widget if
     * the parent background handler determines these are selected.
     */
    @Override
    public void updateAdditionalViewItems() {
        // Copies the text and badge drawable from the handler's own views. The casts rely on the
        // button's handler being a Button_WaterHeaterHandler, as Button_WaterHeater sets it.
        mStatusTextView.setText(Localization.localize(((Button_WaterHeaterHandler)mButton.getButtonHandler()).getInfoText().getText()));
        mBadge.setImageDrawable(((Button_WaterHeaterHandler)mButton.getButtonHandler()).getBadge().getDrawable());
    }

} // Button_WaterHeaterView
