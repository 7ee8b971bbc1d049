/*
 * Keyed map of GenericPanelsByCat values built on KeyList, plus one active GenericPanelsByCat
 * reference that callers switch between. The getters cast stored values back to
 * GenericPanelsByCat. The active reference is held apart from the map, so removing or clearing
 * entries leaves it unchanged.
 */
package com.galtebex.venue.cabinremote.ui.data;

import java.util.Map;
import java.util.Set;

public class GenericPanelsByScreen extends KeyList
{
	//Category switch (current category)
	private GenericPanelsByCat mActiveGenericPanelsByCat = null;

	public GenericPanelsByScreen()
	{
		super();
	}

	//Convenience getters and setters
	public void put(String key, GenericPanelsByCat genericPanelsByCat)
	{
		// A null argument is ignored, since instanceof is false for null.
		if (genericPanelsByCat instanceof GenericPanelsByCat)
			super.put(key, genericPanelsByCat);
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
	public GenericPanelsByCat get(String key)
	{
		return (GenericPanelsByCat)super.get(key);
	}

	@Override
	public GenericPanelsByCat remove(String key)
	{
		return (GenericPanelsByCat)super.remove(key);
	}

	public GenericPanelsByCat getActiveGenericPanelsByCat()
	{
		return mActiveGenericPanelsByCat;
	}

	public void setActiveGenericPanelsByCat(GenericPanelsByCat aGenericPanelsByCat){
		mActiveGenericPanelsByCat =aGenericPanelsByCat;
	}

}
