/*
 * Binds a room entry of the configuration XML to a three-level tree of plain objects: a RoomType
 * holds PresetType entries, each PresetType holds PresetList entries, and each PresetList holds
 * PresetView entries. The binder reads and writes the protected fields directly, so the getters
 * and setters serve application code only. Each level exposes its children through a lazy getter
 * that creates an empty list on first use. No list setters exist, so callers add or remove
 * children through that live list.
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
 * Field access lets the binder fill the fields without calling the accessors. propOrder names only
 * the child element, because attributes are never ordered.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Room_type", propOrder = {"presetType"})
@XmlSeeAlso({
    // Brings the listed class into any binding context built from RoomType, so it can be bound
    // without being registered on its own.
    PresetsEditNodeType.RoomList.Room.class
})
public class RoomType {

    // Marked required in the schema, but it stays null until the binder adds an element or
    // getPresetType is first called.
    @XmlElement(required = true)
    protected List<PresetType> presetType;
    @XmlAttribute(name = "id")
    @XmlSchemaType(name = "anySimpleType")
    protected String id;
    @XmlAttribute(name = "widgetRef", required = true)
    protected String widgetRef;
    @XmlAttribute(name = "layoutRef", required = true)
    protected String layoutRef;
    @XmlAttribute(name = "label", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String label;
    @XmlAttribute(name = "widgetPrefix", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String widgetPrefix;
    @XmlAttribute(name = "key", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String key;
    // Kept as the raw attribute text with no boolean conversion, so callers decide which strings
    // count as true.
    @XmlAttribute(name = "isMaster", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String isMaster;
    @XmlAttribute(name = "img", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    // The XML attribute name carries two leading underscores that the field name lacks. Renaming
    // the field leaves the XML unchanged, while editing this annotation name changes which
    // attribute is read and written.
    @XmlAttribute(name = "__showFilter")
    @XmlSchemaType(name = "anySimpleType")
    protected String showFilter;

    // Replaces a null field with a new empty list and returns that same object on later calls.
    // Changes made through it are kept and marshalled, and it never returns null.
    public List<PresetType> getPresetType() {
        if (presetType == null) {
            presetType = new ArrayList<PresetType>();
        }
        return this.presetType;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getWidgetPrefix() {
        return widgetPrefix;
    }

    public void setWidgetPrefix(String value) {
        this.widgetPrefix = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String value) {
        this.isMaster = value;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String value) {
        this.img = value;
    }
    
    public String getShowFilter() {
        return showFilter;
    }

    public void setShowFilter(String value) {
        this.showFilter = value;
    }
    
    // Anonymous schema type, so a preset is defined inline within its room element rather than as
    // a named type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"presetList"})
    public static class PresetType {

        @XmlElement(required = true)
        protected List<PresetList> presetList;
        @XmlAttribute(name = "id")
        @XmlSchemaType(name = "anySimpleType")
        protected String id;
        @XmlAttribute(name = "label", required = true)
        @XmlSchemaType(name = "anySimpleType")
        protected String label;
        @XmlAttribute(name = "img", required = true)
        @XmlSchemaType(name = "anySimpleType")
        protected String img;

        // Same lazy pattern as getPresetType: a null field becomes an empty list that stays
        // attached to this preset.
        public List<PresetList> getPresetList() {
            if (presetList == null) {
                presetList = new ArrayList<PresetList>();
            }
            return this.presetList;
        }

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

        public String getImg() {
            return img;
        }

        public void setImg(String value) {
            this.img = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"presetView"})
        public static class PresetList {

            @XmlElement(required = true)
            protected List<PresetView> presetView;
            @XmlAttribute(name = "id")
            @XmlSchemaType(name = "anySimpleType")
            protected String id;
            // Unlike the room and preset labels, this label is optional, so getLabel may return
            // null.
            @XmlAttribute(name = "label")
            @XmlSchemaType(name = "anySimpleType")
            protected String label;

            public List<PresetView> getPresetView() {
                if (presetView == null) {
                    presetView = new ArrayList<PresetView>();
                }
                return this.presetView;
            }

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

            // Adds no members. It gives the preset view element its own anonymous type while
            // inheriting every field and binding from PresetViewType.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class PresetView
                    extends PresetViewType {
            }

        }

    }

}
