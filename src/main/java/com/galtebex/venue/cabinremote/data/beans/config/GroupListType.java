/*
 * JAXB binding of groupListType: an id attribute and labelled widget groups, each a list of
 * members that name a widget by reference. The lists are created on first access and returned
 * live, so edits such as removeMember change the bound object.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A widget group list of the widget group map: labelled groups whose members name widgets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "groupListType", propOrder = {"widgetGroup"})
public class GroupListType {

    // Unmarshalling does not enforce required, so an element without groups gives an empty list
    // from the getter.
    @XmlElement(required = true)
    protected List<WidgetGroup> widgetGroup;
    @XmlAttribute(name = "id", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String id;

    // Never returns null; the list is created on first access.
    public List<WidgetGroup> getWidgetGroup() {
        if (widgetGroup == null) {
            widgetGroup = new ArrayList<WidgetGroup>();
        }
        return this.widgetGroup;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"member"})
    public static class WidgetGroup {

        @XmlElement(required = true)
        protected List<Member> member;
        @XmlAttribute(name = "label", required = true)
        @XmlSchemaType(name = "anySimpleType")
        protected String label;

        public List<Member> getMember() {
            if (member == null) {
                member = new ArrayList<Member>();
            }
            return this.member;
        }

        /**
         * Removes every member that refers to the given widget.
         */
        public void removeMember(String widgetRef) {
            // The iterator's remove avoids a ConcurrentModificationException. For example, members
            // a, b, a with "a" leave only b. A null argument matches nothing, and a member without
            // widgetRef makes the loop throw NullPointerException.
            for (Iterator<Member> it = getMember().iterator(); it.hasNext(); ) {
                if (it.next().getWidgetRef().equals(widgetRef)) {
                    it.remove();
                }
            }
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String value) {
            this.label = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Member {

            /**
             * The widget reference is kept as plain text; nothing here resolves it.
             */
            @XmlAttribute(name = "widgetRef", required = true)
            protected String widgetRef;

            public String getWidgetRef() {
                return widgetRef;
            }

            public void setWidgetRef(String value) {
                this.widgetRef = value;
            }
        }
    }
}
