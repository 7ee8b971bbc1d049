package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

import java.util.Map;
import java.util.Set;

/**
 * Maps a zone key to its GenericPanelNodes.
 */
public class GenericPanelsByZones extends KeyList
{

	public GenericPanelsByZones()
	{
		super();
	}

	//Convenience getters and setters
	public void put(String key, GenericPanelNodes genericPanelNodes)
	{
		// The parameter type already fixes the class, so the instanceof check only turns away
		// null.
		if (genericPanelNodes instanceof GenericPanelNodes)
			super.put(key, genericPanelNodes);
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
	public GenericPanelNodes get(String key)
	{
		return (GenericPanelNodes)super.get(key);
	}

	@Override
	public GenericPanelNodes remove(String key)
	{
		return (GenericPanelNodes)super.remove(key);
	}

	// return the panel node by its node id
	public GenericPanelNode getGenericNodeById(String aPanelId){
		// we need to iterate over all the zones and find the one that matches the id

		for (String zoneName :  keys()){

			// Never null, because put rejects null and the key comes from the map. Zones are tried
			// in insertion order.
			GenericPanelNodes panelNodes = get(zoneName);
			GenericPanelNode panelNode = panelNodes.getGenericPanelNode(aPanelId);

			if(panelNode != null){
				return panelNode;
			}
		}
		// No zone holds the id.
		return null;
	}

}
