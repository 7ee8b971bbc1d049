/*
 * Base of the managers: it holds the app and the settings it had at construction. Subclasses
 * implement init(), which reports whether the manager started, and cleanup().
 */
package com.galtebex.venue.cabinremote.base;

import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;

/**
 * Base of the app's managers. The settings are taken from the app at construction, so the app must
 * have built its AppSettings before any manager.
 */
public abstract class AbstractManager {

	protected final CabinRemote mApp;
	protected final AppSettings mAppSettings;

	protected AbstractManager(CabinRemote app) {
		mApp = app;
		// The reference is read once, so a later replacement of the app's AppSettings is not seen
		// through this field.
		mAppSettings = app.getAppSettings();
	}

	public CabinRemote getApp() {
		return mApp;
	}

	public AppSettings getAppSettings() {
		return mAppSettings;
	}

	/**
	 * Returns whether the manager started. CommManager, for example, returns false when the server
	 * cannot be reached.
	 */
	public abstract boolean init();

	public abstract void cleanup();
}
