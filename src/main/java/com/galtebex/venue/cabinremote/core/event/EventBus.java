/*
 * Static wrapper around one shared Otto Bus, so all components register with and post to the same
 * bus. Posting always reaches subscribers on the Android main thread, which Otto's default bus
 * requires.
 */
package com.galtebex.venue.cabinremote.core.event;

import android.os.Handler;
import android.os.Looper;

import com.galtebex.venue.cabinremote.Log;
import com.squareup.otto.Bus;

public final class EventBus {
	
	private static final String TAG = EventBus.class.getSimpleName();
	
	private static final Bus BUS = new Bus();
	
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	
	private EventBus() {
		// Avoid instantiation of utility class
	}
	
	public static void register(Object object) {
		BUS.register(object);
	}
	
	public static void unregister(Object object) {
		BUS.unregister(object);
	}
	
	public static void post(final Object event) {
		// From the main thread delivery is synchronous; from other threads the event is queued and
		// post returns before subscribers run.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			BUS.post(event);
		} else {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					BUS.post(event);
				}
			});
		}


	}

	
	/**
	 * Helper to post a command event
	 * @param from the sender; must not be null
	 * @param command - See {@link com.galtebex.venue.cabinremote.core.event.CommandEvent.Command}
	 */
	public static void postCommand(Object from, CommandEvent.Command command) {
		// A null sender or command only logs a warning; the sender is checked but never sent.
		if (from == null || command == null) {
			Log.warn(TAG, "PostCommand() - Null argument");
		} else {
			EventBus.post(new CommandEvent(command));
		}
	}

}
