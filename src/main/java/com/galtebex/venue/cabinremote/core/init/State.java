/*
 * Contract for a state object that reacts to each CommandEvent passed to it.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.core.event.CommandEvent;

public interface State {
	void onEvent(CommandEvent event);
}
