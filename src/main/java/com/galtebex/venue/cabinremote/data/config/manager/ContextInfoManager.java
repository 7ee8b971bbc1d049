/*
 * Indexes every context of the configuration by id and resolves which GUI plan a context shows.
 * getGuiPlan uses the context's own plan ref, falls back to its active sub-context when that ref
 * is empty, then asks the GuiPlanManager for the plan. Each missing step is logged as a warning
 * and yields null.
 */
package com.galtebex.venue.cabinremote.data.config.manager;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.util.HashMap;
import java.util.Map;

public class ContextInfoManager extends AbstractSubManager {
    private static final String TAG = ContextInfoManager.class.getSimpleName();

    /**
     * Static, so the map is shared by every instance of this class; init and cleanup clear it.
     */
    private static final Map<String, ContextInfo> mMap = new HashMap<>();

    /* package */ ContextInfoManager(ConfigManager configMgr) {
        super(configMgr);
    }

    @Override
    void init() throws ConfigException {
        // Cleared first so a repeated init holds only the current configuration; a repeated
        // context id keeps the last one.
        mMap.clear();
        for (Remoteconfiguration2.ContextList.Context ctx : getConfig().getContextList().getContext()) {
            ContextInfo info = new ContextInfo(ctx);
            mMap.put(info.getId(), info);
        }
        // At least one context is required; an empty list throws, which makes ConfigManager.init
        // return false.
        if (mMap.isEmpty()) {
            throw new ConfigException("No context definition found");
        }
    }

    @Override
    void cleanup() {
        mMap.clear();
    }

    public ContextInfo getContextInfo(String ctxtId) {
        return mMap.get(ctxtId);
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan getGuiPlan(ContextInfo ctxtInfo) {
        if (ctxtInfo == null) {
            Log.warn(TAG, "Null ContextInfo object for getGuiPlan()");
            return null;
        }

        String guiPlanId = ctxtInfo.getGuiPlanRef();
        // The sub-context is consulted only when the context's own ref is empty; e.g. an empty ref
        // whose active sub-context names "plan2" resolves "plan2".
        if (StringTool.isEmpty(guiPlanId) && ctxtInfo.hasSubContext()) { // check active SubContext if Context's guiPlanId is empty
            Remoteconfiguration2.ContextList.Context.SubContextList.SubContext subCtxt = ctxtInfo.getActiveSubContext();
            if (subCtxt == null) {
                Log.warn(TAG, "No active SubContext for the context: " + ctxtInfo.getId());
                return null;
            }
            guiPlanId = subCtxt.getGuiPlanRef();
        }

        if (StringTool.isEmpty(guiPlanId)) {
            Log.warn(TAG, "Null or empty guiPlanId for the context: " + ctxtInfo.getId());
            return null;
        }

        // GuiPlanManager is initialized before the widget and data map managers and after this
        // one, so its plans are available once ConfigManager.init has finished.
        GuiPlanManager guiPlanMgr = mConfigMgr.getGuiPlanManager();
        Remoteconfiguration2.GuiPlanList.GuiPlan guiPlan = guiPlanMgr.getGuiPlan(guiPlanId);
        if (guiPlan == null) {
            Log.warn(TAG, "Null GUI Plan for GuiPlan ID: " + guiPlanId);
        }
        return guiPlan;
    }
}
