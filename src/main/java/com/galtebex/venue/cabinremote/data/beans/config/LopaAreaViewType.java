package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for LopaAreaView_type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="LopaAreaView_type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="areaView" type="{}AreaView_type" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="lopaRef" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="magnification" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" default="100" />
 *       &lt;attribute name="img" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="instrText" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="widgetRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="layoutRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="available" type="{}available_enum" default="NAVIGATION_SECTION" />
 *       &lt;attribute name="accessible" type="{}accessible_enum" default="ALL" />
 *       &lt;attribute name="positionDesc" type="{}positionDesc_enum" default="BOTTOM_RIGHT" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LopaAreaView_type", propOrder = { "areaView" })
public class LopaAreaViewType implements Serializable {
	// Fixed version for Java serialization. Changing it makes previously serialized instances fail
	// to deserialize.
	private static final long serialVersionUID = 2161601080714450149L;

	@XmlAttribute(name = "lopaRef", required = true)
	protected String lopaRef;
	// Left null when the attribute is absent. The default is applied only by the getter, so
	// marshalling an unmodified object omits the attribute.
	@XmlAttribute(name = "magnification")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger magnification;
	@XmlAttribute(name = "img")
  @XmlSchemaType(name = "anySimpleType")
  protected String img;
	@XmlAttribute(name = "label", required = true)
	protected String label;
	@XmlAttribute(name = "instrText")
  @XmlSchemaType(name = "anySimpleType")
  protected String instrText;
	@XmlAttribute(name = "widgetRef")
  protected String widgetRef;
	@XmlAttribute(name = "layoutRef")
  protected String layoutRef;
	@XmlAttribute(name = "available")
  protected AvailableEnum available;
	@XmlAttribute(name = "accessible")
  protected AccessibleEnum accessible;
	@XmlAttribute(name = "positionDesc")
   protected PositionDescEnum positionDesc;
	 // Marked required for the schema, but Main sets no schema on the unmarshaller. A document
	 // without areaView elements therefore still loads and leaves this null.
	 @XmlElement(required = true)
   protected List<AreaView> areaView;	
	
	
	/**
   * Gets the value of the areaView property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the areaView property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAreaView().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link AreaView }
   * 
   * 
   */
  public List<AreaView> getAreaView() {
      // Created on first access, so callers never get null. The list is stored and returned live,
      // so edits to it are marshalled.
      if (areaView == null) {
          areaView = new ArrayList<AreaView>();
      }
      return this.areaView;
  }


	/**
	 * Gets the value of the magnification property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getMagnification() {
		if (magnification == null) {
			// Mirrors the schema default of 100. A new instance is built on every call and is not
			// stored, so compare with equals, not ==. Calling setMagnification(null) brings the
			// default back.
			return new BigInteger("100");
		} else {
			return magnification;
		}
	}

	/**
	 * Sets the value of the magnification property.
	 * 
	 * @param value
	 *          allowed object is {@link BigInteger }
	 * 
	 */
	public void setMagnification(BigInteger value) {
		this.magnification = value;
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
	 * Gets the value of the lopaRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLopaRef() {
		return lopaRef;
	}

	/**
	 * Sets the value of the lopaRef property.
	 * 
	 * @param value
	 *          allowed object is {@link String }
	 * 
	 */
	public void setLopaRef(String value) {
		this.lopaRef = value;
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

	/**
	 * Gets the value of the available property.
	 * 
	 * @return possible object is {@link AvailableEnum }
	 * 
	 */
	public AvailableEnum getAvailable() {
		if (available == null) {
			// The schema default here is NAVIGATION_SECTION, while MapNodeType falls back to
			// MAIN_SECTION. The two types differ when the attribute is omitted.
			return AvailableEnum.NAVIGATION_SECTION;
		} else {
			return available;
		}
	}

	/**
	 * Sets the value of the available property.
	 * 
	 * @param value
	 *          allowed object is {@link AvailableEnum }
	 * 
	 */
	public void setAvailable(AvailableEnum value) {
		this.available = value;
	}

	/**
	 * Gets the value of the accessible property.
	 * 
	 * @return possible object is {@link AccessibleEnum }
	 * 
	 */
	public AccessibleEnum getAccessible() {
		if (accessible == null) {
			// Schema default ALL. This getter never returns null, unlike
			// MapNodeType.getAccessible.
			return AccessibleEnum.ALL;
		} else {
			return accessible;
		}
	}

	/**
	 * Sets the value of the accessible property.
	 * 
	 * @param value
	 *          allowed object is {@link AccessibleEnum }
	 * 
	 */
	public void setAccessible(AccessibleEnum value) {
		this.accessible = value;
	}
	
	// Never returns null. An absent or null-set value reads as BOTTOM_RIGHT, the schema default,
	// while the field itself stays null.
	public PositionDescEnum getPositionDesc() {
    if (positionDesc == null) {
      return PositionDescEnum.BOTTOM_RIGHT;
    } else {
      return positionDesc;
    }
  }
	
	public void setPositionDesc(PositionDescEnum value) {
    this.positionDesc = value;
  }
	
	// Anonymous XML type for each areaView element. It adds viewType, widgetRef and layoutRef to
	// what AreaViewType carries. Its widgetRef and layoutRef are separate from the enclosing
	// panel's attributes of the same names and take nothing from them.
	@XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "")
	public static class AreaView extends AreaViewType implements Serializable {
	  /**
	   * Serialization version of its own, independent of the enclosing class.
	   */
	  private static final long serialVersionUID = 4434590470010501298L;
	  
	  @XmlAttribute(name = "viewType")
    @XmlSchemaType(name = "anySimpleType")
    protected String viewType;
    @XmlAttribute(name = "widgetRef")
    protected String widgetRef;
    @XmlAttribute(name = "layoutRef")
    protected String layoutRef;
    
    public String getViewType() {
      return viewType;
    }

    public void setViewType(String value) {
      this.viewType = value;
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
	}
}
