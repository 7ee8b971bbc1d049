/*
 * JAXB binding of PresetsEditNode_type: a room list element and attributes for label, image and
 * several colours. Colours are raw strings, unparsed. The class and its nested types all implement
 * Serializable, because Java serialization of an instance also writes the room list and each room.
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
 * The presets edit node of a main node: its rooms, each with preset types, lists, views and
 * sources (RoomType). Serializable because the fragments keep it in their saved state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PresetsEditNode_type", propOrder = {"roomList"})
public class PresetsEditNodeType implements Serializable {

    // Fixed so that state saved by this class layout can be read back. The nested types declare
    // their own.
    private static final long serialVersionUID = 1L;

    // Unmarshalling does not enforce required, so getRoomList can return null when the element is
    // missing.
    @XmlElement(required = true)
    protected RoomList roomList;
    @XmlAttribute(name = "label", required = true)
    protected String label;
    @XmlAttribute(name = "img", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    // The colour attributes are optional and have getters only. Each is null when absent, so a
    // caller needs its own default.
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

    public RoomList getRoomList() {
        return roomList;
    }

    public void setRoomList(RoomList value) {
        this.roomList = value;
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

    public String getBgColor() {
        return bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public String getMenuBgColor() {
        return menuBgColor;
    }

    public String getMenuActiveColor() {
        return menuActiveColor;
    }

    public String getTfColor() {
        return tfColor;
    }

    public String getTbColor() {
        return tbColor;
    }

    public String getMenuWarningColor() {
        return menuWarningColor;
    }

    public String getMenuDisabledColor() {
        return menuDisabledColor;
    }

    // Must be Serializable because it is a field of the serializable node. Otherwise writing the
    // node throws NotSerializableException.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"room"})
    public static class RoomList implements Serializable {

        private static final long serialVersionUID = 1L;

        @XmlElement(required = true)
        protected List<Room> room;

        // Created on first access, so it is never null. The ArrayList created here is itself
        // serializable.
        public List<Room> getRoom() {
            if (room == null) {
                room = new ArrayList<Room>();
            }
            return this.room;
        }

        // Adds no fields; it binds the room element to RoomType.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Room
                extends RoomType implements Serializable {

            /**
             * Declared again because serialization checks each class's own version id.
             */
            private static final long serialVersionUID = 1L;
        }
    }
}
