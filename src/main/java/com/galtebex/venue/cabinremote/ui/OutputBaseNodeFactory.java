/*
 * Builds an OutputBaseNode from either an entertainment node or a map node configuration. Both
 * overloads copy the eight colour strings one for one. They then walk the node's screens for LOPA
 * panels and output settings, resolving each referenced widget through the app's widget manager to
 * find those whose widget type ref is "MAPMODE". The widget manager is reached through the
 * CabinRemote application singleton, so configuration must already be loaded before either method
 * is called.
 */
package com.galtebex.venue.cabinremote.ui;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.MapScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an OutputBaseNode from a node configuration.
 *
 */
public class OutputBaseNodeFactory {
	public static OutputBaseNode createOutputBaseNode(EntertainmentNodeType entertainmentNode) {
		OutputBaseNode outputNode = new OutputBaseNode();
		outputNode.setBgColor(entertainmentNode.getBgColor());
		outputNode.setFgColor(entertainmentNode.getFgColor());
		outputNode.setMenuActiveColor(entertainmentNode.getMenuActiveColor());
		outputNode.setMenuBgColor(entertainmentNode.getMenuBgColor());
		outputNode.setMenuDisabledColor(entertainmentNode.getMenuDisabledColor());
		outputNode.setMenuWarningColor(entertainmentNode.getMenuWarningColor());
		outputNode.setTbColor(entertainmentNode.getTbColor());
		outputNode.setTfColor(entertainmentNode.getTfColor());
		// Only the first screen supplies the LOPA panel, and it is copied even when that list is
		// empty; with no screens the panel stays null.
		if(entertainmentNode.getEntertainmentScreen().size() > 0) {
			outputNode.setLopaPanel(((EntertainmentNodeType.EntertainmentScreen) entertainmentNode.getEntertainmentScreen().get(0)).getLopaPanel());
		}
		List<MapWidgetViewType.Source> sourceList = new ArrayList<>();
		for(EntertainmentNodeType.EntertainmentScreen entertainmentScreen : entertainmentNode.getEntertainmentScreen()){
			// Set once per screen, so with several screens the value from the last screen is the
			// one that remains.
			outputNode.setSkipOutputSelection(entertainmentScreen.isSkipOutputSelection());
			for(EntertainmentNodeType.EntertainmentScreen.OutputView outputView : entertainmentScreen.getOutputView()) {
				for(OutputViewType.SourceList.Source source : outputView.getSourceList().getSource()) {
					if (CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetById(source.getWidgetRef()).getWidgetTypeRef().equals("MAPMODE")) {
						MapWidgetViewType.Source mapSource = new MapWidgetViewType.Source();
						mapSource.setWidgetRef(outputView.getWidgetRef());
						sourceList.add(mapSource);
					}
				}
			}
		}
		return outputNode;
	}

	public static OutputBaseNode createOutputBaseNode(MapNodeType mapNode) {
		OutputBaseNode outputNode = new OutputBaseNode();
		outputNode.setBgColor(mapNode.getBgColor());
		outputNode.setFgColor(mapNode.getFgColor());
		outputNode.setMenuActiveColor(mapNode.getMenuActiveColor());
		outputNode.setMenuBgColor(mapNode.getMenuBgColor());
		outputNode.setMenuDisabledColor(mapNode.getMenuDisabledColor());
		outputNode.setMenuWarningColor(mapNode.getMenuWarningColor());
		outputNode.setTbColor(mapNode.getTbColor());
		outputNode.setTfColor(mapNode.getTfColor());
		WidgetInfo widgetInfo;
		// Only the first screen is read; any later screens are ignored.
		if(mapNode.getScreen().size() > 0) {
		    // Unlike the entertainment overload, an empty LOPA list is not copied, which leaves
		    // the node's panel null.
		    if(((MapScreenType) mapNode.getScreen().get(0)).getLopaPanel().size() > 0) {
                outputNode.setLopaPanel(((MapScreenType) mapNode.getScreen().get(0)).getLopaPanel());
            }
			for(MapPanelType panel : ((MapScreenType) mapNode.getScreen().get(0)).getPanel()) {
				// A panel may carry no view list at all, hence the null check before iterating.
				if(panel.getView()!= null && panel.getView().size() > 0) {
					for(MapWidgetViewType mapWidgetViewType : panel.getView()) {
						// The view's widget ref is resolved to WidgetInfo, and then to the widget
						// by its id, to read the widget type ref.
						widgetInfo = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(mapWidgetViewType.getWidgetRef());
						if (CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetById(widgetInfo.getId()).getWidgetTypeRef().equals("MAPMODE")) {
							// Each MAPMODE view replaces the sources set before it, so the last
							// matching view across all panels of the first screen wins. If none
							// match, map sources stay null.
							outputNode.setMapSources(mapWidgetViewType.getSource());
						}
					}
				}
			}
		}
		return outputNode;
	}
}
