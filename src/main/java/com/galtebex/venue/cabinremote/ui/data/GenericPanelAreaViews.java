package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelAreaView;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;

//This is built from the list of Panels for the particular category (LIGHTING, etc.)
//and the LopaAreas for the category and panel...
// { [panel_id1] = GenericPanelAreaView,
//   [panel_id2] = GenericPanelAreaView,
//   [panel_id3] = GenericPanelAreaView } // Fixed Panel defined in the config file

public class GenericPanelAreaViews extends NodeList
{

	/**
	 * Set only through setLopaPanel. It is null until then and is not cleared by clear().
	 */
	private LopaAreaViewType mLopaPanel;
	private boolean mIsPrepared = false;

	public GenericPanelAreaViews()
	{
		super();
	}

	//Convenience getters and setters
	public void addGenericPanelAreaView(NodeKey node)
	{
		// A node that is not a GenericPanelAreaView is ignored without notice.
		if (node instanceof GenericPanelAreaView)
			super.add((GenericPanelAreaView)node);
	}

	public GenericPanelAreaView getGenericPanelAreaView(String key)
	{
		return (GenericPanelAreaView)get(key);
	}

	public boolean removeGenericPanelAreaView(NodeKey node)
	{
		if (node instanceof GenericPanelAreaView)
			return super.remove(node);

		return false;
	}

	public GenericPanelAreaView removeGenericPanelAreaView(int position) throws ArrayIndexOutOfBoundsException
	{
		// A negative position returns null. A position past the end is left to the base class.
		if (position >= 0)
			return (GenericPanelAreaView)super.remove(position);
		else
			return null;
	}

	public GenericPanelAreaView updateGenericPanelAreaView(GenericPanelAreaView updatedNode) throws ArrayIndexOutOfBoundsException
	{
		// The base result is discarded. Callers always get back the node they passed in.
		super.update(updatedNode);
		return updatedNode;
	}

	public GenericPanelAreaView set(int position, GenericPanelAreaView newNode) throws ArrayIndexOutOfBoundsException
	{
		return (GenericPanelAreaView)super.set(position, newNode);
	}

	//Return the type that makes sense for this object.
	@Override
	public GenericPanelAreaView get(int position) throws ArrayIndexOutOfBoundsException
	{
		return (GenericPanelAreaView)super.get(position);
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
		// Clearing resets the prepared flag, but the lopa panel stays set.
		setPrepared(false);
	}

	public void setLopaPanel(LopaAreaViewType aLopaView){
		mLopaPanel = aLopaView;
	}

	public LopaAreaViewType getLopaPanel(){
		return mLopaPanel;
	}
}
