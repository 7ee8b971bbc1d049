/*
 * Wraps one widget type from the configuration and precomputes lookups shared by all widgets of
 * that type. The constructor rejects a null type or an id that IdValue.toIntValue maps to -1. It
 * builds ControlInfo objects keyed by integer control id and indexes the optional system event
 * rules by event id. From those rules it fixes, once, whether the type is disabled while PA or
 * briefer is active. WidgetInfo reads the control list to build its own per-widget control map,
 * and a caller may record the first widget of the type through setFirstWidget.
 */
package com.galtebex.venue.cabinremote.data.config.entityinfo;

import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetTypeInfo extends AbstractEntityInfo {

    /**
     * Event ids looked up in the system event rules; only PA and BRIEFER are read by this class,
     * and DISABLE is the only action it tests for.
     */
    public static final String SYS_EVENT_ID_PA_ACTIVE = "PA";
    public static final String SYS_EVENT_ID_BRIEFER_ACTIVE = "BRIEFER";
    public static final String SYS_EVENT_ID_SYSTEM_LOAD_STATUS = "SYSTEM_LOAD_STATUS";
    public static final String SYS_EVENT_ACTION_DISABLE = "DISABLE";

    //====Non-Static Variables===============================

    private final Remoteconfiguration2.WidgetTypeList.WidgetType mType;
    private final int mIdInt;
    /**
     * Keyed by integer control id, while WidgetInfo keys its own map by string id.
     */
    private final Map<Integer, ControlInfo> mControlInfoMap = new HashMap<>();
    private final Map<String, Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule.SystemEvent> mSysEventMap = new HashMap<>();
    /**
     * Null until setFirstWidget is called with a non-null widget.
     */
    private WidgetInfo mFirstWidget = null;

    private final boolean mIsDisabledOnPA;
    private final boolean mIsDisabledOnBriefer;

    //====END Non-Static Variables===========================

    public WidgetTypeInfo(Remoteconfiguration2.WidgetTypeList.WidgetType type) throws ConfigException {
        this.mType = type;
        if (this.mType == null) {
            throw new ConfigException("Failed to create WidgetTypeInfo - Null underlying WidgetType object");
        }

        this.mIdInt = IdValue.toIntValue(type.getId());
        if (this.mIdInt == -1) {
            throw new ConfigException("Failed to create WidgetTypeInfo - Invalid Id value");
        }

        mControlInfoMap.clear();
        // A repeated control id keeps the last ControlInfo.
        for (Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList.Control ctrl : type.getControlList().getControl()) {
            ControlInfo info = new ControlInfo(ctrl);
            mControlInfoMap.put(info.getIdInt(), info);
        }

        // The rule block is optional; without it the event map stays empty, hasSystemEventRule is
        // false and both disable flags end up false.
        if (this.mType.getSystemEventRule() != null) {
            mSysEventMap.clear();
            for (Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule.SystemEvent evt : this.mType.getSystemEventRule().getSystemEvent()) {
                mSysEventMap.put(evt.getId(), evt);
            }
        }

        // Must come after the event map is filled, since getSystemEventAction reads it. The match
        // is exact and case-sensitive: action "DISABLE" for event "PA" sets the flag, while
        // "disable" does not.
        String onPAAction = getSystemEventAction(SYS_EVENT_ID_PA_ACTIVE);
        this.mIsDisabledOnPA = (onPAAction != null) && (onPAAction.equals(SYS_EVENT_ACTION_DISABLE));

        String onBrieferAction = getSystemEventAction(SYS_EVENT_ID_BRIEFER_ACTIVE);
        this.mIsDisabledOnBriefer = (onBrieferAction != null) && (onBrieferAction.equals(SYS_EVENT_ACTION_DISABLE));
    }

    // Below are some commonly used data accessors
    // The underlying data object should only be used when strictly necessary
    public Remoteconfiguration2.WidgetTypeList.WidgetType obtainWidgetType() { // avoid using this method for better encapsulation
        return this.mType;
    }

    /**
     * Returns the bean's list in document order, unlike getControlInfoList.
     */
    public List<Remoteconfiguration2.WidgetTypeList.WidgetType.ControlList.Control> obtainControlList() {
        return this.mType.getControlList().getControl();
    }

    /**
     * Live view of the map values in hash order, not document order; WidgetInfo iterates it in
     * buildControlMap.
     */
    public Collection<ControlInfo> getControlInfoList() {
        return mControlInfoMap.values();
    }

    @Override
    public String getId() {
        return this.mType.getId();
    }

    public int getIdInt() {
        return mIdInt;
    }

    public String getName() {
        return this.mType.getName();
    }

    public String getImg() {
        return this.mType.getImg();
    }

    public String getLabel() {
        return this.mType.getLabel();
    }

    /**
     * Changes the underlying bean, so WidgetInfo.getLabel returns the new label for widgets that
     * have no label of their own.
     */
    public void setLabel(String label) {
        mType.setLabel(label);
    }

    public String getLabelPlural() {
        return this.mType.getLabelPlural();
    }

    public ControlInfo getControlInfo(int cid) {
        return this.mControlInfoMap.get(cid);
    }

    public boolean hasSystemEventRule() {
        return !this.mSysEventMap.isEmpty();
    }

    public Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule.SystemEvent getSystemEvent(String sysEventId) {
        return this.mSysEventMap.get(sysEventId);
    }

    /**
     * Null when no event has this id; otherwise the event's action string as configured.
     */
    public String getSystemEventAction(String sysEventId) {
        Remoteconfiguration2.WidgetTypeList.WidgetType.SystemEventRule.SystemEvent evt = this.mSysEventMap.get(sysEventId);
        if (evt == null) {
            return null;
        }
        return evt.getAction();
    }

    public WidgetInfo getFirstWidget() {
        return this.mFirstWidget;
    }

    /**
     * A null argument is refused with false and leaves the current first widget in place.
     */
    public boolean setFirstWidget(WidgetInfo widgetInfo) {
        if (widgetInfo == null) {
            return false;
        }
        this.mFirstWidget = widgetInfo;
        return true;
    }

    public boolean isDisabledOnPA() {
        return mIsDisabledOnPA;
    }

    public boolean isDisabledOnBriefer() {
        return mIsDisabledOnBriefer;
    }
}
