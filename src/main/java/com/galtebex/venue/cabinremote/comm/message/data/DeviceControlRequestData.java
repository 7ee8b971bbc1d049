package com.galtebex.venue.cabinremote.comm.message.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data fields for a control request to the XAN
 * devID, devInst, ctrlID, value and button status.
 *
 */
public class DeviceControlRequestData extends DeviceControlData {
    String value;

    @SerializedName("btn.status")
    String btnStatus;


    public DeviceControlRequestData(String devId, String devInst, String ctrlId,
                                    String value, String btnStatus) {
        super(devId, devInst, ctrlId);
        this.value = value;
        this.btnStatus = btnStatus;
    }
}
