package com.galtebex.venue.cabinremote.core.init;

import android.content.SharedPreferences;

/**
 * Defines the values for initialization options.
 * Currently provides Connection Announcement source
 * and custom Connection Announcement data.
 */
public class InitOptions {

    public enum ConnAnnSource {
        MULTICAST,
        BROADCAST,
        CUSTOM}

    /**
     * Instance field, not static; it only seeds caSource.
     */
    private final ConnAnnSource DEFAULT_CA_SRC = ConnAnnSource.MULTICAST;

    private ConnAnnSource caSource = DEFAULT_CA_SRC;
    private ConnAnnouncement customCA = new ConnAnnouncement();

    public InitOptions(SharedPreferences prefs) {
        if (prefs != null) {        //In case not all of these options were set:
            loadPrefs(prefs);       //Default values are already filled in above.
        }
    }

    /**
     * Gets source of Connection Announcement to be used.
     *
     * @return Connection Announcement source.
     */
    public ConnAnnSource getConnAnnSource() {
        return caSource;
    }

    /**
     * Gets additional Connection Announcement data when {@link ConnAnnSource#CUSTOM}
     * is set as initialization Connection Announcement source.
     *
     * @return Initialization Connection Announcement data.
     */
    public ConnAnnouncement getCustomCA() {
        return customCA;
    }

    /**
     * Loads/imports initialization options from {@link SharedPreferences} instance.
     * @param prefs Preferences to read the options from.
     */
    private void loadPrefs(SharedPreferences prefs) {

        // The stored value must match an enum name exactly, e.g. "BROADCAST"; any other string
        // makes valueOf throw IllegalArgumentException from the constructor.
        caSource = ConnAnnSource.valueOf(prefs.getString("option", caSource.name()));

        // Other sources leave customCA as constructed.
        if (caSource == ConnAnnSource.CUSTOM) {
            customCA.address = prefs.getString("address", null);
            customCA.appVer = prefs.getString("appVersion", "2.0");
            customCA.confVer = prefs.getString("confVersion", "");

            customCA.confPath = prefs.getString("confPath", "/usr/local/HCMS/conf/custom/system/data/remote");
            // Port, trees and type are fixed and never read from prefs.
            customCA.port = "50001";
            customCA.tree1 = "root";
            customCA.tree2 = "root";
            customCA.type = "system";
        }
    }
}
