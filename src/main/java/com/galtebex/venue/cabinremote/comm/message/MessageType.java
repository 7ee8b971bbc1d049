package com.galtebex.venue.cabinremote.comm.message;

/**
 * Enum that indicates the type of message
 */
public enum MessageType {
    /**
     * Gson serializes these by constant name, so renaming a constant changes the value sent or
     * expected in "msg.type".
     */
    Connection,
    Register,
    RegisterAck,
    UnRegister,
    Control,
    Query,
    Status,
    ErrorMsg;
}
