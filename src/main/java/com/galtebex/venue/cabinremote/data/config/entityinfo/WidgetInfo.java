/*
 * Builds the per-instance view of a configured widget on top of its shared WidgetTypeInfo. The
 * constructor rejects a null widget or type, then merges controls. Each control of the type is
 * taken as is, unless the widget lists a control with the same id; then a new ControlInfo is built
 * from the type's one, and its data map may be switched and narrowed. For widgets whose type ref
 * is AUX, the sub-type is then read from the first item of control 314's data map. Image and label
 * fall back to the type's values when the widget leaves them empty, and the disable, hidden and
 * extra-data fields hold runtime state that the configuration does not set.
 */
package com.galtebex.venue.cabinremote.data.config.entityinfo;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.util.HashMap;
import java.util.Map;

public class WidgetInfo extends AbstractEntityInfo {
    private final Remoteconfiguration2.WidgetList.Widget mWidget;
    private final WidgetTypeInfo mTypeInfo;
    private final WidgetSubTypeInfo mSubTypeInfo;

    private final String mInstanceId;
    private final Map<String, ControlInfo> mControlInfoMap = new HashMap<>();
    private Object extraData;

    private boolean isDisable = false;
    private boolean isHidden = false;

    public WidgetInfo(Remoteconfiguration2.WidgetList.Widget widget, WidgetTypeInfo typeInfo) throws ConfigException {
        this.mWidget = widget;
        if (this.mWidget != null) {
            // The instance number becomes the string instance id, e.g. instance 3 gives "3";
            // getInstanceIdInt reads the number from the bean again.
            this.mInstanceId = Integer.toString(this.mWidget.getInstance());
        } else {
            throw new ConfigException("Failed to create WidgetInfo - Null underlying Widget object");
        }

        this.mTypeInfo = typeInfo;
        if (this.mTypeInfo == null) {
            throw new ConfigException("Failed to create WidgetInfo - Null WidgetTypeInfo object");
        }

        // Must run after both null checks, since it reads mWidget and mTypeInfo. It must also run
        // before the sub-type step, which looks up control 314 in mControlInfoMap.
        buildControlMap();

        if (isAuxType()) {
            // build sub-type information only if applicable
            this.mSubTypeInfo = new WidgetSubTypeInfo(mTypeInfo, getAuxSubTypeInfo());
        } else {
            this.mSubTypeInfo = null;
        }
    }

    /**
     * Fills mControlInfoMap keyed by string control id, with one entry per control of the type;
     * widget controls whose id the type lacks are ignored.
     */
    private void buildControlMap() throws ConfigException {
        Map<String, Remoteconfiguration2.WidgetList.Widget.Control> widgetControlMap = null;
        // Indexes the widget's own controls by id; with none, the map stays null and every type
        // control is used unchanged. A repeated id keeps the last control.
        if (!mWidget.getControl().isEmpty()) {
            widgetControlMap = new HashMap<>();
            for (Remoteconfiguration2.WidgetList.Widget.Control widgetControl : mWidget.getControl()) {
                widgetControlMap.put(widgetControl.getId(), widgetControl);
            }
        }

        for (ControlInfo controlInfo : mTypeInfo.getControlInfoList()) {
            if (widgetControlMap != null) {
                Remoteconfiguration2.WidgetList.Widget.Control widgetControl = widgetControlMap.get(controlInfo.getId());
                if (widgetControl != null) { // check if any override is needed
                    // Overrides go to a new ControlInfo built from the type's one, so
                    // switchDataMap and customizeDataMap act on that new object instead of the
                    // instance the type keeps in its map for every widget of this type.
                    controlInfo = new ControlInfo(controlInfo);

                    String dataMapRef = widgetControl.getDataMapRef();
                    if (!StringTool.isEmpty(dataMapRef)) { // customize data map object if needed
                        DataMapInfo dataMapInfo = controlInfo.getDataMapInfo();
                        if (dataMapInfo == null || !dataMapRef.equals(dataMapInfo.getId())) { // switch to new data map
                            controlInfo.switchDataMap(dataMapRef);
                        }
                        if (widgetControl.getDataMapItemKeyList() != null) { // restrict the data map to the listed item keys
                            controlInfo.customizeDataMap(widgetControl.getDataMapItemKeyList());
                        }
                    }
                }
            }

            // add ControlInfo to map and proceed to the next one
            mControlInfoMap.put(controlInfo.getId(), controlInfo);
        }
    }

    // Below are some commonly used data accessors
    // The underlying data object should only be used when strictly necessary
    public Remoteconfiguration2.WidgetList.Widget obtainWidget() { // avoid using this method for better encapsulation
        return this.mWidget;
    }

    @Override
    public String getId() {
        return this.mWidget.getId();
    }

    public String getTypeId() {
        return this.mTypeInfo.getId();
    }

    public int getTypeIdInt() {
        return this.mTypeInfo.getIdInt();
    }

    public String getInstanceId() {
        return this.mInstanceId;
    }

    public int getInstanceIdInt() {
        return this.mWidget.getInstance();
    }

    /**
     * Falls back to the type image when the widget image is null or empty, e.g. widget img "" with
     * type img "seat.png" returns "seat.png".
     */
    public String getImg() {
        String image = this.mWidget.getImg();
        if (image == null || image.length() < 1) {
            image = mTypeInfo.getImg();
        }
        return image;
    }

    /**
     * Writes into the underlying widget bean, so later getImg calls return this value unless it is
     * null or empty, in which case the type image is used again.
     */
    public void setImg(String image) {
        this.mWidget.setImg(image);
    }

    public String getLabel() {
        String label = this.mWidget.getLabel();
        if (label == null || label.length() < 1) {
            label = mTypeInfo.getLabel();
        }
        return label;
    }

    public String getZones() {
        return this.mWidget.getZones();
    }

    public WidgetTypeInfo getTypeInfo() {
        return this.mTypeInfo;
    }

    /**
     * The int id is turned into its decimal string, e.g. 314 becomes "314", because
     * mControlInfoMap is keyed by the string ids of the controls.
     */
    public ControlInfo getControlInfo(int controlId) {
        return this.mControlInfoMap.get(Integer.toString(controlId));
    }

    public ControlInfo getControlInfo(String controlId) {
        return this.mControlInfoMap.get(controlId);
    }

    public String getWidgetTypeRef() {
        return this.mWidget.getWidgetTypeRef();
    }

    public boolean hasSubType() {
        return this.mSubTypeInfo != null;
    }

    // Below are data accessors related to SubType

    private boolean isAuxType() {
        return "AUX".equals(this.mWidget.getWidgetTypeRef());
    }

    /**
     * Returns null for non-AUX widgets or when there is no control 314; otherwise it returns that
     * control's data map, which may have been switched or narrowed in buildControlMap.
     */
    private DataMapInfo getAuxSubTypeDataMap() {
        if (!isAuxType()) {
            return null;
        }
        // control 314 holds the sub-type data map
        ControlInfo controlInfo = getControlInfo(314);
        if (controlInfo == null) {
            return null;
        }
        return controlInfo.getDataMapInfo();
    }

    /**
     * @return if this is an AUX widget type, the chosen SubType info will be returned
     * otherwise will return null
     */
    private DataMapType.ItemList.Item getAuxSubTypeInfo() {
        // Only the first item of that data map is taken as the chosen sub-type.
        DataMapInfo DataMapInfo = getAuxSubTypeDataMap();
        if (DataMapInfo == null) {
            return null;
        }
        return DataMapInfo.getFirstItem();
    }

    public WidgetSubTypeInfo getSubTypeInfo() {
        return this.mSubTypeInfo;
    }

    /**
     * Looks up, through the app's ConfigManager, the DataMapInfo registered under the same id as
     * control 314's data map, instead of returning the control's own instance.
     */
    public DataMapInfo getAuxSubTypeListDataMap() {
        DataMapInfo DataMapInfo = getAuxSubTypeDataMap();
        if (DataMapInfo == null) {
            return null;
        }
        return CabinRemote.getApp().getConfigManager()
                .getDataMapInfo(DataMapInfo.getId());
    }

    public String getWidgetInstanceKey() {
        // Combines type id and instance id, e.g. type "12" with instance "3", via
        // IdValue.toWidgetKey, which decides the key format.
        return IdValue.toWidgetKey(this.getTypeId(), this.getInstanceId());
    }

    /**
     * These runtime flags default to false and are separate from isDisabledOnPA and
     * isDisabledOnBriefer, which come from the type's system event rules.
     */
    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    // disabled state is set according to the widget type
    public boolean isDisabledOnPA() {
        return this.mTypeInfo.isDisabledOnPA();
    }

    public boolean isDisabledOnBriefer() {
        return this.mTypeInfo.isDisabledOnBriefer();
    }

    /**
     * Opaque value for callers; this class only stores and returns it.
     */
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }
}
