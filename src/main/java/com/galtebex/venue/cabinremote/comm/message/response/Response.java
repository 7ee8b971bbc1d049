package com.galtebex.venue.cabinremote.comm.message.response;

/**
 * <p>
 *  This interface represents the abtrstact commonality between a response. This abstract notion is
 *  needed for type-safe generics used in the c3-server controller commands.  Response interface IDs
 *  typically qualify the widget (and in some cases a control instance ID) so that the receipient
 *  may identify which widget conveyed the response to the original command.
 * </p>
 */
interface Response {

    /**
     * @return string associated with the WidgetTypeByName of the widget that originated the request.
     */
    public String getWidgetTypeId();

    /**
     * <p>
     * Get the WidgetTypeByName id specified by the initiating command in the widget.WidgetType
     * enumeration represented numeric as an integer.
     * </p>
     *
     * @return the id "converted" as an integer from a string.
     */
    public int getWidgetTypeIdInt();


    /**
     * <p>
     * Get the widget instance id specified by the initiating command.  This API is used when the
     * caller knows the ID might be a string instead of a numeric value.
     * </p>
     *
     * @return the instance id.
     */
    public String getInstanceId();

    /**
     * <p>
     * Get the widget instance id (represented numeric as an integer) specified by the initiating command.
     * The widget instance represents an identifier in a series of widgettype's.  See widgetTypeId.
     * For example, sub screen 0 uses widget type 2 and has an instance of 0.  Sub screen 1 uses widget
     * type 2 and has an instance of 1.
     * </p>
     *
     * @return the instance id "converted" as an integer from a string.
     */
    public int getInstanceIdInt();

    /**
     * @return section key that this response corresponds to, in the format StacStationType-WidgetTypeByName-WidgetInstance
     *     (ex 5-10-3)
     */
    @SuppressWarnings("unused")
    public String getWidgetInstanceKey();

}
