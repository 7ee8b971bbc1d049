package com.galtebex.venue.cabinremote.ui.data;

import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

import java.util.Map;
import java.util.Set;

/**
 * GenericPanelsByCat is the full list of controls for each category (LIGHTING, etc.)
 */
public class GenericPanelsByCat extends KeyList
{

	public GenericPanelsByCat()
	{
		super();
	}

	//Convenience getters and setters
	public void put(String key, GenericPanelsByZones genericPanelsByZones)
	{
		// The parameter type already fixes the class, so the instanceof check only turns away
		// null.
		if (genericPanelsByZones instanceof GenericPanelsByZones)
			super.put(key, genericPanelsByZones);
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
	public GenericPanelsByZones get(String key)
	{
		return (GenericPanelsByZones)super.get(key);
	}

	@Override
	public GenericPanelsByZones remove(String key)
	{
		return (GenericPanelsByZones)super.remove(key);
	}

	// return the panel node by its id
	public GenericPanelNode getPanelById(String aPanelId){

		// Keys are scanned in insertion order, and the first match wins. Returns null when no
		// entry holds the id.
		for (String panelName :  keys()){

			// This get never returns null here, because the key comes from the map and put never
			// stores null.
			GenericPanelsByZones panelList =  get(panelName);
			GenericPanelNode node = panelList.getGenericNodeById(aPanelId);

			if(node!= null)
			{
				return node;
			}
		}
		return null;
	}


	// Updates the node in the list for its panel and zone; always returns null.
	public GenericPanelNode updateGenericNode(GenericPanelNode aNode)
	{

		// aNode must be non-null, and its panel must be a key here. Otherwise get returns null and
		// the next line throws.
		GenericPanelsByZones panelList =  get(aNode.getPanel());
		GenericPanelNodes zoneList =  panelList.get(aNode.getZone());

		// A zone that is not present is skipped without notice.
		if (zoneList!= null)
		{
			zoneList.updateGenericNode(aNode);
		}
		return null;
	}

}
