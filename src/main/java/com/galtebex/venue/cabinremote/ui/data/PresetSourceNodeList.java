package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;

import java.util.ArrayList;

public class PresetSourceNodeList extends NodeList {

	/**
	 * Only clear() resets this flag. Setting it is up to callers.
	 */
	private boolean mIsPrepared = false;

	/**
	 * Adds a PresetSourceNode to the list of PresetSourceNode nodes if the
	 * object passed in is a PresetSourceNode
	 */
	public void addPresetSourceNode(NodeKey obj) {
		// Other node types and null are ignored without error.
		if (obj instanceof PresetSourceNode)
			super.add((PresetSourceNode) obj);
	}

	/**
	 * Gets the PresetSourceNode based on the id passed in.
	 * 
	 * @param id
	 *            the id of the PresetSourceNode
	 * @return the PresetSourceNode object
	 */
	public PresetSourceNode getPresetSourceNode(String id) {
		return (PresetSourceNode) super.get(id);
	}

	/**
	 * Removes PresetSourceNode from the list if the object is a PresetSourceNode
	 * 
	 * @param obj
	 *            The PresetSourceNode object that needs to be removed from the list
	 * @return true if the object is successfully removed, otherwise false
	 */
	public boolean removePresetSourceNode(NodeKey obj) {
		// Objects that are not PresetSourceNode return false and leave the list unchanged.
		return (obj instanceof PresetSourceNode) ? super.remove(obj) : false;
	}

	/**
	 * Get the PresetSourceNode object at the given index and remove it
	 * 
	 * @param index
	 *            the index of the object that needs to be removed
	 * @return the removed object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public PresetSourceNode removePresetSourceNode(int index) throws ArrayIndexOutOfBoundsException {
		// A negative index returns null. An index past the end throws from the backing ArrayList.
		return (index >= 0) ? (PresetSourceNode) super.remove(index) : null;
	}

	/**
	 * Updates the PresetSourceNode in the list with the one passed in
	 * 
	 * @param obj
	 *            the PresetSourceNode object to replace the one in the list
	 * @return the PresetSourceNode object passed in
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public PresetSourceNode updatePresetSourceNode(PresetSourceNode obj) throws ArrayIndexOutOfBoundsException {
		// Whether a match was found is not reported. The argument is returned either way.
		super.update(obj);
		return obj;
	}

	public PresetSourceNode set(int index, PresetSourceNode element) throws ArrayIndexOutOfBoundsException {
		return (PresetSourceNode) super.set(index, element);
	}

	/**
	 * Returns the PresetSourceNode object at the given index.
	 * 
	 * @param index
	 *            the index of the object that needs to be found
	 * @return the PresetSourceNode object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	@Override
	public PresetSourceNode get(int index) throws ArrayIndexOutOfBoundsException {
		return (PresetSourceNode) super.get(index);
	}
	
	@Override
	public ArrayList<NodeKey> get() {
		// Returns the live backing list, not a copy. Edits made through it skip the id lookup map.
		return super.get();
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
		// Clearing always resets the prepared flag.
		setPrepared(false);
	}
}
