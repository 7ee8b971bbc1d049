/*
 * Binds one settings node of the configuration XML: a list of SettingsScreenType screens plus
 * attributes for label, icon, instruction text, several colour strings and three enum options. The
 * binder fills the protected fields directly, so the accessors matter only to application code.
 * Colours are kept as the raw attribute strings and are not parsed. The only accessor with logic
 * is getAvailable, which reports a default when the attribute was absent.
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
 * The fixed serialVersionUID keeps the stream identifier stable across recompiles, so only changes
 * to the fields affect whether earlier serialized instances still load.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingsNode_type", propOrder = {"screen"})
public class SettingsNodeType implements Serializable{
    private static final long serialVersionUID = 704826239383312831L;
    // This is the only child element. It stays null until the binder adds a screen or getScreen is
    // first called.
    @XmlElement(required = true)
    protected List<SettingsScreenType> screen;
    // Marked required in the schema, but this class never checks it, so getLabel can return null.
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
    @XmlAttribute(name = "menuWarningColor")
    @XmlSchemaType(name = "anySimpleType")
    protected String menuWarningColor;
    @XmlAttribute(name = "menuDisabledColor")
    @XmlSchemaType(name = "anySimpleType")
    protected String menuDisabledColor;
    // The binder converts each enum attribute from its XML text. An absent attribute leaves the
    // field null.
    @XmlAttribute(name = "available")
    protected AvailableEnum available;
    @XmlAttribute(name = "accessible")
    protected AccessibleEnum accessible;
    @XmlAttribute(name = "positionDesc")
    protected PositionDescEnum positionDesc;
    
    // Creates the list on the first call and returns the same instance afterwards, so callers add
    // screens through it. There is no setter for the list.
    public List<SettingsScreenType> getScreen() {
        if (screen == null) {
            screen = new ArrayList<SettingsScreenType>();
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

    // An absent attribute reads as NAVIGATION_SECTION, but the field stays null, so marshalling
    // this object writes no available attribute. Passing null to setAvailable brings back the
    // default.
    public AvailableEnum getAvailable() {
        return (available == null)? AvailableEnum.NAVIGATION_SECTION : available;
    }

    public void setAvailable(AvailableEnum value) {
        this.available = value;
    }

    // Unlike getAvailable, no default is applied here: null means the attribute was absent.
    public AccessibleEnum getAccessible() {
        return accessible;
    }

    public void setAccessible(AccessibleEnum value) {
        this.accessible = value;
    }

    public PositionDescEnum getPositionDesc() {
      return positionDesc;
    }

    public void setPositionDesc(PositionDescEnum positionDesc) {
      this.positionDesc = positionDesc;
    }

}
