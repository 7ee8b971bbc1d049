/*
 * Gson target for one connection announcement; package-private fields are filled by reflection,
 * with dotted JSON names mapped through SerializedName.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.google.gson.annotations.SerializedName;
import com.galtebex.venue.cabinremote.util.StringTool;

/**
 * Single item from broadcast message
 */
public class ConnAnnouncement {
	String json, tree1, tree2;
	String type, address, port;

	@SerializedName("conf.path")
	String confPath;

	@SerializedName("conf.ver")
	String confVer;

	@SerializedName("app.ver")
	String appVer;

	/**
	 * Passes 50001 as the fallback to StringTool.toInt for an absent or unparsable port.
	 */
	int getPort() {
        return StringTool.toInt(port, 50001);
    }

	public String getConfVer() {
		 return confVer;
	}

	// Ensures the returned path ends with /
	String getConfPath() {
		// Appends the slash to the field itself, once; e.g. cfg becomes cfg/, and later calls
		// return it unchanged.
		if (!StringTool.isEmpty(confPath) && !confPath.endsWith("/")) {
			confPath += "/";
		}

		return confPath;
	}

	@Override
	public String toString() {
		return "ConnectionAnnouncement [confPath=" + confPath + ", confVer="
				+ confVer + ", appVer=" + appVer + ", type=" + type + ", address="
				+ address + ", port=" + port + ", tree1=" + tree1 + ", tree2="
				+ tree2 + "]";
	}
}
