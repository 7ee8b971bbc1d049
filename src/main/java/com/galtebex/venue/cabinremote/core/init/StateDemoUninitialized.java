/*
 * Handles commands before the demo is initialized. START_DEMO resets the status, prefs, app and
 * graphics cache, then starts a new StepDemo thread after interrupting any earlier one.
 * INIT_DEMO_DONE switches AppService to the demo-initialized state and passes the same event on to
 * it.
 */
package com.galtebex.venue.cabinremote.core.init;

import android.os.Handler;

import com.galtebex.venue.cabinremote.core.AppService;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;

public class StateDemoUninitialized implements State{
	final Handler handler = new Handler();

	private final AppService appService;
	private StepDemo demo;

    private final CabinRemote mApp;

	public StateDemoUninitialized(AppService appService) {
		this.appService = appService;
        mApp = CabinRemote.getApp();

	}

	@Override
	public void onEvent(CommandEvent event) {

		// Prints every received command, including ones that fall through to default.
		System.out.println("Received StateDemoUninitialized : " + event.cmd);

		switch (event.cmd) {
		case START_DEMO:
			mApp.setAppStatus(AppStatus.DEMO_UNINITIALIZED);
			mApp.clearPrefs(false);
			mApp.shutdown();
			CabinRemote.getResourceManager().clearGraphicsCache();
			interruptThread(demo);
			demo = new StepDemo();
			demo.start();
			break;
		case INIT_DEMO_DONE:
			// The state changes first, then the same INIT_DEMO_DONE event is handed back to
			// appService.
			appService.setState(appService.getStateDemoInitialized());
			appService.onCommandEvent(event);
			break;
		default:
			break;
		}
	}

	/**
	 * Same check as in StateDemoInitialized: null and terminated threads are left alone.
	 */
	private void interruptThread(Thread thread) {
		if (thread != null && Thread.State.TERMINATED != thread.getState()) {
			thread.interrupt();
		}
	}

}
