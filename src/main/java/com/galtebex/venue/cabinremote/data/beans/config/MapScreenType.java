package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for MapScreen_type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MapScreen_type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="panel" type="{}MapPanel_type" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="lopaPanel" type="{}LopaAreaView_type" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="img" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="instrText" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapScreen_type", propOrder = { "panel", "lopaPanel" })
public class MapScreenType {

	// Required in the schema, but with no schema on the unmarshaller a missing label still loads
	// as null.
	@XmlAttribute(name = "label", required = true)
	protected String label;
	@XmlAttribute(name = "img")
  @XmlSchemaType(name = "anySimpleType")
  protected String img;
	@XmlAttribute(name = "instrText")
  @XmlSchemaType(name = "anySimpleType")	
  protected String instrText;
	// No annotation, but field access maps it as an element named after the field. Renaming panel
	// or lopaPanel changes the XML element name. propOrder puts panel elements before lopaPanel
	// elements and must list both fields.
	protected List<MapPanelType> panel;
	protected List<LopaAreaViewType> lopaPanel;
	
	/**
	 * Gets the value of the panel property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the panel property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPanel().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MapPanelType }
	 * 
	 * 
	 */
  public List<MapPanelType> getPanel() {
    // Both lists are optional (minOccurs 0), so an empty list is normal. Creating and storing it
    // here means callers never see null and their edits are marshalled.
    if (panel == null) {
        panel = new ArrayList<MapPanelType>();
    }
    return this.panel;
  }

  /**
   * Gets the value of the lopaPanel property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the lopaPanel property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getLopaPanel().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link LopaAreaViewType }
   * 
   * 
   */
  public List<LopaAreaViewType> getLopaPanel() {
    // Independent of getPanel. A screen can hold any mix of panel and lopaPanel elements,
    // including none.
    if (lopaPanel == null) {
        lopaPanel = new ArrayList<LopaAreaViewType>();
    }
    return this.lopaPanel;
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
	 * Gets the value of the instrText property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInstrText() {
		return instrText;
	}

	/**
	 * Sets the value of the instrText property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setInstrText(String value) {
		this.instrText = value;
	}
}
