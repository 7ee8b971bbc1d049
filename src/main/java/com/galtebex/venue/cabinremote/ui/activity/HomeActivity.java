/*
 * Main screen once a context is chosen: a drawer layout that holds the home fragment, a left menu
 * drawer and, when the active gui plan has a quick-access node, a right quick-access drawer.
 * onCreate adds the home fragment only on a fresh start and reuses any menu or quick-access
 * fragment the fragment manager restored. It then sets drawer lock modes from the sidebar
 * preference and the swipe-gesture setting. A seat status carrying a new sub-context rebuilds the
 * cabin desk and restarts this activity through RECREATE_ACTIVITY, which onNewIntent turns into
 * finish-and-restart. Output dialog show and hide is forwarded to the current media or stacked
 * fragment.
 */
package com.galtebex.venue.cabinremote.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.core.exception.ContextException;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ContextInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.CoachMarkManager;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MenuFragement;
import com.galtebex.venue.cabinremote.ui.fragment.OutputDialogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.QuickAccessFragement;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.squareup.otto.Subscribe;

public class HomeActivity extends BaseActivityImpl implements OutputDialogFragment.OnDialogLaunchListener {

	private static final String TAG = HomeActivity.class.getSimpleName();

	private FrameLayout mMenuFragmenContainer;
	private FrameLayout mQAFragmenContainer;

	private DrawerLayout mDrawerLayout;

	/**
	 * Intent extra; when true, onNewIntent finishes and restarts this activity.
	 */
	public static final String RECREATE_ACTIVITY = "recreate";

	/**
	 * Intent extra that onNewIntent copies onto the restarted activity's intent.
	 */
	public static final String FORCE_HOME = "force_home";

	private long lockTime = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuFragmenContainer = (FrameLayout) findViewById(R.id.menu_fragment_container);
		mQAFragmenContainer = (FrameLayout) findViewById(R.id.quickaccess_fragment_container);
		// Only on a fresh start, because after recreation the fragment manager restores the home
		// fragment and adding another would stack a second copy.
		if (savedInstanceState == null) {
			HomeFragment homefragment = HomeFragment.newInst(mConfigManager.getAppSettings().getAppTitle());
			getSupportFragmentManager().beginTransaction().add(R.id.home_fragment_container, homefragment).commit();
		}

		// setDrawerLayout runs on both paths so that a restored fragment gets this instance's new
		// DrawerLayout.
		MenuFragement menuacitivityfragment = (MenuFragement) getSupportFragmentManager().findFragmentById(R.id.menu_fragment_container);
		if (menuacitivityfragment == null) {
			menuacitivityfragment = new MenuFragement();
			menuacitivityfragment.setDrawerLayout(mDrawerLayout);
			getSupportFragmentManager().beginTransaction().add(R.id.menu_fragment_container, menuacitivityfragment).commit();
		} else {
			menuacitivityfragment.setDrawerLayout(mDrawerLayout);
		}

		// This handle opens the quick-access drawer; it is hidden when there is no gui plan, no
		// extra or quick-access node, or when swipe gestures are disabled.
		final RelativeLayout imgSlideRight = (RelativeLayout)findViewById(R.id.rl_qa_slide_button_background);
		if(CabinRemote.getApp().getActiveGuiPlan() != null) {
			if ((CabinRemote.getApp().getActiveGuiPlan().getExtraNode() != null) && (CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getQuickAccessNode() != null)) {
				QuickAccessFragement quickAccessFragment = (QuickAccessFragement) getSupportFragmentManager().findFragmentById(R.id.quickaccess_fragment_container);
				if (quickAccessFragment == null) {
					quickAccessFragment = new QuickAccessFragement();
					quickAccessFragment.setDrawerLayout(mDrawerLayout);
					getSupportFragmentManager().beginTransaction().add(R.id.quickaccess_fragment_container, quickAccessFragment).commit();
				} else {
					quickAccessFragment.setDrawerLayout(mDrawerLayout);
				}
				if(CabinRemote.getApp().getAppSettings().isSwipeGesturesDisabled()) {
					imgSlideRight.setVisibility(View.GONE);
				} else {
					final ImageView imageView = (ImageView) findViewById(R.id.iv_qa_slide_button);
					// The handle image is loaded by name as an icon, and a tap opens the
					// right-hand drawer.
					mResourceManager.setImageBitmap(imageView, "handle_caret", ImageKind.ICON);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDrawerLayout.openDrawer(Gravity.RIGHT);
						}
					});
				}
			}
			else
				imgSlideRight.setVisibility(View.GONE);
		} else {
			imgSlideRight.setVisibility(View.GONE);
		}
		// Order matters: setSwipeGestures runs last, so it overrides the sidebar preference. With
		// gestures disabled the menu drawer is locked closed; with them enabled it is unlocked
		// even when SHOWLEFTSIDEBAR is false.
		setLeftContainerVisibility();
		setSwipeGestures();

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Read from the new intent before the variable is replaced by the original intent below.
		boolean forceHome = intent.getBooleanExtra(FORCE_HOME,false);
		// The activity finishes and restarts with its original intent to get a fresh onCreate, and
		// FORCE_HOME from the new intent is carried over.
		if(intent.getBooleanExtra(RECREATE_ACTIVITY,false)){
			finish();
			intent = getIntent();
			intent.putExtra(FORCE_HOME,forceHome);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Subscribe
	public void onReceivedStatus(ReceivedStatusEvent event) {
		// widget type 26 is the seat widget, control id 1 its seat selection
		if (event.response.getWidgetTypeIdInt() == 26 && mActiveSeatWidgetInfo != null && mActiveSeatWidgetInfo.getInstanceIdInt() == event.response.getInstanceIdInt()) {
			if (event.response.getControlIdInt() == 1) {
				String instanceId = event.response.getInstanceId();
				// The integer instance ids already matched; this also requires the string ids to
				// be equal.
				if(mActiveSeatWidgetInfo.getInstanceId().equals(instanceId)){
					Remoteconfiguration2.ContextList.Context.SubContextList.SubContext activeSubContext = mContextManager.getActiveContextInfo().getActiveSubContext();


					// If the reported value is already the active sub-context, nothing is rebuilt.
					if ((activeSubContext != null) &&
							(activeSubContext.getId().equals(event.response.getValue()))) {
						//already applied
						return;
					} else {
						// The context is looked up by the active area view's ref, not taken from
						// the active context info above.
						ContextInfo contextInfo = mConfigManager.getContextInfoManager().getContextInfo(mActiveAreaView.getAreaRef());
						try {
							// If this throws ContextException, the desk rebuild and the restart
							// are skipped and only the trace is printed.
							contextInfo.setActiveSubContext(event.response.getValue());
							// The desk is cleared and set up again so that it reflects the new
							// sub-context before the activity restarts.
							CabinDesk.getInst().clear();
							CabinDesk.getInst().setUp();
							// When an existing instance receives this intent, onNewIntent sees
							// RECREATE_ACTIVITY and finishes and restarts it.
							Intent i = new Intent(this, HomeActivity.class);
							i.putExtra(RECREATE_ACTIVITY, true);
							startActivity(i);

						} catch (ContextException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
	}

	@Override
	@Subscribe
	public void onCommandEvent(CommandEvent event){
		// The wifi-lost screen closes both drawers, and toggling the left panel re-reads the
		// sidebar preference; every command still reaches the superclass.
		if(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN.equals(event.cmd)){
			mDrawerLayout.closeDrawers();
		}else if(CommandEvent.Command.CMD_TOGGEL_LEFT_PANEL.equals(event.cmd)){
			setLeftContainerVisibility();
		}
		super.onCommandEvent(event);
	}


	public void setLeftContainerVisibility(){
		// The preference defaults to true, so the menu drawer stays unlocked unless
		// SHOWLEFTSIDEBAR was stored as false.
		if(CabinRemote.getApp().getPrefBoolean("SHOWLEFTSIDEBAR", true)){
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMenuFragmenContainer);
		}else{
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMenuFragmenContainer);
		}
	}

	/**
	 * Both drawers are locked or unlocked together; the quick-access container gets a lock mode
	 * even when no quick-access fragment was added.
	 */
	private void setSwipeGestures() {
		if(CabinRemote.getApp().getAppSettings().isSwipeGesturesDisabled()) {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMenuFragmenContainer);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mQAFragmenContainer);
		} else {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMenuFragmenContainer);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mQAFragmenContainer);
		}
	}

	@Override
	protected View getConnectionLostView() {
		return findViewById(R.id.view_connection_lost);
	}

	@Override
	protected void onDestroy() {
		// The coach-mark instance is released before the superclass teardown.
		CoachMarkManager.removeCoachMarkInstance();
		super.onDestroy();
	}

	@Override
	public void onShow(boolean isShow) {

		// Only media and stacked fragments react to the output dialog; any other fragment in the
		// home container ignores it.
		if(getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof MediaFragment){
			((MediaFragment)getSupportFragmentManager().findFragmentById(R.id.home_fragment_container)).handleEventsForDialog(isShow);
		}else if(getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof StackedFragment){
			((StackedFragment)getSupportFragmentManager().findFragmentById(R.id.home_fragment_container)).handleEventsForDialog(isShow);
		}

	}
}
