/*
 * Runs the inherited on/off step for each status message, then treats control id 353 as a numeric
 * level that can switch the button off. A tap opens the node's view through the message sender.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Button_LIGHT_HandlerLayout29 extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout29(GenericPanelNode node)
    {
        super(node);
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {
        handleOnOff(statusResponse);

        switch (statusResponse.getControlIdInt()) {
            case 353:
                // Parsed with a dot as the decimal separator, whatever the device locale.
                try {
                    NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
                    // NumberFormat.parse reads the longest valid leading number, so both "0.0" and
                    // "0%" give zero. A value with no leading number throws ParseException, which
                    // is printed and otherwise ignored.
                    Number number = format.parse(statusResponse.getValue());
                    // Only a zero level switches the button off; a non-zero level leaves the state
                    // set by handleOnOff unchanged.
                    if (number.floatValue() == 0) {
                        if (mNode != null) {
                            mNode.setActive(false);
                            WidgetHelper.updateBackground(mNode,false);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

    @Override
    public boolean onClick(View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }
}
