/*
 * Turns configuration records, mostly WidgetInfo widgets, into the UI node objects the screens
 * display. The simple builders wrap a widget, screen type or view entry in one matching node
 * class. The id-aware builders first turn a string ident into an int with IdValue.toIntValue. They
 * then switch on the widget's integer type id to pick a specialised button subclass, and fall back
 * to the plain base node when no case matches. The same type id can yield different classes
 * depending on which builder is called, so the caller's choice of builder decides the node family.
 */
package com.galtebex.venue.cabinremote.ui.helper;

import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.amsu.Button_AMSU;
import com.galtebex.venue.cabinremote.ui.button.auxex.Button_AUX_EX;
import com.galtebex.venue.cabinremote.ui.button.auxex.accessories.Button_Accessories;
import com.galtebex.venue.cabinremote.ui.button.auxex.aircraftcommunication.Button_AircraftCommunication;
import com.galtebex.venue.cabinremote.ui.button.auxex.health.Button_SystemHealth;
import com.galtebex.venue.cabinremote.ui.button.auxex.heater.Button_WaterHeater;
import com.galtebex.venue.cabinremote.ui.button.auxex.shower.Button_Shower;
import com.galtebex.venue.cabinremote.ui.button.auxex.slidingdoor.Button_SlidingDoor;
import com.galtebex.venue.cabinremote.ui.button.auxex.status.Button_SystemStatus;
import com.galtebex.venue.cabinremote.ui.button.auxex.tempmaster.Button_TempMaster;
import com.galtebex.venue.cabinremote.ui.button.auxx.Button_AUX;
import com.galtebex.venue.cabinremote.ui.button.avod.Button_AVOD;
import com.galtebex.venue.cabinremote.ui.button.bescene.Button_BE_SCENE;
import com.galtebex.venue.cabinremote.ui.button.bluetooth.Button_BLUETOOTH;
import com.galtebex.venue.cabinremote.ui.button.bluray.Button_BLURAY;
import com.galtebex.venue.cabinremote.ui.button.bluray.Button_BLURAY_SOURCESNODE_TYPE;
import com.galtebex.venue.cabinremote.ui.button.briefing.Button_BRIEFING;
import com.galtebex.venue.cabinremote.ui.button.cabincolor.Button_CABINCOLOR;
import com.galtebex.venue.cabinremote.ui.button.camera.Button_CAMERA;
import com.galtebex.venue.cabinremote.ui.button.camera.Button_CAMERA_OUTPUTNODE_TYPE;
import com.galtebex.venue.cabinremote.ui.button.cd.Button_CD;
import com.galtebex.venue.cabinremote.ui.button.circuitbreaker.Button_CIRCUITBREAKER;
import com.galtebex.venue.cabinremote.ui.button.dinningtable.Button_DINNING_TABLE;
import com.galtebex.venue.cabinremote.ui.button.dvd.Button_DVD;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapLaunch;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapMode;
import com.galtebex.venue.cabinremote.ui.button.hdmicec.Button_HDMICEC;
import com.galtebex.venue.cabinremote.ui.button.headset.Button_HEADSET;
import com.galtebex.venue.cabinremote.ui.button.ipod.Button_IPOD;
import com.galtebex.venue.cabinremote.ui.button.lavatory.Button_LAVATORY;
import com.galtebex.venue.cabinremote.ui.button.light.Button_LIGHT;
import com.galtebex.venue.cabinremote.ui.button.mapmode.Button_MAPMODE;
import com.galtebex.venue.cabinremote.ui.button.mcd.Button_MCD;
import com.galtebex.venue.cabinremote.ui.button.messagecentre.Button_MESSAGECENTRE;
import com.galtebex.venue.cabinremote.ui.button.monitor.Button_MONITOR;
import com.galtebex.venue.cabinremote.ui.button.monmap.Button_MONITORMAP;
import com.galtebex.venue.cabinremote.ui.button.monmap.Button_MONITORMAP_SOURCESNODE_TYPE;
import com.galtebex.venue.cabinremote.ui.button.movingmap.Button_MOVINGMAP;
import com.galtebex.venue.cabinremote.ui.button.osd_monitor.Button_OSD_MONITOR;
import com.galtebex.venue.cabinremote.ui.button.preset.ButtonPreset;
import com.galtebex.venue.cabinremote.ui.button.presetsedit.Button_PRESETSOURCE;
import com.galtebex.venue.cabinremote.ui.button.presetsedit.Button_PRESETTYPE;
import com.galtebex.venue.cabinremote.ui.button.presetsedit.Button_PRESETVIEW;
import com.galtebex.venue.cabinremote.ui.button.presetsedit.Button_ROOM;
import com.galtebex.venue.cabinremote.ui.button.sattv.Button_SATTV;
import com.galtebex.venue.cabinremote.ui.button.seatinfo.Button_SEATINFO;
import com.galtebex.venue.cabinremote.ui.button.seatposition.Button_SeatPosition;
import com.galtebex.venue.cabinremote.ui.button.shades.Button_SHADES;
import com.galtebex.venue.cabinremote.ui.button.speaker.Button_SPEAKER;
import com.galtebex.venue.cabinremote.ui.button.stack.Button_Stack;
import com.galtebex.venue.cabinremote.ui.button.stage.Button_STAGE;
import com.galtebex.venue.cabinremote.ui.button.temperature.Button_TEMPERATURE;
import com.galtebex.venue.cabinremote.ui.button.temperature.masterslave.Button_MSTEMPERATURE;
import com.galtebex.venue.cabinremote.ui.button.wap.Button_WAP;
import com.galtebex.venue.cabinremote.ui.button.water.Button_WATER;
import com.galtebex.venue.cabinremote.ui.button.xm.Button_XM;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelAreaView;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsDetailNode;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsViewNode;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.MapPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetTypeNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;
import com.galtebex.venue.cabinremote.ui.datatypes.RoomNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingDetailNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingViewNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

/**
 * Has no state; every builder is static and constructs a new node on each call.
 */
public class NodeFactory {

    /**
     * Wraps the widget without any id or back type; the three-argument overload further down is
     * the one that picks a specialised button.
     */
    public static EntertainmentNode buildEntNode(WidgetInfo widgetElementInfo) {
        return new EntertainmentNode(widgetElementInfo);
    }

    /**
     * Builds a plain SourceNode with no parsed id; unlike buildSourceNode(WidgetInfo, String), no
     * type id lookup happens here.
     */
    public static SourceNode buildSourceNode(WidgetInfo widgetElementInfo) {
        return new SourceNode(widgetElementInfo);
    }

    public static SettingViewNode buildSettingScreenNode(SettingsScreenType screenType) {
        return new SettingViewNode(screenType);
    }

    /**
     * Generic counterpart of the builder above: it takes a GenericScreenType instead of a
     * SettingsScreenType and yields a GenericSettingsViewNode.
     */
    public static GenericSettingsViewNode buildGenericSettingScreenNode(GenericScreenType screenType) {
        return new GenericSettingsViewNode(screenType);
    }

    /**
     * Detail nodes are built from one nested SettingView entry of a settings panel, not from the
     * whole screen type.
     */
    public static SettingDetailNode buildSettingDetailView(SettingsScreenType.Panel.SettingView item) {
        return new SettingDetailNode(item);
    }

    /**
     * Generic counterpart of buildSettingDetailView, taking one SettingView from a
     * GenericScreenType setting panel.
     */
    public static GenericSettingsDetailNode buildGenericSettingsDetailView(GenericScreenType.SettingPanel.SettingView item) {
        return new GenericSettingsDetailNode(item);
    }

    public static MainNodeBase buildMainNode() {
        return new MainNodeBase();
    }

    /**
     * Every extra node is a ButtonPreset built from both the widget and its data-map list item,
     * even though the declared return type is ExtraNodeBase.
     */
    public static ExtraNodeBase buildExtraNode(WidgetInfo widgetElementInfo, DataMapType.ItemList.Item item) {
        return new ButtonPreset(widgetElementInfo, item);
    }

    /**
     * Wraps a whole GenericScreenType, as buildGenericSettingScreenNode does, but yields a
     * GenericScreenBase instead of a settings view node.
     */
    public static GenericScreenBase buildGenericNode(GenericScreenType screenType) {
        return new GenericScreenBase(screenType);
    }

    /**
     * One area view of a LopaAreaViewType becomes one GenericPanelAreaView.
     */
    public static GenericPanelAreaView buildGenericPanelView(LopaAreaViewType.AreaView areaView) {
        return new GenericPanelAreaView(areaView);
    }

    /**
     * Parses ident once, then selects a button class from the widget's type id. Every specialised
     * source button gets the parsed id, while the default SourceNode keeps only the widget. For
     * example, type id 13 with an ident parsed to 7 gives Button_CD(item, 7), and an unlisted type
     * id such as 99 gives new SourceNode(item).
     */
    public static SourceNode buildSourceNode(WidgetInfo item, String ident) {

        // The id is parsed before the switch so every case shares one value, including the type 21
        // check against zero.
        int id = IdValue.toIntValue(ident);
        SourceNode sourceNode = null;
        // Each case ends with break, so case order does not matter; type ids are matched exactly.
        switch (item.getTypeIdInt()) {
            case 1:
                sourceNode = new Button_DVD(item, id);
                break;
            case 2:
                sourceNode = new Button_MCD(item, id);
                break;
            case 23:
                sourceNode = new Button_MONITORMAP(item,id);
                break;
            case 24:
                sourceNode = new Button_AMSU(item,id);
                break;
            case 10:
                sourceNode = new Button_AUX(item,id);
                break;
            case 3:
                sourceNode = new Button_XM(item,id);
                break;
            case 21:
                // an id of 0 is shown as an AUX source
                sourceNode = id == 0 ? new Button_AUX(item,id) : new Button_AVOD(item,id);
                break;
            case 12:
                sourceNode = new Button_MOVINGMAP(item,id);
                break;
            case 501:
                sourceNode = new Button_STAGE(item,id);
                break;
            case 5:
                sourceNode = new Button_IPOD(item,id);
                break;
            case 76:
                sourceNode = new Button_MAPMODE(item,id);
                break;
            case 15:
                sourceNode = new Button_CAMERA(item,id);
                break;
            case 11:
                sourceNode = new Button_BLURAY(item,id);
                break;
            case 117:
                sourceNode = new Button_BLUETOOTH(item,id);
                break;
            case 13:
                sourceNode = new Button_CD(item,id);
                break;
            case 14:
                sourceNode = new Button_SATTV(item,id);
                break;
            case 547:
                sourceNode = new Button_HDMICEC(item, id);
                break;
            // Any unmatched type id falls back to the base class, which never receives the parsed
            // id.
            default:
                sourceNode = new SourceNode(item);
        }
        return sourceNode;
    }

    /**
     * Stack entries skip the type id switch entirely and always become Button_Stack.
     */
    public static SourceNode buildSourceNodeForStack(WidgetInfo widgetElementInfo) {
        return new Button_Stack(widgetElementInfo);
    }


    /**
     * Only type id 103 yields a Button_ROOM, built with the parsed id and back type. Any other
     * type id yields a RoomNode built from the widget alone, without either value.
     */
    public static RoomNode buildRoomNode(WidgetInfo widgetElementInfo, String ident, BackType backType) {

        // As in buildSourceNode, the ident is parsed up front; the default branch does not use it.
        int id = IdValue.toIntValue(ident);
        RoomNode roomNode = null;
        switch (widgetElementInfo.getTypeIdInt()) {
            case 103:
                roomNode = new Button_ROOM(widgetElementInfo, id, backType);
                break;
            default:
                roomNode = new RoomNode(widgetElementInfo);
                break;
        }
        return roomNode;
    }

    /**
     * Same pattern as buildRoomNode: type id 103 gives Button_PRESETTYPE with the id and back
     * type, and other ids give a plain PresetTypeNode.
     */
    public static PresetTypeNode buildPresetTypeNode(WidgetInfo widgetElementInfo, String ident, BackType backType) {
        int id = IdValue.toIntValue(ident);
        PresetTypeNode presetTypeNode = null;
        switch (widgetElementInfo.getTypeIdInt()) {
            case 103:
                presetTypeNode = new Button_PRESETTYPE(widgetElementInfo, id, backType);
                break;
            default:
                presetTypeNode = new PresetTypeNode(widgetElementInfo);
                break;
        }
        return presetTypeNode;
    }

    /**
     * Follows the same 103-or-default pattern, returning Button_PRESETVIEW or a plain
     * PresetViewNode.
     */
    public static PresetViewNode buildPresetViewNode(WidgetInfo widgetElementInfo, String ident, BackType backType) {

        int id = IdValue.toIntValue(ident);
        PresetViewNode presetViewNode = null;
        switch (widgetElementInfo.getTypeIdInt()) {
            case 103:
                presetViewNode = new Button_PRESETVIEW(widgetElementInfo, id, backType);
                break;
            default:
                presetViewNode = new PresetViewNode(widgetElementInfo);
                break;
        }
        return presetViewNode;
    }

    /**
     * Both branches construct Button_PRESETSOURCE with the parsed id and back type, so the type id
     * does not change the class returned.
     */
    public static PresetSourceNode buildPresetSourceNode(WidgetInfo widgetElementInfo, String ident, BackType backType) {

        int id = IdValue.toIntValue(ident);
        PresetSourceNode presetSourceNode = null;
        switch (widgetElementInfo.getTypeIdInt()) {
            case 103:
                presetSourceNode = new Button_PRESETSOURCE(widgetElementInfo, id, backType);
                break;
            default:
                presetSourceNode = new Button_PRESETSOURCE(widgetElementInfo, id, backType);
                break;
        }
        return presetSourceNode;
    }

    /**
     * Type ids 4, 7 and 35 give Button_MONITOR, Button_SPEAKER and Button_HEADSET, which also
     * receive the back type. Ids 23, 15 and 11 give the *_SOURCESNODE_TYPE or *_OUTPUTNODE_TYPE
     * variants, which take only the id. Those three ids also appear in buildSourceNode, where they
     * map to Button_MONITORMAP, Button_CAMERA and Button_BLURAY instead.
     */
    public static EntertainmentNode buildEntNode(WidgetInfo widgetElementInfo, String ident, BackType backType) {

        int id = IdValue.toIntValue(ident);
        EntertainmentNode entNode = null;
        switch (widgetElementInfo.getTypeIdInt()) {
            case 4:
                entNode = new Button_MONITOR(widgetElementInfo, id, backType);
                break;
            case 7:
                entNode = new Button_SPEAKER(widgetElementInfo, id, backType);
                break;
            case 35:
                entNode = new Button_HEADSET(widgetElementInfo, id, backType);
                break;
            case 23:
                entNode = new Button_MONITORMAP_SOURCESNODE_TYPE(widgetElementInfo, id);
                break;
            case 15:
                entNode = new Button_CAMERA_OUTPUTNODE_TYPE(widgetElementInfo, id);
                break;
            case 11:
                entNode = new Button_BLURAY_SOURCESNODE_TYPE(widgetElementInfo, id);
                break;
            // Unmatched type ids yield a plain EntertainmentNode without id or back type.
            default:
                entNode = new EntertainmentNode(widgetElementInfo);
                break;
        }
        return entNode;
    }

    /**
     * Type ids 75, 76 and 77 return null, so callers must check the result before use. Any other
     * type id gives a MapPanelNode wrapping the widget.
     */
    public static MapPanelNode buildMapPanelNode(WidgetInfo widgetElementInfo, String value) {
        IdValue.toIntValue(value);
        MapPanelNode panelNode = null;
        switch (widgetElementInfo.getTypeIdInt()) {
            case 75:
                panelNode = null;
                break;
            case 76:
                panelNode = null;
                break;
            case 77:
                panelNode = null;
                break;
            default:
                panelNode = new MapPanelNode(widgetElementInfo);
                break;
        }
        return panelNode;
    }

    /**
     * The widget's type id picks a panel button, and for type id 36 the parsed id picks again in a
     * nested switch. Every specialised button receives the parsed id, while the default
     * GenericPanelNode takes only the widget.
     */
    public static GenericPanelNode buildGenericPanelNode(WidgetInfo widgetElementInfo, String value) {
        int id = IdValue.toIntValue(value);
        GenericPanelNode panelNode = null;
        switch (widgetElementInfo.getTypeIdInt()) {
            case 6:
                panelNode = new Button_LIGHT(widgetElementInfo, id);
                break;
            // Type ids 76 and 77 give Button_MapMode and Button_MapLaunch here. For the same ids,
            // buildMapPanelNode returns null and buildSourceNode maps 76 to Button_MAPMODE.
            case 76:
                panelNode = new Button_MapMode(widgetElementInfo, id);
                break;
            case 77:
                panelNode = new Button_MapLaunch(widgetElementInfo, id);
                break;
            case 19:
                panelNode = new Button_CABINCOLOR(widgetElementInfo, id);
                break;
            case 116:
                panelNode = new Button_CIRCUITBREAKER(widgetElementInfo, id);
                break;
            case 115:
                panelNode = new Button_LAVATORY(widgetElementInfo, id);
                break;
            case 37:
                panelNode = new Button_BE_SCENE(widgetElementInfo, id);
                break;
            case 78:
                panelNode = new Button_MSTEMPERATURE(widgetElementInfo, id);
                break;
            // Type 36 is split by the parsed id: for example, id 13 gives Button_Shower, and an
            // unmatched id such as 99 gives Button_AUX_EX. Ids 12 and 14 both give
            // Button_TempMaster, and ids 10 and 15 both give Button_SystemStatus.
            case 36:
                switch (id) {
                    case 4:
                        panelNode = new Button_SlidingDoor(widgetElementInfo, id);
                        break;
                    case 5:
                        panelNode = new Button_Accessories(widgetElementInfo, id);
                        break;
                    case 12:
                        panelNode = new Button_TempMaster(widgetElementInfo, id);
                        break;
                    case 10:
                        panelNode = new Button_SystemStatus(widgetElementInfo, id);
                        break;
                    case 1:
                        panelNode = new Button_SystemHealth(widgetElementInfo, id);
                        break;
                    case 7:
                        panelNode = new Button_WaterHeater(widgetElementInfo, id);
                        break;
                    case 13:
                        panelNode = new Button_Shower(widgetElementInfo, id);
                        break;
                    case 14:
                        panelNode = new Button_TempMaster(widgetElementInfo, id);
                        break;
                    case 15:
                        panelNode = new Button_SystemStatus(widgetElementInfo, id);
                        break;
                    case 16:
                        panelNode = new Button_AircraftCommunication(widgetElementInfo, id);
                        break;
                    default:
                        panelNode = new Button_AUX_EX(widgetElementInfo, id);
                        break;
                }
                // This break leaves the outer switch; without it control would fall into case 51
                // and replace the chosen button with Button_MESSAGECENTRE.
                break;
            case 51:
                panelNode = new Button_MESSAGECENTRE(widgetElementInfo, id);
                break;
            case 9:
                panelNode = new Button_TEMPERATURE(widgetElementInfo, id);
                break;
            case 8:
                panelNode = new Button_SHADES(widgetElementInfo, id);
                break;
            case 33:
                panelNode = new Button_WATER(widgetElementInfo, id);
                break;
            case 118:
                panelNode = new Button_WAP(widgetElementInfo, id);
                break;
            case 26:
                panelNode = new Button_SEATINFO(widgetElementInfo,id);
                break;
            case 38:
                panelNode = new Button_SeatPosition(widgetElementInfo, id);
                break;
            // Type id 4 builds Button_OSD_MONITOR here, while buildEntNode maps the same id to
            // Button_MONITOR.
            case 4:
                panelNode = new Button_OSD_MONITOR(widgetElementInfo, id);
                break;
            case 50:
                panelNode = new Button_BRIEFING(widgetElementInfo, id);
                break;
            case 30:
                panelNode = new Button_DINNING_TABLE(widgetElementInfo, id);
                break;
            default:
                panelNode = new GenericPanelNode(widgetElementInfo);
                break;
        }
        return panelNode;
    }

}
