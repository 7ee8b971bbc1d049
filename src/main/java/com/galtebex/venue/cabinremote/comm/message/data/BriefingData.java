/*
 * Id and name pair that Gson maps to and from the JSON keys id and name.
 */
package com.galtebex.venue.cabinremote.comm.message.data;

import com.google.gson.annotations.SerializedName;

public class BriefingData  {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    public BriefingData(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
