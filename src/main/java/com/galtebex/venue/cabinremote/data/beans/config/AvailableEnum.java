/*
 * Maps the available attribute strings to three constants for XML binding, and fromValue reverses
 * the mapping.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlEnum;
import ae.javax.xml.bind.annotation.XmlEnumValue;
import ae.javax.xml.bind.annotation.XmlType;

@XmlType(name = "availableEnum")
@XmlEnum
public enum AvailableEnum {

    @XmlEnumValue("mainSection")
    MAIN_SECTION("mainSection"),
    @XmlEnumValue("navigationSection")
    NAVIGATION_SECTION("navigationSection"),
    @XmlEnumValue("mainSectionNoHome")
    MAIN_SECTION_NO_HOME("mainSectionNoHome");
    private final String value;

    AvailableEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches each constant's string exactly and with case, so "mainSectionNoHome" yields
     * MAIN_SECTION_NO_HOME, and unknown text or null throws IllegalArgumentException carrying the
     * input.
     */
    public static AvailableEnum fromValue(String v) {
        for (AvailableEnum c: AvailableEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
