/*
 * Builds in-memory lookups from the loaded configuration: widget types keyed both by id and by
 * name, widgets keyed by id and wrapped with their resolved type, and widget group lists keyed by
 * id. init fills them in a fixed order, because widgets resolve their type through the name map
 * and the final data-map pass resolves widget references through the widget map. cleanup empties
 * all four maps, and the map accessors hand out the live maps. getWidgetListByType and
 * getWidgetById instead scan the raw configuration list, so they also see widgets that init
 * skipped.
 */
package com.galtebex.venue.cabinremote.data.config.manager;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.GroupListType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.WidgetList.Widget;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2.WidgetTypeList.WidgetType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetGroupListInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetTypeInfo;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides the methods for the UI to access to the widgets, widget types and widget
 * group lists of the configuration.
 *
 */
public class WidgetManager extends AbstractSubManager {

    /**
     * Tag passed to every Log call in this class.
     */
    private static final String TAG = "ConfigManager";

    /**
     * Widget id to WidgetInfo, holding only widgets whose type reference matched a known type
     * name.
     */
    private final Map<String, WidgetInfo> mMap = new HashMap<String, WidgetInfo>();

    /**
     * Type id to WidgetTypeInfo, read by getFirstWidget and prepareDataMap.
     */
    private final Map<String, WidgetTypeInfo> mTypeInfoMapById =
            new HashMap<String, WidgetTypeInfo>();
    /**
     * The same WidgetTypeInfo objects keyed by type name, because a widget's type reference is
     * looked up by name in init.
     */
    private final Map<String, WidgetTypeInfo> mTypeInfoMapByName =
            new HashMap<String, WidgetTypeInfo>();
    /**
     * Group list id to WidgetGroupListInfo, built without any validation.
     */
    private final Map<String, WidgetGroupListInfo> mGroupListInfoMap =
            new HashMap<String, WidgetGroupListInfo>();

    /**
     * Creates an new WidgetManager object.
     */
    WidgetManager(final ConfigManager iParent) {
        super(iParent);
    }

    /**
     * Initializes this manager. The widget, widget type and widget group list maps are built from
     * the configuration.
     *
     * @throws ConfigException
     *             if the configuration has no widget type or no widget instance.
     */
    @Override
    void init() throws ConfigException {

        // Clearing first means a second init does not keep entries from a previous configuration.
        mMap.clear();
        mTypeInfoMapById.clear();
        mTypeInfoMapByName.clear();
        mGroupListInfoMap.clear();

        // With a duplicate id or name, the later type overwrites the earlier one in that map only,
        // so the two type maps can then hold different objects for one type.
        for (WidgetType pWidgetType : getConfig().getWidgetTypeList().getWidgetType()) {
            final WidgetTypeInfo pWidgetTypeInfo = new WidgetTypeInfo(pWidgetType);
            mTypeInfoMapById.put(pWidgetType.getId(), pWidgetTypeInfo);
            mTypeInfoMapByName.put(pWidgetType.getName(), pWidgetTypeInfo);
        }

        // An empty type list fails here, before any widget is examined.
        if (mTypeInfoMapById.isEmpty()) {
            throw new ConfigException("No WidgetType found in the Configuration.");
        }

        // This loop depends on the name map being complete, which is why the types are loaded
        // first.
        for (Widget pWidget : getConfig().getWidgetList().getWidget()) {
            final WidgetTypeInfo pWidgetTypeInfo =
                    mTypeInfoMapByName.get(pWidget.getWidgetTypeRef());
            if (pWidgetTypeInfo == null) {
                // A skipped widget is missing from the widget map but is still returned by
                // getWidgetListByType and getWidgetById.
                Log.warn(TAG, "Widget not added because of Unknown Widget Type!");
                continue;
            }
            final WidgetInfo pWidgetInfo = new WidgetInfo(pWidget, pWidgetTypeInfo);
            Log.debug(TAG, "Putting WindgetInfo: " + pWidget.getId() + " :: "
                    + pWidgetTypeInfo.getName());
            mMap.put(pWidget.getId(), pWidgetInfo);
            // Keeps the first widget of each type in configuration order: for widgets A then B of
            // type T, T's first widget is A. Every init creates fresh type objects, so no stale
            // value survives.
            if (pWidgetTypeInfo.getFirstWidget() == null) {
                pWidgetTypeInfo.setFirstWidget(pWidgetInfo);
            }
        }

        // Also thrown when widgets exist but every one was skipped for an unknown type.
        if (mMap.isEmpty()) {
            throw new ConfigException("No Widget instance found in the Configuration.");
        }

        for (GroupListType pGrouListType : getConfig().getWidgetGroupMap().getWidgetGroupList()) {
            final WidgetGroupListInfo pWidgetGroupListInfo =
                    new WidgetGroupListInfo(pGrouListType);
            mGroupListInfoMap.put(pGrouListType.getId(), pWidgetGroupListInfo);
        }

        // Must come after the widget map is filled, because it resolves widget references through
        // getWidgetInfo.
        prepareDataMap();
    }

    /**
     * Resolves the "\n" escapes and the "#" placeholders (replaced by the referenced widget's
     * label) in the data map items of widget type "103", control 73.
     */
    private void prepareDataMap() {
        // If the type, the control or its data map is missing, the method changes nothing.
        final WidgetTypeInfo pCoverflowInfo =
                mTypeInfoMapById.get("103");
        if (pCoverflowInfo != null) {
            final ControlInfo pControlInfo =
                    pCoverflowInfo.getControlInfo(73);
            if (pControlInfo != null) {
                final DataMapInfo pDataMapInfo = pControlInfo.getDataMapInfo();
                if (pDataMapInfo != null) {
                    for (DataMapType.ItemList.Item item : pDataMapInfo.obtainDataMap()
                            .getItemList().getItem()) {
                        if (item == null) {
                            continue;
                        }
                        String text = item.getValue();
                        if (StringTool.isEmpty(text)) {
                            continue;
                        }
                        // Turns the two-character sequence backslash-n into a real newline.
                        text = text.replace("\\n", "\n");
                        final String widgetRef = item.getWidgetRef();
                        if (!StringTool.isEmpty(widgetRef)) {
                            // An item whose widget reference is unknown is skipped completely, so
                            // its backslash-n sequences stay unconverted as well.
                            WidgetInfo pWidgetInfo = getWidgetInfo(widgetRef);
                            if (pWidgetInfo == null) {
                                continue;
                            }
                            // Every occurrence of the word that StringTool.findWord returns for
                            // "#" is replaced by the widget's label.
                            final String hashtag = StringTool.findWord(text, "#");
                            if (hashtag != null) {
                                text = text.replace(hashtag, pWidgetInfo.getLabel());
                            }
                        }
                        // Writes back into the configuration item itself, so a later call sees the
                        // already converted text.
                        if (!text.equals(item.getValue())) {
                            item.setValue(text);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cleans up this sub-manager.
     */
    @Override
    void cleanup() {

        mMap.clear();
        mTypeInfoMapById.clear();
        mTypeInfoMapByName.clear();
        mGroupListInfoMap.clear();
    }

    /**
     * Returns the live map, so changes made by a caller also change this manager's state.
     */
    public Map<String, WidgetInfo> getWidgets() {
        return mMap;
    }

    public WidgetInfo getWidgetInfo(final String iWidgetRefId) {
        return mMap.get(iWidgetRefId);
    }

    public WidgetTypeInfo getWidgetTypeInfoById(final String iRefId) {
        return mTypeInfoMapById.get(iRefId);
    }

    public WidgetTypeInfo getWidgetTypeInfoByName(final String iName) {
        return mTypeInfoMapByName.get(iName);
    }

    public Map<String, WidgetTypeInfo> obtainWidgetTypeInfoMapById() {
        return mTypeInfoMapById;
    }

    public Map<String, WidgetTypeInfo> obtainWidgetTypeInfoMapByName() {
        return mTypeInfoMapByName;
    }

    public Map<String, WidgetGroupListInfo> obtainWidgetGroupListInfoMap() {
        return mGroupListInfoMap;
    }

    /**
     * Takes a type id, not a type name, and returns null when the type is unknown or has no
     * registered widget.
     */
    public WidgetInfo getFirstWidget(final String iWidgetTypeRefId) {
        final WidgetTypeInfo pWidgetTypeInfo = getWidgetTypeInfoById(iWidgetTypeRefId);
        if (pWidgetTypeInfo == null) {
            // ----------------------------------------------------------------------------------
            // Widget type is not found.
            // ----------------------------------------------------------------------------------
            return null;
        }
        return pWidgetTypeInfo.getFirstWidget();
    }

    /**
     * Compares against each widget's type reference, which init treats as a type name, and rescans
     * the configuration list on every call.
     */
    public List<Widget> getWidgetListByType(final String iWidgetTypeRef) {
        List<Widget> pWidgets = getConfig().getWidgetList().getWidget();
        List<Widget> pOut = new ArrayList<Widget>();
        for (Widget w : pWidgets) {
            if (w.getWidgetTypeRef().equals(iWidgetTypeRef)) {
                pOut.add(w);
            }
        }
        return pOut;
    }

    /**
     * Linear scan that returns the first widget with this id, including widgets left out of the
     * widget map.
     */
    public Widget getWidgetById(final String iRefId) {
        List<Widget> pWidgets = getConfig().getWidgetList().getWidget();
        for (Widget w : pWidgets) {
            if (w.getId().equals(iRefId)) {
                return w;
            }
        }
        return null;
    }

}
