package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.MapScreenBase;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapScreenList extends KeyList {
	
	/**
	 * Kept apart from the keyed entries. Setting it does not add it to the map.
	 */
	private MapScreenNodes mapScreenNodes;
	
	public MapScreenList() {
		super();
		mapScreenNodes = null;
	}

	/**
	 * A key value pair data structure that holds a string and a map screen
	 * nodes object
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, MapScreenNodes value) {
		// Only null is rejected here, since the parameter type already fixes the class.
		if (value instanceof MapScreenNodes)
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

	/**
	 * Get MapScreenNodes object for the given string
	 * 
	 * @param key
	 *            the key for the MapScreenNodes object
	 * @return the MapScreenNodes object associated with the key
	 */
	@Override
	public MapScreenNodes get(String key) {
		return (MapScreenNodes) super.get(key);
	}

	@Override
	public MapScreenNodes remove(String key) {
		return (MapScreenNodes) super.remove(key);
	}
	/**
	 * Searches every MapScreenNodes entry for the MapScreenBase with the given id
	 * 
	 * @param key
	 *            the id of the MapScreenBase
	 * @return the first MapScreenBase found, or null
	 */
	public MapScreenBase getGenericNodeById(String key) {
		// Entries are searched in key set order and the first match wins. Returns null when no
		// entry holds the id or the list is empty.
		MapScreenBase node = null;
		// Loop through all the keys
		for (Iterator<String> it = keys().iterator(); it.hasNext();) {
			String itEntry = (String) it.next();
			// check for node
			node = get(itEntry).getMapScreenBase(key);
			// if node is not null break out of loop
			if (node != null) {
				break;
			}
		}
		return node;
	}
	
	public void setMapNodes(MapScreenNodes msn) {
		this.mapScreenNodes = msn;
	}
	
	public MapScreenNodes getMapNodes() {
		return mapScreenNodes;
	}

}
