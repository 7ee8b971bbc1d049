/*
 * Stores MapPanelNodes lists under String keys, narrowing the inherited KeyList put, get and
 * remove to that type so callers get MapPanelNodes back without casting.
 */
package com.galtebex.venue.cabinremote.ui.data;

import java.util.Map;
import java.util.Set;

/**
 * Specialized KeyList object that stores key value pairs of String and MapPanelNodes objects
 *
 */
public class MapPanelsByScreen extends KeyList {

	public void put(String key, MapPanelNodes value) {
		// The check fails only for null, so a null value is silently dropped rather than stored.
		if (value instanceof MapPanelNodes)
			super.put(key, value);
	}

	@Override
	public Set<String> keys() {
		return super.keys();
	}
	
	@Override
	public Set<Map.Entry<String, Object>> entrySet() {
		return super.entrySet();
	}

	@Override
	public MapPanelNodes get(String key) {
		return (MapPanelNodes) super.get(key);
	}

	@Override
	public MapPanelNodes remove(String key) {
		return (MapPanelNodes) super.remove(key);
	}

}
