/*
 * Map from screen key to GenericScreenNodes, built on KeyList, with a lookup that searches every
 * screen for a node key and a separate active-screen reference.
 */
package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;

import java.util.Map;
import java.util.Set;

/**
 * Lists all the screens
 */
public class GenericScreenList extends KeyList
{
	private GenericScreenNodes mActiveGenericScreenNodes = null;

	public GenericScreenList()
	{
		super();
	}

	//Convenience getters and setters
	public void put(String key, GenericScreenNodes genericScreenNodes)
	{
		if (genericScreenNodes instanceof GenericScreenNodes)
			super.put(key, genericScreenNodes);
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
	public GenericScreenNodes get(String key)
	{
		return (GenericScreenNodes)super.get(key);
	}

	@Override
	public GenericScreenNodes remove(String key)
	{
		return (GenericScreenNodes)super.remove(key);
	}

	/**
	 * Walks screens in insertion order, as KeyList is backed by a LinkedHashMap, and returns the
	 * first matching node, or null if none matches. Example: screens A then B both hold key X, so
	 * A's node is returned.
	 */
	public GenericScreenBase getGenericNodeById(String aNodeId){
		// we need to iterate over all the screens and find the one that matches the id

		for (String screenName :  keys()){
			// Non-null for any key from keys(), because KeyList.put refuses null values.
			GenericScreenNodes screenNodes = get(screenName);
			GenericScreenBase screenNode = screenNodes.getGenericScreenBase(aNodeId);

			if(screenNode != null){
				return screenNode;
			}
		}
		return null;
	}

	/**
	 * The active reference is independent of the map and is not cleared by clear or remove.
	 */
	public void setActiveGenericNodes(GenericScreenNodes aGenericScreenNodes){
		mActiveGenericScreenNodes =aGenericScreenNodes;
	}

	public GenericScreenNodes getActiveGenericNodes(){
		return mActiveGenericScreenNodes;
	}
}
