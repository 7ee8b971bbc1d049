/*
 * Runs the demo initialization and reports success on the bus. A failure is only logged.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;

/**
 * Runs InitTask's demo initialization on the bundled configuration, then posts INIT_DEMO_DONE
 * unless it failed or was interrupted by a newer demo start.
 */
public class StepDemo extends AbstractInitStep {
	private static final String TAG = "StepDemo";

	@Override
	public void run() {
		try {
			new InitTask().doInitAsDemo();
		} catch (InitTaskException e) {
			Log.warn(TAG, "Demo initialization failed: " + e.getMessage());
			// On failure nothing is posted, so listeners waiting for INIT_DEMO_DONE keep waiting.
			return;
		}
		// Reached only after doInitAsDemo returned normally.
		if (!isInterrupted()) {
			EventBus.postCommand(this, CommandEvent.Command.INIT_DEMO_DONE);
		}
	}
}
