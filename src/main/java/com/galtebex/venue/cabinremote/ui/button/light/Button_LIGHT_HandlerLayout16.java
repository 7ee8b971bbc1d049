/*
 * Handles layout 16 and, through the constructor's default case, every layout number without its
 * own case. It runs the base handleOnOff first. Then, except on layout 75, it adds handling for
 * controls 253 and 41. A click opens the node's view through the message sender.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;

public class                  Button_LIGHT_HandlerLayout16
    extends Button_LIGHT_Handler
{
    Button_LIGHT_HandlerLayout16(final GenericPanelNode node)
    {
       super(node);
    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response)
    {
        super.onStatusUpdate(response);

  	   // handleOnOff has already skipped layout 75, and it is skipped here too, so a layout-75
  	   // node ignores every status response.
  	   switch( mNode.getLayoutIdInt() )
	   {
	   case 75 : // layout 75 ignores status updates
	        break;

         default :
              switch( response.getControlIdInt() )
                {

              // Only layout 76 follows control 253, and it becomes active exactly when the value
              // is "true"; every other layout ignores this control.
              case 253 :
                if (mNode != null && mNode.getLayoutIdInt() == 76)
                {
                    mNode.setActive(response.getValue().equals("true"));
                    WidgetHelper.updateBackground(mNode, response.getValue().equals("true"));
                }
                break;

                    // Control 41 deactivates only on an exact "false"; any other value activates.
                    case 41 :
                        if (mNode != null &&  response.getValue().equals("false"))
                        {
                            mNode.setActive(false);
                            WidgetHelper.updateBackground(mNode, false);
                        }
                        else
                        {
                            mNode.setActive(true);
                            WidgetHelper.updateBackground(mNode, true);
                        }
                        break;

            }
            break;
        }

        return true;
    }

    @Override
    public boolean onClick(final View view)
    {
        getNode().getMessageSender().showView(view, (GenericPanelNode) mNode);
        return true;
    }

}
