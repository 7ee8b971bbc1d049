/*
 * Launcher screen that starts the app service when created, asks for the current init progress on
 * every resume, and draws each progress event into the circle and message text. When either
 * init-done command arrives, it opens the context selection in a fresh task and finishes itself.
 * Both subscribed methods are called by the event bus. Every command reaches the base class first
 * through super.onCommandEvent.
 */
package com.galtebex.venue.cabinremote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.AppInitProgressEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.activity.ContextSelectionActivity;
import com.galtebex.venue.cabinremote.ui.widget.SplashProgBarView;
import com.squareup.otto.Subscribe;

/**
 * The launcher. It starts the AppService, which runs the initialization, shows its progress, and
 * opens the context selection once the app (or the demo) is initialized.
 */
public class SplashActivity extends BaseActivityImpl {

	private static final String TAG = SplashActivity.class.getSimpleName();

	private SplashProgBarView mProgressBar;
	private TextView mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.info(TAG, "onCreate() called");
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.activity_splash);
		((ImageView) findViewById(R.id.iv_background)).setImageBitmap(mResourceManager.getSplashImage());
		mProgressBar = (SplashProgBarView) findViewById(R.id.progress_bar);
		mMessage = (TextView) findViewById(R.id.txt_message);
		// The message text takes the foreground colour from the app settings, so it matches the
		// splash image set above.
		mMessage.setTextColor(CabinRemote.getApp().getAppSettings().getSplashFgColor());
		// Every start of the service posts START_INIT.
		CabinRemote.getApp().startAppService();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Progress posted while this screen was not registered is replayed by StateInitializing.
		EventBus.postCommand(this, CommandEvent.Command.REQ_INIT_PROGRESS);
	}

	@Subscribe
	public void onAppInitProgressEvent(AppInitProgressEvent event) {
		// The circle is driven by the integer step of the event, and the text by its message, so
		// each event replaces both.
		mProgressBar.updateCircle(event.stepInt);
		mMessage.setText(event.message);
	}

	@Subscribe
	@Override
	public void onCommandEvent(CommandEvent event) {
		// Called first so the base class still handles every command, including those this switch
		// ignores.
		super.onCommandEvent(event);
		switch (event.cmd) {
			case INIT_DONE:
			case INIT_DEMO_DONE:
				Log.info(TAG, "Init done: " + event.cmd);
				Intent intent = new Intent(this, ContextSelectionActivity.class);
				// CLEAR_TASK together with NEW_TASK drops this splash and anything else in the
				// task, so Back cannot return here. finish() ends this instance as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected View getConnectionLostView() {
		// Gives the base class the connection-lost overlay from this layout.
		return findViewById(R.id.view_connection_lost);
	}
}
