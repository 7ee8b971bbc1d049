/*
 * Control request whose msg.data list holds one or more entries with device, instance, control id,
 * value and button status. RequestFactory creates it with one entry; further addData calls append
 * more before serialization.
 */
package com.galtebex.venue.cabinremote.comm.message.request;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.RequestMessage;
import com.galtebex.venue.cabinremote.comm.message.data.DeviceControlRequestData;
import com.galtebex.venue.cabinremote.comm.message.data.MessageDataFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple messages in the data field are acceptable.
 *
 */
public class ControlRequest extends RequestMessage {

    /**
     * The reference is final, but getDataList hands out the live list, so changes made through it
     * appear in the sent message.
     */
    @SerializedName("msg.data")
    final List<DeviceControlRequestData> msgData;

    /**
     * Constructor with just the type.  The fields are serialized to Json strings.
     */

    ControlRequest() {
        super(MessageType.Control);
        this.msgData = new ArrayList<>(1);
    }


    public void addData(String devId, String devInst, String ctrlId, String value, String btnStatus) {
        msgData.add(MessageDataFactory.newDeviceControlRequestData(devId, devInst, ctrlId, value, btnStatus));
    }

    public List<DeviceControlRequestData> getDataList() {
        return msgData;
    }
}
