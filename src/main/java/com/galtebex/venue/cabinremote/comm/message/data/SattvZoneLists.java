/*
 * Wraps one zone string, mapped by Gson to the JSON key Zone.
 */
package com.galtebex.venue.cabinremote.comm.message.data;

import com.google.gson.annotations.SerializedName;

public class SattvZoneLists {

    @SerializedName("Zone")
    public String Zone;


    public SattvZoneLists(String zone) {
        this.Zone = zone;
    }
}
