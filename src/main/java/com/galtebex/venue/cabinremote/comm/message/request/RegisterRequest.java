package com.galtebex.venue.cabinremote.comm.message.request;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.RequestMessage;
import com.galtebex.venue.cabinremote.comm.message.data.DeviceValueData;
import com.galtebex.venue.cabinremote.comm.message.data.MessageDataFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple messages in the data field are acceptable.
 */
public class RegisterRequest extends RequestMessage {

    @SerializedName("msg.data")
    List<DeviceValueData> msgData;

    /**
     * Constructor with just the type.  The fields are serialized to Json strings.
     */

    RegisterRequest() {
        // The list starts empty. A request built directly carries no entries until addData is
        // called.
        super(MessageType.Register);
        this.msgData = new ArrayList<>(1);
    }


    /**
     * Each call adds one more device to the same registration message.
     */
    public void addData(String devId, String devInst, String value) {
        msgData.add(MessageDataFactory.newDeviceValueData(devId, devInst, value));
    }

    public List<DeviceValueData> getDataList() { return msgData; }
}
