package com.galtebex.venue.cabinremote.comm.message;

/**
 * Base class for requests to XAN
 */
public abstract class RequestMessage extends AbstractMessage {

    /**
     * Only marks outgoing messages. It adds no fields beyond the type.
     */
    protected RequestMessage(MessageType msgType) {
        super(msgType);
    }
}
