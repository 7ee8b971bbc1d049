/*
 * Event carrying a parsed Remoteconfiguration2; unlike most events here, its payload can be
 * replaced through the setter.
 */
package com.galtebex.venue.cabinremote.core.event;

import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;

public class ConfigParsedEvent {

	private Remoteconfiguration2 mConfig;
	
	public ConfigParsedEvent(Remoteconfiguration2 config) {
		super();
		this.mConfig = config;
	}

	public Remoteconfiguration2 getConfig() {
		return mConfig;
	}

	public void setConfig(Remoteconfiguration2 config) {
		this.mConfig = config;
	}
	
	/**
	 * Returns only the class name, never the configuration contents.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConfigParsedEvent");
		return builder.toString();
	}
	
	
}
