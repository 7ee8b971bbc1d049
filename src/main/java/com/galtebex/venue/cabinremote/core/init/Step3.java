/*
 * Loads the configuration named by the announcement into AppSettings and the resource manager's
 * string map when it is not loaded yet. It then posts DONE_STEP3 with the same data map Step2
 * produced and the session ID.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Step3 extends AbstractInitStep {
	
	private final CabinRemote mApp;
	private final AppSettings mAppSettings;
	private final ResourceManager mResMgr;
	private final ConfigManager mConfigMgr;
	private final Boolean isConfLoaded;
	private final Boolean isConfCached;
	private final ConnAnnouncement connAnn;
	private UUID initID;

	public Step3(UUID initID, Boolean isConfCached, Boolean isConfLoaded, ConnAnnouncement connAnn) {
		mApp = CabinRemote.getApp();
		mAppSettings = mApp.getAppSettings();
		mConfigMgr = mApp.getConfigManager();
		mResMgr = CabinRemote.getResourceManager();
		this.initID = initID;
		this.isConfLoaded = isConfLoaded;	
		this.isConfCached = isConfCached;
		this.connAnn = connAnn;
	}

	@Override
	public void run() {
		Result stepResult = new Result();
		// The result starts in error, so a failed ConfigManager init leaves it in error.
		stepResult.isInError = true;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("connAnn", connAnn);
		data.put("isConfLoaded", isConfLoaded);
		data.put("isConfCached", isConfCached);
		stepResult.data = data;

		// Auto-unboxing means a null isConfLoaded throws NullPointerException here.
		if (!isConfLoaded) {
			// Records the announced version as the one to load before init runs.
			mAppSettings.setConfVerToLoad(connAnn.getConfVer());
			if (mConfigMgr.init()) {
				mAppSettings.update(mConfigMgr.getDataMapInfo("AppSettings"));
				// update the resource manager strings storage
				mResMgr.updateStringMap(mConfigMgr.getDataMapInfo("Strings"));
				stepResult.isInError = false;
			}
		} else {
			stepResult.isInError = false;
		}
		stepResult.initID = this.initID;
		EventBus.post(new CommandEvent(CommandEvent.Command.DONE_STEP3, stepResult));
	}
    
}
