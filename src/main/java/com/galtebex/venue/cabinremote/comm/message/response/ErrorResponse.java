package com.galtebex.venue.cabinremote.comm.message.response;

import com.galtebex.venue.cabinremote.comm.message.ErrorStatus;

/**
 * <p>
 *  An Error response represents an unsuccessful retrieval by the server of a certain command
 *  message.  The Error response will contain the controlId and an error status of why the
 *  server unsuccessfully retrieved the command message.
 * </p>
 */
public interface ErrorResponse extends Response {

    /**
     * Get the status of the error.
     *
     * @return the state representing the error.
     */
    public ErrorStatus getErrorStatus();

    /**
     * <p>
     *     These controlIds uniquely identifies each control that is present in a particular
     *     configuration.  This is an index that is unique within a given list that is handed up
     *     in the cabinremoteStatusMessage config packet.  Typically each cfg packet will have a
     *     new array or a change to the list or additions to the list based on the system
     *     conditions captured in the box.
     * </p>
     *
     * @return the control id for this control transaction.
     */
    public String getControlId();

    /**
     * @return the control id as an integer.
     */
    public int getControlIdInt();
}
