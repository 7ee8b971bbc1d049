/*
 * Applies a connection announcement to AppSettings (config path, app version, server address and
 * port), decides whether the announced configuration must be downloaded, and posts DONE_STEP2 with
 * a Result tagged with the init session ID. When the config version is already cached, no version
 * check or download happens. Otherwise the server's app version is checked, and
 * RemoteConfiguration.xml is fetched into the storage path over HTTP on a virtual device or over
 * FTP otherwise. On success the Result data map carries connAnn, isConfLoaded and isConfCached,
 * the same values Step3 takes.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Step2 extends AbstractInitStep {
	private static final String TAG = "Step2";
	private final CabinRemote mApp;
	private final AppSettings mAppSettings;
	private final ConnAnnouncement connAnn;
	private UUID initID;



	public Step2(UUID initID, ConnAnnouncement connAnn) {
	    mApp = CabinRemote.getApp();
	    mAppSettings = mApp.getAppSettings();
		this.initID = initID;
		this.connAnn = connAnn;
	}

	@Override
	public void run() {
		Result stepResult = new Result();
		stepResult.isInError = false;
		// Without a config version nothing is applied and DONE_STEP2 reports an error.
		if (!StringTool.isEmpty(connAnn.getConfVer())) {
			Log.debug(TAG,"Step2 run ConfVer = "+this.connAnn.getConfVer());
			//Pre-populate root path from announce.
			mAppSettings.setConfigPath(connAnn.getConfPath() );
			mAppSettings.setAppVersion(connAnn.appVer);
			// set server address and port from broadcast message
			mAppSettings.setServerToConnect(connAnn.address, connAnn.getPort());
			Log.debug(TAG,"Step2 run confVerCached = "+this.mAppSettings.getConfVerCached());
			Log.debug(TAG,"Step2 run confVerLoaded= "+this.mAppSettings.getConfVerLoaded());
			Log.debug(TAG,"Step2 run confVerToLoad = "+this.mAppSettings.getConfVerToLoad());
			// A config version that differs from the cached one invalidates preferences; after a
			// restart, default settings are kept by passing false.
			if (!connAnn.getConfVer().equals(mAppSettings.getConfVerCached())) {
				boolean clearDefaultSettings = true;
				if (mAppSettings.isRestart()) {
					clearDefaultSettings = false;
				}

				mApp.clearPrefs(clearDefaultSettings);
			}
			// The restart flag is consumed here, so it affects only one run of this step.
			mAppSettings.setRestart(false);
			// Both flags are computed after the possible clear above.
			boolean isConfLoaded = connAnn.confVer.equals(mAppSettings.getConfVerLoaded());
			boolean isConfCached = connAnn.confVer.equals(mAppSettings.getConfVerCached());

			// Cached configuration skips the version check and the download; the data map is still
			// supplied so the next step receives the flags.
			if (!isConfCached) {

				// verify app version is compatible with the server
				try {
					checkAppVersion(connAnn.appVer);
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("connAnn", connAnn);
					data.put("isConfLoaded", isConfLoaded);
					data.put("isConfCached", isConfCached);
					if (!isConfCached) {
						boolean ftpResult = downloadConfigFile(connAnn);

						// A failed download sets ERROR_CONFIGURATION_DOWNLOAD and leaves data
						// null.
						if (!ftpResult) {
							stepResult.isInError = true;
							stepResult.errorCode = ErrorCode.ERROR_CONFIGURATION_DOWNLOAD;
						} else {
							stepResult.isInError = false;
							stepResult.data = data;
						}
					} else {
						stepResult.isInError = false;
					}

				} catch (InitTaskException ex) {
					// A version failure marks the error but leaves errorCode and data unset.
					stepResult.isInError = true;
				}
			} else {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("connAnn", connAnn);
				data.put("isConfLoaded", isConfLoaded);
				data.put("isConfCached", isConfCached);
				stepResult.data = data;
			}
		} else {
			stepResult.isInError = true;
		}
		// Every path, error or not, posts a result tagged with this session's ID.
		stepResult.initID = this.initID;
		EventBus.post(new CommandEvent(CommandEvent.Command.DONE_STEP2, stepResult));
	}

    private boolean downloadConfigFile(ConnAnnouncement conn)
    {
        boolean ftpResult = false;

        // On a virtual device the file is fetched over HTTP from the configured server IP;
        // otherwise FTP uses the announcement's address and tree1 and tree2 values. Both return
        // false on failure.
        if (mAppSettings.isOnVirtualDevice())
        {
            ftpResult = FileDownloader.httpDownloadFile(
                    mAppSettings.getServerIp(),
                    conn.getConfPath(),
                    "RemoteConfiguration.xml",
                    mAppSettings.getStoragePath());
        }
        else
        {
            ftpResult = FileDownloader.ftpDownloadFile(
                    conn.address,
                    conn.tree1,
                    conn.tree2,
                    conn.getConfPath(),
                    "RemoteConfiguration.xml",
                    mAppSettings.getStoragePath());
        }
        return ftpResult;
    }


	/**
	 * Rejects an empty or unparsable version or a major below 2; a version newer than the app only
	 * logs a warning. For example, "1.9" throws, and "3.1.4" against app version 3.0 gives minor 1
	 * > 0 and a warning only.
	 */
	private void checkAppVersion(String appVersion) throws InitTaskException {
		final String APP_VERSION_COMPATIBILITY = "The version of Venue installed is not compatible with this app. A newer version of Venue software is required.";
		String tag = TAG + ".checkAppVersion";

		if (StringTool.isEmpty(appVersion)) {
			throw new InitTaskException("Empty App Version in Connection Announcement.");
		} else {
			Log.info(tag, "app version to compare: " + appVersion);
		}
		String[] tokens = appVersion.split("\\.");
		// Splitting on a literal dot, ".5" gives an empty first token and is rejected here.
		if (tokens == null || tokens.length < 1 || StringTool.isEmpty(tokens[0])) {
			throw new InitTaskException("Invalid Empty App Version in Connection Announcement.");
		}
		try {
			int majorVersion = Integer.parseInt(tokens[0]);
			Log.info(tag, "Major Version " + majorVersion);
			if (majorVersion < 2) {
				// This exception is not a NumberFormatException, so it passes the catch below
				// unchanged and keeps its compatibility message.
				throw new InitTaskException(APP_VERSION_COMPATIBILITY);
			}
			boolean isBadVersion = false;

			isBadVersion = majorVersion > mAppSettings.getAppVerMajor();
			// Minor versions are compared only when the majors are equal and a non-empty second
			// token exists.
			if (!isBadVersion && majorVersion == mAppSettings.getAppVerMajor() && tokens.length > 1
					&& !StringTool.isEmpty(tokens[1])) {
				int minorVersion = Integer.parseInt(tokens[1]);
				isBadVersion = (minorVersion > mAppSettings.getAppVerMinor());
			}

			if (isBadVersion) {
				Log.warn(tag, "Venue version is higher than app version");
			}
		} catch (NumberFormatException nex) {
			Log.error(tag, "Expection upon parsing App Version", nex);
			// A non-numeric token such as "x.2" is turned into an InitTaskException.
			throw new InitTaskException("Invalid Empty App Version in Connection Announcement.");
		}

	}
    
}
