/*
 * Binds an area view element's four string attributes straight to fields and exposes them through
 * plain getters and setters; areaRef is the only one marked required in the schema.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlSeeAlso;
import ae.javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AreaView_type")
@XmlSeeAlso({
        // Pulls LopaAreaViewType.AreaView into the binding context whenever this type is bound, so
        // that class is known even if nothing else refers to it.
        LopaAreaViewType.AreaView.class
})
public class AreaViewType {

    @XmlAttribute(name = "img")
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    // This is the only required attribute; the other three stay null when they are absent from the
    // XML.
    @XmlAttribute(name = "areaRef", required = true)
    protected String areaRef;
    @XmlAttribute(name = "contextRef")
    @XmlSchemaType(name = "anySimpleType")
    protected String contextRef;
    @XmlAttribute(name = "label")
    @XmlSchemaType(name = "anySimpleType")
    protected String label;

    public String getImg() {
        return img;
    }

    public void setImg(String value) {
        this.img = value;
    }


    public String getAreaRef() {
        return areaRef;
    }

    public void setAreaRef(String value) {
        this.areaRef = value;
    }

    public String getContextRef() {
        return contextRef;
    }

    public void setContextRef(String value) {
        this.contextRef = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
