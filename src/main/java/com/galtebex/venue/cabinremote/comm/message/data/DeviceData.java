package com.galtebex.venue.cabinremote.comm.message.data;

import com.google.gson.annotations.SerializedName;

/**
 * DeviceData includes devId and devInst fields for a basic message.
 */
public class DeviceData {
    /**
     * These annotations pin the JSON keys, so the Java fields can be renamed without changing the
     * wire format.
     */
    @SerializedName("Dev.ID")
    public String devId;

    @SerializedName("Dev.inst")
    public String devInst;

    public DeviceData(String devId, String devInst) {
        this.devId = devId;
        this.devInst = devInst;
    }

}
