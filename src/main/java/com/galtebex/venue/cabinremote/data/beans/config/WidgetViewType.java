/*
 * Base binding for a widget view element: required widgetRef and layoutRef attributes and an
 * optional label, all bound directly through the fields. It is Serializable with a fixed
 * serialVersionUID, so StatusViewType and other subclasses inherit serializability.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlSeeAlso;
import ae.javax.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * The see-also list brings StatusViewType and the two listed nested classes into any binding
 * context built from this type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WidgetView_type")
@XmlSeeAlso({
    StatusViewType.class,
    Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.CabinPresetView.class,
    Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.TickerView.class
})
public class WidgetViewType implements Serializable {

  private static final long serialVersionUID = 5847471452942803728L;
  @XmlAttribute(name = "widgetRef", required = true)
	protected String widgetRef;
	@XmlAttribute(name = "layoutRef", required = true)
	protected String layoutRef;
  // Optional, so getLabel returns null when the attribute is absent.
  @XmlAttribute(name = "label")
  @XmlSchemaType(name = "anySimpleType")
  protected String label;
	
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

	public String getLabel() {
      return label;
  }

  public void setLabel(String value) {
      this.label = value;
  }
  
}
