package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

//This is the list of GenericNodes for the particular category (LIGHTING, etc.), panel id (LF, FT, etc.)
// and zone id (ALL, etc.)
// [ GenericPanelNode1,
//   GenericPanelNode2,
//   GenericPanelNode3,
//   GenericPanelNode4 ]



public class GenericPanelNodes extends NodeList
{
	private boolean mIsPrepared = false;

	public GenericPanelNodes()
	{
		super();
	}

	//Convenience getters and setters
	public void addGenericPanelNode(NodeKey node)
	{
		// A node that is not a GenericPanelNode is ignored without notice.
		if (node instanceof GenericPanelNode)
			super.add((GenericPanelNode)node);
	}

	public GenericPanelNode getGenericPanelNode(String key)
	{
		return (GenericPanelNode)get(key);
	}

	public boolean removeGenericPanelNode(NodeKey node)
	{
		if (node instanceof GenericPanelNode)
			return super.remove(node);

		return false;
	}

	public GenericPanelNode removeGenericPanelNode(int position) throws ArrayIndexOutOfBoundsException
	{
		// A negative position returns null. A position past the end is left to the base class.
		if (position >= 0)
			return (GenericPanelNode)super.remove(position);
		else
			return null;
	}

	public GenericPanelNode updateGenericNode(GenericPanelNode updatedNode) throws ArrayIndexOutOfBoundsException
	{
		// The base result is discarded. The argument is returned unchanged, so a caller cannot
		// tell whether a match was found.
		super.update(updatedNode);
		return updatedNode;
	}

	public GenericPanelNode set(int position, GenericPanelNode newNode) throws ArrayIndexOutOfBoundsException
	{
		return (GenericPanelNode)super.set(position, newNode);
	}

	//Return the type that makes sense for this object.
	@Override
	public GenericPanelNode get(int position) throws ArrayIndexOutOfBoundsException
	{
		return (GenericPanelNode)super.get(position);
	}

	public boolean isPrepared() {
		return mIsPrepared;
	}

	public void setPrepared(boolean isPrepared) {
		mIsPrepared = isPrepared;
	}

	@Override
	public void clear() {
		super.clear();
		// Clearing also marks the list unprepared.
		setPrepared(false);
	}
}
