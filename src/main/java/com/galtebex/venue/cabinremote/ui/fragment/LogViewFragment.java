/*
 * Shows the tail of the app's log file as color-coded HTML in a WebView. prepareView starts the
 * nested LoadingLogTask with the path the constructor read from Log.getLogFilePath(). The task
 * shows a loading message and reads the file off the main thread, keeping the last 250 lines with
 * the newest first. When it finishes it loads either the page or an error text. Colors come from a
 * settings node set before onCreate or from a "colorSetting" argument, and a child fragment hides
 * its action and footer bars.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.util.StringTool;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LogViewFragment#newInst} factory method to
 * create an instance of this fragment.
 *
 */
public class LogViewFragment extends BaseFragmentImpl {

    public static final String TAG = LogViewFragment.class.getSimpleName();

    private View mRootView = null;
    private LinearLayout mLogViewContainer;
    private WebView mLogView;
    private SettingsNodeType mSettingsNode = null;
    private GenericNodeType mGenericNode = null;
    private boolean childFragment = false;
    private final String mLogFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColorSetting = ColorSetting.newIntance();
        // A settings node set before onCreate has its colors copied into a fresh ColorSetting.
        // Otherwise the arguments must hold a "colorSetting" parcelable.
        if(mSettingsNode != null){
            mColorSetting.setBgColor(mSettingsNode.getBgColor());
            mColorSetting.setFgColor(mSettingsNode.getFgColor());
            mColorSetting.setMenuActiveColor(mSettingsNode.getMenuActiveColor());
            mColorSetting.setMenuBgColor(mSettingsNode.getMenuBgColor());
            mColorSetting.setTfColor(mSettingsNode.getTfColor());
            mColorSetting.setTbColor(mSettingsNode.getTbColor());
            mColorSetting.setMenuWarningColor(mSettingsNode.getMenuWarningColor());
            mColorSetting.setMenuDisabledColor(mSettingsNode.getMenuDisabledColor());
        }else{
            mColorSetting = getArguments().getParcelable("colorSetting");
        }
    }

    public static LogViewFragment newInst(String title, String context) {
        LogViewFragment fragment = new LogViewFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    public LogViewFragment() {
        mLogFilePath = Log.getLogFilePath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_log_view, container, false);
        mLogViewContainer = (LinearLayout) mRootView.findViewById(R.id.log_view_container);
        mLogView = (WebView) mRootView.findViewById(R.id.log_web_view);
        updateFragmentView(mRootView);
        return mRootView;
    }

    @Override
    public void prepareView(View rootView) {
        // The task runs on its own and holds only the WebView, so the child-mode layout changes
        // below do not wait for it.
        new LoadingLogTask(mLogView).execute(mLogFilePath);
        if(isChildFragment()) {
            hideActionBar(rootView);
            hideFooterBar(rootView);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLogViewContainer.getLayoutParams();
            rlp.topMargin = 0;
        }
    }

    /**
     * Static, so it keeps no reference to the fragment. Its only state is the WebView and the HTML
     * builder, which doInBackground fills and onPostExecute reads.
     */
    private static class LoadingLogTask extends AsyncTask<String, Integer, Long> {

        private final WebView mLogView;
        private final StringBuilder mContent;
        /**
         * Result codes returned by doInBackground. onPostExecute loads mContent whichever code
         * comes back.
         */
        private static final Long LOG_FILE_LOADED = 0L;
        private static final Long LOG_FILE_NOT_FOUND = -1L;
        private static final Long LOG_FILE_READ_ERROR = -2L;
        private static final Long LOG_FILE_NAME_INVALID = -3L;
        private static final int LOG_CONTENT_INIT_SIZE = 5000;
        private static final int LOG_COUNT_MAX = 250;

        private LoadingLogTask(WebView logView) {
            mLogView = logView;
            mContent = new StringBuilder(LOG_CONTENT_INIT_SIZE);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the read starts, so the page shows a placeholder
            // until onPostExecute replaces it.
            mLogView.loadData("Loading...", "text/html", null);
        }

        @Override
        protected Long doInBackground(String... params) {
            // Only the first parameter is used. A null array or a path that StringTool.isEmpty
            // rejects returns LOG_FILE_NAME_INVALID with mContent still empty, and that empty
            // content is then loaded.
            if (params != null && !StringTool.isEmpty(params[0])) {
                String fileName = params[0];
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(fileName));
                    Queue<String> logLines = new LinkedList<String>();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (logLines.size() == LOG_COUNT_MAX) {
                            logLines.poll();
                        }
                        logLines.offer(line);
                    }
                    // Pushing oldest first and then popping reverses the order, so the newest line
                    // is written first.
                    Stack<String> logTrace = new Stack<String>();
                    for (String l : logLines) {
                        logTrace.push(l);
                    }
                    mContent.append("<html><head><style>p {margin:0 0 0 15px;text-indent:-15px;font-size:75%} p.D {color:blue} p.I {color:green} p.W {color:orange} p.E {color:red} </style></head><body>");
                    while (true) {
                        try {
                            line = logTrace.pop();
                            String cssClass = null;
                            // The level comes from the line's prefix. Any line without one of
                            // these three prefixes gets class D.
                            if(line.startsWith("[INFO]")) {
                                cssClass = "I";
                            } else if(line.startsWith("[WARN]")) {
                                cssClass = "W";
                            } else if(line.startsWith("[ERROR]")) {
                                cssClass = "E";
                            } else {
                                cssClass = "D";
                            }
                            mContent.append("<p class=\"" + cssClass + "\">" + TextUtils.htmlEncode(line) + "</p>");
                        } catch (EmptyStackException e) {
                            mContent.append("</body></html>");
                            return LOG_FILE_LOADED;
                        }
                    }

                } catch (FileNotFoundException e) {
                    // Error texts go into mContent as plain strings and are shown in place of the
                    // log.
                    mContent.append("Log file is not available at " + fileName);
                    return LOG_FILE_NOT_FOUND;
                } catch (IOException e) {
                    mContent.append("*** Exception occurs while loading the log file: " + fileName);
                    return LOG_FILE_READ_ERROR;
                } finally {
                    // Runs on every exit from the try, including the returns above. A failure to
                    // close is only logged.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Log.warn(TAG, "Exception upon closing a log file reader");
                        }
                    }
                }
            } else {
                return LOG_FILE_NAME_INVALID;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Long result) {
            // Back on the main thread, the result code is not checked, so the page shows whatever
            // mContent holds.
            mLogView.loadData(mContent.toString(), "text/html", null);
        }
    }


    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);

        View container = rootView.findViewById(R.id.log_view_container);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        try{
            if(mSettingsNode != null){
                container.setBackgroundColor(ColorValue.parseValue(mSettingsNode.getBgColor()));
            }else{
                // Without a settings node, the plain background color is used, whereas the detail
                // view uses the menu background color.
                container.setBackgroundColor(mColorSetting.getBgColor());
            }
        }catch (ConfigException e){
            //Error occurred setting color
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setSettingsNode(SettingsNodeType settingsNode){
        mSettingsNode = settingsNode;
    }

    public SettingsNodeType getSettingsNode(){
        return mSettingsNode;
    }

    public GenericNodeType getGenericNode() {
        return mGenericNode;
    }

    public void setGenericNode(GenericNodeType node) {
       mGenericNode = node;
    }

    public boolean isChildFragment() {
        return childFragment;
    }

    public void setChildFragment(boolean childFragment) {
        this.childFragment = childFragment;
    }

    /*** CabinRemote BUS EVENT LISTENERS **/
    @Subscribe
    @Override
    public void onCabinStatusEvent(CabinStatusEvent cabinStatusEvent){
        super.onCabinStatusEvent(cabinStatusEvent);
    }
}
