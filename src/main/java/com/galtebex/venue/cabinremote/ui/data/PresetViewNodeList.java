package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;

public class PresetViewNodeList extends NodeList {
	
	/**
	 * Only clear() sets this back to false.
	 */
	private boolean mIsPrepared = false;

	/**
	 * Adds a PresetViewNode to the list of PresetViewNode nodes if the
	 * object passed in is a PresetViewNode
	 */
	public void addPresetViewNode(NodeKey obj) {
		// Other node types and null are ignored here without error.
		if (obj instanceof PresetViewNode)
			super.add((PresetViewNode) obj);
	}

	/**
	 * Gets the PresetViewNode based on the id passed in.
	 * 
	 * @param id
	 *            the id of the PresetViewNode
	 * @return the PresetViewNode object
	 */
	public PresetViewNode getPresetViewNode(String id) {
		// Matching uses the trimmed id. Returns null if no node has it.
		return (PresetViewNode) super.get(id);
	}

	/**
	 * Removes PresetViewNode from the list if the object is a PresetViewNode
	 * 
	 * @param obj
	 *            The PresetViewNode object that needs to be removed from the list
	 * @return true if the object is successfully removed, otherwise false
	 */
	public boolean removePresetViewNode(NodeKey obj) {
		// Any other type returns false and leaves the list and key map as they were.
		return (obj instanceof PresetViewNode) ? super.remove(obj) : false;
	}

	/**
	 * Get the PresetViewNode object at the given index and remove it
	 * 
	 * @param index
	 *            the index of the object that needs to be removed
	 * @return the removed object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public PresetViewNode removePresetViewNode(int index) throws ArrayIndexOutOfBoundsException {
		// A negative index returns null. A too-large index throws from the backing ArrayList.
		return (index >= 0) ? (PresetViewNode) super.remove(index) : null;
	}

	/**
	 * Updates the PresetViewNode in the list with the one passed in
	 * 
	 * @param obj
	 *            the PresetViewNode object to replace the one in the list
	 * @return the PresetViewNode object passed in
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public PresetViewNode updatePresetViewNode(PresetViewNode obj) throws ArrayIndexOutOfBoundsException {
		// The inherited return value is dropped, so the caller learns nothing about whether the
		// node existed.
		super.update(obj);
		return obj;
	}

	public PresetViewNode set(int index, PresetViewNode element) throws ArrayIndexOutOfBoundsException {
		return (PresetViewNode) super.set(index, element);
	}

	/**
	 * Returns the PresetViewNode object at the given index.
	 * 
	 * @param index
	 *            the index of the object that needs to be found
	 * @return the PresetViewNode object
	 * @throws ArrayIndexOutOfBoundsException
	 */
	@Override
	public PresetViewNode get(int index) throws ArrayIndexOutOfBoundsException {
		return (PresetViewNode) super.get(index);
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
		// Clearing always resets the prepared state.
		setPrepared(false);
	}
}
