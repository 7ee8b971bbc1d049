package com.galtebex.venue.cabinremote.core;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Supports maintaining a repository for about page information.
 */
public class AppInfo {
    // AboutAppActivity Keys ----------------------------------------------------------------------
    public static final String INFO_CONFIG_VERSION = "CFG_VER";
    public static final String INFO_APP_SEAT_LOCATION_WITH_ROLE = "SEAT_LOCATION_WITH_ROLE";
    public static final String INFO_APP_SEAT_LOCATION = "SEAT_LOCATION";

    private static final String INFO_APP_BUILD = "APP_BN";
    private static final String INFO_PART_NUMBER = "APP_PN";
    private static final String INFO_APP_VERSION = "APP_VER";
    private static final String INFO_APP_PORT = "APP_PORT";
    private static final String INFO_CONFIG_PATH = "CFG_PATH";
    private static final String INFO_SERVER_IP = "SRV_IP";
    private static final String INFO_APP_STORE_VERSION = "STORE_VER";

    // CMD commands from the about page. ----------------------------------------------------------
    public static final String CMD_SHOW_LOG = "LOGS";
    public static final String CMD_CLEAN_RESTART = "RESTORE";
    public static final String CMD_KEEP_AWAKE = "SLEEP";
    public static final String CMD_SHOW_COACH = "APP_COACH";
    public static final String CMD_SHOWLEFTSIDEBAR = "SHOWLEFTSIDEBAR";
    public static final String CMD_UNITS = "UNITS";
    public static final String CMD_TIME = "TIME_FORMAT";
    public static final String CMD_SHOW_STARTUP_DETAILS = "SHOW_STARTUP_DETAILS";
    public static final String CMD_USE_LCP_SETTINGS = "LCP_SETTING";

    // Default value (no version).
    private static final String NOT_AVAILABLE = "";

    // Entries from meta data.
    private static final String META_DATA_APP_BN = "app.buildNumber";
    private static final String META_DATA_APP_PN = "app.partNumber";

    // The data map.
    private Map<String, String> sInfoMap = null;

    /**
     * Construct an app info and populate the map.
     */
    public AppInfo() {
        generateAppInfoMap();
    }

    /**
     * Build the hash map for id to string (for about screen).
     */
    private void generateAppInfoMap() {
        // The map is filled only once per instance. The constructor already calls this, so calling
        // it again keeps the first snapshot.
        if (sInfoMap != null) {
            return;
        }

        sInfoMap = new HashMap<String, String>();

        // Each source is optional. If the app is not available, the map stays empty and every
        // lookup yields NOT_AVAILABLE.
        CabinRemote app = CabinRemote.getApp();
        AppSettings appSettings = null;
        Bundle metaData = null;
        PackageInfo pInfo = null;

        if (app != null) {
            appSettings = app.getAppSettings();
            metaData = app.getMetaData();
            pInfo = app.getPackageInfo();
        }

        if (pInfo != null) {
            String version = pInfo.versionName; // The version string from the manifest.
            sInfoMap.put(INFO_APP_STORE_VERSION, version);
        }

        if (metaData != null) {
            // The build number may be stored as a string or as an int.
            String bn = metaData.getString(META_DATA_APP_BN);
            // getString returns null when the build number was stored as an int, so this falls
            // back to getInt, and the concatenation turns 1234 into "1234". A missing key becomes
            // "0".
            if (bn == null) {
                bn = NOT_AVAILABLE + metaData.getInt(META_DATA_APP_BN);
            }
            sInfoMap.put(INFO_APP_BUILD, bn);
            // A missing part number stores null here, which getAppInfo later reports as
            // NOT_AVAILABLE.
            sInfoMap.put(INFO_PART_NUMBER, metaData.getString(META_DATA_APP_PN));
        }

        if (appSettings != null) {
            sInfoMap.put(INFO_CONFIG_VERSION, appSettings.getConfVerLoaded());
            sInfoMap.put(INFO_CONFIG_PATH, appSettings.getConfigPath());
            sInfoMap.put(INFO_SERVER_IP, appSettings.getServerIp());
            // The port is an int, and the concatenation stores it as text, so 8080 becomes "8080".
            sInfoMap.put(INFO_APP_PORT, "" + appSettings.getServerPort());
            sInfoMap.put(INFO_APP_VERSION, appSettings.getAppVersion());
        }
    }

    /**
     * Return the string value for the key.
     * @param key - Accelerator that identifies the info to get.
     * @return the string value for key or empty string if no key found.
     */
    public String getAppInfo(String key) {
        // Callers always get a non-null string: absent keys and keys stored with a null value both
        // map to NOT_AVAILABLE.
        String rv = sInfoMap == null ? null : sInfoMap.get(key);

        if (rv == null) {
            rv = NOT_AVAILABLE;
        }

        return rv;
    }
}
