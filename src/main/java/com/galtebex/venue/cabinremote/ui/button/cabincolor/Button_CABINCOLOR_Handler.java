/*
 * Base handler shared by the cabin colour layouts: it turns status responses into a localized
 * colour name and keeps that text in neededColorText and, when one is attached, in a TextView. The
 * view attaches its TextView with setColorText and reads it back through getColorText, which
 * reapplies the stored text, so a name received before the view exists still shows.
 */
package com.galtebex.venue.cabinremote.ui.button.cabincolor;

import android.view.View;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.util.Localization;

public abstract class Button_CABINCOLOR_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

    protected TextView mColorText;
    protected String neededColorText = "";

    //========================================================================
    // Implementation
    //------------------------------------------------------------------------
    //========================================================================
    Button_CABINCOLOR_Handler( GenericPanelNode node ) {
        super( node );
    }

    @Override
    public boolean onStatusUpdate(StatusResponse response) {
        // For the listed control ids the response value is mapped through that control's data map
        // to an item name; other ids change nothing but still return true.
        int inControlId  = response.getControlIdInt();
        switch (inControlId) {
            case 11:
            case 98:
            case 227:
            case 315:
            {
                String valueName = mNode.getWidgetInfo().getControlInfo(inControlId).getDataMapInfo().getItemValue(response.getValue());
                if (mColorText != null){
                    if (valueName != null)
                        mColorText.setText(Localization.localize(valueName));
                    else
                        mColorText.setText("");
                }

                // The name is kept even while no TextView is attached, so a later getColorText can
                // show it; a missing name clears it to empty.
                if (valueName != null)
                    neededColorText = Localization.localize(valueName);
                else
                    neededColorText = "";
            }
            break;
        }
        return true;
    }

    protected GenericPanelNode getNode() {
        return (GenericPanelNode) mNode;
    }

    public void setColorText(TextView textView) {
        // Before switching to the new TextView, the text of the previous one is localized onto it
        // so the shown name carries over.
        if (mColorText != null){
            textView.setText(Localization.localize(mColorText.getText()));
        }

        this.mColorText = textView;
        if (this.mColorText != null) {
            this.mColorText.setSelected(true);
        }
    }

    public TextView getColorText() {
        mColorText.setText(neededColorText);
        return mColorText;
    }

    @Override
    public boolean onClick(View view) {
        return true;
    }
}
