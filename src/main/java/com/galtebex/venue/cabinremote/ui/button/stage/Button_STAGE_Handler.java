/*
 * Handles taps and long presses for a stage source button, and registers itself with the EventBus
 * on construction. onLongClick sets the long-press flag and selects outputs. The tap that follows
 * then sees the flag, and it selects the node as the main source only if the node is active. A
 * normal tap either launches the media-node panels or selects the node and shows its view. Status
 * responses change nothing here.
 */
package com.galtebex.venue.cabinremote.ui.button.stage;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

/** This class Handles UI actions for Control STAGE.
 * 
 *
 */
public class Button_STAGE_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler
{

    public Button_STAGE_Handler(SourceNode node)
    {
        super(node);
        EventBus.register(this);
    }


    @Override
    public boolean onClick(View view)
    {        
        if (!isLongPress()) {
            // A media node outside the standard role opens its panels directly.
            if(CabinDesk.isMediaNode && !CabinDesk.isStdRole)
            {
                launchPanelsForMediaNode(view);
            }
            else
            {
                SourceShowView showView = (SourceShowView)getNode().getMessageSender();
                // The node is made the main source before its view is shown, so the view opens
                // with this node selected.
                selectMainSource(getNode());
                showView.showView(view, (SourceNode)mNode);
            }
        }
        else
        {
            // After a long press an inactive node is left unselected, and no view is shown.
            if (getNode().isActive())
                selectMainSource(getNode());
            
        }
        
        // Returns true in every branch, so each tap counts as handled.
        return true;
    }


    @Override
    public boolean onLongClick()
    {
        setLongPress(true);
        // The result of selectOutputs is passed on unchanged as this method's answer.
        boolean flag = selectOutputs();
        
        return flag;
    }

    @Override
    public boolean onStatusUpdate(StatusResponse statusResponse)
    {        
        // Always false, so status responses never update a stage button through this handler.
        boolean bHandled = false;
        
        return( bHandled );
    }
}
