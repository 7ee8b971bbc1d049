package com.galtebex.venue.cabinremote.data.config.entityinfo;

import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;

/**
 * Sub-type of an AUX widget taken from one data map item. The item's key is the name and its value
 * the label. Every accessor reads the item given at construction.
 */
public class WidgetSubTypeInfo {
    private final WidgetTypeInfo mWidgetTypeInfo;
    private final DataMapType.ItemList.Item mSubTypeDataMapItem;

    /* package */ WidgetSubTypeInfo(WidgetTypeInfo widgetTypeInfo, DataMapType.ItemList.Item subTypeDataMapItem) {
        this.mWidgetTypeInfo = widgetTypeInfo;
        this.mSubTypeDataMapItem = subTypeDataMapItem;
    }

    /**
     * @return all information about its WidgetType
     */
    public WidgetTypeInfo getWidgetTypeInfo() {
        return this.mWidgetTypeInfo;
    }

    /**
     * @return name of subType
     */
    public String getName() {
        return this.mSubTypeDataMapItem.getKey();
    }

    /**
     * @return image from SubType DataMapItem
     */
    public String getImg() {
        return this.mSubTypeDataMapItem.getImg();
    }

    /**
     * @return label from SubType DataMapItem
     */
    public String getLabel() {
        return this.mSubTypeDataMapItem.getValue();
    }
}
