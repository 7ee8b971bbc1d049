/*
 * Drives the tablet settings navigation column: one icon row per settings screen, with the
 * selected row shown in the active color. The touch listener turns a release on a row into a
 * ListView item click. onItemClick records the position, rebinds the list so only that row keeps
 * the highlight, and puts a SettingsDetailFragment for that screen's setting views into the
 * settings panel. setColorSetting must be called before rows are bound.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingViewNode;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsFragmentTablet;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for list View in setting screen.
 *
 * @see SettingsFragmentTablet
 */
public class SettingsNavAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

    private List<SettingViewNode> mSettingScreen = null;
    /**
     * The highlighted row; it starts at 0, so the first row is shown as selected before any tap.
     */
    private int mPreviousSelectedPosition;
    private ColorSetting mColorSetting;
    private final SettingsFragmentTablet mFragment;
    private SettingViewNode settingsScreenBase;
    /**
     * Captured from the parent in getView so the touch listener can find a touched row's position;
     * null until the first row is bound.
     */
    private ListView mlistView;

    public SettingsNavAdapter(SettingsFragmentTablet fragment, ArrayList<SettingViewNode> settingScreen) {
        mFragment = fragment;
        mSettingScreen = settingScreen;

    }


    @Override
    public int getCount() {
        return mSettingScreen.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (parent instanceof ListView) {
            mlistView = (ListView) parent;
        }

        // New rows are inflated without a parent, and their holder keeps only the icon view.
        if (convertView == null) {
            convertView = mFragment.getInflater().inflate(R.layout.generic_screen_navi_item, null);
            mFragment.getColorSettings().getMenuBgColor();
            holder = new ViewHolder();
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_thumbnail));
            convertView.setTag(holder);
            convertView.setOnTouchListener(itemTouchListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mResourceManager.setImageBitmap(holder.getIcon(), mSettingScreen.get(position).getImgId(), ImageKind.BUTTON, mColorSetting.getFgColor());

        // The background is set on every bind, so a recycled row does not keep a highlight from
        // the position it showed before.
        if (mPreviousSelectedPosition == position) {
            int selectedColor = mColorSetting.getMenuActiveColor();
            convertView.setBackgroundColor(selectedColor);
        } else
            convertView.setBackgroundColor(mColorSetting.getMenuBgColor());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        mPreviousSelectedPosition = position;
        view.setBackgroundColor(mColorSetting.getMenuActiveColor());
        // Rebinding the whole list moves the highlight off the previously selected row.
        notifyDataSetChanged();
        settingsScreenBase = mSettingScreen.get(position);
        generateSettingsDetailScreen(settingsScreenBase.getText(), settingsScreenBase.getSettingViewList());
    }

    /**
     * This method manage item touch on setting screen list.
     * Change setting screen menu background color selected color in resource
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View navigationItemView, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    navigationItemView.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;

                case MotionEvent.ACTION_UP:
                    navigationItemView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                    // The item click is produced here on release, looked up from the row's current
                    // position; rows no longer in the list give INVALID_POSITION and are skipped.
                    if (mlistView != null) {
                        int position = mlistView.getPositionForView(navigationItemView);
                        if (position != AdapterView.INVALID_POSITION) {
                            mlistView.performItemClick(navigationItemView, position, getItemId(position));
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    navigationItemView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                    break;

                default:
                    break;
            }


            // Returning true consumes every event, so the ListView never sees the touch itself and
            // item clicks come only from the performItemClick above.
            return true;
        }
    };

    /**
     * This generate Settings detail screen.
     */
    public void generateSettingsDetailScreen(String title,
                                             List<SettingsScreenType.Panel.SettingView> settingViewList) {
        // The detail fragment takes this fragment's context argument and settings node, is marked
        // as a child with this fragment as its parent, and replaces whatever the settings panel
        // holds without being added to the back stack.
        String strMasterContext = (String) mFragment.getArguments().get("context");
        SettingsDetailFragment settingsDetailFragment = SettingsDetailFragment.newInst(title, strMasterContext);
        settingsDetailFragment.setSettingsViewList(settingViewList);
        settingsDetailFragment.setSettingsNode(mFragment.getSettingsNode());
        settingsDetailFragment.setChildFragment(true);
        settingsDetailFragment.setParentFragment(mFragment);
        mFragment.getFragmentManager().beginTransaction().
                replace(R.id.settings_panel, settingsDetailFragment).commit();
    }

    @Override
    public ColorSetting getColorSetting() {
        return mColorSetting;
    }

    @Override
    public void setColorSetting(ColorSetting mColorSetting) {
        this.mColorSetting = mColorSetting;
    }
}
