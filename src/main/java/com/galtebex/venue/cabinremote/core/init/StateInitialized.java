/*
 * Handles commands while initialized. Every exit first runs leave(), which closes the connection
 * and switches state. It then either forwards the same event to the service, so the new state
 * handles it, or posts a follow-up. RESTART also shuts the app down and clears the graphics cache
 * before posting INIT_AGAIN. A Wi-Fi loss posts the lost screen.
 */
package com.galtebex.venue.cabinremote.core.init;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppService;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;

/**
 * The state after a connected initialization. Restarts, a lost or new Wi-Fi and the demo go back
 * to the uninitialized state, which handles the command further where it has a case for it.
 */
public class StateInitialized implements State {
	private static final String TAG = "StateInitialized";

	private final AppService appService;
	private final CabinRemote mApp;

	public StateInitialized(AppService appService) {
		this.appService = appService;
		mApp = CabinRemote.getApp();
	}

	@Override
	public void onEvent(CommandEvent event) {
		switch (event.cmd) {
			case RESTART_CLEAN:
			case WIFI_CONNECTED:
			case START_DEMO:
				Log.debug(TAG, "StateInitialized " + event.cmd);
				// leave() must come before forwarding, since the service passes the event to its
				// current state; otherwise the event would come back here.
				leave();
				appService.onCommandEvent(event);
				break;

			case RESTART:
				Log.debug(TAG, "StateInitialized RESTART");
				mApp.getAppSettings().setRestart(true);
				mApp.shutdown();
				CabinRemote.getResourceManager().clearGraphicsCache();
				leave();
				// Posted on the bus rather than handled here, so it reaches the uninitialized
				// state that leave() has just set.
				EventBus.postCommand(this, CommandEvent.Command.INIT_AGAIN);
				break;

			case WIFI_UNAVAILABLE:
				Log.debug(TAG, "StateInitialized WIFI_UNAVAILABLE");
				leave();
				ConnectionLostMessage msg = new ConnectionLostMessage();
				msg.message = CabinRemote.getStringRes(R.string.wireless_not_available_message);
				// needRunDemo is set here, while the reconnect path in CommManager sets needRest.
				msg.needRunDemo = true;
				EventBus.post(new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg));
				break;

			case SYSTEM_LOAD_IN_PROGRESS:
				// The connection stays up: CabinStatus waits for the load to complete and then
				// posts RESTART_CLEAN.
				Log.debug(TAG, "StateInitialized SYSTEM_LOAD_IN_PROGRESS");
				break;

			default:
				// Any other command is ignored in this state.
				break;
		}
	}

	/**
	 * Closes the connection and switches to the uninitialized state.
	 */
	private void leave() {
		// cleanup() also bumps the manager's cleanup count, which stops any running reconnect
		// loop.
		mApp.getCabinProxy().getCommManager().cleanup();
		mApp.setAppStatus(AppStatus.UNINITIALIZED);
		appService.setState(appService.getStateUninitialized());
	}
}
