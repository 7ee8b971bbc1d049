/*
 * Runnable base with a cancel check that defaults to false and a sleep that keeps the interrupt
 * flag set.
 */
package com.galtebex.venue.cabinremote.base;

/**
 * Base of the app's background tasks. A task that can be stopped overrides isCanceled().
 */
public abstract class AbstractTask implements Runnable {

	public boolean isCanceled() {
		return false;
	}

	/**
	 * An interruption ends the sleep early and stays flagged on the thread.
	 */
	protected void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Setting the flag again lets the caller see the interruption through isInterrupted()
			// or the next blocking call.
			Thread.currentThread().interrupt();
		}
	}
}
