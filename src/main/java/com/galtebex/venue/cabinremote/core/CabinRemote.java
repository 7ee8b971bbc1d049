/*
 * Serves as the process-wide application object, which other code reaches through static getters,
 * and watches the lifecycle of every activity. In onCreate it registers itself for activity
 * callbacks and installs a crash handler that logs and then forwards. It then stores itself, the
 * package name, the directory paths and the locale in statics, and initializes settings, resources
 * and localization. The activity callbacks count started activities: when the last one stops, the
 * comm manager is cleaned up, and when one starts again it is re-initialized on a worker thread.
 * The object also holds state shared across the app (status, foreground flag, connection-lost
 * message, preset flags) and helpers for preferences and toasts.
 */
package com.galtebex.venue.cabinremote.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.code.microlog4android.Level;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.SplashActivity;
import com.galtebex.venue.cabinremote.comm.CommManager;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.init.AirshowDiscoveryListener;
import com.galtebex.venue.cabinremote.core.init.Step5;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.CoachMarkManager;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.widget.ContextView;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ToArrayCallWithZeroLengthArrayArgument")
public class CabinRemote extends Application implements
        Application.ActivityLifecycleCallbacks {

    private static final String TAG = "CabinRemote";

    public static final String APP_NAME = "VenueCabinRemote";

    /**
     * Shared by the whole process; stays UNKNOWN until setAirshowPurchaseState is called.
     */
    private static AirshowDiscoveryListener.PurchaseState asxiPurchaseState = AirshowDiscoveryListener.PurchaseState.UNKNOWN;


    public static final String DEBUG_MULTICAST_SERVER_IP = "224.0.0.1";
    public static final String MULTICAST_SERVER_IP = "239.1.20.1";
    public static final String IPAD_DISCOVERY_SERVER_IP = "239.1.40.1";
    public static final int MCAST_IP_PORT = 53000;

    /**
     * Captured in onCreate and replaced in onConfigurationChanged; getLocale substitutes Locale.US
     * while it is still null.
     */
    public static Locale deviceLocale;
    
    /**
     * Starts UNINITIALIZED and is changed only through setAppStatus.
     */
    private AppStatus mStatus = AppStatus.UNINITIALIZED;

    private ConnectionLostMessage connectionLostMessage;

    /**
     * Becomes FOREGROUND on every resume and returns to BACKGROUND 500 ms after a pause unless
     * another resume cancels that.
     */
    private UIState uiState = UIState.BACKGROUND;

    /**
     * Created while the Application is constructed, so it posts to the thread that built this
     * object; it carries only the delayed BACKGROUND switch.
     */
    final Handler handler = new Handler();

    /**
     * Maps preset names to modified flags; null means isPresetModified answers false for every
     * preset.
     */
    private JSONObject mModifiedPresetsStatus = null;

    public static final String RES_FOLDER_NAME = "res/";
    public static final String CONFIG_FILE_NAME = "RemoteConfiguration.xml";


    /**
     * These statics stay null until onCreate runs, so static getters called earlier return null.
     */
    private static CabinRemote sApp = null;
    private static String sAppPackageName = null;
    private static String sAppFilesDirPath = null;
    private static String sAppCacheDirPath = null;


    /**
     * defaultHandler keeps whichever handler was installed before ours, so crashes can be passed
     * on; both handler fields are set only when null, so a repeated onCreate does not chain the
     * handler twice.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler = null;
    public static Thread.UncaughtExceptionHandler exceptionHandler = null;
    public static Context appContext = null;

    /**
     * Static but assigned in the constructor, so getResourceManager returns the manager of the
     * most recently constructed instance.
     */
    private static ResourceManager mResourceMgr;

    /**
     * These initializers run before the constructor body and hand over this before the base
     * context is attached; they are initialized later from onCreate.
     */
    private final AppSettings mAppSettings = new AppSettings(this);
    private final ConfigManager mConfigMgr = new ConfigManager(this);
    private final CabinProxy mCabinProxy;

    @Override
    @SuppressWarnings("unused")
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Nothing here yet

    }

    @Override
    @SuppressWarnings("unused")
    public void onActivityStarted(Activity activity) {
        // Pre-increment so the test fires when the count goes from 0 to 1. Re-init happens only
        // after onActivityStopped marked the app paused; a cold start has paused false, and a
        // restart after rotation has the configuration flag set, so neither reconnects.
        if (++activityReferences == 1 && !isActivityChangingConfigurations && paused) {

            final CommManager commManager =
                    sApp.getCabinProxy().getCommManager();
            // init runs on its own thread so the callback thread is not blocked; any exception it
            // throws is printed and dropped.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        commManager.init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            // Runs on the callback thread right after the worker starts, without waiting for init
            // to finish.
            commManager.resendRegisterAfterReconnection();
            // Cleared so the next start from zero does not repeat the reconnection unless another
            // full stop happens first.
            paused = false;

        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onActivityResumed(Activity activity) {
        // Passing null removes every pending callback, which cancels a BACKGROUND switch posted by
        // a pause less than 500 ms ago. Moving between activities therefore never shows the app as
        // being in the background.
        handler.removeCallbacksAndMessages(null);
        setUiState(UIState.FOREGROUND);

    }

    @Override
    @SuppressWarnings("unused")
    public void onActivityPaused(Activity activity) {
        // Deferred by 500 ms so that the next activity's onActivityResumed can cancel it; if
        // nothing resumes in time, the state becomes BACKGROUND.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setUiState(UIState.BACKGROUND);

            }
        }, 500);
    }
    /**
     * Number of activities started but not yet stopped.
     */
    private int activityReferences = 0;
    /**
     * Records whether the last stopped activity was being recreated for a configuration change
     * such as rotation.
     */
    private boolean isActivityChangingConfigurations = false;

    /**
     * True from the moment the last activity stops for a real exit until the next start
     * re-initializes communication.
     */
    private boolean paused = false;

    public boolean isTheAppPaused() {
        return paused;
    }

    @SuppressWarnings("unused")
    public synchronized UIState getUiState() {
        return uiState;
    }

    public synchronized void setUiState(UIState uiState) {
        this.uiState = uiState;
    }

    @Override
    @SuppressWarnings("unused")
    public void onActivityStopped(Activity activity) {
        // Example: on rotation the count goes 1 to 0, but this flag is true, so no cleanup runs;
        // the recreated activity then starts with the flag still true and paused false.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            paused = true;
            final CommManager commManager =
                    sApp.getCabinProxy().getCommManager();
            // Comm teardown happens only here, when no activity is visible anymore.
            commManager.cleanup();
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Nothing here yet

    }

    @Override
    @SuppressWarnings("unused")
    public void onActivityDestroyed(Activity activity) {
        // Nothing here yet

    }

    public Locale getLocale() {
        if (CabinRemote.deviceLocale == null) {
            return Locale.US;
        } else {
            return CabinRemote.deviceLocale;
        }

    }

    @SuppressWarnings("unused")
    public void showSystemLoadOverlay() {
        ConnectionLostMessage connectionObject = new ConnectionLostMessage();
        Context thisContext = CabinRemote.getApp().getApplicationContext();
        // Looks the string up by name at runtime; getIdentifier returns 0 when no such resource
        // exists, and the code then falls back to the built-in progress text.
        final int stringId = thisContext.getResources().getIdentifier("msg_sys_load_in_progress", "string", thisContext.getPackageName());
        if (stringId > 0) {
            connectionObject.message = thisContext.getString(stringId);
        } else {
            connectionObject.message = getStringRes(R.string.sys_load_progress);
        }
        connectionObject.needRest = false;
        connectionObject.needRunDemo = false;
        // Listeners on the event bus receive a SYSTEM_LOAD_IN_PROGRESS command whose message asks
        // for neither a reset nor a demo run.
        EventBus.post(new CommandEvent(CommandEvent.Command.SYSTEM_LOAD_IN_PROGRESS, connectionObject));
    }

    public static AirshowDiscoveryListener.PurchaseState getAirshowPurchaseState() {
        return asxiPurchaseState;
    }

    /**
     * Android creates the Application before onCreate, so the resource manager and cabin proxy
     * built here get an object whose context is not attached yet.
     */
    public CabinRemote() {
        super();
        mResourceMgr = new ResourceManager(this);
        mCabinProxy = new CabinProxy(this);
    }

    /**
     * Tears the managers down in this order, then resets the settings and initializes them again,
     * so settings remain usable after cleanup; the coach-mark shown flags are reset as well.
     */
    public void cleanup() {
        mCabinProxy.cleanup();
        mResourceMgr.cleanup();
        mConfigMgr.cleanup();
        mAppSettings.reset();
        mAppSettings.init(this);
        CoachMarkManager.resetCoachMarkShownFlags();
    }

    public synchronized ConnectionLostMessage getConnectionLostMessage() {
        return connectionLostMessage;
    }

    /**
     * Synchronized on this, like the getter, so a message set on one thread is visible to readers
     * on another.
     */
    public synchronized void setConnectionLostMessage1(
            ConnectionLostMessage connectionLostMessage) {
        this.connectionLostMessage = connectionLostMessage;
    }

    @SuppressWarnings({ "WeakerAccess", "empty" })
    public void shutdown() {

        cleanup();
    }

    @SuppressWarnings("unused")
    public AppSettings getAppSettings() {
        return mAppSettings;
    }

    public ConfigManager getConfigManager() {
        return mConfigMgr;
    }

    @SuppressWarnings("WeakerAccess")
    public static ResourceManager getResourceManager() {
        return mResourceMgr;
    }

    public CabinProxy getCabinProxy() {
        return mCabinProxy;
    }

    @SuppressWarnings("unused")
    public ContextInfo getActiveContextInfo() {
        return mCabinProxy.getContextManager().getActiveContextInfo();
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan getActiveGuiPlan() {
        return mCabinProxy.getContextManager().getActiveGuiPlan();
    }


    public AppStatus getAppStatus() {
        return mStatus;
    }


    @SuppressWarnings("unused")
    public JSONObject getmModifiedPresetsStatus() {
        return mModifiedPresetsStatus;
    }

    @SuppressWarnings("unused")
    public void setmModifiedPresetsStatus(JSONObject mModifiedPresetsStatus) {
        this.mModifiedPresetsStatus = mModifiedPresetsStatus;
    }

    /**
     * Returns false when the map is null, the key is missing or JSON null, or the value cannot be
     * read as a boolean (that error is logged). Example: with {"A":true}, "A" gives true and "B"
     * gives false.
     */
    @SuppressWarnings("unused")
    public boolean isPresetModified(String preset) {
        if (null != mModifiedPresetsStatus && !mModifiedPresetsStatus.isNull(preset)) {
            try {
                return mModifiedPresetsStatus.getBoolean(preset);
            } catch (JSONException e) {
                Log.error(getClass().getSimpleName(), "Error getting the value from the JSON: " + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    public void setAppStatus(AppStatus status) {
        synchronized (mStatus) {
            mStatus = status;
        }
    }

    public static void setAirshowPurchaseState(AirshowDiscoveryListener.PurchaseState purState) {
        asxiPurchaseState = purState;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Registered first so the activity count is correct from the very first activity.
        registerActivityLifecycleCallbacks(this);
        // Logging is set up before anything below writes to the log.
        Log.init(this, Level.DEBUG);
        Log.info(TAG,"***** CabinRemoteApp Started. ******");

        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        if (appContext == null) {
            appContext = this.getApplicationContext();
        }
        // logs uncaught exceptions, then hands them to the previous handler
        if (exceptionHandler == null) {
            // Builds one text made of the exception type, its message, its cause and every stack
            // frame, logs it as an error, then hands the crash to the previous default handler so
            // the normal crash handling still runs.
            exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {

                    String stacktrace = "Exception type: " + e.getClass().getName();
                    String message = stacktrace + "\nException message: " + e.getMessage();
                    if (e.getCause() != null) {
                        message += "Cause: " + e.getCause();
                    }

                    if (Build.VERSION.SDK_INT >= 19 && e.getSuppressed() != null) {
                        for (Throwable suppressed : e.getSuppressed()) {
                        }
                    }
                    for (@SuppressWarnings("UnnecessaryLocalVariable") StackTraceElement stackTraceElement : e.getStackTrace()) {
                        message += "\n\tat " + stackTraceElement;
                    }
                    Log.error("Uncaught Exception", message);
                    defaultHandler.uncaughtException(t, e);
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }

        // The statics are filled in before the managers are initialized below.
        sApp = this;
        sAppPackageName = getApplicationContext().getPackageName();
        sAppFilesDirPath = getApplicationContext().getFilesDir().getAbsolutePath();
        sAppCacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        deviceLocale = getApplicationContext().getResources().getConfiguration().locale;
        // Settings, resources and localization are initialized last, once the paths and locale
        // above are available.
        mAppSettings.init(this);
        mResourceMgr.init();
        Localization.init();
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks only about the Wi-Fi network type and reports whether it is connected.
        NetworkInfo networkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }

    @Override
    public void onTerminate() {
        Log.info(TAG,"onTerminate() called");
        super.onTerminate();
    }

    @SuppressWarnings("unused")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.info(TAG,"onConfigurationChanged() called");
        super.onConfigurationChanged(newConfig);
        // Keeps getLocale in step with a language change made while the app runs.
        CabinRemote.deviceLocale = newConfig.locale;
    }

    @SuppressWarnings("unused")
    public void killProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // First asks the system to kill this package's background processes, then kills the
        // current process; code after killProcess never runs.
        manager.killBackgroundProcesses(getPackageName());
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    @SuppressWarnings("unused")
    public void startAppService() {
        Context applicationContext = getApplicationContext();
        // startService returns null when no matching service is found; the user then sees a toast
        // and the failure is logged.
        ComponentName compName = applicationContext.startService(new Intent(applicationContext, com.galtebex.venue.cabinremote.core.AppService.class));

        if (null == compName) {
            String message = getStringRes(R.string.app_not_started_message);
            showToast(message);
            Log.error(TAG, "Failed to start AppService.");
        }
    }

    @SuppressWarnings({ "deprecation", "unused", "SameParameterValue" })
    public final int getVersionCode() {
        final int defaultVersion = 0;
        try {
            // Uses the package name stored in onCreate; returns 0 when the package cannot be
            // found.
            final PackageInfo info = getPackageManager().getPackageInfo(sAppPackageName, 0);
            return info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            return defaultVersion;
        }
    }

    public final static CabinRemote getApp() {
        return sApp;
    }

    public final static String getAppPackageName() {
        return sAppPackageName;
    }

    public final static String getAppFilesDirPath() {
        return sAppFilesDirPath;
    }

    @SuppressWarnings("unused")
    public final static String getAppCacheDirPath() {
        return sAppCacheDirPath;
    }

    public final SharedPreferences getPreferences() {
        // Every preference helper below reads and writes this one private file named after
        // APP_NAME.
        SharedPreferences prefs = getSharedPreferences(APP_NAME, MODE_PRIVATE);
        return prefs;
    }

    @SuppressWarnings("unused")
    public void clearPrefs(boolean retainstartup) {
        Log.info(TAG,"CabinRemote clearPrefs(" + retainstartup + ")");

        // The keys are taken as a snapshot, and then a separate editor removes each key that is
        // not in the retained set.
        Set<String> names = getPreferences().getAll().keySet();

        final SharedPreferences.Editor edit = getPreferences().edit();
        // these keys survive the clearing
        for (String name : names) {
            if (!("SSID".equals(name)) &&
                    !("SHOW_STARTUP_DETAILS".equals(name)) &&
                    !("SHOWLEFTSIDEBAR".equals(name)) &&
                    !("showOnScreenInstructionsPermissionMessage".equals(name)) &&
                    !("showOnScreenInstructions".equals(name))) {
                edit.remove(name);
            }
        }
        // commit writes synchronously, so the removals are on disk before UserPrefs is cleared.
        edit.commit();
        UserPrefs.clearPrefs(retainstartup);
        // Only with retainstartup is the graphics cache also cleared; the previous context view is
        // cleared in both cases.
        if (retainstartup) {
            getApp();
            getResourceManager().clearGraphicsCache();
        }
        ContextView.clearPreviousContext();
    }

    @SuppressWarnings("unused")
    public void putPrefString(String name, String value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(name, value);
        edit.commit();
    }

    @SuppressWarnings("unused")
    public void putPrefBoolean(String name, boolean value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(name, value);
        edit.commit();
    }

    @SuppressWarnings("unused")
    public String getPrefString(String name) {
        final SharedPreferences prefs = getPreferences();
        final String defaultString = null;
        // Returns null when the key is absent.
        String rstring = prefs.getString(name, defaultString);
        return rstring;
    }

    @SuppressWarnings({ "unused", "SameParameterValue" })
    public boolean getPrefBoolean(String name, boolean value) {
        // The value argument is the default returned when the key is absent.
        boolean prefs = getPreferences().getBoolean(name, value);
        return prefs;
    }

    /**
     * helpers to make toast
     *
     * @param msg the message
     */
    public void showToast(String msg) {
        this.showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * helpers to make toast
     *
     * @param msg the message
     */
    public void showToastLong(String msg) {
        this.showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * helpers to make toast
     *
     * @param msg the message
     * @param type the type of toast ie short, long
     */
    private void showToast(String msg, int type) {
        // Messages that StringTool.isEmpty reports empty are ignored; a failure to show the toast,
        // for example when called on a thread without a Looper, is logged as a warning rather than
        // thrown.
        if (!StringTool.isEmpty(msg)) {
            try {
                Toast.makeText(getApplicationContext(), msg, type).show();
            } catch (Exception e) {
                Log.warn(TAG,"Exception while trying show a Toast.");
            }
        }
    }

    /**
     * Get Application Package info
     */

    public PackageInfo getPackageInfo() {
        PackageInfo pInfo = null;

        try {
            // Returns null when the package is not found or a NullPointerException occurs.
            pInfo = getPackageManager().getPackageInfo(getAppPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        } catch (NullPointerException e) {
            pInfo = null;
        }

        return pInfo;
    }

    @SuppressWarnings("unused")
    public Bundle getMetaData() {
        ApplicationInfo appInfo;
        Bundle data = null;

        try {
            appInfo = getPackageManager().getApplicationInfo(getAppPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and null is also returned
            // on lookup failure.
            data = appInfo.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            data = null;
        } catch (NullPointerException e) {
            data = null;
        }

        return data;
    }

    public static String getStringRes(int resId) {

        // Depends on sApp, so it only works after onCreate has run.
        final CabinRemote app = CabinRemote.getApp();
        return app.getString(resId);
    }
    public void versionManagmentStart(Step5 detectionObject)  {

        PackageManager pm = getPackageManager();
        String fqName = "com.galtebex.venue.cabinremote.cabinremote30";
        // getLaunchIntentForPackage returns null when the other package is not installed. When it
        // is installed, the popup offers to launch it; otherwise the popup offers a view intent
        // that opens its store page. Both popups get one icon and one label.
        Intent packageIntent = pm.getLaunchIntentForPackage(fqName);
        if(packageIntent != null) {
            Log.info(TAG, "3 is installed::");
            int[] images = {R.drawable.ic_launcher_3};
            String[] tempInstall = {"CR_v3.0"};
            SplashActivity.getInstance().showPopUpForVersionManagment(packageIntent,detectionObject,"installed",images,tempInstall,"Select the Application");
        } else {
            Log.info(TAG, "3 is NOT installed::");
            int[] images = {R.drawable.ic_launcher_3};
            String[] tempInstallCR = {"CR_v3.0"};
            Uri intentUri = Uri.parse("https://play.google.com/store/apps/details?id=com.galtebex.venue.cabinremote.cabinremote30&hl=es_MX");
            Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            SplashActivity.getInstance().showPopUpForVersionManagment(intent,detectionObject,"notinstalled",images,tempInstallCR,"Install the Application");
        }
    }
}
