package com.galtebex.venue.cabinremote.ui.data;

import java.util.Map;
import java.util.Set;

public class PresetsEditKeyList extends KeyList {
	
	/**
	 * May be any NodeList. Setting it does not store it among the keyed entries.
	 */
	private NodeList mActiveNodeList;
	
	public PresetsEditKeyList() {
		super();
		mActiveNodeList = null;
	}

	/**
	 * A key value pair data structure that holds a string and a node list
	 * object
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, NodeList value) {
		// Only null is rejected, since the parameter type already fixes the class.
		if (value instanceof NodeList)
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
	 * Get NodeList object for the given string
	 * 
	 * @param key
	 *            the key for the NodeList object
	 * @return the NodeList object associated with the key
	 */
	@Override
	public NodeList get(String key) {
		return (NodeList) super.get(key);
	}

	@Override
	public NodeList remove(String key) {
		return (NodeList) super.remove(key);
	}
	public void setActiveNodeList(NodeList activeNodeList) {
		mActiveNodeList = activeNodeList;
	}
	
	public NodeList getActiveNodeList() {
		return mActiveNodeList;
	}

}
