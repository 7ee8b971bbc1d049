/*
 * Builds the dotted string keys that widgets and layouts are looked up by, parses numeric ids
 * leniently with -1 as the failure value, and maps a widget type id to its source-select control
 * id.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;

/**
 * Conversions of the id strings of the configuration and of the messages, and the keys built
 * from them.
 */
public class IdValue {

	private IdValue() {
	}

	/**
	 * Key of a widget layout as ActionViewFactory registers it, "ref.LOCATION.typeName", e.g.
	 * "3.POPUP.AMSU".
	 */
	public static String toLayoutMappingKey(String layoutRef, ViewLocation location, String typeName) {
		// location.name() gives the enum constant's name, so a null location throws a
		// NullPointerException; null strings become "null" in the key.
		return layoutRef + "." + location.name() + "." + typeName;
	}

	/**
	 * Layout key of a widget shown in a popup.
	 */
	public static String toLayoutMappingKey(String layoutRef, String typeName) {
		return toLayoutMappingKey(layoutRef, ViewLocation.POPUP, typeName);
	}

	/**
	 * Key of a widget instance, "typeId.instance", e.g. "6.2".
	 */
	public static String toWidgetKey(String widgetTypeId, String instanceId) {
		return widgetTypeId + "." + instanceId;
	}

	/**
	 * Returns -1 for null or any text that is not a whole number.
	 */
	public static int toIntValue(String value) {
		if (value == null) {
			return -1;
		}
		try {
			// Surrounding spaces are trimmed, so " 7 " gives 7; "7.0" or a value past the int
			// range gives -1, and so does the text "-1" itself.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Returns -1 for null or any text that is not a number.
	 */
	public static float toFloatValue(String value) {
		if (value == null) {
			return -1f;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return -1f;
		}
	}

	/**
	 * Control id that selects the source of an output of the given widget type; -1 for a type
	 * that has none.
	 */
	public static int getControlId_MAIN_SOURCE_SELECT(int widgetTypeId) {
		// Switch labels must be compile-time constants, so each _ID_INT is a constant int; any id
		// outside these three cases reaches the default.
		switch (widgetTypeId) {
			case Const.WidgetType_MONITOR._ID_INT:
				return Const.WidgetType_MONITOR.MAIN_SOURCE_SELECT;
			case Const.WidgetType_SPEAKERS._ID_INT:
				return Const.WidgetType_SPEAKERS.MAIN_SOURCE_SELECT;
			case Const.WidgetType_AUDIO_OUTPUT._ID_INT:
				return Const.WidgetType_AUDIO_OUTPUT.MAIN_SOURCE_SELECT;
			default:
				return -1;
		}
	}
}
