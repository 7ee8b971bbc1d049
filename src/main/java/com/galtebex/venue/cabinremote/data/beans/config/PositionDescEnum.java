/*
 * Lists the five screen positions a positionDesc attribute can take, each tied to the exact string
 * used in the XML.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlEnum;
import ae.javax.xml.bind.annotation.XmlEnumValue;
import ae.javax.xml.bind.annotation.XmlType;

@XmlType(name = "positionDescEnum")
@XmlEnum
public enum  PositionDescEnum{

    @XmlEnumValue("bottomLeft")
    BOTTOM_LEFT("bottomLeft"),
    @XmlEnumValue("bottomCenter")
    BOTTOM_CENTER("bottomCenter"),
    @XmlEnumValue("bottomRight")
    BOTTOM_RIGHT("bottomRight"),
    @XmlEnumValue("topRight")
    TOP_RIGHT("topRight"),
    @XmlEnumValue("none")
    NONE("none");
    private final String value;

    PositionDescEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants for an exact, case-sensitive match, so bottomRight gives BOTTOM_RIGHT,
     * while BottomRight or null matches nothing and throws IllegalArgumentException.
     */
    public static PositionDescEnum fromValue(String v) {
        for (PositionDescEnum c: PositionDescEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
