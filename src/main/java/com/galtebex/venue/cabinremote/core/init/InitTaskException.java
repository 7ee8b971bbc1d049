/*
 * Checked exception whose message is the failure text shown for an init attempt.
 */
package com.galtebex.venue.cabinremote.core.init;

class InitTaskException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitTaskException(String str) {
		super(str);
	}
}
