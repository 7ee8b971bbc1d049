package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.MapScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

/**
 * List of MapScreenBase objects
 * 
 *
 */
public class MapScreenNodes extends NodeList {
	/**
	 * Callers set this through setPrepared. Here only clear() resets it.
	 */
	private boolean mIsPrepared = false;

	/**
	 * Adds the MapScreenBase object to the list if the given object is a
	 * MapScreenBase object
	 */
	public void addMapScreenBase(NodeKey obj) {
		// Anything that is not a MapScreenBase, including null, is ignored without error.
		if (obj instanceof MapScreenBase)
			super.add((MapScreenBase) obj);
	}

	/**
	 * Gets the MapScreenBase object stored in the list based on the id
	 * 
	 * @param id
	 *            for the object that needs to be found
	 * @return the MapScreenBase object
	 */
	public MapScreenBase getMapScreenBase(String id) {
		// The id is trimmed before the lookup. Returns null when no node matches it.
		return (MapScreenBase) super.get(id);
	}

	/**
	 * Removes the object from the list if it is a MapScreenBase
	 * 
	 * @param obj
	 *            The object that needs to be removed from the list
	 * @return true if successfully removed, otherwise false
	 */
	public boolean removeMapScreenBase(NodeKey obj) {
		return (obj instanceof MapScreenBase) ? super.remove(obj) : false;
	}

	/**
	 * Removes the object at the given index in the list
	 * 
	 * @param index
	 *            of the MapScreenBase object that needs to be removed from the
	 *            list
	 * @return the object that is removed
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public MapScreenBase removeMapScreenBase(int index) throws ArrayIndexOutOfBoundsException {
		// Negative indexes return null. An index past the end still throws from the backing
		// ArrayList.
		return (index >= 0) ? (MapScreenBase) super.remove(index) : null;
	}

	/**
	 * Replaces the matching object in the list with the object passed in
	 * 
	 * @param obj
	 *            the MapScreenBase object that will replace the object that is
	 *            originally in the list
	 * @return the MapScreenBase object passed in
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public MapScreenBase updateMapScreenBase(MapScreenBase obj) throws ArrayIndexOutOfBoundsException {
		// The object returned by update is dropped. The argument is always returned, whether or
		// not a match was in the list.
		super.update(obj);
		return obj;
	}

	/**
	 * Sets the MapScreenBase object at an index to the object passed in
	 * 
	 * @param index
	 *            of the object that needs to be replaced
	 * @param element
	 *            that will replace the object currently in the list
	 * @return the MapScreenBase object previously at the index given
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public MapScreenBase set(int index, MapScreenBase element) throws ArrayIndexOutOfBoundsException {
		return (MapScreenBase) super.set(index, element);
	}

	/**
	 * Gets the MapScreenBase object in the list at a given index
	 * 
	 * @return the MapScreenBase object at the index
	 * @throws ArrayIndexOutOfBoundsException
	 */
	@Override
	public MapScreenBase get(int index) throws ArrayIndexOutOfBoundsException {
		return (MapScreenBase) super.get(index);
	}

	public boolean isPrepared() {
		return mIsPrepared;
	}

	public void setPrepared(boolean isPrepared) {
		this.mIsPrepared = isPrepared;
	}
	
	@Override
	public void clear() {
		super.clear();
		// Clearing always drops the prepared state, so the list must be prepared again.
		setPrepared(false);
	}
}
