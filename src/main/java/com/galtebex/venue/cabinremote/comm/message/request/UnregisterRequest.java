package com.galtebex.venue.cabinremote.comm.message.request;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.RequestMessage;
import com.galtebex.venue.cabinremote.comm.message.data.DeviceData;
import com.galtebex.venue.cabinremote.comm.message.data.MessageDataFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Unregister request does not include value as it's used to unregister a previous registered request.
 *
 */
public class UnregisterRequest extends RequestMessage {

    @SerializedName("msg.data")
    List<DeviceData> msgData;

    /**
     * Constructor with just the type.  The fields are serialized to Json strings.
     */

    UnregisterRequest() {
        // The type constant is spelled UnRegister, and that spelling is what appears in
        // "msg.type".
        super(MessageType.UnRegister);
        this.msgData = new ArrayList<>(1);
    }


    /**
     * Carries only device id and instance, matching the entry added by the earlier registration.
     */
    public void addData(String devId, String devInst) {
        msgData.add(MessageDataFactory.newDeviceData(devId, devInst));
    }

    public List<DeviceData> getDataList() {
        return msgData;
    }
}
