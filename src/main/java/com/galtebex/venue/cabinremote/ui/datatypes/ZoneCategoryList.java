/*
 * Mutable holder of two public strings: a widget type reference and a zone type.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

public class ZoneCategoryList
{
	public String mWidgetTypeRef;
	public String mZoneType;
}
