/*
 * Turns colour strings of the configuration into Android ARGB ints by moving the alpha byte from
 * last to first place; the lenient parser pads the short forms and hands the strict one the
 * result.
 */
package com.galtebex.venue.cabinremote.data.config.definition;

import com.galtebex.venue.cabinremote.core.exception.ConfigException;

/**
 * Colours of the configuration are written "0xRRGGBBAA"; Android wants 0xAARRGGBB.
 */
public class ColorValue {

	private ColorValue() {
	}

	/**
	 * Parses "0xRRGGBBAA", e.g. "0x007AFFFF" gives 0xFF007AFF.
	 *
	 * @throws ConfigException for null or any other form
	 */
	public static int parseValue(String value) throws ConfigException {
		if (value == null || !value.trim().matches("0[xX][0-9a-fA-F]{8}")) {
			throw new ConfigException("Invalid color value: " + value);
		}
		// Parsed as a long because eight hex digits can pass Integer.MAX_VALUE, e.g. "FFFFFFFF";
		// the cast below keeps the low 32 bits.
		long rgba = Long.parseLong(value.trim().substring(2), 16);
		return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
	}

	/**
	 * Like parseValue, and also takes "RRGGBBAA" and the opaque "0xRRGGBB" or "RRGGBB".
	 */
	public static int parseValue2(String value) throws ConfigException {
		String hex = value == null ? "" : value.trim();
		if (hex.startsWith("0x") || hex.startsWith("0X")) {
			hex = hex.substring(2);
		}
		// Only an exact six-digit body gains alpha FF; anything else, including the empty text of
		// a null value, reaches parseValue unchanged and fails there.
		if (hex.matches("[0-9a-fA-F]{6}")) {
			hex = hex + "FF";
		}
		return parseValue("0x" + hex);
	}

	/**
	 * parseValue with the alpha set to opaque.
	 */
	public static int parseColorWithFullAlpha(String value) throws ConfigException {
		return parseValue(value) | 0xFF000000;
	}

	/**
	 * The colour with its alpha replaced, e.g. changeAlpha(0xFF000000, 150) gives 0x96000000.
	 */
	public static int changeAlpha(int color, int alpha) {
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
