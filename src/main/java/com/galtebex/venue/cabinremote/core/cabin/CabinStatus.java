/*
 * Holds the cabin's current state: PA, briefer, system load, context and role locks, disabled
 * scenes, media device statuses and the selected camera. The package-private update methods
 * replace these values, and the getters read them back. init, and each later call to
 * updateDisabledScenes, read the configuration to map each scene widget id to the item keys
 * flagged disableOnPA. isSceneDisabled combines that map with the latest disabled list. When a
 * system load is reported while the app is initialized, a background thread waits for the load to
 * complete and then posts commands to resume the GUI and restart.
 */
package com.galtebex.venue.cabinremote.core.cabin;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.MediaDeviceStatus;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The CabinStatus class provides the local storage for the current state of the cabin.
 */

public class CabinStatus {

    /**
     * Starts as UNKNOWN and becomes IN_PROGRESS or COMPLETE only through
     * updateSystemLoadInProgress.
     */
    public enum SystemLoadStatus {
        IN_PROGRESS,
        COMPLETE,
        UNKNOWN
    }

    public enum StatusItem {
        PA_ACTIVE,
        BRIEFER_ACTIVE,
        CONTEXT_LOCKED,
        ROLE_LOCKED,
        DISABLED_SCENES,
        MEDIA_LIST,
        SYSTEM_LOAD_IN_PROGRESS,
        CAMERA_SELECTED_INSTANCE
    }
    private boolean mIsPaActive;
    private boolean mIsBrieferActive;
    private SystemLoadStatus mSystemLoadStatus;
    private boolean mIsContextLocked;
    private boolean mIsRoleLocked;
    /**
     * Stays null until updateDisabledScenes receives a non-null list; isSceneDisabled treats null
     * as no scene disabled.
     */
    private List<String> mScenesDisabled;
    /**
     * Keyed by IdValue.toWidgetKey(devId, devInst) and null until the first updateMediaList call.
     */
    private Map<String, MediaDeviceStatus> mMediaDevices;
    /**
     * Scene widget id to the item keys to disable while PA or briefer is active; rebuilt by init
     * and updateDisabledScenes.
     */
    private Map<String, List<String>> mScenesToDisableOnPa = null;
    private Thread mResetThread = null;
    private String mSelectedCameraInstanceID = "";


    CabinStatus() {
        mIsPaActive = false;
        mIsBrieferActive = false;
        mSystemLoadStatus = SystemLoadStatus.UNKNOWN;
        mIsContextLocked = false;
        mIsRoleLocked = false;
    }

    void init() {
        findScenesToDisableOnPA();
    }

    /**
     * Walks every control of every SCENE widget, resolves its data map and collects the keys of
     * items whose disableOnPA text parses as true; Boolean.parseBoolean gives false for null or
     * any text other than "true". Controls whose data map is not found add nothing. Because the
     * map is keyed by scene id, a later control of the same scene replaces an earlier list:
     * controls yielding [a] then [b] leave that scene mapped to [b].
     */
    private void findScenesToDisableOnPA() {
        mScenesToDisableOnPa = new HashMap<>();
        WidgetManager widgetManager = CabinRemote.getApp().getConfigManager().getWidgetManager();
        if (widgetManager != null) {
            List<Remoteconfiguration2.WidgetList.Widget> scenes = widgetManager.getWidgetListByType("SCENE");
            for (Remoteconfiguration2.WidgetList.Widget scene : scenes) {
                for (Remoteconfiguration2.WidgetList.Widget.Control control : scene.getControl()) {
                    List<String> disabledList = new ArrayList<>();
                    String dataMapRef = control.getDataMapRef();
                    DataMapInfo dataMapInfo = CabinRemote.getApp().getConfigManager().getDataMapManager().getDataMapInfo(dataMapRef);
                    if (dataMapInfo != null) {
                        List<DataMapType.ItemList.Item> sceneItems = dataMapInfo.getItemList();
                        for (DataMapType.ItemList.Item item : sceneItems) {
                            if (Boolean.parseBoolean(item.getDisableOnPA())) {
                                disabledList.add(item.getKey());
                            }
                        }
                        mScenesToDisableOnPa.put(scene.getId(), disabledList);
                    }
                }
            }
        }
    }

    public boolean isPaActive() {
        return mIsPaActive;
    }

    public boolean isBrieferActive() {
        return mIsBrieferActive;
    }

    public SystemLoadStatus getSystemLoadStatus() {
        return mSystemLoadStatus;
    }

    public boolean isContextLocked() {
        return mIsContextLocked;
    }

    public boolean isRoleLocked() {
        return mIsRoleLocked;
    }

    public String getmSelectedCameraInstanceID() {
        return mSelectedCameraInstanceID;
    }

    public void setmSelectedCameraInstanceID(String mSelectedCameraInstanceID) {
        this.mSelectedCameraInstanceID = mSelectedCameraInstanceID;
    }

    /**
     * Returns null when widgetInfo, its instance key or the media map is null, or when no device
     * is stored under that key.
     */
    public MediaDeviceStatus getMediaDevice(WidgetInfo widgetInfo) {
        MediaDeviceStatus result = null;
        if (widgetInfo == null) {
            return result;
        }
        String widgetKey = widgetInfo.getWidgetInstanceKey();
        if (widgetKey == null || mMediaDevices == null) {
            return result;
        }
        result = mMediaDevices.get(widgetKey);
        return result;
    }

    /**
     * Returns the stored map itself, which is null before the first media list arrives.
     */
    public Map<String, MediaDeviceStatus> getMediaDeviceStatusList() {
        return mMediaDevices;
    }

    private boolean isSceneToDisableOnPa(String groupId, String itemId) {
        boolean result = false;
        if (mScenesToDisableOnPa != null) {
            List<String> scenes = mScenesToDisableOnPa.get(groupId);
            if (scenes != null) {
                result = scenes.contains(itemId);
            }
        }
        return result;
    }

    /**
     * The PA rule checks the item under its group, but the disabled list is matched by item id
     * alone. For example, with PA active and group "S1" mapped to ["3"], item "3" is disabled even
     * if mScenesDisabled is empty.
     */
    public boolean isSceneDisabled(String group, String selectedItem) {
        boolean result;
        if ((isPaActive() || isBrieferActive()) && isSceneToDisableOnPa(group, selectedItem)) {
            // if PA or briefer is active, disable those marked in xml for disableOnPA
            result = true;
        } else {
            if (mScenesDisabled != null) {
                result = mScenesDisabled.contains(selectedItem);
            } else {
                result = false;
            }
        }
        return result;
    }

    void updateBrieferActive(boolean active) {
        mIsBrieferActive = active;
    }

    void updateSystemLoadInProgress(boolean active) {
        Log.info("CabinStatus", "updateSystemLoadInProgress " + active);
        mSystemLoadStatus = active ? SystemLoadStatus.IN_PROGRESS : SystemLoadStatus.COMPLETE;
        // if we just learned that SystemLoad is in progress, start thread to wait for completion
        AppStatus currentAppStatus = CabinRemote.getApp().getAppStatus();


        // The overlay and waiting thread apply only once the app is INITIALIZED; repeated reports
        // while a waiting thread is still alive do not start another.
        if (active && (currentAppStatus == AppStatus.INITIALIZED)) {
            CabinRemote.getApp().showSystemLoadOverlay();
            if ((null == mResetThread) || (!mResetThread.isAlive())) {
                mResetThread = new Thread(new waitAndRestart());
                mResetThread.start();
            }
        }
    }


    /**
     * Waits for SystemLoad to complete, then posts the RESUME_APP_GUI and RESTART_CLEAN commands.
     */
    private class waitAndRestart implements Runnable {

        @Override
        public void run() {
            int i = 0;
            // Polls every 500 ms and exits only after an update with false sets COMPLETE; an
            // interrupt is swallowed, so waiting continues.
            while (getSystemLoadStatus() != CabinStatus.SystemLoadStatus.COMPLETE) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                Log.debug("CabinStatus", "waitAndRestart waiting for system load to complete " + i);
                i++;
            }

            // The GUI is resumed before the clean restart is requested.
            EventBus.postCommand(this, CommandEvent.Command.RESUME_APP_GUI);
            Log.info("CabinStatus", "System Load complete, restarting app");
            EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
        }
    }

    void updatePaActive(boolean active) {
        mIsPaActive = active;
    }

    void updateContextLocked(boolean active) {
        mIsContextLocked = active;
    }

    void updateRoleLocked(boolean active) {
        mIsRoleLocked = active;
    }

    /**
     * The PA map is rebuilt first so it reflects the current configuration. A null list keeps the
     * previous disabled scenes.
     */
    void updateDisabledScenes(List<CabinStatusManager.SceneData> scenes) {
        findScenesToDisableOnPA();
        int sceneCount = 0;
        if (scenes != null) {
            sceneCount = scenes.size();
        }
        if (scenes != null) {
            mScenesDisabled = new ArrayList<>(sceneCount);
            for (CabinStatusManager.SceneData scene : scenes) {
                mScenesDisabled.add(scene.id);
            }
        }
    }

    /**
     * A null list still replaces the map with an empty one, and a repeated device key keeps the
     * last device.
     */
    void updateMediaList(List<MediaDeviceStatus> mediaList) {
        int mediaCount = 0;
        if (mediaList != null) {
            mediaCount = mediaList.size();
        }
        mMediaDevices = new HashMap<>(mediaCount);

        if (mediaList != null) {
            for (MediaDeviceStatus device : mediaList) {
                mMediaDevices.put(IdValue.toWidgetKey(device.devId, device.devInst), device);
            }
        }
    }

}
