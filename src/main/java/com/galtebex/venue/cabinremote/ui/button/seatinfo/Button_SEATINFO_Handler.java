/*
 * Keeps a seat-info button's on/off state in step with the cabin and toggles it on click. Status
 * updates for control id 2 set the node active or inactive and refresh its background. A click
 * sends the opposite of the current active flag for that same control id. sendOnOff does not
 * change the active flag itself; that happens when a status reply is handled.
 */
package com.galtebex.venue.cabinremote.ui.button.seatinfo;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.ui.button.AbstractButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;

public class Button_SEATINFO_Handler extends AbstractButtonNodeHandler implements ButtonNodeHandler {

	protected Button_SEATINFO_Handler(GenericPanelNode node) {

		super(node);

	}

	@Override
	public boolean onStatusUpdate(StatusResponse statusResponse) {

		return handleOnOff(statusResponse);
	}

	@Override
	public boolean onClick(View view) {

		return sendOnOff();

	}

	protected boolean handleOnOff(StatusResponse statusResponse) {

		if (statusResponse.getControlIdInt() == 2) {

			// Only the exact, case-sensitive strings "true" and "false" change the state; any
			// other value leaves it as it is. A null value throws when equals is called on it.
			if ((mNode != null) && (statusResponse.getValue().equals("true"))) {

				mNode.setActive(true);
				WidgetHelper.updateBackground(mNode, true);

			} else if ((mNode != null) && (statusResponse.getValue().equals("false"))) {

				mNode.setActive(false);
				WidgetHelper.updateBackground(mNode, false);
			}

		}

		// Returns true for every status, including those for other control ids.
		return true;

	}

	protected boolean sendOnOff() {

		// For example, an active node sends "false" for control 2 and an inactive one sends
		// "true"; the last argument marks the button as pressed.
		if (mNode.isActive()) {

			mCabinProxy.control(mNode.getWidgetInfo(), 2, String.valueOf(false), ButtonStatus.PRESSED.getValue());

		} else {

			mCabinProxy.control(mNode.getWidgetInfo(), 2, String.valueOf(true), ButtonStatus.PRESSED.getValue());

		}

		return true;

	}

}
