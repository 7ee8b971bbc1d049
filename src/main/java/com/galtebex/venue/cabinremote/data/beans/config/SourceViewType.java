/*
 * Binds a source view: an optional lopaPanel child element of type LopaAreaViewType, string
 * attributes for widget, layout, lopa and area references, autoRoute and label, and a Boolean
 * showOnNowPlayingOnly flag. Fields are bound directly, and the accessors serve application code.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlSeeAlso;
import ae.javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SourceView_type", propOrder = {"lopaPanel"})
@XmlSeeAlso({
    // Brings the two listed nested classes into any binding context built from this type.
    MapWidgetViewType.Source.class,
    OutputViewType.SourceList.Source.class
})
public class SourceViewType {

	// Has no annotation, so field access binds it as a lopaPanel element, the only one in
	// propOrder. It is null when the element is absent.
	protected LopaAreaViewType lopaPanel;
	@XmlAttribute(name = "widgetRef", required = true)
	protected String widgetRef;
	@XmlAttribute(name = "layoutRef", required = true)
	protected String layoutRef;
	@XmlAttribute(name = "lopaRef")
	@XmlSchemaType(name = "anySimpleType")
	protected String lopaRef;

	// Stored as text, with no conversion to a boolean here.
	@XmlAttribute(name = "autoRoute")
	@XmlSchemaType(name = "anySimpleType")
	protected String autoRoute;
	@XmlAttribute(name = "areaRef")
	@XmlSchemaType(name = "anySimpleType")
	protected String areaRef;
	@XmlAttribute(name = "label")
	@XmlSchemaType(name = "anySimpleType")
	protected String label;
	
	@XmlAttribute(name = "showOnNowPlayingOnly")
    protected Boolean showOnNowPlayingOnly;
	
	public LopaAreaViewType getLopaPanel() {
		return lopaPanel;
	}

	public void setLopaPanel(LopaAreaViewType lopaPanel) {
		this.lopaPanel = lopaPanel;
	}


	public String getWidgetRef() {
		return widgetRef;
	}

	public void setWidgetRef(String value) {
		this.widgetRef = value;
	}

	public String getLayoutRef() {
		return layoutRef;
	}

	public void setLayoutRef(String value) {
		this.layoutRef = value;
	}

	public String getLopaRef() {
		return lopaRef;
	}

	public void setLopaRef(String value) {
		this.lopaRef = value;
	}	

	public String getAutoRoute() {
		return autoRoute;
	}

	public void setAutoRoute(String value) {
		this.autoRoute = value;
	}
	
	public String getAreaRef() {
		return areaRef;
	}

	public void setAreaRef(String value) {
		this.areaRef = value;
	}
	

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	// Maps an absent attribute to false. The field itself stays null, so the attribute is still
	// omitted when this object is marshalled. Passing null to the setter gives the same false
	// result.
	public boolean isShowOnNowPlayingOnly() {
        if (showOnNowPlayingOnly == null) {
            return false;
        } else {
            return showOnNowPlayingOnly;
        }
    }

    public void setShowOnNowPlayingOnly(Boolean value) {
        this.showOnNowPlayingOnly = value;
    }

}
