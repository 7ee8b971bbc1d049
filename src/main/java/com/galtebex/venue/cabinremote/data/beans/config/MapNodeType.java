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
 * Java class for MapNode_type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="MapNode_type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="screen" type="{}MapScreen_type" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="img" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="instrText" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="bgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="fgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="menuBgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="menuActiveColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="tfColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="tbColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="menuWarningColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="menuDisabledColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="available" type="{}available_enum" default="MAIN_SECTION" />
 *       &lt;attribute name="accessible" type="{}accessible_enum" />
 *       &lt;attribute name="positionDesc" type="{}positionDesc_enum" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapNode_type", propOrder = { "screen" })
public class MapNodeType {
	
	// The only child element; attributes are not listed in propOrder. With no schema set on the
	// unmarshaller, a node without screens loads with this null.
	@XmlElement(required = true)
  protected List<MapScreenType> screen;
	@XmlAttribute(name = "label", required = true)
	protected String label;
	// Required in the schema but not checked on unmarshal, so getImg can still return null.
	@XmlAttribute(name = "img", required = true)
  @XmlSchemaType(name = "anySimpleType")
  protected String img;
	@XmlAttribute(name = "instrText")
  @XmlSchemaType(name = "anySimpleType")
  protected String instrText;
	// Colour values are kept as raw attribute text. Nothing here parses or checks their format.
	@XmlAttribute(name = "bgColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String bgColor;
	@XmlAttribute(name = "fgColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String fgColor;
	@XmlAttribute(name = "menuBgColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String menuBgColor;
	@XmlAttribute(name = "menuActiveColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String menuActiveColor;
	@XmlAttribute(name = "tfColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String tfColor;
	@XmlAttribute(name = "tbColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String tbColor;
	@XmlAttribute(name = "menuWarningColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String menuWarningColor;
	@XmlAttribute(name = "menuDisabledColor")
  @XmlSchemaType(name = "anySimpleType")
  protected String menuDisabledColor;
	// These three share enum types with LopaAreaViewType, but only available has a default here.
	@XmlAttribute(name = "available")
  protected AvailableEnum available;
	@XmlAttribute(name = "accessible")
  protected AccessibleEnum accessible;
	@XmlAttribute(name = "positionDesc")
   protected PositionDescEnum positionDesc;
	
	 
	
	
	// Created lazily and stored, so it is never null and changes to the returned list are
	// marshalled.
	public List<MapScreenType> getScreen() {
    if (screen == null) {
        screen = new ArrayList<MapScreenType>();
    }
    return this.screen;
	}

	
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String value) {
		this.img = value;
	}

	public String getInstrText() {
		return instrText;
	}

	public void setInstrText(String value) {
		this.instrText = value;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String value) {
		this.bgColor = value;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String value) {
		this.fgColor = value;
	}

	public String getMenuBgColor() {
		return menuBgColor;
	}

	public void setMenuBgColor(String value) {
		this.menuBgColor = value;
	}

	public String getMenuActiveColor() {
		return menuActiveColor;
	}

	public void setMenuActiveColor(String value) {
		this.menuActiveColor = value;
	}
	
	 
	public String getTfColor() {
    return tfColor;
  }

  public void setTfColor(String value) {
    this.tfColor = value;
  }

  public String getTbColor() {
    return tbColor;
  }

  public void setTbColor(String value) {
    this.tbColor = value;
  }
	
  public String getMenuWarningColor() {
    return menuWarningColor;
  }

  public void setMenuWarningColor(String value) {
   this.menuWarningColor = value;
  }

  public String getMenuDisabledColor() {
    return menuDisabledColor;
  }

  public void setMenuDisabledColor(String value) {
    this.menuDisabledColor = value;
  }
	

	/**
	 * Gets the value of the available property.
	 * 
	 * @return possible object is {@link AvailableEnum }
	 * 
	 */
	public AvailableEnum getAvailable() {
		// Falls back to MAIN_SECTION, the schema default for nodes, not NAVIGATION_SECTION as in
		// LopaAreaViewType. The field stays null, so marshalling omits the attribute.
		if (available == null) {
			return AvailableEnum.MAIN_SECTION;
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
		// No default: returns null when the attribute is absent, unlike LopaAreaViewType, which
		// falls back to ALL. Callers must handle null.
		return accessible;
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
	
	// Also null when absent. There is no BOTTOM_RIGHT fallback as in LopaAreaViewType.
	public PositionDescEnum getPositionDesc() {
    return positionDesc;
  }
	
	public void setPositionDesc(PositionDescEnum value) {
    this.positionDesc = value;
  }
}
