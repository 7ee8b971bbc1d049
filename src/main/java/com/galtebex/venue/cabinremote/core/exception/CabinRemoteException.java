/*
 * Checked base exception for the app's own errors; it carries only a message.
 */
package com.galtebex.venue.cabinremote.core.exception;

public class CabinRemoteException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public CabinRemoteException(String msg) {
		super(msg);
	}
}
