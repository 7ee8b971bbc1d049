/*
 * Handles commands while the app is not initialized, using the current Wi-Fi and UI state to
 * choose between starting initialization, showing the wireless-lost screen, switching to demo mode
 * or restarting cleanly. onEvent reads the Wi-Fi state once, then runs the branch for the command:
 * it tears down preferences, the app and the graphics cache where needed, and posts follow-up
 * events on the EventBus. A network is identified by a stored "SSID" preference of the form SSID,
 * space, frequency, and any mismatch clears preferences fully. After a new connection, a Handler
 * shared by two worker Runnables posts INIT_AGAIN after a delay.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.os.Handler;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppService;
import com.galtebex.venue.cabinremote.core.AppSettings;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.event.AppInitProgressEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;

import java.util.UUID;

public class StateUninitialized implements State {

	private static final String TAG = "CabinRemote";
	private final CabinRemote App;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so this state must
	 * be built on a thread that has one; the delayed workers run on that thread.
	 */
	final Handler handler = new Handler();
	private CabinRemote mApp;
	private final AppService appService;
	private final AppSettings mAppSettings;
	private final ConfigManager mConfigMgr;
	private WifiLostWorker wifiLostWorker;
	/**
	 * A fresh ID is generated on each START_INIT; here it is only logged.
	 */
	private UUID initID;
	private WifiAvailableWorker wifiAvailableWorker;


	public StateUninitialized(AppService appService) {
		App = CabinRemote.getApp();
		mAppSettings = App.getAppSettings();
		mConfigMgr = App.getConfigManager();
		this.appService = appService;
		mApp = CabinRemote.getApp();
		wifiLostWorker = new WifiLostWorker(mApp);
		wifiAvailableWorker = new WifiAvailableWorker();
	}
  
	@Override
	public void onEvent(CommandEvent event) {
		// Read once per event; every branch below uses this snapshot rather than querying the
		// service again.
		AppService.WifiState ws = appService.getWifiState();
		switch (event.cmd) {
			case START_INIT:
				initID = UUID.randomUUID();
				Log.debug(TAG,"StateUninitialized START_INIT");
				System.out.println("Received StateUninitialized : " + event.cmd +" Session ID "+initID);
				// In the background START_INIT is ignored, so nothing starts until another
				// START_INIT arrives while in the foreground.
				if(CabinRemote.getApp().getUiState() == UIState.FOREGROUND) {
					if (ws.isWifiConnected()) {
						//Speed up init if new network matches old network
						String prev = CabinRemote.getApp().getPrefString("SSID");
						// For example, SSID "Lounge" on frequency 5180 gives "Lounge 5180"; if the
						// stored value differs, prefs are cleared with true, otherwise cached data
						// is kept so init runs faster.
						String newLine = ws.getSSID() + " " +ws.getWifiFreq();
						if (!newLine.equals(prev)) {
							CabinRemote.getApp().clearPrefs(true);
						}
						// The state is switched before START_INITIALIZING is posted, so the
						// command is posted after the initializing state is already set.
						appService.setState(appService.getStateInitializing());
				    	//Connected to wireless
						EventBus.postCommand(this, CommandEvent.Command.START_INITIALIZING);

					} else {
						//No Wireless: show warning dialog
						EventBus.postCommand(this, CommandEvent.Command.RESUME_APP_GUI);
						// Without Wi-Fi the GUI is resumed, init is reported as failed, and the
						// lost screen offers demo mode with needRunDemo set.
						EventBus.post(new AppInitProgressEvent(0, true,
								CabinRemote.getResourceManager().getString("init_err_failed")));
						ConnectionLostMessage msg = new ConnectionLostMessage();
						msg.message = CabinRemote.getStringRes(R.string.wireless_not_available_message);
						msg.needRest = false;
						msg.needRunDemo=true;
						EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg));
					}
				} else {
					System.out.println("App In Background do noting : " + event.cmd);
				}
			break;

			case INITIALIZING_ERROR:
				// Teardown passes false to clearPrefs, unlike RESTART_CLEAN, which passes true.
				mApp.clearPrefs(false);
				mApp.shutdown();
				CabinRemote.getResourceManager().clearGraphicsCache();
				if (ws.isWifiConnected()) {
					// While still connected, the error's own args are passed straight to the lost
					// screen instead of the no-wireless message.
					EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, event.args));
				} else {
					//Show Warning dialog. Wireless Not Available
					EventBus.post(new AppInitProgressEvent(0, true,
							CabinRemote.getResourceManager().getString("init_err_failed")));
					ConnectionLostMessage msg = new ConnectionLostMessage();
					msg.message = CabinRemote.getStringRes(R.string.wireless_not_available_message);
					msg.needRest = false;
					msg.needRunDemo=true;
					EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg));
				}

				break;

			case SYSTEM_LOAD_IN_PROGRESS:
				mApp.clearPrefs(false);
				mApp.shutdown();
				CabinRemote.getResourceManager().clearGraphicsCache();

				// Progress 0 with the error flag set marks the init attempt as failed.
				EventBus.post(new AppInitProgressEvent(0, true,
						CabinRemote.getResourceManager().getString("init_err_failed")));

				// showSystemLoadOverlay posts this command again, with its message as args.
				if (event.args == null) CabinRemote.getApp().showSystemLoadOverlay();

				break;

			case WIFI_CONNECTED:
				Log.debug(TAG,"StateUnInitialized WIFI_CONNECTED");
				System.out.println("Received StateUninitialized : " + event.cmd );

				// Removing pending workers first means repeated WIFI_CONNECTED events restart the
				// 2000 ms wait instead of queuing several INIT_AGAIN posts.
				handler.removeCallbacks(wifiLostWorker);
				handler.removeCallbacks(wifiAvailableWorker);
				String prev = CabinRemote.getApp().getPrefString("SSID");
				String newLine = ws.getSSID()+" "+ws.getWifiFreq();
				if(!newLine.equals(prev)) {
					//new network differs from the previous one
					CabinRemote.getApp().clearPrefs(true);
				}

				ConnectionLostMessage msg = new ConnectionLostMessage();
				msg.message = CabinRemote.getStringRes(R.string.detected_new_wireless) + ws.getSSID();
				msg.needRest = false;
				msg.extraMesssage = CabinRemote.getStringRes(R.string.preparing_new_network);
				EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg));

				// The status is reset and INIT_AGAIN is posted 2 seconds later by
				// wifiAvailableWorker.
				mApp.setAppStatus(AppStatus.UNINITIALIZED);
				handler.postDelayed(wifiAvailableWorker, 2000);

			break;

			case INITIALIZING_STOPPED:
				// Same recovery as WIFI_CONNECTED, but pending workers are not removed and the
				// stored network is not compared.
				if (ws.isWifiConnected()) {
					ConnectionLostMessage cmsg = new ConnectionLostMessage();
					cmsg.message = CabinRemote.getStringRes(R.string.detected_new_wireless) + ws.getSSID();
					cmsg.needRest = false;
					cmsg.extraMesssage = CabinRemote.getStringRes(R.string.preparing_new_network);
					EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, cmsg));

					mApp.setAppStatus(AppStatus.UNINITIALIZED);
					handler.postDelayed(wifiAvailableWorker, 2000);
				} else {
					//Show Warning dialog. Wireless Not Available
					EventBus.post(new AppInitProgressEvent(0, true,
							CabinRemote.getResourceManager().getString("init_err_failed")));
					ConnectionLostMessage m = new ConnectionLostMessage();
					m.message = CabinRemote.getStringRes(R.string.wireless_not_available_message);
					m.needRest = false;
					m.needRunDemo=true;
					EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, m));
				}
				break;

			case START_DEMO:
				Log.debug(TAG,"StateUnitialized START_DEMO");
				System.out.println("Received StateUninitialized : " + event.cmd);
				// Pending workers are cancelled so a delayed INIT_AGAIN cannot fire after the
				// switch to demo.
				handler.removeCallbacks(wifiLostWorker);
				handler.removeCallbacks(wifiAvailableWorker);
				mApp.getCabinProxy().getCommManager().cleanup();
				mApp.clearPrefs(false);
				mApp.shutdown();

				CabinRemote.getResourceManager().clearGraphicsCache();

				appService.setState(appService.getStateDemoUninitialized());
				// The demo status makes the config manager read the bundled configuration.
				mApp.setAppStatus(AppStatus.DEMO_UNINITIALIZED);
				// AppSettings are updated only when the config manager initializes successfully;
				// on failure the demo continues with the current settings.
				if (mConfigMgr.init()) {
					mAppSettings.update(mConfigMgr.getDataMapInfo("AppSettings"));

				}
				// The same START_DEMO event is handed back to the service after the state switch.
				appService.onCommandEvent(event);


			break;


			case RESET_APP:
				// Reset is done by posting RESTART_CLEAN rather than by clearing anything here.
				EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
			break;

			case RESTART_CLEAN:
				System.out.println("Received StateUninitialized : " + event.cmd);
				mApp.getCabinProxy().getCommManager().cleanup();
				// Passing true here gives the fullest clear, including what a network change
				// clears, before initialization is requested again.
				mApp.clearPrefs(true);
				mApp.shutdown();

				CabinRemote.getResourceManager().clearGraphicsCache();

				EventBus.postCommand(this, CommandEvent.Command.INIT_AGAIN);

			break;

			default:
			break;
		}

	}

	/**
	 * Static nested class, so it holds the app reference it was given but not the enclosing state.
	 * When run, it reports init failure, cleans up communications and shows the no-wireless screen
	 * with the demo option.
	 */
	private static class WifiLostWorker implements Runnable {
		private CabinRemote mApp;
		public WifiLostWorker(CabinRemote app) {
			mApp = app;
		}
		@Override
		public void run() {
			EventBus.post(new AppInitProgressEvent(0, true,
					CabinRemote.getResourceManager().getString("init_err_failed")));
			mApp.getCabinProxy().getCommManager().cleanup();

			ConnectionLostMessage msg = new ConnectionLostMessage();
			msg.message = CabinRemote.getStringRes(R.string.wireless_not_available_message);
			msg.needRest = false;
			msg.needRunDemo=true;
			EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg));
		}
	}

	/**
	 * Run 2 seconds after a connection event; it posts INIT_AGAIN with itself as the sender.
	 */
	private static class WifiAvailableWorker implements Runnable {

		public WifiAvailableWorker() {
		}
		@Override
		public void run() {
			EventBus.postCommand(this, CommandEvent.Command.INIT_AGAIN);
		}
	}


}
