/*
 * Immutable event pairing one changed cabin status item with the whole CabinStatus it came from.
 */
package com.galtebex.venue.cabinremote.core.cabin.status;

import com.galtebex.venue.cabinremote.core.cabin.CabinStatus;

public class CabinStatusEvent {
	public final CabinStatus.StatusItem item;
	public final CabinStatus status;
	
	public CabinStatusEvent(CabinStatus.StatusItem item, CabinStatus status) {
		this.item = item;
		this.status = status;
	}

}
