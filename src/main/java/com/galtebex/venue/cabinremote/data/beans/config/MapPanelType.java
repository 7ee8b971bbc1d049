package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for MapPanel_type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MapPanel_type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="view" type="{}MapWidgetView_type" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="img" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="expandAll" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapPanel_type", propOrder = { "view" })
public class MapPanelType {

	// The schema requires at least one view, but unmarshalling without a schema does not check it.
	// getView covers the absent case with an empty list.
	@XmlElement(required = true)
  protected List<MapWidgetViewType> view;
	// Optional here, unlike the required label of MapScreenType and MapNodeType, so it may be
	// null.
	@XmlAttribute(name = "label")
	protected String label;
	@XmlAttribute(name = "img")
  @XmlSchemaType(name = "anySimpleType")
  protected String img;
	// Kept as raw text because the schema types it as anySimpleType. Nothing here turns it into a
	// boolean, so callers decide how to read it.
	@XmlAttribute(name = "expandAll")
  @XmlSchemaType(name = "anySimpleType")
  protected String expandAll;
	
	/**
   * Gets the value of the view property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the view property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getView().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link MapWidgetViewType }
   * 
   * 
   */
  public List<MapWidgetViewType> getView() {
      // Created on first call and kept, so the result is never null and edits to it are
      // marshalled.
      if (view == null) {
          view = new ArrayList<MapWidgetViewType>();
      }
      return this.view;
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
	 * Gets the value of the img property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImg() {
		return img;
	}

	/**
	 * Sets the value of the img property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setImg(String value) {
		this.img = value;
	}

	/**
	 * Gets the value of the expandAll property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExpandAll() {
		return expandAll;
	}

	/**
	 * Sets the value of the expandAll property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setExpandAll(String value) {
		this.expandAll = value;
	}
}
