package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keylist for output nodes by zone
 * 
 *
 */
public class OutputByZone extends KeyList {

	public void put(String key, Entertainments value) {
		if (value instanceof Entertainments)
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
	public Entertainments get(String key) {
		return (Entertainments) super.get(key);
	}

	@Override
	public Entertainments remove(String key) {
		return (Entertainments) super.remove(key);
	}

	public EntertainmentNode getEntNodeById(String key) {
		// Zones are searched in key set order and the first zone holding the id wins. Returns null
		// when no zone has it.
		EntertainmentNode node = null;
		// Loop through all the keys
		for (Iterator<String> it = keys().iterator(); it.hasNext();) {
			String itEntry = (String) it.next();
			// check for node
			node = get(itEntry).getEntNode(key);
			// if node is not null break out of loop
			if (node != null) {
				break;
			}
		}
		return node;
	}
	
	/**
	 * Every zone is checked, not just the first match, so a node listed in several zones is
	 * handled in each. A null argument does nothing.
	 */
	public void updateEntNode(EntertainmentNode obj) {
		EntertainmentNode node = null;
		if (obj != null) {
			// Loop through all the keys
			for (Iterator<String> it = keys().iterator(); it.hasNext();) {
				String itEntry = (String) it.next();
				Entertainments zoneNode = get(itEntry);
				// check for node
				node = zoneNode.getEntNode(obj.getId());
				// if the zone holds the node, update it there
				if (node != null) {
					zoneNode.updateEntNode(obj);
				}
			}
		}
	}

}
