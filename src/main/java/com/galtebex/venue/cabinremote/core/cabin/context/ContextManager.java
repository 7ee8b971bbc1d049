/*
 * Tracks which cabin contexts this device may control, using an access control list pushed as JSON
 * and a pending access request. init derives a client id that persists across runs (wlan MAC
 * address, then Android ID, then a random UUID) and restores a saved context as pending.
 * requestAccess sends a request through the cabin proxy and marks the context as pending. Each ACL
 * update reloads the shared ContextAcl when parsing succeeds and posts a status event for every
 * context whose in-use flag changed. It then resolves the pending request, either activating the
 * context and posting GRANTED or posting DENIED.
 */
package com.galtebex.venue.cabinremote.core.cabin.context;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.base.AbstractManager;
import com.galtebex.venue.cabinremote.comm.message.ContextRequestValue;
import com.galtebex.venue.cabinremote.comm.message.ContextRequestValue.ContextKey;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.event.ContextStatusEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ContextInfoManager;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ContextManager extends AbstractManager {

    private static final String TAG = ContextManager.class.getSimpleName();

    /**
     * updateAcl and the in-use scan in handleContextAclUpdate both lock on this object while
     * reading or reloading it.
     */
    private final ContextAcl mAcl = new ContextAcl();
    private final CabinProxy mCabinProxy;
    private final ContextInfoManager mContextInfoMgr;
    private final String mClientName;
    /**
     * Compared against the ids in each ACL entry's granted and denied lists. It stays null until
     * init runs.
     */
    private String mClientId;

    private final Gson mGson;
    /**
     * Gson target type for the ACL payload, a JSON array of ContextAclEntry objects.
     */
    final Type mAclListType;

    /**
     * Set by the first handleContextAclUpdate call and never reset, not even by cleanup.
     */
    private boolean aclReceived = false;

    /**
     * Holds a context that is waiting for an ACL verdict. requestAccess sets it, or init restores
     * it. It is cleared once the context is granted and activated, or once it is denied.
     */
    private String mPendingContext = null;
    private ContextInfo mActiveContextInfo = null;
    private WidgetInfo mContextAccessWidget = null;
    /**
     * Android API level from which init reads the MAC address from network interfaces instead of
     * WifiManager.
     */
    private Integer marshmallowSDKLevel = 23;
    private String wLanZero = "wlan0";

    /**
     * Lets requestAccess send a request even when the context or password is empty. It defaults to
     * false.
     */
    private boolean grantAccess = false;

    /**
     * Last in-use flag posted for each context, so a status event goes out only the first time a
     * context is seen or when its flag changes.
     */
    private HashMap<String, Boolean> inUseList = new HashMap<>();


    public ContextManager(final CabinRemote app, CabinProxy cabinProxy) {
        super(app);
        mCabinProxy = cabinProxy;
        mContextInfoMgr = mApp.getConfigManager().getContextInfoManager();
        mClientName = Build.MODEL;
        mGson = JsonTool.newGson();

        // The type is captured once here and reused by every updateAcl call.
        mAclListType = new TypeToken<List<ContextAclEntry>>() {
        }.getType();

    }

    @Override
    public boolean init() {
        // This widget is the target of both request and cancel controls. It is null before init
        // and after cleanup.
        mContextAccessWidget = mApp.getConfigManager().getWidgetManager().getFirstWidget("28");

        WifiManager wifiManager = (WifiManager) CabinRemote.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A client id saved by an earlier run is reused, which keeps the id stable across
        // restarts.
        String uid = mApp.getPrefString(ContextKey.CLIENT_ID.name());
        if (StringTool.isEmpty(uid)) {
            if (wifiManager != null ) {
                try {
                    // On API 23 and above the MAC address comes from the wlan0 interface. Below
                    // that, WifiManager is queried only while the UI is in the foreground, and uid
                    // stays empty otherwise.
                    if (Build.VERSION.SDK_INT >= marshmallowSDKLevel) {
                        uid = getMacAddFromNetInt();
                    } else {
                        if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND){
                            uid = wifiManager.getConnectionInfo().getMacAddress();
                        } else {
                            Log.d("CON_INF_IN_BG", "Connexion info called in bg: ContextManager.java - 111");
                        }
                    }
                } catch (Exception e){}
            }

            // Any exception while reading the MAC address is swallowed and leaves uid empty, so
            // this fallback chain applies. Android ID comes next and a random UUID last, so the
            // stored id is never empty.
            if (uid == null || uid.isEmpty()) {
                uid = Settings.Secure.getString(CabinRemote.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if(uid == null || uid.isEmpty()) {
                uid = UUID.randomUUID().toString();
            }
            mApp.putPrefString(ContextKey.CLIENT_ID.name(), uid);
        }
        mClientId = uid;

        // A saved context becomes pending only when no request is already pending, so the next ACL
        // update can grant it again.
        String context = mApp.getPrefString(ContextKey.CONTEXT.name());
        if (StringTool.isEmpty(mPendingContext) && !StringTool.isEmpty(context)) {
            mPendingContext = context;
        }
        return true;
    }

    /**
     * Check if context acl is granted
     * @return access given true or false
     */
    public boolean grantAccess() {
        return grantAccess;
    }

    /**
     * Set the context acl access
     * @param grantAccess grant access true or false
     */
    public void setGrantAccess(boolean grantAccess) {
        this.grantAccess = grantAccess;
    }

    @Override
    public void cleanup() {
        mAcl.cleanup();
        mPendingContext = null;
        mActiveContextInfo = null;
        mContextAccessWidget = null;
        // Clearing the saved context stops the next init from restoring it as pending. The client
        // id and aclReceived are kept.
        mApp.putPrefString(ContextKey.CONTEXT.name(), "");
    }

    /**
     * Returns true only when parsing and loading both succeed; on any exception the previous ACL
     * stays as it was. Gson returns a null list for null or empty input, and loadList turns that
     * into an empty ACL.
     */
    private boolean updateAcl(String json) {
        try {
            List<ContextAclEntry> list = mGson.fromJson(json, mAclListType);
            synchronized (mAcl) {
                mAcl.loadList(list);
                return true;
            }
        } catch (JsonParseException e) {
            com.galtebex.venue.cabinremote.Log.warn(TAG, "JSON Parsing Exception while parsing ACL." + e.getMessage(), e);
        } catch (Exception e) {
            com.galtebex.venue.cabinremote.Log.error(TAG, "Access Control List JSON is null.");
        }
        return false;
    }

    /**
     * When the id is unknown to the configuration, this returns false and leaves no active
     * context.
     */
    public boolean setActiveContext(String context) {
        mActiveContextInfo = mContextInfoMgr.getContextInfo(context);
        return mActiveContextInfo != null;
    }

    public ContextInfo getActiveContextInfo() {
        return mActiveContextInfo;
    }

    public boolean isActiveContext(String context) {
        // getActiveContext returns an empty string rather than null, so isActiveContext("") is
        // true when nothing is active, and a null argument gives false.
        return getActiveContext().equals(context);
    }

    public String getActiveContext() {
        if (mActiveContextInfo == null) {
            return "";
        }
        return mActiveContextInfo.getId();
    }

    public String getActiveContextName() {
        if (mActiveContextInfo == null) {
            return "";
        } else {
            return mActiveContextInfo.getLabel();
        }
    }

    public Remoteconfiguration2.GuiPlanList.GuiPlan getActiveGuiPlan() {
        return mContextInfoMgr.getGuiPlan(mActiveContextInfo);
    }

    public boolean requestAccess(String context) {
        return requestAccess(context, "");
    }

    /**
     * An empty context or password rejects the request unless grantAccess is set, so the
     * one-argument overload sends only in that case. True means the request was sent, not granted;
     * the verdict arrives later through handleContextAclUpdate.
     */
    public boolean requestAccess(String context, String password) {
        if (StringTool.isEmpty(context) || StringTool.isEmpty(password)) {
            com.galtebex.venue.cabinremote.Log.warn(TAG, "Context or password is empty for requestAccess()");
            if (!grantAccess()) {
                return false;
            }
        }
        mPendingContext = context;
        ContextRequestValue requestVal = new ContextRequestValue(mClientId, context, mClientName, password);
        String json = mGson.toJson(requestVal);
        // The request JSON goes out as control 2 on the access widget; cancelRequest uses control
        // 3.
        mCabinProxy.control(mContextAccessWidget, 2, json, null);
        return true;
    }

    public String getClientMsg(String location){
        return "Client ID:" + mClientId  + ","+"Location:" + location;
    }

    public void cancelRequest(String context) {
        if (StringTool.isEmpty(context)) {
            com.galtebex.venue.cabinremote.Log.warn(TAG, "Context is empty for cancelRequest()");
            return;
        }
        // Cancelling leaves mPendingContext in place, so a later ACL update can still resolve it.
        ContextRequestValue requestVal = new ContextRequestValue(mClientId, context, mClientName);
        String json = mGson.toJson(requestVal);
        mCabinProxy.control(mContextAccessWidget, 3, json, null);
    }

    public boolean isGranted(String context) {
        // Demo mode grants every context without consulting the ACL.
        if (mApp.getAppStatus().isInDemo()) {
            return true;
        }
        // A null or unknown context has no entry and gives false. For example, an entry granting
        // ["a","b"] returns true when the client id is "b".
        ContextAclEntry entry = mAcl.getContextAclEntry(context);
        if (entry != null) {
            for (String id : entry.granted) {
                if (id.equals(mClientId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDenied(String context) {
        ContextAclEntry entry = mAcl.getContextAclEntry(context);
        if (entry != null) {
            for (String id : entry.denied) {
                if (id.equals(mClientId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInUse(String context) {
        if (mApp.getAppStatus().isInDemo()) {
            // In demo mode the answer is random on each call; otherwise a context counts as in use
            // when its entry's in_use list is non-empty.
            return (Math.random() > 0.5);
        }
        ContextAclEntry entry = mAcl.getContextAclEntry(context);
        if (entry != null) {
            return !entry.in_use.isEmpty();
        }
        return false;
    }

    /**
     * The ACL is reloaded before the scan and the pending check so both see the new lists. If
     * parsing fails, both run against the old ACL.
     */
    public void handleContextAclUpdate(String json) {
        if (!aclReceived) {
            com.galtebex.venue.cabinremote.Log.debug(TAG, "ACL has been received");
        }
        aclReceived = true;
        updateAcl(json);

        getActiveContext();

        // The label belongs to the context that was active before any grant below, and it is
        // passed along with each resolution event.
        String currentContextLabel = "";
        if (getActiveContextInfo() != null) {
            currentContextLabel = getActiveContextInfo().getLabel();
        }

        boolean status;
        synchronized (mAcl) {
            // Example: a first update with an empty in_use list for "A" posts false. An identical
            // second update posts nothing, and a later non-empty in_use list posts true.
            for (String key : mAcl.getContextList()) {

                status = !mAcl.getContextAclEntry(key).in_use.isEmpty();

                if (!inUseList.containsKey(key) || status != inUseList.get(key)) {

                    inUseList.put(key, status);
                    com.galtebex.venue.cabinremote.Log.debug(TAG, "ContextManager.handleContextAclUpdate " + key + ", " + status);
                    EventBus.post(buildStatusEvent(key, status));
                }
            }
        }

        if (StringTool.isEmpty(mPendingContext)) {
            return;
        }
        // Granted is checked first, so it wins when the client appears in both lists. A granted
        // context missing from the configuration stays pending, as does one where neither list
        // names the client.
        if (isGranted(mPendingContext)) {
            if (setActiveContext(mPendingContext)) {
                final String context = mPendingContext;
                mPendingContext = null;
                EventBus.post(new ContextStatusEvent(context, ContextStatusEvent.RequestResult.GRANTED, currentContextLabel));
            }
        } else if (isDenied(mPendingContext)) {
            EventBus.post(new ContextStatusEvent(mPendingContext, ContextStatusEvent.RequestResult.DENIED, currentContextLabel));
            mPendingContext = null;
        }
    }

    /**
     * Wraps an in-use flag as a synthetic status response, so listeners treat it like a received
     * status. The instance id comes from the widget of the first area view whose contextRef
     * matches case-insensitively. It is 0 when nothing matches or the plan has no seat-selection
     * node.
     */
    private ReceivedStatusEvent buildStatusEvent(final String context, final boolean status) {
        final int seatInstanceId;

        Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan guiPlan = CabinRemote.getApp().getConfigManager().getGuiPlanManager().getContextSelectionGuiPlan();

        if (guiPlan != null && guiPlan.getMainNode() != null
                && guiPlan.getMainNode().getSeatSelectionNode() != null) {
            int instanceID = 0;
            for (LopaAreaViewType.AreaView aw : guiPlan.getMainNode().getSeatSelectionNode().getAreaView()) {
                if (aw.getContextRef().equalsIgnoreCase(context)) {
                    instanceID = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(aw.getWidgetRef()).getInstanceIdInt();
                    break;
                }
            }
            seatInstanceId = instanceID;
        } else {
            seatInstanceId = 0;
        }

        // Widget type, control id and instance key are fixed; only the instance id and the
        // "true"/"false" value change between calls.
        StatusResponse contextStatus = new StatusResponse() {

            @Override
            public int getWidgetTypeIdInt() {
                return Integer.parseInt("26");
            }

            @Override
            public int getInstanceIdInt() {
                return seatInstanceId;
            }

            @Override
            public String getInstanceId() {
                return Integer.toString(seatInstanceId);
            }

            @Override
            public String getValue() {
                return Boolean.toString(status);
            }

            @Override
            public String getControlId() {
                return Integer.toString(3);
            }

            @Override
            public int getControlIdInt() {

                return 3;
            }

            @Override
            public String getWidgetInstanceKey() {

                return "1.1";
            }

            @Override
            public String getWidgetTypeId() {

                return "26";
            }
        };
        return new ReceivedStatusEvent(contextStatus);
    }

    /**
     * Check if the acl has been received
     * @return true or false
     */
    public boolean hasACLBeenReceived() {
        return aclReceived;
    }

    /**
     * Get the mac address of the wifi adapter for version 6.0
     */
    public String getMacAddFromNetInt()
    {
        // Only the interface named wlan0 is read. Each byte is written as unpadded lowercase hex
        // and the bytes are joined by colons, so 0x0A, 0xFF gives "a:ff". Returns an empty string
        // when the interface is missing, has no hardware address, or enumeration throws.
        StringBuilder macAddress = new StringBuilder();
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase(wLanZero)) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                for (byte b : macBytes) {
                    macAddress.append(Integer.toHexString(b & 0xFF) + ":");
                }
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }

            }
        } catch (Exception ex)
        {
            com.galtebex.venue.cabinremote.Log.debug(TAG, "Exception while obtaining mac address from network interfaces : "+ex.getMessage());
        }
        return macAddress.toString();
    }

}
