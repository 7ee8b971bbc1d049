/*
 * JAXB binding of dataMapType: an item list and an optional group list as elements in that order,
 * plus an id attribute. Field access lets JAXB write the fields directly, so the setters serve
 * code that builds maps by hand. Every Item attribute stays as raw text; nothing here parses
 * numbers or flags.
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
 * A data map: an id and its items (key, value, image, widget reference, ...). The items keep the
 * order of the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataMapType", propOrder = {"itemList", "groupList"})
@XmlSeeAlso({
    // Lets a context built from this class also bind the DataMap subclass.
    Remoteconfiguration2.DataMapList.DataMap.class
})
public class DataMapType {

    // Unmarshalling does not enforce required, so getItemList can still return null when the
    // element is missing.
    @XmlElement(required = true)
    protected ItemList itemList;
    // Optional, and null when absent, because this getter does not create a list.
    protected GroupList groupList;
    @XmlAttribute(name = "id", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String id;

    public ItemList getItemList() {
        return itemList;
    }

    public void setItemList(ItemList value) {
        this.itemList = value;
    }

    public GroupList getGroupList() {
        return groupList;
    }

    public void setGroupList(GroupList value) {
        this.groupList = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"item"})
    public static class ItemList {

        // Created on first access, so getItem never returns null.
        protected List<Item> item;

        // Returns the live list, so adding or removing entries changes this map.
        public List<Item> getItem() {
            if (item == null) {
                item = new ArrayList<Item>();
            }
            return this.item;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Item {

            /**
             * The key is the only attribute the schema requires. The others are null when absent.
             */
            @XmlAttribute(name = "key", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String key;
            @XmlAttribute(name = "value")
            @XmlSchemaType(name = "anySimpleType")
            protected String value;
            @XmlAttribute(name = "img")
            @XmlSchemaType(name = "anySimpleType")
            protected String img;
            @XmlAttribute(name = "widgetRef")
            protected String widgetRef;
            /**
             * extra and disableOnPA have getters only, so code reads them but never sets them.
             */
            @XmlAttribute(name = "extra")
            @XmlSchemaType(name = "anySimpleType")
            protected String extra;
            @XmlAttribute(name = "disableOnPA")
            @XmlSchemaType(name = "anySimpleType")
            protected String disableOnPA;

            public String getKey() {
                return key;
            }

            public void setKey(String value) {
                this.key = value;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String value) {
                this.img = value;
            }

            public String getWidgetRef() {
                return widgetRef;
            }

            public void setWidgetRef(String value) {
                this.widgetRef = value;
            }

            public String getExtra() {
                return extra;
            }

            /**
             * Returned as the raw attribute text. A caller must parse it as a flag itself.
             */
            public String getDisableOnPA() {
                return disableOnPA;
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"group"})
    public static class GroupList {

        protected List<Group> group;

        // Like getItem: created on first access and returned live.
        public List<Group> getGroup() {
            if (group == null) {
                group = new ArrayList<Group>();
            }
            return this.group;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Group {

            /**
             * The group id is optional and null when absent.
             */
            @XmlAttribute(name = "id")
            protected String id;

            public String getId() {
                return id;
            }
        }
    }
}
