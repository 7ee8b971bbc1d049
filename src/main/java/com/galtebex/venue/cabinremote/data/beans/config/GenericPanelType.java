/*
 * Models a panel of widget views read from XML configuration, with optional label, image, continue
 * and expandAll attributes; the view list is created on first access and filled in place.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericPanel_type", propOrder = {
        "view"
})
public class GenericPanelType implements Serializable {

    private static final long serialVersionUID = -4732394624215283105L;

    @XmlElement(required = true)
    protected List<WidgetViewType> view;
    @XmlAttribute(name = "label")
    protected String label;
    @XmlAttribute(name = "img")
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    // Java reserves continue as a keyword, so the field is named _continue, while the XML
    // attribute and the getContinue/setContinue pair keep the plain name.
    @XmlAttribute(name = "continue")
    @XmlSchemaType(name = "anySimpleType")
    protected String _continue;
    // The value is kept as raw text, and no boolean conversion happens here.
    @XmlAttribute(name = "expandAll")
    @XmlSchemaType(name = "anySimpleType")
    protected String expandAll;

    // Never returns null; callers add WidgetViewType entries to the returned live list, which
    // marshals as repeated view elements.
    public List<WidgetViewType> getView() {
        if (view == null) {
            view = new ArrayList<WidgetViewType>();
        }
        return view;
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

    public String getContinue() {
        return _continue;
    }

    public void setContinue(String value) {
        this._continue = value;
    }

    public String getExpandAll() {
        return expandAll;
    }

    public void setExpandAll(String value) {
        this.expandAll = value;
    }


}
