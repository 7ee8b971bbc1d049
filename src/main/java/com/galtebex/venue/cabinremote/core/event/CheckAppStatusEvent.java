/*
 * Event with no data; subscribers react to its type alone.
 */
package com.galtebex.venue.cabinremote.core.event;

public class CheckAppStatusEvent {

}
