/*
 * Handles commands after the demo has been initialized. INIT_DEMO_DONE loads config into the app
 * settings, resumes the GUI and marks the status. WIFI_CONNECTED starts a Step1 thread that
 * reports with CONNECTION_ANNOUNCEMENT_WITH_SSID. Such an announcement resets the app to the
 * uninitialized state, shows the wifi-lost screen and posts INIT_AGAIN 500 ms later. The step1
 * field holds the running Step1 so it can be interrupted before it is replaced or the app
 * restarts.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.os.Handler;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppService;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;

public class StateDemoInitialized implements State{
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this state; it delays
     * the INIT_AGAIN post.
     */
    final Handler handler = new Handler();
	private Step1 step1;

    private static final String TAG = "CabinRemote";
    private final CabinRemote App;
    private final AppSettings mAppSettings;
	private final ConfigManager mConfigMgr;

    private final CabinRemote mApp;

    AppService appService;

	public StateDemoInitialized(AppService appService) {
		this.appService = appService;

        App = CabinRemote.getApp();
        mAppSettings = App.getAppSettings();
		mConfigMgr = App.getConfigManager();

        mApp = CabinRemote.getApp();

	}

	@Override
	public void onEvent(CommandEvent event) {

		// Read for every event, but used only for the SSID shown in the new-network message.
		AppService.WifiState wifiState = appService.getWifiState();

		switch (event.cmd) {
		case INIT_DEMO_DONE:

			// Settings are updated only when init returns true; otherwise the earlier settings
			// stay.
			if (mConfigMgr.init()) {
				mAppSettings.update(mConfigMgr.getDataMapInfo("AppSettings"));
			}

			//notify GUI to resume
			EventBus.postCommand(this, CommandEvent.Command.RESUME_APP_GUI);
			mApp.setAppStatus(AppStatus.DEMO_INITIALIZED);
			break;

		case CONNECTION_ANNOUNCEMENT_WITH_SSID:
			Log.debug(TAG, "StateDemoInitialized CONNECTION_ANNOUNCEMENT_WITH_SSID");
			// Step1 posts an AbstractInitStep.Result; MulticastTool's CAThread posts a
			// ConnectionAnnouncementWithSSID only for a received announcement.
			AbstractInitStep.Result result = event.args instanceof AbstractInitStep.Result ? (AbstractInitStep.Result) event.args : null;
			// A null result (such as a CAThread announcement) or a Result without an error both
			// trigger the reset; only a Result flagged isInError is ignored.
			if (result == null || !result.isInError) {
				mApp.setAppStatus(AppStatus.UNINITIALIZED);
				appService.setState(appService.getStateUninitialized());
				ConnectionLostMessage connLostMesg = new ConnectionLostMessage();
				connLostMesg.message = CabinRemote.getStringRes(R.string.detected_new_wireless) + wifiState.getSSID();
				connLostMesg.needRest = false;
				connLostMesg.extraMesssage = CabinRemote.getStringRes(R.string.preparing_new_network);
				mApp.clearPrefs(false);
				mApp.shutdown();
				EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, connLostMesg));
				// Inside the anonymous Runnable, this is the Runnable itself, so it becomes the
				// event source.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBus.postCommand(this, CommandEvent.Command.INIT_AGAIN);
					}
				}, 500L);
			}
			break;
		case WIFI_CONNECTED:
			Log.debug(TAG, "StateDemoInitialized WIFI_CONNECTED");
			// Interrupts the previous Step1 before making a new one, so at most one is referenced
			// at a time.
			interruptThread(step1);
			step1 = new Step1(null, false, CommandEvent.Command.CONNECTION_ANNOUNCEMENT_WITH_SSID);
			step1.start();
			break;
		case WIFI_UNAVAILABLE:
			Log.debug(TAG, "StateDemoInitialized WIFI_UNAVAILABLE");
			interruptThread(step1);
			break;
		case RESTART_CLEAN:
			interruptThread(step1);
			mApp.clearPrefs(true);
			mApp.shutdown();
			CabinRemote.getResourceManager().clearGraphicsCache();
			mApp.setAppStatus(AppStatus.UNINITIALIZED);
			appService.setState(appService.getStateUninitialized());
			// Passes the same RESTART_CLEAN event on to appService after the state switch and
			// before the comm manager cleanup.
			appService.onCommandEvent(event);
			mApp.getCabinProxy().getCommManager().cleanup();
			break;
		default:
			break;
		}
	}
	/**
	 * Skips null and terminated threads.
	 */
	private void interruptThread(Thread thread) {
		if (thread != null && Thread.State.TERMINATED != thread.getState()) {
			thread.interrupt();
		}
	}
}
