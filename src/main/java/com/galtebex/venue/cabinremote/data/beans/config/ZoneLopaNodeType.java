/*
 * Binds a zone node: a list of AreaViewType zone views plus lopaRef, label, img, instrText and
 * magnification attributes. The list is created lazily by its getter, and getMagnification
 * supplies a default when the attribute is missing.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZoneLopaNode_type", propOrder = {"zoneView"})
public class ZoneLopaNodeType {

	@XmlElement(required = true)
	protected List<AreaViewType> zoneView;
	// The schema type is nonNegativeInteger, but the setter accepts any BigInteger, including
	// negatives and null.
	@XmlAttribute(name = "magnification")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger magnification;
	@XmlAttribute(name = "lopaRef", required = true)
	protected String lopaRef;
	@XmlAttribute(name = "label", required = true)
	protected String label;
	@XmlAttribute(name = "img", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String img;
	@XmlAttribute(name = "instrText")
	@XmlSchemaType(name = "anySimpleType")
	protected String instrText;

	public List<AreaViewType> getZoneView() {
		if (zoneView == null) {
			zoneView = new ArrayList<AreaViewType>();
		}
		return this.zoneView;
	}

	// Returns a new BigInteger of 100 when the attribute is absent, so a node without
	// magnification reads as 100. The field stays null, so marshalling still omits the attribute.
	public BigInteger getMagnification() {
		if (magnification == null) {
			return new BigInteger("100");
		} else {
			return magnification;
		}
	}

	public void setMagnification(BigInteger value) {
		this.magnification = value;
	}


	public String getImg() {
		return img;
	}

	public void setImg(String value) {
		this.img = value;
	}

	public String getLopaRef() {
		return lopaRef;
	}

	public void setLopaRef(String value) {
		this.lopaRef = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getInstrText() {
		return instrText;
	}

	public void setInstrText(String value) {
		this.instrText = value;
	}

}
