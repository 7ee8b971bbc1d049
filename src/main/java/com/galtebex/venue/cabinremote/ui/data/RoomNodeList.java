package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.RoomNode;

public class RoomNodeList extends NodeList {

	/**
	 * Callers set this through setPrepared. Only clear() resets it.
	 */
	private boolean mIsPrepared = false;

	/**
	 * Adds a room node to the list of room nodes if the object passed in is
	 * a RoomNode
	 */
	public void addRoomNode(NodeKey obj) {
		// Non-room nodes and null are dropped without error.
		if (obj instanceof RoomNode)
			super.add((RoomNode) obj);
	}

	/**
	 * Gets the RoomNode based on the id passed in.
	 * 
	 * @param id
	 *            the id of the RoomNode
	 * @return the RoomNode object
	 */
	public RoomNode getRoomNode(String id) {
		return (RoomNode) super.get(id);
	}

	/**
	 * Removes room node from the list if the object is a RoomNode
	 * 
	 * @param obj
	 *            The RoomNode object that needs to be removed from the list
	 * @return true if the object is successfully removed, otherwise false
	 */
	public boolean removeRoomNode(NodeKey obj) {
		// Other types return false and the list is not changed.
		return (obj instanceof RoomNode) ? super.remove(obj) : false;
	}

	/**
	 * Get the RoomNode object at the given index and remove it
	 * 
	 * @param index
	 *            the index of the object that needs to be removed
	 * @return the removed object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public RoomNode removeRoomNode(int index) throws ArrayIndexOutOfBoundsException {
		// A negative index returns null. An index past the end throws from the backing ArrayList.
		return (index >= 0) ? (RoomNode) super.remove(index) : null;
	}

	/**
	 * Updates the room node in the list with the one passed in
	 * 
	 * @param obj
	 *            the RoomNode object to replace the one in the list
	 * @return the RoomNode object passed in
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public RoomNode updateRoomNode(RoomNode obj) throws ArrayIndexOutOfBoundsException {
		// The result of update is ignored. The argument is returned whether or not a match
		// existed.
		super.update(obj);
		return obj;
	}

	public RoomNode set(int index, RoomNode element) throws ArrayIndexOutOfBoundsException {
		return (RoomNode) super.set(index, element);
	}

	/**
	 * Returns the room node object at the given index.
	 * 
	 * @param index
	 *            the index of the object that needs to be found
	 * @return the RoomNode object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	@Override
	public RoomNode get(int index) throws ArrayIndexOutOfBoundsException {
		return (RoomNode) super.get(index);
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
		// Emptying the list always clears the prepared flag.
		setPrepared(false);
	}

}
