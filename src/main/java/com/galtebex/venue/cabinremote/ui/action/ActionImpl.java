/*
 * Gives every action subclass shared access to the application's managers and cabin proxy, all
 * fetched once when the action is constructed.
 */
package com.galtebex.venue.cabinremote.ui.action;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;

public abstract class ActionImpl implements Action {
    protected ResourceManager mResourceManager = null;
    protected ConfigManager mConfigManager = null;
    protected CabinRemote mApp = null;
    protected WidgetManager mWidgetManager = null;

    /**
     * Final, unlike the other fields, so subclasses cannot replace the proxy.
     */
    protected final CabinProxy mCabinProxy;

    /**
     * Order matters: the config manager comes from the app and the widget manager from the config
     * manager, so CabinRemote.getApp must already return the application before any action is
     * built.
     */
    public ActionImpl() {
        mApp = CabinRemote.getApp();
        mResourceManager = CabinRemote.getResourceManager();
        mConfigManager = mApp.getConfigManager();
        mWidgetManager = mConfigManager.getWidgetManager();
        mCabinProxy = mApp.getCabinProxy();
    }
}
