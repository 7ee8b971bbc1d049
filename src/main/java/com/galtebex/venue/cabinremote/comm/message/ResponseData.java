/*
 * One entry of a response's data list: device id, instance and control id from the parent class,
 * plus the raw value and status strings.
 */
package com.galtebex.venue.cabinremote.comm.message;

import com.galtebex.venue.cabinremote.comm.message.data.DeviceControlData;

/**
 * Read Ack/Status/Error Data
 *
 */
public class ResponseData extends DeviceControlData {
    String value;
    String status;

    public ResponseData(String devId, String devInst, String ctrlId, String value, String status) {
        super(devId, devInst, ctrlId);
        this.value = value;
        this.status = status;
    }

    public ErrorStatus getErrorStatus() {
        return ErrorStatus.fromId(status);
    }
}
