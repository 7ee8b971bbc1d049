/*
 * Draws each setting screen as an icon row tinted with the foreground colour and highlights the
 * last chosen row; a tap records the position, claims the shared flag, asks the fragment to redraw
 * both lists and swaps the detail fragment into the panel. Colours, the resource manager and the
 * touch listener come from the base adapter.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsViewNode;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsFragmentTablet;

import java.util.ArrayList;
import java.util.List;

/**
 * Tablet icon column of a generic node's setting screens, shown above the panel screens of
 * GenericScreenNavAdapter in the same fragment. A tapped row opens its settings detail as a child
 * in generic_panel. The two lists share the fragment's selection flag: -1 before any choice, 0 for
 * this list and 1 for the panel list, so only the list chosen last shows its row highlighted.
 */
public class GenericNodeSettingsLeftTabNavAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

    private final GenericNodeTypeSettingsFragmentTablet mFragment;
    private final List<GenericSettingsViewNode> mSettingScreen;
    /**
     * Starts at 0: the fragment opens the first setting screen before any click.
     */
    private int mPreviousSelectedPosition;

    public GenericNodeSettingsLeftTabNavAdapter(GenericNodeTypeSettingsFragmentTablet fragment, ArrayList<GenericSettingsViewNode> settingScreen) {
        mFragment = fragment;
        mSettingScreen = settingScreen;
    }

    @Override
    public int getCount() {
        return mSettingScreen.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof ListView) {
            // Keeps the list that draws the rows in the base adapter's field.
            mlistView = (ListView) parent;
        }
        ViewHolder holder;
        if (convertView == null) {
            // A new row gets its holder and touch listener once; reused rows keep both, so only
            // the icon and background change below.
            convertView = mFragment.getInflater().inflate(R.layout.generic_screen_navi_item, null);
            holder = new ViewHolder();
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_thumbnail));
            convertView.setTag(holder);
            convertView.setOnTouchListener(settingsItemTouchListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mResourceManager.setImageBitmap(holder.getIcon(), mSettingScreen.get(position).getImgId(), ImageKind.BUTTON, mColorSetting.getFgColor());
        int selected = mFragment.getIsSelected();
        // Example: with mPreviousSelectedPosition 2 and the flag at 1, row 2 gets the plain menu
        // colour, because the panel list was chosen last.
        if (mPreviousSelectedPosition == position && (selected == -1 || selected == 0)) {
            convertView.setBackgroundColor(mColorSetting.getMenuActiveColor());
            // The first highlighted draw claims the flag for this list.
            if (selected == -1) {
                mFragment.setIsSelected(0);
            }
        } else {
            convertView.setBackgroundColor(mColorSetting.getMenuBgColor());
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before notifyAdapters so the redraw it starts already sees the new row and the flag
        // 0; the direct background change colours the tapped row at once.
        mPreviousSelectedPosition = position;
        view.setBackgroundColor(mColorSetting.getMenuActiveColor());
        mFragment.setIsSelected(0);
        mFragment.notifyAdapters();
        GenericSettingsViewNode node = mSettingScreen.get(position);
        generateSettingsDetailScreen(node.getText(), node.getSettingViewList());
    }

    public void generateSettingsDetailScreen(String title, List<GenericScreenType.SettingPanel.SettingView> settingViewList) {
        // The detail screen takes the same "context" argument as this fragment, read from its
        // arguments bundle.
        GenericNodeTypeSettingsDetailFragment settingsDetailFragment =
                GenericNodeTypeSettingsDetailFragment.newInst(title, (String) mFragment.getArguments().get("context"));
        settingsDetailFragment.setGenericNode(mFragment.getGenericNode());
        settingsDetailFragment.setSettingsViewList(settingViewList);
        // Marked as a child with this fragment as parent, since it is shown inside this fragment's
        // generic_panel rather than the home container.
        settingsDetailFragment.setChildFragment(true);
        settingsDetailFragment.setParentFragment(mFragment);
        // replace removes whatever detail fragment sat in generic_panel, so only one detail is
        // shown at a time.
        mFragment.getFragmentManager().beginTransaction().replace(R.id.generic_panel, settingsDetailFragment).commit();
    }
}
