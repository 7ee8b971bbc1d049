/*
 * Base for each diagnostics entry. It fixes the entry's type, id and display name at construction
 * and keeps two counters common to all entries: a missing-response error count and a warning
 * count. Subclasses decide how registrations and acks are counted.
 */
package com.galtebex.venue.cabinremote.comm.diagnostics;

public abstract class StatsBase {
    public enum StatsType {Widget, Hearbeat}

    /**
     * Map key and id of the heartbeat entry; HeartbeatStats passes the same "0" as its id.
     */
    public static final String HEARTBEAT_KEY = "0";
    private StatsType mType;

    public StatsBase(StatsType type, String id, String name) {
        mType = type;
        mId = id;
        mName = name;
    }

    public StatsType getType() {
        return mType;
    }

    private String mId;
    private String mName;

    /**
     * Backs both the response-missing error getter and setter; incrementAckMissingCount raises it,
     * and WidgetStats' delayed ack check calls that when acks fall short.
     */
    private int mAckMissingErrorCount;

    public int getResponseMissingErrorCount() {
        return mAckMissingErrorCount;
    }
    public void incrementAckMissingCount() {
        mAckMissingErrorCount++;
    }

    /**
     * Only set from outside; nothing in these classes increments it.
     */
    private int mResponseMissingWarningCount;

    public int getResponseMissingWarningCount() {
        return mResponseMissingWarningCount;
    }

    public void setResponseMissingWarningCount(int count) { mResponseMissingWarningCount = count; }

    public void setResponseMissingErrorCount(int count) { mAckMissingErrorCount = count; }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public abstract int getRegisteredCount();
    public abstract int getAckReceivedCount();
    public abstract void resetAckReceivedCount();
}
