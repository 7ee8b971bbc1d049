/*
 * Immutable event wrapping an ErrorResponse from the communication layer.
 */
package com.galtebex.venue.cabinremote.core.event;

import com.galtebex.venue.cabinremote.comm.message.response.ErrorResponse;

public class ReceivedErrorEvent {
	public final ErrorResponse response;
	
	public ReceivedErrorEvent(ErrorResponse response) {
		this.response = response;
	}
}
