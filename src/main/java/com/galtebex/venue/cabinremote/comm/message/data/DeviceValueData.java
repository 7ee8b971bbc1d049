package com.galtebex.venue.cabinremote.comm.message.data;

/**
 * Data fields for Registration request to the XAN
 * devID, devInst, and value.
 *
 */
public class DeviceValueData extends DeviceData {
    /**
     * The JSON key is the field name "value", since there is no annotation.
     */
    String value;

    public DeviceValueData(String devId, String devInst, String value) {
        super(devId, devInst);
        this.value = value;
    }
}
