/*
 * Holds the bound form of one output view: a required sourceList element, plus string and enum
 * attributes that point to a widget and a layout and describe labels, availability, access and
 * position. Three enum getters return a fixed default while their field is null, but the field
 * itself stays null. SourceList groups the view's sources, either directly as Source elements or
 * inside SourceSet groups tagged with a lopaRef. Both kinds of list are created on first access
 * and returned live.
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
 * FIELD access makes JAXB read and write the fields directly, so the defaults supplied by the
 * getters are never written out; a null attribute field is left off the element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutputView_type", propOrder = {
    "sourceList"
})
@XmlSeeAlso({
    EntertainmentNodeType.EntertainmentScreen.OutputView.class
})
public class OutputViewType {

    // required = true marks sourceList as mandatory in the schema; the setter still accepts null.
    @XmlElement(required = true)
    protected SourceList sourceList;
    @XmlAttribute(name = "widgetRef")
    protected String widgetRef;
    @XmlAttribute(name = "layoutRef")
    protected String layoutRef;
    @XmlAttribute(name = "optionsLabel")
    @XmlSchemaType(name = "anySimpleType")
    protected String optionsLabel;
    @XmlAttribute(name = "label")
    @XmlSchemaType(name = "anySimpleType")
    protected String label;
    @XmlAttribute(name = "available")
    protected AvailableEnum available;
    @XmlAttribute(name = "accessible")
    protected AccessibleEnum accessible;
    @XmlAttribute(name = "positionDesc")
    protected PositionDescEnum positionDesc;

    public SourceList getSourceList() {
        return sourceList;
    }

    public void setSourceList(SourceList value) {
        this.sourceList = value;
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

    public String getOptionsLabel() {
        return optionsLabel;
    }

    public void setOptionsLabel(String value) {
        this.optionsLabel = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    // An absent available attribute leaves the field null, and the getter then reports
    // NAVIGATION_SECTION, so callers cannot tell an unset value from one explicitly set to that
    // default.
    public AvailableEnum getAvailable() {
        if (available == null) {
            return AvailableEnum.NAVIGATION_SECTION;
        } else {
            return available;
        }
    }

    // Passing null clears the value, after which getAvailable falls back to NAVIGATION_SECTION
    // again.
    public void setAvailable(AvailableEnum value) {
        this.available = value;
    }

    public AccessibleEnum getAccessible() {
        if (accessible == null) {
            return AccessibleEnum.ALL;
        } else {
            return accessible;
        }
    }

    public void setAccessible(AccessibleEnum value) {
        this.accessible = value;
    }

    // A null positionDesc reads as BOTTOM_RIGHT, whose XML value is bottomRight.
    public PositionDescEnum getPositionDesc() {
        if (positionDesc == null) {
            return PositionDescEnum.BOTTOM_RIGHT;
        } else {
            return positionDesc;
        }
    }

    public void setPositionDesc(PositionDescEnum value) {
        this.positionDesc = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "source",
        "sourceSet"
    })
    public static class SourceList {

        @XmlElement(required = true)
        protected List<Source> source;
        // sourceSet carries no @XmlElement but is still bound as a child element under FIELD
        // access; unlike source, it is not marked required.
        protected List<SourceSet> sourceSet;
        // widgetGroupListRef is required in the schema only; nothing in this class checks it.
        @XmlAttribute(name = "widgetGroupListRef", required = true)
        protected String widgetGroupListRef;
        @XmlAttribute(name = "instrText")
        @XmlSchemaType(name = "anySimpleType")
        protected String instrText;
        @XmlAttribute(name = "label")
        @XmlSchemaType(name = "anySimpleType")
        protected String label;

        // Creates the list on first call and returns the live list, never a copy, so items are
        // added with getSource().add(...). There is no setter, and the result is never null.
        public List<Source> getSource() {
            if (source == null) {
                source = new ArrayList<Source>();
            }
            return this.source;
        }

        public List<OutputViewType.SourceList.SourceSet> getSourceSet() {
            if (sourceSet == null) {
                sourceSet = new ArrayList<OutputViewType.SourceList.SourceSet>();
            }
            return this.sourceSet;
        }

        public String getWidgetGroupListRef() {
            return widgetGroupListRef;
        }

        public void setWidgetGroupListRef(String value) {
            this.widgetGroupListRef = value;
        }

        public String getInstrText() {
            return instrText;
        }

        public void setInstrText(String value) {
            this.instrText = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String value) {
            this.label = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "source"
        })
        public static class SourceSet {

            @XmlElement(required = true)
            protected List<SourceViewType> source;
            @XmlAttribute(name = "lopaRef")
            @XmlSchemaType(name = "anySimpleType")
            protected String lopaRef;

            public List<SourceViewType> getSource() {
                if (source == null) {
                    source = new ArrayList<SourceViewType>();
                }
                return this.source;
            }

            public String getLopaRef() {
                return lopaRef;
            }

            public void setLopaRef(String value) {
                this.lopaRef = value;
            }

        }


        // Source adds nothing to SourceViewType; the separate anonymous type lets the source
        // element under SourceList bind to its own class.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Source
            extends SourceViewType
        {


        }

    }

}
