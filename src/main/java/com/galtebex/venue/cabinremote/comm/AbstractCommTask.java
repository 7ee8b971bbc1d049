/*
 * Base thread of the reader and writer, sharing the manager and the socket. It adds a cancel flag
 * that another thread sets.
 */
package com.galtebex.venue.cabinremote.comm;

import java.net.Socket;

/**
 * Thread base of the socket reader and writer. cancel() flags the task and interrupts it, so a
 * sleeping or waiting task wakes up and ends.
 */
abstract class AbstractCommTask extends Thread {

	protected final CommManager mCommMgr;
	protected final Socket mSocket;
	/**
	 * Volatile because cancel() runs on another thread than the task that reads the flag.
	 */
	private volatile boolean mCanceled = false;

	AbstractCommTask(CommManager commMgr, Socket socket) {
		mCommMgr = commMgr;
		mSocket = socket;
	}

	boolean isCanceled() {
		return mCanceled;
	}

	void cancel() {
		mCanceled = true;
		interrupt();
	}

	/**
	 * Sleeps without a checked exception; an interruption ends the sleep early.
	 */
	void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the flag on this task's thread. That is the calling thread when sleep runs
			// inside the task itself.
			interrupt();
		}
	}
}
