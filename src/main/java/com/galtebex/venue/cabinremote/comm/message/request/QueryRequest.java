package com.galtebex.venue.cabinremote.comm.message.request;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.RequestMessage;
import com.galtebex.venue.cabinremote.comm.message.data.DeviceControlData;
import com.galtebex.venue.cabinremote.comm.message.data.MessageDataFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple messages in the data field are acceptable.
 *
 */
public class QueryRequest extends RequestMessage {

    @SerializedName("msg.data")
    final List<DeviceControlData> msgData;

    /**
     * Constructor with just the type.  The fields are serialized to Json strings.
     */

    QueryRequest() {
        // Starts with room for one entry. Extra addData calls add more query entries to the same
        // message.
        super(MessageType.Query);
        this.msgData = new ArrayList<>(1);
    }


    /**
     * Stores ids as given, with no check for null or duplicates.
     */
    public void addData(String devId, String devInst, String ctrlId) {
        msgData.add(MessageDataFactory.newDeviceControlData(devId, devInst, ctrlId));
    }

    public List<DeviceControlData> getDataList() { return msgData; }
}
