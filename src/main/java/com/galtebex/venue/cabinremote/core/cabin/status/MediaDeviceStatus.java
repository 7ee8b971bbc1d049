/*
 * Device data that Gson fills from JSON, mapping the "status" and "Dev.Label" members onto status
 * and label; the device ids are held by DeviceData.
 */
package com.galtebex.venue.cabinremote.core.cabin.status;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.data.DeviceData;

@SuppressWarnings("unused")
public class MediaDeviceStatus extends DeviceData {
	
	@SerializedName("status")
	public String status;
	
	@SerializedName("Dev.Label")
	public String label;
	
	public MediaDeviceStatus(String devId, String devInst) {
		super(devId, devInst);
	}
}
