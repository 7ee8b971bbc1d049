/*
 * Parsed form of an ack, status or error response, whose data list is filled by JSON
 * deserialization or by toSingleDataMessageList. The interface getters read only the first data
 * entry and return null, or the IdValue conversion of null, when the list is null or empty. A
 * response carrying several entries should first be split with toSingleDataMessageList so that
 * each entry can be read through the same getters.
 */
package com.galtebex.venue.cabinremote.comm.message;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.response.AckResponse;
import com.galtebex.venue.cabinremote.comm.message.response.ErrorResponse;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Response Class for parsing of responses from XAN
 *
 */
public class ResponseMessage extends AbstractMessage implements
        AckResponse,
        StatusResponse,
        ErrorResponse {

    /**
     * Read from the JSON key msg.data; every getter checks for a null list as well as an empty one
     * before touching it.
     */
    @SerializedName("msg.data")
    List<ResponseData> msgData;

    ResponseMessage(MessageType msgType) {
        super(msgType);
        this.msgData = new ArrayList<>();
    }

    ResponseMessage(MessageType msgType, int size) {
        super(msgType);
        this.msgData = new ArrayList<>(size);
    }

    @Override
    public ErrorStatus getErrorStatus() {
        if (msgData != null && !msgData.isEmpty()) {
            return msgData.get(0).getErrorStatus();
        }
        return null;
    }

    @Override
    public String getControlId() {
        if (msgData != null && !msgData.isEmpty()) {
            return msgData.get(0).ctrlId;
        }
        return null;
    }

    @Override
    public int getControlIdInt() {
        // The int forms delegate to IdValue.toIntValue on the string getter, so the empty-list
        // case passes null into it.
        return IdValue.toIntValue(getControlId());
    }

    @Override
    public String getValue() {
        if (msgData != null && !msgData.isEmpty()) {
            return msgData.get(0).value;
        }
        return null;
    }


    @Override
    public String getWidgetTypeId() {
        if (msgData != null && !msgData.isEmpty()) {
            return msgData.get(0).devId;
        }
        return null;
    }

    @Override
    public int getWidgetTypeIdInt() {
        return IdValue.toIntValue(getWidgetTypeId());
    }

    @Override
    public String getInstanceId() {
        if (msgData != null && !msgData.isEmpty()) {
            return msgData.get(0).devInst;
        }
        return null;
    }

    @Override
    public int getInstanceIdInt() {
        return IdValue.toIntValue(getInstanceId());
    }

    @Override
    public String getWidgetInstanceKey() {
        return IdValue.toWidgetKey(getWidgetTypeId(), getInstanceId());
    }

    public boolean isSingleDataMessage() { return msgData != null && msgData.size() == 1; }

    private void addData(ResponseData data) { this.msgData.add(data); }

    /**
     * @return List of ResponseMessage objects each with a single ResponseData object.
     */
    public List<ResponseMessage> toSingleDataMessageList() {
        // Returns null, not an empty list, when there is no data.
        if (msgData == null || msgData.isEmpty()) {
            return null;
        }
        int numResponses = msgData.size();
        List<ResponseMessage>  responseList = new ArrayList<>(numResponses);
        // A single-entry message is returned itself rather than copied; with three entries, three
        // new messages of the same type are built, each holding one entry.
        if (numResponses == 1) {
            responseList.add(this);
        } else {
            MessageType msgType = getMessageType();
            for (ResponseData data : msgData) {
                ResponseMessage rm = new ResponseMessage(msgType, 1);
                rm.addData(data);
                responseList.add(rm);
            }
        }
        return responseList;
    }

}
