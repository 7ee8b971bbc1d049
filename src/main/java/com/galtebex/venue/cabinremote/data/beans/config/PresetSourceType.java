/*
 * Binds a preset source as an element with attributes only: an id, a label, and the required
 * widgetRef and layoutRef references. Getters and setters pass values straight through, with no
 * defaults or checks. Through @XmlSeeAlso, binding this class also brings
 * PresetViewType.EditableList.PresetSource into the JAXB context.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlSeeAlso;
import ae.javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresetSource_Type")
@XmlSeeAlso({
    PresetViewType.EditableList.PresetSource.class
})
public class PresetSourceType {

    @XmlAttribute(name = "id")
    @XmlSchemaType(name = "anySimpleType")
    protected String id;
    @XmlAttribute(name = "label")
    protected String label;
    // widgetRef and layoutRef are required in the schema only; a bean built in code keeps them
    // null until they are set.
    @XmlAttribute(name = "widgetRef", required = true)
    protected String widgetRef;
    @XmlAttribute(name = "layoutRef", required = true)
    protected String layoutRef;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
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
