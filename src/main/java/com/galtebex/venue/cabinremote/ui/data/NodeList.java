package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * A data structure to hold an array list, hash map and object that related to
 * the list data
 * 
 *
 */
public class NodeList {
	/**
	 * The list keeps order and duplicates. The map indexes nodes by id and keeps the last node
	 * added for a repeated id.
	 */
	protected ArrayList<NodeKey> mList = new ArrayList<NodeKey>();
	protected Map<String, NodeKey> mKeyMap = new HashMap<String, NodeKey>();
	protected final Object mutex = new Object();

	protected void add(NodeKey obj) {
		if (obj != null) {
			synchronized (mutex) {
				mList.add(obj);
			}
			// If a key exists for the object, also put it into the key map
			if (obj.getId() != null) {
				// Nodes with a null id stay in the list but cannot be found by id.
				mKeyMap.put(obj.getId(), (NodeKey) obj);
			}
		}
	}

	public void clear() {
		// Clear the list and key map
		mKeyMap.clear();
		mList.clear();
	}

	public NodeKey get(int index) {
		// A negative index gives null. Past the end, the ArrayList throws.
		return (index >= 0) ? mList.get(index) : null;
	}
	
	public ArrayList<NodeKey> get() {
		// Returns the backing list itself, not a copy. Changes made through it bypass the key map
		// and the mutex.
		return mList;
	}

	protected NodeKey get(String key) {
		// The key is trimmed before lookup, while stored ids are used exactly as given.
		return (key != null) ? mKeyMap.get(key.trim()) : null;
	}

	protected int indexOf(NodeKey obj) {
		return mList.indexOf(obj);
	}

	protected void insertElementAt(NodeKey obj, int index) {
		synchronized (mutex) {
			mList.add(index, obj);
		}
		// obj is declared as NodeKey, so this only skips null. Unlike add, a null id is still
		// stored as a key.
		if (obj instanceof NodeKey) {
			mKeyMap.put(obj.getId(), (NodeKey) obj);
		}
	}

	protected boolean isEmpty() {
		return mList.isEmpty();
	}

	protected boolean remove(NodeKey obj) {
		int index = indexOf(obj);

		// Remove the object found at the index
		if (index != -1) {
			try {
				remove(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		// Not in the list: still drop its key if the object is a NodeKey
		if (obj instanceof NodeKey) {
			mKeyMap.remove(obj.getId());
		}
		return false;
	}

	protected NodeKey remove(int index) {
		// Call to the remove method in ArrayList
		NodeKey obj;
		synchronized (mutex) {
			obj = mList.remove(index);
		}
		if (obj instanceof NodeKey) {
			mKeyMap.remove(obj.getId());
		}
		return obj;
	}

	protected NodeKey set(int index, NodeKey element) {
		NodeKey replacedObject;
		synchronized (mutex) {
			replacedObject = mList.set(index, element);
		}
		if (replacedObject instanceof NodeKey && element instanceof NodeKey && !Objects.equals(replacedObject.getId(), element.getId())) {
			mKeyMap.remove(replacedObject.getId());
		}
		if (element != null && element.getId() != null) {
			mKeyMap.put(element.getId(), element);
		}
		return replacedObject;
	}

	protected NodeKey update(NodeKey obj) {
		// Check if the object exists in the list already, if so update in it's
		// place
		synchronized (mutex) {
			if (mList.indexOf(obj) != -1) {
				// set takes the mutex again. Java monitors are reentrant, so the nested lock does
				// not block.
				obj = set(mList.indexOf(obj), obj);
			} else {
				obj = null;
			}
		}
		// Returns the replaced node, or null when no equal node was in the list.
		return obj;
	}

	protected Iterator<NodeKey> getIterator() {
		return mList.iterator();
	}

	public int size() {
		return mList.size();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mKeyMap == null) ? 0 : mKeyMap.hashCode());
		result = prime * result + ((mList == null) ? 0 : mList.hashCode());
		// The mutex hash is identity based, so two lists with equal contents still hash
		// differently.
		result = prime * result + ((mutex == null) ? 0 : mutex.hashCode());
		return result;
	}

	public boolean equals(NodeKey other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		NodeList otherNodeList = (NodeList) other;
		if (mKeyMap == null) {
			if (otherNodeList.mKeyMap != null)
				return false;
		} else if (!mKeyMap.equals(otherNodeList.mKeyMap))
			return false;
		if (mList == null) {
			if (otherNodeList.mList != null)
				return false;
		} else if (!mList.equals(otherNodeList.mList))
			return false;
		if (mutex == null) {
			if (otherNodeList.mutex != null)
				return false;
		} else if (!mutex.equals(otherNodeList.mutex))
			return false;
		return true;
	}

	protected void remove() {
		mList.clear();
		// Unlike clear(), this leaves mKeyMap null, so later keyed calls throw
		// NullPointerException.
		mKeyMap = null;
	}
}
