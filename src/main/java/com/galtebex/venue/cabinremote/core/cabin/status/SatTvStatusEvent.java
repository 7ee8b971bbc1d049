/*
 * Immutable event pairing one changed satellite TV status item with the whole SatTvStatus it came
 * from.
 */
package com.galtebex.venue.cabinremote.core.cabin.status;

import com.galtebex.venue.cabinremote.core.cabin.SatTvStatus;

public class SatTvStatusEvent {
	public final SatTvStatus.SatTvStatusItem item;
	public final SatTvStatus status;
	
	public SatTvStatusEvent(SatTvStatus.SatTvStatusItem item, SatTvStatus status) {
		this.item = item;
		this.status = status;
	}

}
