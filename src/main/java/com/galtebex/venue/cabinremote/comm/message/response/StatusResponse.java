package com.galtebex.venue.cabinremote.comm.message.response;

/**
 * <p>
 *     A status response is a broadcasted node of information pertaining to the status of a
 *     particular value associated with a certain control.  The control is found via the controlId.
 * </p>
 * <p>
 *     This means the identifying factors is the
 *     <ul>
 *         <li>stationId, widgetId, widgetInstanceId combination (usually leveraged by the server)
 *         </li>
 *         <li>
 *             controlIds that are related to that combination.  These Id's uniquely identify
 *             each control that is present in a particular configuration.
 *         </li>
 *     </ul>
 * </p>
 */
public interface StatusResponse extends Response {

    /**
     * Gets the status value for this control ID.  For example, the master gain in the level screen will have
     * an aggregate value.  This aggregate value will be found in the status response and that value will be
     * converted via unit conversion.
     * @return the current reported value of the control.
     */
    public String getValue();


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
