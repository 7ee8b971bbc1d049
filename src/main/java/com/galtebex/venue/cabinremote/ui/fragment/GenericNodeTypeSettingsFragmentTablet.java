/*
 * Tablet version of the generic node screen, with a settings tab list and a screen navigation list
 * side by side in one container. prepareView builds both lists from the node's screens using the
 * same filters as the phone version. renderScreen then opens the first settings entry's detail
 * screen straight away. notifyAdapters refreshes both lists and only works after renderScreen has
 * created the adapters. onPause removes the layout change listener that onCreateView added, and
 * mSettingsViewList is only stored and returned here.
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
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.ui.adapter.GenericNodeSettingsLeftTabNavAdapter;
import com.galtebex.venue.cabinremote.ui.adapter.GenericScreenNavAdapter;
import com.galtebex.venue.cabinremote.ui.data.GenericScreenNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericScreenBase;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsViewNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GenericNodeTypeSettingsFragmentTablet extends GenericScreenFragmentTablet {

    private RelativeLayout genericScreenContainer;
    /**
     * Starts at -1, which is below any list position, until setIsSelected stores an index. This
     * class only stores and returns the value.
     */
    private int isSelected = -1;
    private GenericNodeSettingsLeftTabNavAdapter settingsNavAdapter;
    private GenericScreenNavAdapter adapter;
    private List<GenericScreenType.SettingPanel.SettingView> mSettingsViewList;

    @Override
    public boolean fromGenericScreenNode() {
        return true;
    }

    public static GenericNodeTypeSettingsFragmentTablet newInst(String nodeName, String nodeId) {

        GenericNodeTypeSettingsFragmentTablet mFragment = new GenericNodeTypeSettingsFragmentTablet();
        Bundle b = new Bundle();
        b.putString("title", nodeName);
        b.putString("context", nodeId);
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;

        // Inflates the combined screen-and-settings tablet layout. mColorSetting must already be
        // populated, because the root background reads from it here.
        mRootView = mInflater.inflate(R.layout.fragment_generic_screen_and_settings_tablet, container, false);
        mRootView.addOnLayoutChangeListener(this);
        mRootView.setBackgroundColor(mColorSetting.getMenuBgColor());

        updateFragmentView(mRootView);

        return mRootView;
    }

    @Override
    public void prepareView(View rootView) {

        ArrayList<GenericSettingsViewNode> settingViewNodeList = prepareSettingsData();

        GenericScreenNodes screenNodes = prepareGenericScreenData();

        renderScreen(rootView, screenNodes, settingViewNodeList);
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    private void renderScreen(View rootView, GenericScreenNodes menuNodes, ArrayList<GenericSettingsViewNode> settingViewNodeList) {

        // Both lists go into nav_items_container, which is given the menu background colour.
        LinearLayout navItamesContainer = (LinearLayout) rootView.findViewById(R.id.nav_items_container);
        navItamesContainer.setBackgroundColor(mColorSetting.getMenuBgColor());

        // The adapter is kept in a field so that notifyAdapters can refresh it later. The true
        // flag's meaning is defined by GenericScreenNavAdapter.
        adapter = new GenericScreenNavAdapter(this, menuNodes, true);

        ListView mSystemDetailListView = createListView();

        mSystemDetailListView.setAdapter(adapter);

        mSystemDetailListView.setOnItemClickListener(adapter);
        mSystemDetailListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        mSystemDetailListView.setDivider(new ColorDrawable(mColorSetting.getMenuBgColor()));
        mSystemDetailListView.setDividerHeight(1);

        // The settings tab list uses a transparent selector and a foreground-coloured divider,
        // while the screen list uses dividers in the background colour.
        ListView mTabContentListView = createListView();
        settingsNavAdapter = new GenericNodeSettingsLeftTabNavAdapter(this, settingViewNodeList);
        settingsNavAdapter.setColorSetting(mColorSetting);
        mTabContentListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mTabContentListView.setAdapter(settingsNavAdapter);
        mTabContentListView.setOnItemClickListener(settingsNavAdapter);
        mTabContentListView.setBackgroundColor(mColorSetting.getMenuBgColor());
        mTabContentListView.setDivider(new ColorDrawable(mColorSetting.getFgColor()));

        // Opens the first settings entry's detail screen right away, using that entry's title and
        // SettingView list. For example, entries [General, Display] open General's detail. When no
        // screen has a SettingPanel, nothing is opened.
        if (null != settingViewNodeList && settingViewNodeList.size() > 0) {
            GenericSettingsViewNode screenNode = settingViewNodeList.get(0);
            settingsNavAdapter.generateSettingsDetailScreen(screenNode.getText(), screenNode.getSettingViewList());
        }

        // The add order puts the settings tab list first in the container and the screen
        // navigation list second.
        navItamesContainer.addView(mTabContentListView);
        navItamesContainer.addView(mSystemDetailListView);
    }

    /**
     * Both adapter fields are assigned only in renderScreen. Calling this before the view has been
     * rendered dereferences null fields.
     */
    public void notifyAdapters() {
        adapter.notifyDataSetChanged();
        settingsNavAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only screens whose panel list is non-null and non-empty. For example, screens with 3,
     * 0 and null panels yield one node. Kept nodes are tagged with GenericPanelType's class name.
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
     * Keeps every screen that has a non-null SettingPanel, even one with no SettingViews. The
     * order of the node's screens is preserved, so element 0 is the entry that renderScreen opens
     * first.
     */
    private ArrayList<GenericSettingsViewNode> prepareSettingsData() {

        ArrayList<GenericSettingsViewNode> settingViewNodeList = new ArrayList<>();

        if (null != getGenericNode()) {

            for (GenericScreenType menuItem : getGenericNode().getScreen()) {

                GenericSettingsViewNode settingNode = NodeFactory.buildGenericSettingScreenNode(menuItem);

                if (null != menuItem.getSettingPanel()) {
                    settingNode.setSettingsViewList(menuItem.getSettingPanel().getSettingView());
                    settingViewNodeList.add(settingNode);
                }
            }
        }

        return settingViewNodeList;
    }

    @Override
    public void updateStyle(View rootView) {

        super.updateStyle(rootView);

        // The content container must be a RelativeLayout in the tablet layout. Because this runs
        // after super, the light root background and the menu colour set below override the base
        // styling.
        genericScreenContainer = (RelativeLayout) rootView.findViewById(R.id.generic_screen_content_container);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));

        genericScreenContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
    }


    @Override
    public GenericNodeType getGenericNode() {
        return mGenericNode;
    }

    @Override
    public void setGenericNode(GenericNodeType mGenericNode) {
        this.mGenericNode = mGenericNode;
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
    }

    @Override
    public void onPause() {
        // Undoes the addOnLayoutChangeListener from onCreateView, so layout changes to the root no
        // longer reach this fragment after it pauses.
        mRootView.removeOnLayoutChangeListener(this);

        super.onPause();
    }

    public void setSettingsViewList(List<GenericScreenType.SettingPanel.SettingView> mSettingsViewList) {
        this.mSettingsViewList = mSettingsViewList;
    }

    public List<GenericScreenType.SettingPanel.SettingView> getSettingsViewList() {
        return mSettingsViewList;
    }
}
