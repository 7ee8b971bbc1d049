package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetTypeNode;

public class PresetTypeNodeList extends NodeList {
	
		/**
		 * Reset only by clear(). Callers mark the list prepared through setPrepared.
		 */
		private boolean mIsPrepared = false;

		/**
		 * Adds a presetTypeNode node to the list of presetTypeNode nodes if the
		 * object passed in is a PresetTypeNode
		 */
		public void addPresetTypeNode(NodeKey obj) {
			// Nodes of any other type, and null, are silently skipped.
			if (obj instanceof PresetTypeNode)
				super.add((PresetTypeNode) obj);
		}

		/**
		 * Gets the PresetTypeNode based on the id passed in.
		 * 
		 * @param id
		 *            the id of the PresetTypeNode
		 * @return the PresetTypeNode object
		 */
		public PresetTypeNode getPresetTypeNode(String id) {
			// The id is trimmed before lookup. Returns null when nothing matches.
			return (PresetTypeNode) super.get(id);
		}

		/**
		 * Removes PresetTypeNode from the list if the object is a PresetTypeNode
		 * 
		 * @param obj
		 *            The PresetTypeNode object that needs to be removed from the list
		 * @return true if the object is successfully removed, otherwise false
		 */
		public boolean removePresetTypeNode(NodeKey obj) {
			// Returns false at once for any other type, without touching the list.
			return (obj instanceof PresetTypeNode) ? super.remove(obj) : false;
		}

		/**
		 * Get the PresetTypeNode object at the given index and remove it
		 * 
		 * @param index
		 *            the index of the object that needs to be removed
		 * @return the removed object
		 * @throws ArrayIndexOutOfBoundsException
		 */
		public PresetTypeNode removePresetTypeNode(int index) throws ArrayIndexOutOfBoundsException {
			// Negative indexes give null. Too large an index throws from the backing ArrayList.
			return (index >= 0) ? (PresetTypeNode) super.remove(index) : null;
		}

		/**
		 * Updates the PresetTypeNode in the list with the one passed in
		 * 
		 * @param obj
		 *            the PresetTypeNode object to replace the one in the list
		 * @return the PresetTypeNode object passed in
		 * @throws ArrayIndexOutOfBoundsException
		 */
		public PresetTypeNode updatePresetTypeNode(PresetTypeNode obj) throws ArrayIndexOutOfBoundsException {
			// The inherited result is discarded, so a missing node is not reported. The argument
			// comes back unchanged.
			super.update(obj);
			return obj;
		}

		public PresetTypeNode set(int index, PresetTypeNode element) throws ArrayIndexOutOfBoundsException {
			return (PresetTypeNode) super.set(index, element);
		}

		/**
		 * Returns the PresetTypeNode object at the given index.
		 * 
		 * @param index
		 *            the index of the object that needs to be found
		 * @return the PresetTypeNode object
		 * @throws ArrayIndexOutOfBoundsException
		 */
		@Override
		public PresetTypeNode get(int index) throws ArrayIndexOutOfBoundsException {
			return (PresetTypeNode) super.get(index);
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
			// Clearing also marks the list as not prepared.
			setPrepared(false);
		}
	}
