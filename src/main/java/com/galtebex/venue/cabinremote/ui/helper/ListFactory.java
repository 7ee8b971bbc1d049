/*
 * Static factory that hands out fresh list containers from the ui.data package, with one builder
 * per container type. Each call runs the container's no-argument constructor directly, so nothing
 * is cached or shared between callers and every caller gets its own instance to fill. No builder
 * takes arguments, so any filling of a container happens after it is returned.
 */
package com.galtebex.venue.cabinremote.ui.helper;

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
import com.galtebex.venue.cabinremote.ui.data.KeyList;
import com.galtebex.venue.cabinremote.ui.data.MainNodes;
import com.galtebex.venue.cabinremote.ui.data.OutputByZone;
import com.galtebex.venue.cabinremote.ui.data.PresetSourceNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetTypeNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetViewNodeList;
import com.galtebex.venue.cabinremote.ui.data.PresetsEditKeyList;
import com.galtebex.venue.cabinremote.ui.data.RoomNodeList;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.data.SourcesByOutput;

/**
 * Holds only static builders and no fields; callers use the class name rather than an instance.
 */
public class ListFactory {

    /**
     * Two calls to the same builder never return the same object, because each builder constructs
     * a new instance on every call.
     */
    public static MainNodes buildMainNodes() {
        return  new MainNodes();
    }

    public static Entertainments buildEntertainments() {
        return new Entertainments();
    }

    public static GenericScreenNodes buildGenericScreenNodes() {
        return new GenericScreenNodes();
    }

    public static RoomNodeList buildRoomNodeList() {
        return new RoomNodeList();
    }

    public static PresetTypeNodeList buildPresetTypeNodeList() {
        return new PresetTypeNodeList();
    }

    public static PresetViewNodeList buildPresetViewNodeList() {
        return new PresetViewNodeList();
    }

    public static PresetSourceNodeList buildPresetSourceNodeList() {
        return new PresetSourceNodeList();
    }

    public static PresetsEditKeyList buildPresetsEditKeyList() {
        return new PresetsEditKeyList();
    }

    public static GenericScreenList buildGenericScreenList() {
        return new  GenericScreenList();
    }

    public static Sources buildSources() {
        return new Sources();
    }

    public static KeyList buildKeyList() {
        return new KeyList();
    }

    public static SourcesByCat buildSourcesByCat() {
        return new SourcesByCat();
    }

    public static SourcesByOutput buildSourcesByOutput() {
        return new SourcesByOutput();
    }

    /**
     * The returned type is OutputByZone, so call sites that need an OutputByZone container must
     * use this builder.
     */
    public static OutputByZone buildEntsByZone() {
        return new OutputByZone();
    }

    public static ExtraNodes buildExtraNodes() {
        return new ExtraNodes();
    }

    /**
     * The four GenericPanels builders from here on each return a distinct container type: by
     * zones, by category, by screen, and panel nodes. Picking the wrong one yields a different
     * class, not a differently filled one.
     */
    public static GenericPanelsByZones buildGenericPanelsByZone() {
        return new GenericPanelsByZones();
    }

    public static GenericPanelsByCat buildGenericPanelsByCat() {
        return new GenericPanelsByCat();
    }

    public static GenericPanelsByScreen buildGenericPanelsByScreen() {
        return new GenericPanelsByScreen();
    }

    public static GenericPanelNodes buildGenericPanelNodes() {
        return new GenericPanelNodes();
    }

    public static GenericLopaPanels buildGenericLopaPanels() {
        return new  GenericLopaPanels();
    }

    public static GenericPanelAreaViews buildGenericPanelAreaViews() {
        return new GenericPanelAreaViews();
    }

}
