/*
 * Builds a tablet settings screen from a SettingsNodeType that the host supplies through
 * setSettingsNode. onCreate copies the node's colors into mColorSetting, and prepareView turns
 * each configured screen into a SettingViewNode and renders them. updateStyle colors the root and
 * the content container. With several screens a navigation list driven by SettingsNavAdapter shows
 * them, and the first screen's details are loaded up front; with one screen the list is collapsed.
 * onCreate must run before updateStyle, because updateStyle reads mColorSetting.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.adapter.SettingsNavAdapter;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingViewNode;
import com.galtebex.venue.cabinremote.ui.helper.NodeFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SettingsFragmentTablet extends BaseFragmentImpl {
    private View mRootView;
    private ListView settingsScreenListView;
    private SettingsNodeType mSettingsNode = null;

    /**
     * Puts the title and context into the argument bundle under the keys "title" and "context";
     * the settings node is not stored there and lives only in the field set by setSettingsNode.
     */
    public static SettingsFragmentTablet newInst(String title, String context) {
        SettingsFragmentTablet fragment = new SettingsFragmentTablet();
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("context", context);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setSettingsNode should be called before onCreate. mSettingsNode starts as null, and the
        // colors are only copied from it when it is set.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept in the base class field, and the new root is handed to the base
        // updateFragmentView before it is returned.
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_settings_screen_tab, container, false);
        updateFragmentView(mRootView);
        return mRootView;
    }

    @Override
    public void prepareView(View view){
        // The data is built first and then rendered into the given view, so the list reflects
        // whichever settings node is set when this runs.
        ArrayList<SettingViewNode> settingViewNodeList=prepareSettingsData();
        renderSettinsScreen(view, settingViewNodeList);
    }

    /**
     * Yields one SettingViewNode per configured screen, in configuration order, each carrying its
     * panel's setting views. With no settings node the list is empty and nothing is rendered. Each
     * screen must have a panel, since getPanel is dereferenced without a check.
     */
    private ArrayList<SettingViewNode> prepareSettingsData(){
        ArrayList<SettingViewNode> settigsViewNodeList = new ArrayList<SettingViewNode>();
        if (getSettingsNode() != null) {
            for (SettingsScreenType settingsScreen : getSettingsNode().getScreen()) {
                SettingViewNode settingsViewNode = NodeFactory.buildSettingScreenNode(settingsScreen);
                settingsViewNode.setSettingsViewList(settingsScreen.getPanel().getSettingView());
                settigsViewNodeList.add(settingsViewNode);
            }
        }
        return settigsViewNodeList;
    }

    private void renderSettinsScreen(View view, ArrayList<SettingViewNode> settingViewNodeList){
        // An empty list leaves the view untouched, so the nav list stays as inflated.
        if(settingViewNodeList!=null && settingViewNodeList.size() > 0){
            settingsScreenListView=(ListView)view.findViewById(R.id.settings_screen_list);
            // A single screen needs no navigation. Setting the list width to 0 hides the nav
            // column, no adapter is attached, and the single screen's details are loaded directly.
            if(settingViewNodeList.size() == 1){
                RelativeLayout.LayoutParams listparam = (RelativeLayout.LayoutParams)settingsScreenListView.getLayoutParams();
                listparam.width=0;
                settingsScreenListView.setLayoutParams(listparam);
                SettingsNavAdapter singleScreenAdapter = new SettingsNavAdapter(this, settingViewNodeList);
                singleScreenAdapter.setColorSetting(mColorSetting);
                SettingViewNode singleNode = settingViewNodeList.get(0);
                singleScreenAdapter.generateSettingsDetailScreen(singleNode.getText(), singleNode.getSettingViewList());
            }else{
                // With two or more screens the adapter is also the click listener, so it handles
                // selecting an entry. The transparent selector removes the default highlight, and
                // the list uses the menu background with foreground-colored dividers. For example,
                // three screens give three list rows, and the first screen's settings are shown
                // before any click.
                SettingsNavAdapter settingsNavAdapter = new SettingsNavAdapter(this, settingViewNodeList);
                settingsNavAdapter.setColorSetting(mColorSetting);
                settingsScreenListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                settingsScreenListView.setAdapter(settingsNavAdapter);
                settingsScreenListView.setOnItemClickListener(settingsNavAdapter);
                settingsScreenListView.setBackgroundColor(mColorSetting.getMenuBgColor());
                ColorDrawable cd = new ColorDrawable(mColorSetting.getFgColor());
                settingsScreenListView.setDivider(cd);
                //Initial call - to load the first list items
                if (settingViewNodeList != null && settingViewNodeList.size() > 0) {
                    SettingViewNode settingViewNode = settingViewNodeList.get(0);
                    settingsNavAdapter.generateSettingsDetailScreen(settingViewNode.getText(), settingViewNode.getSettingViewList());
                }
            }
        }
    }

    @Override
    public void updateStyle(View view){
        super.updateStyle(view);
        // The root takes the platform light background and the content container takes the menu
        // background from mColorSetting, which onCreate must already have created.
        RelativeLayout settingsContentContainer =(RelativeLayout)view.findViewById(R.id.settings_screen_content_container);
        view.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        settingsContentContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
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



    public SettingsNodeType getSettingsNode() {
        return mSettingsNode;
    }

    /**
     * Must be called before onCreate for the node's colors to be used; prepareView reads the node
     * again when it builds the screen list.
     */
    public void setSettingsNode(SettingsNodeType settingsNode) {
        mSettingsNode = settingsNode;
    }

}
