package com.galtebex.venue.cabinremote.comm.message.response;

/**
 * <p>
 *  When an ACK response is received it represents a successful retrieval by the server of a certain
 *  command message. The ACK response may also contain the current value, if that capability exists
 *  in a specific action command message.
 * </p>
 */
public interface AckResponse extends Response {
}
