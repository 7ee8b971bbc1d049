/*
 * Keeps one stats entry per widget id plus a heartbeat entry under key "0", and builds a text
 * report from them. At construction it reflects over the nested classes of the Const definitions
 * to map widget ids to display names, which are used when an id is first seen. Register,
 * unregister and ack calls look up or create the entry for an id and pass the per-instance key on
 * to it, while heartbeat counters go to the entry under "0". reset drops everything, clear keeps
 * only entries that still have registrations, and both start a fresh heartbeat entry.
 */
package com.galtebex.venue.cabinremote.comm.diagnostics;

import com.galtebex.venue.cabinremote.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WidgetHealthManager {

    private final String TAG = "WidgetHealthManager";

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean mLiveMonitorEnabled = false;
    private HashMap<String, String> mWidgetNames;

    public WidgetHealthManager() {

        mWidgetStatsMap = new HashMap<>();
        HeartbeatStats heartbeatStats = new HeartbeatStats();
        // Seeded first so the heartbeat casts below find a HeartbeatStats under "0"; reset and
        // clear repeat this step.
        mWidgetStatsMap.put(StatsBase.HEARTBEAT_KEY, heartbeatStats);

        // Create a Map between the WIDGET_ID REF, and the WIDGET_NAME REF
        mWidgetNames = new HashMap<>();
        try {
            // getClasses returns the public member classes. Any failure here leaves the name map
            // empty, and ids are then shown as they are.
            Class<?> c = Class.forName("com.galtebex.venue.cabinremote.data.config.definition.Const");

            Class<?> classes[] = c.getClasses();
            for (Class classObj : classes) {
                try {
                    // Only nested types whose binary name contains "WidgetType" are read.
                    if (!classObj.getName().contains("WidgetType"))
                        continue;

                    String widgetName = "";
                    String widgetId = "";
                    Field fields[] = classObj.getDeclaredFields();
                    for (Field field : fields) {
                        // field.get(null) reads a static field. A non-static or inaccessible field
                        // throws, and the inner catch skips just this class.
                        if (field.getName().equals("_NAME"))
                            widgetName = (String) field.get(null);
                        if (field.getName().equals("_ID"))
                            widgetId = (String) field.get(null);
                    }
                    // A class needs both a non-empty _ID and a non-empty _NAME to be mapped; a
                    // later class with the same _ID overwrites an earlier one.
                    if (!widgetName.isEmpty() && !widgetId.isEmpty())
                        mWidgetNames.put(widgetId, widgetName);
                } catch (Exception e) {
                    // There was some kind of error parsing this Const Widget class, so we'll skip it.
                    Log.warn(TAG, "There was an error parsing a Const Widget class: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.warn(TAG,"There was an error creating the widget name map: " + e.getMessage());
        }
    }

    private String lookupWidgetName(String id) {
        // Falls back to the id itself, so an unmapped id "42" gets the name "42".
        return (mWidgetNames.containsKey(id)) ? mWidgetNames.get(id) : id;
    }

    private HashMap<String, WidgetStats> mWidgetStatsMap;
    /**
     * Returns the live map, so changes made by the caller affect this manager.
     */
    public HashMap<String, WidgetStats> getWidgetStatsMap() {
        return mWidgetStatsMap;
    }

    public HeartbeatStats getHeartbeatStats() {
        // Scans by type rather than by key. It returns null only if no heartbeat entry is left,
        // for example after a caller removed it through the live map.
        for (StatsBase stat: mWidgetStatsMap.values()) {
            if (stat.getType().equals(StatsBase.StatsType.Hearbeat)) {
                return (HeartbeatStats)stat;
            }
        }
        return null;
    }

    public WidgetStats getWidgetStats(String widgetId) {
        WidgetStats widgetStats = mWidgetStatsMap.get(widgetId);
        // Creates and stores an entry on first use, so any id passed to the register, unregister
        // or ack methods gets an entry, even one that was never registered.
        if (widgetStats == null){
            widgetStats = new WidgetStats(widgetId, lookupWidgetName(widgetId));
            mWidgetStatsMap.put(widgetId, widgetStats);
        }

        return widgetStats;
    }
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        // HashMap order is unspecified, so the line order in the report can change between calls.
        for (StatsBase stat : mWidgetStatsMap.values()) {
            if (stat.getType() == StatsBase.StatsType.Hearbeat) {
                strBuilder.append(stat.getName());
                strBuilder.append(" - missed heartbeats = ");
                strBuilder.append(((HeartbeatStats) stat).getMissedHeartbeats());
                strBuilder.append(", socket timeouts = ");
                strBuilder.append(((HeartbeatStats)stat).getSocketTimeoutExceptionCount());
                strBuilder.append(", null data count = ");
                strBuilder.append(((HeartbeatStats)stat).getNullDataCount());
                strBuilder.append(", acks received = ");
                // For the heartbeat entry this is always 0 because of the HeartbeatStats override.
                strBuilder.append(stat.getAckReceivedCount());
                strBuilder.append("\n");
            } else {
                strBuilder.append(stat.getName());
                strBuilder.append(" - error count = ");
                strBuilder.append(stat.getResponseMissingErrorCount());
                strBuilder.append(", warning count = ");
                strBuilder.append(stat.getResponseMissingWarningCount());
                strBuilder.append(", registered count = ");
                strBuilder.append(stat.getRegisteredCount());
                strBuilder.append(", acks received = ");
                strBuilder.append((stat.getAckReceivedCount()));
                strBuilder.append("\n");
            }
        }

        return strBuilder.toString();
    }

    public void reset() {
        // Drops every widget entry along with its registration and ack counts, then puts back a
        // fresh heartbeat entry so the heartbeat casts still work.
        mWidgetStatsMap.clear();
        HeartbeatStats heartbeatStats = new HeartbeatStats();
        mWidgetStatsMap.put(StatsBase.HEARTBEAT_KEY, heartbeatStats);
    }

    public void clear() {
        HashMap<String, WidgetStats> newMap = new HashMap<>();

        for (Map.Entry entry : mWidgetStatsMap.entrySet()) {
            String key = (String)entry.getKey();
            WidgetStats value = (WidgetStats)entry.getValue();
            // Register counts never go below zero, so this keeps entries with at least one
            // outstanding registration. For example, a widget with 2 registrations, 2 acks and 1
            // error stays with 0 acks and 0 errors, while one with 0 registrations is dropped; the
            // warning count is kept.
            if (value.getRegisteredCount() != 0) {
                value.resetAckReceivedCount();
                value.setResponseMissingErrorCount(0);
                newMap.put(key, value);
            }
        }

        mWidgetStatsMap.clear();
        mWidgetStatsMap = newMap;
        // The heartbeat entry passes the filter above (its registered count is 1) but is replaced
        // here, so its counters restart at zero.
        HeartbeatStats heartbeatStats = new HeartbeatStats();
        mWidgetStatsMap.put(StatsBase.HEARTBEAT_KEY, heartbeatStats);
    }

    public void registerWidget(String widgetId, String widgetKey) {
        WidgetStats widgetStats = getWidgetStats(widgetId);
        widgetStats.registerWidget(widgetKey);
    }

    public void unRegisterWidget(String widgetId, String widgetKey) {
        WidgetStats widgetStats = getWidgetStats(widgetId);
        widgetStats.unRegisterWidget(widgetKey);
    }

    public void registerAckReceived(String widgetId, String widgetKey) {
        WidgetStats widgetStats = getWidgetStats(widgetId);
        widgetStats.registerAckReceived(widgetKey);
    }

    public void incrementSocketTimeoutExceptionCount() {
        // The cast relies on the entry under "0" being a HeartbeatStats, as the constructor, reset
        // and clear put it there. If that key were missing, getWidgetStats would add a plain
        // WidgetStats and the cast would throw.
        HeartbeatStats widgetStats = (HeartbeatStats)getWidgetStats(StatsBase.HEARTBEAT_KEY);
        if (widgetStats != null)
            widgetStats.incrementSocketTimeoutExceptionCount();
    }
    public void incrementNullDataCount() {
        HeartbeatStats widgetStats = (HeartbeatStats)getWidgetStats(StatsBase.HEARTBEAT_KEY);
        if (widgetStats != null)
            widgetStats.incrementNullDataCount();
    }
    public void incrementMissedHeartbeatCount(int count) {
        try{
            // Same cast as above, but here a failure is caught and logged instead of reaching the
            // caller.
            HeartbeatStats widgetStats = (HeartbeatStats) getWidgetStats(StatsBase.HEARTBEAT_KEY);
            if (widgetStats != null) {
                widgetStats.incrementMissedHeartbeats(count);
            }
        } catch ( Exception ex){
            Log.error(TAG,TAG + " Exception in increment missed heart beat count " + ex.getMessage()  + " "+  ex, ex);
        }
    }

    public boolean isLiveMonitorEnabled() {
        return mLiveMonitorEnabled;
    }

    public void setLiveMonitorEnabled(boolean enabled) {
        mLiveMonitorEnabled = enabled;
    }


}
