/*
 * Polls the cabin status and posts DONE_STEP6 with the init id once the wait ends, in error or
 * not.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinStatus;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;

import java.util.UUID;

/**
 * Waits until the server reports the system load as complete (widget 100, control 298), then
 * posts DONE_STEP6. An interruption ends the wait in error.
 */
public class Step6 extends AbstractInitStep {
	/**
	 * Milliseconds between checks, so about five checks per second.
	 */
	private static final int POLL_INTERVAL = 200;
	private final UUID initID;

	public Step6(UUID initID) {
		this.initID = initID;
	}

	@Override
	public void run() {
		Result stepResult = new Result();
		// The status object is fetched once. The loop then rereads its load status at every check.
		CabinStatus cabinStatus = CabinRemote.getApp().getCabinProxy().getCabinStatus();
		try {
			// There is no timeout: the loop runs until the status is COMPLETE or the thread is
			// interrupted.
			while (cabinStatus.getSystemLoadStatus() != CabinStatus.SystemLoadStatus.COMPLETE) {
				Thread.sleep(POLL_INTERVAL);
			}
		} catch (InterruptedException e) {
			stepResult.isInError = true;
			// An interrupted wait is reported as UNKNOWN_EXCEPTION.
			stepResult.errorCode = ErrorCode.UNKNOWN_EXCEPTION;
		}
		stepResult.initID = initID;
		EventBus.post(new CommandEvent(CommandEvent.Command.DONE_STEP6, stepResult));
	}
}
