/*
 * Declares five source kinds as plain constants, with no extra fields or behaviour.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

public enum SourceType
{
	ENTERTAINMENT, EXTRANODE, GENERIC, MAINNODE, OUTPUT
}
