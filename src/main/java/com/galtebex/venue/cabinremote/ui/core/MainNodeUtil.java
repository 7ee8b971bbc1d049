/*
 * Pulls the entries of one node type out of a main node's mixed list of map, entertainment,
 * generic and presets-edit nodes. Each of the four methods walks the list, keeps the elements
 * whose toString contains the wanted type name, and casts them to that type. A null list gives
 * null, and so does any exception, which is caught and ignored.
 */
package com.galtebex.venue.cabinremote.ui.core;

import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.GuiPlanList.GuiPlan.MainNode;

import java.util.ArrayList;
import java.util.List;

public class MainNodeUtil {
	/**
	 * Returns an empty list when no element matches, but null when the node has no child list or
	 * when anything in the walk throws.
	 */
	public static List<EntertainmentNodeType> getEntertainmentNodes(MainNode node){
		List<EntertainmentNodeType> es = null;
		try {
			// A null node throws here; the catch below turns that into a null result.
			List<Object> listObjects = node.getMapNodeOrEntertainmentNodeOrGenericNode();
			if(listObjects!=null){
				List<EntertainmentNodeType> entertainmentNodes = new ArrayList<EntertainmentNodeType>();

				for (Object object : listObjects) {
					// Relies on toString holding the type name, as Object's default toString does
					// with the class name; a match that is not that class fails the cast and,
					// through the catch, empties the whole result to null.
					if(object.toString().contains("EntertainmentNodeType"))
						entertainmentNodes.add((EntertainmentNodeType)object);
				}
				es = entertainmentNodes;
			}

		} catch (Exception e) {
		}
		return es;

	}

	public static List<GenericNodeType> getGenericNodes(MainNode node) {
		List<GenericNodeType> gs = null;
		try {
			List<Object> listObjects = node.getMapNodeOrEntertainmentNodeOrGenericNode();
			if (listObjects!=null) {
				List<GenericNodeType> genericNodes = new ArrayList<GenericNodeType>();
				for (Object object : listObjects) {
					// The same name test and cast as the entertainment lookup, with the generic
					// node type.
					if(object.toString().contains("GenericNodeType"))
						genericNodes.add((GenericNodeType)object);
				}
				gs = genericNodes;
			}
		} catch (Exception e) {
		}
		return gs;
	}

	public static List<PresetsEditNodeType> getPresetsEditNodes(MainNode node) {
		List<PresetsEditNodeType> pe = null;
		try {
			List<Object> listObjects = node.getMapNodeOrEntertainmentNodeOrGenericNode();
			if (listObjects!=null) {
				List<PresetsEditNodeType> presetsEditNodes = new ArrayList<PresetsEditNodeType>();
				for (Object object : listObjects) {
					// Works the same way for presets-edit nodes.
					if(object.toString().contains("PresetsEditNodeType"))
						presetsEditNodes.add((PresetsEditNodeType)object);
				}
				pe = presetsEditNodes;
			}
		} catch (Exception e) {
		}
		return pe;
	}

	public static List<MapNodeType> getMapNodes(MainNode node) {
		List<MapNodeType> ms = null;
		try {
			List<Object> listObjects = node.getMapNodeOrEntertainmentNodeOrGenericNode();
			if (listObjects!=null) {
				List<MapNodeType> mapNodes = new ArrayList<MapNodeType>();
				for (Object object : listObjects) {
					// Works the same way for map nodes.
					if(object.toString().contains("MapNodeType"))
						mapNodes.add((MapNodeType)object);
				}
				ms = mapNodes;
			}
		} catch (Exception e) {
		}
		return ms;
	}
}
