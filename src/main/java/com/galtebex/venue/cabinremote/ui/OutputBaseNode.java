/*
 * Holds the colour scheme, LOPA panel list, map sources and output-selection flag that a media
 * node carries, as a plain serializable value object. OutputBaseNodeFactory fills it from
 * entertainment or map node configuration, and the UI reads it back through the getters; no setter
 * checks or copies its argument.
 */
package com.galtebex.venue.cabinremote.ui;

import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;

import java.io.Serializable;
import java.util.List;

/**
 * Class the represents some common attributes in media nodes.
 */
public class OutputBaseNode implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3944966411200059435L;

    /**
     * Colours are kept as the raw strings from configuration; nothing here parses or validates
     * their format.
     */
    private String bgColor;
    private String fgColor;
    private String menuBgColor;
    private String menuActiveColor;
    private String tfColor;
    private String tbColor;
    private String menuWarningColor;
    private String menuDisabledColor;
    /**
     * List references are stored and returned as given, so a caller that changes the list it
     * passed in or got back changes this node's state too.
     */
    private List<LopaAreaViewType> mLopaPanelList;
    private List<MapWidgetViewType.Source> mMapSources;

    /**
     * Boxed Boolean, so it stays null until the setter runs, and unboxing the getter's result
     * without a null check would throw. It is protected, so subclasses can read it directly.
     */
    protected Boolean skipOutputSelection;

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}

	public String getMenuBgColor() {
		return menuBgColor;
	}

	public void setMenuBgColor(String menuBgColor) {
		this.menuBgColor = menuBgColor;
	}

	public String getMenuActiveColor() {
		return menuActiveColor;
	}

	public void setMenuActiveColor(String menuActiveColor) {
		this.menuActiveColor = menuActiveColor;
	}

	public String getTfColor() {
		return tfColor;
	}

	public void setTfColor(String tfColor) {
		this.tfColor = tfColor;
	}

	public String getTbColor() {
		return tbColor;
	}

	public void setTbColor(String tbColor) {
		this.tbColor = tbColor;
	}

	public String getMenuWarningColor() {
		return menuWarningColor;
	}

	public void setMenuWarningColor(String menuWarningColor) {
		this.menuWarningColor = menuWarningColor;
	}

	public String getMenuDisabledColor() {
		return menuDisabledColor;
	}

	public void setMenuDisabledColor(String menuDisabledColor) {
		this.menuDisabledColor = menuDisabledColor;
	}

	public List<LopaAreaViewType> getLopaPanel() {
		return mLopaPanelList;
	}

	public void setLopaPanel(List<LopaAreaViewType> lopaPanel) {
		this.mLopaPanelList = lopaPanel;
	}

	public List<MapWidgetViewType.Source> getMapSources() {
		return mMapSources;
	}

	public void setMapSources(List<MapWidgetViewType.Source> sources) {
		this.mMapSources = sources;
	}

	public Boolean getSkipOutputSelection() {
		return skipOutputSelection;
	}

	public void setSkipOutputSelection(Boolean skipOutputSelection) {
		this.skipOutputSelection = skipOutputSelection;
	}
}
