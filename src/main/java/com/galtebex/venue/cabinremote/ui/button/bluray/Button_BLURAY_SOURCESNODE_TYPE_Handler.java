/*
 * Turns a status with control id 231 into an enabled state for the Blu-ray entry and opens its
 * popover when tapped. The value "available" disables both the view and the node, any other value
 * enables them, and the background is refreshed in either case.
 */
package com.galtebex.venue.cabinremote.ui.button.bluray;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.PopoverViewOnClickOfOutputNode;

public class Button_BLURAY_SOURCESNODE_TYPE_Handler extends OutputButtonNodeHandler implements ButtonNodeHandler {

	private static String AVAILABLE = "available";
	/**
	 * Set by Button_BLURAY_View's second constructor; while it is null, only the node's disabled
	 * state is updated.
	 */
	private View mView;

    protected Button_BLURAY_SOURCESNODE_TYPE_Handler(EntertainmentNode node) {
        super(node);
    }

    @Override
	public boolean onStatusUpdate(StatusResponse statusMsg) {

        if (statusMsg.getControlIdInt() == 231) {

			if (statusMsg.getValue().equals(AVAILABLE)) {
				
				if (mView != null)
					mView.setEnabled(false);
				
				if(getNode()!=null)
					getNode().setDisable(true);
			} else 
			{
				if (mView != null)
					mView.setEnabled(true);
				
				if(getNode()!=null)
					getNode().setDisable(false);
			}
			WidgetHelper.updateBackground(getNode());
        }

        return true;
    }

	public View getView() {
		return mView;
	}

	public void setView(View mView) {
		this.mView = mView;
	}
	/**
	 * Tapping opens the popover through the message sender, which must be a
	 * PopoverViewOnClickOfOutputNode or the cast fails.
	 */
	@Override
	public boolean onClick(final View view) {
		((PopoverViewOnClickOfOutputNode) this.getNode().getMessageSender()).showView(view, this.getNode());
		return true;
	}
}
