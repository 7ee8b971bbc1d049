/*
 * Shows the detail rows of one settings screen as a styled list, either full screen or as a child
 * pane inside a SettingsFragmentTablet. Before creation the caller supplies the settings node,
 * whose colors onCreate copies into mColorSetting, and the screen's setting views. The node, the
 * views and the child flag are saved and restored across recreation. prepareView turns each
 * setting view into a SettingDetailNode filled from AppInfo and hands the list to a
 * SettingsDetailsAdapter, which also receives the clicks. In child mode it also strips the bars
 * and writes a combined title into the parent's action bar.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppInfo;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.SettingsDetailsAdapter;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingDetailNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingsDetailFragment extends BaseFragmentImpl {
    public static final String TAG = "SettingsDetailFragment";
    private static String KEY_SETTING_NODE_TYPE = "SettingNodeType";
    private static String KEY_SETTING_VIEW = "SettingView";
    private static final String KEY_CHILD_FRAGMENT = "childFragment";

    private LinearLayout settingsDetailContainer;

    private List<SettingsScreenType.Panel.SettingView> mSettingsViewList;

    private View mRootView = null;
    private SettingsNodeType mSettingsNode = null;
    /**
     * When true, the fragment is laid out as an embedded pane, so its own action bar, footer and
     * top margin are removed in prepareView.
     */
    private boolean childFragment = false;

    /**
     * Set through setParentFragment or looked up from the activity in prepareView. It is not
     * saved, so after recreation that lookup has to supply it.
     */
    private SettingsFragmentTablet mParentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restore expects all three keys that onSaveInstanceState writes. On a fresh instance
        // setSettingsNode must already have been called, because the colors below are read from
        // mSettingsNode without a check.
        if(savedInstanceState!=null) {
            mSettingsNode = (SettingsNodeType)savedInstanceState.get(KEY_SETTING_NODE_TYPE);
            mSettingsViewList = (List<SettingsScreenType.Panel.SettingView>)savedInstanceState.get(KEY_SETTING_VIEW);
            setChildFragment(savedInstanceState.getBoolean(KEY_CHILD_FRAGMENT));
        }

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

    public static SettingsDetailFragment newInst(String title, String context) {
        SettingsDetailFragment f = new SettingsDetailFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        mRootView = mInflater.inflate(R.layout.fragment_settings_detail, container, false);

        settingsDetailContainer = (LinearLayout)mRootView.findViewById(R.id.settings_detail_container);

        updateFragmentView(mRootView);

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SETTING_NODE_TYPE,mSettingsNode);
        // The cast needs the list to be a Serializable implementation such as ArrayList, or it
        // throws ClassCastException.
        outState.putSerializable(KEY_SETTING_VIEW,(Serializable) mSettingsViewList);
        outState.putBoolean(KEY_CHILD_FRAGMENT,childFragment);
    }

    @Override
    public void prepareView(View rootView) {
        renderSettinsScreen(rootView,prepareSettingsData());
        // As a child pane the fragment drops its own bars and top margin. The container's layout
        // params must be RelativeLayout.LayoutParams for the cast to hold.
        if(isChildFragment()) {
            hideActionBar(rootView);
            hideFooterBar(rootView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)settingsDetailContainer.getLayoutParams();
            params.topMargin = 0;
            // With no injected parent, the fragment currently shown in the home container is used,
            // but only when it is a SettingsFragmentTablet; otherwise no title is written.
            if(mParentFragment==null) {
                Fragment frg = ((BaseActivityImpl) mActivity).getCurrentFragment(R.id.home_fragment_container);
                if(frg!=null && frg instanceof SettingsFragmentTablet)
                    mParentFragment = (SettingsFragmentTablet)frg;
            }
            if(mParentFragment!=null && mParentFragment.getArguments()!=null) {
                // The parent's title and this fragment's title are joined with a colon, so a
                // parent titled Settings and a child titled Display show Settings : Display in the
                // parent's action bar.
                updateActionBarTitle(mParentFragment.getView(), mParentFragment.getArguments().getString("title") + " : " + getArguments().getString("title"));
            }
        }
    }

    public SettingsNodeType getSettingsNode() {
        return mSettingsNode;
    }

    public void setSettingsNode(SettingsNodeType mSettingsNode) {
        this.mSettingsNode = mSettingsNode;
    }

    //-- from the settings view list, prepare the setting details list
    private ArrayList<SettingDetailNode> prepareSettingsData() {
        ArrayList<SettingDetailNode> list = new ArrayList<SettingDetailNode>();

        // One AppInfo serves every row, and each row's detail text is looked up by that setting
        // view's setting.
        final AppInfo appInfo = new AppInfo();

        // A null node gives an empty list and so an empty adapter. When a node is set, the
        // settings view list must be non-null for the loop.
        if(getSettingsNode()!=null) {
            for( SettingsScreenType.Panel.SettingView v : getSettingsViewList()) {
                SettingDetailNode node = NodeFactory.buildSettingDetailView(v);
                node.setItemDetail(appInfo.getAppInfo(v.getSetting()));
                list.add(node);

            }
        }
        return list;
    }

    private void renderSettinsScreen(View rootView, ArrayList<SettingDetailNode> list) {
        LinearLayout container = (LinearLayout)rootView.findViewById(R.id.settings_detail_container);

        ListView mListView = createListView();
        // Replaces the selector that createListView tinted, so pressed rows show no highlight.
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setCacheColorHint(mColorSetting.getMenuActiveColor());

        // The same adapter serves the rows and handles their clicks, and it uses the colors built
        // in onCreate.
        SettingsDetailsAdapter adapter = new SettingsDetailsAdapter(this,list);
        adapter.setColorSetting(mColorSetting);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(adapter);
        container.addView(mListView);
    }

    @Override
    protected ListView createListView() {
        // Inflated without a parent so that renderSettinsScreen can add it to the container
        // itself.
        ListView mListView = (ListView)mInflater.inflate(R.layout.list_view, null);
        ShapeDrawable sd = new ShapeDrawable(new RectShape());
        sd.setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
        Drawable[] layers = {sd};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // The divider is a 1-pixel rectangle tinted with the foreground color and inset 20 pixels
        // from the left, so each line starts short of the left edge.
        layerDrawable.setLayerInset(0, 20, 0, 0, 0);
        mListView.setDivider(layerDrawable);
        mListView.setDividerHeight(1);
        // A full-width footer 1 pixel high, at 20% opacity in the foreground color, draws a faint
        // line after the last row.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,1));
        footerView.setAlpha(0.2f);
        footerView.setBackgroundColor(mColorSetting.getFgColor());
        mListView.getSelector().setColorFilter(mColorSetting.getMenuActiveColor(),PorterDuff.Mode.SRC_ATOP);
        mListView.addFooterView(footerView);
        return mListView;
    }

    @Override
    public void updateStyle(final View rootView) {
        super.updateStyle(rootView);

        LinearLayout container = (LinearLayout)rootView.findViewById(R.id.settings_detail_container);

        // The root takes the platform light background, while the list container takes the node's
        // menu background.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        container.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setSettingsViewList(List<SettingsScreenType.Panel.SettingView> mSettingsViewList) {
        this.mSettingsViewList = mSettingsViewList;
    }

    public List<SettingsScreenType.Panel.SettingView> getSettingsViewList() {
        return mSettingsViewList;
    }

    public boolean isChildFragment() {
        return childFragment;
    }

    public void setChildFragment(boolean childFragment) {
        this.childFragment = childFragment;
    }

    public void setParentFragment(SettingsFragmentTablet fragment) {
        this.mParentFragment = fragment;
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
    }
}
