/*
 * Picks the cabin context the remote will control. onCreate first tries to grant a context without
 * showing any screen: a stored seat that is already granted or always authorised, the lopa-skip
 * setting, or a single zone or seat entry when single choice isn't forced. Each of these grants
 * through ContextAction, then finishes and returns. Otherwise a ContextFragment is shown and
 * receives the intent extras. Password results and authentication-cancel commands are routed to
 * the fragment's ContextView action, and back either returns to HomeActivity in modify mode or
 * clears the back stack.
 */
package com.galtebex.venue.cabinremote.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.context.ContextManager;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.action.ContextAction;
import com.galtebex.venue.cabinremote.ui.fragment.ContextFragment;
import com.galtebex.venue.cabinremote.ui.widget.ContextView;
import com.squareup.otto.Subscribe;

public class ContextSelectionActivity extends BaseActivityImpl  {

	private static final String TAG = ContextSelectionActivity.class.getSimpleName();

	/**
	 * Intent extra; when true it shows the cancel text and turns on modify mode.
	 */
	public static final String CHANGE_CONTEXT_REQUEST = "change_request";
	/**
	 * Intent extra; it defaults to true, so the stored-seat shortcut is tried unless a caller
	 * passes false.
	 */
	public static final String FIRST_CONTEXT_REQUEST = "first_request";

	/**
	 * Intent extra; it defaults to true, which keeps single-entry panels on screen instead of
	 * granting them automatically.
	 */
	public static final String FORCE_SINGLE_CHOICE_LOPA = "force_single";
	/**
	 * Preference key for the stored seat id checked in onCreate.
	 */
	public static final String KEY = "seat";

	private ContextFragment mContextFragment = null;
	/**
	 * Set by CHANGE_CONTEXT_REQUEST, read by onBackPressed and cleared by startHomeActivity.
	 */
	private boolean modifyContextMode;

	private ContextManager mContextManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.info(TAG, "onCreate() called");
		super.onCreate(savedInstanceState);


		// A null result skips the stored-seat shortcut below.
		String fixedSeatId = CabinRemote.getApp().getPrefString(KEY) ;
		mContextManager = CabinRemote.getApp().getCabinProxy().getContextManager();
		boolean forceSingleLopaEntry = getIntent().getBooleanExtra(FORCE_SINGLE_CHOICE_LOPA, true);
		// This ContextView only backs the action used by the auto-grant paths; it is not added to
		// this activity's layout here.
		ContextAction contextAction = new ContextAction(this , new ContextView(getApplicationContext(), null));
		// Without braces the outer if governs only the inner if; a grant finishes and returns
		// before any layout is set.
		if(getIntent() != null &&
				getIntent().getBooleanExtra(FIRST_CONTEXT_REQUEST, true) && fixedSeatId != null)
			if(mContextManager.isGranted(fixedSeatId) || contextAction.isAuthAlways(fixedSeatId)){
				contextAction.requestGranted(fixedSeatId);
				finish();
				return;
			}


		// When this is null, every auto-grant path below is skipped and the fragment is shown.
		Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan contextPlan = mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan();

		if(contextPlan!=null && contextPlan.getMainNode()!=null){

			LopaAreaViewType zonePanel = contextPlan.getMainNode().getZoneSelectionNode();

			// A branch below that grants a context finishes and returns, so no fragment is added.
			if (CabinRemote.getApp().getAppSettings().isLopaSkip()) {
				// Always uses the first zone area view's context, whatever the number of entries.
				contextAction.requestGranted(contextPlan.getMainNode().getZoneSelectionNode().getAreaView().get(0).getContextRef());
				finish();
				return;
			}
			// Example: one zone entry with FORCE_SINGLE_CHOICE_LOPA false grants that zone at
			// once; with the default true the selection screen is shown instead.
			if (zonePanel != null && zonePanel.getAreaView().size() == 1 && !forceSingleLopaEntry) {
				contextAction.requestGranted(contextPlan.getMainNode().getZoneSelectionNode().getAreaView().get(0).getContextRef());
				finish();
				return;
			}


			LopaAreaViewType seatPanel = contextPlan.getMainNode().getSeatSelectionNode();

			// Stays empty when the seat panel is missing or has no area views; the lookups below
			// run either way.
			String contextRef = "";
			if(contextPlan.getMainNode().getSeatSelectionNode() != null &&
					contextPlan.getMainNode().getSeatSelectionNode().getAreaView().size() > 0){
				contextRef=contextPlan.getMainNode().getSeatSelectionNode().getAreaView().get(0).getContextRef();
			}
			ContextInfo contextInfo = CabinRemote.getApp().getConfigManager().getContextInfoManager().getContextInfo(contextRef);
			Remoteconfiguration2.GuiPlanList.GuiPlan guiPlan= CabinRemote.getApp().getConfigManager().getContextInfoManager().getGuiPlan(contextInfo);

			// Auto-grants only when there is exactly one seat entry, its context resolves to a gui
			// plan, and single choice isn't forced.
			if(seatPanel!=null && seatPanel.getAreaView().size() == 1 && guiPlan!=null){
				if(!forceSingleLopaEntry) {
					contextAction.requestGranted(contextRef);
					finish();
					return;
				}
			}
		}
		// Reached only when no grant finished the activity above.
		setContentView(createFrameLayoutById(R.id.context_fragment_container));

		mContextFragment = ContextFragment.newInstance("");
		// The fragment receives all intent extras, including the flags above.
		mContextFragment.setArguments(this.getIntent().getExtras());

		mContextFragment.initializeColorSetting(ColorSetting.newIntance());
		getSupportFragmentManager().beginTransaction().add(R.id.context_fragment_container, mContextFragment).commit();


		if (getIntent() != null && getIntent().getBooleanExtra(CHANGE_CONTEXT_REQUEST, false)) {
			//called from home activity
			mContextFragment.showActionBarCancelText();
			modifyContextMode = true;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result of the password entry screen
		if (requestCode == 8000) {
			// Each link can be null, for example when no fragment was created or its view is not
			// built yet; the result is then dropped.
			if (mContextFragment != null) {
				ContextView contextView = mContextFragment.getContextView();
				if (contextView != null) {
					ContextAction contextAction = contextView.getAction();
					if (contextAction != null) {
						contextAction.handlePasswordEntry(resultCode, data);
					}
				}
			}
		}
	}


	/**
	 * These lifecycle overrides only log and delegate to the superclass.
	 */
	@Override
	protected void onDestroy() {
		Log.info(TAG, "onDestroy() called");
		super.onDestroy();

	}



	@Override
	protected void onPause() {
		Log.info(TAG, "onPause() called");
		super.onPause();
	}



	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		Log.info(TAG, "onPostCreate() called");
		super.onPostCreate(savedInstanceState);
	}


	@Override
	protected void onPostResume() {
		Log.info(TAG, "onPostResume() called");
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		Log.info(TAG, "onRestart() called");
		super.onRestart();
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.info(TAG, "onRestoreInstanceState() called");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Log.info(TAG, "onResume() called");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.info(TAG, "onStart() called");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.info(TAG, "onStop() called");
		super.onStop();
	}



	@Override
	public void onBackPressed() {
		// In modify mode back restarts HomeActivity with RECREATE_ACTIVITY false and closes this
		// screen.
		if(modifyContextMode){
			startHomeActivity(false);
			finish();
		}else{
			// Otherwise the back stack is cleared before the default back handling runs.
			clearBackStack();
			super.onBackPressed();

		}

	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press on back shows a toast, shuts the app down, finishes and kills the process;
		// returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CabinRemote.getApp().showToast(CabinRemote.getStringRes(R.string.shutting_down_app));
			CabinRemote.getApp().shutdown();
			finish();
			CabinRemote.getApp().killProcess();
			return true;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * killProcess becomes HomeActivity's RECREATE_ACTIVITY extra, which makes an existing
	 * HomeActivity finish and restart itself in onNewIntent.
	 */
	public void startHomeActivity(boolean killProcess){
		modifyContextMode = false;
		Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
		intent.putExtra(HomeActivity.RECREATE_ACTIVITY,killProcess);
		startActivity(intent);
		if(mContextFragment != null){
			mContextFragment.hideActionBarCancelText();
		}
	}

	@Override
	@Subscribe
	public void onCommandEvent(CommandEvent cmd) {
		// Only ZONE_AUTHENTICATION_CANCEL is handled here; every command, including that one,
		// still goes to the superclass afterwards.
		CommandEvent.Command command = cmd.cmd;
		switch(command){
		case ZONE_AUTHENTICATION_CANCEL:
			if(mContextFragment != null){
				ContextView contextView = mContextFragment.getContextView();
				if(contextView != null){
					contextView.cancelAuthenticationRequest();
				}

			}
			break;

		default:
		}

		super.onCommandEvent(cmd);
	}

	@Override
	protected View getConnectionLostView() {
		// findViewById returns null when the current layout has no such view.
		return findViewById(R.id.view_connection_lost);
	}

}
