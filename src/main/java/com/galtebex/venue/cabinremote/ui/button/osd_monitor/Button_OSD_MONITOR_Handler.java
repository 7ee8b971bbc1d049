/*
 * Handles the OSD monitor panel button: a click opens the node's panel view through its message
 * sender, and status responses are accepted without change.
 */
package com.galtebex.venue.cabinremote.ui.button.osd_monitor;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

/**
 * Handles GenericPanel node.
 */
public class Button_OSD_MONITOR_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler
{
   /**
    * Constructor.
    *
    * @param node Node
    */
   Button_OSD_MONITOR_Handler(GenericPanelNode node)
   {
      super(node);
   }

   @Override
   public boolean onClick(View button)
   {
      // Open panel
      getNode().getMessageSender().showView(button, getNode());
      return true;
   }

   protected GenericPanelNode getNode()
   {
      // Narrows mNode to the GenericPanelNode type the constructor requires, so onClick can pass
      // it to showView.
      return (GenericPanelNode) mNode;
   }

   @Override
   public boolean onStatusUpdate(StatusResponse response)
   {
      return true;
   }
}
