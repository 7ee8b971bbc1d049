/*
 * Chooses which of the configuration's per-device LOPA lists the UI builds from.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

/**
 * Kind of device the UI is laid out for. The names match the LOPA list targets of the configuration.
 */
public enum TargetDeviceKind {
	PHONE,
	PHABLET,
	TABLET
}
