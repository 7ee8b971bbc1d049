/*
 * Contract for a button's behaviour: reacting to clicks and to incoming status responses.
 */
package com.galtebex.venue.cabinremote.ui.button;

import android.view.View;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;

public interface ButtonNodeHandler {
	public boolean onClick(View view);

	public boolean onStatusUpdate(StatusResponse statusResponse);

}
