/*
 * Backs a settings list in which each GenericSettingsDetailNode becomes one row, and the row's
 * item key decides how it is drawn and what a tap does. getView inflates or reuses a row and binds
 * a switch, a value label or the diagnostics sub-menu according to the key. It also attaches a
 * shared touch listener that flashes the row colour and, on ACTION_UP, passes the tap to the
 * list's performItemClick. onItemClick and the switch listener act on the same keys: they change
 * app preferences, post EventBus commands or replace the fragment in the home container with the
 * log, device-detail or health screens. The list view is taken from getView's parent, so tap
 * forwarding only works once rows have been drawn.
 */
package com.galtebex.venue.cabinremote.ui.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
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
import com.galtebex.venue.cabinremote.ui.KeepAwakeManager;
import com.galtebex.venue.cabinremote.ui.ViewHolder;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericSettingsDetailNode;
import com.galtebex.venue.cabinremote.ui.fragment.CabinRemoteHealthFragment;
import com.galtebex.venue.cabinremote.ui.fragment.DeviceDetailsFragment;
import com.galtebex.venue.cabinremote.ui.fragment.GenericNodeTypeSettingsDetailFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragment;
import com.galtebex.venue.cabinremote.ui.fragment.LogFragmentTablet;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.seatinfo.SeatRoleLayout;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GenericNodeSettingsDetailAdapter extends BaseAdapterImpl implements AdapterView.OnItemClickListener {

    /**
     * Host fragment; supplies the colour settings, the arguments read for the "context" string,
     * and the base activity used to swap fragments.
     */
    private final BaseFragmentImpl mFragment;
    /**
     * Set only when the host is a GenericNodeTypeSettingsDetailFragment; the coach-mark and
     * diagnostics screens read it for the child-fragment flag and the generic node.
     */
    private GenericNodeTypeSettingsDetailFragment mGenericNodeTypeSettingsDetailFragment;
    /**
     * Holds the caller's list itself rather than a copy, so later edits to that list change what
     * getCount and getView return.
     */
    private List<GenericSettingsDetailNode> mNodeViews = null;
    private FragmentActivity mActivity;
    private CabinRemote mApp = CabinRemote.getApp();
    private ContextManager mContextManager = null;
    private CabinProxy mCabinProxy = null;
    private KeepAwakeManager mKeepAwakeManager;
    /**
     * Field initializers run in declaration order, so mApp is assigned before this line reads it;
     * declaring this field above mApp would make the call run on null.
     */
    private ConfigManager mConfigManager = mApp.getConfigManager();

    public GenericNodeSettingsDetailAdapter(BaseFragmentImpl fragment, ArrayList<GenericSettingsDetailNode> uiViewList) {

        super();
        mFragment = fragment;
        if (fragment instanceof GenericNodeTypeSettingsDetailFragment) {
            mGenericNodeTypeSettingsDetailFragment = (GenericNodeTypeSettingsDetailFragment) fragment;
        }
        // The activity is captured once here and is later used for the coach marks, the pop-over,
        // the file path and the share chooser.
        mActivity = fragment.getActivity();
        mNodeViews = uiViewList;
        mKeepAwakeManager = KeepAwakeManager.getInst();
        mCabinProxy = mApp.getCabinProxy();
        // The proxy and context manager are fetched once; getView and handleRole read the active
        // context from this instance each time they run.
        mContextManager = mCabinProxy.getContextManager();

        setColorSetting(fragment.getColorSettings());
    }

    /**
     * One listener is shared by every row, so it keeps no per-row state and works from the view it
     * is handed.
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // A fade from the active colour back to the background colour is built on every event
            // but started only on ACTION_UP.
            final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mColorSetting.getMenuActiveColor(), mColorSetting.getMenuBgColor());
            final View view = v;
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            colorAnimation.setRepeatCount(0);
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN paints the row in the active colour as immediate press feedback;
                    // CANCEL and UP both put the background colour back.
                    v.setBackgroundColor(mColorSetting.getMenuActiveColor());
                    break;

                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                    break;

                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
                    if (mlistView != null) {
                        // Maps the touched row back to its adapter position; a row that is
                        // scrolled off or detached gives INVALID_POSITION and is not clicked.
                        int position = mlistView.getPositionForView(v);
                        if ((position != ListView.INVALID_POSITION)) {
                            // This drives the list's item-click listener, which reaches
                            // onItemClick when this adapter is registered as that listener, with
                            // the same view, so onItemClick can read its ViewHolder tag.
                            mlistView.performItemClick(v, position, getItemId(position));
                        }
                        colorAnimation.start();
                        colorAnimation.setDuration(700);
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling and
            // any child click listeners still run.
            return false;
        }
    };

    @Override
    public int getCount() {

        // One row per node; an empty list gives zero rows.
        return mNodeViews.size();
    }

    /** This method display information on the views used to display the list. */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        String nodeKey = null;
        if (viewGroup instanceof ListView) {
            // Remembers the parent list for the touch listener; before the first getView call
            // mlistView is not set from here, and ACTION_UP then only restores the colour.
            mlistView = (ListView) viewGroup;
        }
        // Keys are matched with nodeKey.equals below, so each node in the list must carry a key.
        nodeKey = mNodeViews.get(position).getItemKey();

        ViewHolder viewHolder;
        // A null view means no row is available for reuse: a row is inflated, its ViewHolder
        // filled and stored in the tag; otherwise the holder comes from the reused row's tag.
        if (view == null) {
            view = mFragment.getActivity().getLayoutInflater().inflate(R.layout.list_text_row, viewGroup, false);
            view.setBackgroundColor(mFragment.getColorSettings().getMenuBgColor());
            viewHolder = new ViewHolder();
            viewHolder.setIcon((ImageView) view.findViewById(R.id.iv_list_image));
            viewHolder.setTextView((TextView) view.findViewById(R.id.tv_setting_title));
            viewHolder.setTextView2((TextView) view.findViewById(R.id.tv_setting_subtitle));
            viewHolder.setTextValue((TextView) view.findViewById(R.id.tv_setting_value));
            viewHolder.setSwitch((CabinSwitch) view.findViewById(R.id.tb_setting_switch));
            viewHolder.setTextSubMenu1((TextView) view.findViewById(R.id.tv_sub_menu_1));
            viewHolder.setTextSubMenu2((TextView) view.findViewById(R.id.tv_sub_menu_2));
            viewHolder.setTextSubMenu3((TextView) view.findViewById(R.id.tv_sub_menu_3));
            viewHolder.setTextSubMenu4((TextView) view.findViewById(R.id.tv_sub_menu_4));
            viewHolder.getSwitch().setTrackUnCheckedColor(mColorSetting.getMenuBgColor());
            viewHolder.getSwitch().setThresholdInMillis(400);

            view.setTag(viewHolder);
            view.setOnTouchListener(itemTouchListener);
        }

        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A node with no image id hides the icon entirely instead of leaving an empty slot.
        if (mNodeViews.get(position).getImgId() != null) {
            viewHolder.getIcon().setVisibility(View.VISIBLE);
            mResourceManager.setImageBitmap(viewHolder.getIcon(), mNodeViews.get(position).getImgId(), ImageKind.BUTTON, mColorSetting.getFgColor());

        }
        else {
            viewHolder.getIcon().setVisibility(View.GONE);
        }
        // The value label is hidden first, because a reused row may have shown one; only the
        // TIME_FORMAT, UNITS and seat branches show it again.
        viewHolder.getTextValue().setVisibility(View.GONE);
        if (nodeKey.equals("SHOW_STARTUP_DETAILS")) {

            viewHolder.getSwitch().setVisibility(View.VISIBLE);
            boolean startUpkeepAwake = CabinRemote.getApp().getPrefBoolean("SHOW_STARTUP_DETAILS", false);
            viewHolder.getSwitch().setChecked(startUpkeepAwake);
            // The tag tells the shared switch listener which preference this switch controls.
            viewHolder.getSwitch().setTag("SHOW_STARTUP_DETAILS");
            viewHolder.getSwitch().setCabinSwitchClickListener(onClickListener);
            view.setOnTouchListener(itemTouchListener);
        }
        else if (nodeKey.equals("SHOWLEFTSIDEBAR")) {

            viewHolder.getSwitch().setVisibility(View.VISIBLE);
            // Unlike SHOW_STARTUP_DETAILS, this preference defaults to true when it has never been
            // saved.
            boolean startUpkeepAwake = CabinRemote.getApp().getPrefBoolean("SHOWLEFTSIDEBAR", true);
            viewHolder.getSwitch().setChecked(startUpkeepAwake);
            viewHolder.getSwitch().setTag("SHOWLEFTSIDEBAR");
            viewHolder.getSwitch().setCabinSwitchClickListener(onClickListener);
            view.setOnTouchListener(itemTouchListener);
        }
        else if (nodeKey.equals("SLEEP")) {

            viewHolder.getSwitch().setVisibility(View.VISIBLE);
            // The switch reads as on if the keep-awake manager is currently awake or if the
            // keep-awake state it saved is true.
            boolean isKeepAwake = mKeepAwakeManager.isAwake() || CabinRemote.getApp().getPrefBoolean("keep_screen_on", false);
            viewHolder.getSwitch().setChecked(isKeepAwake);
            viewHolder.getSwitch().setTag("SLEEP");
            viewHolder.getSwitch().setCabinSwitchClickListener(onClickListener);
            view.setOnTouchListener(itemTouchListener);
        }
        else if (nodeKey.equals("LCP_SETTING")) {

            viewHolder.getSwitch().setVisibility(View.VISIBLE);
            // The LCP switch works only when an "AppSettings" data map exists; otherwise it is
            // shown off and disabled and gets no tag, so the switch listener matches nothing for
            // it.
            if (mConfigManager.getDataMapInfo("AppSettings") != null) {
                boolean isUseLCPSettings = mApp.getPrefBoolean("use_lcp_settings", true);
                viewHolder.getSwitch().setChecked(isUseLCPSettings);
                viewHolder.getSwitch().setTag("LCP_SETTING");
                viewHolder.getSwitch().setCabinSwitchClickListener(onClickListener);
            }
            else {
                viewHolder.getSwitch().setChecked(false);
                viewHolder.getSwitch().setEnabled(false);
            }
            view.setOnTouchListener(itemTouchListener);
        }
        else if (nodeKey.equals("TIME_FORMAT")) {
            TextView tvPrefName = viewHolder.getTextValue();
            // Shows the label resource of the current time preference; onItemClick cycles it and
            // rewrites this same label.
            tvPrefName.setText(UserPrefs.getTimePrefResourceId());
            tvPrefName.setTextColor(mColorSetting.getFgColor());
            tvPrefName.setVisibility(View.VISIBLE);
            view.setOnTouchListener(itemTouchListener);
        }
        else if (nodeKey.equals("UNITS")) {

            TextView tvPrefName = viewHolder.getTextValue();
            tvPrefName.setText(UserPrefs.getUnitPrefResourceId());
            tvPrefName.setTextColor(mColorSetting.getFgColor());
            tvPrefName.setVisibility(View.VISIBLE);
            view.setOnTouchListener(itemTouchListener);
        }
        else if (nodeKey.equals("SEAT_LOCATION") || (nodeKey.equals("SEAT_LOCATION_WITH_ROLE"))) {

            String activeSubContext;
            // With a sub-context the label combines both names, e.g. context "Cabin" and
            // sub-context label "Seat 2" give "Cabin(Seat 2)"; without one only the context name
            // is shown.
            if (mContextManager.getActiveContextInfo().getActiveSubContext() != null) {
                activeSubContext = mContextManager.getActiveContextName() + "(" + mContextManager.getActiveContextInfo().getActiveSubContext().getLabel() + ")";
            }
            else {
                activeSubContext = mContextManager.getActiveContextName();
            }

            TextView tvPrefName = viewHolder.getTextValue();
            tvPrefName.setText(activeSubContext);
            tvPrefName.setTextColor(mColorSetting.getFgColor());
            tvPrefName.setVisibility(View.VISIBLE);
            view.setOnTouchListener(itemTouchListener);
        }
        else {
            // Rows with none of the switch keys hide the switch and drop any click listener on it,
            // so a recycled switch row does not keep its old behaviour.
            viewHolder.getSwitch().setVisibility(View.GONE);
            viewHolder.getSwitch().setOnClickListener(null);
            view.setOnTouchListener(itemTouchListener);
            // The LOGS row wires its four sub-menu labels here; onItemClick only toggles their
            // visibility, so their text and listeners are in place before the first expand.
            if (nodeKey.equals("LOGS")) { // logs

                final TextView logsView = viewHolder.getTextSubMenu1();
                logsView.setText(Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_logs_title)));
                logsView.setTextColor(mColorSetting.getFgColor());
                logsView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        generateLogViewScreen(Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_logs_title)));
                    }
                });

                final TextView deviceDetailsView = viewHolder.getTextSubMenu2();
                deviceDetailsView.setText(Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_device_details_title)));
                deviceDetailsView.setTextColor(mColorSetting.getFgColor());
                deviceDetailsView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        generateDeviceDetailsScreen(Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_device_details_title)));
                    }
                });

                final TextView healthView = viewHolder.getTextSubMenu3();
                healthView.setText(Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_health_title)));
                healthView.setTextColor(mColorSetting.getFgColor());
                healthView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        generateWidgetHealthScreen(Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_health_title)));
                    }
                });

                final TextView sendLogsView = viewHolder.getTextSubMenu4();
                sendLogsView.setText(Localization.localize(CabinRemote.getStringRes(R.string.diagnostics_send_logs)));
                sendLogsView.setTextColor(mColorSetting.getFgColor());
                sendLogsView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        // Looks for a "logs" folder under the app's private files directory;
                        // nothing happens when the folder does not exist.
                        final File filenames = new File(mActivity.getApplicationContext().getFilesDir() + "/", "logs");
                        if (filenames.exists()) {
                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            for (File file : filenames.listFiles()) {
                                // Each log file is turned into a content URI through the app's
                                // FileProvider authority, because private file paths cannot be
                                // opened by other apps.
                                Uri uri = FileProvider.getUriForFile(mApp.getApplicationContext(), "com.galtebex.venue.cabinremote.fileprovider", file);
                                uris.add(uri);
                            }
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, uris);
                            // Grants receiving apps read access to the attached content URIs for
                            // this share.
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share logs");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Share logs");
                            // A chooser lets the user pick the app that receives the multiple-file
                            // send.
                            mActivity.startActivity(Intent.createChooser(sharingIntent, "Share logs"));
                        }

                    }
                });
            }
            else {
                // Non-LOGS rows clear any long-click listener on the row.
                view.setOnLongClickListener(null);
            }
        }

        // Title and subtitle are localized for every row, after the key-specific branches.
        viewHolder.getTextView().setText(Localization.localize(mNodeViews.get(position).getText()));
        viewHolder.getTextView2().setText(Localization.localize(mNodeViews.get(position).getItemDetail()));
        viewHolder.getTextView().setTextColor(mColorSetting.getFgColor());
        viewHolder.getTextView2().setTextColor(mColorSetting.getFgColor());

        // An empty localized subtitle collapses its view so a single-line row does not keep blank
        // space.
        if (viewHolder.getTextView2().getText().equals("")) {
            viewHolder.getTextView2().setVisibility(View.GONE);
        }
        else {
            viewHolder.getTextView2().setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View itemView, int position, long arg3) {

        // The position comes from the list, so it indexes the same node list getView bound; null
        // nodes and empty keys are ignored.
        GenericSettingsDetailNode node = mNodeViews.get(position);
        if (node == null) {
            return;
        }
        String nodeKey = node.getItemKey();
        if (StringTool.isEmpty(nodeKey)) {
            return;
        }
        if (nodeKey.equals("RESTORE")) {

            // Restore clears the startup-details flag, keep-awake state and user preferences
            // before posting RESTART_CLEAN, so the restart sees the defaults.
            mApp.putPrefBoolean("SHOW_STARTUP_DETAILS", false);
            mKeepAwakeManager.clear();
            UserPrefs.resetToDefault();
            EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
        }
        else if (nodeKey.equals("APP_COACH")) {
            BaseFragmentImpl fragment = mFragment;
            // When the settings screen is nested as a child, the coach mark is shown on the
            // fragment in the home container instead of on the host.
            if (mGenericNodeTypeSettingsDetailFragment.isChildFragment()) {
                fragment = (BaseFragmentImpl) mFragment.getBaseActivity().getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
            }
            CoachMarkManager.getInstance(mActivity).showSettingsCoachMark(fragment);
        }
        else if (nodeKey.equals("UNITS")) {
            // The preference moves to its next value and the tapped row's label is updated in
            // place through its ViewHolder, without rebinding the list.
            UserPrefs.toggleNextUnitPref();
            if (itemView != null) {
                ViewHolder vh = ((ViewHolder) itemView.getTag());
                TextView tvPrefName = vh.getTextValue();
                tvPrefName.setTextColor(mColorSetting.getFgColor());
                tvPrefName.setText(UserPrefs.getUnitPrefResourceId());
            }
        }
        else if (nodeKey.equals("TIME_FORMAT")) {
            UserPrefs.toggleNextTimePref();
            if (itemView != null) {
                ViewHolder vh = ((ViewHolder) itemView.getTag());
                TextView tvPrefName = vh.getTextValue();
                tvPrefName.setTextColor(mColorSetting.getFgColor());
                tvPrefName.setText(UserPrefs.getTimePrefResourceId());
            }
        }
        else if (nodeKey.equals("LOGS")) {

            if (itemView.getTag() != null) {
                ViewHolder viewHolder = (ViewHolder) itemView.getTag();
                // A hidden first sub-menu means the LOGS row is collapsed: expanding shows
                // sub-menus one, three and four, keeps two hidden and scrolls to the list's last
                // row, e.g. position 5 of six rows.
                if (viewHolder.getTextSubMenu1().getVisibility() == View.GONE) {
                    viewHolder.getTextSubMenu1().setVisibility(View.VISIBLE);
                    viewHolder.getTextSubMenu2().setVisibility(View.GONE);
                    viewHolder.getTextSubMenu3().setVisibility(View.VISIBLE);
                    viewHolder.getTextSubMenu4().setVisibility(View.VISIBLE);
                    ListView lv = ((GenericNodeTypeSettingsDetailFragment) mFragment).getListView();
                    lv.setSelection(lv.getCount() - 1);
                }
                else {
                    // Collapsing hides all four sub-menus, including the device-details entry.
                    viewHolder.getTextSubMenu1().setVisibility(View.GONE);
                    viewHolder.getTextSubMenu2().setVisibility(View.GONE);
                    viewHolder.getTextSubMenu3().setVisibility(View.GONE);
                    viewHolder.getTextSubMenu4().setVisibility(View.GONE);

                }
            }

        }
        else if (nodeKey.equals("SEAT_LOCATION_WITH_ROLE")) {
            handleRole(itemView);
        }
        // Every tap ends by restoring the row background, which overrides the active colour set on
        // touch.
        itemView.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    private void handleRole(View itemView) {

        // The role pop-over opens only when the active context has more than one sub-context, e.g.
        // two seats; with one or none the tap does nothing.
        if (mContextManager.getActiveContextInfo().hasSubContext() && mContextManager.getActiveContextInfo().getSubContextList().size() > 1) {
            final PopOverView pop = new PopOverView(mActivity, mColorSetting, null);
            SeatRoleLayout roleLayout = new SeatRoleLayout(mActivity);
            String context = null;
            // The header is given a null context string and the localized "change seat role"
            // string.
            pop.setHeader(context, CabinRemote.getStringRes(R.string.change_seat_role));
            pop.setView(roleLayout);
            // The pop-over is anchored to the tapped row.
            pop.showView(itemView, null);
        }
    }

    private void generateDeviceDetailsScreen(String title) {

        // Reads the "context" string from the host's arguments, so the host must have arguments;
        // the new screen gets the same generic node as the settings screen.
        DeviceDetailsFragment deviceDetailsFragment = DeviceDetailsFragment.newInst(title, (String) mFragment.getArguments().get("context"));
        deviceDetailsFragment.setGenericNode(mGenericNodeTypeSettingsDetailFragment.getGenericNode());
        mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, deviceDetailsFragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
    }

    private void generateLogViewScreen(String title) {

        // The same title and context go both into the factory call and into bundle b, which also
        // carries the colour settings.
        String nodeContext = (String) mFragment.getArguments().get("context");
        Bundle b = new Bundle();
        b.putParcelable("colorSetting", mColorSetting);
        b.putString("title", title);
        b.putString("context", nodeContext);
        // Phones get LogFragment and other target kinds get LogFragmentTablet; both are built the
        // same way, but only the tablet path checks for a duplicate.
        if (mApp.getAppSettings().getTargetDeviceKind() == TargetDeviceKind.PHONE) {
            LogFragment logFragment = LogFragment.newInst(title, nodeContext);
            logFragment.setGenericNode(mGenericNodeTypeSettingsDetailFragment.getGenericNode());
            // setArguments replaces the fragment's argument bundle with b.
            logFragment.setArguments(b);
            mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, logFragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
        }
        else {
            LogFragmentTablet fragmentTablet = LogFragmentTablet.newInst(title, nodeContext);

            fragmentTablet.setArguments(b);
            fragmentTablet.setGenericNode(mGenericNodeTypeSettingsDetailFragment.getGenericNode());
            // On tablets nothing is replaced when the home container already shows an equivalent
            // log fragment, so repeated taps do not stack the same screen.
            if (((BaseActivityImpl) mActivity).isSameFragment(((BaseActivityImpl) mActivity).getCurrentFragment(R.id.home_fragment_container), fragmentTablet)) {
                return;
            }
            mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, fragmentTablet, BaseFragmentImpl.AnimationType.LEFT_RIGHT);

        }

    }

    private void generateWidgetHealthScreen(String title) {

        // Built like the device-details screen: title, context from the host's arguments and the
        // shared generic node, then swapped into the home container.
        CabinRemoteHealthFragment cabinRemoteHealthFragment = CabinRemoteHealthFragment.newInst(title, (String) mFragment.getArguments().get("context"));
        cabinRemoteHealthFragment.setGenericNode(mGenericNodeTypeSettingsDetailFragment.getGenericNode());
        mFragment.getBaseActivity().replaceFragment(R.id.home_fragment_container, cabinRemoteHealthFragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);
    }

    /**
     * Dispatches on the tag that getView put on each switch; a switch without a matching tag, such
     * as the disabled LCP switch, changes nothing.
     */
    private CabinSwitch.OnSwitchClickListener onClickListener = new CabinSwitch.OnSwitchClickListener() {

        @Override
        public void onClick(CabinSwitch cs) {

            String nodeKey = (String) cs.getTag();

            if ("SLEEP".equals(nodeKey)) {
                // Keep-awake is toggled through the manager instead of written directly; getView
                // later reads the manager's awake state or the saved "keep_screen_on" flag.
                mKeepAwakeManager.toggleKeepAwake();
            }
            else if ("SHOWLEFTSIDEBAR".equals(nodeKey)) {
                // The new checked state is saved before the command is posted, so a handler of
                // CMD_TOGGEL_LEFT_PANEL reads the updated preference; the source passed is this
                // listener, not the adapter.
                mApp.putPrefBoolean("SHOWLEFTSIDEBAR", cs.isChecked());
                EventBus.postCommand(this, CommandEvent.Command.CMD_TOGGEL_LEFT_PANEL);
            }
            else if ("SHOW_STARTUP_DETAILS".equals(nodeKey)) {
                mApp.putPrefBoolean("SHOW_STARTUP_DETAILS", cs.isChecked());
                EventBus.postCommand(this, CommandEvent.Command.CMD_SHOW_STARTUP_DETAILS);
            }
            else if ("LCP_SETTING".equals(nodeKey)) {
                // The LCP choice is only saved; no command is posted.
                CabinRemote.getApp().putPrefBoolean("use_lcp_settings", cs.isChecked());
            }
        }
    };

}
