package com.galtebex.venue.cabinremote.data.config.manager;

import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.GuiPlanList;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.GuiPlanList.GuiPlan;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides the methods for the UI to access to the different main GUI plans that apply
 * to the current context.
 *
 */

public class GuiPlanManager extends AbstractSubManager {

    /**
     * Static, so every GuiPlanManager instance shares one map; init or cleanup on any instance
     * changes what getGuiPlan returns for all of them.
     */
    private static final Map<String, GuiPlan> mMap = new HashMap<String, GuiPlan>();
    private GuiPlanList.ContextSelectionGuiPlan mSelectionGuiPlan = null;

    /**
     * Creates an new GuiPlanManager object.
     */
    GuiPlanManager(final ConfigManager iParent) {
        super(iParent);
    }

    /**
     * Initializes this manager. The GUI plan map is built.
     *
     * @throws ConfigException
     *             if the configuration doesn't have any ContextSelection GUI plan or main GUI plan.
     */
    @Override
    void init() throws ConfigException {
        // A missing selection plan throws before the map is touched, so the previous map survives;
        // an empty main plan list throws only after the map was cleared.
        mSelectionGuiPlan = getConfig().getGuiPlanList().getContextSelectionGuiPlan();
        if (mSelectionGuiPlan == null) {
            throw new ConfigException("No ContextSelection GUI Plan found.");
        }
        mMap.clear();
        for (GuiPlan pGuiPlan : getConfig().getGuiPlanList().getGuiPlan()) {
            // Plans are keyed by id; with duplicate ids the later plan in the list wins.
            mMap.put(pGuiPlan.getId(), pGuiPlan);
        }
        if (mMap.isEmpty()) {
            throw new ConfigException("No Main GUI Plan found.");
        }
    }

    /**
     * Cleans up this sub-manager.
     */
    @Override
    void cleanup() {
        mSelectionGuiPlan = null;
        mMap.clear();
    }

    /**
     * Gets the GUI plan that is to be displayed at startup when more than one context may apply and
     * the user needs to select one explicitly to complete the initialization.
     *
     * @return the context selection GUI plan.
     */
    public ContextSelectionGuiPlan getContextSelectionGuiPlan() {
        // Reads the configuration directly instead of the field set by init, so the result does
        // not depend on init or cleanup having run.
        if (getConfig() == null) {
            return null;
        }
        return getConfig().getGuiPlanList().getContextSelectionGuiPlan();
    }

    /**
     * Gets the main GUI plan corresponding to the specified GUI plan identifier.
     *
     * @param iGuiPlanId
     *            - the GUI plan identifier
     *
     * @return the corresponding main GUI plan.
     */
    public GuiPlan getGuiPlan(final String iGuiPlanId) {
        return mMap.get(iGuiPlanId);
    }
}
