/*
 * Indexes a data map's items by key in a LinkedHashMap and mirrors the chosen items into an
 * ArrayList, both filled once in the constructor; the typed getters read an item's value string by
 * key and fall back to a default for an absent key or an unparsable value.
 */
package com.galtebex.venue.cabinremote.data.config.entityinfo;

import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * View of one data map. Built with a key list ("k1,k2"), it holds only the items of those keys,
 * in the order of the list; with null it holds every item in configuration order. The items are
 * the configuration's own objects.
 */
public class DataMapInfo extends AbstractEntityInfo {
    private final Remoteconfiguration2.DataMapList.DataMap mDataMap;
    private final ArrayList<DataMapType.ItemList.Item> mItemList = new ArrayList<>();
    private final Map<String, DataMapType.ItemList.Item> mItemMap = new LinkedHashMap<>();

    public DataMapInfo(Remoteconfiguration2.DataMapList.DataMap dataMap, String itemKeyList) {
        this.mDataMap = dataMap;
        // Holds every item by key; with duplicate keys the later item wins but keeps the first
        // one's position.
        Map<String, DataMapType.ItemList.Item> all = new LinkedHashMap<>();
        if (dataMap != null && dataMap.getItemList() != null) {
            for (DataMapType.ItemList.Item item : dataMap.getItemList().getItem()) {
                all.put(item.getKey(), item);
            }
        }
        // A null list takes everything, while an empty string splits into one blank key that
        // matches nothing and so yields an empty view.
        if (itemKeyList == null) {
            mItemMap.putAll(all);
        } else {
            // Keys are trimmed, unknown ones skipped, and a repeated key keeps its first place,
            // e.g. items a, b, c with the list "c, a,x,c" give c then a.
            for (String key : itemKeyList.split(",")) {
                DataMapType.ItemList.Item item = all.get(key.trim());
                if (item != null) {
                    mItemMap.put(item.getKey(), item);
                }
            }
        }
        // The list is a snapshot of the map's values taken here; changing one afterwards does not
        // update the other.
        mItemList.addAll(mItemMap.values());
    }

    // The underlying data object should only be used when strictly necessary
    public Remoteconfiguration2.DataMapList.DataMap obtainDataMap() {
        return this.mDataMap;
    }

    @Override
    public String getId() {
        return this.mDataMap.getId();
    }

    /**
     * The live list of this view's items.
     */
    public List<DataMapType.ItemList.Item> getItemList() {
        return this.mItemList;
    }

    /**
     * Returns the same object as getItemList, typed as ArrayList for callers that need it.
     */
    public ArrayList<DataMapType.ItemList.Item> getItemArrayList() {
        return this.mItemList;
    }

    public Map<String, DataMapType.ItemList.Item> getItemMap() {
        return this.mItemMap;
    }

    public DataMapType.ItemList.Item getItem(String key) {
        return this.mItemMap.get(key);
    }

    public DataMapType.ItemList.Item getFirstItem() {
        // First item in this view's order, so with a key list it is the first listed key that
        // exists.
        return this.mItemList.isEmpty() ? null : this.mItemList.get(0);
    }

    /**
     * Null for an unknown key.
     */
    public String getItemValue(String key) {
        DataMapType.ItemList.Item item = getItem(key);
        return item == null ? null : item.getValue();
    }

    public String getItemImg(String key) {
        DataMapType.ItemList.Item item = getItem(key);
        return item == null ? null : item.getImg();
    }

    public String getItemValueString(String key, String defaultValue) {
        String value = getItemValue(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The default for an unknown key or a value that is not a whole number.
     */
    public int getItemValueInt(String key, int defaultValue) {
        String value = getItemValue(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed before parsing, so " 12 " gives 12, while "1.5" gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The default for an unknown key; otherwise true only for "true", in any case.
     */
    public boolean getItemValueBoolean(String key, boolean defaultValue) {
        String value = getItemValue(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
