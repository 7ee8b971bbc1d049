/*
 * Models a generic menu node from XML configuration: a required label and image, optional
 * instruction text and colour attributes, availability, accessibility and position settings, and a
 * list of GenericScreenType screens. It carries the same attributes as EntertainmentNodeType
 * except displayMode, but its children are a reusable screen type rather than a nested class.
 * Attributes and elements bind straight to fields. The screen list is created on first access and
 * filled in place, and getAvailable supplies a default that is never stored.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * propOrder lists only screen because it is the sole child element; every other field is an
 * attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericNode_type", propOrder = {
        "screen"
})
public class GenericNodeType implements Serializable {

    // This is a fixed stream version; altering it breaks deserialization of instances serialized
    // before the change.
    private static final long serialVersionUID = -1793799191265199941L;

    // Each screen element becomes one entry, and the field is null until first access or until a
    // screen is unmarshalled.
    @XmlElement(required = true)
    protected List<GenericScreenType> screen;
    // Like img, this attribute is schema-required, but the setters accept null, so a node built in
    // code may leave either one unset.
    @XmlAttribute(name = "label", required = true)
    protected String label;
    @XmlAttribute(name = "img", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    @XmlAttribute(name = "instrText")
    @XmlSchemaType(name = "anySimpleType")
    protected String instrText;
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
    // The field stays null when the attribute is omitted; read it through getAvailable to get the
    // defaulted value.
    @XmlAttribute(name = "available")
    protected AvailableEnum available;
    @XmlAttribute(name = "accessible")
    protected AccessibleEnum accessible;
    @XmlAttribute(name = "menuWarningColor")
    @XmlSchemaType(name = "anySimpleType")
    protected String menuWarningColor;
    @XmlAttribute(name = "menuDisabledColor")
    @XmlSchemaType(name = "anySimpleType")
    protected String menuDisabledColor;
    @XmlAttribute(name = "positionDesc")
    protected PositionDescEnum positionDesc;

    // Lazy creation keeps the result non-null, and the returned list is the node's own, so
    // additions and removals change the node.
    public List<GenericScreenType> getScreen() {
        if (screen == null) {
            screen = new ArrayList<GenericScreenType>();
        }
        return screen;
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

    public void setMenuWarningColor(String menuWarningColor) {
        this.menuWarningColor = menuWarningColor;
    }

    public String getMenuDisabledColor() {
        return menuDisabledColor;
    }

    public void setMenuDisabledColor(String menuDisabledColor) {
        this.menuDisabledColor = menuDisabledColor;
    }

    // A missing attribute reads as MAIN_SECTION while the field stays null, so setAvailable(null)
    // brings back the default.
    public AvailableEnum getAvailable() {
        if (available == null) {
            return AvailableEnum.MAIN_SECTION;
        } else {
            return available;
        }
    }

    public void setAvailable(AvailableEnum available) {
        this.available = available;
    }

    // No default is applied here: null means the attribute was absent or was cleared.
    public AccessibleEnum getAccessible() {
        return accessible;
    }

    public void setAccessible(AccessibleEnum accessible) {
        this.accessible = accessible;
    }

    // Returns null when the attribute is absent, with no default applied.
    public PositionDescEnum getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(PositionDescEnum positionDesc) {
        this.positionDesc = positionDesc;
    }

}
