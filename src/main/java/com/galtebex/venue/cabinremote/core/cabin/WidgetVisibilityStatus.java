/*
 * Works out whether a widget is shown normally, disabled or hidden. The disabled and hidden
 * DeviceData lists from CabinStatusManager are merged into one key-to-visibility map on each
 * update. getVisibility then combines that map with the PA and briefer flags read from the shared
 * CabinStatus.
 */
package com.galtebex.venue.cabinremote.core.cabin;

import com.galtebex.venue.cabinremote.comm.message.data.DeviceData;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetVisibilityStatus {

    private List<DeviceData> mDisabledList;
    private List<DeviceData> mHiddenList;
    /**
     * Starts empty rather than null, so getVisibility can run before any list arrives.
     */
    private Map<String, WidgetVisibility> mVisibilityMap = new HashMap<>(0);
    private final CabinStatus mCabinStatus;

    WidgetVisibilityStatus(CabinStatus cabinStatus) {
        mCabinStatus = cabinStatus;
    }

    /**
     * Disabled entries are written first and hidden ones second, so a widget on both lists ends up
     * HIDDEN. The map is rebuilt from scratch each time, so both lists must be kept. This method
     * and getVisibility share the instance lock, so a reader never sees a half-filled map.
     */
    private synchronized boolean updateVisibilityMap() {
        // merge the two status lists into one map
        int disabledCapacity = (mHiddenList == null ? 0 : mHiddenList.size());
        disabledCapacity += (mDisabledList == null ? 0 : mDisabledList.size());
        mVisibilityMap = new HashMap<>(disabledCapacity);
        if(mDisabledList != null)
            for(DeviceData data : mDisabledList)
                mVisibilityMap.put(IdValue.toWidgetKey(data.devId, data.devInst), WidgetVisibility.DISABLED);
        if(mHiddenList != null)
            for(DeviceData data : mHiddenList)
                mVisibilityMap.put(IdValue.toWidgetKey(data.devId, data.devInst), WidgetVisibility.HIDDEN);
        return true;
    }

    void updateDisabledList(List<DeviceData> disabledList) {
        mDisabledList = disabledList;
        updateVisibilityMap();
    }

    void updateHiddenList(List<DeviceData> hiddenList) {
        mHiddenList = hiddenList;
        updateVisibilityMap();
    }

    public List<DeviceData> getDisabledList() { return mDisabledList; }
    public List<DeviceData> getHidddenList() { return mHiddenList; }

    /**
     * Returns null for a null widget or key. A stored DISABLED or HIDDEN entry wins; otherwise a
     * PA-sensitive widget is DISABLED while PA is active, the same applies for the briefer, and
     * everything else is NORMAL.
     */
    public synchronized WidgetVisibility getVisibility(WidgetInfo widgetInfo) {
        if(widgetInfo == null)
            return null;
        String key = widgetInfo.getWidgetInstanceKey();
        if(key == null)
            return null;

        WidgetVisibility hidden = mVisibilityMap.get(key);
        if(hidden != null && (hidden != WidgetVisibility.NORMAL))
            return hidden;

        // depending on PA and/or briefer status and disabled settings for this widget, return additional visibility settings

        if(mCabinStatus.isPaActive() && widgetInfo.isDisabledOnPA())
            return WidgetVisibility.DISABLED;

        if(mCabinStatus.isBrieferActive() && widgetInfo.isDisabledOnBriefer())
            return WidgetVisibility.DISABLED;

        return WidgetVisibility.NORMAL;
    }
}
