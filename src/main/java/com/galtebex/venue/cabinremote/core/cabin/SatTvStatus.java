/*
 * Holds which satellite TV receivers are available and which are active, each as a map keyed by
 * widget key. CabinStatusManager replaces a whole map from a parsed DeviceData list, and callers
 * query a WidgetInfo against it. A lookup matches only when the key that IdValue.toWidgetKey
 * builds from devId and devInst equals the widget's instance key, and only for widgets of type 14.
 */
package com.galtebex.venue.cabinremote.core.cabin;

import com.galtebex.venue.cabinremote.comm.message.data.DeviceData;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TV status container
 */
public class SatTvStatus {
    /**
     * Both maps stay null until the first update; queries treat null as meaning no receivers.
     */
    private Map<String, DeviceData> mSatTvReceiversAvailable;
    private Map<String, DeviceData> mSatTvReceiversActive;

    SatTvStatus() { }

    //returns true only if the widget is associated with a satellite TV receiver that is active
    public boolean isActive(WidgetInfo widgetInfo) {
        if(widgetInfo == null || widgetInfo.getTypeIdInt() != 14)
            return false;
        String key = widgetInfo.getWidgetInstanceKey();
        return key != null && mSatTvReceiversActive != null && mSatTvReceiversActive.get(key) != null;
    }
    
    //returns true only if the widget is associated with a satellite TV receiver that is available
    public boolean isAvailable(WidgetInfo widgetInfo) {
        if(widgetInfo == null || widgetInfo.getTypeIdInt() != 14)
            return false;
        String key = widgetInfo.getWidgetInstanceKey();
        return key != null && mSatTvReceiversAvailable != null && mSatTvReceiversAvailable.get(key) != null;

    }
    /////////////////////////////////////////////////////////////////////////////////

    public enum SatTvStatusItem {
        SATTV_ACTIVE,
        SATTV_AVAILABLE
    }

    /////////////////////////////////////////////////////////////////////////////////

    void updateSatTvReceiversActive(List<DeviceData> activeReceivers) {
        // Builds a fresh map instead of editing the old one, so receivers missing from the new
        // list drop out; a null list leaves an empty map. A later entry with the same key replaces
        // an earlier one.
        int initialCapacity = (activeReceivers == null) ? 0 : activeReceivers.size();
        mSatTvReceiversActive = new HashMap<>(initialCapacity);
        if(activeReceivers != null)
            for (DeviceData data : activeReceivers)
                mSatTvReceiversActive.put(IdValue.toWidgetKey(data.devId, data.devInst), data);
    }

    void updateSatTvReceiversAvailable(List<DeviceData> availableReceivers) {
        int initialCapacity = (availableReceivers == null) ? 0 : availableReceivers.size();
        mSatTvReceiversAvailable = new HashMap<>(initialCapacity);
        if (availableReceivers != null)
            for (DeviceData data : availableReceivers)
                mSatTvReceiversAvailable.put(IdValue.toWidgetKey(data.devId, data.devInst), data);
    }
}
