package com.galtebex.venue.cabinremote.ui.adapter;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingViewNode;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsFragment;
import com.galtebex.venue.cabinremote.util.Localization;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SettingsViewAdapter extends Base Adapter. This Adapter populates listView.
 */
public class SettingsViewAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

    /**
     * Must be set through setColorSetting before the first getView or touch, because both read it
     * without a null check.
     */
    private ColorSetting mColorSetting;

    //Reference to ListView for setting the selector of click
    private ListView mlistView;

    private List<? extends AbstractNode> mSettingScreen = null;

    private final BaseFragmentImpl mFragment;


    /** Instantiates the Settings View Adapter.
     *
     * @param settingsFragment the SettingFragment.
     * @param settingScreen non empty unordered collection of settings view node.
     */
    public SettingsViewAdapter(BaseFragmentImpl settingsFragment,
                               List<? extends AbstractNode> settingScreen) {
        mFragment = settingsFragment;
        // The list is kept by reference, and getCount and clicks use its current contents.
        mSettingScreen = settingScreen;
    }

    /** Number of entries on the settings screen. */
    public int getCount() {
        return mSettingScreen.size();
    }

    @Override
    public View getView(final int viewPosition, View convertView, ViewGroup parent) {
        // Only a ListView parent is remembered. With any other parent, ACTION_UP restores the
        // colour but fires no item click.
        if(parent instanceof ListView) mlistView = (ListView)parent;

        if (convertView == null) {
            //get the reference of view from list_row
            convertView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.list_row, null);
            // Rows are inflated with a null parent, so these colours are applied once, when the
            // row is first created.
            convertView.setBackgroundColor(mColorSetting.getMenuBgColor());
            ViewHolder holder = new ViewHolder();
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_list_image));
            holder.setTextView((TextView) convertView.findViewById(R.id.tv_list_title));

            //fill the title icon of the settings list
            mResourceManager.setImageBitmap(holder.getIcon(), mSettingScreen.get(viewPosition).getImgId(), ImageKind.BUTTON, mColorSetting.getFgColor());
            //fill the title text of the settings list
            holder.getTextView().setText(Localization.localize(mSettingScreen.get(viewPosition).getText()));
            holder.getTextView().setTextColor(mColorSetting.getFgColor());
            //fill the badge of the settings list
            holder.setBadge((ImageView)convertView.findViewById(R.id.iv_right_arrow));
            // SRC_ATOP tints the arrow's background drawable with the foreground colour and keeps
            // the drawable's own alpha shape.
            holder.getBadge().getBackground().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);
            //set the tag of View
            convertView.setTag(holder);
            // This listener returns true for every event, so the row consumes its whole gesture.
            // The list's own click path does not run, and the listener calls performItemClick
            // itself.
            convertView.setOnTouchListener(itemTouchListener);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            mResourceManager.setImageBitmap(holder.getIcon(), mSettingScreen.get(viewPosition).getImgId(), ImageKind.BUTTON, mColorSetting.getFgColor());
            holder.getTextView().setText(Localization.localize(mSettingScreen.get(viewPosition).getText()));
        }
        return convertView;
    }

    /** Click listener for select selected item */
    @Override
    public void onItemClick(AdapterView<?> listView, View clickView, int position,
            long id) {

        // Keeps the active highlight on the clicked row while the detail screen replaces this one.
        clickView.setBackgroundColor(mColorSetting.getMenuActiveColor());
        SettingViewNode node = (SettingViewNode) mSettingScreen.get(position);

        generateSettingsDetailScreen(node.getText(), node.getSettingViewList());
    }

    /** Click listener to show the settings Detail Screen from Settings Main screen.
     * @param text
     * the title of list.
     * @param settingView
     * the words or phrases on settings main screen.
    * */
    private void generateSettingsDetailScreen(String text, List<SettingsScreenType.Panel.SettingView> settingView) {
        // Requires the fragment to have arguments. The "context" entry is cast to String and
        // passed on with the title.
        SettingsDetailFragment settingDetail = SettingsDetailFragment.newInst(text, (String)mFragment.getArguments().get("context"));
        settingDetail.setSettingsViewList(settingView);
        settingDetail.setSettingsNode(((SettingsFragment) mFragment).getSettingsNode());
        // The detail screen takes the place of this fragment in home_fragment_container.
        mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, settingDetail, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
    }

    /** Instantiates the colors menu settings */
    @Override
    public void setColorSetting(ColorSetting colorSetting) {
        mColorSetting = colorSetting;
    }

    /** Get the Color menu settings.
     * @return colorseting the menu settings of color.
     */
    @Override
    public ColorSetting getColorSetting() {
        return mColorSetting;
    }

    /** Touch listener for the selection of item */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The row stays highlighted through any moves until ACTION_UP or
                    // ACTION_CANCEL, because ACTION_MOVE is ignored.
                    view.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;
                case MotionEvent.ACTION_UP:
                    // Resets to the fragment's current menu background colour, which is not
                    // necessarily the adapter's stored colour setting.
                    view.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());

                    if (mlistView != null) {
                        int position = mlistView.getPositionForView(view);
                        // A row that is detached or is not a child of the list gives
                        // INVALID_POSITION, and then no click is sent.
                        if (position != AdapterView.INVALID_POSITION) {
                            mlistView.performItemClick(view, position, getItemId(position));
                        }
                    }
                    break;
                // A cancelled gesture only restores the background and never sends a click.
                case MotionEvent.ACTION_CANCEL:
                    //manage the touch event for canceled action.
                    view.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                    break;
            }
            return true;
        }
    };

}
