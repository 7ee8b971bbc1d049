package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for MapWidgetView_type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MapWidgetView_type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="source" type="{}SourceView_type" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="widgetRef" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="layoutRef" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapWidgetView_type", propOrder = { "source" })
public class MapWidgetViewType {

	// widgetRef and layoutRef are required in the schema. The unmarshaller in Main sets no schema,
	// so both getters can still return null.
	@XmlAttribute(name = "widgetRef", required = true)
	protected String widgetRef;
	@XmlAttribute(name = "label")
	protected String label;
	@XmlAttribute(name = "layoutRef", required = true)
  protected String layoutRef;
  // Unannotated, so field access maps it as element "source". Renaming the field changes the
  // element name expected in the XML.
  protected List<Source> source;
	
	// Never null. The stored list is live, and an empty one means no source elements, which the
	// schema allows.
	public List<Source> getSource() {
    if (source == null) {
        source = new ArrayList<Source>();
    }
    return this.source;
  }

	/**
	 * Gets the value of the widgetRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWidgetRef() {
		return widgetRef;
	}

	/**
	 * Sets the value of the widgetRef property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setWidgetRef(String value) {
		this.widgetRef = value;
	}

	/**
	 * Gets the value of the label property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * Gets the value of the layoutRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLayoutRef() {
		return layoutRef;
	}

	/**
	 * Sets the value of the layoutRef property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setLayoutRef(String value) {
		this.layoutRef = value;
	}



	// Anonymous type for each source element. It adds no members, so its content is exactly that
	// of SourceViewType.
	@XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
	public static class Source extends SourceViewType {

	}
}
