/*
 * Holds the app's runtime settings, gathered from four sources: screen measurements taken in init,
 * manifest meta-data, two values kept in SharedPreferences, and server values applied by update.
 * The constructor fills the server-driven fields with defaults through resetValues, and init then
 * measures the display, picks a device kind and orientation, reads meta-data and loads the cached
 * title and configuration version. A configuration version moves through three fields:
 * setConfVerToLoad stores it, update marks it as loaded, and commit caches and persists it unless
 * it is the demo version. The restart flag is static, so it is shared by every instance and is not
 * touched by reset.
 */
package com.galtebex.venue.cabinremote.core;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDisplayDensity;
import com.galtebex.venue.cabinremote.data.config.definition.ViewOrientation;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;

/** The settings for the App */
public class AppSettings {
    private static final String TAG = AppSettings.class.getSimpleName();

    private static final String DEFAULT_APP_TITLE = "Cabin Remote";
    /**
     * Returned by getServerIp in place of the configured address whenever init has detected an
     * emulator; this is the address the Android emulator uses to reach its host machine.
     */
    private static final String AVD_HOST_SERVER_IP = "10.0.2.2";
    /**
     * commit compares the loaded version against this marker, so a demo configuration is never
     * written to the preference cache.
     */
    private static final String DEMO_CONF_VER = "CONF_FOR_OFFLINE_DEMO";
    /**
     * Also used by resetValues as the placeholder server IP and as the default graphics package
     * prefix, not only for configuration versions.
     */
    public static final String CONF_VER_UNKNOWN = "CONF-VERSION-UNKNOWN";
    /**
     * init compares the long-to-short side ratio against this: 1920x1080 gives about 1.78 and
     * counts as wide, while 1024x768 gives about 1.33 and does not.
     */
    private static final double WIDE_DISP_ASPECT_RATIO = 1.5;
    private static final double MAX_DISP_SIZE_FOR_TALL_LAYOUT = 7.5;
    private static final double MAX_PHONE_MIN_INCH = 6.6;
    private static final int DEFAULT_CONTEXT_REQ_TIMEOUT = 20000;

    /* Manifest meta-data keys for venue */
    private static final String META_DATA_KEY_VENUE_APP_VER_MAJOR = "venue.appVerMajor";
    private static final String META_DATA_KEY_VENUE_APP_VER_MINOR = "venue.appVerMinor";
    private static final String META_DATA_KEY_LOOKUP_VCR = "app.usevcr";
    /**
     * Fallbacks for when the meta-data keys are absent or hold 0, since init treats a 0 from
     * Bundle.getInt as missing.
     */
    private static final int DEFAULT_VENUE_APP_VER_MAJOR = 2;
    private static final int DEFAULT_VENUE_APP_VER_MINOR = 1;

    /* Preference keys */
    private static final String PREF_KEY_APP_TITLE = "app_title";
    private static final String PREF_KEY_CONF_VER_CACHED = "conf_ver_cached";
    /**
     * Public preference key; update writes false to it for a null data map and otherwise keeps its
     * stored value, defaulting to true.
     */
    public static final String PREF_USE_LCP_SETTINGS = "use_lcp_settings";

    private static final int DEFAULT_SERVER_PORT = 50001;

    /* defaults used if not specified in the data-map from the server */
    private static final int DEFAULT_BG_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_FG_COLOR = 0xFF000000;
    private static final int DEFAULT_HL_COLOR = 0xFF0000FF;
    private static final int DEFAULT_SPLASH_FG_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_MACRO_THRESHOLD = 2;
    private static final int DEFAULT_STACKING_THRESHOLD = 3;
    private static final int DEFAULT_PRESS_HOLD_PERIOD = 600;
    private static final int DEFAULT_PRESS_HOLD_DELAY = 625;
    private static final int DEFAULT_HEARTBEAT_TIMEOUT = 7000;
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 2000;
    private static final boolean DEFAULT_SYSTEM_ZONE_FIXED = true;
    private static final String DEFAULT_SYSTEM_ID = "venue";
    private static final String DEFAULT_GRAPHICS_PKG_PREFIX = CONF_VER_UNKNOWN;
    private static final String DEFAULT_COACH_MARK_IMG = "app_showCoach";

    /**
     * Static, so setRestart on any instance changes the value seen by all of them, and resetValues
     * never clears it.
     */
    private static boolean isRestart;

    private int appVerMajor = DEFAULT_VENUE_APP_VER_MAJOR;
    private int appVerMinor = DEFAULT_VENUE_APP_VER_MINOR;
    private boolean lookupVcrService = false;
    /**
     * The version chain runs from confVerToLoad (setConfVerToLoad) to confVerLoaded (update) to
     * confVerCached (commit, then preferences).
     */
    private transient String confVerToLoad;
    private transient String confVerLoaded;
    private String confVerCached;
    private String appVersion;
    private String configPath;
    private String serverIp;
    private int serverPort;
    private String appTitle;
    private int bgColor;
    private int fgColor;
    private int highlightColor;
    private int splashFgColor;
    private int macroThreshold;
    private int stackingThreshold;
    private int pressHoldPeriod;
    private int pressHoldDelay;
    private int heartbeatTimeout;
    private int heartbeatInterval;
    private boolean systemZoneFixed;
    private String systemID;
    private boolean zonesCenterLabel;
    private boolean lopaSkip;
    private String graphicsPkgPrefix;
    private String coachMarkImg;
    private boolean isSwipeGesturesDisabled;
    private int contextAccessReqTimeout;
    private transient String dataStoragePath;
    private transient TargetDeviceKind deviceKind;
    private transient boolean isDisplayWide;
    private transient ViewOrientation uiOrientation;
    private transient int displayDpi;
    private transient TargetDisplayDensity targetDisplayDensity;
    private transient double displayInches;
    private transient boolean isOnAvd;

    private final CabinRemote mApp;

    /**
     * Only defaults are set here; the device, meta-data and cache fields stay unset until init is
     * called.
     */
    AppSettings(CabinRemote app) {
        mApp = app;
        resetValues();
    }

    /**
     * Restores only the fields assigned in resetValues; the display facts, meta-data values,
     * configPath, appVersion, the boolean flags from update and the static restart flag keep their
     * current values.
     */
    public void reset() {
        resetValues();
    }

    private void resetValues() {
        confVerToLoad = CONF_VER_UNKNOWN;
        confVerLoaded = CONF_VER_UNKNOWN;
        confVerCached = CONF_VER_UNKNOWN;
        serverIp = CONF_VER_UNKNOWN;
        serverPort = DEFAULT_SERVER_PORT;
        appTitle = DEFAULT_APP_TITLE;
        bgColor = DEFAULT_BG_COLOR;
        fgColor = DEFAULT_FG_COLOR;
        highlightColor = DEFAULT_HL_COLOR;
        splashFgColor = DEFAULT_SPLASH_FG_COLOR;
        macroThreshold = DEFAULT_MACRO_THRESHOLD;
        stackingThreshold = DEFAULT_STACKING_THRESHOLD;
        pressHoldPeriod = DEFAULT_PRESS_HOLD_PERIOD;
        pressHoldDelay = DEFAULT_PRESS_HOLD_DELAY;
        heartbeatTimeout = DEFAULT_HEARTBEAT_TIMEOUT;
        heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        contextAccessReqTimeout = DEFAULT_CONTEXT_REQ_TIMEOUT;
        systemZoneFixed = DEFAULT_SYSTEM_ZONE_FIXED;
        systemID = DEFAULT_SYSTEM_ID;
        graphicsPkgPrefix = DEFAULT_GRAPHICS_PKG_PREFIX;
        coachMarkImg = DEFAULT_COACH_MARK_IMG;
    }

    /** Initialization of app settings */
    void init(CabinRemote app) {
        // Treats any build product name containing "generic" or "sdk" as an emulator, which
        // redirects getServerIp to the host address.
        isOnAvd = (Build.PRODUCT.contains("generic") || Build.PRODUCT.contains("sdk"));

        dataStoragePath = initStoragePath();

        final DisplayMetrics metrics = app.getApplicationContext().getResources().getDisplayMetrics();

        displayDpi = metrics.densityDpi;

        // Only two density buckets are used: any dpi at or below the MDPI standard maps to MDPI,
        // and everything above it maps to XHDPI.
        if (displayDpi <= TargetDisplayDensity.MDPI.standardDpi)
        {
            targetDisplayDensity = TargetDisplayDensity.MDPI;
        }
        else
        {
            targetDisplayDensity = TargetDisplayDensity.XHDPI;
        }

        double aspectRatio;

        // Dividing the longer side by the shorter one makes the ratio the same in portrait and
        // landscape.
        if (metrics.widthPixels > metrics.heightPixels)
        {
            aspectRatio = (double) metrics.widthPixels / (double) metrics.heightPixels;
        }
        else
        {
            aspectRatio = (double) metrics.heightPixels / (double) metrics.widthPixels;
        }

        isDisplayWide = (aspectRatio > WIDE_DISP_ASPECT_RATIO);

        // The diagonal in pixels divided by densityDpi gives an estimated size, since densityDpi
        // is the bucketed density. For example, 1080x1920 at 420 dpi gives a diagonal of about
        // 2203 px and about 5.2 inches.
        final double displayDist = Math.sqrt((metrics.heightPixels * metrics.heightPixels) + (metrics.widthPixels * metrics.widthPixels));

        displayInches = displayDist / displayDpi;

        /* Determine device kind */
        deviceKind = displayInches < MAX_DISP_SIZE_FOR_TALL_LAYOUT ? TargetDeviceKind.PHONE : TargetDeviceKind.TABLET;

        // The final kinds are PHONE below 6.6 inches, PHABLET from 6.6 up to but not including
        // 7.5, and TABLET at 7.5 or more; a 7.0 inch screen becomes a PHABLET.
        if (deviceKind == TargetDeviceKind.PHONE &&
                (displayInches >= MAX_PHONE_MIN_INCH && displayInches < MAX_DISP_SIZE_FOR_TALL_LAYOUT))
        {
            deviceKind = TargetDeviceKind.PHABLET;
        }

        // Phones and phablets get a portrait UI and tablets a landscape one; this is decided once
        // here, independent of the current rotation.
        uiOrientation = (deviceKind == TargetDeviceKind.PHONE || deviceKind == TargetDeviceKind.PHABLET) ? ViewOrientation.PORTRAIT : ViewOrientation.LANDSCAPE;

        /* Extract manifest meta-data values */
        final Bundle metaData = mApp.getMetaData();

        // Bundle.getInt returns 0 for a missing key, so a 0 is replaced by the default; an
        // explicit 0 in the manifest cannot be expressed.
        if (metaData != null) {
            appVerMajor = metaData.getInt(META_DATA_KEY_VENUE_APP_VER_MAJOR);
            if (appVerMajor == 0) {
                appVerMajor = DEFAULT_VENUE_APP_VER_MAJOR;
            }

            appVerMinor = metaData.getInt(META_DATA_KEY_VENUE_APP_VER_MINOR);
            if (appVerMinor == 0) {
                appVerMinor = DEFAULT_VENUE_APP_VER_MINOR;
            }
        }

        if (metaData != null) {
            // When there is no meta-data the field keeps its current value, which is false unless
            // setLookupVcrService has already changed it.
            lookupVcrService = metaData.getBoolean(META_DATA_KEY_LOOKUP_VCR, false);
        }

        /* Load cached server persistent setting */
        loadCachedSettings();
    }

    /** Load the cached settings */
    public void loadCachedSettings() {

        /* Load cached server persistent setting */
        final SharedPreferences prefs = mApp.getPreferences();

        // Can be called again at any time; it overwrites appTitle and confVerCached with the
        // stored values, or with the defaults if nothing has been saved yet.
        appTitle = prefs.getString(PREF_KEY_APP_TITLE, DEFAULT_APP_TITLE);
        confVerCached = prefs.getString(PREF_KEY_CONF_VER_CACHED, CONF_VER_UNKNOWN);
    }

    /** Save the cached settings to the preferences */
    private void saveSettingsToCache() {
        final SharedPreferences.Editor ed = mApp.getPreferences().edit();

        // Writes both keys and then calls the synchronous commit, so the caller blocks until the
        // preferences are on disk.
        ed.putString(PREF_KEY_APP_TITLE, appTitle);
        ed.putString(PREF_KEY_CONF_VER_CACHED, confVerCached);

        /* Write settings synchronously */
        ed.commit();
    }

    /** Get storage folder for application data */
    private String initStoragePath() {
        // Appends a trailing slash so callers can add file names directly; a null directory path
        // is returned unchanged as null.
        String forlder = CabinRemote.getAppFilesDirPath();
        Log.info(TAG, "Storage folder to use: " + forlder);

        if (forlder != null && !forlder.endsWith("/"))
        {
            forlder = forlder + "/";
        }

        return forlder;
    }

    /**
     * Only ConfigException falls back to the default color; any other exception thrown by
     * parseValue reaches the caller.
     */
    private int toColor(final String hexValue, final int defaultColor) {
        try {
            return ColorValue.parseValue(hexValue);
        } catch (ConfigException e) {
            // return the default value
            return defaultColor;
        }
    }

    /** Update the app settings as returned from the server */
    public void update(final DataMapInfo serverSettings) {

        if (serverSettings == null) {
            /* Disable the preference */
            CabinRemote.getApp().putPrefBoolean(PREF_USE_LCP_SETTINGS, false);
            // Returning here leaves every field as it was, including confVerLoaded, so a later
            // commit caches the previously loaded version again.
            return;
        }

        /* Store preference */
        CabinRemote.getApp().putPrefBoolean(PREF_USE_LCP_SETTINGS,
                CabinRemote.getApp().getPrefBoolean(PREF_USE_LCP_SETTINGS, true));

        /* Extract values from data-map */
        appTitle = DEFAULT_APP_TITLE;

        // The line before this one stores the preference's current value, or true if it has never
        // been set, so once a null map has stored false it stays false. appTitle is reset to the
        // default here rather than read from the map, and commit later persists that default.
        bgColor = toColor(serverSettings.getItemValueString("bgColor", null), DEFAULT_BG_COLOR);
        // Each color is read as a string; an absent key or a value parseValue rejects leaves that
        // color's default in place.
        fgColor = toColor(serverSettings.getItemValueString("fgColor", null), DEFAULT_FG_COLOR);
        highlightColor = toColor(serverSettings.getItemValueString("highlightColor", null), DEFAULT_HL_COLOR);
        splashFgColor = toColor(serverSettings.getItemValueString("splashFgColor", null), DEFAULT_SPLASH_FG_COLOR);

        // The second argument is the fallback handed to the data map for a missing key.
        macroThreshold = serverSettings.getItemValueInt("macroThreshold", DEFAULT_MACRO_THRESHOLD);
        stackingThreshold = serverSettings.getItemValueInt("stackingThreshold", DEFAULT_STACKING_THRESHOLD);

        // The map keys differ from the field names: pressAndHoldPeriod feeds pressHoldPeriod and
        // pressAndHoldInitDelay feeds pressHoldDelay.
        pressHoldPeriod = serverSettings.getItemValueInt("pressAndHoldPeriod", DEFAULT_PRESS_HOLD_PERIOD);
        pressHoldDelay  = serverSettings.getItemValueInt("pressAndHoldInitDelay", DEFAULT_PRESS_HOLD_DELAY);

        // appHeartBeatFreq is the key that fills heartbeatInterval.
        heartbeatTimeout  = serverSettings.getItemValueInt("appHeartBeatTimeout", DEFAULT_HEARTBEAT_TIMEOUT);
        heartbeatInterval  = serverSettings.getItemValueInt("appHeartBeatFreq", DEFAULT_HEARTBEAT_INTERVAL);

        // These three flags get no value from resetValues, so false from this call is their only
        // fallback besides the Java default.
        isSwipeGesturesDisabled = serverSettings.getItemValueBoolean("disableSwipeGestures", false);
        zonesCenterLabel = serverSettings.getItemValueBoolean("zonesLabelCenter", false);
        lopaSkip = serverSettings.getItemValueBoolean("lopaSkip", false);

        systemID = serverSettings.getItemValueString("systemID", DEFAULT_SYSTEM_ID);

        systemZoneFixed  = serverSettings.getItemValueBoolean("systemZoneFixed", DEFAULT_SYSTEM_ZONE_FIXED);
        graphicsPkgPrefix = serverSettings.getItemValueString("graphicsPackagePrefix", DEFAULT_GRAPHICS_PKG_PREFIX);
        coachMarkImg = serverSettings.getItemValueString("coachMarkImage", DEFAULT_COACH_MARK_IMG);
        // After the last value is read, confVerToLoad is copied into confVerLoaded, so
        // setConfVerToLoad has to be called before update for the right version to be marked as
        // loaded.
        contextAccessReqTimeout = serverSettings.getItemValueInt("contextAccessReqTimeout", DEFAULT_CONTEXT_REQ_TIMEOUT);

        /* Mark the requested configuration version as loaded */
        confVerLoaded = confVerToLoad;
    }

    /** Commit any changes to the app settings */
    public void commit() {
        /* Only cache settings if not in demo */
        if (!DEMO_CONF_VER.equals(confVerLoaded)) {
            // Also rewrites appTitle to preferences; because update resets it to the default, a
            // title stored earlier is replaced.
            confVerCached = confVerLoaded;
            saveSettingsToCache();
        }
    }

    /** Set the version of the configuration to load */
    public void setConfVerToLoad(final String confVer) {
        // Takes effect only when the next non-null update copies it into confVerLoaded.
        confVerToLoad = confVer;
    }

    /** Set the server IP and port */
    public void setServerToConnect(final String ip, final int port) {
        // The ip given here is ignored by getServerIp on an emulator, while the port is always
        // used.
        serverIp = ip;
        serverPort = port;
    }

    /**
     * configPath and appVersion are set only through their setters and stay null until then.
     */
    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns the default until init finds a non-zero value in the meta-data.
     */
    public int getAppVerMajor() {
        return appVerMajor;
    }

    public int getAppVerMinor() {
        return appVerMinor;
    }

    public boolean isLookupVcrService() {
        return lookupVcrService;
    }

    public void setLookupVcrService(boolean lookupVcrService) {
        this.lookupVcrService = lookupVcrService;
    }

    public String getConfVerToLoad() {
        return confVerToLoad;
    }

    public boolean isOnVirtualDevice() {
        return isOnAvd;
    }

    /** Get the server IP to connect to */
    public String getServerIp() {
        // On an emulator the host address always replaces serverIp, even when setServerToConnect
        // has stored one.
        return isOnAvd ? AVD_HOST_SERVER_IP : serverIp;
    }

    /** Get the server port to connect to */
    public int getServerPort() {
        return serverPort;
    }

    public String getConfVerLoaded() {
        return confVerLoaded;
    }

    public String getConfVerCached() {
        return confVerCached;
    }

    /** Retrieve storage path for persistent application data */
    public String getStoragePath() {
        return dataStoragePath;
    }

    /**
     * This and the other display getters return null or zero until init has run.
     */
    public TargetDeviceKind getTargetDeviceKind() {
        return deviceKind;
    }

    public boolean isDisplayWide() {
        return isDisplayWide;
    }

    public boolean isSwipeGesturesDisabled() {
        return isSwipeGesturesDisabled;
    }

    public boolean isZonesCenterLabel() {
        return zonesCenterLabel;
    }

    public boolean isLopaSkip() {
        return lopaSkip;
    }

    public ViewOrientation getUiOrientation() {
        return uiOrientation;
    }

    public int getDisplayDpi() {
        return displayDpi;
    }

    public double getDisplayInches() {
        return displayInches;
    }

    public int getMacroThreshold() {
        return macroThreshold;
    }

    public int getStackingThreshold() { return stackingThreshold; }

    public int getPressHoldPeriod() { return pressHoldPeriod; }

    public int getPressHoldDelay() { return pressHoldDelay; }

    public String getAppTitle() {
        return appTitle;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFgColor() {
        return fgColor;
    }

    public int getHiColor() {
        return highlightColor;
    }

    public int getSplashFgColor() { return splashFgColor;}

    public int getHeartbeatTimeout() { return heartbeatTimeout; }

    public int getHeartbeatInterval() { return heartbeatInterval; }

    public String getSystemID() {
        return systemID;
    }

    public boolean isSystemZoneFixed() {
        return systemZoneFixed;
    }

    public String getGraphicsPkgPrefix() {
        return graphicsPkgPrefix;
    }

    public String getCoachMarkImg() {
        return coachMarkImg;
    }

    public int getContextAccessReqTimeout() {
        return contextAccessReqTimeout;
    }

    public int getSlidePanelBg() {
        // This color is a constant and is not taken from the server data map like the other
        // colors.
        return Color.parseColor("#464447");
    }

    public TargetDisplayDensity getTargetDisplayDensity() {
        return targetDisplayDensity;
    }

    /** Sets whether the application is restarting */
    public void setRestart(boolean isRestart) {
        // Assigns the static field, so the change affects every instance and is kept across reset.
        AppSettings.isRestart = isRestart;
    }

    public boolean isRestart() {
        return isRestart;
    }
}
