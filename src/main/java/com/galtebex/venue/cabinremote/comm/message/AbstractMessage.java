/*
 * Holds the message type shared by every request and response; Gson writes and reads it under the
 * JSON key msg.type.
 */
package com.galtebex.venue.cabinremote.comm.message;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for all messages.
 *
 */
public abstract class AbstractMessage {
    @SerializedName("msg.type")
    MessageType msgType;

    protected AbstractMessage(MessageType msgType) {
        this.msgType = msgType;
    }

    public MessageType getMessageType() {
        return msgType;
    }
}
