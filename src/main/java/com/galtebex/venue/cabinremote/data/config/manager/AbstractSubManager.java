/*
 * Base for the sub-managers that ConfigManager owns. Each reads the shared parsed configuration
 * and settings through the ConfigManager passed in, indexes it in init and drops that index in
 * cleanup.
 */
package com.galtebex.venue.cabinremote.data.config.manager;

import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;

abstract class AbstractSubManager {
    protected final ConfigManager mConfigMgr;

    protected AbstractSubManager(ConfigManager configMgr) {
        mConfigMgr = configMgr;
    }

    protected AppSettings getAppSettings() {
        return this.mConfigMgr.getAppSettings();
    }

    protected Remoteconfiguration2 getConfig() {
        return this.mConfigMgr.getConfig();
    }

    /**
     * ConfigManager calls this only after loading the XML; before that, getConfig returns null.
     */
    abstract void init() throws ConfigException;

    abstract void cleanup();
}
