/*
 * Holds the connection heartbeat counters (missed heartbeats, socket timeouts and null data) under
 * the fixed id "0". It reuses the widget stats base but reports fixed registration and ack counts
 * instead of per-key sums.
 */
package com.galtebex.venue.cabinremote.comm.diagnostics;

public class HeartbeatStats extends WidgetStats {

    public HeartbeatStats() {
        super(StatsType.Hearbeat, "0","HEARTBEAT");
    }

    private int mMissedHeartbeats = 0;
    public void incrementMissedHeartbeats(int count) {
        mMissedHeartbeats += count;
    }
    public int getMissedHeartbeats() {
        return mMissedHeartbeats;
    }

    private int mSocketTimeoutExceptionCount = 0;
    public int getSocketTimeoutExceptionCount() {
        return mSocketTimeoutExceptionCount;
    }
    public void incrementSocketTimeoutExceptionCount() {
        mSocketTimeoutExceptionCount++;
    }

    private int mNullDataCount = 0;
    public int getNullDataCount() {
        return mNullDataCount;
    }
    public void incrementNullDataCount() {
        mNullDataCount++;
    }

    /**
     * Fixed at 0, so the heartbeat line in the manager's report always shows zero acks.
     */
    @Override
    public int getAckReceivedCount() {
        return 0;
    }

    /**
     * Fixed at 1, which is nonzero, so the registration filter in WidgetHealthManager.clear never
     * drops this entry.
     */
    @Override
    public int getRegisteredCount() {
        return 1;
    }
}
