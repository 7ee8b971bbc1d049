/*
 * Indexes every data map of the configuration by id as a DataMapInfo, built with a null second
 * argument. Lookups for an unknown id return null.
 */
package com.galtebex.venue.cabinremote.data.config.manager;

import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;

import java.util.HashMap;
import java.util.Map;

// DataMapList: List of maps
public class DataMapManager extends AbstractSubManager {
    // List of DataMap objects, keyed by Id
    private final Map<String, DataMapInfo> mMap = new HashMap<>();

    /* package */ DataMapManager(ConfigManager configMgr) {
        super(configMgr);
    }

    @Override
    void init() throws ConfigException {
        // Cleared first so a repeated init keeps no maps from an earlier configuration.
        mMap.clear();

        for (Remoteconfiguration2.DataMapList.DataMap dataMap : getConfig().getDataMapList().getDataMap()) {
            // A repeated data map id keeps the last one.
            mMap.put(dataMap.getId(), new DataMapInfo(dataMap, null));
        }
    }

    @Override
    void cleanup() {
        mMap.clear();
    }

    public DataMapInfo getDataMapInfo(String id) {
        return this.mMap.get(id);
    }
}
