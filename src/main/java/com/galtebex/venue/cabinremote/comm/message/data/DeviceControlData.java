package com.galtebex.venue.cabinremote.comm.message.data;

import com.google.gson.annotations.SerializedName;

/**
 * Extension to DeviceData that includes control ID Information.
 *
 */
public class DeviceControlData extends DeviceData {
    /**
     * The key "Cntrl.ID" differs in case from "Dev.ID" and "Dev.inst". Gson matches keys exactly,
     * so keep the spelling.
     */
    @SerializedName("Cntrl.ID")
    public String ctrlId;

    public DeviceControlData(String devId, String devInst, String ctrlId) {
        super(devId, devInst);
        this.ctrlId = ctrlId;
    }
}
