/*
 * Reuses the settings list rows of its base adapter for a generic node's setting screens; only the
 * click is its own, opening a detail fragment built from the tapped node's title, its setting
 * views and the fragment's generic node.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsViewNode;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone list of a generic node's setting screens, with the rows and touch handling of
 * SettingsViewAdapter. A tapped row opens its settings detail screen in the home container.
 */
public class GenericNodeSettingsListViewAdapter extends SettingsViewAdapter {

    private final GenericNodeTypeSettingsFragment mFragment;
    /**
     * The same list given to the base adapter; onItemClick indexes it by the clicked position.
     */
    private final List<GenericSettingsViewNode> mSettingScreen;

    /**
     * isSettingsScreen is passed as GenericScreenNavAdapter takes it; this list only ever shows
     * setting screens, so it changes nothing here.
     */
    public GenericNodeSettingsListViewAdapter(GenericNodeTypeSettingsFragment fragment,
                                              ArrayList<GenericSettingsViewNode> settingScreen, boolean isSettingsScreen) {
        super(fragment, settingScreen);
        mFragment = fragment;
        mSettingScreen = settingScreen;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View clickView, int position, long id) {
        // The tapped row is coloured at once, before the screen change replaces this list.
        clickView.setBackgroundColor(getColorSetting().getMenuActiveColor());
        GenericSettingsViewNode node = mSettingScreen.get(position);
        GenericNodeTypeSettingsDetailFragment settingDetail = GenericNodeTypeSettingsDetailFragment.newInst(node.getText(),
                (String) mFragment.getArguments().get("context"));
        settingDetail.setGenericNode(mFragment.getGenericNode());
        settingDetail.setSettingsViewList(node.getSettingViewList());
        // Shown full screen in the home container rather than as a child, so it is not linked to
        // this fragment as parent; the "context" argument is passed on unchanged.
        mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, settingDetail, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
    }
}
