/*
 * Checked CabinRemoteException subtype carrying only a message, catchable apart from its siblings.
 */
package com.galtebex.venue.cabinremote.core.exception;

public class ContextException extends CabinRemoteException {
	private static final long serialVersionUID = 1L;
	
	public ContextException(String msg) {
		super(msg);
	}
}
