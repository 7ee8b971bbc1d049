/*
 * Handles status updates, taps and long presses for a stack button. onStatusUpdate marks the stack
 * node active as soon as any stacked source is active. onLongClick sets the long-press flag, and
 * the next onClick reads it. A plain tap shows the stack's view. A tap after a long press selects
 * the stack node itself as the main source.
 */
package com.galtebex.venue.cabinremote.ui.button.stack;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;

public class Button_Stack_Handler extends SourceButtonNodeHandler implements ButtonNodeHandler {

    protected Button_Stack_Handler(AbstractNode node)
    {
        super(node);
    }
    
    
    @Override
    protected SourceNode getNode()
    {
        return((SourceNode) mNode);
    }
    
    @Override
    public boolean onStatusUpdate(StatusResponse response)
    {
          Sources stackedList = getNode().getStackedList();
     
          int stackSize=stackedList.size();
          
          // Null entries are skipped and the loop stops at the first active source. When none is
          // active the method returns false and leaves the node's active state as it was; it never
          // sets it to false.
          for (int i=0; i< stackSize; i++)
          {
              SourceNode sourceNode = stackedList.get(i);
              if (sourceNode != null && sourceNode.isActive())
              {
                  getNode().setActive(true);
                  return true;
              }
          }
          
          return false;
    }

    @Override
    public boolean onClick(View v) 
    {
        if (!isLongPress()) {
            // For a single-stack back type, the stack's current child becomes the main source
            // before the view opens.
            if (BackType.isSingleStack(getNode().getBackType())) {
                selectMainSource(getNode().getCurrentStackNode());
            }
            ((SourceShowView)getNode().getMessageSender()).showView(v,getNode());
        } else {
            // The long-press flag set by onLongClick sends the following tap here. It selects the
            // whole stack node instead of opening its view.
            selectMainSource(getNode());
            return true;
        }
        return false;
    }

    @Override
    public boolean onLongClick() {
        if (BackType.isSingleStack(getNode().getBackType())) {
            setLongPress(true);
            selectOutputs();
        }
        // Returns false even when it acts, so the gesture is reported as not consumed. Only the
        // flag set above changes the next onClick.
        return false;
    }

}
