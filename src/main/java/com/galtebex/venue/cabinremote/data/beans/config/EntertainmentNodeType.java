/*
 * Models an entertainment menu node read from XML configuration: a required label and image,
 * optional colour and text attributes, availability, accessibility and position settings, and a
 * list of entertainment screens. Each screen in turn holds output views, optional lopa panels and
 * a flag to skip output selection. Fields bind directly to attributes or child elements, and the
 * list getters create their list on first access, so callers fill the lists in place rather than
 * through setters. Two getters supply defaults when an attribute is absent but never write them
 * back, so marshalling still omits those attributes.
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
 * FIELD access binds the fields themselves, not the getters, so the defaults supplied by getters
 * below do not change what is read or written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntertainmentNode_type", propOrder = {
        "entertainmentScreen"
})
public class EntertainmentNodeType implements Serializable {

    // This is a fixed stream version; changing it makes instances serialized before the change
    // fail to deserialize.
    private static final long serialVersionUID = 8791771013780407893L;

    // The element is marked required, but the field stays null until getEntertainmentScreen is
    // called or screens are unmarshalled.
    @XmlElement(required = true)
    protected List<EntertainmentScreen> entertainmentScreen;
    @XmlAttribute(name = "label", required = true)
    protected String label;
    @XmlAttribute(name = "img", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    @XmlAttribute(name = "instrText")
    @XmlSchemaType(name = "anySimpleType")
    protected String instrText;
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
    // The field is left null when the attribute is missing, and getAvailable supplies the default.
    @XmlAttribute(name = "available")
    protected AvailableEnum available;
    @XmlAttribute(name = "accessible")
    protected AccessibleEnum accessible;
    @XmlAttribute(name = "displayMode")
    protected String displayMode;
    @XmlAttribute(name = "menuWarningColor")
    @XmlSchemaType(name = "anySimpleType")
    protected String menuWarningColor;
    @XmlAttribute(name = "menuDisabledColor")
    @XmlSchemaType(name = "anySimpleType")
    protected String menuDisabledColor;
    @XmlAttribute(name = "positionDesc")
    protected PositionDescEnum positionDesc;

    // Creates the list on the first call and returns the live instance, so adding to it changes
    // this node; it never returns null.
    public List<EntertainmentScreen> getEntertainmentScreen() {
        if (entertainmentScreen == null) {
            entertainmentScreen = new ArrayList<>();
        }
        return entertainmentScreen;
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

    public String getInstrText() {
        return instrText;
    }

    public void setInstrText(String value) {
        this.instrText = value;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String value) {
        this.bgColor = value;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String value) {
        this.fgColor = value;
    }

    public String getMenuBgColor() {
        return menuBgColor;
    }

    public void setMenuBgColor(String value) {
        this.menuBgColor = value;
    }

    public String getMenuActiveColor() {
        return menuActiveColor;
    }

    public void setMenuActiveColor(String value) {
        this.menuActiveColor = value;
    }

    public String getTfColor() {
        return tfColor;
    }

    public void setTfColor(String value) {
        this.tfColor = value;
    }

    public String getTbColor() {
        return tbColor;
    }

    public void setTbColor(String value) {
        this.tbColor = value;
    }

    public String getMenuWarningColor() {
        return menuWarningColor;
    }

    public void setMenuWarningColor(String menuWarningColor) {
        this.menuWarningColor = menuWarningColor;
    }

    public String getMenuDisabledColor() {
        return menuDisabledColor;
    }

    public void setMenuDisabledColor(String menuDisabledColor) {
        this.menuDisabledColor = menuDisabledColor;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    // Reports MAIN_SECTION for a missing attribute without storing it, so the field stays null and
    // marshalling still leaves the attribute out.
    public AvailableEnum getAvailable() {
        if (available == null) {
            return AvailableEnum.MAIN_SECTION;
        } else {
            return available;
        }
    }

    public void setAvailable(AvailableEnum available) {
        this.available = available;
    }

    // Unlike getAvailable, this returns null when the attribute is absent.
    public AccessibleEnum getAccessible() {
        return accessible;
    }

    public void setAccessible(AccessibleEnum accessible) {
        this.accessible = accessible;
    }

    public PositionDescEnum getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(PositionDescEnum positionDesc) {
        this.positionDesc = positionDesc;
    }


    // One screen of the node; propOrder writes the output views before the lopa panels.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "outputView",
            "lopaPanel"
    })
    public static class EntertainmentScreen implements Serializable {

        private static final long serialVersionUID = -357318109861738556L;

        @XmlElement(required = true)
        protected List<EntertainmentScreen.OutputView> outputView;
        // It has no annotation but is still bound as a child element under FIELD access, and
        // unlike outputView it is optional.
        protected List<LopaAreaViewType> lopaPanel;
        @XmlAttribute(name = "label")
        @XmlSchemaType(name = "anySimpleType")
        protected String label;
        @XmlAttribute(name = "skipOutputSelection")
        protected Boolean skipOutputSelection;

        // The list is created lazily and returned live, so it is never null and callers add output
        // views to it directly.
        public List<EntertainmentScreen.OutputView> getOutputView() {
            if (outputView == null) {
                outputView = new ArrayList<>();
            }
            return outputView;
        }

        public List<LopaAreaViewType> getLopaPanel() {
            if (lopaPanel == null) {
                lopaPanel = new ArrayList<>();
            }
            return lopaPanel;
        }

        // Treats a missing attribute as false, so only an explicit true skips output selection;
        // the stored Boolean itself stays null.
        public boolean isSkipOutputSelection() {
            if (skipOutputSelection == null) {
                return false;
            }
            return skipOutputSelection;
        }

        public void setSkipOutputSelection(Boolean value) {
            this.skipOutputSelection = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String value) {
            this.label = value;
        }


        // Adds no fields; it reuses everything from OutputViewType and contributes only
        // Serializable and its own anonymous binding type for the outputView element.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class OutputView extends OutputViewType implements Serializable {

            /**
             * This stream version belongs to this subclass alone and is separate from the values
             * in the enclosing classes.
             */
            private static final long serialVersionUID = 9133140129223907845L;
        }
    }
}
