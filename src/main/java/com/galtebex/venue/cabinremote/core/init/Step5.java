/*
 * Runs InitTask.connect and posts DONE_STEP5 with the init id. A false result and an
 * InitTaskException both end as the same error.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;

import java.util.UUID;

/**
 * Connects to the server through CabinProxy.init() with InitTask's three tries, then posts
 * DONE_STEP5.
 */
public class Step5 extends AbstractInitStep {
	private final UUID initID;

	public Step5(UUID initID) {
		this.initID = initID;
	}

	@Override
	public void run() {
		Result stepResult = new Result();
		try {
			// A false return counts as an error just as the exception does.
			stepResult.isInError = !new InitTask().connect(5);
		} catch (InitTaskException e) {
			stepResult.isInError = true;
		}
		if (stepResult.isInError) {
			// Every failure is reported as SOCKET_IO_EXCEPTION, whatever its cause.
			stepResult.errorCode = ErrorCode.SOCKET_IO_EXCEPTION;
		}
		stepResult.initID = initID;
		EventBus.post(new CommandEvent(CommandEvent.Command.DONE_STEP5, stepResult));
	}
}
