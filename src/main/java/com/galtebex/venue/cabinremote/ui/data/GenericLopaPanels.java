package com.galtebex.venue.cabinremote.ui.data;

import java.util.Map;
import java.util.Set;

// This is the list of Fixed Panel that is defined for each category (CAMERA, etc.).
// Each one of the element in the map will be
// { [panel_id] = GenericPanelAreaViews,
//   [panel_id] = GenericPanelAreaViews,
//   [panel_id] = GenericPanelAreaViews } // Fixed Panel defined in the config file

public class GenericLopaPanels extends KeyList
{
	//Category switch (current category)
	private GenericLopaPanels mActiveLopaPanels = null;

	/**
	 * The parameter type already fixes the class, so the instanceof check only turns away null.
	 */
	public void put(String key, GenericPanelAreaViews genericPanelAreaViews)
	{
		if (genericPanelAreaViews instanceof GenericPanelAreaViews)
			super.put(key, genericPanelAreaViews);
	}

	@Override
	public Set<String> keys()
	{
		return super.keys();
	}

	@Override
	public Set<Map.Entry<String, Object>> entrySet()
	{
		return super.entrySet();
	}

	@Override
	public GenericPanelAreaViews get(String key)
	{
		return (GenericPanelAreaViews)super.get(key);
	}

	@Override
	public GenericPanelAreaViews remove(String key)
	{
		return (GenericPanelAreaViews)super.remove(key);
	}

	/**
	 * The active panels are another GenericLopaPanels held by reference. The value is null until
	 * it is set, and it need not be one of this map's values.
	 */
	public GenericLopaPanels getActiveGenericLopaPanels()
	{
		return mActiveLopaPanels;
	}

	/**
	 * This is not checked against the map, and clear() does not reset it.
	 */
	public void setActiveGenericPanelsByCat(GenericLopaPanels aGenericPanelsByCat){
		mActiveLopaPanels =aGenericPanelsByCat;
	}

}
