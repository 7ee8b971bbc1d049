/*
 * Immutable answer to a context request: the context id, its name, and whether it was granted,
 * denied or expired.
 */
package com.galtebex.venue.cabinremote.core.event;

/**
 * Event to receive context status
 */
public class ContextStatusEvent {
	public final String context;
	public final RequestResult result;
	public final String contextName;
	
	public ContextStatusEvent(String context, RequestResult result, String contextName) {
		this.context = context;
		this.result = result;
		this.contextName = contextName;
	}
	
	public enum RequestResult {
		GRANTED,
		DENIED,
		REQUEST_EXPIRED
	}
}
