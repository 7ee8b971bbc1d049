/*
 * Turns taps on the moving-map node into source actions. A short tap launches panels for a media
 * node outside the standard role, or otherwise selects the node as main source and shows its view;
 * in long-press mode a click only reselects an active node.
 */
package com.galtebex.venue.cabinremote.ui.button.movingmap;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_MOVINGMAP_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler
{

	/**
    * Constructor.
    *
    * @param node The node
    */
   protected Button_MOVINGMAP_Handler(SourceNode node)
   {
      super(node);
   }

   @Override
   public boolean onClick(View button)
   {
      if (!isLongPress())
         {
    	  // A media node outside the standard role launches its panels instead
     		if(CabinDesk.isMediaNode && !CabinDesk.isStdRole)
     		{
     			launchPanelsForMediaNode(button);
     		}
        	else
        	{
        		// The next line shows the view through the message sender, which must be a
        		// SourceShowView or the cast throws ClassCastException.
        		selectMainSource(getNode());
                ((SourceShowView) getNode().getMessageSender()).showView(button, (SourceNode) mNode);
        	}
         }
         else
         {
        	// Only an active node is set as the main source
			if(getNode().isActive())
			{
				selectMainSource(getNode());
			}
         }
      // Every branch reaches this return, so the click always counts as handled.
      return true;
   }

   @Override
   public boolean onLongClick()
   {
      setLongPress(true);
      // The press is marked long before delegating, and selectOutputs decides the long-click
      // result.
      return selectOutputs();
   }

   @Override
   public boolean onStatusUpdate(StatusResponse response)
   {
      return true;
   }

}
