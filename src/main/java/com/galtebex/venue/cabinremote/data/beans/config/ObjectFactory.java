/*
 * Creates new instances of the package's configuration classes, one public method per class,
 * including each nested class, so a JAXB context that reads this registry can instantiate them and
 * code can build a configuration tree by hand. Each method calls the no-argument constructor and
 * returns the result. Nothing is cached or shared, so two calls give two distinct objects. A child
 * made here is not attached to any parent; the caller sets it on the parent or adds it to the
 * parent's list. The methods are independent and may be called in any order.
 */
package com.galtebex.venue.cabinremote.data.beans.config;

import ae.javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    /**
     * The class keeps no fields, so one instance can serve any number of calls; the public
     * no-argument constructor lets the binding runtime or a caller instantiate it.
     */
    public ObjectFactory() {
    }

    /**
     * Returns only the outer Remoteconfiguration2. Its nested lists, such as DataMapList,
     * GuiPlanList and WidgetList, come from their own methods below, and the caller must create
     * and attach them.
     */
    public Remoteconfiguration2 createRemoteconfiguration2() {
        return new Remoteconfiguration2();
    }

    public EntertainmentNodeType createEntertainmentNodeType() {
        return new EntertainmentNodeType();
    }

    /**
     * Methods for nested classes are named by joining the path of class names after create, so
     * EntertainmentNodeType.EntertainmentScreen becomes
     * createEntertainmentNodeTypeEntertainmentScreen; each nested-type method below follows the
     * same rule.
     */
    public EntertainmentNodeType.EntertainmentScreen createEntertainmentNodeTypeEntertainmentScreen() {
        return new EntertainmentNodeType.EntertainmentScreen();
    }

    public OutputViewType createOutputViewType() {
        return new OutputViewType();
    }

    /**
     * The new SourceList is not tied to any OutputViewType until it is passed to
     * OutputViewType.setSourceList. Its source and sourceSet lists are filled through their
     * getters, which create the lists on first call.
     */
    public OutputViewType.SourceList createOutputViewTypeSourceList() {
        return new OutputViewType.SourceList();
    }

    public DataMapType createDataMapType() {
        return new DataMapType();
    }

    public DataMapType.ItemList createDataMapTypeItemList() {
        return new DataMapType.ItemList();
    }

    public DataMapType.GroupList createDataMapTypeGroupList() {
        return new DataMapType.GroupList();
    }

    public GenericScreenType createGenericScreenType() {
        return new GenericScreenType();
    }

    public GenericScreenType.SettingPanel createGenericScreenTypeSettingPanel() {
        return new GenericScreenType.SettingPanel();
    }

    public MapWidgetViewType createMapWidgetViewType() {
        return new MapWidgetViewType();
    }

    public GroupListType createGroupListType() {
        return new GroupListType();
    }

    public GroupListType.WidgetGroup createGroupListTypeWidgetGroup() {
        return new GroupListType.WidgetGroup();
    }

    public LopaAreaViewType createLopaAreaViewType() {
        return new LopaAreaViewType();
    }

    public SettingsScreenType createSettingsScreenType() {
        return new SettingsScreenType();
    }

    public SettingsScreenType.Panel createSettingsScreenTypePanel() {
        return new SettingsScreenType.Panel();
    }

    /**
     * DataMapList and the other Remoteconfiguration2 children in this block need no order relative
     * to their parent: a child can be created before the outer object exists and attached later.
     */
    public Remoteconfiguration2.DataMapList createRemoteconfiguration2DataMapList() {
        return new Remoteconfiguration2.DataMapList();
    }

    public Remoteconfiguration2.GuiPlanList createRemoteconfiguration2GuiPlanList() {
        return new Remoteconfiguration2.GuiPlanList();
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan createRemoteconfiguration2GuiPlanListGuiPlan() {
        return new Remoteconfiguration2.GuiPlanList.GuiPlan();
    }

    /**
     * ExtraNode is itself a container: its QuickAccessNode, TickerView, CabinPresetView and PaNode
     * children come from separate methods further down, not from this one.
     */
    public Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode createRemoteconfiguration2GuiPlanListGuiPlanExtraNode() {
        return new Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode();
    }

    public Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan createRemoteconfiguration2GuiPlanListContextSelectionGuiPlan() {
        return new Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan();
    }

    public Remoteconfiguration2.WidgetList createRemoteconfiguration2WidgetList() {
        return new Remoteconfiguration2.WidgetList();
    }

    public Remoteconfiguration2.WidgetList.Widget createRemoteconfiguration2WidgetListWidget() {
        return new Remoteconfiguration2.WidgetList.Widget();
    }

    public Remoteconfiguration2.WidgetTypeList createRemoteconfiguration2WidgetTypeList() {
        return new Remoteconfiguration2.WidgetTypeList();
    }

    public Remoteconfiguration2.WidgetTypeList.WidgetType createRemoteconfiguration2WidgetTypeListWidgetType() {
        return new Remoteconfiguration2.WidgetTypeList.WidgetType();
    }

    public Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList createRemoteconfiguration2WidgetTypeListWidgetTypeControlList() {
        return new Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList();
    }

    public Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule createRemoteconfiguration2WidgetTypeListWidgetTypeSystemEventRule() {
        return new Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule();
    }

    public Remoteconfiguration2.LopaMap createRemoteconfiguration2LopaMap() {
        return new Remoteconfiguration2.LopaMap();
    }

    public Remoteconfiguration2.LopaMap.LopaList createRemoteconfiguration2LopaMapLopaList() {
        return new Remoteconfiguration2.LopaMap.LopaList();
    }

    public Remoteconfiguration2.LopaMap.LopaList.Lopa createRemoteconfiguration2LopaMapLopaListLopa() {
        return new Remoteconfiguration2.LopaMap.LopaList.Lopa();
    }

    public Remoteconfiguration2.ContextList createRemoteconfiguration2ContextList() {
        return new Remoteconfiguration2.ContextList();
    }

    public Remoteconfiguration2.ContextList.Context createRemoteconfiguration2ContextListContext() {
        return new Remoteconfiguration2.ContextList.Context();
    }

    public Remoteconfiguration2.ContextList.Context.SubContextList createRemoteconfiguration2ContextListContextSubContextList() {
        return new Remoteconfiguration2.ContextList.Context.SubContextList();
    }

    public Remoteconfiguration2.WidgetGroupMap createRemoteconfiguration2WidgetGroupMap() {
        return new Remoteconfiguration2.WidgetGroupMap();
    }

    /**
     * MapNodeType and the top-level types that follow have no outer class, so each method name is
     * create plus the class name alone.
     */
    public MapNodeType createMapNodeType() {
        return new MapNodeType();
    }

    public SourceViewType createSourceViewType() {
        return new SourceViewType();
    }

    public MapScreenType createMapScreenType() {
        return new MapScreenType();
    }

    public ZoneLopaNodeType createZoneLopaNodeType() {
        return new ZoneLopaNodeType();
    }

    public StatusViewType createStatusViewType() {
        return new StatusViewType();
    }

    public AreaViewType createAreaViewType() {
        return new AreaViewType();
    }

    public SettingsNodeType createSettingsNodeType() {
        return new SettingsNodeType();
    }

    public WebViewType createWebViewType() {
        return new WebViewType();
    }

    public WidgetViewType createWidgetViewType() {
        return new WidgetViewType();
    }

    public GenericNodeType createGenericNodeType() {
        return new GenericNodeType();
    }

    public GenericPanelType createGenericPanelType() {
        return new GenericPanelType();
    }

    public MapPanelType createMapPanelType() {
        return new MapPanelType();
    }

    public EntertainmentNodeType.EntertainmentScreen.OutputView createEntertainmentNodeTypeEntertainmentScreenOutputView() {
        return new EntertainmentNodeType.EntertainmentScreen.OutputView();
    }

    /**
     * Source extends SourceViewType without adding members, so an object from this method can go
     * into SourceList.getSource() and also into a SourceSet's getSource() list, which holds
     * SourceViewType.
     */
    public OutputViewType.SourceList.Source createOutputViewTypeSourceListSource() {
        return new OutputViewType.SourceList.Source();
    }

    /**
     * A new SourceSet starts with no lopaRef and a null source list; its getSource() creates the
     * list on first call.
     */
    public OutputViewType.SourceList.SourceSet createOutputViewTypeSourceListSourceSet() {
        return new OutputViewType.SourceList.SourceSet();
    }

    public DataMapType.ItemList.Item createDataMapTypeItemListItem() {
        return new DataMapType.ItemList.Item();
    }

    public DataMapType.GroupList.Group createDataMapTypeGroupListGroup() {
        return new DataMapType.GroupList.Group();
    }

    public GenericScreenType.SettingPanel.SettingView createGenericScreenTypeSettingPanelSettingView() {
        return new GenericScreenType.SettingPanel.SettingView();
    }

    public MapWidgetViewType.Source createMapWidgetViewTypeSource() {
        return new MapWidgetViewType.Source();
    }

    public GroupListType.WidgetGroup.Member createGroupListTypeWidgetGroupMember() {
        return new GroupListType.WidgetGroup.Member();
    }

    public LopaAreaViewType.AreaView createLopaAreaViewTypeAreaView() {
        return new LopaAreaViewType.AreaView();
    }

    public SettingsScreenType.WebPanel createSettingsScreenTypeWebPanel() {
        return new SettingsScreenType.WebPanel();
    }

    public SettingsScreenType.Panel.SettingView createSettingsScreenTypePanelSettingView() {
        return new SettingsScreenType.Panel.SettingView();
    }

    public Remoteconfiguration2.DataMapList.DataMap createRemoteconfiguration2DataMapListDataMap() {
        return new Remoteconfiguration2.DataMapList.DataMap();
    }

    /**
     * GuiPlan.MainNode and ContextSelectionGuiPlan.MainNode are different nested classes with the
     * same simple name, and the full path in each method name tells them apart.
     */
    public Remoteconfiguration2.GuiPlanList.GuiPlan.MainNode createRemoteconfiguration2GuiPlanListGuiPlanMainNode() {
        return new Remoteconfiguration2.GuiPlanList.GuiPlan.MainNode();
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.QuickAccessNode createRemoteconfiguration2GuiPlanListGuiPlanExtraNodeQuickAccessNode() {
        return new Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.QuickAccessNode();
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.TickerView createRemoteconfiguration2GuiPlanListGuiPlanExtraNodeTickerView() {
        return new Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.TickerView();
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.CabinPresetView createRemoteconfiguration2GuiPlanListGuiPlanExtraNodeCabinPresetView() {
        return new Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.CabinPresetView();
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.PaNode createRemoteconfiguration2GuiPlanListGuiPlanExtraNodePaNode() {
        return new Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.PaNode();
    }

    public Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan.MainNode createRemoteconfiguration2GuiPlanListContextSelectionGuiPlanMainNode() {
        return new Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan.MainNode();
    }

    public Remoteconfiguration2.WidgetList.Widget.Control createRemoteconfiguration2WidgetListWidgetControl() {
        return new Remoteconfiguration2.WidgetList.Widget.Control();
    }

    public Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList.Control createRemoteconfiguration2WidgetTypeListWidgetTypeControlListControl() {
        return new Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList.Control();
    }

    public Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule.SystemEvent createRemoteconfiguration2WidgetTypeListWidgetTypeSystemEventRuleSystemEvent() {
        return new Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule.SystemEvent();
    }

    public Remoteconfiguration2.LopaMap.LopaList.Lopa.Area createRemoteconfiguration2LopaMapLopaListLopaArea() {
        return new Remoteconfiguration2.LopaMap.LopaList.Lopa.Area();
    }

    /**
     * SubContext sits four levels below Remoteconfiguration2. To place one under the outer object,
     * a caller also creates ContextList, Context and SubContextList, each with its own method, and
     * links them.
     */
    public Remoteconfiguration2.ContextList.Context.SubContextList.SubContext createRemoteconfiguration2ContextListContextSubContextListSubContext() {
        return new Remoteconfiguration2.ContextList.Context.SubContextList.SubContext();
    }

}
