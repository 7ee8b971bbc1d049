/*
 * Turns incoming status responses into stored cabin state and bus events. handle() checks the
 * response, routes on widget type ID to a per-type handler, and that handler routes again on
 * control ID to a post method; unrecognized types are forwarded unchanged as a
 * ReceivedStatusEvent. Each post method parses the value string (plain text or a JSON list),
 * updates the shared CabinStatus, SatTvStatus or WidgetVisibilityStatus held here, and posts an
 * event carrying that object. The JSON list handlers cache their last raw payload to drop repeats,
 * and resetStoredStatus clears those caches per widget type so the next payload is applied again.
 */
package com.galtebex.venue.cabinremote.core.cabin;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.comm.message.data.DeviceData;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.MediaDeviceStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.SatTvStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.SeatInfo;
import com.galtebex.venue.cabinremote.core.cabin.status.SeatInfoGroupStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.lang.reflect.Type;
import java.util.List;

class CabinStatusManager {
    private static final String TAG = CabinStatusManager.class.getSimpleName();
    private final CabinProxy mCabinProxy;
    private final CabinStatus mCabinStatus = new CabinStatus();
    private final SatTvStatus mSatTvStatus = new SatTvStatus();
    /**
     * Field initializers run in textual order, so mCabinStatus must stay declared above this line;
     * if it were declared below, the visibility status would receive null and its PA and briefer
     * checks would fail.
     */
    private final WidgetVisibilityStatus mVisibilityStatus = new WidgetVisibilityStatus(mCabinStatus);
    private final Gson mGson = JsonTool.newGson();

    /**
     * Starts at -1, which no parsed report matches unless the value is literally "-1", so the
     * first system-load report always updates state and posts an event.
     */
    private int mSystemLoadPercent = WherePercentIsUnknownOrNotSpecified;

    /**
     * Gson needs these TypeTokens to keep the generic element type at runtime; a plain List.class
     * would yield lists of generic maps instead of DeviceData, MediaDeviceStatus, SceneData or
     * SeatInfo objects.
     */
    private static final Type deviceDataListType = new TypeToken<List<DeviceData>>() {
    }.getType();
    private static final Type mediaListType = new TypeToken<List<MediaDeviceStatus>>() {
    }.getType();
    private static final Type sceneDataListType = new TypeToken<List<SceneData>>() {
    }.getType();
    private static final Type seatInfoListType = new TypeToken<List<SeatInfo>>() {
    }.getType();

    CabinStatusManager(CabinProxy cabinProxy) {
        mCabinProxy = cabinProxy;
    }

    /**
     * Only CabinStatus is initialized here; the SatTvStatus maps stay null and the visibility map
     * stays empty until the first matching response arrives.
     */
    void init() {
        mCabinStatus.init();
    }

    CabinStatus getCabinStatus() {
        return mCabinStatus;
    }

    SatTvStatus getSatTvStatus() {
        return mSatTvStatus;
    }

    WidgetVisibilityStatus getWidgetVisibilityStatus() {
        return mVisibilityStatus;
    }

    /**
     * Clears the cached raw payloads for one widget type so the duplicate checks in the post
     * methods accept the next payload even if it is identical; for example, after
     * resetStoredStatus(100) a repeated disabled list is parsed and posted again. Only the cache
     * strings change, not the parsed state, and any other type ID does nothing.
     */
    void resetStoredStatus(int widgetTypeId) {
        switch (widgetTypeId) {
            case 27:
                mSeatInfoGroupStatus = null;
                break;
            case 100:
                mDisabledList = null;
                mMediaList = null;
                mSatTvRcvrsActive = null;
                mSatTvRcvrsAvailable = null;
                break;
            case 110:
                mHiddenList = null;
                mDisabledSceneList = null;
                break;
        }
    }

    /**
     * Returns false for a null response, an unusable type ID, or a control ID the sub-handler
     * rejects, and true otherwise, including for unknown types that are only forwarded.
     */
    boolean handle(StatusResponse response) {
        if (response == null) {
            Log.warn(TAG, "Null status response object");
            return false;
        }

        Log.info(TAG, "Status response received for: " + response.getWidgetInstanceKey() + ":" + response.getControlId());
        // An empty value is only logged; processing continues, and each post method deals with a
        // null or empty string in its own way.
        if (StringTool.isEmpty(response.getValue())) {
            Log.warn(TAG, "Null or empty status response value");
        }

        int deviceId = response.getWidgetTypeIdInt();
        // Both Integer.MIN_VALUE and -1 are treated as having no valid type ID and are rejected
        // before routing.
        if (deviceId == Integer.MIN_VALUE || deviceId == -1) {
            Log.warn(TAG, "Invalid WidgetType (Device) ID in response object");
            return false;
        }

        switch (deviceId) {
            // Types 4 and 28 share the same control-ID handling.
            case 4:
                return handleContextAccess(response);
            case 100:
                return handleSystem(response);
            case 110:
                return handleSystemEx(response);
            case 28:
                return handleContextAccess(response);
            case 27:
                return handleSeatInfoGroup(response);
            default:
                // forward status response to whomever is listening
                EventBus.post(new ReceivedStatusEvent(response));
        }
        return true;
    }

    /**
     * Handles type-100 controls. Every recognized control returns true even when its value fails
     * to parse, and only unknown control IDs return false.
     */
    private boolean handleSystem(StatusResponse response) {
        switch (response.getControlIdInt()) {
            case 15:
                // Control 15 is forwarded raw to generic listeners and is also parsed into the
                // disabled list, so listeners get an event even when the duplicate check later
                // suppresses the visibility update.
                EventBus.post(new ReceivedStatusEvent(response));
                postDisabledList(response.getValue());
                return true;
            case 245:
                postSatTvRcvrsAvailable(response.getValue());
                return true;
            case 91:
                postSatTvRcvrsActive(response.getValue());
                return true;
            case 70:
                postMediaList(response.getValue());
                return true;
            case 71:
                Log.error("PA TEST", "Received PA_ACTIVE " + response.getValue());
                postPaActive(response.getValue());
                return true;
            case 72:
                Log.error("PA TEST", "Received BRIEFER_ACTIVE " + response.getValue());
                postBrieferActive(response.getValue());
                return true;
            case 343:
                postSelectedCameraInstance(response);
                return true;
            case 298:
                postSystemLoadInProgress(response.getValue());
                return true;
            case 333:
                // A value of "{}" is skipped and leaves the current minimum volume unchanged; a
                // non-numeric value is logged and also leaves it unchanged.
                if(response.getValue() != null && !response.getValue().equalsIgnoreCase("{}")){
                    try{
                        PAHandler.getInst().minPAVolume = Integer.parseInt(response.getValue());
                    }
                    catch(NumberFormatException nfe){
                        Log.warn(TAG, "Invalid PA_MINIMUM_VALUE");
                    }
                }
                return true;
            default:
                Log.warn(TAG, "Handling is not implemented for control ID: " + response.getControlIdInt());
                return false;
        }
    }

    /**
     * Type-110 controls: 1 feeds the hidden list and 2 feeds the disabled scene list; any other
     * control returns false.
     */
    private boolean handleSystemEx(StatusResponse response) {
        switch (response.getControlIdInt()) {
            case 1:
                postHiddenList(response.getValue());
                return true;
            case 2:
                postDisabledSceneList(response.getValue());
                return true;
            default:
                Log.warn(TAG, "Handling is not implemented for control ID: " + response.getControlIdInt());
                return false;
        }
    }

    /**
     * Always returns true. Control 1 hands the raw value to the context manager, controls 2
     * through 8 are accepted and ignored, 9 and 10 update the lock flags, and any other control is
     * forwarded as a ReceivedStatusEvent.
     */
    private boolean handleContextAccess(StatusResponse response) {
        switch (response.getControlIdInt()) {
            case 1:
                mCabinProxy.getContextManager().handleContextAclUpdate(response.getValue());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            case 9:
                postRemoteContextLock(response.getValue());
                break;
            case 10:
                postRoleLock(response.getValue());
                break;
            default:
                // forward status response to whomever is listening
                EventBus.post(new ReceivedStatusEvent(response));
                Log.warn(TAG, "Handling for default control ID:" + response.getControlIdInt());
                return true;
        }
        return true;
    }

    /**
     * Unlike handleContextAccess, the lock controls here are 4 and 3, the lock updates are also
     * forwarded raw, control 5 is parsed as a seat list, and unknown controls return false.
     */
    private boolean handleSeatInfoGroup(StatusResponse response) {
        switch (response.getControlIdInt()) {
            case 4:
                postRemoteContextLock(response.getValue());
                EventBus.post(new ReceivedStatusEvent(response));
                break;
            case 3:
                postRoleLock(response.getValue());
                EventBus.post(new ReceivedStatusEvent(response));
                break;
            case 2:
                EventBus.post(new ReceivedStatusEvent(response));
                break;
            case 5:
                postSeatInfoList(response.getValue());
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * Max marks a finished load at 100 percent, Min is the fallback when the percent cannot be
     * parsed, and -1 is the starting value before any report arrives.
     */
    private static final int Max = 100, Min = 0, WherePercentIsUnknownOrNotSpecified = -1;

    /**
     * Accepts "1" or "true" and "0" or "false", case-insensitively; null or any other text leaves
     * the stored flag unchanged, yet both events are still posted. The visibility event is needed
     * because getVisibility disables PA-sensitive widgets while PA is active.
     */
    private void postPaActive(String paActiveString) {
        if (paActiveString != null) {
            if (paActiveString.equalsIgnoreCase("1") || paActiveString.equalsIgnoreCase("true")) {
                mCabinStatus.updatePaActive(true);
            } else if (paActiveString.equalsIgnoreCase("0") || paActiveString.equalsIgnoreCase("false")) {
                mCabinStatus.updatePaActive(false);
            }
        }
        EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.PA_ACTIVE, mCabinStatus));
        EventBus.post(new WidgetVisibililtyStatusEvent(mVisibilityStatus));
    }

    /**
     * Same parsing as postPaActive, applied to the briefer flag, which getVisibility also
     * consults.
     */
    private void postBrieferActive(String brieferActiveString) {
        if (brieferActiveString != null) {
            if (brieferActiveString.equalsIgnoreCase("1") || brieferActiveString.equalsIgnoreCase("true")) {
                mCabinStatus.updateBrieferActive(true);
            } else if (brieferActiveString.equalsIgnoreCase("0") || brieferActiveString.equalsIgnoreCase("false")) {
                mCabinStatus.updateBrieferActive(false);
            }
        }
        EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.BRIEFER_ACTIVE, mCabinStatus));
        EventBus.post(new WidgetVisibililtyStatusEvent(mVisibilityStatus));
    }

    /**
     * Converts a percent string to a load-in-progress flag: "42" stores 42 and sets in-progress to
     * true, "100" sets it to false, and text that fails to parse counts as 0, which means in
     * progress. A value equal to the last stored percent returns without posting, so repeats are
     * silent.
     */
    private void postSystemLoadInProgress(String percentString) {
        Log.info(TAG, "postSystemLoadInProgress " + percentString + "%");
        int newPercent = Min;
        boolean newSystemLoadInProgress;
        try {
            newPercent = Integer.parseInt(percentString);
        } catch (Exception ignored) {
        }
        if (newPercent == mSystemLoadPercent)
            return;
        mSystemLoadPercent = newPercent;
        newSystemLoadInProgress = newPercent < Max; // 100 = done
        mCabinStatus.updateSystemLoadInProgress(newSystemLoadInProgress);
        EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.SYSTEM_LOAD_IN_PROGRESS, mCabinStatus));
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEM_CIE/CONTEXTACCESS - REMOTE_CONTEXT_LOCK
    // SEAT_INFO_GROUP - SEAT_CONTEXT


    private void postRemoteContextLock(String lockedValue) {
        // Only the exact, case-sensitive string "true" locks; null, "TRUE", "1" or anything else
        // unlocks, which differs from the PA and briefer parsing.
        boolean newContextLocked;
        if (lockedValue == null)
            newContextLocked = false;
        else
            newContextLocked = lockedValue.equals("true");

        mCabinStatus.updateContextLocked(newContextLocked);
        EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.CONTEXT_LOCKED, mCabinStatus));
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEM_CIE/CONTEXTACCESS - ROLE_LOCK
    // SEATINFOGROUP - ROLE

    private void postRoleLock(String lockedValue) {
        // Same rule as postRemoteContextLock: only "true" locks, and everything else, including
        // null, unlocks.
        boolean newRoleLocked;
        if (lockedValue == null)
            newRoleLocked = false;
        else
            newRoleLocked = lockedValue.equals("true");
        mCabinStatus.updateRoleLocked(newRoleLocked);
        EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.ROLE_LOCKED, mCabinStatus));
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEM - DISABLED_LIST

    private String mDisabledList;

    /**
     * The cached string is stored before parsing, so a malformed payload that is repeated
     * unchanged is dropped by the duplicate check instead of being logged again. An empty cache
     * never matches, so empty payloads are never suppressed. Gson returns null for a null or empty
     * string, which clears the disabled entries.
     */
    private void postDisabledList(String valueJson) {
        if (!StringTool.isEmpty(mDisabledList) && mDisabledList.equals(valueJson))
            return; // ignore duplicates
        mDisabledList = valueJson;
        try {
            List<DeviceData> disabledList = mGson.fromJson(valueJson, deviceDataListType);
            mVisibilityStatus.updateDisabledList(disabledList);
            EventBus.post(new WidgetVisibililtyStatusEvent(mVisibilityStatus));
        } catch (JsonSyntaxException e) {
            Log.warn(TAG, "DisabledList Json Parsing Exeption: " + e.getMessage(), e);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEMEX - HIDDEN_LIST

    private String mHiddenList;

    /**
     * Same cache-then-parse pattern as postDisabledList; hidden entries override disabled ones
     * when the visibility map is rebuilt.
     */
    private void postHiddenList(String valueJson) {
        if (!StringTool.isEmpty(mHiddenList) && mHiddenList.equals(valueJson))
            return; // ignore duplicates
        mHiddenList = valueJson;
        try {
            List<DeviceData> hiddenList = mGson.fromJson(valueJson, deviceDataListType);
            mVisibilityStatus.updateHiddenList(hiddenList);
            EventBus.post(new WidgetVisibililtyStatusEvent(mVisibilityStatus));
        } catch (JsonSyntaxException e) {
            Log.warn(TAG, "HiddenList Json Parsing Exeption: " + e.getMessage(), e);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEMEX - DISABLED_SCENE_LIST

    private String mDisabledSceneList;

    /**
     * Parses SceneData entries, whose id comes from the "Scene.ID" JSON key, and stores them in
     * CabinStatus rather than in the visibility status.
     */
    private void postDisabledSceneList(String valueJson) {
        if (!StringTool.isEmpty(mDisabledSceneList) && mDisabledSceneList.equals(valueJson))
            return; // ignore duplicates
        mDisabledSceneList = valueJson;
        try {
            List<SceneData> disabledSceneList = mGson.fromJson(valueJson, sceneDataListType);
            mCabinStatus.updateDisabledScenes(disabledSceneList);
            EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.DISABLED_SCENES, mCabinStatus));
        } catch (JsonSyntaxException e) {
            Log.warn(TAG, "DisabledSceneList Json Parsing Exeption: " + e.getMessage(), e);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEM - SATTV_ACTIVE

    private String mSatTvRcvrsActive;

    /**
     * Replaces the whole active-receiver map in SatTvStatus; a null result from Gson leaves an
     * empty map.
     */
    private void postSatTvRcvrsActive(String valueJson) {
        if (!StringTool.isEmpty(mSatTvRcvrsActive) && mSatTvRcvrsActive.equals(valueJson))
            return; // ignore duplicates
        mSatTvRcvrsActive = valueJson;
        try {
            List<DeviceData> activeReceivers = mGson.fromJson(valueJson, deviceDataListType);
            mSatTvStatus.updateSatTvReceiversActive(activeReceivers);
            EventBus.post(new SatTvStatusEvent(SatTvStatus.SatTvStatusItem.SATTV_ACTIVE, mSatTvStatus));
        } catch (JsonSyntaxException e) {
            Log.warn(TAG, "SatTvRcvrsActive Json Parsing Exeption: " + e.getMessage(), e);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEM - SATTV

    private String mSatTvRcvrsAvailable;

    /**
     * Same as postSatTvRcvrsActive, but for the available-receiver map and its event item.
     */
    private void postSatTvRcvrsAvailable(String valueJson) {
        if (!StringTool.isEmpty(mSatTvRcvrsAvailable) && mSatTvRcvrsAvailable.equals(valueJson))
            return; // ignore duplicates
        mSatTvRcvrsAvailable = valueJson;
        try {
            List<DeviceData> availableReceivers = mGson.fromJson(valueJson, deviceDataListType);
            mSatTvStatus.updateSatTvReceiversAvailable(availableReceivers);
            EventBus.post(new SatTvStatusEvent(SatTvStatus.SatTvStatusItem.SATTV_AVAILABLE, mSatTvStatus));
        } catch (JsonSyntaxException e) {
            Log.warn(TAG, "SatTvRcvrsAvailable Json Parsing Exeption: " + e.getMessage(), e);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SYSTEM - MEDIA_LIST

    private String mMediaList;

    /**
     * Same duplicate handling as the other list handlers; the parsed MediaDeviceStatus list is
     * stored in CabinStatus.
     */
    private void postMediaList(String valueJson) {
        if (!StringTool.isEmpty(mMediaList) && mMediaList.equals(valueJson))
            return; // ignore duplicates
        mMediaList = valueJson;
        try {
            List<MediaDeviceStatus> mediaList = mGson.fromJson(valueJson, mediaListType);
            mCabinStatus.updateMediaList(mediaList);
            EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.MEDIA_LIST, mCabinStatus));
        } catch (JsonSyntaxException e) {
            Log.warn(TAG, "MediaList Json Parsing Exeption: " + e.getMessage(), e);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // SEAT_INFO_GROUP - SEAT_INFO_LIST

    private String mSeatInfoGroupStatus;

    /**
     * The parsed seat list is not stored anywhere in this class; it travels only inside the posted
     * event, so later subscribers cannot read it from here.
     */
    private void postSeatInfoList(String valueJson)
    {
        if (!StringTool.isEmpty(mSeatInfoGroupStatus) && mSeatInfoGroupStatus.equals(valueJson))
            return; // ignore duplicates
        mSeatInfoGroupStatus = valueJson;
        try {
            List<SeatInfo> status = mGson.fromJson(valueJson, seatInfoListType);
            EventBus.post(new SeatInfoGroupStatusEvent(status));
        } catch (JsonSyntaxException e) {
            Log.warn(TAG, "SeatInfoGroupStatus Json Parsing Exeption: " + e.getMessage(), e);
        }
    }

    /**
     * There is no duplicate check here: every camera-selection response stores the raw value and
     * posts an event.
     */
    private void postSelectedCameraInstance(StatusResponse response) {
        mCabinStatus.setmSelectedCameraInstanceID(response.getValue());
        EventBus.post(new CabinStatusEvent(CabinStatus.StatusItem.CAMERA_SELECTED_INSTANCE, mCabinStatus));
    }

    /////////////////////////////////////////////////////////////////////////////////

    static class SceneData {
        /**
         * Maps the JSON key "Scene.ID", which is not a valid Java identifier, onto this field.
         */
        @SerializedName("Scene.ID")
        public String id;
    }

}
