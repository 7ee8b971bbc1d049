/*
 * Cabin colour button view that shows the colour name in a TextView from its layout and shares
 * that TextView with the node's handler, so status updates write into it directly.
 */
package com.galtebex.venue.cabinremote.ui.button.cabincolor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.util.Localization;

public class Button_CABINCOLOR_View extends NodeBaseView implements View.OnClickListener{
    Button_CABINCOLOR mButton;
    private TextView mTextColor;



    public Button_CABINCOLOR_View(Context context, int layoutId, BackType backTpe, Button_CABINCOLOR button) {
        super(context, layoutId);

        this.mBacktype = backTpe;
        this.mButton = button;
        mTextColor  = (TextView)this.mView.findViewById(R.id.tv_button_aux_ex_status);
        mTextColor.setTextColor(mButton.getMessageSender().getColorSettings().getFgColor());
        // setColorText must come before getColorText: it attaches the TextView to the handler, and
        // getColorText then writes the stored name into it, so a name received earlier is shown at
        // once.
        mButton.getButtonHandler().setColorText(mTextColor);
        mButton.getButtonHandler().getColorText().setSelected(true);
        this.setOnClickListener(this);
    }

    //========================================================================
    //    Overrides
    //------------------------------------------------------------------------
    //========================================================================
    //The View listens to its own clicks
    @Override
    public void onClick(View v) {
        mButton.getButtonHandler().onClick(v);
    }

    @Override
    public void updateAdditionalViewItems() {
        // getColorText first resets the shared TextView to the handler's stored name, and that
        // text is then localized and set again.
        mTextColor.setText(Localization.localize(mButton.getButtonHandler().getColorText().getText()));
    }

}
