/*
 * Binds the rows of the settings detail list and carries out what tapping or switching a row does.
 * getView picks a row layout by target device kind, then uses each node's item key to show a
 * switch, a value text or neither beside the title, reading current state from app preferences,
 * UserPrefs, KeepAwakeManager and the ContextManager. Touches go to one shared touch listener that
 * highlights the row and, on release, turns the touch into a ListView item click, which
 * onItemClick dispatches by key to reset preferences, cycle units or time format, or open the log
 * or role screens. Switch taps go to one listener that acts on the setting named by the switch's
 * tag. setColorSetting must be called before rows are bound, because binding and touch handling
 * read their colors from it.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.cabin.context.ContextManager;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.CabinSwitch;
import com.galtebex.venue.cabinremote.ui.CoachMarkManager;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.KeepAwakeManager;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.datatypes.SettingDetailNode;
import com.galtebex.venue.cabinremote.ui.fragment.DeviceDetailsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragmentTablet;
import com.galtebex.venue.cabinremote.ui.fragment.SettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.seatinfo.SeatRoleLayout;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.util.List;

/**
 * Setting screen List adapter class. Adapter class for list view in setting screen.
 *
 * @see SettingsNavAdapter
 */
public class SettingsDetailsAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

    /**
     * Rows in display order; the position given to getView and onItemClick indexes straight into
     * this list.
     */
    private List<SettingDetailNode> mNodeViews = null;
    private FragmentActivity mActivity;
    private ColorSetting mColorSetting;
    private ContextManager mContextManager = null;
    private KeepAwakeManager mKeepAwakeManager;
    private CabinProxy mCabinProxy = null;
    /**
     * Set only when the owning fragment is a SettingsDetailFragment; the log, device-details and
     * coach-mark paths read it without a check.
     */
    private SettingsDetailFragment mSettingDetailFragment;
    private CabinRemote mApp = CabinRemote.getApp();
    private ConfigManager mConfigManager = mApp.getConfigManager();
    private final BaseFragmentImpl mFragment;
    /**
     * Captured from the parent in getView so the touch listener can map a touched row back to its
     * list position; null until the first row is bound.
     */
    private ListView mlistView;
    /**
     * Set by the LOGS long press and cleared on each ACTION_DOWN, so the release that ends a long
     * press does not also fire an item click.
     */
    private boolean mLongPressHandled;

    /**
     * Caches the activity and the app-wide keep-awake, cabin proxy and context managers once, so
     * the fragment must already have an activity when the adapter is built.
     */
    public SettingsDetailsAdapter(BaseFragmentImpl fragment, List<SettingDetailNode> launcherGridViews) {
        mFragment = fragment;
        if (mFragment instanceof SettingsDetailFragment)
            mSettingDetailFragment = (SettingsDetailFragment) mFragment;
        mActivity = mFragment.getActivity();
        mNodeViews = launcherGridViews;
        mKeepAwakeManager = KeepAwakeManager.getInst();
        mCabinProxy = mApp.getCabinProxy();
        mContextManager = mCabinProxy.getContextManager();
    }

    @Override
    public int getCount() {
        return mNodeViews.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        if (parent instanceof ListView) {
            mlistView = (ListView) parent;
        }

        String key = mNodeViews.get(position).getItemKey();
        TargetDeviceKind targetKind = CabinRemote.getApp().getConfigManager().
                getAppSettings().getTargetDeviceKind();
        // Tablets use the wide row layout; every other device kind uses the narrow one.
        int layoutResource = targetKind.equals(TargetDeviceKind.TABLET) ? R.layout.list_text_row_wide : R.layout.list_text_row;
        // A new row caches its subviews in a ViewHolder stored as the view tag and gets the shared
        // touch listener; a recycled row reuses the holder already in its tag.
        if (convertView == null) {
            convertView = mFragment.getActivity().getLayoutInflater().inflate(layoutResource, parent, false);
            convertView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
            holder = new ViewHolder();
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_list_image));
            holder.setTextView((TextView) convertView.findViewById(R.id.tv_setting_title));
            holder.setTextView2((TextView) convertView.findViewById(R.id.tv_setting_subtitle));
            holder.setTextValue((TextView) convertView.findViewById(R.id.tv_setting_value));
            holder.setSwitch((CabinSwitch) convertView.findViewById(R.id.tb_setting_switch));
            holder.getSwitch().setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
            holder.getSwitch().setThresholdInMillis(400);
            convertView.setTag(holder);
            convertView.setOnTouchListener(itemTouchListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is shown only when the node has an image id, drawn as a button image tinted
        // with the foreground color.
        if (mNodeViews.get(position).getImgId() != null) {
            holder.getIcon().setVisibility(View.VISIBLE);
            mResourceManager.setImageBitmap(holder.getIcon(), mNodeViews.get(position).getImgId(), ImageKind.BUTTON, mColorSetting.getFgColor());

        } else
            holder.getIcon().setVisibility(View.GONE);
        // Value text and switch are hidden and the switch re-enabled on every bind, because a
        // recycled row may still carry the state of the key it showed before; each branch below
        // turns on only what its own key needs.
        holder.getTextValue().setVisibility(View.GONE);
        holder.getSwitch().setVisibility(View.GONE);
        holder.getSwitch().setEnabled(true);

        if (key.equals("SHOW_STARTUP_DETAILS")) {
            holder.getSwitch().setVisibility(View.VISIBLE);
            // Reads the saved flag, which counts as off when it was never stored.
            boolean isStartUpDetails = CabinRemote.getApp().getPrefBoolean("SHOW_STARTUP_DETAILS", false);
            holder.getSwitch().setChecked(isStartUpDetails);
            // The tag is how the shared onClickListener tells which setting a switch controls.
            holder.getSwitch().setTag("SHOW_STARTUP_DETAILS");
            holder.getSwitch().setCabinSwitchClickListener(onClickListener);
            convertView.setOnTouchListener(itemTouchListener);
        } else if (key.equals("SHOWLEFTSIDEBAR")) {
            holder.getSwitch().setVisibility(View.VISIBLE);
            // Unlike the startup-details switch, this one counts as on when the preference was
            // never saved.
            boolean isLeftSideBar = CabinRemote.getApp().getPrefBoolean("SHOWLEFTSIDEBAR", true);
            holder.getSwitch().setChecked(isLeftSideBar);
            holder.getSwitch().setTag("SHOWLEFTSIDEBAR");
            holder.getSwitch().setCabinSwitchClickListener(onClickListener);
            convertView.setOnTouchListener(itemTouchListener);
        } else if (key.equals("SLEEP")) {
            holder.getSwitch().setVisibility(View.VISIBLE);
            // The switch shows on when keep-awake is active now or when the keep-awake state
            // saved by KeepAwakeManager is true.
            boolean isAwake = mKeepAwakeManager.isAwake() ||
                    CabinRemote.getApp().getPrefBoolean("keep_screen_on", false);
            holder.getSwitch().setChecked(isAwake);
            holder.getSwitch().setTag("SLEEP");
            holder.getSwitch().setCabinSwitchClickListener(onClickListener);
            convertView.setOnTouchListener(itemTouchListener);
        } else if (key.equals("LCP_SETTING")) {
            holder.getSwitch().setVisibility(View.VISIBLE);
            // Without an AppSettings data map the switch shows off and cannot be toggled, and it
            // gets neither a tag nor a click listener.
            if (mConfigManager.getDataMapInfo("AppSettings") != null) {
                holder.getSwitch().setChecked(mApp.getPrefBoolean("use_lcp_settings", true));
                holder.getSwitch().setTag("LCP_SETTING");
                holder.getSwitch().setCabinSwitchClickListener(onClickListener);
            } else {
                holder.getSwitch().setChecked(false);
                holder.getSwitch().setEnabled(false);
            }
            convertView.setOnTouchListener(itemTouchListener);
        } else if (key.equals("TIME_FORMAT")) {
            TextView tvValue = holder.getTextValue();
            // The value text shows the string resource UserPrefs gives for the current time
            // format; the UNITS branch does the same for units.
            tvValue.setText(UserPrefs.getTimePrefResourceId());
            tvValue.setTextColor(mColorSetting.getFgColor());
            tvValue.setVisibility(View.VISIBLE);
            convertView.setOnTouchListener(itemTouchListener);
        } else if (key.equals("UNITS")) {
            TextView tvValue = holder.getTextValue();
            tvValue.setText(UserPrefs.getUnitPrefResourceId());
            tvValue.setTextColor(mColorSetting.getFgColor());
            tvValue.setVisibility(View.VISIBLE);
            convertView.setOnTouchListener(itemTouchListener);
        } else if (key.equals("SEAT_LOCATION")
                || key.equals("SEAT_LOCATION_WITH_ROLE")) {
            // The value text is the active context name, followed by the active sub-context label
            // in parentheses when there is one; a context named Cabin with sub-context label 2A
            // gives Cabin(2A).
            String subtitle = "";
            if (mContextManager.getActiveContextInfo().getActiveSubContext() != null) {
                String seatText = mContextManager.getActiveContextInfo().getActiveSubContext().getLabel();
                subtitle = mContextManager.getActiveContextName() + "(" + seatText + ")";
            } else
                subtitle = mContextManager.getActiveContextName();
            TextView tvValue = holder.getTextValue();
            tvValue.setText(subtitle);
            tvValue.setTextColor(mColorSetting.getFgColor());
            tvValue.setVisibility(View.VISIBLE);
            convertView.setOnTouchListener(itemTouchListener);
        } else {
            // Rows with no switch and no value text clear the switch's plain click listener.
            holder.getSwitch().setVisibility(View.GONE);
            holder.getSwitch().setOnClickListener(null);
            convertView.setOnTouchListener(itemTouchListener);
            // Only the LOGS row gets a long press, which opens the device details screen and marks
            // the press as handled so the release that follows does not also open the logs; the
            // listener returns false. Other rows drop any long-click listener a recycled view may
            // still hold.
            if (key.equals("LOGS")) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mLongPressHandled = true;
                        generateDeviceDetailsScreen("Device Details");
                        return false;
                    }
                });
            } else
                convertView.setOnLongClickListener(null);
        }

        holder.getTextView().setText(Localization.localize(mNodeViews.get(position).getText()));
        holder.getTextView2().setText(Localization.localize(mNodeViews.get(position).getItemDetail()));
        holder.getTextView().setTextColor(mColorSetting.getFgColor());
        holder.getTextView2().setTextColor(mColorSetting.getFgColor());
        // The subtitle is hidden when the localized item detail is empty, so the row does not keep
        // a blank second line.
        if (holder.getTextView2().getText().equals("")) {
            holder.getTextView2().setVisibility(View.GONE);
        } else
            holder.getTextView2().setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * This generate log view screen.
     */
    private void generateLogViewScreen(String title) {
        // Passes the fragment's context argument on to the new screen. Phones always replace the
        // home container; on tablets the replacement is skipped when the fragment already there
        // matches the new log fragment by isSameFragment, so repeated taps do not stack the same
        // screen.
        String strMasterContext = (String) mFragment.getArguments().get("context");
        if (mApp.getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
            LogFragment fragment = LogFragment.newInst(title, strMasterContext);
            fragment.setSettingsNode(mSettingDetailFragment.getSettingsNode());
            BaseFragmentImpl.AnimationType animType = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
            mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, fragment, animType);
        } else {
            LogFragmentTablet logFragmentTablet = LogFragmentTablet.newInst(title, strMasterContext);
            logFragmentTablet.setSettingsNode(mSettingDetailFragment.getSettingsNode());
            if (((BaseActivityImpl) mActivity).isSameFragment(((BaseActivityImpl) mActivity).
                    getCurrentFragment(R.id.home_fragment_container), logFragmentTablet))
                return;
            BaseFragmentImpl.AnimationType animationType = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
            mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, logFragmentTablet, animationType);
        }
    }

    /**
     * This method manage item touch on setting screen list.
     * Change setting screen menu background color selected color in resource
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View navigationItemView, MotionEvent event) {

            // A new animator is built on every touch event but only started on ACTION_UP, where it
            // fades the row from the active color back to the menu background.
            final int selectedColor = mColorSetting.getMenuActiveColor();
            int nonSelectedColor = mColorSetting.getMenuBgColor();
            final ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), selectedColor, nonSelectedColor);
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    navigationItemView.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            colorAnim.setRepeatCount(0);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture forgets any earlier long press and shows the row as pressed.
                    mLongPressHandled = false;
                    navigationItemView.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;

                case MotionEvent.ACTION_UP:
                    navigationItemView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                    // Release turns the touch into a ListView item click for the row's current
                    // position, unless a long press has already acted; rows that are no longer in
                    // the list give INVALID_POSITION and are skipped.
                    if (mlistView != null && !mLongPressHandled) {
                        int position = mlistView.getPositionForView(navigationItemView);
                        if (position != AdapterView.INVALID_POSITION) {
                            mlistView.performItemClick(navigationItemView, position, getItemId(position));
                        }
                    }
                    colorAnim.start();
                    colorAnim.setDuration(700);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    navigationItemView.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                    break;

                default:
                    break;
            }
            // Returning false leaves the event to the view's own handling, which is what still
            // lets the LOGS long-click listener fire.
            return false;
        }
    };

    /**
     * This method manage list item click. Update operation perform as per list item click.
     *
     * @see AdapterView.OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // A null node or an empty key makes the tap do nothing.
        SettingDetailNode settingDetailNode = mNodeViews.get(position);
        if (settingDetailNode == null)
            return;
        String key = settingDetailNode.getItemKey();
        if (StringTool.isEmpty(key))
            return;
        if (key.equals("RESTORE")) {
            // Restore clears the startup-details flag, the keep-awake state and the user unit and
            // time preferences before it posts a clean restart.
            mApp.putPrefBoolean("SHOW_STARTUP_DETAILS", false);
            mKeepAwakeManager.clear();
            UserPrefs.resetToDefault();
            EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
        } else if (key.equals("APP_COACH")) {
            BaseFragmentImpl fragment = mFragment;
            // When the detail list is shown as a child panel, the coach marks are drawn for the
            // fragment in the home container, not for the panel itself.
            if (mSettingDetailFragment.isChildFragment())
                fragment = (BaseFragmentImpl) mFragment.getBaseActivity().
                        getSupportFragmentManager().
                        findFragmentById(R.id.home_fragment_container);
            CoachMarkManager.getInstance(mActivity).showSettingsCoachMark(fragment);
        } else if (key.equals("UNITS")) {
            // Units and time format each step to their next option, and the tapped row's value
            // text is refreshed in place through its holder without rebinding the list.
            UserPrefs.toggleNextUnitPref();
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                TextView tvValue = holder.getTextValue();
                tvValue.setTextColor(mColorSetting.getFgColor());
                tvValue.setText(UserPrefs.getUnitPrefResourceId());
            }
        } else if (key.equals("TIME_FORMAT")) {
            UserPrefs.toggleNextTimePref();
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                TextView tvValue = holder.getTextValue();
                tvValue.setTextColor(mColorSetting.getFgColor());
                tvValue.setText(UserPrefs.getTimePrefResourceId());
            }
        } else if (key.equals("LOGS")) {
            generateLogViewScreen(settingDetailNode.getText());
        } else if (key.equals("SEAT_LOCATION_WITH_ROLE")) {
            handleRole(view);
        }
        // Ends on the menu background, which undoes the pressed color set on ACTION_DOWN.
        view.setBackgroundColor(mColorSetting.getMenuBgColor());
    }


    /**
     * Show available roles
     */
    private void handleRole(View view) {
        // The role picker opens only when the active context has more than one sub-context; with
        // one or none the tap does nothing.
        if (mContextManager.getActiveContextInfo().hasSubContext() && mContextManager.getActiveContextInfo().getSubContextList().size() > 1) {
            PopOverView popOver = new PopOverView(mActivity, mColorSetting, null);
            SeatRoleLayout roleLayout = new SeatRoleLayout(mActivity);
            popOver.setHeader(null, CabinRemote.getStringRes(R.string.change_seat_role));
            popOver.setView(roleLayout);
            popOver.showView(view, null);
        }
    }

    /**
     * This generate Device details screen.
     */
    private void generateDeviceDetailsScreen(String title) {
        // Reached from the LOGS long press. It always replaces the home container, with none of
        // the same-fragment check the tablet log path uses.
        String strMasterContext = (String) mFragment.getArguments().get("context");
        DeviceDetailsFragment fragment = DeviceDetailsFragment.newInst(title, strMasterContext);
        fragment.setSettingsNode(mSettingDetailFragment.getSettingsNode());
        BaseFragmentImpl.AnimationType animType = BaseFragmentImpl.AnimationType.LEFT_RIGHT;
        mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, fragment, animType);
    }


    private CabinSwitch.OnSwitchClickListener onClickListener = new CabinSwitch.OnSwitchClickListener() {

        @Override
        public void onClick(CabinSwitch cabinSwitch) {
            // Every switch that getView wires up carries a string tag naming its setting. SLEEP
            // toggles keep-awake through KeepAwakeManager without writing a preference here. The
            // sidebar and startup-details switches store the new checked state and then post a
            // command so other screens can react. The LCP switch only stores its preference.
            String tag = (String) cabinSwitch.getTag();
            if ("SLEEP".equals(tag)) {
                mKeepAwakeManager.toggleKeepAwake();
            } else if ("SHOWLEFTSIDEBAR".equals(tag)) {
                mApp.putPrefBoolean("SHOWLEFTSIDEBAR", cabinSwitch.isChecked());
                EventBus.postCommand(this, CommandEvent.Command.CMD_TOGGEL_LEFT_PANEL);
            } else if ("SHOW_STARTUP_DETAILS".equals(tag)) {
                mApp.putPrefBoolean("SHOW_STARTUP_DETAILS", cabinSwitch.isChecked());
                EventBus.postCommand(this, CommandEvent.Command.CMD_SHOW_STARTUP_DETAILS);
            } else if ("LCP_SETTING".equals(tag)) {
                CabinRemote.getApp().putPrefBoolean("use_lcp_settings", cabinSwitch.isChecked());
            }
        }
    };

    @Override
    public ColorSetting getColorSetting() {
        return mColorSetting;
    }

    @Override
    public void setColorSetting(ColorSetting mColorSetting) {
        this.mColorSetting = mColorSetting;
    }
}
