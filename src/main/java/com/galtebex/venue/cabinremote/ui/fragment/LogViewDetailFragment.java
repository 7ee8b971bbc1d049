/*
 * Renders a stack of log lines, handed over by the caller, as HTML in a WebView. The caller fills
 * the stack with setSettingsViewList before prepareView runs. buildLogView then pops every line,
 * so the last line added shows first, cuts each line at Log.TimeStamp_Key, HTML-escapes it and
 * loads the page. As a child fragment it hides its action and footer bars. Colors come from a
 * settings node, from a "colorSetting" argument when a generic node is set, or otherwise from a
 * new default ColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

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
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LogViewDetailFragment#newInst} factory method to
 * create an instance of this fragment.
 *
 */
public class LogViewDetailFragment extends BaseFragmentImpl {

    public static final String TAG = LogViewFragment.class.getSimpleName();
    /**
     * Starting capacity of the HTML builder, which grows beyond this when needed.
     */
    private static final int LOG_CONTENT_INIT_SIZE = 5000;

    private View mRootView = null;
    private LinearLayout mLogViewContainer;
    private WebView mLogView;
    private SettingsNodeType mSettingsNode = null;
    private GenericNodeType mGenericNode;
    private boolean childFragment = false;
    /**
     * Filled by setSettingsViewList and emptied by buildLogView, which pops every entry.
     */
    private Stack<String> copyLogTrace = new Stack<String>();
    private String line;
    private StringBuilder mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance is made first, so when neither node is set, the defaults from
        // ColorSetting.newIntance() stay in use.
        mColorSetting = ColorSetting.newIntance();

        if(mSettingsNode != null){
            mColorSetting.setBgColor(mSettingsNode.getBgColor());
            mColorSetting.setFgColor(mSettingsNode.getFgColor());
            mColorSetting.setMenuActiveColor(mSettingsNode.getMenuActiveColor());
            mColorSetting.setMenuBgColor(mSettingsNode.getMenuBgColor());
            mColorSetting.setTfColor(mSettingsNode.getTfColor());
            mColorSetting.setTbColor(mSettingsNode.getTbColor());
            mColorSetting.setMenuWarningColor(mSettingsNode.getMenuWarningColor());
            mColorSetting.setMenuDisabledColor(mSettingsNode.getMenuDisabledColor());
        }else if (mGenericNode != null){
            mColorSetting = getArguments().getParcelable("colorSetting");
        }
    }

    public static LogViewDetailFragment newInst(String title, String context) {
        LogViewDetailFragment fragment = new LogViewDetailFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    public LogViewDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_log_view, container, false);
        mLogViewContainer = (LinearLayout) mRootView.findViewById(R.id.log_view_container);
        mLogView = (WebView) mRootView.findViewById(R.id.log_web_view);
        mLogView.setBackgroundColor(mColorSetting.getMenuBgColor());
        updateFragmentView(mRootView);
        return mRootView;
    }

    @Override
    public void prepareView(View rootView) {
        if(isChildFragment()) {
            hideActionBar(rootView);
            hideFooterBar(rootView);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLogViewContainer.getLayoutParams();
            // Drops the top margin in the container's layout params while the action and footer
            // bars are hidden.
            rlp.topMargin = 0;
        }
        // Runs on each prepareView call. The stack is emptied by the first run, so a later call
        // shows an empty page unless setSettingsViewList refilled it.
        buildLogView();
    }

    private void buildLogView() {
        mContent = new StringBuilder(LOG_CONTENT_INIT_SIZE);
        mContent.append("<html><head><style>"
                + "p {margin:0 0 0 15px;text-indent:-15px;font-size:100%} "
                + " p.I {color:white} "
                + "</style></head><body>");
        // The loop ends only when pop throws EmptyStackException. That handler closes the body and
        // loads the page.
        while (true) {
            try {
                line = copyLogTrace.pop();
                // Each line is expected to contain Log.TimeStamp_Key. Only the text before the
                // key's first occurrence is kept.
                line = line.substring(0, line.indexOf(Log.TimeStamp_Key));
                // htmlEncode escapes characters such as < and & so log text shows literally. Every
                // line gets class I, which the style sheet colors white.
                mContent.append("<p class=\"" + "I" + "\">" + TextUtils.htmlEncode(line) + "</p>");

            } catch (EmptyStackException e) {
                mContent.append("</body></html>");
                mLogView.loadData(mContent.toString(), "text/html", null);
                return;
            }
        }
    }

    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);

        View container = rootView.findViewById(R.id.log_view_container);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        try{
            // A settings node's background string is parsed with ColorValue.parseValue, and a
            // ConfigException leaves the container's color unchanged. Without a node, the menu
            // background color is used.
            if(mSettingsNode != null){
                container.setBackgroundColor(ColorValue.parseValue(mSettingsNode.getBgColor()));
            }else{
                container.setBackgroundColor(mColorSetting.getMenuBgColor());
            }
        }catch (ConfigException e){
            //Error occurred setting color
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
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

    public void setGenericNode(GenericNodeType mGenericNode) {
        this.mGenericNode = mGenericNode;
    }

    public boolean isChildFragment() {
        return childFragment;
    }

    public void setChildFragment(boolean childFragment) {
        this.childFragment = childFragment;
    }

    public void setSettingsViewList(Stack<String> log) {
        // Appends to whatever is already stacked. addAll keeps the given stack's bottom-to-top
        // order, so its top item stays on top and is shown first.
        copyLogTrace.addAll(log);
    }
}
