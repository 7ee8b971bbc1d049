/*
 * Binds one settings screen: label, icon and instruction-text attributes plus an optional Panel of
 * SettingView entries and an optional WebPanel of WebViewType entries. panel and webPanel carry no
 * annotation, so field access binds them as child elements named after the fields, in the order
 * panel then webPanel. Nothing in the code makes the two exclusive, so either, both or neither may
 * be set. The nested classes create their lists lazily in their getters.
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
 * propOrder lists only elements. label, img and instrText are attributes and take no part in the
 * ordering.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingsScreen_type", propOrder = {"panel", "webPanel"})
public class SettingsScreenType implements Serializable{
    private static final long serialVersionUID = -6478969484516571446L;
    @XmlAttribute(name = "label", required = true)
    protected String label;
    // Null when the element is absent. getPanel returns it as is, with no empty default.
    protected Panel panel;
    protected WebPanel webPanel;
    @XmlAttribute(name = "img")
    @XmlSchemaType(name = "anySimpleType")
    protected String img;
    @XmlAttribute(name = "instrText")
    @XmlSchemaType(name = "anySimpleType")
    protected String instrText;

  public Panel getPanel() {
      return panel;
  }

  public void setPanel(Panel value) {
      this.panel = value;
  }

  public WebPanel getWebPanel() {
    return webPanel;
  }

  public void setWebPanel(WebPanel webPanel) {
    this.webPanel = webPanel;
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

    
  // Anonymous inline type that holds only a list of web views. Its list is marked required but is
  // still null until the binder fills it or getWebView is called.
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"webView"})
  public static class WebPanel implements Serializable {

      private static final long serialVersionUID = -2887292659581846548L;
      @XmlElement(required = true)
      protected List<WebViewType> webView;
      

      // Replaces a null list with an empty one and returns the live list, which is the only way to
      // add web views.
      public List<WebViewType> getWebView() {
          if (webView == null) {
              webView = new ArrayList<WebViewType>();
          }
          return this.webView;
      }

  }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"settingView"})
    public static class Panel implements Serializable {

        private static final long serialVersionUID = 3151779240770469351L;

        // Each SettingView becomes one child element, and the list keeps them in document order.
        @XmlElement(required = true)
        protected List<SettingView> settingView;
        @XmlAttribute(name = "label")
        protected String label;
        @XmlAttribute(name = "instrText")
        @XmlSchemaType(name = "anySimpleType")
        protected String instrText;

        public List<SettingView> getSettingView() {
            if (settingView == null) {
                settingView = new ArrayList<SettingView>();
            }
            return this.settingView;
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

        // Attribute-only type: an entry has no child elements, just setting and label plus an
        // optional img and value.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class SettingView implements Serializable{

            private static final long serialVersionUID = -6248140321172890499L;
            @XmlAttribute(name = "setting", required = true)
            protected String setting;
            @XmlAttribute(name = "label", required = true)
            protected String label;
            @XmlAttribute(name = "img")
            protected String img;
            /**
             * Held as raw text. This class neither converts it nor checks it against the setting
             * it belongs to.
             */
            @XmlAttribute(name = "value")
            protected String value;

            public String getSetting() {
                return setting;
            }

            /**
             * The parameter named value sets the setting field, not the value field. setValue sets
             * the latter.
             */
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
