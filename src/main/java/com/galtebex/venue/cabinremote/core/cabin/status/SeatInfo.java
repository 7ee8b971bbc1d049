/*
 * Per-seat device data that Gson fills from JSON members keyed by number, each mapped onto a named
 * string field; the device ids are held by DeviceData.
 */
package com.galtebex.venue.cabinremote.core.cabin.status;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.data.DeviceData;

@SuppressWarnings("unused")
public class SeatInfo extends DeviceData {
	@SerializedName("1")
	public String role;
	
	@SerializedName("2")
	public String callOn;
	
	@SerializedName("999")
	public String disabledControls;
	
	@SerializedName("3")
	public String seatInUse;

	public SeatInfo(String devId, String devInst) {
		super(devId, devInst);
	}

	/**
	 * Lists role, callOn, disabledControls and both device ids; seatInUse is not printed.
	 */
	@Override
	public String toString() {
		return "SeatInfo [role=" + role + ", callOn=" + callOn
				+ ", disabledControls=" + disabledControls + ", devId=" + devId
				+ ", devInst=" + devInst + "]";
	}

}
