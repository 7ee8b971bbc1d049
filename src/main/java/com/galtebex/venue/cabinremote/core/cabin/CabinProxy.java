package com.galtebex.venue.cabinremote.core.cabin;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.base.AbstractManager;
import com.galtebex.venue.cabinremote.comm.CommManager;
import com.galtebex.venue.cabinremote.comm.diagnostics.WidgetHealthManager;
import com.galtebex.venue.cabinremote.comm.message.request.ControlRequest;
import com.galtebex.venue.cabinremote.comm.message.request.QueryRequest;
import com.galtebex.venue.cabinremote.comm.message.request.RequestFactory;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.context.ContextManager;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The CabinProxy class provides the local view of controllable services within the cabin.
 * Widgets are registered, controlled and queried through the CommManager.
 */

public class CabinProxy extends AbstractManager {

    private final String TAG = "CabinProxy";

    /**
     * Counts outstanding registrations per widget key, so an unregister request goes out only when
     * the last holder releases the widget.
     */
    private final Map<String, Integer> mRegisterCounter;

    private final ContextManager mContextMgr;
    private final CabinStatusManager mStatusMgr;
    private CommManager mCommMgr;
    private final WidgetHealthManager mWidgetHealthMgr;
    private final WidgetManager mWidgetMgr;

    /**
     * Entries are "typeId.instanceId" strings. registerActiveWidgetsAgain splits them back on the
     * dot. Being a set, repeated registers of one widget leave a single entry.
     */
    private Set<String> activeWidgets = new HashSet<>();


    public CabinProxy(CabinRemote cabinRemote) {
        super(cabinRemote);

        // Construct list to handle multiple Register requests
        mRegisterCounter = new HashMap<>();

        mCommMgr = new CommManager(mApp, this);
        mContextMgr = new ContextManager(mApp, this);
        mStatusMgr = new CabinStatusManager(this);
        mWidgetHealthMgr = new WidgetHealthManager();

        mWidgetMgr = mApp.getConfigManager().getWidgetManager();
    }

    /**
     * Clears the counters and health state first, even if the new CommManager then fails to init.
     */
    public boolean reinitCommManager()
    {
        mRegisterCounter.clear();
        mWidgetHealthMgr.reset();

        // The new manager is built aside and only replaces mCommMgr once init succeeds, so on
        // failure the previous manager stays in place.
        CommManager temp = new CommManager(mApp, this);
        if(temp.init() )
        {
            mCommMgr = temp;
            registerFirstWidgetSet();
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean init() {
        mRegisterCounter.clear();
        mWidgetHealthMgr.reset();
        mContextMgr.init();
        mStatusMgr.init();

        if(mCommMgr.init()) {
            registerFirstWidgetSet();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prepares local state only: no CommManager init and no widget registration, so nothing is
     * sent.
     */
    public boolean initForDemo()
    {
        mRegisterCounter.clear();
        mWidgetHealthMgr.reset();
        mContextMgr.init();
        mStatusMgr.init();

        return true;
    }

    /**
     * Registers the first configured instance of each of these widget types on every successful
     * (re)init.
     */
    private void registerFirstWidgetSet(){
        registerFirstWidget("100");
        registerFirstWidget("110");
        registerFirstWidget("28");
        registerFirstWidget("27");
    }

    @Override
    public void cleanup() {
        mRegisterCounter.clear();
        mWidgetHealthMgr.reset();
        mContextMgr.cleanup();
        mCommMgr.cleanup();
    }

    public WidgetHealthManager getWidgetHealthManager() {
        return mWidgetHealthMgr;
    }

    public CommManager getCommManager() {
        return mCommMgr;
    }

    public ContextManager getContextManager() {
        return mContextMgr;
    }

    public CabinStatus getCabinStatus() {
        return mStatusMgr.getCabinStatus();
    }

    public SatTvStatus getSatTvStatus()
    {
        return mStatusMgr.getSatTvStatus();
    }

    public WidgetManager getWidgetManager() {
        return mWidgetMgr;
    }

    public WidgetVisibilityStatus getWidgetVisibilityStatus(){
        return mStatusMgr.getWidgetVisibilityStatus();
    }

    // -- Comms control methods --------------------------------------------------------------------

    /**
     * Processes any status responses received by passing them to the status manager.
     *
     * @param response Response received over the COMMS channel
     * @return the result of the status manager's handling of the response
     */
    public boolean handleStatusResponse(StatusResponse response) {
        return mStatusMgr.handle(response);
    }

    private boolean registerFirstWidget(String widgetType) {
        WidgetInfo widgetInfo = mWidgetMgr.getFirstWidget(widgetType);

        // Falls back to instance "1" when the configuration has no widget of this type.
        String widgetId = "1";

        if (widgetInfo != null) {
            widgetId = widgetInfo.getInstanceId();
        }

        return register(widgetType, widgetId, null);
    }

    /**
     * Each entry is sent again on the new connection. Its holders are unchanged, so its counter is
     * left as it is.
     */
    public boolean registerActiveWidgetsAgain() {
        String[] fields;

        for (String activeWidget : activeWidgets) {
            fields = activeWidget.split("\\.");
            mCommMgr.sendRequest(RequestFactory.newRegisterRequest(fields[0], fields[1], null));
            mWidgetHealthMgr.registerWidget(fields[0], IdValue.toWidgetKey(fields[0], fields[1]));
        }

        return true;
    }

    /**
     * Registers the widget and increments its register counter.
     *
     * @param widgetInfo - information pertaining to the widget
     * @return true
     */
    public boolean register(WidgetInfo widgetInfo) {
        return register(widgetInfo, null);
    }

    /**
     * Stored status for the type is cleared before registering, so values received under an
     * earlier registration are not shown as current.
     */
    public boolean register(WidgetInfo widgetInfo, String action) {
        // clear previously received status
        mStatusMgr.resetStoredStatus(widgetInfo.getTypeIdInt());
        return register(widgetInfo.getTypeId(), widgetInfo.getInstanceId(), action);
    }

    /**
     * Sends a register request for the widget and increments its register counter.
     *
     * @param widgetTypeId - The type of widget registered
     * @param widgetId     - The instance number of the widget
     * @return true
     */
    private boolean register(final String widgetTypeId, final String widgetId, String action) {

        String widgetKey = IdValue.toWidgetKey(widgetTypeId, widgetId);

        Log.debug(TAG, "register sent: " + widgetKey);

        Integer widgetCount = mRegisterCounter.get(widgetKey);

        mCommMgr.sendRequest(RequestFactory.newRegisterRequest(widgetTypeId, widgetId, action));

        // Increment the widget count
        if (widgetCount == null) {
            widgetCount = 1;
            mRegisterCounter.put(widgetKey, (widgetCount));
        } else {
            widgetCount++;
            mRegisterCounter.put(widgetKey, widgetCount);
        }

        mWidgetHealthMgr.registerWidget(widgetTypeId, widgetKey);
        activeWidgets.add(widgetTypeId + "." + widgetId);

        return true;
    }

    /**
     * Unregisters the widget.
     *
     * @param widgetInfo - The widget
     * @return true
     */
    public boolean unregister(WidgetInfo widgetInfo) {
        return unregister(widgetInfo.getTypeId(), widgetInfo.getInstanceId());
    }

    /**
     * Decrements the widget's register counter and sends an unregister request once no registration remains.
     *
     * @param widgetTypeId - The type of widget unRegistered
     * @param widgetId     - The instance number of the widget
     * @return true
     */
    private boolean unregister(final String widgetTypeId, final String widgetId) {

        String widgetKey = IdValue.toWidgetKey(widgetTypeId, widgetId);

        Log.debug(TAG, "unregister sent: " + widgetKey);

        Integer widgetCount = mRegisterCounter.get(widgetKey);

        // Decrement the widget count
        if ((widgetCount == null) || (widgetCount <= 1)) {
            if(widgetCount != null){
                mRegisterCounter.remove(widgetKey);
            }
            mCommMgr.sendRequest(RequestFactory.newUnregisterRequest(widgetTypeId, widgetId));
            // Only once no registration remains is the widget dropped from activeWidgets.
            activeWidgets.remove(widgetTypeId + "." + widgetId);
        } else {
            mRegisterCounter.put(widgetKey, (widgetCount - 1));
        }

        // The health manager counts each register, so it is updated on every call.
        mWidgetHealthMgr.unRegisterWidget(widgetTypeId, widgetKey);

        return true;
    }

    /**
     * Returns false for a null widget or when the factory yields no request. cmdVal is sent as its
     * decimal string, e.g. 7 becomes "7".
     */
    public boolean control(WidgetInfo widgetInfo, int cmdVal, String param1, String param2) {
        if (widgetInfo == null) {
            return false;
        }

        Log.debug(TAG, "control msg sent: " + widgetInfo.getWidgetInstanceKey() + ":" + cmdVal + ", " + param1 + ", " + param2);

        ControlRequest cmd = RequestFactory.newControlRequest(widgetInfo.getTypeId(), widgetInfo.getInstanceId(), Integer.toString(cmdVal), param1, param2);

        if (cmd == null) {
            return false;
        }

        mCommMgr.sendRequest(cmd);

        return true;
    }

    /**
     * Same rules as control: false for a null widget or no request built.
     */
    public boolean query(WidgetInfo widgetInfo, int cmdVal) {
        if (widgetInfo == null) {
            return false;
        }

        QueryRequest qry = RequestFactory.newQueryRequest(widgetInfo.getTypeId(), widgetInfo.getInstanceId(), Integer.toString(cmdVal));

        if (qry == null) {
            return false;
        }

        mCommMgr.sendRequest(qry);

        return true;
    }
}
