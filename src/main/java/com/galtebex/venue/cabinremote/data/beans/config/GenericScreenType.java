/*
 * Models a screen within a generic node: a required label, optional image and instruction text, an
 * optional status view, any number of panels and lopa panels, and an optional setting panel. The
 * setting panel holds a list of setting views, and each setting view names a setting together with
 * a label and an optional image and value. List-valued children are created lazily by their
 * getters and edited in place, while single children use getter and setter pairs. Child elements
 * are written in the propOrder sequence, not in the order the fields are declared.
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
 * Children are written in the order statusView, panel, lopaPanel, settingPanel, and every element
 * field bound under FIELD access must appear in this list for the binding to accept the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GenericScreen_type", propOrder = {
        "statusView",
        "panel",
        "lopaPanel",
        "settingPanel"
})
public class GenericScreenType implements Serializable {

    private static final long serialVersionUID = -7834842145017249420L;

    // The field has no annotation, but FIELD access still binds it as repeated panel elements.
    protected List<GenericPanelType> panel;
    @XmlAttribute(name = "label", required = true)
    protected String label;
    @XmlAttribute(name = "img")
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    @XmlAttribute(name = "instrText")
    @XmlSchemaType(name = "anySimpleType")
    protected String instrText;
    // A single optional element that is null when absent, unlike the list fields.
    protected WidgetViewType statusView;
    protected List<LopaAreaViewType> lopaPanel;
    protected SettingPanel settingPanel;

    public WidgetViewType getStatusView() {
        return statusView;
    }

    public void setStatusView(WidgetViewType value) {
        this.statusView = value;
    }

    // Creates the list on the first call and returns it live, so it is never null.
    public List<GenericPanelType> getPanel() {
        if (panel == null) {
            panel = new ArrayList<GenericPanelType>();
        }
        return panel;
    }

    // Uses the same lazy, live-list pattern as getPanel.
    public List<LopaAreaViewType> getLopaPanel() {
        if (lopaPanel == null) {
            lopaPanel = new ArrayList<>();
        }
        return lopaPanel;
    }

    public SettingPanel getSettingPanel() {
        return settingPanel;
    }

    public void setSettingPanel(SettingPanel value) {
        this.settingPanel = value;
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


    // Anonymous nested type for the settingPanel element, holding its setting views plus an
    // optional label and instruction text.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "settingView"
    })
    public static class SettingPanel implements Serializable {

        private static final long serialVersionUID = -9111857708720000242L;

        @XmlElement(required = true)
        protected List<SettingPanel.SettingView> settingView;
        @XmlAttribute(name = "label")
        protected String label;
        @XmlAttribute(name = "instrText")
        @XmlSchemaType(name = "anySimpleType")
        protected String instrText;

        // The list is created lazily and returned live, so setting views are appended to it
        // directly.
        public List<SettingPanel.SettingView> getSettingView() {
            if (settingView == null) {
                settingView = new ArrayList<SettingPanel.SettingView>();
            }
            return settingView;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String value) {
            this.label = value;
        }

        public String getInstrText() {
            return instrText;
        }

        public void setInstrText(String value) {
            this.instrText = value;
        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class SettingView implements Serializable {

            /**
             * Stream version for setting views; changing it breaks reading setting views that were
             * serialized earlier.
             */
            private static final long serialVersionUID = 1L;

            /**
             * setting and label are schema-required, while img and value stay null when they are
             * omitted.
             */
            @XmlAttribute(name = "setting", required = true)
            protected String setting;
            @XmlAttribute(name = "label", required = true)
            protected String label;
            @XmlAttribute(name = "img")
            protected String img;
            @XmlAttribute(name = "value")
            protected String value;

            public String getSetting() {
                return setting;
            }

            public void setSetting(String value) {
                this.setting = value;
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

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
