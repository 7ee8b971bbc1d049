/*
 * Lists the screens of one settings node, one row per screen, in the node's colors. The node is
 * set with setSettingsNode before onCreate and is not saved, so without it onCreate keeps the
 * default colors and the list is empty. prepareView builds a SettingViewNode for each screen that
 * carries the setting views of that screen's panel. A SettingsViewAdapter serves these rows and
 * handles their clicks.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.SettingsViewAdapter;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingViewNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragmentImpl {
    public static final String TAG = "SettingsFragment";

    private View mRootView = null;
    private SettingsNodeType mSettingsNode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mSettingsNode is not saved in instance state. setSettingsNode should be called before
        // every onCreate, or the default colors are kept.
        mColorSetting = ColorSetting.newIntance();
        if (mSettingsNode == null) {
            return;
        }
        mColorSetting.setBgColor(mSettingsNode.getBgColor());
        mColorSetting.setFgColor(mSettingsNode.getFgColor());
        mColorSetting.setMenuActiveColor(mSettingsNode.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mSettingsNode.getMenuBgColor());
        mColorSetting.setTfColor(mSettingsNode.getTfColor());
        mColorSetting.setTbColor(mSettingsNode.getTbColor());
        mColorSetting.setMenuWarningColor(mSettingsNode.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mSettingsNode.getMenuDisabledColor());
    }

    /**
     * Stores the title and context as arguments, which the framework keeps when it recreates the
     * fragment, unlike mSettingsNode.
     */
    public static SettingsFragment newInst(String title, String context) {
        SettingsFragment f = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_settings, container, false);

        updateFragmentView(mRootView);
        return mRootView;
    }

    @Override
    public void prepareView(View rootView) {
        renderSettinsScreen(rootView,prepareSettingsData());
    }

    public SettingsNodeType getSettingsNode() {
        return mSettingsNode;
    }

    public void setSettingsNode(SettingsNodeType mSettingsNode) {
        this.mSettingsNode = mSettingsNode;
    }

    //-- from settings node, prepare one setting view node per screen
    private ArrayList<SettingViewNode> prepareSettingsData() {
        ArrayList<SettingViewNode> list = new ArrayList<SettingViewNode>();

        // With no node set the list stays empty and no rows are shown. Each screen must have a
        // panel, because its setting views are read without a check.
        if(getSettingsNode()!=null) {
            for( SettingsScreenType s : getSettingsNode().getScreen()) {
                SettingViewNode node = NodeFactory.buildSettingScreenNode(s);
                // Each row node keeps its screen's setting views alongside the fields that
                // NodeFactory filled.
                node.setSettingsViewList(s.getPanel().getSettingView());
                list.add(node);
            }
        }
        return list;
    }

    private void renderSettinsScreen(View rootView, ArrayList<SettingViewNode> list) {
        LinearLayout container = (LinearLayout)rootView.findViewById(R.id.settings_screen_container);

        // The list view comes from the base class here, without the custom divider and footer that
        // SettingsDetailFragment adds.
        ListView mListView = createListView();

        SettingsViewAdapter adapter = new SettingsViewAdapter(this,list);
        // The adapter gets the ColorSetting built in onCreate, so rows use either the node's
        // colors or the defaults.
        adapter.setColorSetting(mColorSetting);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(adapter);
        container.addView(mListView);
    }

    @Override
    public void updateStyle(final View rootView) {
        super.updateStyle(rootView);

        LinearLayout container = (LinearLayout)rootView.findViewById(R.id.settings_screen_container);

        // The root takes the platform light background, and the screen list container takes the
        // menu background from mColorSetting.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        container.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
    }
}
