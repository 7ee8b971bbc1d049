/*
 * Base for the keyed containers: an insertion-ordered LinkedHashMap from string key to a NodeList
 * or nested KeyList, plus a prepared flag that clear resets. Subclasses add typed put and get
 * wrappers on top of it.
 */
package com.galtebex.venue.cabinremote.ui.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class KeyList
{
    private boolean mIsPrepared = false;
    private final LinkedHashMap<String, Object> mKeyList = new LinkedHashMap<>();

    public KeyList()
    {

    }

    // Only node lists and key lists are stored; anything else is ignored.
    public void put(String key, Object obj)
    {
        // Null values and other types are dropped, so get returns null only for absent keys.
        // Putting an existing key replaces its value but keeps its original position.
        if ((obj instanceof NodeList) || (obj instanceof KeyList))
            mKeyList.put(key, obj);
    }

    public Set<String> keys()
    {
        // Returns the map's live key view; removing a key through it removes the entry.
        return mKeyList.keySet();
    }

    public Set<Map.Entry<String, Object>> entrySet()
    {
        return mKeyList.entrySet();
    }

    public Object get(String key)
    {
        return mKeyList.get(key);
    }

    public Object remove(String key)
    {
        return mKeyList.remove(key);
    }

    public int size()
    {
        return mKeyList.size();
    }

    public boolean isPrepared()
    {
        return mIsPrepared;
    }

    public void setPrepared(boolean isPrepared)
    {
        mIsPrepared = isPrepared;
    }

    public void clear() {
        mKeyList.clear();
        setPrepared(false);
    }

}
