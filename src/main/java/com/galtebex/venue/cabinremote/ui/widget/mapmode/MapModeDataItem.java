/*
 * Both fields are package-private and set together by the constructor; the getters return them
 * unchanged, null included.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

/**
 * One map mode of a mode-list status; Gson fills name and id from the JSON keys of the same names.
 */
public class MapModeDataItem {
    String name;
    String id;

    public MapModeDataItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
