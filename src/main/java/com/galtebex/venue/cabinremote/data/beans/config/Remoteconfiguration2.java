package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlAccessType;
import ae.javax.xml.bind.annotation.XmlAccessorType;
import ae.javax.xml.bind.annotation.XmlAttribute;
import ae.javax.xml.bind.annotation.XmlElement;
import ae.javax.xml.bind.annotation.XmlElements;
import ae.javax.xml.bind.annotation.XmlRootElement;
import ae.javax.xml.bind.annotation.XmlSchemaType;
import ae.javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}contextList"/>
 *         &lt;element ref="{}lopaMap"/>
 *         &lt;element ref="{}widgetTypeList"/>
 *         &lt;element ref="{}widgetList"/>
 *         &lt;element ref="{}widgetGroupMap"/>
 *         &lt;element ref="{}guiPlanList"/>
 *         &lt;element ref="{}dataMapList"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "remoteconfiguration2")
public class Remoteconfiguration2 {

    // Under field access, every non-static, non-transient field is bound and JAXB ignores the
    // getters and setters. Element names default to the field name, so renaming any field here
    // renames its XML element. required=true shapes a generated schema. Without schema validation,
    // a missing element just leaves the field null.
    @XmlElement(required = true)
    protected ContextList contextList;
    // The empty propOrder on this class leaves the order of the seven children unspecified, so
    // adding an element field here needs no propOrder entry. Classes with a non-empty propOrder
    // must list every element field, or the JAXB context fails to build.
    @XmlElement(required = true)
    protected LopaMap lopaMap;
    @XmlElement(required = true)
    protected WidgetTypeList widgetTypeList;
    @XmlElement(required = true)
    protected WidgetList widgetList;
    @XmlElement(required = true)
    protected WidgetGroupMap widgetGroupMap;
    @XmlElement(required = true)
    protected GuiPlanList guiPlanList;
    @XmlElement(required = true)
    protected DataMapList dataMapList;

    /**
     * Gets the value of the contextList property.
     *
     * @return possible object is
     * {@link ContextList }
     */
    public ContextList getContextList() {
        // Null until set or unmarshalled, despite required=true. Callers reading a partly built
        // configuration must allow for that.
        return contextList;
    }

    /**
     * Sets the value of the contextList property.
     *
     * @param value allowed object is
     *              {@link ContextList }
     */
    public void setContextList(ContextList value) {
        // Stores the passed reference without copying, so later changes to that ContextList show
        // through this object. Passing null leaves contextList out on marshal. The other top-level
        // setters behave the same way.
        this.contextList = value;
    }

    /**
     * Gets the value of the lopaMap property.
     *
     * @return possible object is
     * {@link LopaMap }
     */
    public LopaMap getLopaMap() {
        return lopaMap;
    }

    /**
     * Sets the value of the lopaMap property.
     *
     * @param value allowed object is
     *              {@link LopaMap }
     */
    public void setLopaMap(LopaMap value) {
        this.lopaMap = value;
    }

    /**
     * Gets the value of the widgetTypeList property.
     *
     * @return possible object is
     * {@link WidgetTypeList }
     */
    public WidgetTypeList getWidgetTypeList() {
        return widgetTypeList;
    }

    /**
     * Sets the value of the widgetTypeList property.
     *
     * @param value allowed object is
     *              {@link WidgetTypeList }
     */
    public void setWidgetTypeList(WidgetTypeList value) {
        this.widgetTypeList = value;
    }

    /**
     * Gets the value of the widgetList property.
     *
     * @return possible object is
     * {@link WidgetList }
     */
    public WidgetList getWidgetList() {
        return widgetList;
    }

    /**
     * Sets the value of the widgetList property.
     *
     * @param value allowed object is
     *              {@link WidgetList }
     */
    public void setWidgetList(WidgetList value) {
        this.widgetList = value;
    }

    /**
     * Gets the value of the widgetGroupMap property.
     *
     * @return possible object is
     * {@link WidgetGroupMap }
     */
    public WidgetGroupMap getWidgetGroupMap() {
        return widgetGroupMap;
    }

    /**
     * Sets the value of the widgetGroupMap property.
     *
     * @param value allowed object is
     *              {@link WidgetGroupMap }
     */
    public void setWidgetGroupMap(WidgetGroupMap value) {
        this.widgetGroupMap = value;
    }

    /**
     * Gets the value of the guiPlanList property.
     *
     * @return possible object is
     * {@link GuiPlanList }
     */
    public GuiPlanList getGuiPlanList() {
        return guiPlanList;
    }

    /**
     * Sets the value of the guiPlanList property.
     *
     * @param value allowed object is
     *              {@link GuiPlanList }
     */
    public void setGuiPlanList(GuiPlanList value) {
        this.guiPlanList = value;
    }

    /**
     * Gets the value of the dataMapList property.
     *
     * @return possible object is
     * {@link DataMapList }
     */
    public DataMapList getDataMapList() {
        return dataMapList;
    }

    /**
     * Sets the value of the dataMapList property.
     *
     * @param value allowed object is
     *              {@link DataMapList }
     */
    public void setDataMapList(DataMapList value) {
        this.dataMapList = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}dataMap" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"dataMap"})
    public static class DataMapList {

        // Each entry is a DataMap, which adds no members to DataMapType, so all its content comes
        // from the superclass. The schema expects at least one dataMap, but nothing here enforces
        // that, and the list can be empty.
        @XmlElement(required = true)
        protected List<DataMap> dataMap;

        /**
         * Gets the value of the dataMap property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the dataMap property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDataMap().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DataMap }
         */
        public List<DataMap> getDataMap() {
            // Creating the list on first read means this getter never returns null. There is no
            // setter, so callers change the contents through the returned list. The same lazy
            // pattern is used by every list getter in this file.
            if (dataMap == null) {
                dataMap = new ArrayList<DataMap>();
            }
            return this.dataMap;
        }

        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;extension base="{}dataMapType">
         *     &lt;/extension>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DataMap
                extends DataMapType {


        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}context" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *       &lt;attribute name="img" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"context"})
    public static class ContextList {

        // The schema expects at least one context element, but the list can be empty. The optional
        // img attribute on contextList is held separately, and a null img is left out on marshal.
        @XmlElement(required = true)
        protected List<Context> context;
        /**
         * Context icon file name
         */
        @XmlAttribute(name = "img")
        @XmlSchemaType(name = "anySimpleType")
        protected String img;

        /**
         * Gets the value of the context property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the context property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getContext().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Context }
         */
        public List<Context> getContext() {
            if (context == null) {
                context = new ArrayList<Context>();
            }
            return this.context;
        }

        /**
         * Gets the value of the img property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getImg() {
            return img;
        }

        /**
         * Sets the value of the img property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setImg(String value) {
            this.img = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}subContextList" minOccurs="0"/>
         *       &lt;/sequence>
         *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="guiPlanRef" type="{http://www.w3.org/2001/XMLSchema}string" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"subContextList"})
        public static class Context {

            // Unannotated, yet still bound under field access as an element named subContextList.
            // Renaming the field renames the element. The field is null when the optional element
            // is absent.
            protected SubContextList subContextList;
            /**
             * Context ID
             */
            @XmlAttribute(name = "id", required = true)
            protected String id;
            /**
             * Display of the Context name
             */
            @XmlAttribute(name = "label", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String label;
            /**
             * Context type
             */
            @XmlAttribute(name = "type", required = true)
            protected String type;
            /**
             * Reference to a GUI plan
             */
            @XmlAttribute(name = "guiPlanRef")
            protected String guiPlanRef;

            /**
             * SubContextList
             */
            public SubContextList getSubContextList() {
                // Returns null when the context has no subContextList child, so callers must check
                // before calling getSubContext.
                return subContextList;
            }

            // Stores the reference as given. Passing null removes the subContextList element on
            // the next marshal.
            public void setSubContextList(SubContextList subContextList) {
                this.subContextList = subContextList;
            }

            /**
             * Gets the value of the type property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setType(String value) {
                this.type = value;
            }

            /**
             * Gets the value of the id property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setId(String value) {
                this.id = value;
            }

            /**
             * Gets the value of the label property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getLabel() {
                return label;
            }

            /**
             * Sets the value of the label property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setLabel(String value) {
                this.label = value;
            }

            /**
             * Gets the value of the guiPlanRef property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getGuiPlanRef() {
                // Null when the context carries no guiPlanRef attribute. The value is a plain
                // string and is not resolved against guiPlanList in this class.
                return guiPlanRef;
            }

            /**
             * Sets the value of the guiPlanRef property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setGuiPlanRef(String value) {
                this.guiPlanRef = value;
            }

            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{}subContext" maxOccurs="unbounded" minOccurs="0"/>
             *       &lt;/sequence>
             *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"subContext"})
            public static class SubContextList {

                // Unannotated, and bound as repeated subContext elements by the field name. The
                // schema allows zero occurrences, so an empty list is a valid state here.
                protected List<SubContext> subContext;
                /**
                 * SubContext type
                 */
                @XmlAttribute(name = "type", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String type;

                /**
                 * SubContext
                 */
                public List<SubContext> getSubContext() {
                    // Never returns null. An empty list writes no subContext elements, which the
                    // schema allows.
                    if (subContext == null) {
                        subContext = new ArrayList<SubContext>();
                    }
                    return this.subContext;
                }

                /**
                 * Gets the value of the type property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getType() {
                    // Required by the schema, but null until set or unmarshalled. This type
                    // belongs to the sub-context list and is separate from Context.type.
                    return type;
                }

                /**
                 * Sets the value of the type property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setType(String value) {
                    this.type = value;
                }

                /**
                 * <p>Java class for anonymous complex type.
                 * <p>
                 * <p>The following schema fragment specifies the expected content contained within this class.
                 * <p>
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
                 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}string"/>
                 *       &lt;attribute name="guiPlanRef" type="{http://www.w3.org/2001/XMLSchema}string"/>
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class SubContext {

                    /**
                     * SubContext ID
                     */
                    @XmlAttribute(name = "id", required = true)
                    protected String id;
                    /**
                     * Display of the Context name
                     */
                    @XmlAttribute(name = "label", required = true)
                    protected String label;
                    /**
                     * Reference to a GUI plan
                     */
                    @XmlAttribute(name = "guiPlanRef")
                    protected String guiPlanRef;

                    /**
                     * Gets the value of the id property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getId() {
                        return id;
                    }

                    /**
                     * Sets the value of the id property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setId(String value) {
                        this.id = value;
                    }

                    /**
                     * Gets the value of the label property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getLabel() {
                        return label;
                    }

                    /**
                     * Sets the value of the label property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setLabel(String value) {
                        this.label = value;
                    }

                    /**
                     * Gets the value of the guiPlanRef property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getGuiPlanRef() {
                        // Null when the subContext has no guiPlanRef. As with Context, the
                        // reference stays a raw string.
                        return guiPlanRef;
                    }

                    /**
                     * Sets the value of the guiPlanRef property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setGuiPlanRef(String value) {
                        this.guiPlanRef = value;
                    }

                }

            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}widgetGroupList" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"widgetGroupList"})
    public static class WidgetGroupMap {

        @XmlElement(required = true)
        protected List<GroupListType> widgetGroupList;

        /**
         * Gets the value of the widgetGroupList property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the widgetGroupList property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getWidgetGroupList().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link GroupListType }
         */
        public List<GroupListType> getWidgetGroupList() {
            if (widgetGroupList == null) {
                widgetGroupList = new ArrayList<GroupListType>();
            }
            return this.widgetGroupList;
        }
    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}lopaList" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"lopaList"})
    public static class LopaMap {

        // Element name lopaList comes from the field name. Each entry is a LopaList with its own
        // optional target attribute.
        @XmlElement(required = true)
        protected List<LopaList> lopaList;

        // Lazily created and never null. The returned list is live, so additions show up on the
        // next marshal.
        public List<LopaList> getLopaList() {
            if (lopaList == null) {
                lopaList = new ArrayList<LopaList>();
            }
            return this.lopaList;
        }

        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}lopa" maxOccurs="unbounded"/>
         *       &lt;/sequence>
         *       &lt;attribute name="target" type="{http://www.w3.org/2001/XMLSchema}string" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"lopa"})
        public static class LopaList {

            // Unannotated, and bound by field name as repeated lopa elements. The schema expects
            // at least one, but the list can be empty.
            protected List<Lopa> lopa;
            // Optional attribute. A null target is left out on marshal, and nothing here checks
            // its value.
            @XmlAttribute(name = "target")
            protected String target;

            /**
             * Gets the value of the lopa property.
             * <p>
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the lopa property.
             * <p>
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getLopa().add(newItem);
             * </pre>
             * <p>
             * <p>
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Lopa }
             */
            public List<Lopa> getLopa() {
                // Never returns null. The first call installs the list, so reading alone turns a
                // null field into an empty list.
                if (lopa == null) {
                    lopa = new ArrayList<Lopa>();
                }
                return this.lopa;
            }

            /**
             * Gets the value of the target property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getTarget() {
                return target;
            }

            /**
             * Sets the value of the target property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setTarget(String value) {
                this.target = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{}area" maxOccurs="unbounded"/>
             *       &lt;/sequence>
             *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
             *       &lt;attribute name="img" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"area"})
            public static class Lopa {

                // Unannotated, and bound as repeated area elements by the field name. The schema
                // asks for at least one area, but the list can be empty.
                protected List<Area> area;
                /**
                 * Reference of LOPA image
                 */
                @XmlAttribute(name = "id", required = true)
                protected String id;
                /**
                 * LOPA image
                 */
                @XmlAttribute(name = "img", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String img;

                /**
                 * Gets the value of the area property.
                 * <p>
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the area property.
                 * <p>
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getArea().add(newItem);
                 * </pre>
                 * <p>
                 * <p>
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Area }
                 */
                public List<Area> getArea() {
                    if (area == null) {
                        area = new ArrayList<Area>();
                    }
                    return this.area;
                }

                /**
                 * Gets the value of the id property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getId() {
                    // The schema types id as IDREF, but the field carries no @XmlIDREF. The raw
                    // string is kept and no object link is made on unmarshal.
                    return id;
                }

                /**
                 * Sets the value of the id property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setId(String value) {
                    this.id = value;
                }

                /**
                 * Gets the value of the img property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getImg() {
                    // Required attribute, but null until set or unmarshalled. The value is kept as
                    // a plain string.
                    return img;
                }

                /**
                 * Sets the value of the img property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setImg(String value) {
                    this.img = value;
                }

                /**
                 * <p>Java class for anonymous complex type.
                 * <p>
                 * <p>The following schema fragment specifies the expected content contained within this class.
                 * <p>
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
                 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *       &lt;attribute name="shape" use="required" type="{}anyShape" />
                 *       &lt;attribute name="coords" use="required" type="{}anyCoords" />
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Area {

                    /**
                     * Context Id
                     */
                    @XmlAttribute(name = "id", required = true)
                    protected String id;
                    /**
                     * Display label
                     */
                    @XmlAttribute(name = "label", required = true)
                    @XmlSchemaType(name = "anySimpleType")
                    protected String label;
                    /**
                     * Zone or seat symbol
                     */
                    @XmlAttribute(name = "shape", required = true)
                    protected String shape;
                    /**
                     * Place of the click area in the picture
                     */
                    @XmlAttribute(name = "coords", required = true)
                    protected String coords;

                    /**
                     * Gets the value of the id property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getId() {
                        // Also typed IDREF in the schema and kept as a raw string with no object
                        // link. Code that pairs an area with a context has to match the strings
                        // itself.
                        return id;
                    }

                    /**
                     * Sets the value of the id property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setId(String value) {
                        this.id = value;
                    }

                    /**
                     * Gets the value of the label property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getLabel() {
                        return label;
                    }

                    /**
                     * Sets the value of the label property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setLabel(String value) {
                        this.label = value;
                    }

                    /**
                     * Gets the value of the shape property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getShape() {
                        // The schema type is anyShape, but the value is held as an unchecked
                        // String. Any text set here is written back unchanged.
                        return shape;
                    }

                    /**
                     * Sets the value of the shape property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setShape(String value) {
                        this.shape = value;
                    }

                    /**
                     * Gets the value of the coords property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getCoords() {
                        // Held as the raw attribute text and not parsed in this class. The format
                        // has to be handled by whoever reads it.
                        return coords;
                    }

                    /**
                     * Sets the value of the coords property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setCoords(String value) {
                        this.coords = value;
                    }

                }

            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}contextSelectionGuiPlan"/>
     *         &lt;element ref="{}guiPlan" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"contextSelectionGuiPlan", "guiPlan"})
    public static class GuiPlanList {

        // propOrder writes contextSelectionGuiPlan before any guiPlan entries on marshal. Null
        // until set, despite required=true.
        @XmlElement(required = true)
        protected ContextSelectionGuiPlan contextSelectionGuiPlan;
        // Unlike the single contextSelectionGuiPlan, this is a list. The schema expects at least
        // one guiPlan, but nothing here enforces it.
        @XmlElement(required = true)
        protected List<GuiPlan> guiPlan;

        /**
         * Gets the value of the contextSelectionGuiPlan property.
         *
         * @return possible object is
         * {@link ContextSelectionGuiPlan }
         */
        public ContextSelectionGuiPlan getContextSelectionGuiPlan() {
            // Returns null when nothing has been set or read, even though the schema requires the
            // element.
            return contextSelectionGuiPlan;
        }

        /**
         * Sets the value of the contextSelectionGuiPlan property.
         *
         * @param value allowed object is
         *              {@link ContextSelectionGuiPlan }
         */
        public void setContextSelectionGuiPlan(ContextSelectionGuiPlan value) {
            this.contextSelectionGuiPlan = value;
        }

        /**
         * Gets the value of the guiPlan property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the guiPlan property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getGuiPlan().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link GuiPlan }
         */

        public List<GuiPlan> getGuiPlan() {
            // Never returns null. The list order is the marshalled order of the guiPlan elements.
            if (guiPlan == null) {
                guiPlan = new ArrayList<GuiPlan>();
            }
            return this.guiPlan;
        }

        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}mainNode"/>
         *         &lt;element ref="{}extraNode" minOccurs="0"/>
         *       &lt;/sequence>
         *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="type" type="{}roleType" />
         *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="roleCustomized" type="{http://www.w3.org/2001/XMLSchema}boolean" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"mainNode", "extraNode"})
        public static class GuiPlan {

            // Resolves to GuiPlan.MainNode. Marked required, but the field is null until set or
            // unmarshalled. Without schema validation, a guiPlan lacking mainNode still unmarshals
            // with this field null.
            @XmlElement(required = true)
            protected MainNode mainNode;
            // Unannotated and optional, so it is bound by the field name. A null extraNode is left
            // out on marshal.
            protected ExtraNode extraNode;
            // Required attribute, but null until set. Context.guiPlanRef and SubContext.guiPlanRef
            // hold strings expected to match values of this id. No lookup is done here.
            @XmlAttribute(name = "id", required = true)
            protected String id;
            // The schema type is roleType, but the value is held as an unchecked String.
            @XmlAttribute(name = "type")
            protected String type;
            // Optional label. A null label is left out on marshal.
            @XmlAttribute(name = "label")
            @XmlSchemaType(name = "anySimpleType")
            protected String label;
            // Boxed so that null can stand for absent. A null value leaves the attribute off on
            // marshal, while Boolean.FALSE writes roleCustomized="false".
            @XmlAttribute(name = "roleCustomized")
            protected Boolean roleCustomized;

            /**
             * Gets the value of the mainNode property.
             *
             * @return possible object is
             * {@link MainNode }
             */
            public MainNode getMainNode() {
                return mainNode;
            }

            /**
             * Sets the value of the mainNode property.
             *
             * @param value allowed object is
             *              {@link MainNode }
             */
            public void setMainNode(MainNode value) {
                this.mainNode = value;
            }

            // Returns null when the guiPlan has no extraNode child.
            public ExtraNode getExtraNode() {
                return extraNode;
            }

            // Stores the reference as given. Passing null drops extraNode from the next marshal.
            public void setExtraNode(ExtraNode extraNode) {
                this.extraNode = extraNode;
            }

            /**
             * Gets the value of the id property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setId(String value) {
                this.id = value;
            }

            // An absent attribute reads as false, so roleCustomized="false" and no attribute look
            // the same to callers. xs:boolean also accepts "1" and "0": roleCustomized="1" reads
            // true and "0" reads false.
            public boolean isRoleCustomized() {
                if (roleCustomized == null) {
                    return false;
                } else {
                    return roleCustomized;
                }
            }

            // Passing null drops the attribute on the next marshal, and isRoleCustomized then
            // reports false.
            public void setRoleCustomized(Boolean value) {
                this.roleCustomized = value;
            }

            /**
             * Gets the value of the type property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getType() {
                return type;
            }

            /**
             * Sets the value of the type property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setType(String value) {
                this.type = value;
            }

            /**
             * Gets the value of the label property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getLabel() {
                return label;
            }

            /**
             * Sets the value of the label property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setLabel(String value) {
                this.label = value;
            }

            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;choice maxOccurs="unbounded">
             *         &lt;element ref="{}mapNode"/>
             *         &lt;element ref="{}entertainmentNode"/>
             *         &lt;element ref="{}presetsEditNode" minOccurs="0"/>
             *         &lt;element ref="{}settingsNode" minOccurs="0"/>
             *         &lt;element ref="{}genericNode" minOccurs="0"/>
             *       &lt;/choice>
             *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuLabel" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="img" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="instrText" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="bgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="fgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuActiveColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuBgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="tfColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="tbColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuWarningColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuDisabledColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"mapNodeOrEntertainmentNodeOrGenericNode"})
            public static class MainNode {

                // Each item's runtime class picks the element name on marshal. For example, a
                // MapNodeType item is written as mapNode and a SettingsNodeType item as
                // settingsNode. Unmarshalling goes the other way, from element name to class. An
                // item whose class is not one of these five cannot be marshalled. Items keep
                // document order, so different node kinds stay interleaved as they were read.
                @XmlElements({
                        @XmlElement(name = "mapNode", type = MapNodeType.class),
                        @XmlElement(name = "entertainmentNode", type = EntertainmentNodeType.class),
                        @XmlElement(name = "genericNode", type = GenericNodeType.class),
                        @XmlElement(name = "presetsEditNode", type = PresetsEditNodeType.class),
                        @XmlElement(name = "settingsNode", type = SettingsNodeType.class)
                })
                protected List<Object> mapNodeOrEntertainmentNodeOrGenericNode;
                // label, menuLabel and instrText are required attributes, but like the others they
                // are null until set. The remaining colour and img attributes are optional and
                // left out when null.
                @XmlAttribute(name = "label", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String label;
                @XmlAttribute(name = "menuLabel", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String menuLabel;
                @XmlAttribute(name = "img")
                @XmlSchemaType(name = "anySimpleType")
                protected String img;
                @XmlAttribute(name = "instrText", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String instrText;
                // Colour values are kept as raw attribute text and not parsed or checked in this
                // class. Any string set here is written back unchanged.
                @XmlAttribute(name = "bgColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String bgColor;
                @XmlAttribute(name = "fgColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String fgColor;
                @XmlAttribute(name = "menuActiveColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String menuActiveColor;
                @XmlAttribute(name = "menuBgColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String menuBgColor;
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

                /**
                 * Gets the value of the mapNodeOrEntertainmentNodeOrGenericNode property.
                 * <p>
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the mapNodeOrEntertainmentNodeOrGenericNode property.
                 * <p>
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getMapNodeOrEntertainmentNodeOrGenericNode().add(newItem);
                 * </pre>
                 * <p>
                 * <p>
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link MapNodeType }
                 * {@link EntertainmentNodeType }
                 * {@link PresetsEditNodeType }
                 * {@link SettingsNodeType }
                 * {@link GenericNodeType }
                 */
                public List<Object> getMapNodeOrEntertainmentNodeOrGenericNode() {
                    // Never returns null, because the first call installs an empty ArrayList.
                    // Callers work on the live list, and there is no setter. Replace the contents
                    // with clear() and addAll(). An empty list writes no child elements, the same
                    // as a null field, so the two cannot be told apart after a marshal and
                    // unmarshal round trip.
                    if (mapNodeOrEntertainmentNodeOrGenericNode == null) {
                        mapNodeOrEntertainmentNodeOrGenericNode = new ArrayList<Object>();
                    }
                    return this.mapNodeOrEntertainmentNodeOrGenericNode;
                }

                /**
                 * Gets the value of the label property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getLabel() {
                    return label;
                }

                /**
                 * Sets the value of the label property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setLabel(String value) {
                    this.label = value;
                }

                /**
                 * Gets the value of the menuLabel property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuLabel() {
                    return menuLabel;
                }

                /**
                 * Sets the value of the menuLabel property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuLabel(String value) {
                    this.menuLabel = value;
                }

                /**
                 * Gets the value of the img property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getImg() {
                    return img;
                }

                /**
                 * Sets the value of the img property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setImg(String value) {
                    this.img = value;
                }

                /**
                 * Gets the value of the instrText property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getInstrText() {
                    return instrText;
                }

                /**
                 * Sets the value of the instrText property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setInstrText(String value) {
                    this.instrText = value;
                }

                /**
                 * Gets the value of the bgColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getBgColor() {
                    return bgColor;
                }

                /**
                 * Sets the value of the bgColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setBgColor(String value) {
                    this.bgColor = value;
                }

                /**
                 * Gets the value of the fgColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getFgColor() {
                    return fgColor;
                }

                /**
                 * Sets the value of the fgColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setFgColor(String value) {
                    this.fgColor = value;
                }

                /**
                 * Gets the value of the menuActiveColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuActiveColor() {
                    return menuActiveColor;
                }

                /**
                 * Sets the value of the menuActiveColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuActiveColor(String value) {
                    this.menuActiveColor = value;
                }

                /**
                 * Gets the value of the menuBgColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuBgColor() {
                    return menuBgColor;
                }

                /**
                 * Sets the value of the menuBgColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuBgColor(String value) {
                    this.menuBgColor = value;
                }

                /**
                 * Gets the value of the tfColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getTfColor() {
                    return tfColor;
                }

                /**
                 * Sets the value of the tfColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setTfColor(String value) {
                    this.tfColor = value;
                }

                /**
                 * Gets the value of the tbColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getTbColor() {
                    return tbColor;
                }

                /**
                 * Sets the value of the tbColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setTbColor(String value) {
                    this.tbColor = value;
                }

                /**
                 * Gets the value of the menuWarningColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuWarningColor() {
                    return menuWarningColor;
                }

                /**
                 * Sets the value of the menuWarningColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuWarningColor(String value) {
                    this.menuWarningColor = value;
                }

                /**
                 * Gets the value of the menuDisabledColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuDisabledColor() {
                    return menuDisabledColor;
                }

                /**
                 * Sets the value of the menuDisabledColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuDisabledColor(String value) {
                    this.menuDisabledColor = value;
                }
            }

            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{}cabinPresetView" minOccurs="0"/>
             *         &lt;element ref="{}tickerView" minOccurs="0"/>
             *         &lt;element ref="{}cabinHomeNode" minOccurs="0"/>
             *         &lt;element ref="{}paNode" minOccurs="0"/>
             *         &lt;element ref="{}quickAccessNode"/>
             *       &lt;/sequence>
             *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
            })
            public static class ExtraNode {

                // The four optional children are unannotated and bound by field name. Each is left
                // out on marshal when null. ExtraNode's propOrder is empty, so their output order
                // is not fixed by this class.
                protected CabinPresetView cabinPresetView;
                protected TickerView tickerView;
                protected CabinHomeNode cabinHomeNode;
                protected PaNode paNode;
                // The only required child of ExtraNode, but null until set or unmarshalled.
                @XmlElement(required = true)
                protected QuickAccessNode quickAccessNode;
                // Optional label. It is left out on marshal when null.
                @XmlAttribute(name = "label")
                @XmlSchemaType(name = "anySimpleType")
                protected String label;

                // Can return null despite required=true, for example on an ExtraNode built in
                // code.
                public QuickAccessNode getQuickAccessNode() {
                    return quickAccessNode;
                }

                // Stores the reference as given. Passing null leaves quickAccessNode out on
                // marshal.
                public void setQuickAccessNode(QuickAccessNode quickAccessNode) {
                    this.quickAccessNode = quickAccessNode;
                }

                /**
                 * Gets the value of the tickerView property.
                 *
                 * @return possible object is
                 * {@link TickerView }
                 */
                public TickerView getTickerView() {
                    // Returns null when the optional tickerView element is absent.
                    return tickerView;
                }

                /**
                 * Sets the value of the tickerView property.
                 *
                 * @param value allowed object is
                 *              {@link TickerView }
                 */
                public void setTickerView(TickerView value) {
                    this.tickerView = value;
                }

                /**
                 * Gets the value of the cabinPresetView property.
                 *
                 * @return possible object is
                 * {@link CabinPresetView }
                 */
                public CabinPresetView getCabinPresetView() {
                    // Returns null when the optional cabinPresetView element is absent.
                    return cabinPresetView;
                }

                /**
                 * Sets the value of the cabinPresetView property.
                 *
                 * @param value allowed object is
                 *              {@link CabinPresetView }
                 */
                public void setCabinPresetView(CabinPresetView value) {
                    this.cabinPresetView = value;
                }

                /**
                 * Gets the value of the cabinHomeNode property.
                 *
                 * @return possible object is
                 * {@link CabinHomeNode }
                 */
                public CabinHomeNode getCabinHomeNode() {
                    return cabinHomeNode;
                }

                /**
                 * Sets the value of the cabinHomeNode property.
                 *
                 * @param value allowed object is
                 *              {@link CabinHomeNode }
                 */
                public void setCabinHomeNode(CabinHomeNode value) {
                    this.cabinHomeNode = value;
                }

                // Returns null when the optional paNode element is absent.
                public PaNode getPaNode() {
                    return paNode;
                }

                // Stores the reference as given. Passing null removes paNode from the next
                // marshal.
                public void setPaNode(PaNode paNode) {
                    this.paNode = paNode;
                }

                /**
                 * Gets the value of the label property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getLabel() {
                    return label;
                }

                /**
                 * Sets the value of the label property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setLabel(String value) {
                    this.label = value;
                }

                /**
                 * <p>Java class for anonymous complex type.
                 * <p>
                 * <p>The following schema fragment specifies the expected content contained within this class.
                 * <p>
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;extension base="{}widgetViewType">
                 *       &lt;attribute name="refreshDelay" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *     &lt;/extension>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class TickerView
                        extends WidgetViewType {

                    /**
                     * Kept as the raw attribute text. It is not converted to a number here, so any
                     * string is accepted and written back.
                     */
                    @XmlAttribute(name = "refreshDelay")
                    @XmlSchemaType(name = "anySimpleType")
                    protected String refreshDelay;

                    /**
                     * Gets the value of the refreshDelay property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getRefreshDelay() {
                        return refreshDelay;
                    }

                    /**
                     * Sets the value of the refreshDelay property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setRefreshDelay(String value) {
                        this.refreshDelay = value;
                    }

                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class CabinPresetView
                        extends WidgetViewType {
                    /**
                     * The XML text is mapped by JAXB to an AvailableEnum constant. The getter
                     * substitutes its default whenever this field is null, whatever the cause.
                     */
                    @XmlAttribute(name = "available")
                    protected AvailableEnum available;
                    @XmlAttribute(name = "accessible")
                    protected AccessibleEnum accessible;

                    @XmlAttribute(name = "positionDesc")
                    protected PositionDescEnum positionDesc;

                    /**
                     * Never returns null: an absent available attribute reads as
                     * NAVIGATION_SECTION. The field itself stays null, so marshal still leaves the
                     * attribute out. The default exists only on the Java side. CabinHomeNode and
                     * QuickAccessNode use the same default, so a change here must be made in all
                     * three to keep the node kinds consistent.
                     */
                    public AvailableEnum getAvailable() {
                        if (available == null) {
                            return AvailableEnum.NAVIGATION_SECTION;
                        } else {
                            return available;
                        }
                    }

                    /**
                     * Setting null is allowed. getAvailable then reports NAVIGATION_SECTION again,
                     * and the attribute is left out on the next marshal.
                     */
                    public void setAvailable(AvailableEnum value) {
                        this.available = value;
                    }

                    /**
                     * An absent accessible attribute reads as EXCEPT_HOME. The field stays null
                     * and the attribute is not written back. The same default appears in
                     * CabinHomeNode and QuickAccessNode.
                     */
                    public AccessibleEnum getAccessible() {
                        if (accessible == null) {
                            return AccessibleEnum.EXCEPT_HOME;
                        } else {
                            return accessible;
                        }
                    }

                    /**
                     * Setting null makes getAccessible report EXCEPT_HOME and leaves the attribute
                     * out on marshal.
                     */
                    public void setAccessible(AccessibleEnum value) {
                        this.accessible = value;
                    }

                    /**
                     * An absent positionDesc attribute reads as TOP_RIGHT. The field stays null
                     * and the attribute is not written back. The same default appears in
                     * CabinHomeNode and QuickAccessNode.
                     */
                    public PositionDescEnum getPositionDesc() {
                        if (positionDesc == null) {
                            return PositionDescEnum.TOP_RIGHT;
                        } else {
                            return positionDesc;
                        }
                    }

                    /**
                     * Setting null makes getPositionDesc report TOP_RIGHT and leaves the attribute
                     * out on marshal.
                     */
                    public void setPositionDesc(PositionDescEnum value) {
                        this.positionDesc = value;
                    }

                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class CabinHomeNode
                        extends WidgetViewType {
                    @XmlAttribute(name = "available")
                    protected AvailableEnum available;
                    @XmlAttribute(name = "accessible")
                    protected AccessibleEnum accessible;

                    @XmlAttribute(name = "positionDesc")
                    protected PositionDescEnum positionDesc;

                    /**
                     * Same fallback as CabinPresetView: null reads as NAVIGATION_SECTION, and the
                     * attribute stays omitted on marshal.
                     */
                    public AvailableEnum getAvailable() {
                        if (available == null) {
                            return AvailableEnum.NAVIGATION_SECTION;
                        } else {
                            return available;
                        }
                    }

                    public void setAvailable(AvailableEnum value) {
                        this.available = value;
                    }

                    /**
                     * Same fallback as CabinPresetView: null reads as EXCEPT_HOME.
                     */
                    public AccessibleEnum getAccessible() {
                        if (accessible == null) {
                            return AccessibleEnum.EXCEPT_HOME;
                        } else {
                            return accessible;
                        }
                    }

                    public void setAccessible(AccessibleEnum value) {
                        this.accessible = value;
                    }

                    /**
                     * Same fallback as CabinPresetView: null reads as TOP_RIGHT.
                     */
                    public PositionDescEnum getPositionDesc() {
                        if (positionDesc == null) {
                            return PositionDescEnum.TOP_RIGHT;
                        } else {
                            return positionDesc;
                        }
                    }

                    public void setPositionDesc(PositionDescEnum value) {
                        this.positionDesc = value;
                    }

                }

                // PaNode has a single element property, panel, and no attributes. Its propOrder
                // therefore lists only panel.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"panel"})
                public static class PaNode {

                    // Required, but the list can still be empty, and an empty list writes no panel
                    // elements.
                    @XmlElement(required = true)
                    protected List<GenericPanelType> panel;

                    // Never returns null. The returned list is live.
                    public List<GenericPanelType> getPanel() {
                        if (panel == null) {
                            panel = new ArrayList<GenericPanelType>();
                        }
                        return this.panel;
                    }
                }

                // propOrder lists only panel because the other fields are attributes, and
                // attributes never belong in propOrder. A new element field added here must also
                // be added to propOrder.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"panel"})
                public static class QuickAccessNode {
                    // Optional label. It is left out on marshal when null.
                    @XmlAttribute(name = "label")
                    @XmlSchemaType(name = "anySimpleType")
                    protected String label;
                    @XmlAttribute(name = "img")
                    @XmlSchemaType(name = "anySimpleType")
                    protected String img;
                    @XmlAttribute(name = "available")
                    protected AvailableEnum available;
                    @XmlAttribute(name = "accessible")
                    protected AccessibleEnum accessible;

                    @XmlAttribute(name = "positionDesc")
                    protected PositionDescEnum positionDesc;
                    // The one element property of QuickAccessNode. It is required, but the list
                    // can be empty.
                    @XmlElement(required = true)
                    protected List<GenericPanelType> panel;

                    // Never returns null. Additions to the returned list show up on marshal.
                    public List<GenericPanelType> getPanel() {
                        if (panel == null) {
                            panel = new ArrayList<GenericPanelType>();
                        }
                        return this.panel;
                    }

                    // Plain getter with no default, unlike the enum getters below, so it can
                    // return null.
                    public String getLabel() {
                        return label;
                    }

                    public void setLabel(String label) {
                        this.label = label;
                    }

                    public String getImg() {
                        return img;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    // Same fallback as the other two node classes: null reads as
                    // NAVIGATION_SECTION, so this getter never returns null.
                    public AvailableEnum getAvailable() {
                        if (available == null) {
                            return AvailableEnum.NAVIGATION_SECTION;
                        } else {
                            return available;
                        }
                    }

                    public void setAvailable(AvailableEnum value) {
                        this.available = value;
                    }

                    // Same fallback as the other two node classes: null reads as EXCEPT_HOME.
                    public AccessibleEnum getAccessible() {
                        if (accessible == null) {
                            return AccessibleEnum.EXCEPT_HOME;
                        } else {
                            return accessible;
                        }
                    }

                    public void setAccessible(AccessibleEnum value) {
                        this.accessible = value;
                    }

                    // Same fallback as the other two node classes: null reads as TOP_RIGHT.
                    public PositionDescEnum getPositionDesc() {
                        if (positionDesc == null) {
                            return PositionDescEnum.TOP_RIGHT;
                        } else {
                            return positionDesc;
                        }
                    }

                    public void setPositionDesc(PositionDescEnum value) {
                        this.positionDesc = value;
                    }
                }
            }
        }

        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}mainNode"/>
         *         &lt;element ref="{}extraNode"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"mainNode", "extraNode"})
        public static class ContextSelectionGuiPlan {

            // MainNode here resolves to ContextSelectionGuiPlan.MainNode, the nested class below,
            // not GuiPlan.MainNode. The two share a simple name but have different children and
            // attribute sets. Code outside this class must use the qualified name to get the right
            // one.
            @XmlElement(required = true)
            protected MainNode mainNode;
            // Declared as Object rather than a generated class, so JAXB treats the content as
            // xs:anyType. The runtime class of an unmarshalled value is not fixed by this class,
            // so callers need an instanceof check before casting. A null value leaves extraNode
            // out on marshal, even though required=true.
            @XmlElement(required = true)
            protected Object extraNode;

            /**
             * Gets the value of the mainNode property.
             *
             * @return possible object is
             * {@link MainNode }
             */
            public MainNode getMainNode() {
                return mainNode;
            }

            /**
             * Sets the value of the mainNode property.
             *
             * @param value allowed object is
             *              {@link MainNode }
             */
            public void setMainNode(MainNode value) {
                this.mainNode = value;
            }

            /**
             * Gets the value of the extraNode property.
             *
             * @return possible object is
             * {@link Object }
             */
            public Object getExtraNode() {
                return extraNode;
            }

            /**
             * Sets the value of the extraNode property.
             *
             * @param value allowed object is
             *              {@link Object }
             */
            public void setExtraNode(Object value) {
                this.extraNode = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{}seatSelectionNode" minOccurs="0"/>
             *         &lt;element ref="{}zoneSelectionNode" minOccurs="0"/>
             *       &lt;/sequence>
             *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="instrText" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="bgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="fgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuActiveColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuBgColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="tfColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="tbColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuWarningColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="menuDisabledColor" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"seatSelectionNode", "zoneSelectionNode"})
            public static class MainNode {

                // label is the only required attribute of this MainNode. instrText is optional
                // here, unlike the required instrText on GuiPlan.MainNode.
                @XmlAttribute(name = "label", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String label;
                @XmlAttribute(name = "instrText")
                @XmlSchemaType(name = "anySimpleType")
                protected String instrText;
                @XmlAttribute(name = "bgColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String bgColor;
                @XmlAttribute(name = "fgColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String fgColor;
                @XmlAttribute(name = "menuActiveColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String menuActiveColor;
                @XmlAttribute(name = "menuBgColor")
                @XmlSchemaType(name = "anySimpleType")
                protected String menuBgColor;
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
                // Both selection nodes are optional and unannotated, so they are bound by field
                // name. Either can be null. propOrder writes seatSelectionNode before
                // zoneSelectionNode, whatever the field order in this class.
                protected LopaAreaViewType seatSelectionNode;
                protected LopaAreaViewType zoneSelectionNode;

                /**
                 * Gets the value of the seatSelectionNode property.
                 *
                 * @return possible object is
                 * {@link LopaAreaViewType }
                 */
                public LopaAreaViewType getSeatSelectionNode() {
                    // Returns null when the seatSelectionNode element is absent.
                    return seatSelectionNode;
                }

                /**
                 * Sets the value of the seatSelectionNode property.
                 *
                 * @param value allowed object is
                 *              {@link LopaAreaViewType }
                 */
                public void setSeatSelectionNode(LopaAreaViewType value) {
                    this.seatSelectionNode = value;
                }

                /**
                 * Gets the value of the zoneSelectionNode property.
                 *
                 * @return possible object is
                 * {@link LopaAreaViewType }
                 */
                public LopaAreaViewType getZoneSelectionNode() {
                    // Returns null when the zoneSelectionNode element is absent.
                    return zoneSelectionNode;
                }

                /**
                 * Sets the value of the zoneSelectionNode property.
                 *
                 * @param value allowed object is
                 *              {@link LopaAreaViewType }
                 */
                public void setZoneSelectionNode(LopaAreaViewType value) {
                    this.zoneSelectionNode = value;
                }

                /**
                 * Gets the value of the label property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getLabel() {
                    return label;
                }

                /**
                 * Sets the value of the label property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setLabel(String value) {
                    this.label = value;
                }

                /**
                 * Gets the value of the instrText property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getInstrText() {
                    return instrText;
                }

                /**
                 * Sets the value of the instrText property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setInstrText(String value) {
                    this.instrText = value;
                }

                /**
                 * Gets the value of the bgColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getBgColor() {
                    return bgColor;
                }

                /**
                 * Sets the value of the bgColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setBgColor(String value) {
                    this.bgColor = value;
                }

                /**
                 * Gets the value of the fgColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getFgColor() {
                    return fgColor;
                }

                /**
                 * Sets the value of the fgColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setFgColor(String value) {
                    this.fgColor = value;
                }

                /**
                 * Gets the value of the menuActiveColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuActiveColor() {
                    return menuActiveColor;
                }

                /**
                 * Sets the value of the menuActiveColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuActiveColor(String value) {
                    this.menuActiveColor = value;
                }

                /**
                 * Gets the value of the menuBgColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuBgColor() {
                    return menuBgColor;
                }

                /**
                 * Sets the value of the menuBgColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuBgColor(String value) {
                    this.menuBgColor = value;
                }

                /**
                 * Gets the value of the menuDisabledColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuDisabledColor() {
                    return menuDisabledColor;
                }

                /**
                 * Sets the value of the menuDisabledColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuDisabledColor(String value) {
                    this.menuDisabledColor = value;
                }

                /**
                 * Gets the value of the menuWarningColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getMenuWarningColor() {
                    return menuWarningColor;
                }

                /**
                 * Sets the value of the menuWarningColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setMenuWarningColor(String value) {
                    this.menuWarningColor = value;
                }

                /**
                 * Gets the value of the tbColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getTbColor() {
                    return tbColor;
                }

                /**
                 * Sets the value of the tbColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setTbColor(String value) {
                    this.tbColor = value;
                }

                /**
                 * Gets the value of the tfColor property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getTfColor() {
                    return tfColor;
                }

                /**
                 * Sets the value of the tfColor property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setTfColor(String value) {
                    this.tfColor = value;
                }

            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}widget" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"widget"})
    public static class WidgetList {

        // The schema expects at least one widget, but the list can be empty. Each entry is
        // WidgetList.Widget.
        @XmlElement(required = true)
        protected List<Widget> widget;

        /**
         * Gets the value of the widget property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the widget property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getWidget().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Widget }
         */
        public List<Widget> getWidget() {
            // Never returns null. The list order is the marshalled order of the widget elements.
            if (widget == null) {
                widget = new ArrayList<Widget>();
            }
            return this.widget;
        }

        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}control" maxOccurs="unbounded" minOccurs="0"/>
         *       &lt;/sequence>
         *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="widgetTypeRef" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="instance" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
         *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="zones" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="img" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"control"})
        public static class Widget {

            // Holds WidgetList.Widget.Control, a different class from
            // WidgetTypeList.WidgetType.ControlList.Control despite the shared simple name.
            // Unannotated, and the schema allows zero controls.
            protected List<Control> control;
            @XmlAttribute(name = "id", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String id;
            // Required string that is expected to match a WidgetType id. It is not resolved in
            // this class.
            @XmlAttribute(name = "widgetTypeRef", required = true)
            protected String widgetTypeRef;
            // Primitive int, so an absent instance attribute leaves 0 and reads the same as
            // instance="0". A primitive is always written on marshal, so a Widget built in code
            // without setInstance is written with instance="0". Values follow xs:int, from
            // -2147483648 to 2147483647.
            @XmlAttribute(name = "instance", required = true)
            protected int instance;
            @XmlAttribute(name = "label", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String label;
            // Kept as the raw attribute text. Any list structure inside it is not split here.
            @XmlAttribute(name = "zones", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String zones;
            @XmlAttribute(name = "img")
            @XmlSchemaType(name = "anySimpleType")
            protected String img;

            /**
             * Gets the value of the control property.
             * <p>
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the control property.
             * <p>
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getControl().add(newItem);
             * </pre>
             * <p>
             * <p>
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Control }
             */
            public List<Control> getControl() {
                // Never returns null. An empty list writes no control elements, which the schema
                // allows for a widget.
                if (control == null) {
                    control = new ArrayList<Control>();
                }
                return this.control;
            }

            /**
             * Gets the value of the id property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setId(String value) {
                this.id = value;
            }

            /**
             * Gets the value of the widgetTypeRef property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getWidgetTypeRef() {
                return widgetTypeRef;
            }

            /**
             * Sets the value of the widgetTypeRef property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setWidgetTypeRef(String value) {
                this.widgetTypeRef = value;
            }

            /**
             * Gets the value of the instance property.
             *
             */
            public int getInstance() {
                // Returns 0 both for instance="0" and for a missing attribute, because the field
                // is primitive.
                return instance;
            }

            /**
             * Sets the value of the instance property.
             *
             */
            public void setInstance(int value) {
                this.instance = value;
            }

            /**
             * Gets the value of the label property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getLabel() {
                return label;
            }

            /**
             * Sets the value of the label property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setLabel(String value) {
                this.label = value;
            }

            /**
             * Gets the value of the zones property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getZones() {
                return zones;
            }

            /**
             * Sets the value of the zones property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setZones(String value) {
                this.zones = value;
            }

            /**
             * Gets the value of the img property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getImg() {
                return img;
            }

            /**
             * Sets the value of the img property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setImg(String value) {
                this.img = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *       &lt;/sequence>
             *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="dataMapRef" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *       &lt;attribute name="dataMapItemKeyList" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Control {

                /**
                 * Control Id
                 */
                @XmlAttribute(name = "id", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String id;
                /**
                 * Reference to the data map
                 */
                @XmlAttribute(name = "dataMapRef", required = true)
                @XmlSchemaType(name = "anySimpleType")
                protected String dataMapRef;
                /**
                 * Optional, specify control's dataMap item IDs seperated by  ','
                 */
                @XmlAttribute(name = "dataMapItemKeyList")
                @XmlSchemaType(name = "anySimpleType")
                protected String dataMapItemKeyList;

                /**
                 * Gets the value of the id property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getId() {
                    return id;
                }

                /**
                 * Sets the value of the id property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setId(String value) {
                    this.id = value;
                }

                /**
                 * Gets the value of the dataMapRef property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getDataMapRef() {
                    // Required by the schema, but null until set. The reference is a plain string
                    // and is not resolved against dataMapList here.
                    return dataMapRef;
                }

                /**
                 * Sets the value of the dataMapRef property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setDataMapRef(String value) {
                    this.dataMapRef = value;
                }

                /**
                 * Gets the value of the dataMapItemKeyList property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getDataMapItemKeyList() {
                    // Returned unsplit: dataMapItemKeyList="a,b" comes back as the single string
                    // "a,b". Returns null when the optional attribute is absent.
                    return dataMapItemKeyList;
                }

                /**
                 * Sets the value of the dataMapItemKeyList property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setDataMapItemKeyList(String value) {
                    this.dataMapItemKeyList = value;
                }

            }

        }

    }

    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}widgetType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"widgetType"})
    public static class WidgetTypeList {

        // The schema expects at least one widgetType, but the list can be empty.
        @XmlElement(required = true)
        protected List<WidgetType> widgetType;

        /**
         * Gets the value of the widgetType property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the widgetType property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getWidgetType().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link WidgetType }
         */
        public List<WidgetType> getWidgetType() {
            // Never returns null. The first call installs an empty list.
            if (widgetType == null) {
                widgetType = new ArrayList<WidgetType>();
            }
            return this.widgetType;
        }

        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}controlList"/>
         *         &lt;element ref="{}systemEventRule" minOccurs="0"/>
         *       &lt;/sequence>
         *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="labelPlural" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="img" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *       &lt;attribute name="desc" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class WidgetType {

            // Required child holding WidgetType's control definitions. WidgetType's empty
            // propOrder leaves its element order unspecified.
            @XmlElement(required = true)
            protected ControlList controlList;
            // Optional, unannotated child, bound by field name. It is left out on marshal when
            // null.
            protected SystemEventRule systemEventRule;
            /**
             * Widget type id
             */
            @XmlAttribute(name = "id", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String id;
            /**
             * Widget type label
             */
            @XmlAttribute(name = "label", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String label;

            // Optional. It is left out when null, and nothing here falls back to label.
            @XmlAttribute(name = "labelPlural")
            @XmlSchemaType(name = "anySimpleType")
            protected String labelPlural;
            /**
             * Widget type icon file name
             */
            @XmlAttribute(name = "img", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String img;
            // Required attribute, but null until set or unmarshalled.
            @XmlAttribute(name = "name", required = true)
            @XmlSchemaType(name = "anySimpleType")
            protected String name;
            // Optional description. It is left out on marshal when null.
            @XmlAttribute(name = "desc")
            @XmlSchemaType(name = "anySimpleType")
            protected String desc;

            /**
             * Gets the value of the systemEventRule property.
             *
             * @return possible object is
             * {@link SystemEventRule }
             */
            public SystemEventRule getSystemEventRule() {
                // Returns null when the widget type has no systemEventRule element.
                return systemEventRule;
            }

            /**
             * Sets the value of the systemEventRule property.
             *
             * @param value allowed object is
             *              {@link SystemEventRule }
             */
            public void setSystemEventRule(SystemEventRule value) {
                this.systemEventRule = value;
            }

            /**
             * Gets the value of the controlList property.
             *
             * @return possible object is
             * {@link ControlList }
             */
            public ControlList getControlList() {
                // Can return null despite required=true, for example on a WidgetType built in
                // code.
                return controlList;
            }

            /**
             * Sets the value of the controlList property.
             *
             * @param value allowed object is
             *              {@link ControlList }
             */
            public void setControlList(ControlList value) {
                this.controlList = value;
            }

            /**
             * Gets the value of the id property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getId() {
                return id;
            }

            /**
             * Sets the value of the id property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setId(String value) {
                this.id = value;
            }

            /**
             * Gets the value of the name property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getName() {
                return name;
            }

            /**
             * Sets the value of the name property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Gets the value of the label property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getLabel() {
                return label;
            }

            /**
             * Sets the value of the label property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setLabel(String value) {
                this.label = value;
            }

            /**
             * Gets the value of the img property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getImg() {
                return img;
            }

            /**
             * Sets the value of the img property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setImg(String value) {
                this.img = value;
            }

            // Returns null when labelPlural is absent. No fallback is applied.
            public String getLabelPlural() {
                return labelPlural;
            }

            public void setLabelPlural(String labelPlural) {
                this.labelPlural = labelPlural;
            }

            /**
             * Gets the value of the desc property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getDesc() {
                return desc;
            }

            /**
             * Sets the value of the desc property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setDesc(String value) {
                this.desc = value;
            }

            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{}systemEvent" maxOccurs="unbounded"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"systemEvent"})
            public static class SystemEventRule {

                // Required, but the list can be empty. The schema expects at least one
                // systemEvent.
                @XmlElement(required = true)
                protected List<SystemEvent> systemEvent;

                /**
                 * Gets the value of the systemEvent property.
                 * <p>
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the systemEvent property.
                 * <p>
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getSystemEvent().add(newItem);
                 * </pre>
                 * <p>
                 * <p>
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link SystemEvent }
                 */
                public List<SystemEvent> getSystemEvent() {
                    // Never returns null. The returned list is live.
                    if (systemEvent == null) {
                        systemEvent = new ArrayList<SystemEvent>();
                    }
                    return this.systemEvent;
                }


                /**
                 * <p>Java class for anonymous complex type.
                 * <p>
                 * <p>The following schema fragment specifies the expected content contained within this class.
                 * <p>
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *       &lt;attribute name="id" use="required" type="{}dataMapIdType" />
                 *       &lt;attribute name="action" use="required" type="{}systemAcionType" />
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class SystemEvent {

                    /**
                     * The schema restricts id to a named simple type, but the field is a plain
                     * String. No restriction is checked by this class.
                     */
                    @XmlAttribute(name = "id", required = true)
                    protected String id;
                    /**
                     * Likewise held as a plain String, so any action text is accepted and written
                     * back.
                     */
                    @XmlAttribute(name = "action", required = true)
                    protected String action;

                    /**
                     * Gets the value of the id property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getId() {
                        return id;
                    }

                    /**
                     * Sets the value of the id property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setId(String value) {
                        this.id = value;
                    }

                    /**
                     * Gets the value of the action property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getAction() {
                        return action;
                    }

                    /**
                     * Sets the value of the action property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setAction(String value) {
                        this.action = value;
                    }

                }

            }

            /**
             * <p>Java class for anonymous complex type.
             * <p>
             * <p>The following schema fragment specifies the expected content contained within this class.
             * <p>
             * <pre>
             * &lt;complexType>
             *   &lt;complexContent>
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
             *       &lt;sequence>
             *         &lt;element ref="{}control" maxOccurs="unbounded"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"control"})
            public static class ControlList {

                // Holds ControlList.Control, which is separate from WidgetList.Widget.Control.
                // This one has name, img, dataMapRef and desc and no dataMapItemKeyList.
                @XmlElement(required = true)
                protected List<Control> control;

                /**
                 * Gets the value of the control property.
                 * <p>
                 * <p>
                 * This accessor method returns a reference to the live list,
                 * not a snapshot. Therefore any modification you make to the
                 * returned list will be present inside the JAXB object.
                 * This is why there is not a <CODE>set</CODE> method for the control property.
                 * <p>
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getControl().add(newItem);
                 * </pre>
                 * <p>
                 * <p>
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Control }
                 */
                public List<Control> getControl() {
                    // Never returns null. The schema expects at least one control, but nothing
                    // enforces it.
                    if (control == null) {
                        control = new ArrayList<Control>();
                    }
                    return this.control;
                }

                /**
                 * <p>Java class for anonymous complex type.
                 * <p>
                 * <p>The following schema fragment specifies the expected content contained within this class.
                 * <p>
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *       &lt;sequence>
                 *       &lt;/sequence>
                 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *       &lt;attribute name="label" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *       &lt;attribute name="img" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *       &lt;attribute name="dataMapRef" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *       &lt;attribute name="desc" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Control {

                    /**
                     * Control Id
                     */
                    @XmlAttribute(name = "id", required = true)
                    @XmlSchemaType(name = "anySimpleType")
                    protected String id;
                    /**
                     * Required attribute, but null until set.
                     */
                    @XmlAttribute(name = "name", required = true)
                    @XmlSchemaType(name = "anySimpleType")
                    protected String name;
                    /**
                     * Control label
                     */
                    @XmlAttribute(name = "label", required = true)
                    @XmlSchemaType(name = "anySimpleType")
                    protected String label;
                    /**
                     * Control icon file name
                     */
                    @XmlAttribute(name = "img")
                    @XmlSchemaType(name = "anySimpleType")
                    protected String img;
                    /**
                     * Reference to the control data mape
                     */
                    @XmlAttribute(name = "dataMapRef")
                    @XmlSchemaType(name = "anySimpleType")
                    protected String dataMapRef;
                    /**
                     * Optional description. It is left out on marshal when null.
                     */
                    @XmlAttribute(name = "desc")
                    @XmlSchemaType(name = "anySimpleType")
                    protected String desc;

                    /**
                     * Gets the value of the id property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getId() {
                        return id;
                    }

                    /**
                     * Sets the value of the id property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setId(String value) {
                        this.id = value;
                    }

                    /**
                     * Gets the value of the name property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getName() {
                        return name;
                    }

                    /**
                     * Sets the value of the name property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setName(String value) {
                        this.name = value;
                    }

                    /**
                     * Gets the value of the label property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getLabel() {
                        return label;
                    }

                    /**
                     * Sets the value of the label property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setLabel(String value) {
                        this.label = value;
                    }

                    /**
                     * Gets the value of the img property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getImg() {
                        return img;
                    }

                    /**
                     * Sets the value of the img property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setImg(String value) {
                        this.img = value;
                    }

                    /**
                     * Gets the value of the dataMapRef property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getDataMapRef() {
                        // Optional here, unlike the required dataMapRef on
                        // WidgetList.Widget.Control. It returns null when absent.
                        return dataMapRef;
                    }

                    /**
                     * Sets the value of the dataMapRef property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setDataMapRef(String value) {
                        this.dataMapRef = value;
                    }

                    /**
                     * Gets the value of the desc property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getDesc() {
                        return desc;
                    }

                    /**
                     * Sets the value of the desc property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setDesc(String value) {
                        this.desc = value;
                    }

                }

            }

        }

    }

}
