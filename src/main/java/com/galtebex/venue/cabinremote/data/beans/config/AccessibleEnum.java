/*
 * Maps the three accessible attribute strings to enum constants for XML binding, and fromValue
 * turns the text back into a constant.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlEnum;
import ae.javax.xml.bind.annotation.XmlEnumValue;
import ae.javax.xml.bind.annotation.XmlType;

@XmlType(name = "accessibleEnum")
@XmlEnum
public enum AccessibleEnum {

    @XmlEnumValue("all")
    ALL("all"),
    @XmlEnumValue("exceptHome")
    EXCEPT_HOME("exceptHome"),
    @XmlEnumValue("onlyHome")
    ONLY_HOME("onlyHome");
    private final String value;

    AccessibleEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants with an exact, case-sensitive match, so "exceptHome" gives EXCEPT_HOME,
     * while "ExceptHome" or null throws IllegalArgumentException.
     */
    public static AccessibleEnum fromValue(String v) {
        for (AccessibleEnum c : AccessibleEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
