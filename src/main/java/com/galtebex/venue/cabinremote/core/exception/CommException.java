/*
 * Checked CabinRemoteException subtype carrying only a message, catchable apart from its siblings.
 */
package com.galtebex.venue.cabinremote.core.exception;

public class CommException extends CabinRemoteException {
	private static final long serialVersionUID = 1L;
	
	public CommException(String msg) {
		super(msg);
	}
}
