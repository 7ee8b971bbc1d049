package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.MapPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

/**
 * List of MapPanelNode objects plus a prepared flag. Ids are looked up through the inherited key
 * map.
 */
public class MapPanelNodes extends NodeList {
	
	private boolean mIsPrepared = false;

	/**
	 * Adds a map panel node to the list of map panel nodes if the object passed
	 * in is a MapPanelNode
	 */
	public void addMapPanelNode(NodeKey obj) {
		// Other node types and null are dropped silently, with no error.
		if (obj instanceof MapPanelNode)
			super.add((MapPanelNode) obj);
	}

	/**
	 * Gets the MapPanelNode based on the id passed in.
	 * 
	 * @param id
	 *            the id of the MapPanelNode
	 * @return the MapPanelNode object
	 */
	public MapPanelNode getMapPanelNode(String id) {
		return (MapPanelNode) super.get(id);
	}

	/**
	 * Removes map panel node from the list if the object is a MapPanelNode
	 * 
	 * @param obj
	 *            The MapPanelNode object that needs to be removed from the list
	 * @return true if the object is successfully removed, otherwise false
	 */
	public boolean removeMapPanelNode(NodeKey obj) {
		// A non-MapPanelNode returns false and leaves both the list and the key map untouched.
		return (obj instanceof MapPanelNode) ? super.remove(obj) : false;
	}

	/**
	 * Get the MapPanelNode object at the given index and remove it
	 * 
	 * @param index
	 *            the index of the object that needs to be removed
	 * @return the removed object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public MapPanelNode removeMapPanelNode(int index)
			throws ArrayIndexOutOfBoundsException {
		// A negative index returns null instead of throwing. An index past the end still throws
		// from the backing ArrayList.
		return (index >= 0) ? (MapPanelNode) super.remove(index) : null;
	}

	/**
	 * Updates the map panel node in the list with the one passed in
	 * 
	 * @param obj
	 *            the MapPanelNode object to replace the one in the list
	 * @return the MapPanelNode object passed in
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public MapPanelNode updateMapPanelNode(MapPanelNode obj)
			throws ArrayIndexOutOfBoundsException {
		// The result of the inherited update is ignored, so the caller cannot tell whether a
		// matching node was found.
		super.update(obj);
		return obj;
	}

	public MapPanelNode set(int index, MapPanelNode element)
			throws ArrayIndexOutOfBoundsException {
		return (MapPanelNode) super.set(index, element);
	}

	/**
	 * Returns the map panel node object at the given index.
	 * 
	 * @param index
	 *            the index of the object that needs to be found
	 * @return the MapPanelNode object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	@Override
	public MapPanelNode get(int index) throws ArrayIndexOutOfBoundsException {
		return (MapPanelNode) super.get(index);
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
		// Emptying the list always resets the prepared flag.
		setPrepared(false);
	}

}
