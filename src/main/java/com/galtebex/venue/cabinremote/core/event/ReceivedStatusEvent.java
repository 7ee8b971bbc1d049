/*
 * Immutable event wrapping a StatusResponse from the communication layer.
 */
package com.galtebex.venue.cabinremote.core.event;

import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;

public class ReceivedStatusEvent {
	public final StatusResponse response;
	
	public ReceivedStatusEvent(StatusResponse response) {
		this.response = response;
	}
}
