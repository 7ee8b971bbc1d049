/*
 * Event holding the list of SeatInfo entries exactly as passed to it.
 */
package com.galtebex.venue.cabinremote.core.cabin.status;

import java.util.List;

public class SeatInfoGroupStatusEvent {
	public final List<SeatInfo> seatInfoList;

	public SeatInfoGroupStatusEvent(List<SeatInfo> seats) {
		this.seatInfoList = seats;
	}

}
