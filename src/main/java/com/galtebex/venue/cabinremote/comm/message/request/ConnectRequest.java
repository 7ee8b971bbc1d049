/*
 * Connection request of type Connection carrying a source address under the JSON key
 * source.address; it is built through RequestFactory, since its constructor is package-private.
 */
package com.galtebex.venue.cabinremote.comm.message.request;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.comm.message.MessageType;
import com.galtebex.venue.cabinremote.comm.message.RequestMessage;

/**
 * Connection Request.
 */
public class ConnectRequest extends RequestMessage {
    @SerializedName("source.address")
    String sourceAddress;

    ConnectRequest(String sourceAddress) {
        super(MessageType.Connection);
        this.sourceAddress = sourceAddress;
    }

}
