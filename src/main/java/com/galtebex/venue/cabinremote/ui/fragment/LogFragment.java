/*
 * Shows the app's log data as a list and offers a footer button that shares every file in the
 * app's logs folder through the system chooser. Colors come from a settings node set before
 * creation, or otherwise from a ColorSetting stored in the arguments under "colorSetting". After
 * the view is inflated, prepareView hands the log file path to LoadingLogTask, which reports back
 * through processFinish. The list is built and added to the container only when that result
 * arrives. The generic node and the child flag are only stored and returned through their
 * accessors.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.LogViewAdapter;
import com.galtebex.venue.cabinremote.ui.core.LoadingLogTask;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class LogFragment extends BaseFragmentImpl implements LoadingLogTask.AsyncResponse {
	
	/**
	 * Tag for logging
	 */
	public static final String TAG = "LogFragment";
	
	/**
	 * Root view of fragment to support ListView for log screens
	 */
	private View mRootView = null;
	
	/**
	 * Log screen node
	 */
	private SettingsNodeType mSettingsNode = null;
	
	/**
	 * Generic node
	 */
	private GenericNodeType mGenericNode = null;

    private boolean childFragment;

	/**
	 * The path is read once, when the fragment object is constructed.
	 */
	private final String mLogFilePath = Log.getLogFilePath();

	private CabinRemote mApp;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A settings node set before onCreate takes priority for colors.
        if (mSettingsNode != null) {
	        mColorSetting = ColorSetting.newIntance();
	        mColorSetting.setBgColor(mSettingsNode.getBgColor());
	        mColorSetting.setFgColor(mSettingsNode.getFgColor());
	        mColorSetting.setMenuActiveColor(mSettingsNode.getMenuActiveColor());
	        mColorSetting.setMenuBgColor(mSettingsNode.getMenuBgColor());
	        mColorSetting.setTfColor(mSettingsNode.getTfColor());
	        mColorSetting.setTbColor(mSettingsNode.getTbColor());
	        mColorSetting.setMenuWarningColor(mSettingsNode.getMenuWarningColor());
	        mColorSetting.setMenuDisabledColor(mSettingsNode.getMenuDisabledColor());
        }
        else {
        	// newInst does not add "colorSetting", so without a settings node the caller must put
        	// a ColorSetting into the arguments under that key.
        	mColorSetting = (ColorSetting) getArguments().getParcelable("colorSetting");
        }
    }
    
    public LogFragment() {
    }
    
    /**
     * Generate new instance of Log Screen fragment
     * @param screenTitle Screen title
     * @param context Context text
     * @return New log fragment instance
     */
    public static LogFragment newInst(String screenTitle, String context) {
    	LogFragment fragment = new LogFragment();
    	
    	Bundle args = new Bundle();
        args.putString("title",	screenTitle);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mApp supplies the context that the share listener passes to FileProvider.
		mApp = CabinRemote.getApp();

		mInflater = inflater;
        
        mRootView = mInflater.inflate(R.layout.fragment_settings, container, false);

        updateFragmentView(mRootView);

		// The footer button shows the localized send-logs text; the listener reads the folder only
		// when tapped, so files written later are included.
		updateFooterRight(mRootView, Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_send_logs)), false, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);

				// The folder is the "logs" subdirectory of the app's internal files directory; if
				// it does not exist, a tap does nothing.
				File folder = new File(mActivity.getApplicationContext().getFilesDir() + "/", "logs");

				if(folder.exists()){

					ArrayList<Uri> uris = new ArrayList<Uri>();
					for (File logFile : folder.listFiles())
					{

						// Each file becomes a content URI whose authority must match a
						// FileProvider declared in the app manifest, because other apps cannot
						// open the app's private file paths.
						Uri uri = FileProvider.getUriForFile(
								mApp.getApplicationContext(),
								"com.galtebex.venue.cabinremote.fileprovider",
								logFile);

						uris.add(uri);
					}

					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_STREAM, uris);
					// This lets the receiving app read the content URIs in the stream extra.
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_SUBJECT,"Share logs");
					share.putExtra(Intent.EXTRA_TEXT, "Share logs");

					mActivity.startActivity(Intent.createChooser(share, "Share logs"));
				}
			}
		});

        return mRootView;
    }

	@Override
	public void prepareView(View rootView) {
		// Each call starts a new task; the list appears only once processFinish receives the
		// result, a map from Long keys to stacks of strings.
		LoadingLogTask asyncGetLogTextTask= new LoadingLogTask();
		asyncGetLogTextTask.setAsyncListener(this);
		asyncGetLogTextTask.execute(mLogFilePath);
	}
	
	/**
	 * Render log screen with setting info
	 * @param rootView Root view
	 */
	private void renderLogScreen(View rootView, HashMap<Long, Stack<String>> logData) {
		LinearLayout gsContainer =
				(LinearLayout)rootView.findViewById(R.id.settings_screen_container);
		
		ListView listview = createListView();
		LogViewAdapter adapter =
				new LogViewAdapter(this, logData);
		// The adapter gets the same colors as the fragment.
		adapter.setColorSetting(mColorSetting);
		
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(adapter);
		
		// Each call adds another ListView to the container.
		gsContainer.addView(listview);
	}

	@Override
	public void updateStyle(View rootView) {
        super.updateStyle(rootView);
        
		LinearLayout gsContainer =
				(LinearLayout)rootView.findViewById(R.id.settings_screen_container);
		
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		gsContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
	}
  
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    @Subscribe
    public void onCabinStatusEvent(final CabinStatusEvent cabinStatusEvent) {
    	super.onCabinStatusEvent(cabinStatusEvent);
    }
    
    public void setSettingsNode(SettingsNodeType pSettingsNode) {
		this.mSettingsNode = pSettingsNode;
	}

	public SettingsNodeType getSettingsNode() {
		return mSettingsNode;
	}

	public GenericNodeType getGenericNode() {
		return mGenericNode;
	}

	public void setGenericNode(GenericNodeType pGenericNode) {
		this.mGenericNode = pGenericNode;
	}

	@Override
	public void processFinish(HashMap<Long, Stack<String>> result) {
		// Renders into the root view that was kept from onCreateView.
		renderLogScreen(mRootView, result);
	}
   
    public boolean isChildFragment() {
		return childFragment;
	}

	public void setChildFragment(boolean childFragment) {
		this.childFragment = childFragment;
	}
}
