/*
 * Base activity that the app's screens extend. On creation it takes the shared managers from the
 * application object, locks the orientation by the configured device kind and, on the home screen
 * only, picks the seat area that matches the active context. While resumed it listens on the event
 * bus, sends the user back to the splash screen when the app is uninitialized, shows again any
 * stored connection-lost message and registers the seat widget with the cabin proxy; pausing
 * undoes the bus and seat registration. Command events restart initialization or show and hide a
 * connection-lost overlay that subclasses supply, whose buttons post restart, cancel or demo
 * commands. Fragment helpers swap container content with animations and a back stack, reusing a
 * tagged fragment that has the same title.
 */
package com.galtebex.venue.cabinremote.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.DialogTitle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.SplashActivity;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.cabin.context.ContextManager;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.init.Step5;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.activity.HomeActivity;
import com.galtebex.venue.cabinremote.ui.adapter.VersionManagmentAdapter;
import com.galtebex.venue.cabinremote.ui.core.ScrollMoreManager;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericScreenFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputDialogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Abstract base for activities; each subclass must supply the overlay view through
 * getConnectionLostView, or return null to do without it.
 */
public abstract class  BaseActivityImpl extends FragmentActivity {
	
	/**
	 * Fragment currently in front, as set by setFragment; onBackPressed gives it the first chance
	 * to handle back.
	 */
	protected BaseFragmentImpl mFragment;
	private CabinProxy mCabinProxy;
	
	private KeepAwakeManager mKeepAwakeManager;
	/**
	 * True from showConnectionLostView until hideConnectionLostView; while it is true, back
	 * presses are swallowed.
	 */
	private boolean mIsConnectionScreenVisible;
	private TextView mTvRunDemo;
	/**
	 * Main-looper handler used only for the delayed automatic restart, so
	 * removeCallbacksAndMessages(null) cancels a pending restart without touching other work.
	 */
	private final Handler mAutoRestartHandler = new Handler(Looper.getMainLooper());
	
	protected ResourceManager mResourceManager = null;
	protected ConfigManager mConfigManager = null;
	protected ContextManager mContextManager;
	/**
	 * Static, so all instances share it; initialize, replaceFragment, getCurrentFragment and
	 * removeAllFragments reassign it from the current activity, while clearBackStack and
	 * popBackStackImmediate use whatever value it last held.
	 */
	protected static FragmentManager mFragmentManager;
	/**
	 * Chosen by prepareSeatInfo; both fields stay null outside HomeActivity or when no area
	 * matches the active context.
	 */
	protected LopaAreaViewType.AreaView mActiveAreaView;
	protected WidgetInfo mActiveSeatWidgetInfo;
	/**
	 * Set in onCreate to the newest activity and returned by getInstance; nothing here ever clears
	 * it.
	 */
	private static BaseActivityImpl baseContext;
	
	

	/**
	 * Must run from onCreate, because onResume relies on mKeepAwakeManager, mCabinProxy and the
	 * seat info prepared here.
	 */
	private void initialize(){
		CabinRemote app = CabinRemote.getApp();
		mConfigManager = app.getConfigManager();
		mResourceManager = CabinRemote.getResourceManager();
		mCabinProxy = app.getCabinProxy();
		mFragmentManager = getSupportFragmentManager();
		mKeepAwakeManager = KeepAwakeManager.getInst();
		
		// Phones and phablets are locked to portrait; every other device kind is locked to
		// landscape.
		TargetDeviceKind targetDeviceKind = mConfigManager.getAppSettings().getTargetDeviceKind();
		try{
			if (targetDeviceKind == TargetDeviceKind.PHONE || targetDeviceKind == TargetDeviceKind.PHABLET) {
				// force portrait orientation
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				// force landscape orientation
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}catch (IllegalStateException e) {
			// A failed orientation request is only logged, so the rest of initialization still
			// runs.
			Log.error(this.getClass().getSimpleName(),"Error when trying to change the screen orientation, due to bug on AOSP 8.0.");
		}
		ScrollMoreManager.initalize(this);
		// Depends on mConfigManager and mCabinProxy having been assigned above.
		prepareSeatInfo();
		
	}

	/**
	 * Prepare seat info for current Seat information
	 */
	private void prepareSeatInfo() {
		// Only the home screen tracks a seat; other activities leave the seat fields null, so
		// register and unregister do nothing for them.
		if(!(this instanceof HomeActivity))
			return;
		
		Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan primGuiPlan = mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan();
		// Without a context-selection plan or a seat-selection node, no seat is chosen.
		if (primGuiPlan == null) {
			return;
		}
		LopaAreaViewType lopaArea = primGuiPlan.getMainNode().getSeatSelectionNode();
		if (lopaArea == null) {
			return;
		}
		
		WidgetManager widgetManager = mConfigManager.getWidgetManager();
		List<LopaAreaViewType.AreaView> lopaAreaView = lopaArea.getAreaView();
		
		mContextManager = mCabinProxy.getContextManager();
		
		// Takes the first area view whose context reference equals the active context id. For
		// example, if the active id matches the third entry's context reference, that entry and
		// the widget info for its widget reference are kept. With no active context, nothing is
		// chosen.
		for (LopaAreaViewType.AreaView aView : lopaAreaView) {
			if(mContextManager.getActiveContextInfo()!=null){
				if(mContextManager.getActiveContextInfo().getId().equals(aView.getContextRef())){
					mActiveAreaView = aView;
					mActiveSeatWidgetInfo = widgetManager.getWidgetInfo(aView.getWidgetRef());
					break;
				}
			}
		}
	}
	
	/**
	 * Register current seat info with the cabin proxy
	 */
	private void registerSeatInfo(){
		if(mActiveSeatWidgetInfo == null)
			return;
		// Called from onResume, so the proxy knows the seat while this screen is in front;
		// unRegisterSeatInfo reverses it from onPause.
		mCabinProxy.register(mActiveSeatWidgetInfo);
	}
	
	/**
	 * Unregister current seat info with the cabin proxy
	 */
	private void unRegisterSeatInfo(){
		if(mActiveSeatWidgetInfo == null)
			return;
		mCabinProxy.unregister(mActiveSeatWidgetInfo);
	}

	public boolean isTablet(){
		// Masks out the size bits of the screen layout; large and xlarge count as tablet, small
		// and normal do not, because the size constants rise in that order.
		return (getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	 /**
	  * Shows a grid dialog of version entries. The adapter receives the intent, the dialog and the
	  * menu value so that it can handle item taps, and cancelling the dialog calls step5.start()
	  * instead.
	  */
	 public void showPopUpForVersionManagment(final Intent javaIntent,final Step5 step5, String menuValue, int[] appIcon, String[] versionManagmentName,String headerName){
		 AlertDialog.Builder builder;
		 if(isTablet()){
			 builder = new AlertDialog.Builder(this,R.style.MyDialogListThemeForTab);
		 }else{
			 builder = new AlertDialog.Builder(this,R.style.MyDialogListTheme);
		 }
        

		    
		    LayoutInflater inflater = getLayoutInflater();
		    // Inflated with a null root because the dialog supplies the surrounding layout once
		    // setView is used.
		    View convertView = (View) inflater.inflate(R.layout.customlist_versionmanagment, null);
		    builder.setView(convertView);

		    //Create a TextView to use as title
		    DialogTitle tvTitle = new DialogTitle(this);
		    tvTitle.setText(headerName);
		    tvTitle.setTextColor(Color.parseColor("#ffffff"));
		    tvTitle.setGravity(Gravity.CENTER); // Centered both horizontally and vertically
		    tvTitle.setTextSize(22);
		    tvTitle.setPadding(0, 32, 0, 20);
        builder.setCustomTitle(tvTitle);
        
		    // Stored in the field before the adapter is built, so the adapter gets the dialog it
		    // belongs to.
		    dialog = builder.create();
		    dialog.setCancelable(true);
		    
		    GridView lv = (GridView) convertView.findViewById(R.id.listViewPop);
		    // Two columns for more than one entry, otherwise one; three names give two columns and
		    // one name gives one.
		    if(versionManagmentName.length > 1)
		    	lv.setNumColumns(2);
		    else
		    	lv.setNumColumns(1);
		    lv.setAdapter(new VersionManagmentAdapter(this,versionManagmentName, appIcon, javaIntent,dialog,menuValue));
		    
		 // Only cancellation, through back or an outside touch, starts step5; a dismiss from code
		 // does not trigger this listener.
		 dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				 step5.start();
			}
		});
		    dialog.show();
		}
	 
	
	/**
	 * Most recent version dialog; each call to showPopUpForVersionManagment replaces it.
	 */
	AlertDialog dialog;
	public void exitApp(){
		finish();
		// System.exit ends the whole process, not just this activity.
		System.exit(0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initialize so that getInstance already returns this activity while
		// initialization runs.
		baseContext = this;
		initialize();
	}

	@Override
	protected void onResume() {
		// Registered before the status check so that commands posted while resumed reach
		// onCommandEvent; onPause unregisters.
		EventBus.register(this);
		mKeepAwakeManager.setCurrentActivity(this);
		CabinRemote app = CabinRemote.getApp(); 
		AppStatus appStatus = app.getAppStatus();
		// In either uninitialized state, normal or demo, any screen other than the splash restarts
		// the splash with a cleared task, so this activity does not stay beneath it.
		switch (appStatus) {
		case DEMO_UNINITIALIZED:
		case UNINITIALIZED:
			if (this.getClass() != com.galtebex.venue.cabinremote.SplashActivity.class) {
				// Start splash again
				Intent newIntent = new Intent(this, SplashActivity.class);
				Log.info("BaseActivityImpl", "Starting Splash");
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(newIntent);
				finish();
			}
			break;
		default:
			break;
		}
		// The message lives on the application object, so a screen resumed after another one
		// showed the overlay displays it again.
		ConnectionLostMessage connectionLostMessage = CabinRemote.getApp().getConnectionLostMessage();
		if (connectionLostMessage != null) {
			showConnectionLostView(CabinRemote.getApp().getConnectionLostMessage());
		}
		super.onResume();
		
		registerSeatInfo();
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors the registration in onResume, so no events arrive while paused.
		EventBus.unregister(this);
		unRegisterSeatInfo();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// While the overlay is up, back does nothing; only the overlay's own controls can leave
		// it.
		if (mIsConnectionScreenVisible) {
			return;
		}
		if (mFragment != null) {
			// A widget fragment's clicked view is cleared before the fragment handles back.
			if(mFragment instanceof WidgetFragment)
				((WidgetFragment)mFragment).setClickedViewToNull();
			// If the fragment returns true it has consumed back; otherwise the default activity
			// behavior runs.
			if(mFragment.backPressed())
				return;
		}
		super.onBackPressed();
	}

	public BaseFragmentImpl getFragment() {
		return mFragment;
	}

	public void setFragment(BaseFragmentImpl fragment) {
		this.mFragment = fragment;
	}
	
	/**
	 * Builds a full-size frame with the given id, for use as a fragment container with
	 * replaceFragment.
	 */
	protected FrameLayout createFrameLayoutById(int id){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout layout = new FrameLayout(this);
		layout.setId(id);
		layout.setLayoutParams(params);
		return layout;
	}
	
	/**
	 * Does nothing when isSameFragment matches the displayed fragment. Otherwise the tag comes
	 * from the "TAG" argument or the class name, and the transaction goes on the back stack under
	 * the activity class name. Commit allowing state loss lets it proceed even after the activity
	 * saved its state.
	 */
	public void replaceFragment(int id,Fragment fragment,com.galtebex.venue.cabinremote.ui.BaseFragmentImpl.AnimationType animType){

		String str = getClass().getName();
		mFragmentManager = getSupportFragmentManager();
		Fragment fragmentCur = mFragmentManager.findFragmentById(id);
		Bundle args = fragment.getArguments();
		if (isSameFragment(fragmentCur, fragment))
		    return;
		// The new fragment must carry an arguments bundle, which is read here and when comparing
		// titles.
		String tag = (String) args.get("TAG");
		if(tag == null)
		    tag = fragment.getClass().getName();

		Fragment newFragment = (BaseFragmentImpl) mFragmentManager.findFragmentByTag(tag);

		// An existing fragment with the same tag and an equal non-null "title" argument is shown
		// again instead of the new instance; output and generic panel fragments are always shown
		// as new instances.
		if (newFragment != null  && !(fragment instanceof OutputFragment) && !(fragment instanceof GenericPanelFragment)) {
        	String cur_title = (String) args.get("title");
        	String last_title = (String) newFragment.getArguments().get("title");
        	if(cur_title != null && cur_title.equals(last_title))
           		fragment = newFragment;
        }
		FragmentTransaction fragTransaction = mFragmentManager.beginTransaction();
		// Animations are given as enter, exit, pop enter and pop exit. NAV_ANIM shows no animation
		// going forward but slides on pop, and any other type keeps the default transitions.
		if(animType==BaseFragmentImpl.AnimationType.LEFT_RIGHT){
			fragTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,R.anim.slide_left_in, R.anim.slide_right_out);
		}else if(animType==BaseFragmentImpl.AnimationType.TOP_BOTTOM){
			fragTransaction.setCustomAnimations(R.anim.slide_down_in, R.anim.slide_up_out,R.anim.slide_up_in, R.anim.slide_down_out);
		}else if (animType == BaseFragmentImpl.AnimationType.NAV_ANIM) {
			fragTransaction.setCustomAnimations(R.anim.none, R.anim.none,R.anim.slide_left_in, R.anim.slide_right_out);
		}
		
		fragTransaction.replace(id, fragment, tag);
		fragTransaction.addToBackStack(str);
		fragTransaction.commitAllowingStateLoss();
	}
	
	public Fragment getCurrentFragment(int id){
		mFragmentManager = getSupportFragmentManager();
		return mFragmentManager.findFragmentById(id);
	}
	/**
	 * Counts as the same when the current fragment is a home fragment of the new fragment's class,
	 * or when it is one of the titled screen types and both share an equal non-null "title". For
	 * example, a current MediaFragment titled "Music" matches any new fragment titled "Music". A
	 * null or other current fragment never matches.
	 */
	public boolean isSameFragment(Fragment fragmentCur, Fragment fragment) {
		Bundle newArgs = fragment.getArguments();
		if (fragmentCur != null) {
			if (fragmentCur instanceof HomeFragment) {
				Class<? extends Fragment> curCls = fragmentCur.getClass();
				Class<? extends Fragment> newCls = fragment.getClass();
				if (curCls.equals(newCls))
					return true;

			} else if (fragmentCur instanceof OutputFragment || fragmentCur instanceof GenericScreenFragmentTablet || 
					fragmentCur instanceof GenericScreenFragment || fragmentCur instanceof SourcesFragment || fragmentCur instanceof MediaFragment) {
				String cur_title = (String) newArgs.get("title");
				String last_title = (String) fragmentCur.getArguments().get(
						"title");

				if (cur_title != null)
					if (cur_title.equals(last_title))
						return true;
			}
		}
		return false;
	}
	public void clearBackStack() {
		// Queues one pop for each entry counted, then removeAllFragments also pops the whole
		// stack.
		for(int i=0;i<mFragmentManager.getBackStackEntryCount();i++)
			mFragmentManager.popBackStack();

		removeAllFragments();
	}
	
	public boolean popBackStackImmediate() {
		// Pops synchronously and returns false when the stack is empty.
		return mFragmentManager.popBackStackImmediate();
		
	}

	public void removeAllFragments() {

		// The output dialog fragment, found under the tag "Output", is dismissed first because it
		// is shown outside the back stack entries popped below.
		OutputDialogFragment outputDialog = (com.galtebex.venue.cabinremote.ui.fragment.OutputDialogFragment) mFragmentManager.findFragmentByTag("Output");
		if(outputDialog != null)
			outputDialog.dismiss();

		mFragmentManager = getSupportFragmentManager();
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			// Pops every entry, including the first, in one asynchronous request that runs after
			// this method returns.
			mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	
	/**
	 * Otto delivers events only while the activity is registered, that is between onResume and
	 * onPause.
	 */
	@Subscribe
	public void onCommandEvent(CommandEvent event) {
		switch (event.cmd) {
		case INIT_AGAIN:
			Log.info("CabinRemote", "BaseActivity INIT_AGAIN");
			// Acts only while the UI is in the foreground: other screens restart the splash, and
			// the splash itself posts START_INIT.
			if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND) {
				if (this.getClass() != com.galtebex.venue.cabinremote.SplashActivity.class) {
					Log.info("BaseActivityImpl", "Starting Splash Activity...");
					Intent mainIntent = new Intent(this, SplashActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(mainIntent);
					finish();
				}else {
					EventBus.postCommand(this, CommandEvent.Command.START_INIT);
				}
				
			}
			break;

			// Connection lost messages 
			case RESUME_APP_GUI:
				// Clears the stored message so that a later onResume does not show the overlay
				// again.
				CabinRemote.getApp().setConnectionLostMessage1(null);
				hideConnectionLostView();
				break;

			case SHOW_WIFI_LOST_SCREEN:
			case SYSTEM_LOAD_IN_PROGRESS:
				// Stores the message so that another screen shows it again on resume.
				CabinRemote.getApp().setConnectionLostMessage1((ConnectionLostMessage)event.args);
				showConnectionLostView((ConnectionLostMessage)event.args);
				break;
			
		default:
			break;
		}
	}
	
	  /**
	   * Fills the subclass overlay from the message flags, which decide whether the progress bar,
	   * reset, cancel, expired cancel, restart and run-demo controls are shown; texts are
	   * localized. Hidden controls use INVISIBLE so the layout keeps their space. Returns null,
	   * changing nothing, when the subclass has no overlay.
	   */
	  private View prepareConnectionLostScreen(final ConnectionLostMessage message) {
	        
	        final View connectionLostView = getConnectionLostView();
	        if (connectionLostView != null) {
	            
	            // Setting connection message
	            TextView tv = (TextView) connectionLostView.findViewById(R.id.tv_connection_message);
	            tv.setText(Localization.localize(message.message));
	            
	            // Progress bar            
	            ProgressBar progress = (ProgressBar) connectionLostView.findViewById(R.id.waiting_connection_progress);
	            if (message.needProgressBar) {
	            	progress.setVisibility(View.VISIBLE);
	            } else {
	            	progress.setVisibility(View.INVISIBLE);
	            }
	            
	            Button b = (Button) connectionLostView.findViewById(R.id.tv_reset_button_text);
	            // Reset and restart do the same thing: mark the app uninitialized, post
	            // RESTART_CLEAN and hide the overlay, so the next resume of a non-splash screen
	            // goes to the splash.
	            if (message.needRest) {
	            	b.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	CabinRemote.getApp().setAppStatus(AppStatus.UNINITIALIZED);
	                    	// The sender passed here is the listener object, because this refers
	                    	// to the anonymous class.
	                    	EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
	                    	hideConnectionLostView();
	                    }
	                });
	            	b.setVisibility(View.VISIBLE);
	            } else {
	            	b.setVisibility(View.INVISIBLE);
	            }
	            
	            //Extra Message
	            TextView extra = (TextView) connectionLostView.findViewById(R.id.tv_connection_extra_message);
	            if (message.extraMesssage != null) {
	            	extra.setText(Localization.localize(message.extraMesssage));
	            	extra.setVisibility(View.VISIBLE);
	            } else {
	            	extra.setVisibility(View.INVISIBLE);
	            }
	            
	            // Cancel
	            TextView cancel = (TextView) connectionLostView.findViewById(R.id.tv_cancel);
	            cancel.setTextColor(Color.parseColor("#0078FF"));
	            if (message.needCancelBtn) {
	            	// Cancel and expired cancel both post ZONE_AUTHENTICATION_CANCEL and hide the
	            	// overlay.
	            	cancel.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	EventBus.postCommand(this, CommandEvent.Command.ZONE_AUTHENTICATION_CANCEL);
	                    	hideConnectionLostView();
	                    }
	                });
	            	cancel.setVisibility(View.VISIBLE);
	            } else {
	            	cancel.setVisibility(View.INVISIBLE);
	            }
	            
	            // Expired Cancel
	            TextView expiredCancel = (TextView) connectionLostView.findViewById(R.id.tv_expired_cancel);
	            expiredCancel.setTextColor(Color.parseColor("#0078FF"));
	            if (message.needExpiredCancelBtn) {
	            	expiredCancel.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	EventBus.postCommand(this, CommandEvent.Command.ZONE_AUTHENTICATION_CANCEL);
	                    	hideConnectionLostView();
	                    }
	                });
	            	expiredCancel.setVisibility(View.VISIBLE);
	            } else {
	            	expiredCancel.setVisibility(View.INVISIBLE);
	            }
	            
	            // Restart
	            TextView restart = (TextView) connectionLostView.findViewById(R.id.tv_restart);
	            restart.setTextColor(Color.parseColor("#0078FF"));
	            if (message.needRestartBtn) {
	            	restart.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	CabinRemote.getApp().setAppStatus(AppStatus.UNINITIALIZED);
	                    	EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
	                    	hideConnectionLostView();
	                    }
	                });
	            	restart.setVisibility(View.VISIBLE);
	            } else {
	            	restart.setVisibility(View.INVISIBLE);
	            }
	            
	            //run demo
	           
	            mTvRunDemo = (TextView) findViewById(R.id.tv_run_demo);
	            mTvRunDemo.setTextColor(Color.parseColor("#0078FF"));
	            // Down darkens the text, cancel restores it, and up restores it and starts the
	            // demo. Returning true consumes every event, so the up event reaches this
	            // listener.
	            mTvRunDemo.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View p_v, MotionEvent p_event) {
						int action = p_event.getAction();
						switch (action) {
						case MotionEvent.ACTION_DOWN:
							mTvRunDemo.setTextColor(getResources().getColor(R.color.DarkBlue));
						break;
						case MotionEvent.ACTION_UP:
							mTvRunDemo.setTextColor(Color.parseColor("#0078FF"));
							EventBus.postCommand(this, CommandEvent.Command.START_DEMO);
	                    	hideConnectionLostView();
	                    	// Starts the splash without the clear-task flags used in onResume, so
	                    	// this activity stays in the task.
	                    	Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
	                    	startActivity(intent);
	                    	break;
						case MotionEvent.ACTION_CANCEL:
							mTvRunDemo.setTextColor(Color.parseColor("#0078FF"));
							break;
						}
						return true;
					}
				});
	            
	            if (message.needRunDemo) {
	            	mTvRunDemo.setVisibility(View.VISIBLE);
	            } else {
	            	mTvRunDemo.setVisibility(View.INVISIBLE);
	            }
	        }
	        
	        return connectionLostView;
	    }
	  
	    private void showConnectionLostView(final ConnectionLostMessage message) {
	        
	    	final View connectionLostView = prepareConnectionLostScreen(message);
	        if (connectionLostView != null) {
	        	// Consumes every touch and asks the parent not to intercept, so nothing under the
	        	// overlay reacts.
	        	connectionLostView.setOnTouchListener(new View.OnTouchListener(){	        		
	                @Override
	                public boolean onTouch(View v, MotionEvent event) {
	                    connectionLostView.getParent().requestDisallowInterceptTouchEvent(true);
	                    return true;
	                }
	                
	            });
	        	
	        	getConnectionLostView().setVisibility(View.VISIBLE);
	        	
	            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
	            connectionLostView.startAnimation(animation);
	            // Drives the back-press blocking in onBackPressed.
	            mIsConnectionScreenVisible = true;
	            
	            // Determine if we need to restart automatically after 5 secs
	            if (message.needAutoRestart) {
	            	// Any earlier pending restart is cancelled, so repeated messages leave at most
	            	// one scheduled restart, run 5000 ms after the latest message.
	            	mAutoRestartHandler.removeCallbacksAndMessages(null);

					//Restart automatically after 5 seconds
					mAutoRestartHandler.postDelayed(new Runnable(){

					    @Override
					    public void run() {
					    	CabinRemote.getApp().setAppStatus(AppStatus.UNINITIALIZED);
	                    	EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
	                    	hideConnectionLostView();
					    }

					}, 5000L);
	            }	         
	        } 
	    }

	    public void hideConnectionLostView() {
	    	// The pending restart is cancelled and the stored message cleared even when the
	    	// subclass has no overlay view.
	    	mAutoRestartHandler.removeCallbacksAndMessages(null);
	    	CabinRemote.getApp().setConnectionLostMessage1(null);
	    	final View connectionLostView = getConnectionLostView();
	        if (connectionLostView != null) {
	            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
	            animation.setAnimationListener(new Animation.AnimationListener() {
	                @Override
	                public void onAnimationStart(Animation animation) {
	                }
	                
	                @Override
	                public void onAnimationRepeat(Animation animation) {
	                }
	                
	                @Override
	                public void onAnimationEnd(Animation animation) {
	                	// Set to GONE only after the fade-out, so the animation stays visible; the
	                	// flag below clears at once, so back works during the fade.
	                	connectionLostView.setVisibility(View.GONE);
	                }
	            });
	            
	            connectionLostView.startAnimation(animation);
	            mIsConnectionScreenVisible = false;
	        }
	    }
	    

	    /**
	     * Subclasses return the overlay view from their layout, or null, which disables showing
	     * and hiding it.
	     */
	    protected abstract View getConnectionLostView();
	    
	    /**
	     * Returns the most recently created activity, which may already be finished.
	     */
	    public static BaseActivityImpl getInstance(){
	    	return baseContext;
	    }
}
