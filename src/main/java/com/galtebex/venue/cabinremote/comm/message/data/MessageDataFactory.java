/*
 * Static constructors for the four message data types, used by the request classes' addData
 * methods; each call builds a new object holding the given strings unchanged.
 */
package com.galtebex.venue.cabinremote.comm.message.data;

/**
 * Static factory methods for message data.
 *
 */
public class MessageDataFactory {

    public static DeviceData newDeviceData(String deviceId, String deviceInst) {
        return new DeviceData(deviceId, deviceInst);
    }

    public static DeviceValueData newDeviceValueData(String deviceId, String deviceInst, String value) {
        return new DeviceValueData(deviceId, deviceInst, value);
    }

    public static DeviceControlData newDeviceControlData(String deviceId, String deviceInst, String ctrlId) {
        return new DeviceControlData(deviceId, deviceInst, ctrlId);
    }


    /**
     * The only factory that takes value and button status; the result serializes button status
     * under btn.status.
     */
    public static DeviceControlRequestData newDeviceControlRequestData(String deviceId, String deviceInst,
                                                                       String ctrlId, String value, String btnStatus) {
        return new DeviceControlRequestData(deviceId, deviceInst, ctrlId, value, btnStatus);
    }
}
