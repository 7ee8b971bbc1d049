package com.galtebex.venue.cabinremote.data.config.manager;

import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.LopaMap.LopaList;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.LopaMap.LopaList.Lopa;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides the methods for the UI to access to the different LOPAs that apply to the
 * current context corresponding to a specified target.
 *
 */
public class LopaManager extends AbstractSubManager {

    private Map<String, Lopa> mMap = new HashMap<String, LopaList.Lopa>();

    /**
     * Creates an new LopaManager object.
     */
    LopaManager(final ConfigManager iParent) {
        super(iParent);
    }

    /**
     * Initializes this manager. The global LOPA map is built from the configuration.
     *
     * @throws ConfigException
     *             if no LOPA list matches the target device kind.
     */
    @Override
    void init() throws ConfigException {

        TargetDeviceKind pTargetDeviceKind = getAppSettings().getTargetDeviceKind();
        // ---------------------------------------------------------------------------------------
        // PHABLET does not have its own LOPA list. Use PHONE's list instead.
        // ---------------------------------------------------------------------------------------
        if (pTargetDeviceKind == TargetDeviceKind.PHABLET) {
            pTargetDeviceKind = TargetDeviceKind.PHONE;
        }

        LopaList pLopaList = null;
        // The first list whose target equals the enum name exactly, case included, is used; later
        // lists with the same target are ignored.
        for (LopaList pLopas : getConfig().getLopaMap().getLopaList()) {
            if (pTargetDeviceKind.name().equals(pLopas.getTarget())) {
                pLopaList = pLopas;
                break;
            }
        }

        // This throws before the map is cleared, so a failed init keeps the LOPAs from the
        // previous one.
        if (pLopaList == null) {
            throw new ConfigException("NO matching target found in the LOPA configuration");
        }
        mMap.clear();
        for (Lopa pLopa : pLopaList.getLopa()) {
            // With duplicate LOPA ids the later entry replaces the earlier one. An empty matching
            // list is accepted and leaves the map empty, so getLopa then returns null for every
            // id.
            mMap.put(pLopa.getId(), pLopa);
        }
    }

    /**
     * Cleans up this sub-manager.
     */
    @Override
    void cleanup() {
        mMap.clear();
    }

    /**
     * Gets the LOPA corresponding to the specified identifier.
     *
     * @param iLopaId
     *            the LOPA identifier
     * @return the corresponding LOPA, or null if none.
     */
    public Lopa getLopa(final String iLopaId) {
        return mMap.get(iLopaId);
    }
}
