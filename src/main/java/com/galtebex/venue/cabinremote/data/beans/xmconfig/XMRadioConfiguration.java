/*
 * JAXB binding of a document whose root element is XMRadioConfiguration. The root annotation lets
 * it be unmarshalled directly, with the channels kept in document order. Each channel has an int
 * number and optional name and category strings.
 */
package com.galtebex.venue.cabinremote.data.beans.xmconfig;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlRootElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The XM radio channel list that arrives as the value of an XM control, e.g.
 * &lt;XMRadioConfiguration>&lt;channel number="2" name="Hits" category="Pop"/>&lt;/XMRadioConfiguration>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"channel"})
@XmlRootElement(name = "XMRadioConfiguration")
public class XMRadioConfiguration {

    // Null until first access through the getter, or until the input holds a channel.
    protected List<Channel> channel;

    // Never returns null: an empty configuration yields an empty list, returned live.
    public List<Channel> getChannel() {
        if (channel == null) {
            channel = new ArrayList<Channel>();
        }
        return this.channel;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Channel {

        /**
         * A primitive int, so a missing number attribute leaves 0. For example, number="2" gives
         * 2.
         */
        @XmlAttribute(name = "number", required = true)
        protected int number;
        /**
         * Name and category are optional and null when absent.
         */
        @XmlAttribute(name = "name")
        @XmlSchemaType(name = "anySimpleType")
        protected String name;
        @XmlAttribute(name = "category")
        @XmlSchemaType(name = "anySimpleType")
        protected String category;

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }
    }
}
