/*
 * Tracks registrations and acks for one widget id, split by widget key. Each register call bumps
 * the key's register count and schedules a check on this instance's own Timer four seconds later;
 * an ack or unregister for that key cancels the pending check. If the check runs and the key has
 * fewer acks than registrations, the inherited missing-response error count goes up by one.
 * Registered and ack totals are sums over all keys.
 */
package com.galtebex.venue.cabinremote.comm.diagnostics;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetStats extends StatsBase {

    /**
     * One entry per widget key, created on the first register, unregister or ack for that key.
     */
    private HashMap<String, WidgetRegistrationData> mRegisteredWidgetMap = new HashMap<>();

    public WidgetStats(String id, String name) {
        super(StatsBase.StatsType.Widget, id, name);
    }

    /**
     * Lets HeartbeatStats set its own type.
     */
    public WidgetStats(StatsType type, String id, String name) {
        super(type, id, name);
    }

    @Override
    public int getRegisteredCount() {
        int registeredCount = 0;
        for (WidgetRegistrationData widget : mRegisteredWidgetMap.values())
            registeredCount += widget.getRegisterCount();

        return registeredCount;
    }


    @Override
    public int getAckReceivedCount() {
        int ackReceivedCount = 0;
        for (WidgetRegistrationData widget : mRegisteredWidgetMap.values())
            ackReceivedCount += widget.getAckReceivedCount();
        return ackReceivedCount;
    }

    public void registerWidget(String widgetKey) {
        WidgetRegistrationData registrationData = mRegisteredWidgetMap.get(widgetKey);
        if (registrationData == null)
            registrationData = new WidgetRegistrationData(widgetKey);
        registrationData.incrementRegisterCount();
        CheckForAck checkForAck =  new CheckForAck(widgetKey);
        registrationData.setAckReceivedCheckTask(checkForAck);
        mRegisteredWidgetMap.put(widgetKey, registrationData);
        // The check fires once after 4000 ms. The entry stores only the newest task, so that task
        // is the one an ack or unregister can cancel.
        timer.schedule(registrationData.getAckReceivedCheckTask(), 4000L);
    }

    public void unRegisterWidget(String widgetKey) {
        WidgetRegistrationData registrationData = mRegisteredWidgetMap.get(widgetKey);
        if (registrationData == null)
            registrationData = new WidgetRegistrationData(widgetKey);

        // Cancelling stops a check that has not run yet, so removing a widget within the four
        // seconds does not count as a missing ack.
        if (registrationData.getAckReceivedCheckTask() != null) {
            registrationData.getAckReceivedCheckTask().cancel();
            registrationData.setAckReceivedCheckTask(null);
        }

        // Floored at zero, so extra unregisters never make the count negative.
        registrationData.decrementRegisterCount();
        mRegisteredWidgetMap.put(widgetKey, registrationData);
    }

    public void registerAckReceived(String widgetKey) {
        WidgetRegistrationData registrationData = mRegisteredWidgetMap.get(widgetKey);
        if (registrationData == null)
            registrationData = new WidgetRegistrationData(widgetKey);
        // An ack before the four seconds are up cancels the check, so no error is counted for this
        // registration.
        if (registrationData.getAckReceivedCheckTask() != null) {
            registrationData.getAckReceivedCheckTask().cancel();
            registrationData.setAckReceivedCheckTask(null);
        }
        registrationData.incrementAckReceivedCount();
        mRegisteredWidgetMap.put(widgetKey, registrationData);
    }

    /**
     * java.util.Timer runs its tasks on one background thread per WidgetStats instance, so checks
     * run off the caller's thread.
     */
    private final Timer timer = new Timer();
    private class CheckForAck extends TimerTask {
        private String mWidgetKey;

        public CheckForAck (String widgetKey) {
            mWidgetKey = widgetKey;
        }

        @Override
        public void run() {
            // Compare the number of times this register was issued with the number of ack's received
            WidgetRegistrationData widgetRegData = mRegisteredWidgetMap.get(mWidgetKey);
            synchronized (widgetRegData) {
                // Counts are cumulative for the key: with 2 registrations and 1 ack, the error
                // count goes up by one.
                if (widgetRegData.getAckReceivedCount() < widgetRegData.getRegisterCount())
                    incrementAckMissingCount();
            }
        }
    }

    private class WidgetRegistrationData {
        private int mRegisterCount = 0;
        public int getRegisterCount() {
            return mRegisterCount;
        }
        public void incrementRegisterCount() {
            mRegisterCount++;
        }
        public void decrementRegisterCount() {
            // Keeps the count at zero or above.
            if (mRegisterCount > 0)
                mRegisterCount--;
        }

        private int mAckReceivedCount = 0;
        public int getAckReceivedCount() {
            return mAckReceivedCount;
        }
        public void incrementAckReceivedCount() {
            mAckReceivedCount++;
        }

        private TimerTask mAckReceivedCheckTask;
        public TimerTask getAckReceivedCheckTask() {
            return mAckReceivedCheckTask;
        }
        public void setAckReceivedCheckTask(TimerTask checkTask) {
            mAckReceivedCheckTask = checkTask;
        }

        public WidgetRegistrationData(String key) { }
    }

    @Override
    public String toString() {
        // Same line format as the widget branch of WidgetHealthManager.toString.
        return getName() + " - error count = " + getResponseMissingErrorCount() + ", warning count = " + getResponseMissingWarningCount() + ", registered count = " + getRegisteredCount() + ", acks received = " + getAckReceivedCount();
    }

    @Override
    public void resetAckReceivedCount() {
        // Zeroes the acks for every key but leaves the register counts, so a check still pending
        // afterwards compares against zero acks.
        for (WidgetRegistrationData widgetRegData: mRegisteredWidgetMap.values())
            widgetRegData.mAckReceivedCount = 0;
    }
}
