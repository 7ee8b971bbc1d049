/*
 * Preset entry with index, name and value, each a string that Gson maps to the JSON keys idx, name
 * and value.
 */
package com.galtebex.venue.cabinremote.comm.message.data;

import com.google.gson.annotations.SerializedName;

public class PresetData {
    @SerializedName("idx")
    public String idx;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    public PresetData(String idx, String name, String value) {
        this.idx = idx;
        this.name = name;
        this.value = value;
    }
}
