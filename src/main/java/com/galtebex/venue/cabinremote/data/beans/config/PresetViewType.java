/*
 * JAXB binding of PresetView_type: an editable list element and four attributes that name, label,
 * lay out and picture the view. Values stay as raw strings.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlSeeAlso;
import ae.javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * A preset view of a preset list, with the preset sources that can be edited in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresetView_type", propOrder = {"editableList"})
@XmlSeeAlso({
    // Lets a context built from this class also bind the PresetView subclass.
    RoomType.PresetType.PresetList.PresetView.class
})
public class PresetViewType {

    // Unmarshalling does not enforce required, so getEditableList can return null when the element
    // is missing.
    @XmlElement(required = true)
    protected EditableList editableList;
    // All four attributes are declared required, but each is still null when absent from the
    // input.
    @XmlAttribute(name = "key", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String key;
    @XmlAttribute(name = "label", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String label;
    // Unlike the other attributes, layoutRef has no schema type annotation. It still binds as a
    // plain string.
    @XmlAttribute(name = "layoutRef", required = true)
    protected String layoutRef;
    @XmlAttribute(name = "img", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String img;

    public EditableList getEditableList() {
        return editableList;
    }

    public void setEditableList(EditableList value) {
        this.editableList = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getLayoutRef() {
        return layoutRef;
    }

    public void setLayoutRef(String value) {
        this.layoutRef = value;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String value) {
        this.img = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"presetSource"})
    public static class EditableList {

        @XmlElement(required = true)
        protected List<PresetSource> presetSource;

        // Never returns null: the list is created on first access and returned live.
        public List<PresetSource> getPresetSource() {
            if (presetSource == null) {
                presetSource = new ArrayList<PresetSource>();
            }
            return this.presetSource;
        }

        // Adds no fields; it binds the presetSource element to PresetSourceType.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class PresetSource
                extends PresetSourceType {
        }
    }
}
