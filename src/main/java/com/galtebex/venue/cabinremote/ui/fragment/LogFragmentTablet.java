/*
 * Shows the app's log on a tablet. prepareView starts a LoadingLogTask on the path fixed by the
 * constructor from Log.getLogFilePath(). The task reports back through processFinish with a map of
 * Long keys to Stacks of lines, and renderLogscreen draws that map into the mRootView that
 * onCreateView inflated. Colors come from a settings node given through setSettingsNode before
 * onCreate, or else from a "colorSetting" parcelable in the arguments. A footer button shares
 * every file in the app's logs directory through a system chooser.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Implements LoadingLogTask.AsyncResponse so the loading task can hand its finished map back
 * through processFinish.
 */
public class LogFragmentTablet extends BaseFragmentImpl implements LoadingLogTask.AsyncResponse{

    private LogViewAdapter adapter;
    private ListView logScreenListView;
    private CabinRemote mApp;

    /* Fragment.onCreateView() */
    private View mRootView;
    private SettingsNodeType mSettingsNode = null;
    private GenericNodeType mGenericNode;
    /**
     * -1 means there is no saved position, so rendering opens the first map entry instead of
     * selecting a restored list position.
     */
    private int mRestoredItemPosition = -1;
    /**
     * Fixed once at construction and passed to a new loading task each time prepareView runs.
     */
    private final String mLogFilePath;

    /**
     * Puts only title and context into the arguments. Unless a settings node is set before
     * onCreate, the caller must also add a "colorSetting" parcelable, which onCreate reads.
     */
    public static LogFragmentTablet newInst(String title, String context) {
        LogFragmentTablet fragment = new LogFragmentTablet();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    public LogFragmentTablet() {
        mLogFilePath = Log.getLogFilePath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A settings node set through setSettingsNode before onCreate takes precedence, and each
        // of its colors is copied into a new ColorSetting.
        if(mSettingsNode != null){
            mColorSetting = ColorSetting.newIntance();
            mColorSetting.setBgColor(mSettingsNode.getBgColor());
            mColorSetting.setFgColor(mSettingsNode.getFgColor());
            mColorSetting.setMenuActiveColor(mSettingsNode.getMenuActiveColor());
            mColorSetting.setMenuBgColor(mSettingsNode.getMenuBgColor());
            mColorSetting.setTfColor(mSettingsNode.getTfColor());
            mColorSetting.setTbColor(mSettingsNode.getTbColor());
            mColorSetting.setMenuWarningColor(mSettingsNode.getMenuWarningColor());
            mColorSetting.setMenuDisabledColor(mSettingsNode.getMenuDisabledColor());
        }else {
            // Without a settings node, the colors come from the arguments. Rendering and
            // updateStyle both read mColorSetting afterwards.
            mColorSetting = getArguments().getParcelable("colorSetting");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {

        mApp = CabinRemote.getApp();
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_log_screen_tab, container, false);
        updateFragmentView(mRootView);
        updateFooterRight(mRootView, Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_send_logs)), false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND_MULTIPLE lets a single chooser offer every log file at once.
                Intent intentShareFile = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // The logs directory lives under the app's private files dir. If it does not
                // exist, the click does nothing at all.
                File logsDirectory = new File(mActivity.getApplicationContext().getFilesDir() + "/", "logs");
                if (logsDirectory.exists()) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (File file : logsDirectory.listFiles()) {
                        // Each private file is wrapped in a content URI from the FileProvider
                        // registered under this authority. The read-permission flag added below
                        // lets the chosen app open these URIs.
                        Uri uri = FileProvider.getUriForFile(mApp.getApplicationContext(), "com.galtebex.venue.cabinremote.fileprovider", file);
                        uris.add(uri);
                    }
                    intentShareFile.setType("text/plain");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uris);
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Share logs");
                    intentShareFile.putExtra(Intent.EXTRA_TEXT, "Share logs");
                    mActivity.startActivity(Intent.createChooser(intentShareFile, "Share logs"));
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void prepareView(View rootView) {
        // A new task is created on each call, and its result arrives through processFinish because
        // this fragment is the listener.
        LoadingLogTask task = new LoadingLogTask();
        task.setAsyncListener(this);
        task.execute(mLogFilePath);
    }

    /**
     * A null or empty map renders nothing. A map with exactly one entry collapses the list to zero
     * width and opens the detail view of that entry. Two or more entries get a list 40% of the
     * screen wide.
     */
    private void renderLogscreen(View rootView, HashMap<Long, Stack<String>> logMap) {
        if (logMap != null) {
            int logMapCount = logMap.size();
            if (logMapCount > 0) {
                logScreenListView = (ListView) rootView.findViewById(R.id.settings_screen_list);
                if (logMapCount == 1) {
                    //NO list view, expand right content view to fill parent view.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) logScreenListView.getLayoutParams();
                    rlp.width = 0;
                    logScreenListView.setLayoutParams(rlp);
                    adapter = new LogViewAdapter(this, logMap);
                    adapter.setColorSetting(mColorSetting);
                    // With a single entry, its key is opened directly in the detail view. The list
                    // view gets no adapter and stays at zero width.
                    adapter.generateLogViewDetailScreen(logMap.keySet().iterator().next(), "");
                    return; //Nothing more to show
                }
                adapter = new LogViewAdapter(this, logMap);
                adapter.setColorSetting(mColorSetting);
                // A transparent selector removes the default press highlight. The menu background
                // and foreground colors style the list and its 2-pixel dividers.
                logScreenListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                logScreenListView.setAdapter(adapter);
                logScreenListView.setOnItemClickListener(adapter);
                logScreenListView.setBackgroundColor(mColorSetting.getMenuBgColor());
                logScreenListView.setDivider(new ColorDrawable(mColorSetting.getFgColor()));

                int dividerHeightInPixels = 2;
                logScreenListView.setDividerHeight(dividerHeightInPixels);

                if (logMap != null && logMap.size() > 0) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) logScreenListView.getLayoutParams();
                    // Example: a display 1280 pixels wide gives percentOf(1280, 40) = 512 pixels
                    // for the list.
                    rlp.width = percentOf(getBaseActivity().getResources().getDisplayMetrics().widthPixels, 40);
                    logScreenListView.setLayoutParams(rlp);

                    if (mRestoredItemPosition == -1) {
                        //Launch first item log detail
                        Set<Map.Entry<Long, Stack<String>>> entrySet = logMap.entrySet();
                        Iterator<Map.Entry<Long, Stack<String>>> iterator = entrySet.iterator();

                        if (iterator.hasNext()) {
                            Map.Entry<Long, Stack<String>> entry = iterator.next();
                            adapter.generateLogViewDetailScreen(entry.getKey(), "");
                        }
                    } else {
                        // With a saved position, that list item is selected instead of opening the
                        // first entry.
                        adapter.setCurrentSelectedPosition(mRestoredItemPosition);
                    }
                }
            }
        }
    }

    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);

        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.settings_screen_content_container);
        // The root takes the platform light background, while the content container takes the menu
        // background color.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        rl.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*** CabinRemote BUS EVENT LISTENERS **/
    @Subscribe
    @Override
    public void onCabinStatusEvent(CabinStatusEvent cabinStatusEvent) {
        super.onCabinStatusEvent(cabinStatusEvent);
    }

    public SettingsNodeType getSettingsNode() {
        return mSettingsNode;
    }

    public void setSettingsNode(SettingsNodeType settingsNode) {
        mSettingsNode = settingsNode;
    }

    public GenericNodeType getGenericNode() {
        return mGenericNode;
    }

    public void setGenericNode(GenericNodeType node) {
        mGenericNode = node;
    }

    /**
     * Renders into mRootView, so this relies on onCreateView having already run. A null or empty
     * map leaves the screen as it is.
     */
    @Override
    public void processFinish(HashMap<Long, Stack<String>> logs) {
        //Async calls this method when the task is finished

        renderLogscreen(mRootView, logs);
    }

    /**
     * Multiplies by percent/100 as a float and truncates the result toward zero. For example,
     * percentOf(99, 50) = (int) 49.5 = 49.
     */
    public int percentOf(int value, int percent){
        return (int) (value * (percent/100.f));
    }

}
