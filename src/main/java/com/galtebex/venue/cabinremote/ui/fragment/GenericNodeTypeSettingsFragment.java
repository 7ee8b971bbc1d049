/*
 * Builds a phone screen for a generic node from two lists that are added to the same container.
 * prepareView walks the node's screens twice. Screens with a SettingPanel become rows in the
 * settings list, and screens with a non-empty panel list become rows in the entertainment list. A
 * screen that has both appears in both lists, and with no node both lists are empty. mSettingsNode
 * and mSettingsViewList are only stored and returned here.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.ui.adapter.GenericNodeEntertainmentAdapter;
import com.galtebex.venue.cabinremote.ui.adapter.GenericNodeSettingsListViewAdapter;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsViewNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;

import java.util.ArrayList;
import java.util.List;

public class GenericNodeTypeSettingsFragment extends GenericScreenFragment {

    private SettingsNodeType mSettingsNode = null;
    private List<GenericScreenType.SettingPanel.SettingView> mSettingsViewList;

    public static GenericNodeTypeSettingsFragment newInst(String nodeName, String nodeId) {
        GenericNodeTypeSettingsFragment mFragment = new GenericNodeTypeSettingsFragment();
        Bundle b = new Bundle();
        b.putString("title", nodeName);
        b.putString("context", nodeId);
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;

        // The fragment registers itself as a layout change listener on its root. mColorSetting
        // must already hold the node's colours at this point, because the root background is read
        // from it.
        mRootView = mInflater.inflate(R.layout.fragment_generic_screen, container, false);
        mRootView.addOnLayoutChangeListener(this);
        mRootView.setBackgroundColor(mColorSetting.getMenuBgColor());

        updateFragmentView(mRootView);
        return mRootView;
    }

    @Override
    public void prepareView(View rootView) {

        ArrayList<GenericSettingsViewNode> settingViewNodeList = prepareSettingsData();

        GenericScreenNodes screenNodes = prepareGenericScreenData();

        // Settings rows are built before screen rows. The render step receives both lists and
        // decides their order in the container.
        renderGenericScreen(rootView, screenNodes, settingViewNodeList);
    }

    private void renderGenericScreen(View rootView, GenericScreenNodes menuNodes, ArrayList<GenericSettingsViewNode> settingViewNodeList) {

        LinearLayout genericScreenContainer = (LinearLayout) rootView.findViewById(R.id.generic_screen_container);


        // Only the entertainment list gets a transparent selector. The settings list keeps
        // whatever selector createListView gives it.
        ListView mEntertainmentListView = createListView();
        mEntertainmentListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        GenericNodeEntertainmentAdapter mEntertainmentListViewAdapter = new GenericNodeEntertainmentAdapter(this, menuNodes);

        mEntertainmentListView.setAdapter(mEntertainmentListViewAdapter);
        mEntertainmentListView.setOnItemClickListener(mEntertainmentListViewAdapter);

        // Dividers use the menu background colour, so rows are separated by a 1-pixel line that
        // matches the background.
        mEntertainmentListView.setDivider(new ColorDrawable(mColorSetting.getMenuBgColor()));
        mEntertainmentListView.setDividerHeight(1);

        ListView settingsListView = createListView();

        // The true flag is passed to GenericNodeSettingsListViewAdapter. Its meaning is defined by
        // that adapter.
        GenericNodeSettingsListViewAdapter mSettingsListViewAdapter = new GenericNodeSettingsListViewAdapter(this, settingViewNodeList, true);
        mSettingsListViewAdapter.setColorSetting(mColorSetting);

        settingsListView.setAdapter(mSettingsListViewAdapter);
        settingsListView.setOnItemClickListener(mSettingsListViewAdapter);
        settingsListView.setDividerHeight(1);
        settingsListView.setDivider(new ColorDrawable(mColorSetting.getMenuBgColor()));

        // The add order puts the settings list first in the container and the entertainment list
        // second.
        genericScreenContainer.addView(settingsListView);
        genericScreenContainer.addView(mEntertainmentListView);
    }

    /**
     * A node is built for every screen, but only screens whose panel list is non-null and
     * non-empty are kept. For example, screens A (2 panels), B (0 panels) and C (null panels)
     * yield just A. Kept nodes are tagged with the fully qualified class name of GenericPanelType.
     */
    private GenericScreenNodes prepareGenericScreenData() {

        GenericScreenNodes menuNodes = new GenericScreenNodes();

        if (null != getGenericNode()) {

            for (GenericScreenType menuItem : getGenericNode().getScreen()) {

                GenericScreenBase menuNode = NodeFactory.buildGenericNode(menuItem);

                if (null != menuItem.getPanel() && menuItem.getPanel().size() > 0) {
                    menuNode.setGenericScreen(menuItem);
                    menuNode.setPanelType(GenericPanelType.class.getName());
                    menuNodes.addGenericScreenBase(menuNode);
                }
            }
        }

        return menuNodes;
    }


    /**
     * A screen is kept whenever its SettingPanel is non-null, even if that panel holds no
     * SettingViews. Each row carries its panel's SettingView list, which a detail screen can later
     * render.
     */
    private ArrayList<GenericSettingsViewNode> prepareSettingsData() {

        ArrayList<GenericSettingsViewNode> settingsNodes = new ArrayList<>();

        if (null != getGenericNode()) {

            for (GenericScreenType menuItem : getGenericNode().getScreen()) {

                GenericSettingsViewNode settingsNode = NodeFactory.buildGenericSettingScreenNode(menuItem);

                if (null != menuItem.getSettingPanel()) {
                    settingsNode.setSettingsViewList(menuItem.getSettingPanel().getSettingView());
                    settingsNodes.add(settingsNode);
                }
            }
        }

        return settingsNodes;
    }

    public SettingsNodeType getSettingsNode() {
        return mSettingsNode;
    }

    public void setSettingsNode(SettingsNodeType mSettingsNode) {
        this.mSettingsNode = mSettingsNode;
    }

    public void setSettingsViewList(List<GenericScreenType.SettingPanel.SettingView> mSettingsViewList) {
        this.mSettingsViewList = mSettingsViewList;
    }

    public List<GenericScreenType.SettingPanel.SettingView> getSettingsViewList() {
        return mSettingsViewList;
    }
}
