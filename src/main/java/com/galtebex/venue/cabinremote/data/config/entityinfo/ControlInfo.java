/*
 * Checks and wraps one control bean: the constructor rejects a null control or a non-numeric id
 * and resolves the data map once through the app's config manager, and switchDataMap and
 * customizeDataMap replace only the reference held by this object.
 */
package com.galtebex.venue.cabinremote.data.config.entityinfo;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.util.StringTool;

/**
 * Wraps one control of a widget type, with the data map its dataMapRef names (looked up in the
 * DataMapManager, so that must be initialized first). A widget may switch or restrict the data
 * map of its own copy.
 */
public class ControlInfo extends AbstractEntityInfo {
    private final Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList.Control mControl;
    private final int mIdInt;
    private DataMapInfo mDataMapInfo;

    public ControlInfo(Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList.Control control) throws ConfigException {
        this.mControl = control;
        if (this.mControl == null) {
            throw new ConfigException("Failed to create ControlInfo - Null underlying Control object");
        }
        // toIntValue gives -1 for null, blank or non-numeric ids, e.g. "A3"; an id written as "-1"
        // is rejected the same way.
        this.mIdInt = IdValue.toIntValue(control.getId());
        if (this.mIdInt == -1) {
            throw new ConfigException("Failed to create ControlInfo - Invalid Id value");
        }
        // An absent or empty dataMapRef skips the lookup and leaves the field null.
        this.mDataMapInfo = StringTool.isEmpty(control.getDataMapRef()) ? null : findDataMapInfo(control.getDataMapRef());
    }

    /**
     * A copy sharing the control and, until switched or customized, its data map.
     */
    public ControlInfo(ControlInfo other) {
        this.mControl = other.mControl;
        this.mIdInt = other.mIdInt;
        // Copies the reference, not the map, so both objects share it until one of them replaces
        // its own field.
        this.mDataMapInfo = other.mDataMapInfo;
    }

    private static DataMapInfo findDataMapInfo(String dataMapId) {
        return CabinRemote.getApp().getConfigManager().getDataMapInfo(dataMapId);
    }

    @Override
    public String getId() {
        return this.mControl.getId();
    }

    public int getIdInt() {
        return this.mIdInt;
    }

    public String getName() {
        return this.mControl.getName();
    }

    public String getLabel() {
        return this.mControl.getLabel();
    }

    /**
     * Null when the control names no data map or an unknown one.
     */
    public DataMapInfo getDataMapInfo() {
        return this.mDataMapInfo;
    }

    /**
     * Uses the data map of the given id instead; null when there is none.
     */
    public void switchDataMap(String dataMapId) {
        // Replaces the field whatever it held before, including a customized view.
        this.mDataMapInfo = findDataMapInfo(dataMapId);
    }

    /**
     * Restricts the data map to the items of the listed keys, e.g. "1,3".
     */
    public void customizeDataMap(String itemKeyList) {
        if (this.mDataMapInfo != null) {
            // Built from the whole configuration map, not from the current view, so a second call
            // can bring back items the first dropped, e.g. "1,3" then "2" leaves only item 2; with
            // no map set the call does nothing.
            this.mDataMapInfo = new DataMapInfo(this.mDataMapInfo.obtainDataMap(), itemKeyList);
        }
    }
}
