/*
 * Builds and holds the node collections the remote's screens read for the active GUI plan: main
 * menu nodes, cabin preset nodes, entertainment and map outputs grouped by zone, sources grouped
 * by output and widget group, generic screens with their panels, and the nested presets-edit
 * lists. setUp must run first. It fetches the config manager and active plan, reorders the
 * ZoneOrder data map by its numeric keys, runs the prepare steps in a fixed order, and then
 * applies the LCP settings found among the main nodes. The entertainment and map steps iterate the
 * main nodes built by the first step, so that order matters. Several steps check a prepared flag
 * and skip rebuilding while it is set. getOutputsBySource and getOutputsBySourcePersonal refill
 * one shared zone map on every call, so a result returned earlier is overwritten by the next call.
 */
package com.galtebex.venue.cabinremote.ui.core;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType.EntertainmentScreen;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.GroupListType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.MapScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetSourceType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetViewType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.GuiPlanList.GuiPlan;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.CabinPresetView;
import com.galtebex.venue.cabinremote.data.beans.config.RoomType;
import com.galtebex.venue.cabinremote.data.beans.config.WidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetGroupListInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.ui.KeepAwakeManager;
import com.galtebex.venue.cabinremote.ui.button.avod.Button_AVOD;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.data.ExtraNodes;
import com.galtebex.venue.cabinremote.ui.data.GenericLopaPanels;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelAreaViews;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelNodes;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelsByCat;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelsByScreen;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelsByZones;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenList;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.data.MainNodes;
import com.galtebex.venue.cabinremote.ui.data.MapPanelsByScreen;
import com.galtebex.venue.cabinremote.ui.data.MapScreenList;
import com.galtebex.venue.cabinremote.ui.data.OutputByZone;
import com.galtebex.venue.cabinremote.ui.data.PresetSourceNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetTypeNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetViewNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetsEditKeyList;
import com.galtebex.venue.cabinremote.ui.data.RoomNodeList;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.data.SourcesByOutput;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelAreaView;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetTypeNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;
import com.galtebex.venue.cabinremote.ui.datatypes.RoomNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.datatypes.ZoneCategoryList;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.ui.helper.ListFactory;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Singleton that builds and holds the main nodes, presets and the node lists
 * (outputs, sources, generic panels, presets edit) of the active GUI plan.
 */
public class CabinDesk {

	/**
	 * Created eagerly when the class loads; getInst always returns this same object.
	 */
	private static CabinDesk INSTANCE = new CabinDesk();
	
	/**
	 * Parts of the active plan cached by setUp; they stay null when no plan is active, and the
	 * prepare steps then find nothing to build.
	 */
	private GuiPlan.MainNode mMainNode = null;
	private GuiPlan.ExtraNode mExtraNode = null;
	private GuiPlan   mGuiPlan   = null;
	/**
	 * Set by preparePresets to the object returned by getExtraNodes, so it is the same list as
	 * mExtraNodes.
	 */
	private ExtraNodes mPresets = null;
	private ConfigManager mConfigManager = null;
	/**
	 * Recomputed for each generic panel by getPanelBarVisibility and read by the zone loop in
	 * prepareGenericPanelData that follows it.
	 */
	private Boolean isHidePanelBar = true;
	/**
	 * Marker text: presets whose text equals it are never added, and getExtraNodes removes any
	 * preset whose text contains it.
	 */
	private String hidePresetsTitle="@HIDE";
	/**
	 * Title compared case-insensitively in getExtraNodes to decide whether the marker filter runs.
	 */
	private String cabinPresets ="Cabin Presets";
	public static boolean isMediaNode = false;

	private ExtraNodes mExtraNodes = ListFactory.buildExtraNodes();
	private MainNodes mMainNodes = ListFactory.buildMainNodes();

	/**
	 * Filled by prepareEntementData; it can be replaced by the very object held in
	 * mAvailableNodesByZone when the zone-ordered copy adds nothing.
	 */
	private OutputByZone mEntNodesByZone = ListFactory.buildEntsByZone();
	private OutputByZone mMapNodesByZone = ListFactory.buildEntsByZone();
	/**
	 * Keyed by output widget ref, then by widget group label, down to the source nodes of each
	 * group.
	 */
	private SourcesByOutput mSourcesByOutput = ListFactory.buildSourcesByOutput();
	/**
	 * Generic screen nodes keyed by the label of their generic node.
	 */
	private GenericScreenList mGenericNodesList = ListFactory.buildGenericScreenList();
	/**
	 * One flat map holding lists from four levels of the presets-edit tree, each level under its
	 * own concatenated string key.
	 */
	private PresetsEditKeyList mPresetsEditKeyList =ListFactory.buildPresetsEditKeyList();
	/**
	 * Screen label, then panel label, then zone, down to the generic panel nodes.
	 */
	private GenericPanelsByScreen mGenericPanelsByScreen = ListFactory.buildGenericPanelsByScreen();

	private final GenericLopaPanels mGenericLopaPanels = ListFactory.buildGenericLopaPanels();
	/**
	 * Rebuilt for each generic panel by getZoneCategoryList; holds one widget ref and raw zone
	 * string per view of that panel.
	 */
	private ArrayList<ZoneCategoryList> mZoneCategoryList;
	/**
	 * Every zone reached by entertainment outputs, including zones absent from ZoneOrder;
	 * mEntNodesByZone copies only the ZoneOrder zones from it.
	 */
	private OutputByZone mAvailableNodesByZone= ListFactory.buildEntsByZone();
	/**
	 * ZoneOrder data map; sortZones rewrites its item list in place, and every zone loop here
	 * walks that list.
	 */
	private DataMapInfo mZoneOrder;
	/**
	 * Final and reused: cleared and refilled by each getOutputsBySource or
	 * getOutputsBySourcePersonal call.
	 */
	private final OutputByZone mSourceOutputsByZone = ListFactory.buildEntsByZone();
	public static boolean isStdRole = false;
    /**
     * Holds the last key written to mPresetsEditKeyList; each preset level overwrites it.
     */
    private String mPresetsEditKeyListKey;

	/**
	 * Private constructor to enforce Singleton idiom. This class should be
	 * used only through its singleton getInst() method.
	 */
	private CabinDesk() {
	}

    /**
     * Created empty here; this class only hands these two lists out through their getters.
     */
    private MapScreenList mapScreenList=new MapScreenList();
    private MapPanelsByScreen mapPanelsByScreen=new MapPanelsByScreen();

    /**
     * Registers with the event bus, loads the plan and builds everything. Without an active plan
     * only a toast is shown, but setupLcpSettings still runs over whatever main nodes already
     * exist.
     */
    public void setUp() {
		EventBus.register(this);
		CabinRemote app = CabinRemote.getApp();
		mConfigManager = app.getConfigManager();
		mGuiPlan  = app.getActiveGuiPlan();
		if (null != mGuiPlan ) {
			mMainNode  = mGuiPlan.getMainNode();
			mExtraNode = mGuiPlan.getExtraNode();
			// The ZoneOrder data map must exist; sortZones and every later zone loop read it
			// without a null check.
			mZoneOrder = mConfigManager.getDataMapManager().getDataMapInfo("ZoneOrder");
			sortZones();
			prepareDataForGUI();
		} else {
			CabinRemote.getApp().showToast(
					CabinRemote.getStringRes(R.string.null_gui_plan));
		}
		setupLcpSettings();
	}

	/**
	 * Rebuilds the item list in the order of the keys "1" to "n", where n is the size of the item
	 * map. Example: a map {"2":B, "1":A, "3":C} turns the list into A, B, C.
	 */
	private void sortZones() {
	    Map<String, DataMapType.ItemList.Item> sortedMap = new LinkedHashMap<>();
	    for (int i = 1; i <= mZoneOrder.getItemMap().size(); i++) {
	        String key = Integer.toString(i);
	        DataMapType.ItemList.Item item = mZoneOrder.getItemMap().get(key);
            sortedMap.put(key, item);
        }

		// The LinkedHashMap keeps the 1..n insertion order. The list is cleared and refilled in
		// place, so every holder of this DataMapInfo sees the new order.
		Set < String > set = sortedMap.keySet();
        mZoneOrder.getItemList().clear();
        for (String key : set) {
            mZoneOrder.getItemList().add(sortedMap.get(key));
        }
    }

	/**
	 * Returns true when any non-null view has exactly this setting name; the view's value plays no
	 * part, and an empty collection gives false.
	 */
	public boolean isLcpSettingTrue(Collection <
			GenericScreenType.SettingPanel.SettingView>settingsViewList,String settingKey){
        for (GenericScreenType.SettingPanel.SettingView settingView : settingsViewList) {
            if (null != settingView) {
                if (settingView.getSetting().equals(settingKey)) {
                   return true;
                }
            }
        }
		return false;
	}

	/**
	 * Walks the main nodes in order and uses the setting panel of the first generic screen that
	 * has one; later setting panels are ignored.
	 */
	private void setupLcpSettings() {
        MainNodes mainNodes = getInst().getMainNodes();
        GenericScreenType.SettingPanel settingPanel = null;

        boolean isCabinSettingsProvided =false;
		if(mainNodes!=null) {
			for(int i=0;i<mainNodes.size();i++){
				MainNodeBase mainNodeBase=mainNodes.get(i);
				if(mainNodeBase.getGenericNode() != null){
					Collection<GenericScreenType> mGenericScreens = mainNodeBase.getGenericNode().getScreen();
					for (GenericScreenType genericScreenType : mGenericScreens) {
						if (genericScreenType.getSettingPanel()!=null){
							isCabinSettingsProvided=true;
							settingPanel=genericScreenType.getSettingPanel();
							break;
						}
					}
					// Leaves the outer loop once a panel is found, so the first match wins.
					if (settingPanel!=null)
						break;
				}

			}
		}


		//apply the settings of the first setting panel found
		if(isCabinSettingsProvided) {

			if(null!=settingPanel) {
				List<GenericScreenType.SettingPanel.SettingView> settingViewList = settingPanel.getSettingView();
				// The presence of an LCP_SETTING view only supplies the default; a stored
				// "use_lcp_settings" preference takes precedence over it.
				boolean lcp_setting = isLcpSettingTrue(settingViewList,"LCP_SETTING");
				boolean useLcpSettings = CabinRemote.getApp().getPrefBoolean("use_lcp_settings", lcp_setting);
				// When enabled, each recognised setting view is applied in list order, and setting
				// names not matched below are ignored.
				if (useLcpSettings) {
					for(GenericScreenType.SettingPanel.SettingView settingsView : settingViewList) {
						if (settingsView.getSetting().equals("LCP_SETTING")) {
							// The same converted value is written to both preferences, so a value
							// other than "yes" also turns off use_lcp_settings for later starts.
							CabinRemote.getApp().putPrefBoolean("LCP_SETTING", getBoolean(settingsView.getValue()));
							CabinRemote.getApp().putPrefBoolean("use_lcp_settings", getBoolean(settingsView.getValue()));
						} else if (settingsView.getSetting().equals("TIME_FORMAT")) {
							// TIME_FORMAT and UNITS map their value strings to a UserPrefs
							// preference and set the current one directly.
							if(settingsView.getValue()!=null)
								UserPrefs._currentTimePref = UserPrefs.getPreference(settingsView.getValue());
						} else if (settingsView.getSetting().equals("UNITS")) {
							if(settingsView.getValue()!=null)
								UserPrefs._currentUnitPref = UserPrefs.getPreference(settingsView.getValue());
						} else if (settingsView.getSetting().equals("SHOW_STARTUP_DETAILS")) {
							if(settingsView.getValue()!=null)
								CabinRemote.getApp().putPrefBoolean("SHOW_STARTUP_DETAILS", getBoolean(settingsView.getValue()));
						} else if (settingsView.getSetting().equals("SLEEP")) {
							if(settingsView.getValue()!=null) {
								// The sleep value is both stored and pushed to KeepAwakeManager at
								// once, so it takes effect without waiting for a preference read.
								CabinRemote.getApp().putPrefBoolean("SLEEP", getBoolean(settingsView.getValue()));
								KeepAwakeManager.getInst().setKeepAwakeValue(getBoolean(settingsView.getValue()));
							}
						} else if (settingsView.getSetting().equals("SHOWLEFTSIDEBAR")) {
							if(settingsView.getValue()!=null)
								CabinRemote.getApp().putPrefBoolean("SHOWLEFTSIDEBAR", getBoolean(settingsView.getValue()));
						}
					}
				}
			}
		}
	}

	/**
	 * Only "yes", in any letter case, gives true; "true", null and every other text give false.
	 * Example: "YES" gives true and "on" gives false.
	 */
	private boolean getBoolean(String value){
		if("yes".equalsIgnoreCase(value))
			value="true";
		else
			value="false";

		return Boolean.parseBoolean(value);
	}


	/**
	 * Main nodes come first because prepareEntementData and prepareMapOutputs iterate mMainNodes;
	 * the other steps read the plan's MainNode directly.
	 */
	private void prepareDataForGUI() {
		prepareMainNodeData();
		prepareExtraNodes();
		prepareEntementData();
		prepareMapOutputs();
		prepareSourcesData();
		prepareGenericScreenData();
		preparePresetsEdit();
		prepareGenericPanelData();
	}

	/**
	 * Panel screens fill mGenericPanelsByScreen and LOPA screens fill mGenericLopaPanels; a screen
	 * having both is treated only as a panel screen, and setting-only screens add nothing.
	 */
	private void prepareGenericPanelData() {
		Collection<GenericNodeType> genericNodesList = MainNodeUtil.getGenericNodes(mMainNode);
		GenericPanelsByCat genericPanelsByCat = null ;
		GenericPanelsByZones categoryType = null;
		GenericPanelNodes genericPanelNodes = null;

		for (GenericNodeType genericNodeType : genericNodesList) {
			Collection<GenericScreenType> genericScreenTypes = genericNodeType.getScreen();
			for(GenericScreenType genericScreenType : genericScreenTypes){

				if(genericScreenType.getPanel() !=null && genericScreenType.getPanel().size() > 0){

					for (GenericPanelType panelType : genericScreenType.getPanel()) {
						// Keyed by screen label, so screens sharing a label merge their panels
						// into one group.
						genericPanelsByCat = mGenericPanelsByScreen.get(genericScreenType.getLabel());
						if (genericPanelsByCat== null) {
							genericPanelsByCat = ListFactory.buildGenericPanelsByCat();
							mGenericPanelsByScreen.put(genericScreenType.getLabel(), genericPanelsByCat);
						}

						// Both calls must run before the widgets are placed, because the zone loop
						// below reads isHidePanelBar, which they recompute for this panel.
						getZoneCategoryList(panelType);
						getPanelBarVisibility();
						for (WidgetViewType widgetViewType : panelType.getView()){

                            WidgetInfo widgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(widgetViewType.getWidgetRef());

                            // Panel label keys the category; on first creation it is filled with
                            // an empty list for every ZoneOrder value, so zones are entered in
                            // zone order before any widget.
                            categoryType = genericPanelsByCat.get(panelType.getLabel());
							if(categoryType == null) {
								categoryType = ListFactory.buildGenericPanelsByZone();
								genericPanelsByCat.put(panelType.getLabel(), categoryType);
								//create list according to zone order and update in panels
								for(DataMapType.ItemList.Item item : mZoneOrder.getItemList()){

									// After this loop the variable holds only the last zone's
									// list; addGenericNodeinPanelBar looks up the right list by
									// zone itself.
									genericPanelNodes=categoryType.get(item.getValue());
									if (genericPanelNodes == null) {
										genericPanelNodes = ListFactory.buildGenericPanelNodes();
										categoryType.put(item.getValue(), genericPanelNodes);
									}
								}
							}
							// Each comma-separated zone of the widget gets its own node. With the
							// bar hidden, a zone equal (ignoring case) to the one before it ends
							// the loop: "Fwd,Aft,Aft,Mid" adds Fwd and Aft only.
							String[] zones = widgetInfo.getZones().split(",");
                            String prevZone="";
							for (String zone : zones) {
								if (isHidePanelBar) {
								    if(prevZone.equalsIgnoreCase(""))
                                        addGenericNodeinPanelBar(genericPanelNodes,categoryType,widgetInfo,widgetViewType,panelType,zone);
								    else if(!zone.equalsIgnoreCase(prevZone))
								        addGenericNodeinPanelBar(genericPanelNodes,categoryType,widgetInfo,widgetViewType,panelType,zone);
								    else if(zone.equalsIgnoreCase(prevZone)){
								        break;
                                    }
                                    else
                                        addGenericNodeinPanelBar(genericPanelNodes,categoryType,widgetInfo,widgetViewType,panelType,zone);
								    prevZone=zone;
								}
								else
                                    addGenericNodeinPanelBar(genericPanelNodes,categoryType,widgetInfo,widgetViewType,panelType,zone);
							}
						}
						//remove empty zones
						categoryType = genericPanelsByCat.get(panelType.getLabel());
						if (categoryType != null)
						for(DataMapType.ItemList.Item item : mZoneOrder.getItemList()){
							genericPanelNodes=categoryType.get(item.getValue());
							if (genericPanelNodes== null || genericPanelNodes.size()==0) {
								categoryType.remove(item.getValue());
							}
						}
					}
				}else if(genericScreenType.getLopaPanel() !=null && genericScreenType.getLopaPanel().size() > 0){

					for (LopaAreaViewType panelType : genericScreenType.getLopaPanel()) {
						// LOPA panels are keyed by label; the first panel with a label supplies
						// the stored panel type, and later ones with the same label only append
						// area views.
						GenericPanelAreaViews areaViewList = mGenericLopaPanels.get(panelType.getLabel());
						if (areaViewList== null) {
							areaViewList = ListFactory.buildGenericPanelAreaViews();
							mGenericLopaPanels.put(panelType.getLabel(), areaViewList);
							areaViewList.setLopaPanel(panelType);
						}

						for(LopaAreaViewType.AreaView areaView: panelType.getAreaView()){
							GenericPanelAreaView genericPanelAreaView = NodeFactory.buildGenericPanelView(areaView);
							// Area views are identified by their context ref.
							genericPanelAreaView.setId(areaView.getContextRef());
							areaViewList.addGenericPanelAreaView(genericPanelAreaView);
						}
					}
				}
			}
			// Set after each generic node is processed; with no generic nodes it is never set.
			mGenericPanelsByScreen.setPrepared(true);
		}
	}

	/**
	 * Adds one GenericScreenBase per screen under its generic node's label, recording the panel
	 * kind as a class name in the order panel, then LOPA, then setting panel; a screen with none
	 * leaves it unset.
	 */
	private void prepareGenericScreenData() {
		Collection<GenericNodeType> genericNodesList = MainNodeUtil.getGenericNodes(mMainNode);
		for(GenericNodeType  genericNodeType : genericNodesList){
			GenericScreenNodes genericScreenNodes = mGenericNodesList.get(genericNodeType.getLabel());
			if(genericScreenNodes==null) {
				genericScreenNodes = ListFactory.buildGenericScreenNodes();
				mGenericNodesList.put(genericNodeType.getLabel(), genericScreenNodes);
			}
			for(GenericScreenType genericScreenType : genericNodeType.getScreen()){
				GenericScreenBase genericScreen = NodeFactory.buildGenericNode(genericScreenType);

				if(genericScreenType.getPanel()!=null && genericScreenType.getPanel().size() > 0) {
					genericScreen.setPanelType(GenericPanelType.class.getName());
				}else if(genericScreenType.getLopaPanel()!=null && genericScreenType.getLopaPanel().size() > 0) {
					genericScreen.setPanelType(LopaAreaViewType.class.getName());
					for(LopaAreaViewType lopaAreaViewType : genericScreenType.getLopaPanel()){
						for(LopaAreaViewType.AreaView areaView : lopaAreaViewType.getAreaView()){
							// Overwritten for each area view, so the context ref of the last area
							// view of the last LOPA panel is what remains.
							genericScreen.setContextRefName(areaView.getContextRef());
						}
					}
				}else if(genericScreenType.getSettingPanel()!=null){
					genericScreen.setPanelType(GenericScreenType.SettingPanel.class.getName());
				}
				genericScreen.setGenericScreen(genericScreenType);
				genericScreenNodes.addGenericScreenBase(genericScreen);
			}
		}
		mGenericNodesList.setPrepared(true);
	}

	/**
	 * Flattens a four-level tree into mPresetsEditKeyList: node label to rooms, room key to preset
	 * types, room key plus type label to views, and that plus view label to sources. Example: room
	 * "R1", type "Day", view "Full" gives the keys "R1", "R1Day" and "R1DayFull".
	 */
	private void preparePresetsEdit() {

		for (PresetsEditNodeType item : MainNodeUtil.getPresetsEditNodes(mMainNode )){
			// An existing list under the same label is reused, so nodes sharing a label append
			// their rooms to one list.
			RoomNodeList presetsEditNodesList =(RoomNodeList) mPresetsEditKeyList.get(item.getLabel());
			if(presetsEditNodesList==null){
				presetsEditNodesList=ListFactory.buildRoomNodeList();
				mPresetsEditKeyListKey = item.getLabel();
				mPresetsEditKeyList.put(mPresetsEditKeyListKey, presetsEditNodesList);
			}
            int size = item.getRoomList().getRoom().size();
            for(RoomType roomlist : item.getRoomList().getRoom()){
               WidgetInfo widgetInfo=mConfigManager.getWidgetManager().getWidgetInfo(roomlist.getWidgetRef());
			   // Each room node gets its widget from the room's widget ref and keeps the room
			   // type, which the deeper levels use for their keys.
			   RoomNode roomNode = NodeFactory.buildRoomNode(widgetInfo, roomlist.getLayoutRef(), BackType.SIMPLE);
			   roomNode.setRoomType(roomlist);
			   presetsEditNodesList.addRoomNode(roomNode);
			   preparePresetTypeData(roomNode);
            }
		}
		mPresetsEditKeyList.setPrepared(true);
	}

    /**
     * Replaces any list already stored under the room key; each preset type node shares the room's
     * widget and layout.
     */
    private void preparePresetTypeData(RoomNode node) {
		PresetTypeNodeList presetTypeNodeList = ListFactory.buildPresetTypeNodeList();
		mPresetsEditKeyListKey = node.getRoomType().getKey();
		mPresetsEditKeyList.put(mPresetsEditKeyListKey, presetTypeNodeList);
		WidgetInfo widgetInfo=mConfigManager.getWidgetManager().getWidgetInfo(node.getRoomType().getWidgetRef());
        int size = node.getRoomType().getPresetType().size();
		for(RoomType.PresetType presetType : node.getRoomType().getPresetType()){
			PresetTypeNode presetTypeNode = NodeFactory.buildPresetTypeNode(widgetInfo,node.getRoomType().getLayoutRef(),BackType.SIMPLE);
			presetTypeNode.setPresetType(presetType);
			presetTypeNodeList.addPresetTypeNode(presetTypeNode);
			preparePresetViewData(presetTypeNode,node);
		}
	}


	/**
	 * Only the first preset list of a preset type is read, so each type needs at least one.
	 */
	private void  preparePresetViewData(PresetTypeNode presetTypeNode, RoomNode roomNode) {
		PresetViewNodeList presetViewNodeList=ListFactory.buildPresetViewNodeList();
		mPresetsEditKeyListKey = roomNode.getRoomType().getKey()+presetTypeNode.getPresetType().getLabel();
		mPresetsEditKeyList.put(mPresetsEditKeyListKey, presetViewNodeList);
		String selectedWidget=roomNode.getRoomType().getWidgetRef();
		WidgetInfo widgetInfo=mConfigManager.getWidgetManager().getWidgetInfo(roomNode.getRoomType().getWidgetRef());
		// Images come from the data map of the room widget's control with id "73"; an item whose
		// value equals the view label supplies the image.
		String mPresets73Key = widgetInfo.getControlInfo("73").getDataMapInfo().getId();
		DataMapInfo datamap=mConfigManager.getDataMapManager().getDataMapInfo(mPresets73Key);
        int size = presetTypeNode.getPresetType().getPresetList().size();
		size = presetTypeNode.getPresetType().getPresetList().get(0).getPresetView().size();
		for(PresetViewType presetView : presetTypeNode.getPresetType().getPresetList().get(0).getPresetView()){
			for(DataMapType.ItemList.Item item : datamap.getItemList()) {
					if (item.getValue().equals(presetView.getLabel())){
                        // The same widgetInfo object is reused for every view in the loop, so when
                        // no item matches a later view, the image set for an earlier view stays in
                        // place.
                        widgetInfo.setImg(item.getImg());
					}
			}
			PresetViewNode presetViewNode = NodeFactory.buildPresetViewNode(widgetInfo, roomNode.getRoomType().getLayoutRef(),BackType.SIMPLE);
			presetViewNode.setPresetViewType(presetView);
			// Copies the image now on the built node's widget into the preset view config, so the
			// view keeps the image chosen in this iteration.
			presetView.setImg(presetViewNode.getWidgetInfo().obtainWidget().getImg());
			presetViewNodeList.addPresetViewNode(presetViewNode);
			preparePresetSourceData(presetViewNode, presetTypeNode,roomNode);
		}
	}


	/**
	 * Builds one source node per editable preset source of the view. Its id is the widget type id,
	 * a dot and the instance id; for example, type "AUDIO" with instance "2" gives "AUDIO.2".
	 */
	private void preparePresetSourceData(PresetViewNode presetViewNode,PresetTypeNode presetTypeNode, RoomNode roomNode) {
		PresetSourceNodeList presetSourceNodeList= ListFactory.buildPresetSourceNodeList();
		mPresetsEditKeyListKey = roomNode.getRoomType().getKey() + presetTypeNode.getPresetType().getLabel()+
								 presetViewNode.getPresetViewType().getLabel();
		mPresetsEditKeyList.put(mPresetsEditKeyListKey, presetSourceNodeList);
        int size = presetViewNode.getPresetViewType().getEditableList().getPresetSource().size();
		for(PresetSourceType presetSourceType : presetViewNode.getPresetViewType().getEditableList().getPresetSource()){
			WidgetInfo widgetInfo=mConfigManager.getWidgetManager().getWidgetInfo(presetSourceType.getWidgetRef());
			PresetSourceNode presetSourceNode = NodeFactory.buildPresetSourceNode(widgetInfo, presetSourceType.getLayoutRef(), BackType.SIMPLE);
			presetSourceNode.setPresetSourceType(presetSourceType);
            String instanceId = widgetInfo.getInstanceId();
			presetSourceNode.setId(widgetInfo.getTypeId() + "." + instanceId);
			presetSourceNodeList.addPresetSourceNode(presetSourceNode);
		}
	}

	/**
	 * For each output view with a source list, places every source under the label of a widget
	 * group listing it as a member; sources that no group lists are left out.
	 */
	private void prepareSourcesData() {
		if (!mSourcesByOutput.isPrepared()){
			for (EntertainmentNodeType item : MainNodeUtil.getEntertainmentNodes(mMainNode )){
			   for(EntertainmentScreen entScreen : item.getEntertainmentScreen()) {
					for(EntertainmentScreen.OutputView viewType : entScreen.getOutputView()){
						if(viewType.getSourceList()!=null){
                            WidgetInfo outputWidgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(viewType.getWidgetRef());
							SourcesByCat sourcesByCat = mSourcesByOutput.get(viewType.getWidgetRef());
							if (sourcesByCat == null) {
								sourcesByCat = ListFactory.buildSourcesByCat();
								mSourcesByOutput.put(viewType.getWidgetRef(), sourcesByCat);
							}
							// Scoped to one output view: maps a source widget ref to its current
							// group label and node, so a source met again can be found and moved.
							Map<String, Object[]> memberMap = new HashMap<String, Object[]>();
							// Resolves the group list named by the source list from the widget
							// manager; the cast requires that map entry to be a
							// WidgetGroupListInfo.
							WidgetGroupListInfo info = (WidgetGroupListInfo) mConfigManager.getWidgetManager().obtainWidgetGroupListInfoMap().get(viewType.getSourceList().getWidgetGroupListRef());
							Collection <GroupListType.WidgetGroup > mWidgetGroup = info.obtaibGroupList().getWidgetGroup();
							for (OutputViewType.SourceList.Source sources : viewType.getSourceList().getSource()) {
                                WidgetInfo sourceWidgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(sources.getWidgetRef());
								for (GroupListType.WidgetGroup widgetGroup : mWidgetGroup) {
									for(GroupListType.WidgetGroup.Member member : widgetGroup.getMember()){
										if(member.getWidgetRef().equals(sources.getWidgetRef())){

                                            // a source already listed in another group is moved to this group
                                            if (memberMap.containsKey(member.getWidgetRef())) {
                                                // Because the group loop keeps going after a match,
                                                // a source listed in groups "Audio" then "Video"
                                                // ends up only under "Video", and "Audio" is dropped
                                                // if that leaves it empty.
                                                Object[] srcList = memberMap.get(member.getWidgetRef());
                                                Sources srcGroup = sourcesByCat.get((String) srcList[0]);
                                                if (srcGroup != null) {
                                                    srcGroup.removeSourceNode((SourceNode) srcList[1]);
                                                    // removeMember edits the group list held by the
                                                    // widget manager's info, not a local copy made here.
                                                    for (Iterator<GroupListType.WidgetGroup> iterator = mWidgetGroup.iterator(); iterator.hasNext(); ) {
                                                        GroupListType.WidgetGroup worker = iterator.next();
                                                        if (worker.getLabel().equals(srcList[0]))
                                                            worker.removeMember(sources.getWidgetRef());
                                                    }
                                                    if (srcGroup.size() == 0)
                                                        sourcesByCat.remove((String) srcList[0]);
                                                }
                                            }

											Sources sourceList = sourcesByCat.get(widgetGroup.getLabel());
											if (sourceList == null) {
												sourceList = ListFactory.buildSources();
												sourcesByCat.put(widgetGroup.getLabel(), sourceList);
											}
											SourceNode sourceNode = NodeFactory.buildSourceNode(sourceWidgetInfo, sources.getLayoutRef());
											sourceNode.setId(sourceWidgetInfo.getWidgetInstanceKey());
											sourceNode.setLayoutRef(sources.getLayoutRef());
											// Back type follows the source widget's type name.
											sourceNode.setBackType(WidgetHelper.getWidgetBackType(sourceWidgetInfo.getTypeInfo().getName()));
											sourceNode.setCategory(widgetGroup.getLabel());
											sourceNode.setOutputView(viewType);

											sourceNode.setAutoRoute(sources.getAutoRoute());
											sourceNode.setShowOnNowPlayingOnly(sources.isShowOnNowPlayingOnly());
											// Recording the output view and the output's instance
											// key links the source to this output;
											// getOutputsBySource later asks mSourcesByOutput for a
											// source's outputs by the source id.
											sourceNode.setOutputInstId(outputWidgetInfo.getWidgetInstanceKey());

											sourceList.addSourceNode(sourceNode);

                                            Object[] sourceObject = { widgetGroup.getLabel(), sourceNode };
                                            memberMap.put(member.getWidgetRef(), sourceObject);
                                            // Stops scanning this group's members only; the
                                            // remaining groups are still checked for the same
                                            // source.
                                            break;
										}
									}
								}
							}
						}
					}
				}
			}
		  mSourcesByOutput.setPrepared(true);
		}
	}

	/**
	 * Seeds each ZoneOrder zone with a null entry, then adds every map source widget under each of
	 * its zones.
	 */
	private void prepareMapOutputs() {
		if (!mMapNodesByZone.isPrepared()){
			for(DataMapType.ItemList.Item zone : mZoneOrder.getItemList()) {
				mMapNodesByZone.put(zone.getValue(), null);
			}
			for (NodeKey nodeKey : mMainNodes.getMainNodesAsList()){
				MainNodeBase item = (MainNodeBase)nodeKey;
				if(item!=null && item.getType().equals(MapNodeType.class.getName())){
					for(MapScreenType screenType : item.getMapNode().getScreen()){
						for(MapPanelType panelType : screenType.getPanel()) {
							for(MapWidgetViewType viewType : panelType.getView()) {
								for (MapWidgetViewType.Source source : viewType.getSource()) {
                                    WidgetInfo widgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(source.getWidgetRef());
									String[] zones = widgetInfo.getZones().split(",");
									for(String zone : zones){
										Entertainments entsByZone 	= mMapNodesByZone.get(zone);
										if(entsByZone==null){
											entsByZone = new Entertainments();
											mMapNodesByZone.put(zone, entsByZone);
										}
										// An existing node with the same instance key is reused,
										// so a widget in two zones is the same node object in both
										// zone lists.
										EntertainmentNode entNode = mMapNodesByZone.getEntNodeById(widgetInfo.getWidgetInstanceKey());
										if(entNode==null){
											entNode = makeEntNode(widgetInfo, source);
										}
										entsByZone.addEntNode(entNode);
									}
								}
							}
						}
					}
				}
			}
		  mMapNodesByZone.setPrepared(true);
		}
	}

	/**
	 * Uses only entertainment main nodes with exactly one screen that is not marked to skip output
	 * selection, collecting their outputs by zone in mAvailableNodesByZone.
	 */
	private void prepareEntementData() {
		if (!mEntNodesByZone.isPrepared()){
			for(DataMapType.ItemList.Item zone : mZoneOrder.getItemList()) {
				mAvailableNodesByZone.put(zone.getValue(), null);
			}
			for (NodeKey nodeKey : mMainNodes.getMainNodesAsList()){
				MainNodeBase item = (MainNodeBase)nodeKey;
				if(item!=null && item.getType().equals(EntertainmentNodeType.class.getName())){
					List<EntertainmentScreen> screens = item.getEntNode().getEntertainmentScreen();
					if(screens.size()==1 && !screens.get(0).isSkipOutputSelection()){
						for(EntertainmentScreen.OutputView viewType : screens.get(0).getOutputView()) {
                            WidgetInfo widgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(viewType.getWidgetRef());
							String[] zones = widgetInfo.getZones().split(",");
							for(String zone : zones){
								Entertainments entsByZone 	= mAvailableNodesByZone.get(zone);
								if(entsByZone==null){
									entsByZone = new Entertainments();
									mAvailableNodesByZone.put(zone, entsByZone);
								}
								// Reuses a node already made for this widget, so a multi-zone
								// output is one object shared by its zones.
								EntertainmentNode entNode = mAvailableNodesByZone.getEntNodeById(widgetInfo.getWidgetInstanceKey());
								if(entNode==null){
									entNode = makeEntNode(widgetInfo, viewType);
								}
								entsByZone.addEntNode(entNode);
							}
						}

						// Copies zones into mEntNodesByZone in ZoneOrder order; zones not in
						// ZoneOrder are not copied.
						for(DataMapType.ItemList.Item zone : mZoneOrder.getItemList()) {
							Set<String> keys = mAvailableNodesByZone.keys();
							for(String key : keys){
								if(zone.getValue().equals(key)){
									mEntNodesByZone.put(key, mAvailableNodesByZone.get(key));
									break;
								}
							}
						}

					// When the copy added nothing, both fields end up as the same object.
					if(mEntNodesByZone.size()==0)
						mEntNodesByZone=mAvailableNodesByZone;
					}
				}
			}
		  // Set even when no main node qualifies, so a later setUp does not retry until the map is
		  // rebuilt.
		  mEntNodesByZone.setPrepared(true);
		}
	}

	/**
	 * Refills the shared zone map for a source. Non-AVOD sources get the routed outputs of the
	 * "Cabin Entertainment" node (every output on the Galley plan) that are not hidden; AVOD
	 * sources get only routed outputs, of any single-screen entertainment node.
	 */
	public OutputByZone getOutputsBySource(SourceNode sourceNode) {
		mSourceOutputsByZone.clear();		
		// Keyed by output widget ref; an output missing here is not routed for this source.
		Map<String, EntertainmentScreen.OutputView> sourceOutputsMap = mSourcesByOutput.getOutputListForSource(sourceNode.getId());
        for(DataMapType.ItemList.Item zone : mZoneOrder.getItemList()) {
			mSourceOutputsByZone.put(zone.getValue(), null);
		}
		// the Aft bulkhead monitor is listed right before the Aft cabin speaker
		EntertainmentScreen.OutputView prevAiPureOutputViewType = null;
		for (NodeKey nodeKey : mMainNodes.getMainNodesAsList()){
			MainNodeBase item = (MainNodeBase)nodeKey;
			if(item!=null && item.getType().equals(EntertainmentNodeType.class.getName())){
				List<EntertainmentScreen> screens = item.getEntNode().getEntertainmentScreen();
				// Only entertainment nodes with exactly one screen are considered.
				if(screens.size()==1 ){
					for(EntertainmentScreen.OutputView outputView : screens.get(0).getOutputView()) {						
						WidgetInfo widgetInfo = mConfigManager.getWidgetManager().
													                    		   getWidgetInfo(outputView.getWidgetRef());
						EntertainmentScreen.OutputView outputViewDetails = sourceOutputsMap.get(outputView.getWidgetRef());
						//outputs are shown when the source routes to them, on the Galley plan, or for AVOD sources
						if(outputViewDetails!=null || (CabinRemote.getApp().getActiveGuiPlan().getId()!=null && 
											CabinRemote.getApp().getActiveGuiPlan().getId().equals("Galley")) || sourceNode instanceof Button_AVOD){
							if(!(sourceNode instanceof Button_AVOD)){
								String[] zones = widgetInfo.getZones().split(",");
								for(String zone : zones){
									// The node id check sits inside the zone loop, so outputs of
									// other entertainment nodes are skipped for non-AVOD sources.
									if (item.getId().equals("Cabin Entertainment")) {
										Entertainments entsByZone 	= mSourceOutputsByZone.get(zone);
										if(entsByZone==null){
											entsByZone = new Entertainments();
											mSourceOutputsByZone.put(zone, entsByZone);
										}
										EntertainmentNode entNode = mSourceOutputsByZone.getEntNodeById
												(widgetInfo.getWidgetInstanceKey());
										if(entNode==null){
											entNode = makeEntNode(widgetInfo, outputView);
										}
										// Visibility is read from the cabin proxy at call time, so
										// the same source can yield different outputs as widget
										// states change.
										if(CabinRemote.getApp().getCabinProxy().getWidgetVisibilityStatus()
												.getVisibility(entNode.getWidgetInfo()) != WidgetVisibility.HIDDEN) {
											entsByZone.addEntNode(entNode);
										}
									}
								}
							}else {
								if (outputViewDetails != null) {
								    String[] zones = widgetInfo.getZones().split(",");     
								    for (String zone : zones) {									
								        // For AVOD the Aft bulkhead monitor is held back rather
								        // than added; if no routed Aft cabin speaker follows it in
								        // the output list, it is never added.
								        if (outputView.getWidgetRef().equalsIgnoreCase("BULKHEADMONITOR.Aft")
												&& zone.equalsIgnoreCase("Aft")) {
								            // Only the latest such view is kept; it is added
								            // before the speaker's own node.
								            prevAiPureOutputViewType = outputView;
								        } else {
                                            Entertainments entsByZone = mSourceOutputsByZone.get(zone);
										if(entsByZone==null){
											entsByZone = new Entertainments();
											mSourceOutputsByZone.put(zone, entsByZone);
										}
								        if (outputView.getWidgetRef().equalsIgnoreCase("CABINSPEAKER.Aft")
												&& zone.equalsIgnoreCase("Aft")
												&& prevAiPureOutputViewType != null) {
                                                WidgetInfo newInfo = mConfigManager.getWidgetManager().
								                    		getWidgetInfo(prevAiPureOutputViewType.getWidgetRef());
								        	EntertainmentNode entNode = mSourceOutputsByZone.getEntNodeById
                                                    (newInfo.getWidgetInstanceKey());
								        	if(entNode==null){
								        		entNode = makeEntNode(newInfo, prevAiPureOutputViewType);
								        	}
								        	entsByZone.addEntNode(entNode);
								        }
										EntertainmentNode entNode = mSourceOutputsByZone.getEntNodeById
                                                (widgetInfo.getWidgetInstanceKey());
										if(entNode==null){
											entNode = makeEntNode(widgetInfo, outputView);
										}
										entsByZone.addEntNode(entNode);
								        }
								    }
								}
							}
						}
					}
				}
			}
		}
		return mSourceOutputsByZone;
	}

	/**
	 * Same procedure as getOutputsBySource, but non-AVOD sources take outputs only from the
	 * "Personal Audio" entertainment node; it writes into the same shared map.
	 */
	public OutputByZone getOutputsBySourcePersonal(SourceNode sourceNode) {
		mSourceOutputsByZone.clear();
		WidgetInfo widgetInfo1=sourceNode.getWidgetInfo();
		Map<String, EntertainmentScreen.OutputView> sourceOutputsMap = mSourcesByOutput.getOutputListForSource(sourceNode.getId());
		for(DataMapType.ItemList.Item zone : mZoneOrder.getItemList()) {
			mSourceOutputsByZone.put(zone.getValue(), null);
		}
		// the Aft bulkhead monitor is listed right before the Aft cabin speaker
		EntertainmentScreen.OutputView prevAiPureOutputViewType = null;
		for (NodeKey nodeKey : mMainNodes.getMainNodesAsList()){
			MainNodeBase item = (MainNodeBase)nodeKey;
			if(item!=null && item.getType().equals(EntertainmentNodeType.class.getName())){
				List<EntertainmentScreen> screens = item.getEntNode().getEntertainmentScreen();
				if(screens.size()==1 ){
					for(EntertainmentScreen.OutputView outputView : screens.get(0).getOutputView()) {						
						WidgetInfo widgetInfo = mConfigManager.getWidgetManager().
								getWidgetInfo(outputView.getWidgetRef());
						EntertainmentScreen.OutputView outputViewDetails = sourceOutputsMap.get(outputView.getWidgetRef());
						//outputs are shown when the source routes to them, on the Galley plan, or for AVOD sources
						if(outputViewDetails!=null || (CabinRemote.getApp().getActiveGuiPlan().getId()!=null &&
								CabinRemote.getApp().getActiveGuiPlan().getId().equals("Galley")) || sourceNode instanceof Button_AVOD){
							if(!(sourceNode instanceof Button_AVOD)){
								String[] zones = widgetInfo.getZones().split(",");
								for(String zone : zones){
									// Outputs of any other entertainment node are skipped for
									// non-AVOD sources here.
									if (item.getId().equals("Personal Audio")) {
										Entertainments entsByZone 	= mSourceOutputsByZone.get(zone);
										if(entsByZone==null){
											entsByZone = new Entertainments();
											mSourceOutputsByZone.put(zone, entsByZone);
										}
										EntertainmentNode entNode = mSourceOutputsByZone.getEntNodeById
												(widgetInfo.getWidgetInstanceKey());
										if(entNode==null){
											entNode = makeEntNode(widgetInfo, outputView);
										}
										// Hidden outputs are left out, using the visibility at
										// call time.
										if(CabinRemote.getApp().getCabinProxy().getWidgetVisibilityStatus()
												.getVisibility(entNode.getWidgetInfo()) != WidgetVisibility.HIDDEN) {
											entsByZone.addEntNode(entNode);
										}
									}
								}
							}else {
								if (outputViewDetails != null) {
									String[] zones = widgetInfo.getZones().split(",");
									for (String zone : zones) {
										// The Aft bulkhead monitor is held back and placed just
										// ahead of the Aft cabin speaker, as in
										// getOutputsBySource.
										if (outputView.getWidgetRef().equalsIgnoreCase("BULKHEADMONITOR.Aft")
												&& zone.equalsIgnoreCase("Aft")) {
											prevAiPureOutputViewType = outputView;
										} else {
											Entertainments entsByZone = mSourceOutputsByZone.get(zone);
											if(entsByZone==null){
												entsByZone = new Entertainments();
												mSourceOutputsByZone.put(zone, entsByZone);
											}
											if (outputView.getWidgetRef().equalsIgnoreCase("CABINSPEAKER.Aft")
													&& zone.equalsIgnoreCase("Aft")
													&& prevAiPureOutputViewType != null) {
												WidgetInfo newInfo = mConfigManager.getWidgetManager().
														getWidgetInfo(prevAiPureOutputViewType.getWidgetRef());
												EntertainmentNode entNode = mSourceOutputsByZone.getEntNodeById
														(newInfo.getWidgetInstanceKey());
												if(entNode==null){
													entNode = makeEntNode(newInfo, prevAiPureOutputViewType);
												}
												entsByZone.addEntNode(entNode);
											}
											EntertainmentNode entNode = mSourceOutputsByZone.getEntNodeById
													(widgetInfo.getWidgetInstanceKey());
											if(entNode==null){
												entNode = makeEntNode(widgetInfo, outputView);
											}
											entsByZone.addEntNode(entNode);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return mSourceOutputsByZone;
	}

	/**
	 * The zone is the text after the first dot of the widget id, e.g. "CABINSPEAKER.Aft" gives
	 * "Aft"; the id must contain a dot, or reading the second part fails.
	 */
	private EntertainmentNode makeEntNode(WidgetInfo widgetInfo, EntertainmentScreen.OutputView outputView) {
		EntertainmentNode entNode = NodeFactory.buildEntNode(widgetInfo,outputView.getLayoutRef(),BackType.SIMPLE);
		entNode.setBackType(WidgetHelper.getWidgetBackType(widgetInfo.getTypeInfo().getName()));
		entNode.setZone(widgetInfo.getId().split("\\.")[1]);
		entNode.setId(widgetInfo.getWidgetInstanceKey());
		entNode.setOutputView(outputView);
		return entNode;
	}

	/**
	 * Map sources have no output view, so one is created whose only field set here is the widget
	 * ref, giving map nodes the same shape as entertainment outputs.
	 */
	private EntertainmentNode makeEntNode(WidgetInfo widgetInfo, MapWidgetViewType.Source source) {
		EntertainmentNode entNode = NodeFactory.buildEntNode(widgetInfo,source.getLayoutRef(),BackType.SIMPLE);
		entNode.setBackType(WidgetHelper.getWidgetBackType(widgetInfo.getTypeInfo().getName()));
		entNode.setZone(widgetInfo.getId().split("\\.")[1]);
		entNode.setId(widgetInfo.getWidgetInstanceKey());
		EntertainmentScreen.OutputView outputView = new EntertainmentScreen.OutputView();
		outputView.setWidgetRef(widgetInfo.obtainWidget().getId());
		entNode.setOutputView(outputView);
		return entNode;
	}

	/**
	 * Kept as the step name used by prepareDataForGUI; it only runs preparePresets.
	 */
	private ExtraNodes prepareExtraNodes() {
		preparePresets();
		return mPresets;
	}

	/**
	 * Builds one preset node per item of the data map of the cabin preset widget's control 73,
	 * copying access, availability and position text from the preset view. If the widget is not
	 * found, the flag stays unset and a later call tries again.
	 */
	protected ExtraNodes preparePresets() {
		
		// Going through getExtraNodes first removes marked presets from an already built list.
		mPresets = CabinDesk.getInst().getExtraNodes();
		if (!(mPresets.isPrepared())) {
			if (null != mExtraNode) {
				CabinPresetView cabinPresetView = mExtraNode.getCabinPresetView();
				if (null != cabinPresetView) {
					mExtraNode.getCabinPresetView().getWidgetRef();
					WidgetInfo widgetInfo   = mConfigManager.getWidgetManager().getWidgetInfo(cabinPresetView.getWidgetRef());

					if (widgetInfo != null) {
						DataMapInfo dataMapInfo = widgetInfo.getControlInfo(
								73).getDataMapInfo();
						// The widget label becomes the list title, which getExtraNodes compares
						// with "Cabin Presets".
						mPresets.setTitle(widgetInfo.getLabel());
						for (DataMapType.ItemList.Item item : dataMapInfo.getItemList()) {
							ExtraNodeBase extraNode = NodeFactory
									.buildExtraNode(widgetInfo, item);
							// Each preset node is identified by its data map item key.
							extraNode.setId(item.getKey());
							extraNode.setAccessible(cabinPresetView.getAccessible());
							extraNode.setAvailable(cabinPresetView.getAvailable());
							extraNode.setPositionDesc(
									cabinPresetView.getPositionDesc());
							// Here the text must equal the marker, ignoring case; getExtraNodes
							// later also removes texts that merely contain it.
							if(!extraNode.getText().equalsIgnoreCase(hidePresetsTitle))
							mPresets.addExtraNode(extraNode);
						}
						mPresets.setPrepared(true);
					}
				}
			}
		}
		return mPresets;
	}

	/**
	 * Builds the menu list: a home entry first, then one MainNodeBase per map, entertainment or
	 * generic node in config order.
	 */
	private MainNodes prepareMainNodeData() {
		mMainNodes=CabinDesk.getInst().getMainNodes();
		if (!(mMainNodes.isPrepared())) {
			if (null != mMainNode) {
				mMainNodes.setTitle(mMainNode.getInstrText());
				//Home Icon 
				MainNodeBase item = new MainNodeBase();
				item.setImgId(this.mMainNode.getImg());
				item.setText(Localization.localize(this.mMainNode.getMenuLabel()));
				item.setId(this.mMainNode.getLabel());
				item.setType(HomeFragment.class.getName());
				mMainNodes.addMainNode(item);

				List<Object> mainItems = mMainNode.getMapNodeOrEntertainmentNodeOrGenericNode();
				if(mainItems !=null){
					for (Object object  : mainItems) {
						MainNodeBase mainNodeBase = new MainNodeBase(object);
						mMainNodes.addMainNode(mainNodeBase);
					}
					// Set only when the config supplies the list of main items.
					mMainNodes.setPrepared(true);
				}
			}
		}
		return mMainNodes;
	}


	/**
	 * Always the eagerly created instance; setUp is what fills it.
	 */
	public static CabinDesk getInst() {
		return INSTANCE;
	}
	

	public ExtraNodes getExtraNodes() {
		if(mExtraNodes != null && mExtraNodes.getTitle() != null && mExtraNodes.getTitle().equalsIgnoreCase(cabinPresets)){
			for(int i=0;i<mExtraNodes.size();i++){
				if(mExtraNodes.get(i).getText().contains(hidePresetsTitle)) {
					mExtraNodes.removeExtraNode(i);
					i--;
				}
			}
		}
		return mExtraNodes;
	}

	public MainNodes getMainNodes() {
		return mMainNodes;
	}
	
	public GuiPlan.MainNode getMainNode() {
		return mMainNode;
	}

	public SourcesByOutput getSourcesByOutput() {
		return mSourcesByOutput;
	}

	public OutputByZone getEntNodesByZone() {
		return mEntNodesByZone;
	}

	public OutputByZone getMapNodesByZone() {
		return mMapNodesByZone;
	}

	public GenericPanelsByScreen getGenericPanelsByScreen() {
		return mGenericPanelsByScreen;
	}


	/**
	 * Empties the collections but keeps the objects; LOPA panels, the map screen lists, the shared
	 * source-output map and the cached plan parts are not touched.
	 */
	public void clear() {
		mEntNodesByZone.clear();
		mAvailableNodesByZone.clear();
		mMapNodesByZone.clear();
		mMainNodes.clear();
		mExtraNodes.clear();
		mSourcesByOutput.clear();
		mGenericNodesList.clear();
		mPresetsEditKeyList.clear();
		mGenericPanelsByScreen.clear();
	}

	/**
	 * Drops the collection references; the instance itself stays reachable through getInst with
	 * these fields null.
	 */
	public void destroy() {
		mEntNodesByZone = null;
        mAvailableNodesByZone = null;
		mMapNodesByZone = null;
		mMainNodes = null;
		mExtraNodes = null;
		mSourcesByOutput = null;
		mGenericNodesList = null;
		mPresetsEditKeyList =null;
		mGenericPanelsByScreen = null;
	}

	/**
	 * The regex matches a literal backslash followed by "n" (two characters), not a newline.
	 * Example: "Aft\nCabin#1" written with a backslash becomes "Aft Cabin 1"; null is returned
	 * unchanged.
	 */
	protected String replaceSpecialChars(String text) {
		if (text != null) {
			text = text.replaceAll("\\\\n", " ");
			text = text.replaceAll("#", " ");
		}
		return text;
	}

	public GenericScreenList getGenericNodesList() {
		return mGenericNodesList;
	}

	public PresetsEditKeyList getPresetsEditKeyList() {
		return mPresetsEditKeyList;
	}


    public MapScreenList getMapScreenList() {
        return mapScreenList;
    }

    public MapPanelsByScreen getMapPanelsByScreen() {
        return mapPanelsByScreen;
    }

	public GenericLopaPanels getGenericLopaPanels() {
		return mGenericLopaPanels;
	}
	
	/**
	 * Returns the same object as getMainNode.
	 */
	public GuiPlan.MainNode getGUIPlanMainNode() {
	    return mMainNode;
    }

    /**
     * Replaces mZoneCategoryList with one entry per view of this panel, holding the widget ref and
     * its raw comma-separated zone string; it always returns true.
     */
    private Boolean getZoneCategoryList(GenericPanelType genericPanels) {

        mZoneCategoryList = new ArrayList<>(genericPanels.getView().size());
        for(WidgetViewType viewType : genericPanels.getView()){
            WidgetInfo widgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(viewType.getWidgetRef());
            ZoneCategoryList zoneCategoryList = new ZoneCategoryList();
            zoneCategoryList.mWidgetTypeRef =viewType.getWidgetRef();
            zoneCategoryList.mZoneType =widgetInfo.getZones();
            mZoneCategoryList.add(zoneCategoryList);
        }
        return true;
    }

    // the panel bar stays hidden while every widget covers the zones of the first widget
    private Boolean getPanelBarVisibility() {

        // Checks every later widget against the zones of the first. Example: "Fwd,Aft" then
        // "Fwd,Aft,Mid" keeps the bar hidden, and a third widget "Mid" shows it. An empty list
        // leaves it hidden.
        ArrayList<String> zoneCheck = new ArrayList<String>();
        isHidePanelBar = true;
        for (int i = 0; i < mZoneCategoryList.size(); i++) {
            if (i == 0) {
                String[] zones = mZoneCategoryList.get(i).mZoneType.split(",");
                for (String zone : zones) {
                    zoneCheck.add(zone);
                }
            } else {
                for (int j = 0; j < zoneCheck.size(); j++) {
                    // Substring test on the raw zone string, so "Aft" also counts as covered by a
                    // string such as "AftGalley".
                    if (!mZoneCategoryList.get(i).mZoneType.contains(zoneCheck.get(j))) {
                        isHidePanelBar = false;
                        break;
                    }
                }
                if (!isHidePanelBar) {
                    break;
                }
            }
        }
        return isHidePanelBar;
    }

    /**
     * The passed list argument is replaced by the list stored for this zone, which is created if
     * missing, so zones outside ZoneOrder get their own entry.
     */
    private void addGenericNodeinPanelBar(GenericPanelNodes genericPanelNodes, GenericPanelsByZones categoryType, WidgetInfo widgetInfo, WidgetViewType viewType, GenericPanelType panelType, String zone) {
        genericPanelNodes = categoryType.get(zone);
        if (genericPanelNodes == null) {
            genericPanelNodes = ListFactory.buildGenericPanelNodes();
            categoryType.put(zone, genericPanelNodes);
        }

        GenericPanelNode genericNode = NodeFactory.buildGenericPanelNode(widgetInfo, viewType.getLayoutRef());
        // The id is the widget instance key, so one widget placed in several zones yields several
        // nodes with the same id, told apart by zone.
        genericNode.setId(widgetInfo.getWidgetInstanceKey());
        genericNode.setZone(zone);
        genericNode.setPanel(panelType.getLabel());
        genericNode.setLayoutRef(viewType.getLayoutRef());
        genericNode.setBackType(WidgetHelper.getWidgetBackType(widgetInfo.getTypeInfo().getName()));
        genericPanelNodes.addGenericPanelNode(genericNode);
    }

}
