/*
 * Mutable holder pairing a ConnAnnouncement with an SSID string.
 */
package com.galtebex.venue.cabinremote.core.event;

import com.galtebex.venue.cabinremote.core.init.ConnAnnouncement;

public class ConnectionAnnouncementWithSSID {

	public ConnAnnouncement announcement;
	public String SSID;

}
