package com.galtebex.venue.cabinremote.core.event;

/**
 * Event with no data; subscribers react to its type alone.
 */
public class ServiceStatusEvent {

}
