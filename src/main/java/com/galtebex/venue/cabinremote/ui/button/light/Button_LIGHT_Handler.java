/*
 * Base for the light-button handlers. It turns status responses into the node's active flag and
 * background, and turns a toggle into an on or off command. onStatusUpdate defaults to
 * handleOnOff; subclasses call it, call handleCabinOnOff, or replace both. Each handler starts by
 * showing the node as inactive. Every state change pairs setActive with a matching
 * updateBackground, so the flag and the look stay in step.
 */
package com.galtebex.venue.cabinremote.ui.button.light;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public abstract class Button_LIGHT_Handler extends AbstractButtonNodeHandler implements
        ButtonNodeHandler
{

    Button_LIGHT_Handler(final GenericPanelNode node)
    {
        super(node);
        WidgetHelper.updateBackground(mNode, false);

    }

    @Override
    public boolean onStatusUpdate(final StatusResponse response)
    {
        return handleOnOff(response);
    }

    protected boolean handleOnOff(final StatusResponse response)
    {
	   // Layout 75 skips all status handling. Layout 97 and every other layout take the same path,
	   // reading controls 40 and 97.
	   switch( mNode.getLayoutIdInt() )
	   {
	   	case 75 : // layout 75 ignores status updates
	   		break;

          case 97 :
          default :
              switch( response.getControlIdInt() )
        {
            case 40 :
                // For control 40 only the exact value "true" activates; any other value, such as
                // "TRUE" or "false", deactivates.
                if (mNode != null && response.getValue().equals("true"))
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                else
                {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;

            case 97:
                // Control 97 compares without regard to case. "bright" activates; "dim" activates
                // only layout 41 and leaves any other layout unchanged; any other text
                // deactivates.
                if( mNode!=null && response.getValue().equalsIgnoreCase("BRIGHT") )
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                else if( mNode!=null && response.getValue().equalsIgnoreCase("DIM") )
                {
                    if( mNode.getLayoutIdInt()== 41 )
                    {
                        mNode.setActive(true);
                        WidgetHelper.updateBackground(mNode, true);
                    }
                }
                else if ( mNode!=null )
                {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;
        }
	   }
        return true;
    }

    /**
     * Control 253 is an exact "true" or "false" switch and ignores other values. Control 97 treats
     * "Off", "Mixed", the empty string and "unknown" in any case as off, and every other value,
     * for example "On", as on.
     */
    protected boolean handleCabinOnOff(final StatusResponse response)
    {
        switch( response.getControlIdInt() )
        {
            case 253:
                if (mNode != null && response.getValue().equals("true"))
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }
                else if (mNode != null && response.getValue().equals("false"))
                {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                break;

            case 97 :
                if ( mNode!=null &&
                     ( response.getValue().equals("Off") ||
                       response.getValue().equals("Mixed") ||
                       response.getValue().equals("") ||
                       response.getValue().equalsIgnoreCase("unknown")))
                {
                    mNode.setActive(false);
                    WidgetHelper.updateBackground(mNode, false);
                }
                else
                {
                    mNode.setActive(true);
                    WidgetHelper.updateBackground(mNode, true);
                }

        }
        return true;
    }

    /**
     * Toggles from the node's current flag. An active node sends control 41 with "false", an
     * inactive one sends control 40 with "true", and both carry the PRESSED status. This method
     * does not change the flag itself.
     */
    protected boolean sendOnOff()
    {
        if (mNode.isActive())
        {
                mCabinProxy.control(mNode.getWidgetInfo(), 41, String.valueOf
                    (false), ButtonStatus.PRESSED.getValue());
        }
        else
        {
            mCabinProxy.control(mNode.getWidgetInfo(), 40, String.valueOf(true), ButtonStatus
                        .PRESSED.getValue());
        }
        return true;
    }

    protected GenericPanelNode getNode()
    {
        return (GenericPanelNode) mNode;
    }

    /**
     * Only reports the click as handled; the subclasses that open a view override it.
     */
    @Override
    public boolean onClick(final View view)
    {
        return true;
    }
    
}
