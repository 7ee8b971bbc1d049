package com.galtebex.venue.cabinremote.data.beans;

/**
 * Adds nothing to BaseBean, so it carries only exception, status and message.
 */
public class ConnectionInfo extends BaseBean {
}
