package com.galtebex.venue.cabinremote.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Utility class for providing pre-configured more convenient GSON object.
 *
 */
public class JsonTool {

	private JsonTool() {
		//prevent instantiation of this class
	}

	public static Gson newGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.disableHtmlEscaping();

		return gsonBuilder.create();
	}
}
