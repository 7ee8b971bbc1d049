/*
 * Builds the shared chrome of the app's fragments: action bar title, back button and top-right
 * slot, and footer context name or icon, role, logout, quick access, settings and preset entries,
 * placed as the active GUI plan configures. onAttach fetches the shared managers; onResume marks
 * this the activity's current fragment, subscribes to the event bus and checks the network, and
 * onPause undoes the first two. updateFragmentView runs the builders in a fixed order, finding
 * views by id or tag so repeated calls reuse them. Cabin status events refresh footer or adapters;
 * stacked source nodes get visibility and back type resolved.
 */
package com.galtebex.venue.cabinremote.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.AppStatus;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.UIState;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.cabin.context.ContextManager;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ConnectionLostMessage;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.data.beans.config.AccessibleEnum;
import com.galtebex.venue.cabinremote.data.beans.config.AvailableEnum;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.LopaAreaViewType;
import com.galtebex.venue.cabinremote.data.beans.config.PositionDescEnum;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.SettingsScreenType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.data.resource.ResourceManager;
import com.galtebex.venue.cabinremote.ui.action.Action;
import com.galtebex.venue.cabinremote.ui.action.MainNodeAction;
import com.galtebex.venue.cabinremote.ui.activity.ContextSelectionActivity;
import com.galtebex.venue.cabinremote.ui.adapter.MenuAdapter;
import com.galtebex.venue.cabinremote.ui.adapter.PresetsAdapter;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.PresetsViewManager;
import com.galtebex.venue.cabinremote.ui.core.ScrollMoreManager;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;
import com.galtebex.venue.cabinremote.ui.data.ExtraNodes;
import com.galtebex.venue.cabinremote.ui.data.MainNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.AbstractNode;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.GenericPanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.HomeFragment;
import com.galtebex.venue.cabinremote.ui.fragment.PresetSourceFragment;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.widget.CabinRemoteHealthView;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.ui.widget.monitor.MonitorSettings;
import com.galtebex.venue.cabinremote.ui.widget.preset.PresetLayout;
import com.galtebex.venue.cabinremote.ui.widget.qab.QABLayout;
import com.galtebex.venue.cabinremote.ui.widget.seatinfo.SeatRoleLayout;
import com.galtebex.venue.cabinremote.util.Localization;
import com.galtebex.venue.cabinremote.util.StringTool;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Base class for the comman Fragment implementation.
 */
public abstract class BaseFragmentImpl extends Fragment implements BaseView<Object>, View.OnLayoutChangeListener {

    public static final String CONTEXT = "context";

    /**
     * Argument key under which updateFragmentView reads the action bar title from getArguments().
     */
    public static final String TITLE = "title";

    public static final String KEY_COLOR_SETTING = "colorSetting";

    /**
     * Log tag used when checkFooterIcons reports a caught exception.
     */
    public static final String TAG = "BaseFragmentImpl";

    public static final String MEDIA_TYPE_AUDIO = "Audio";
    public static final String MEDIA_TYPE_PICTURE = "Picture";
	public static final String MEDIA_TYPE_UNKNOWN = "UNKNOWN";

    /**
     * When false, updateFragmentView skips showPresetAtAppropriatePosition, so no preset icon is
     * placed in the header or footer.
     */
    protected boolean showCabinPresets = true;
    /**
     * Height in pixels from the last layout pass reported to onLayoutChange; it stays -1 until the
     * first one and is handed to PresetLayout whenever a preset popover opens.
     */
    protected int windowHeight = -1;

    protected String mGeneratedErrorMsg;

    public static final int MONITOR_DEVICE_ID = 4;

    /**
     * Records bottom minus top as windowHeight (top 0 and bottom 1600 give 1600). Coach marks are
     * checked only after a pass with a non-zero right edge, and mCoachMarkManager is null until
     * init runs in onAttach, hence the null check.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
            int buttom, int oldLeft, int oldTop, int oldRight, int oldButtom) {
        windowHeight = buttom - top;
        if (right != 0) {
            if (mCoachMarkManager != null) {
                mCoachMarkManager.checkAndShowCoachMark(this);
            }
        }
    }

    /**
     * Footer logout icon, looked up lazily by checkFooterIcons; lockUnlockContext tints and
     * disables it while the context is locked.
     */
    protected ImageView logoutImageView = null;
    /**
     * Footer context icon (iv_context_icon), cached the first time updateFooterContextName runs
     * and, unlike the other footer caches, not cleared by updateFragmentView; updateFooterLeft
     * loads the context image into it.
     */
    private ImageView mContextImage;
    protected ResourceManager mResourceManager = null;
    protected ConfigManager mConfigManager = null;
    protected CabinProxy mCabinProxy = null;
    protected WindowManager mWindowManager = null;
    protected String mCurrentTitle = null;
    protected Action mAction;
    /**
     * Grid inside the container built by createExGridView; null until that method runs.
     */
    private ExGridView exGridView;
    /**
     * Same id as mContextImage but cached separately by showContextIcon, which loads its bitmap
     * and click listener only while this is null; updateFragmentView nulls it so the next build
     * sets it up again.
     */
    protected ImageView mContextImageView;
    /**
     * Cached context icon name from the configuration; a non-null value makes the footer show the
     * icon, a null value the context name text.
     */
    protected String mContextIconName = null;
    /**
     * Footer context name view; updateFragmentView nulls it so updateFooterContextName looks it up
     * again in the current view tree.
     */
    protected TextView mContextNameText;
    protected TextView contextName;
    /**
     * Home-style icon beside the context name that also opens context selection; found by
     * checkFooterIcons.
     */
    protected ImageView mHomeIconContext;

    protected ContextManager mContextManager = null;

    protected LayoutInflater mInflater;

    /**
     * Colors for text, bars and icons. Nothing in this class assigns it, and
     * updateFooterBackground, updateStyle, configureAppSettings, the quick access text in
     * updateFooterCenter and the unlocked branch of lockUnlockContext read it without a null
     * check, so it has to be set before those run.
     */
    protected ColorSetting mColorSetting;

    protected MenuAdapter mMenuAdapter;

    protected PresetsAdapter mPresetsAdapter = null;

    protected Activity mActivity = null;
    /**
     * Last general-purpose popover (health, quick access); onResume dismisses it before posting a
     * connection-lost screen.
     */
    protected PopOverView mPopOverView;
    /**
     * Last preset popover; updateUIOnEvent refreshes the adapter of its PresetLayout content.
     */
    protected PopOverView mPresetPopOver = null;

    protected MonitorSettings monitorSetUpPopUpControl;

    protected final Handler handler = new Handler();
    /**
     * Set in init; onLayoutChange asks it to show coach marks and onPause removes them.
     */
    private CoachMarkManager mCoachMarkManager;
    protected ScrollMoreManager mScrollMoreManager;

    private PresetsViewManager mPresetViewManager;

    /**
     * Inflates ex_grid without a parent, keeps its ExGridView for getExGridView and returns the
     * outer RelativeLayout, which the caller has to attach itself. mInflater must be set through
     * setInflater first.
     */
    protected RelativeLayout createExGridView() {
        RelativeLayout gridContainer = (RelativeLayout) mInflater.inflate(R.layout.ex_grid, null);
        exGridView = (ExGridView) gridContainer.findViewById(R.id.ex_grid);
        return gridContainer;
    }

    protected ExGridView getExGridView() {
        return exGridView;
    }

    /**
     * Inflated without a parent, so the XML root's layout attributes take effect only once the
     * caller adds the view to a container.
     */
    protected ListView createListView() {
        ListView listView = (ListView) mInflater.inflate(R.layout.list_view, null);
        return listView;
    }

    protected GridView createGridView() {
        GridView gridView = (GridView) mInflater.inflate(R.layout.grid, null);
        return gridView;
    }

    /**
     * The layout given by resId must contain a TextView with id grid_title; the header text is
     * localized before display.
     */
    protected LinearLayout createGridHeader(String text, int resId) {
        LinearLayout headerLayout = (LinearLayout) mInflater.inflate(resId, null);
        TextView title = (TextView) headerLayout.findViewById(R.id.grid_title);
        title.setText(Localization.localize(text));
        return headerLayout;
    }

    /**
     * Tints the back arrow with the foreground color and wires it: a tap runs the activity's back
     * handling and then hides any preset view, while a long press clears the whole back stack
     * instead. mColorSetting and mPresetViewManager must be set before this runs.
     */
    protected void showBackButton(View container) {
        final ImageView backButton = (ImageView) container.findViewById(R.id.iv_actionbar_back);
        backButton.setTag("BACK_BUTTON");
        if (isSet(backButton)) {
            int hiColor = mColorSetting.getFgColor();
            mResourceManager.setImageBitmap(backButton, "top_back_arrow", ImageKind.ICON, hiColor);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                    mPresetViewManager.hidePresetView();
                }
            });

            // The long-press handler removes the tap listener before clearing the back stack
            // because it returns false: the long press is then not consumed, so lifting the finger
            // can still deliver a click, which would run a second back navigation. The tap
            // listener stays removed until showBackButton runs again.
            backButton.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    backButton.setOnClickListener(null);
                    ((BaseActivityImpl) mActivity).clearBackStack();
                    return false;
                }
            });
        }
        UITool.setAlphaSelector(backButton);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the button out of layout as well as out of view.
     */
    protected void hideBackButton(View container) {
        ImageView backButton = (ImageView) container.findViewById(R.id.iv_actionbar_back);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Title view cached by updateActionBarTitle; showHealthPopOver reads its text, so the title
     * must be set before the health popover can open.
     */
    private TextView actionBarTitle;

    /**
     * Besides setting the localized title, it installs a fresh HealthTouchListener on the whole
     * action bar container, so rapid taps anywhere on the bar can open the diagnostics popover.
     */
    @Override
    public void updateActionBarTitle(View container, String title) {
        actionBarTitle = (TextView) container.findViewById(R.id.tv_actionbar_title);
        actionBarTitle.setText(Localization.localize(title));
        container.findViewById(R.id.action_bar_container).setOnTouchListener(new HealthTouchListener());
    }

    /**
     * Lazily reads the context list image name from the configuration; while no configuration is
     * loaded it returns null and retries on the next call, and once a name is found it is reused.
     * A null result makes the footer show the context name text instead of an icon.
     */
    public String getContextIconName() {
        if ((mContextIconName == null) && (mConfigManager.getConfig() != null)) {
            mContextIconName = mConfigManager.getConfig().getContextList().getImg();
        }
        return mContextIconName;
    }

    /**
     * Pulls every shared manager from the application singleton. mContextManager comes from
     * mCabinProxy, so the proxy must be fetched first; getActivity is used rather than mActivity
     * because onAttach calls this before assigning mActivity.
     */
    private void init() {
        CabinRemote application = CabinRemote.getApp();
        this.mConfigManager = application.getConfigManager();
        this.mResourceManager = CabinRemote.getResourceManager();
        this.mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        this.mCabinProxy = application.getCabinProxy();
        this.mContextManager = mCabinProxy.getContextManager();
        this.mCoachMarkManager = CoachMarkManager.getInstance(getActivity());
        this.mPresetViewManager = PresetsViewManager.getInstance();
        this.mScrollMoreManager = ScrollMoreManager.getInstance();
    }

    /**
     * Runs init first because setActivity needs mPresetViewManager, and assigns mActivity before
     * getBaseActivity, which only casts mActivity and would otherwise pass null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        init();
        this.mActivity = activity;
        mPresetViewManager.setActivity(getBaseActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Applies the current lock state to any cached footer views, makes this the activity's current
     * fragment and subscribes to the event bus so onCabinStatusEvent is delivered; onPause
     * reverses the last two. The network check below runs only once the app status is INITIALIZED.
     */
    @Override
    public void onResume() {
        super.onResume();
        lockUnlockContext();
        this.getBaseActivity().setFragment(this);
        EventBus.register(this); //check context lock event

        // once initialized, check the wifi connection and show the connection lost screen if needed
        if (CabinRemote.getApp().getAppStatus() == AppStatus.INITIALIZED) {
            // From API 23 the active network's capabilities decide: null capabilities count as
            // disconnected, otherwise the INTERNET capability is the answer. Older versions ask
            // whether the Wi-Fi network info reports connected.
            boolean isConnected = false;
            ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= 23) {

                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nc != null) {
                    isConnected = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                } else {
                    isConnected = false;
                }
            } else {
                isConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            }
            // Taken from the application context; its enabled flag chooses which connection-lost
            // message is posted.
            WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!isConnected) {

                // Wi-Fi on but not connected: the message names the SSID stored in preferences and
                // sets needRest; with Wi-Fi off the message sets needRunDemo instead. Both post
                // SHOW_WIFI_LOST_SCREEN after dismissing mPopOverView.
                if (wifi.isWifiEnabled()) {
                    // wifi enabled but not connected: attempting to reconnect to the last network
                    ConnectionLostMessage msg = new ConnectionLostMessage();
                    msg.message = CabinRemote.getStringRes(R.string.attempt_reconnect_message) + CabinRemote.getApp().getPrefString("SSID") + "...";
                    msg.needRest = true;
                    final CommandEvent event = new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg);
                    if (mPopOverView != null) {
                        mPopOverView.dismiss();
                    }
                    EventBus.post(event);
                } else {
                    // wireless not available
                    ConnectionLostMessage msg = new ConnectionLostMessage();
                    msg.message = CabinRemote.getStringRes(R.string.wireless_not_available_message);
                    msg.needRunDemo = true;
                    final CommandEvent event = new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg);
                    if (mPopOverView != null) {
                        mPopOverView.dismiss();
                    }
                    EventBus.post(event);
                }

            } else {
                String currentSsid = "";
                // The SSID is read only while the app is in the foreground; in the background the
                // lookup is skipped and only a debug line is logged.
                if (CabinRemote.getApp().getUiState() == UIState.FOREGROUND) {
                    WifiInfo wifiInfo = wifi.getConnectionInfo();
                    currentSsid = wifiInfo.getSSID();
                } else {
                    Log.d("CON_INF_IN_BG", "Connexion info called in bg: BaseFragmentImpl.java - 345");
                }
                // WifiInfo.getSSID usually returns the name wrapped in double quotes, so the
                // stored "SSID" preference must use the same form for this match to hold. The
                // preference holds the SSID, a space and the band, so only its SSID part is compared.
                if (!CabinRemote.getApp().getPrefString("SSID").startsWith(currentSsid + " ")) {
                    // Example: a stored preference of "\"Lounge\" 5GHz" and a current SSID of
                    // "\"Lounge\"" match the prefix "\"Lounge\" " and nothing happens; a current
                    // SSID of "\"Deck\"" does not, so a new-network message is posted with
                    // needRest false and a restart follows.
                    ConnectionLostMessage msg = new ConnectionLostMessage();
                    msg.message = CabinRemote.getStringRes(R.string.detected_new_wireless) + currentSsid;
                    msg.needRest = false;
                    final CommandEvent displayEvent = new CommandEvent(CommandEvent.Command.SHOW_WIFI_LOST_SCREEN, msg);
                    if (mPopOverView != null) {
                        mPopOverView.dismiss();
                    }
                    EventBus.post(displayEvent);

                    // The restart runs 1000 ms after the message is posted, on a Handler bound to
                    // the calling thread's looper, so the connection-lost screen is posted first;
                    // it resets the app status to UNINITIALIZED and then requests RESTART_CLEAN.
                    final int delay = 1000;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CabinRemote.getApp().setAppStatus(AppStatus.UNINITIALIZED);
                            // Inside the Runnable, this refers to the Runnable itself, not to the
                            // fragment, so the command is posted with the Runnable as its sender.
                            EventBus.postCommand(this, CommandEvent.Command.RESTART_CLEAN);
                        }
                    }, delay);
                }
            }
        }
    }

    /**
     * Mirrors onResume: clears the activity's current fragment, hides any preset view, removes the
     * coach mark and unsubscribes from the event bus, so no cabin status events reach a paused
     * fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.getBaseActivity().setFragment(null);
        boolean isPresetHidden = mPresetViewManager.hidePresetView();
        mCoachMarkManager.removeCoachMark();
        EventBus.unregister(this);
    }

    /**
     * mScrollMoreManager is set only by init in onAttach, hence the null check before its scroll
     * animation is cancelled as the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mScrollMoreManager != null) {
            mScrollMoreManager.cancelScrollAnim();
        }

    }

    /**
     * Holds the Action given to this screen; stored and returned unchanged.
     */
    @Override
    public void setAction(Action action) {
        mAction = action;
    }

    @Override
    public Action getAction() {
        return mAction;
    }

    /**
     * For a PresetSourceFragment the result is its own save-status check; for every other fragment
     * it is whether hidePresetView dismissed an open preset view.
     */
    public boolean backPressed() {

        if (this instanceof PresetSourceFragment) {
            PresetSourceFragment fragment = (PresetSourceFragment) this;
            return fragment.returnStatusSaveAtTopRightPosition();
        } else {
            boolean isDismissed = mPresetViewManager.hidePresetView();
            return isDismissed;
        }

    }

    /**
     * Divides by the scaled density, which includes the user's font scale: 30 px at a scaled
     * density of 1.5 gives 20 sp.
     */
    protected float pixelsToSp(float px) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;

    }

    /**
     * Rebuilds the left side of the footer: caches the context views, counts zones, or seats when
     * a seat node exists, and passes the count to the context listeners, sets the localized active
     * context name and home icon, applies the lock state, then updates the role label and footer
     * background. showContextIcon runs once before the name view is looked up and once after, so a
     * name view found in this call also gets the right visibility.
     */
    @Override
    public void updateFooterContextName(View container, Boolean refreshFromActivity) {
        boolean contextImageVisible = ((getContextIconName() != null));
        if (mContextImage == null) {
            mContextImage = (ImageView) container.findViewById(R.id.iv_context_icon);
        }
        // Must run before mHomeIconContext is used: the listener assignment below dereferences it
        // without a null check, so the layout must contain iv_context_home_icon.
        checkFooterIcons(container);

        showContextIcon(container, contextImageVisible);
        if (mContextNameText == null) {
            mContextNameText = (TextView) container.findViewById(R.id.tv_contex_name);
        }


        int totalZones = 0;

        Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan contextSelectionGuiPlan = // context selection screen
                mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan();


        LopaAreaViewType zoneNode = contextSelectionGuiPlan.getMainNode().getZoneSelectionNode();//get the number of zones
        if (zoneNode != null) {
            List<LopaAreaViewType.AreaView> zoneList = zoneNode.getAreaView();
            totalZones = zoneList.size();
        }
        // When both nodes exist the seat count replaces the zone count, so 4 zones and 12 seats
        // give 12.
        LopaAreaViewType seatNode = contextSelectionGuiPlan.getMainNode().getSeatSelectionNode();
        if (seatNode != null) {
            List<LopaAreaViewType.AreaView> seatList = seatNode.getAreaView();
            totalZones = seatList.size();
        }

        UITool.setAlphaSelector(mContextNameText);
        if (isSet(mContextNameText)) {
            mContextNameText.setText(Localization.localize(mContextManager.getActiveContextName()));//Context name
            if (mHomeIconContext != null) {
                if (isSet(mColorSetting)) {
                    mResourceManager.setImageBitmap(mHomeIconContext, "top_home", ImageKind.ICON, mColorSetting.getFgColor());
                } else {
                    mResourceManager.setImageBitmap(mHomeIconContext, "top_home", ImageKind.ICON);
                }
            }
            // add func to change that context
            mContextNameText.setOnClickListener(new ContextClickListener(totalZones));
            mHomeIconContext.setOnClickListener(new ContextClickListener(totalZones));

            // While the context is locked, lockUnlockContext greys and disables the name and home
            // icon, which also stops their click listeners; otherwise both get the foreground
            // color and are enabled, and with no color setting they are left as they are.
            if (mCabinProxy.getCabinStatus().isContextLocked()) {
                lockUnlockContext();
            } else if (isSet(mColorSetting)) {
                mContextNameText.setTextColor(mColorSetting.getFgColor());
                mContextNameText.setEnabled(true);
                mHomeIconContext.setColorFilter(mColorSetting.getFgColor());
                mHomeIconContext.setEnabled(true);
            }
        }
        showContextIcon(container, contextImageVisible);

        // The role update comes after the name is set because its centering step measures the
        // context name text.
        updateFooterRole(container);
        updateFooterBackground(container);

    }

    /**
     * Looks up the home and logout icons only while their caches are null, then sleeps 50 ms; any
     * exception, including an InterruptedException from the sleep, is logged and swallowed so the
     * caller carries on.
     */
    private void checkFooterIcons(View container) {
        try {

            if (mHomeIconContext == null) {
                mHomeIconContext = (ImageView) container.findViewById(R.id.iv_context_home_icon);
            }
            if (logoutImageView == null) {
                logoutImageView = (ImageView) container.findViewById(R.id.tv_logout_icon);
            }
            Thread.sleep(50);
        } catch (Exception e) {
            com.galtebex.venue.cabinremote.Log.error(TAG, e.getMessage());
        }

    }


    /**
     * Toggles between two footer modes: icon mode shows the context image and hides the name, role
     * label and home icon, and name mode does the reverse. In icon mode mContextImageView gets its
     * bitmap and a context-selection listener only the first time it is found, so later calls
     * change visibilities only.
     */
    protected void showContextIcon(View container, boolean contextImageVisible) {
        if (contextImageVisible) {///show icon and not context name
            if (mContextImage != null) {
                mContextImage.setVisibility(View.VISIBLE);
            }
            if (mContextNameText != null) {
                mContextNameText.setVisibility(View.GONE);
            }
            if (mContextImageView == null) {
                mContextImageView = (ImageView) container.findViewById(R.id.iv_context_icon);
                mContextImageView.setVisibility(View.VISIBLE);
                mResourceManager.setImageBitmap(mContextImageView, getContextIconName(), ImageKind.BUTTON);
                mContextImageView.setOnClickListener(new ContextClickListener(0));
            }
            View view = container.findViewById(R.id.tv_role_name);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (mHomeIconContext != null) {
                mHomeIconContext.setVisibility(View.GONE);
            }

        } else { ///show context name and not icon
            if (mContextImage != null) {
                mContextImage.setVisibility(View.GONE);
            }

            if (mContextNameText != null) {
                mContextNameText.setVisibility(View.VISIBLE);
            }
            View v = container.findViewById(R.id.tv_role_name);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
            if (mHomeIconContext != null) {
                mHomeIconContext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the diagnostics popover after a burst of taps on the action bar, but only while live
     * monitoring is enabled. A touch-down more than 350 ms after the previous one resets the count
     * to 0 and each quicker one adds 1, so after a pause the fourth quick tap reaches 3 and opens
     * the popover. It returns false in every case, so the bar's other touch handling still gets
     * the event.
     */
    private class HealthTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!CabinRemote.getApp().getCabinProxy().getWidgetHealthManager().isLiveMonitorEnabled()) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                long time = System.currentTimeMillis();
                long delta = time - mLastClickTime;
                if (delta < 350L) {
                    mQuickClickCount++;
                } else {
                    mQuickClickCount = 0;
                }
                mLastClickTime = time;
                if (mQuickClickCount >= 3) {
                    showHealthPopOver(v);
                }
            }
            return false;
        }
    }

    /**
     * The tap time and count live in the fragment, not in the listener, so they carry over to the
     * new HealthTouchListener that each updateActionBarTitle call installs.
     */
    private long mLastClickTime = Long.MIN_VALUE;
    private int mQuickClickCount = 0;

    /**
     * Builds a full-screen popover holding a CabinRemoteHealthView, using the fragment's dismiss
     * listener. The header shows the diagnostics title alone when the action bar title is blank,
     * otherwise the diagnostics title, " - " and the screen title; tapping the header is forwarded
     * to the health view.
     */
    protected void showHealthPopOver(View anchor) {
        mPopOverView = new PopOverView(getBaseActivity(), mColorSetting, getPopOverDismissListener());


        CabinRemoteHealthView liveMonitorView = new CabinRemoteHealthView(getActivity());
        liveMonitorView.init();
        liveMonitorView.setPopOverView(mPopOverView);

        if (actionBarTitle.getText().toString().trim().isEmpty()) {
            mPopOverView.setHeader(null, CabinRemote.getStringRes(R.string.diagnostics_health_title));
        } else {

            mPopOverView.setHeader(null, CabinRemote.getStringRes(R.string.diagnostics_health_title) + " - " + actionBarTitle.getText().toString());
        }

        mPopOverView.getHeader().setOnClickListener(liveMonitorView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displaymetrics);
        int hozintalMargin = CabinRemote.getApp().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.full_screen_popup_horiz_margin);
        int verticalMargin = CabinRemote.getApp().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.full_screen_popup_vert_margin);

        int statusbarHeight = 0;
        int resourceId = CabinRemote.getApp().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusbarHeight = CabinRemote.getApp().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        int headerheight = CabinRemote.getApp().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.popup_header_height);
        // The view is sized to the screen minus margins: on a 1080 x 1920 screen with horizontal
        // margin 20, vertical margin 30, header 100 and status bar 60 it gets 1080 - 40 = 1040 by
        // 1920 - 100 - 60 - 60 = 1700 pixels. The status bar height is the platform's
        // status_bar_height dimension, or 0 when that resource is not found.
        liveMonitorView.setLayoutParams(new LinearLayout.LayoutParams(
                displaymetrics.widthPixels - (2 * hozintalMargin), // set your horizontal limits
                (displaymetrics.heightPixels - headerheight - statusbarHeight) - (2 * verticalMargin))); // set your vertical limits

        mPopOverView.setView(liveMonitorView);
        mPopOverView.setScrollerEnabled(false);
        mPopOverView.showView(anchor, new Rect(0, 0, 0, 0), null, PopOverView.PopOverPosition.FULL_SCREEN, true, 0.7f);

    }

    /**
     * Places the home icon as the active GUI plan's cabin home node says. MAIN_SECTION,
     * MAIN_SECTION_NO_HOME or a null availability show nothing; any other availability places it
     * by position: TOP_RIGHT, BOTTOM_RIGHT and BOTTOM_CENTER use that layout, BOTTOM_LEFT and NONE
     * show nothing, and any other position falls back to top right.
     */
    protected void showHomeButton(View container) {
        Remoteconfiguration2.GuiPlanList.GuiPlan guiPlan = null;
        Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.CabinHomeNode homeNode = null;
        guiPlan = CabinRemote.getApp().getActiveGuiPlan();
        if ((guiPlan != null) && (CabinRemote.getApp().getActiveGuiPlan().getExtraNode() != null)) {
            homeNode = CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getCabinHomeNode();
        }


        if (homeNode != null) {
            PositionDescEnum position = homeNode.getPositionDesc();
            AvailableEnum available = homeNode.getAvailable();
            AccessibleEnum accessible = homeNode.getAccessible();
            LinearLayout bottomRightLayout;
            LinearLayout topRightLayout;
            LinearLayout bottomCentreLayout;


            if (available != null) {
                switch (available) {
                    case MAIN_SECTION:

                        break;
                    case MAIN_SECTION_NO_HOME:

                        break;
                    default:///show home icon
                        switch (position) {
                            case TOP_RIGHT:
                                topRightLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
                                showHomeAtPosition(container, topRightLayout);
                                break;
                            case BOTTOM_LEFT:
                                break;
                            case NONE:
                                break;
                            case BOTTOM_RIGHT:
                                bottomRightLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);
                                showHomeAtPosition(container, bottomRightLayout);
                                break;
                            case BOTTOM_CENTER:
                                bottomCentreLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_center);
                                showHomeAtPosition(container, bottomCentreLayout);

                                break;
                            default:
                                topRightLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);//show at TopRight Always
                                showHomeAtPosition(container, topRightLayout);
                                break;
                        }
                        break;
                }
            }
        } else { ///only if no preset at top right
            // Without a home node the icon goes top right unless a preset owns that corner, and it
            // still goes there if some main node is also configured for top right. A preset at
            // TOP_RIGHT with no other top-right panel leaves the corner to the preset.
            if (!hasPresetTopRight() || isAnyOtherPanelConfiguredForTopRight()) { // if other panels configured at this position then show home

                LinearLayout topRightLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);//show at TopRight Always
                showHomeAtPosition(container, topRightLayout);
            }
        }
    }


    /**
     * Reuses the view tagged iv_home anywhere in the container or creates a tagged one, sizes it
     * to the footer image dimensions, tints it when a color setting exists and makes a tap clear
     * the activity's back stack. homeImageView ends up holding this view for
     * showSaveAtTopRightPosition.
     */
    public void showHomeAtPosition(View container, LinearLayout layout) {
        if (layout == null) {
            return;
        }

        homeImageView = null;
        if (container.findViewWithTag("iv_home") == null) {
            homeImageView = new ImageView(getActivity());
            homeImageView.setTag("iv_home");
        } else {
            homeImageView = (ImageView) container.findViewWithTag("iv_home");
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width));
        homeImageView.setLayoutParams(lp);
        UITool.setAlphaSelector(homeImageView);

        if (isSet(homeImageView)) {
            if (mColorSetting != null) {
                mResourceManager.setImageBitmap(homeImageView, "top_home", ImageKind.ICON, mColorSetting.getFgColor());
            }
            homeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseActivity().clearBackStack();
                }
            });
        }
        // A view created above is not attached yet, so the tag lookup still fails and only a new
        // view is added; an existing one stays in whichever layout already holds it.
        if (container.findViewWithTag("iv_home") == null) {
            layout.addView(homeImageView);

        }
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * True when the plan's preset view sits at TOP_RIGHT or is MAIN_SECTION_NO_HOME; false when
     * there is no active plan, extra node or preset view.
     */
    private boolean hasPresetTopRight() {
        Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.CabinPresetView cabinPresetView = null;
        if ((CabinRemote.getApp().getActiveGuiPlan() != null) && (CabinRemote.getApp().getActiveGuiPlan().getExtraNode() != null)) {
            cabinPresetView = CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getCabinPresetView();
        }
        if (cabinPresetView != null && (cabinPresetView.getPositionDesc() == PositionDescEnum.TOP_RIGHT || cabinPresetView.getAvailable() == AvailableEnum.MAIN_SECTION_NO_HOME)) {
            //return only if preset on TopRight
            return true;
        } else {
            return false;
        }
    }


    /**
     * Home icon from the last showHomeAtPosition call; showSaveAtTopRightPosition removes it from
     * the top-right layout before adding Save.
     */
    protected ImageView homeImageView;

    /**
     * The hide helpers set GONE, so the hidden bar or slot also stops taking layout space; each
     * expects its view to exist in the given container.
     */
    protected void hideTopRightView(View container) {
        LinearLayout layout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
        layout.setVisibility(View.GONE);
    }

    protected void hideActionBar(View container) {
        container.findViewById(R.id.action_bar_container).setVisibility(View.GONE);
    }

    protected void hideFooterBar(View parent) {
        parent.findViewById(R.id.footer_container).setVisibility(View.GONE);
    }

    /**
     * Acts only on the cached name view, so it does nothing before updateFooterContextName has
     * looked it up.
     */
    protected void hideFooterContextName(View parent) {
        if (mContextNameText != null) {
            mContextNameText.setVisibility(View.GONE);
        }
    }

    /**
     * In icon mode (a context icon name exists) it only refreshes the icon through
     * updateFooterLeft and returns. Otherwise it shows the active sub-context as " (label)", lets
     * a tap open the role popover only when there is more than one sub-context, and greys the
     * label while the context is locked or, with a color setting, the role is locked.
     */
    protected void updateFooterRole(View container) { // Show Role(FORE AFT)
        if (getContextIconName() != null) {
            updateFooterLeft(container);
            return;
        }


        final TextView roleText = (TextView) container.findViewById(R.id.tv_role_name);
        UITool.setAlphaSelector(roleText);
        if (isSet(roleText)) {
            if (isSet(mContextManager.getActiveContextInfo().getActiveSubContext())) {
                roleText.setText(Localization.localize(" (" + mContextManager.getActiveContextInfo().getActiveSubContext().getLabel() + ")"));
                roleText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mContextManager.getActiveContextInfo().getSubContextList().size() > 1) {

                            handleRole(roleText);
                        }
                    }
                });
                if (mCabinProxy.getCabinStatus().isContextLocked()) {
                    roleText.setTextColor(getResources().getColor(R.color.TransparentSelectorBlack));
                    roleText.setEnabled(false);
                } else if (isSet(mColorSetting)) {
                    if (mCabinProxy.getCabinStatus().isRoleLocked()) {
                        roleText.setTextColor(getResources().getColor(R.color.TransparentSelectorBlack));
                        roleText.setEnabled(false);
                    } else {
                        roleText.setTextColor(mColorSetting.getFgColor());
                        roleText.setEnabled(true);
                    }
                }
            }
        }
        // center the context name in the footer
        if (CabinRemote.getApp().getAppSettings().isZonesCenterLabel()) {
            // The left margin is half the screen width left after two side margins, minus half the
            // name's text width and, when a role is shown, half its width plus 20. The 18 is
            // multiplied by the density and then converted from dp, which multiplies by it again:
            // at density 2 that is 72 px per side, so a 1080 px screen, 200 px name and 100 px
            // role give (1080 - 144) / 2 - 100 - 50 - 20 = 298.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // 1000 passed as a MeasureSpec has zero mode bits, i.e. UNSPECIFIED; mContextNameText
            // must already be looked up here.
            mContextNameText.measure(1000, 1000);
            Rect bounds = new Rect();
            Paint paint = mContextNameText.getPaint();
            paint.getTextBounds(mContextNameText.getText().toString(), 0, mContextNameText.getText().length(), bounds);
            int marginLeft = 18;
            float scale = getResources().getDisplayMetrics().density;
            float dpAsPixels = marginLeft * scale;
            float left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpAsPixels, getResources()
                    .getDisplayMetrics());
            left *= 2;
            float layoutParams_leftMargin = (getResources().getDisplayMetrics().widthPixels - (left)) / 2;
            layoutParams_leftMargin -= bounds.width() / 2.0f;

            if (isSet(roleText)) {
                if (isSet(mContextManager.getActiveContextInfo().getActiveSubContext())) {
                    paint = roleText.getPaint();
                    paint.getTextBounds(roleText.getText().toString(), 0, roleText.getText().length(), bounds);
                    layoutParams_leftMargin = layoutParams_leftMargin - bounds.width() / 2.0f - 20;
                } //20 for margine
            }

            layoutParams.setMargins((int) layoutParams_leftMargin, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            mContextNameText.setLayoutParams(layoutParams);
            mContextNameText.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Opens a popover holding SeatRoleLayout under the change-seat-role header, anchored to the
     * role label, with no dismiss listener.
     */
    private void handleRole(View anchor) {
        PopOverView popOverView = new PopOverView(getBaseActivity(), mColorSetting, null);
        SeatRoleLayout seatRolelayout = new SeatRoleLayout(getActivity());
        popOverView.setHeader(null, CabinRemote.getStringRes(R.string.change_seat_role));
        popOverView.setView(seatRolelayout);
        popOverView.showView(anchor, null);
    }

    /**
     * Loads the context icon into mContextImage, tinted when a color setting exists, and counts
     * zones and seats separately. A context-selection listener is added only when either count
     * exceeds 1; with 1 zone and 1 seat none is added here and the icon keeps whatever listener it
     * already had.
     */
    public void updateFooterLeft(View parent) {
        Remoteconfiguration2.GuiPlanList.ContextSelectionGuiPlan contextSelectionGuiPlan = // context selection screen
                mConfigManager.getGuiPlanManager().getContextSelectionGuiPlan();

        LopaAreaViewType zoneNode = contextSelectionGuiPlan.getMainNode().getZoneSelectionNode();//get the number of zones

        if (mContextImageView == null) {
            mContextImageView = (ImageView) parent.findViewById(R.id.iv_context_icon);
        }
        int totalZones = 0;

        if (zoneNode != null) {
            List<LopaAreaViewType.AreaView> zoneList = zoneNode.getAreaView();
            totalZones = zoneList.size();
        }
        int totalSeats = 0;
        LopaAreaViewType seatNode = contextSelectionGuiPlan.getMainNode().getSeatSelectionNode();
        if (seatNode != null) {
            List<LopaAreaViewType.AreaView> seatList = seatNode.getAreaView();
            totalSeats = seatList.size();
        }
        if (isSet(mColorSetting)) {

            mResourceManager.setImageBitmap(mContextImage, getContextIconName(), ImageKind.BUTTON, mColorSetting.getFgColor());
        } else {
            mResourceManager.setImageBitmap(mContextImage, getContextIconName(), ImageKind.BUTTON);
        }

        if ((totalZones > 1) || (totalSeats > 1)) {//if more than 1 zone allow zone change

            if (mContextImage != null) {
                mContextImage.setOnClickListener(new ContextClickListener(0));
            }
        }

    }


    /**
     * Creating one applies the current lock state to the footer views at once; a click opens
     * context selection through returnToLopa.
     */
    private class ContextClickListener implements View.OnClickListener {

        public ContextClickListener(int totalZones) {
            lockUnlockContext();
        }

        @Override
        public void onClick(View v) {
            returnToLopa();

        }

    }

    /**
     * Last looked-up footer and top-right layouts; getFooterCentre returns bottmCenterLayout,
     * which updateFooterCenter sets back to null after adding the tune pad icon.
     */
    private LinearLayout bottmCenterLayout;
    private LinearLayout bottmRightLayout;
    private LinearLayout topRightLayout;

    /**
     * Both toggles look for the send-to icon tagged iv_footer_right_ent_dst only inside the
     * bottom-right footer layout, where updateFooterRight puts it for widget fragments on phones.
     */
    public void hideSendToOnFooterRight(View container) {
        bottmRightLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);
        ImageView footerIconImageView = (ImageView) bottmRightLayout.findViewWithTag("iv_footer_right_ent_dst");
        footerIconImageView.setVisibility(View.GONE);
    }

    public void showSendToOnFooterRight(View container) {
        bottmRightLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);
        ImageView footerIconImageView = (ImageView) bottmRightLayout.findViewWithTag("iv_footer_right_ent_dst");
        footerIconImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the bottom-right footer. Non-empty text goes into a single-line marquee TextView
     * tagged textview_footer_right, reused when present and inserted first in the layout when new.
     * With no text view the fragment type picks an icon: a settings icon for HomeFragment, or for
     * GenericPanelFragment when none exists, or the send-to icon for widget fragments; the first
     * matching instanceof check wins. Unless isSend, app settings are placed too, and the footer
     * background is refreshed last.
     */
    public void updateFooterRight(View container, String text, boolean isSend, final View.OnClickListener l) {
        TextView footerRightTextView = null;
        bottmRightLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);
        bottmRightLayout.setVisibility(View.VISIBLE);
        if (!StringTool.isEmpty(text)) {
            if (container.findViewWithTag("textview_footer_right") != null) {
                footerRightTextView = (TextView) container.findViewWithTag("textview_footer_right");
            } else {
                footerRightTextView = new TextView(getActivity());
                footerRightTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                footerRightTextView.setSingleLine(true);
                footerRightTextView.setTag("textview_footer_right");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Diagonal size in inches from pixels over dpi: 1080 x 1920 pixels at 440 dpi is
                // about 2.45 by 4.36 inches, roughly 5.0 inches, so with a centered label a name
                // such as "Forward Cabin" becomes "Forwar..."; names of 6 characters or fewer are
                // kept. This runs only when the text view is newly created.
                float yInches = displayMetrics.heightPixels / displayMetrics.ydpi;
                float xInches = displayMetrics.widthPixels / displayMetrics.xdpi;
                double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
                // shorten the centered context name on small screens
                if (diagonalInches <= 6.9) {
                    if (CabinRemote.getApp().getAppSettings().isZonesCenterLabel()) {
                        String currentName = String.valueOf(mContextNameText.getText());
                        if (currentName.length() > 6) {
                            String substring = currentName.substring(0, 6) + "...";
                            mContextNameText.setText(substring);
                        }
                    }
                }
			}

            footerRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 10, 0);
            footerRightTextView.setLayoutParams(layoutParams);
            footerRightTextView.setVisibility(View.VISIBLE);

            UITool.setAlphaSelector(footerRightTextView);
        } else {
            if (container.findViewWithTag("textview_footer_right") != null) {
                container.findViewWithTag("textview_footer_right").setVisibility(View.GONE);
            }

        }
        if (isSet(footerRightTextView) && isSet(text)) {
            if (isSet(mColorSetting)) {
                footerRightTextView.setTextColor(mColorSetting.getFgColor());
            } else {
                footerRightTextView.setTextColor(mConfigManager.getAppSettings().getHiColor());
            }
            footerRightTextView.setText(Localization.localize(text));
            // Selecting the view is what lets a MARQUEE-ellipsized TextView scroll, since the
            // marquee runs only for selected or focused views.
            footerRightTextView.setSelected(true);
            footerRightTextView.setOnClickListener(l);

            if (container.findViewWithTag("textview_footer_right") == null) {

                bottmRightLayout.addView(footerRightTextView, 0);

            }


        } else if (this instanceof HomeFragment) {

            ImageView footerIconImageView = new ImageView(getActivity());
            footerIconImageView.setTag("iv_app_settings");

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width));
            footerIconImageView.setLayoutParams(layoutParams);

            UITool.setAlphaSelector(footerIconImageView);
            if (isSet(mColorSetting)) {
                mResourceManager.setImageBitmap(footerIconImageView, "top_settings", ImageKind.BUTTON, mColorSetting.getFgColor());
            } else {
                mResourceManager.setImageBitmap(footerIconImageView, "top_settings", ImageKind.BUTTON);
            }
            footerIconImageView.setOnClickListener(l);
            footerIconImageView.setVisibility(View.VISIBLE);
            bottmRightLayout.addView(footerIconImageView);
        } else if (this instanceof GenericPanelFragment) {
            if (container.findViewWithTag("iv_app_settings") == null) {
                ImageView footerIconImageView = new ImageView(getActivity());
                footerIconImageView.setTag("iv_app_settings");

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width));
                footerIconImageView.setLayoutParams(layoutParams);

                UITool.setAlphaSelector(footerIconImageView);
                if (isSet(mColorSetting)) {
                    mResourceManager.setImageBitmap(footerIconImageView, "top_settings", ImageKind.BUTTON, mColorSetting.getFgColor());
                } else {
                    mResourceManager.setImageBitmap(footerIconImageView, "top_settings", ImageKind.BUTTON);
                }
                footerIconImageView.setOnClickListener(l);
                footerIconImageView.setVisibility(View.VISIBLE);
                bottmRightLayout.addView(footerIconImageView);
            }
        } else if ((this instanceof WidgetFragment) || (this instanceof WidgetExtraFragment)) {

            ImageView footerIconImageView = new ImageView(getActivity());
            footerIconImageView.setTag("iv_footer_right_ent_dst");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width));
            layoutParams.setMargins(0, 0, 20, 0);
            footerIconImageView.setLayoutParams(layoutParams);

            UITool.setAlphaSelector(footerIconImageView);
            if (isSet(mColorSetting)) {
                mResourceManager.setImageBitmap(footerIconImageView, "ent_dst_spr_output", ImageKind.BUTTON, mColorSetting.getFgColor());
            } else {
                mResourceManager.setImageBitmap(footerIconImageView, "ent_dst_spr_output", ImageKind.BUTTON);
            }
            footerIconImageView.setOnClickListener(l);
            footerIconImageView.setVisibility(View.VISIBLE);
            // On phones the send-to icon joins the bottom-right footer; on other device kinds it
            // goes into the top-right action bar slot with the action bar padding as its left
            // margin.
            if (CabinRemote.getApp().getConfigManager().getAppSettings().getTargetDeviceKind().equals(TargetDeviceKind.PHONE)) {
                bottmRightLayout.addView(footerIconImageView);
            } else {
                LinearLayout topRightLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width));
                layoutParams1.leftMargin = getResources().getDimensionPixelSize(R.dimen.action_bar_padding);
                footerIconImageView.setLayoutParams(layoutParams1);
                topRightLayout.addView(footerIconImageView);
            }
        }
        // With isSend false the settings icon is placed again from CabinDesk's main nodes through
        // showAppSettings.
        if (!isSend) {
            showAppSettings(container, null);
        }

        updateFooterBackground(container);


    }

    /**
     * Creates a new "Restore" TextView tagged textview_footer_right on each call but adds it only
     * when no view with that tag is in the container; if one is there the new view is dropped and
     * the existing one keeps its text and listener. App settings and the footer background are
     * refreshed afterwards.
     */
    public void showRestoreAtBottomRightPosition(View container, View.OnClickListener l) {

        TextView footerRightTextView = null;
        bottmRightLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);
        bottmRightLayout.setVisibility(View.VISIBLE);

        footerRightTextView = new TextView(getActivity());
        footerRightTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        footerRightTextView.setSingleLine(true);
        footerRightTextView.setTag("textview_footer_right");


        footerRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        footerRightTextView.setLayoutParams(layoutParams);
        footerRightTextView.setVisibility(View.VISIBLE);
        UITool.setAlphaSelector(footerRightTextView);

        if (isSet(mColorSetting)) {
            footerRightTextView.setTextColor(mColorSetting.getFgColor());
        } else {
            footerRightTextView.setTextColor(mConfigManager.getAppSettings().getHiColor());
        }
        footerRightTextView.setText(Localization.localize("Restore"));
        footerRightTextView.setSelected(true);
        footerRightTextView.setOnClickListener(l);

        if (container.findViewWithTag("textview_footer_right") == null) {

            bottmRightLayout.addView(footerRightTextView, 0);

        }
        showAppSettings(container, null);

        updateFooterBackground(container);

    }

    /**
     * Same pattern in the top-right action bar slot with tag textview_actionbar_right: on first
     * insertion the home icon is removed so Save takes its place at index 0.
     * statusSaveAtTopRightPosition and toggleSaveAtTopRightPosition find it by that tag.
     */
    public void showSaveAtTopRightPosition(View container, View.OnClickListener l) {

        TextView footerRightTextView = null;
        topRightLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
        topRightLayout.setVisibility(View.VISIBLE);

        footerRightTextView = new TextView(getActivity());
        footerRightTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        footerRightTextView.setSingleLine(true);
        footerRightTextView.setTag("textview_actionbar_right");


        footerRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 8, 0, 0);
        footerRightTextView.setLayoutParams(layoutParams);
        footerRightTextView.setVisibility(View.VISIBLE);
        UITool.setAlphaSelector(footerRightTextView);

        if (isSet(mColorSetting)) {
            footerRightTextView.setTextColor(mColorSetting.getFgColor());
        } else {
            footerRightTextView.setTextColor(mConfigManager.getAppSettings().getHiColor());
        }
        footerRightTextView.setText(Localization.localize("Save"));
        footerRightTextView.setSelected(true);
        footerRightTextView.setOnClickListener(l);

        if (container.findViewWithTag("textview_actionbar_right") == null) {
            topRightLayout.removeView(homeImageView);
            topRightLayout.addView(footerRightTextView, 0);

        }
        showAppSettings(container, null);

        updateFooterBackground(container);

    }

    /**
     * Expects the Save view to exist. Disabling greys it with the menu disabled color only when a
     * color setting exists; enabling restores the foreground color, or the app's hi color without
     * a color setting.
     */
    public void toggleSaveAtTopRightPosition(View container, boolean isEnable) {
        topRightLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
        TextView footerRightTextView = null;
        footerRightTextView = (TextView) container.findViewWithTag("textview_actionbar_right");
        if (!isEnable) {
            footerRightTextView.setEnabled(false);
            if (isSet(mColorSetting)) {
                footerRightTextView.setTextColor(mColorSetting.getMenuDisabledColor());
            }
        } else {
            footerRightTextView.setEnabled(true);
            if (isSet(mColorSetting)) {
                footerRightTextView.setTextColor(mColorSetting.getFgColor());
            } else {
                footerRightTextView.setTextColor(mConfigManager.getAppSettings().getHiColor());
            }
        }
    }

    /**
     * Reports whether Save is enabled; false when the top-right layout or the Save view is
     * missing.
     */
    public boolean statusSaveAtTopRightPosition(View container) {
        topRightLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
        if (topRightLayout != null) {
            TextView textSave = (TextView) topRightLayout.findViewWithTag("textview_actionbar_right");
            if (textSave != null) {
                return textSave.isEnabled();
            }

        }
        return false;

    }

    /**
     * Shows the logout icon only when a non-empty password is cached for the active context name;
     * when none is, the icon's visibility is left as it was. A tap clears the password cache and
     * opens context selection. Without both the icon and a color setting nothing happens, and
     * otherwise the lock state is re-applied at the end.
     */
    public void updateFooterLogout(View parent) {
        String contextName = mContextManager.getActiveContextName();

        checkFooterIcons(parent);
        if (logoutImageView != null && mColorSetting != null) {
            String password = UserPrefs.getPasswordCache(contextName);

            if (password != null && !password.isEmpty()) {

                mResourceManager.setImageBitmap(logoutImageView, "zone_logOut", ImageKind.BUTTON, mColorSetting.getFgColor());
                logoutImageView.setVisibility(View.VISIBLE);
                logoutImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        UserPrefs.clearPasswordCache();
                        returnToLopa();
                    }
                });
            }
            lockUnlockContext();
        }
    }

    /**
     * Default footer-center action: a popover of quick access buttons titled with the quick access
     * node's label, so quickAccessNode must be set before a tap.
     */
    private View.OnClickListener mQabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPopOverView = new PopOverView(getBaseActivity(), mColorSetting, null);
            mPopOverView.setHeader(null, quickAccessNode.getLabel());
            final QABLayout qabLayout = new QABLayout(mActivity);
            qabLayout.initWithColorSettings(mColorSetting);
            mPopOverView.setView(qabLayout);
            mPopOverView.showView(v, null);

        }
    };

    /**
     * Quick access node of the active GUI plan, read by updateFragmentView; null when there is no
     * active plan or extra node.
     */
    protected Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.QuickAccessNode quickAccessNode;

    /**
     * Places footer-center items. Nothing is done unless the quick access node has both an
     * availability and an accessibility, and ONLY_HOME also leaves the footer untouched. With no
     * location, a quick access button is shown at bottom center only for a BOTTOM_CENTER position,
     * as the footer_qab_label text when the node has no image and as its icon otherwise. With
     * location SAT_TV a tune pad icon is added instead. Each item is added once, keyed by its tag.
     */
    public void updateFooterCenter(View container, String iconName, ViewLocation location, View.OnClickListener l) {
        if (l == null) {
            l = mQabClickListener;
        }
        AvailableEnum availablity = null;
        AccessibleEnum accessible = null;
        PositionDescEnum position = null;
        String img = "";
        if (quickAccessNode != null) {
            availablity = quickAccessNode.getAvailable();
            accessible = quickAccessNode.getAccessible();
            position = quickAccessNode.getPositionDesc();
            img = quickAccessNode.getImg();
        }
        if (availablity != null) {
            if (accessible != null) {
                switch (accessible) {
                    case ONLY_HOME:
                        break;
                    default:
                        if (location == null) {
                            if (position == PositionDescEnum.BOTTOM_CENTER) {
                                bottmCenterLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_center);
                                bottmCenterLayout.setVisibility(View.VISIBLE);
                                if (StringTool.isEmpty(img)) { ///show text
                                    if (container.findViewWithTag("tv_qab_footer_center") == null) {
                                        TextView quickAccessText = new TextView(getActivity());
                                        quickAccessText.setText(getActivity().getResources().getString(R.string.footer_qab_label));
                                        quickAccessText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                                .getDimension(R.dimen.font_small));
                                        quickAccessText.setTag("tv_qab_footer_center");
                                        LinearLayout.LayoutParams footerlControlParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        footerlControlParams.gravity = Gravity.CENTER_VERTICAL;
                                        footerlControlParams.setMargins(20, 0, 10, 0);
                                        quickAccessText.setLayoutParams(footerlControlParams);
                                        quickAccessText.setTextColor(mColorSetting.getFgColor());
                                        UITool.setAlphaSelector(quickAccessText);

                                        if (isSet(quickAccessText)) {
                                            quickAccessText.setOnClickListener(l);
                                            quickAccessText.setVisibility(View.VISIBLE);
                                        }
                                        bottmCenterLayout.addView(quickAccessText);
                                    }
                                } else {///show icon
                                    if (container.findViewWithTag("iv_qab_image_footer_center") == null) {
                                        ImageView quickAccessIconImageView = new ImageView(getActivity());
                                        quickAccessIconImageView.setPadding(5, 5, 5, 5);
                                        quickAccessIconImageView.setTag("iv_qab_image_footer_center");
                                        LinearLayout.LayoutParams footerlControlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        footerlControlParams.gravity = Gravity.CENTER_VERTICAL;
                                        footerlControlParams.setMargins(20, 0, 10, 0);
                                        quickAccessIconImageView.setLayoutParams(footerlControlParams);

                                        UITool.setAlphaSelector(quickAccessIconImageView);
                                        if (isSet(mColorSetting)) {
                                            mResourceManager.setImageBitmap(quickAccessIconImageView, img, ImageKind.BUTTON, mColorSetting.getFgColor());
                                        } else {
                                            mResourceManager.setImageBitmap(quickAccessIconImageView, img, ImageKind.BUTTON);
                                        }
                                        quickAccessIconImageView.setOnClickListener(l);
                                        quickAccessIconImageView.setVisibility(View.VISIBLE);
                                        if (bottmCenterLayout == null) {
                                            bottmCenterLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_center);
                                            bottmCenterLayout.setVisibility(View.VISIBLE);
                                        }
                                        bottmCenterLayout.addView(quickAccessIconImageView);
                                    }
                                }
                                // Stays true for the rest of the fragment's life;
                                // isQuickAccessAtBottom reports it.
                                mIsQuickAccessAtBottom = true;
                            }

                        } else if (location == ViewLocation.SAT_TV) {
                            if (container.findViewWithTag("iv_tunepad_footer_center") == null) { //not there then add icon

                                ImageView tunePadIconImageView = new ImageView(getActivity());
                                tunePadIconImageView.setPadding(10, 5, 10, 5);
                                tunePadIconImageView.setTag("iv_tunepad_footer_center");

                                LinearLayout.LayoutParams footerlControlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                footerlControlParams.gravity = Gravity.CENTER_VERTICAL;
                                tunePadIconImageView.setLayoutParams(footerlControlParams);

                                UITool.setAlphaSelector(tunePadIconImageView);
                                if (isSet(mColorSetting)) {
                                    mResourceManager.setImageBitmap(tunePadIconImageView, "ent_src_xms_quickTune", ImageKind.BUTTON, mColorSetting.getFgColor());
                                } else {
                                    mResourceManager.setImageBitmap(tunePadIconImageView, "ent_src_xms_quickTune", ImageKind.BUTTON);
                                }
                                tunePadIconImageView.setOnClickListener(l);
                                tunePadIconImageView.setVisibility(View.VISIBLE);
                                if (bottmCenterLayout == null) {
                                    bottmCenterLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_center);
                                    bottmCenterLayout.setVisibility(View.VISIBLE);
                                }
                                bottmCenterLayout.addView(tunePadIconImageView);
                                // Cleared after the tune pad icon is added, so the next call looks
                                // the layout up again and getFooterCentre returns null until then.
                                bottmCenterLayout = null;
                            }

                        }
                        updateFooterBackground(container);
                        break;
                }
            }
        }
    }

    /**
     * Does nothing when the parent has no footer container; otherwise uses getTbColor from the
     * color setting, which must not be null.
     */
    protected void updateFooterBackground(final View parent) {
        RelativeLayout footerContainer = (RelativeLayout) parent.findViewById(R.id.footer_container);
        if (footerContainer != null) {
            footerContainer.setBackgroundColor(mColorSetting.getTbColor());
        }
    }

    /**
     * Puts the app settings icon for the first main node that has settings, using CabinDesk's main
     * nodes when none are given. A node qualifies when its generic node has a screen with a
     * setting panel or its settings node has a screen with a label; the generic node is checked
     * first and its availability, accessibility and position win. A node with null availability or
     * EXCEPT_HOME is passed over, and the loop stops once a placement reports success.
     */
    protected void showAppSettings(View parent, MainNodes nodes) {
        SettingsNodeType settingsNode;
        GenericNodeType genericNodeType;
        AvailableEnum availablity = null;
        AccessibleEnum accessible = null;
        PositionDescEnum position = null;
        boolean haveSettings = false;
        boolean isscreenFound = false;

        if (nodes == null) {
            nodes = CabinDesk.getInst().getMainNodes();
        }

        for (NodeKey key : nodes.getMainNodesAsList()) {
            if (isscreenFound) {
                break;
            } else {

                haveSettings = false;
                MainNodeBase node = (MainNodeBase) key;
                genericNodeType = node.getGenericNode();
                settingsNode = node.getSettingsNode();

                if (genericNodeType == null && settingsNode == null) {

                    continue;
                } else if (genericNodeType != null || settingsNode != null) {
                    if (genericNodeType != null) {
                        for (GenericScreenType screentype : genericNodeType.getScreen()) {
                            if (screentype.getSettingPanel() != null && !haveSettings) {
                                availablity = genericNodeType.getAvailable();
                                accessible = genericNodeType.getAccessible();
                                position = genericNodeType.getPositionDesc();
                                haveSettings = true;
                            }
                        }
                    }
                    if (settingsNode != null) {
                        for (SettingsScreenType screentype : settingsNode.getScreen()) {
                            if (screentype.getLabel() != null && !haveSettings) {
                                availablity = settingsNode.getAvailable();
                                accessible = settingsNode.getAccessible();
                                position = settingsNode.getPositionDesc();
                                haveSettings = true;
                            }
                        }
                    }

                    if (haveSettings) {//check that screen has atleast 1 panel for settings
                        if (availablity != null) {
                            //handle accessible
                            if (accessible != null) {
                                switch (accessible) {
                                    case EXCEPT_HOME:

                                        break;
                                    default:
                                        // When a main node has both types, placement receives the
                                        // generic node, so its click runs performGeneAction.
                                        if (genericNodeType != null) {
                                            isscreenFound = placeAppSettingsAtCorrectPosition(position, parent, key, genericNodeType, isscreenFound);
                                        } else if (settingsNode != null) {
                                            isscreenFound = placeAppSettingsAtCorrectPosition(position, parent, key, settingsNode, isscreenFound);
                                        }
                                        break;


                                }
                            } else {
                                if (genericNodeType != null) {
                                    isscreenFound = placeAppSettingsAtCorrectPosition(position, parent, key, genericNodeType, isscreenFound);
                                } else if (settingsNode != null) {
                                    isscreenFound = placeAppSettingsAtCorrectPosition(position, parent, key, settingsNode, isscreenFound);
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                }
            }
        }

    }

    /**
     * Maps position to a slot: null and unlisted positions go bottom right, TOP_RIGHT goes top
     * right, and BOTTOM_CENTER and BOTTOM_LEFT place nothing and return the incoming flag
     * unchanged, so showAppSettings keeps looking at later nodes.
     */
    protected boolean placeAppSettingsAtCorrectPosition(PositionDescEnum position, View container, NodeKey key, GenericNodeType genericNodeType, boolean isScreenFound) {
        if (position == null) {
            return showSettingsAtBottomRightPosition(container, key, genericNodeType, isScreenFound);//default to bottom right position
        } else {
            switch (position) {
                case BOTTOM_CENTER:

                    break;
                case BOTTOM_LEFT:
                    break;
                case BOTTOM_RIGHT:
                    isScreenFound = showSettingsAtBottomRightPosition(container, key, genericNodeType, isScreenFound);
                    break;

                case TOP_RIGHT:
                    isScreenFound = showSettingsAtTopRightPosition(container, key, genericNodeType, isScreenFound);
                    break;
                default:
                    isScreenFound = showSettingsAtBottomRightPosition(container, key, genericNodeType, isScreenFound);
                    break;

            }
        }
        return isScreenFound;
    }

    /**
     * Same mapping for settings nodes, ending in the settings-node overloads whose click runs
     * performSettingsAction.
     */
    protected boolean placeAppSettingsAtCorrectPosition(PositionDescEnum position, View container, NodeKey key, SettingsNodeType settingsNodeType, boolean isScreenFound) {
        if (position == null) {
            return showSettingsAtBottomRightPosition(container, key, settingsNodeType, isScreenFound);//default to bottom right position
        } else {
            switch (position) {
                case BOTTOM_CENTER:

                    break;
                case BOTTOM_LEFT:
                    break;
                case BOTTOM_RIGHT:
                    isScreenFound = showSettingsAtBottomRightPosition(container, key, settingsNodeType, isScreenFound);
                    break;

                case TOP_RIGHT:
                    isScreenFound = showSettingsAtTopRightPosition(container, key, settingsNodeType, isScreenFound);
                    break;
                default:
                    isScreenFound = showSettingsAtBottomRightPosition(container, key, settingsNodeType, isScreenFound);
                    break;

            }
        }
        return isScreenFound;
    }

    private boolean showSettingsAtTopRightPosition(View container, NodeKey key, GenericNodeType gn, boolean isScreenFound) {
        return configureAppSettings(container, (LinearLayout) container.findViewById(R.id.actionbar_top_right), key, gn, isScreenFound);
    }

    /**
     * The bottom-right variants also store the footer layout in bottmRightLayout.
     */
    private boolean showSettingsAtBottomRightPosition(View container, NodeKey key, GenericNodeType gn, boolean isScreenFound) {
        bottmRightLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);///place on footer bottom right: default
        return configureAppSettings(container, bottmRightLayout, key, gn, isScreenFound);
    }

    private boolean showSettingsAtTopRightPosition(View container, NodeKey key, SettingsNodeType sn, boolean isScreenFound) {
        return configureAppSettings(container, (LinearLayout) container.findViewById(R.id.actionbar_top_right), key, sn, isScreenFound);
    }

    private boolean showSettingsAtBottomRightPosition(View container, NodeKey key, SettingsNodeType sn, boolean isScreenFound) {
        bottmRightLayout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);///place on footer bottom right: default
        return configureAppSettings(container, bottmRightLayout, key, sn, isScreenFound);
    }

    /**
     * Reuses the icon tagged iv_app_settings (hidden first, shown again below) or creates one,
     * gives it the id iv_app_settings so getSettingFooterXposition can find it by id, and makes a
     * tap run the node's MainNodeAction with the generic node and the context name text. It
     * returns true in every case; a reused icon stays in its existing layout and only the given
     * layout is made visible.
     */
    private boolean configureAppSettings(View container, LinearLayout layout, final NodeKey node, final GenericNodeType genericNodeType, boolean isScreenFound) {
        ImageView footerIconImageView;
        if (container.findViewWithTag("iv_app_settings") != null) {
            container.findViewWithTag("iv_app_settings").setVisibility(View.GONE);
            footerIconImageView = (ImageView) container.findViewWithTag("iv_app_settings");
        } else {
            footerIconImageView = new ImageView(getActivity());
        }
        footerIconImageView.setId(R.id.iv_app_settings);
        footerIconImageView.setTag("iv_app_settings");
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width)));
        LinearLayout.LayoutParams lpLineLayout = ((LinearLayout.LayoutParams) lp);
        lpLineLayout.setMargins(10, 0, 20, 0);
        footerIconImageView.setLayoutParams(lpLineLayout);

        UITool.setAlphaSelector(footerIconImageView);

        if (isSet(footerIconImageView)) {
            mResourceManager.setImageBitmap(footerIconImageView, "top_settings", ImageKind.ICON, mColorSetting.getFgColor());
            footerIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MainNodeAction action = (MainNodeAction) ((MainNodeBase) node).getAction();
                    if (action != null) {
                        // The context name is read when the icon is tapped, not when it is placed,
                        // so it reflects the name shown at that moment.
                        action.performGeneAction((BaseActivityImpl) getActivity(), genericNodeType, (String) mContextNameText.getText(), false);
                    }
                }
            });
        }

        footerIconImageView.setVisibility(View.VISIBLE);

        if (container.findViewWithTag("iv_app_settings") == null) {
            layout.addView(footerIconImageView);
        }
        layout.setVisibility(View.VISIBLE);
        isScreenFound = true;
        return isScreenFound;
    }

    /**
     * Twin of the generic overload; a tap runs performSettingsAction with the settings node
     * instead.
     */
    private boolean configureAppSettings(View container, LinearLayout layout, final NodeKey node, final SettingsNodeType settingsNodeType, boolean isScreenFound) {
        ImageView footerIconImageView;
        if (container.findViewWithTag("iv_app_settings") != null) {
            container.findViewWithTag("iv_app_settings").setVisibility(View.GONE);
            footerIconImageView = (ImageView) container.findViewWithTag("iv_app_settings");
        } else {
            footerIconImageView = new ImageView(getActivity());
        }
        footerIconImageView.setId(R.id.iv_app_settings);
        footerIconImageView.setTag("iv_app_settings");
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width)));
        LinearLayout.LayoutParams lpLineLayout = ((LinearLayout.LayoutParams) lp);
        lpLineLayout.setMargins(10, 0, 20, 0);
        footerIconImageView.setLayoutParams(lpLineLayout);

        UITool.setAlphaSelector(footerIconImageView);

        if (isSet(footerIconImageView)) {
            mResourceManager.setImageBitmap(footerIconImageView, "top_settings", ImageKind.ICON, mColorSetting.getFgColor());
            footerIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MainNodeAction action = (MainNodeAction) ((MainNodeBase) node).getAction();
                    if (action != null) {
                        action.performSettingsAction((BaseActivityImpl) getActivity(), settingsNodeType, (String) mContextNameText.getText(), false);
                    }
                }
            });
        }

        footerIconImageView.setVisibility(View.VISIBLE);

        if (container.findViewWithTag("iv_app_settings") == null) {
            layout.addView(footerIconImageView);
        }
        layout.setVisibility(View.VISIBLE);
        isScreenFound = true;
        return isScreenFound;
    }

    /**
     * True once updateFooterCenter has placed quick access at bottom center.
     */
    private boolean mIsQuickAccessAtBottom;

    /**
     * Reads the active plan's preset view and returns when there is none. MAIN_SECTION,
     * MAIN_SECTION_NO_HOME or a null availability place nothing; every other availability places
     * the icon at the configured position, whatever the accessibility.
     */
    @SuppressWarnings("null")
    protected void showPresetAtAppropriatePosition(View container) {
        Remoteconfiguration2.GuiPlanList.GuiPlan.ExtraNode.CabinPresetView cabinPresetView = null;
        if ((CabinRemote.getApp().getActiveGuiPlan() != null) && (CabinRemote.getApp().getActiveGuiPlan().getExtraNode() != null)) {
            cabinPresetView = CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getCabinPresetView();
        }

        if (cabinPresetView == null) {
            return;
        }
        AvailableEnum available = cabinPresetView.getAvailable();
        AccessibleEnum accessible = cabinPresetView.getAccessible();
        PositionDescEnum position = cabinPresetView.getPositionDesc();

        if (available != null) {
            switch (available) {
                case MAIN_SECTION:
                    break;
                case MAIN_SECTION_NO_HOME:
                    break;
                default:
                    switch (accessible) {
                        case ALL:
                        case EXCEPT_HOME:
                        case ONLY_HOME:
                            placePresetAtCorrectPosition(position, container, true);
                            break;
                        default:
                            placePresetAtCorrectPosition(position, container, true);
                            break;

                    }
                    break;
            }
        }
    }

    /**
     * TOP_RIGHT and unlisted positions use the action bar slot, BOTTOM_CENTER and BOTTOM_RIGHT the
     * matching footer layout; BOTTOM_LEFT leaves no layout and NONE returns at once, so neither
     * shows anything. The icon tagged iv_preset is reused or created, and a tap opens a preset
     * popover titled with the extra nodes' title, sized by windowHeight (-1 before the first
     * layout pass) and with this fragment as message sender.
     */
    private void placePresetAtCorrectPosition(PositionDescEnum position, View container, boolean isQuickaccess) {
        LinearLayout layout = null;
        switch (position) {
            case BOTTOM_LEFT:
                break;
            case BOTTOM_CENTER:
                layout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_center);
                break;
            case BOTTOM_RIGHT:
                layout = (LinearLayout) container.findViewById(R.id.linerLayout_footer_right);
                break;
            case TOP_RIGHT:
                layout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
                break;
            case NONE:
                /////no need to place anything here
                return;
            default:
                layout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);
                break;

        }
        if (layout == null) {
            return;
        }

        ImageView footerIconImageView;
        if (container.findViewWithTag("iv_preset") == null) {
            footerIconImageView = new ImageView(getActivity());
            footerIconImageView.setTag("iv_preset");
        } else {
            footerIconImageView = (ImageView) container.findViewWithTag("iv_preset");
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width));
        footerIconImageView.setLayoutParams(lp);
        UITool.setAlphaSelector(footerIconImageView);

        if (isSet(footerIconImageView)) {
            if (mColorSetting != null) {
                mResourceManager.setImageBitmap(footerIconImageView, "top_preset", ImageKind.ICON, mColorSetting.getFgColor());
            }
            final BaseFragmentImpl messsageSender = this;
            footerIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresetPopOver = new PopOverView(getBaseActivity(), mColorSetting, null);
                    ExtraNodes extraNodes = CabinDesk.getInst().getExtraNodes();
                    if (extraNodes != null) {
                        mPresetPopOver.setHeader(null, CabinDesk.getInst().getExtraNodes()
                                .getTitle());
                    }

                    final PresetLayout presetlayout = new PresetLayout(mActivity, windowHeight);
                    presetlayout.setColorSetting(mColorSetting);
                    presetlayout.setmMesssageSender(messsageSender);
                    mPresetPopOver.setView(presetlayout);
                    mPresetPopOver.showView(v, null);
                }
            });
        }

        if (container.findViewWithTag("iv_preset") == null) {
            layout.addView(footerIconImageView);
        }
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Scans CabinDesk's main nodes and returns true at the first one positioned TOP_RIGHT,
     * checking the generic node when a node has one and its entertainment node only otherwise.
     */
    public boolean isAnyOtherPanelConfiguredForTopRight() {
        MainNodes mainNode = CabinDesk.getInst().getMainNodes();
        List<NodeKey> mainNodesAsList = mainNode.getMainNodesAsList();

        for (NodeKey nodeKey : mainNodesAsList) {
            MainNodeBase mNodeKey = (MainNodeBase) nodeKey;
            GenericNodeType genericNode = mNodeKey.getGenericNode();
            if (genericNode == null) {
                EntertainmentNodeType entNode = mNodeKey.getEntNode();
                if (entNode != null) {
                    if (PositionDescEnum.TOP_RIGHT == entNode.getPositionDesc()) {
                        return true;
                    }
                }
            } else {

                if (PositionDescEnum.TOP_RIGHT == genericNode.getPositionDesc()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Checks only the extra nodes before index position: position 2 looks at indexes 0 and 1, and
     * position 0 gives false.
     */
    public boolean isPresetConfiguredAtTopRight(ExtraNodes extraNodes, int position) {

        if (extraNodes != null) {///quickAccesss exists
            for (int i = 0; i < position; i++) {
                ExtraNodeBase enb = extraNodes.get(i);
                if (extraNodes != null) {///quickAccesss exists
                    if (PositionDescEnum.TOP_RIGHT == enb
                            .getPositionDesc()) {
                        return true;
                    }
                }
            }
        }

        return false;

    }

    /**
     * Keeps one top-right icon, tagged iv_actionbar_top_right, that acts as preset or home
     * depending on isPreset. A preset tap opens a PresetLayout popover like
     * placePresetAtCorrectPosition but without setting a message sender; a home tap clears the
     * back stack. The icon gets a bitmap only when a color setting exists.
     */
    public void showPresetOrHomeAtTopRight(View container, final boolean isPreset, boolean isSkipEvent) {
        LinearLayout presetLayout = (LinearLayout) container.findViewById(R.id.actionbar_top_right);


        ImageView footerIconImageView;
        if (container.findViewWithTag("iv_actionbar_top_right") == null) {
            footerIconImageView = new ImageView(getActivity());
            footerIconImageView.setTag("iv_actionbar_top_right");
        } else {
            footerIconImageView = (ImageView) container.findViewWithTag("iv_actionbar_top_right");
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.footer_image_height), getResources().getDimensionPixelSize(R.dimen.footer_image_width));

        footerIconImageView.setLayoutParams(lp);
        UITool.setAlphaSelector(footerIconImageView);

        if (isSet(footerIconImageView)) {
            if (mColorSetting != null) {
                if (isPreset) {
                    mResourceManager.setImageBitmap(footerIconImageView, "top_preset", ImageKind.ICON, mColorSetting.getFgColor());
                } else {
                    mResourceManager.setImageBitmap(footerIconImageView, "top_home", ImageKind.ICON, mColorSetting.getFgColor());
                }
            }
            footerIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPreset) {
                        mPresetPopOver = new PopOverView(getBaseActivity(), mColorSetting, null);
                        ExtraNodes extraNodes = CabinDesk.getInst().getExtraNodes();
                        if (extraNodes != null) {
                            mPresetPopOver.setHeader(null, CabinDesk.getInst().getExtraNodes()
                                    .getTitle());
                        }

                        final PresetLayout presetlayout = new PresetLayout(mActivity, windowHeight);
                        presetlayout.setColorSetting(mColorSetting);
                        mPresetPopOver.setView(presetlayout);
                        mPresetPopOver.showView(v, null);
                    } else {
                        getBaseActivity().clearBackStack();
                    }
                }
            });
        }

        if (container.findViewWithTag("iv_actionbar_top_right") == null) {
            presetLayout.addView(footerIconImageView);
        }
        presetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The LinearLayout gets the given id and match-parent FrameLayout params, which take effect
     * when it is added to a FrameLayout.
     */
    protected LinearLayout createLinearLayoutById(int resId) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout mFrameLayout = new LinearLayout(getActivity());
        mFrameLayout.setId(resId);
        mFrameLayout.setLayoutParams(flp);
        return mFrameLayout;
    }

    /**
     * Colors the title text and the action bar background from the color setting, which must be
     * set.
     */
    @Override
    public void updateStyle(View container) {
        ((TextView) container.findViewById(R.id.tv_actionbar_title)).setTextColor(mColorSetting.getTfColor());
        ((RelativeLayout) container.findViewById(R.id.action_bar_container)).setBackgroundColor(mColorSetting.getTbColor());
    }


    /**
     * Builds the whole screen chrome in order: title (which also arms the health listener), quick
     * access node, presets, home, back, the prepareView hook, style, then the footer. The name,
     * home icon and context image view caches are cleared first so the footer updates find them in
     * this parent, and quickAccessNode is read before updateFooterCenter needs it. The arguments
     * bundle must exist.
     */
    protected void updateFragmentView(View parent) {
        Bundle args = this.getArguments();
        updateActionBarTitle(parent, (String) args.get(TITLE));
        if ((CabinRemote.getApp().getActiveGuiPlan() != null) && (CabinRemote.getApp().getActiveGuiPlan().getExtraNode() != null)) {
            quickAccessNode = CabinRemote.getApp().getActiveGuiPlan().getExtraNode().getQuickAccessNode();

        }

        if (showCabinPresets) {

            showPresetAtAppropriatePosition(parent);
        }

        showHomeButton(parent);
        showBackButton(parent);
        prepareView(parent);
        updateStyle(parent);
        mContextNameText = null;
        mHomeIconContext = null;
        mContextImageView = null;

        updateFooterContextName(parent, false);
        updateFooterCenter(parent, null, null, mQabClickListener);
        updateFooterLeft(parent);
        updateFooterLogout(parent);

    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * The create helpers inflate through this, so it has to be set before they are called.
     */
    public void setInflater(LayoutInflater inflater) {
        mInflater = inflater;
    }

    /**
     * Casts mActivity, so it returns null before onAttach and requires the host to be a
     * BaseActivityImpl.
     */
    public BaseActivityImpl getBaseActivity() {
        return (BaseActivityImpl) mActivity;
    }

    /**
     * Measures a view's natural width by placing it in a temporary FrameLayout with wrap-content
     * params and measuring with 1000 as both specs, whose mode bits are zero, i.e. UNSPECIFIED;
     * the view is detached again before returning. The view must have no parent beforehand, since
     * addView rejects a child that already has one.
     */
    public int getViewWidth(View view) {

        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.addView(view, new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT,
                                                            ListView.LayoutParams.WRAP_CONTENT));
        view.forceLayout();
        view.measure(1000, 1000);
        int width = view.getMeasuredWidth();
        frameLayout.removeAllViews();
        return width;
    }

    public ColorSetting getColorSettings() {
        return mColorSetting;
    }

    /**
     * NORMAL shows and enables the node; HIDDEN only hides it, leaving its enabled and active
     * flags; DISABLED shows it disabled and inactive. A null node or visibility changes nothing.
     */
    protected void handleVisibilty(AbstractNode mNode, WidgetVisibility visibility) {
        if (visibility != null && mNode != null) {

            switch (visibility) {
                case NORMAL:
                    mNode.setDisable(false);
                    mNode.setHidden(false);
                    break;
                case HIDDEN:
                    mNode.setHidden(true);
                    break;
                case DISABLED:
                    mNode.setDisable(true);
                    mNode.setHidden(false);
                    mNode.setActive(false);
                    break;
            }
        }
    }


    /**
     * Delivered by the event bus only between onResume and onPause. PA_ACTIVE and BRIEFER_ACTIVE
     * let PAHandler react to this fragment and then refresh adapters; CONTEXT_LOCKED and
     * ROLE_LOCKED rebuild the footer context name, role and logout from the current view;
     * DISABLED_SCENES only refreshes adapters.
     */
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        switch (event.item) {
            case BRIEFER_ACTIVE:
                PAHandler.getInst().handlePA(this);
                updateUIOnEvent();
                break;
            case CONTEXT_LOCKED:
                updateFooterContextName(getView(), true);
                updateFooterLogout(getView());
                break;
            case DISABLED_SCENES:
                updateUIOnEvent();
                break;
            case PA_ACTIVE:
                PAHandler.getInst().handlePA(this);
                updateUIOnEvent();
                break;
            case ROLE_LOCKED:

                updateFooterContextName(getView(), true);
                updateFooterLogout(getView());
                break;

            default:
                break;

        }
    }

    /**
     * Refreshes each adapter that exists: the shared preset view's, this fragment's presets and
     * menu adapters, and the preset popover's list. The popover content is cast to PresetLayout,
     * which holds for every popover this class assigns to mPresetPopOver.
     */
    protected void updateUIOnEvent() {
        if (isSet(mPresetViewManager.getPresetAdapter())) {
            mPresetViewManager.getPresetAdapter().notifyDataSetChanged();
        }
        if (isSet(mPresetsAdapter)) {
            mPresetsAdapter.notifyDataSetChanged();
        }
        if (isSet(mMenuAdapter)) {
            mMenuAdapter.notifyDataSetChanged();
        }
        if (isSet(mPresetPopOver)) {
            ((PresetLayout) mPresetPopOver.getPopOverContent()).getPresetAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Plain null check used throughout.
     */
    protected boolean isSet(Object o) {
        return o != null;
    }

    /**
     * Returns the name view while it is shown, meaning it and all its ancestors are visible and
     * attached, and the context icon otherwise; the name view must have been looked up.
     */
    public View getFooterContext() {
        return ((mContextNameText.isShown()) ? mContextNameText : mContextImage);
    }

    public View getFooterCentre() {
        return bottmCenterLayout;
    }

    /**
     * Center of the footer context view in its parent's coordinates: right minus width is its left
     * edge, plus half the width. A view spanning 40 to 160 gives 40 + 60 = 100.
     */
    public int getLeftFooterXPosition() {
        View view = getFooterContext();
        int anchorWidth = view.getWidth();
        int rightPoint = view.getRight();
        int lenghtLeftPoint = rightPoint - anchorWidth;
        int centerAnchorPoint = lenghtLeftPoint + (anchorWidth / 2);
        return centerAnchorPoint;
    }

    /**
     * Same center calculation for the back button, found from the root view.
     */
    public int getLeftHeaderXposition() {
        View view = getView().getRootView().findViewById(R.id.iv_actionbar_back);
        int anchorWidth = view.getWidth();
        int rightPoint = view.getRight();
        int lenghtLeftPoint = rightPoint - anchorWidth;
        int centerAnchorPoint = lenghtLeftPoint + (anchorWidth / 2);
        return centerAnchorPoint;
    }

    /**
     * Distance from the screen's right edge to the center of the top-right slot: screen width
     * minus left minus width, plus half the width. With a 1080 px screen, left 900 and width 160
     * that is 20 + 80 = 100. The left edge is relative to the slot's parent.
     */
    public int getRightHeaderXpostion() {

        View view = getView().getRootView().findViewById(R.id.actionbar_top_right);
        int anchorWidth = view.getWidth();
        int rightpoint = getResources().getDisplayMetrics().widthPixels;
        int leftPoint = view.getLeft();
        int lenghtRightPoint = rightpoint - leftPoint - anchorWidth;
        int centerAnchorPoint = lenghtRightPoint + (anchorWidth / 2);
        return centerAnchorPoint;

    }

    /**
     * Same right-edge distance for the bottom-right footer layout.
     */
    public int getRighFooterXposition() {
        View view = getView().getRootView().findViewById(R.id.linerLayout_footer_right);
        int anchorWidth = view.getWidth();
        int rightpoint = getResources().getDisplayMetrics().widthPixels;
        int leftPoint = view.getLeft();
        int lenghtRightPoint = rightpoint - leftPoint - anchorWidth;
        int centerAnchorPoint = lenghtRightPoint + (anchorWidth / 2);
        return centerAnchorPoint;

    }

    /**
     * Like the other right-edge measures, but the icon's left is relative to its layout, so the
     * layout's own left is added: screen 1080, layout left 800, icon left 100 and width 80 give
     * 1080 - 900 - 80 + 40 = 140. Returns 0 when no settings icon exists.
     */
    public int getSettingFooterXposition() {
        View view = getView().getRootView().findViewById(R.id.iv_app_settings);
        if (view == null) {
            return 0;
        }
        int anchorWidth = view.getWidth();
        int rightpoint = getResources().getDisplayMetrics().widthPixels;
        int leftPoint = view.getLeft();
        int parentleftPosition = ((View) view.getParent()).getLeft();
        int lenghtRightPoint = rightpoint - (leftPoint + parentleftPosition) - anchorWidth;
        int centerAnchorPoint = lenghtRightPoint + (anchorWidth / 2);
        return centerAnchorPoint;
    }

    /**
     * 0 when no settings icon exists.
     */
    public int getSettingfooterWidth() {
        View view = getView().getRootView().findViewById(R.id.iv_app_settings);
        if (view == null) {
            return 0;
        }
        return view.getWidth();
    }

    public int getLeftfooterWidth() {
        View view = getFooterContext();
        return view.getWidth();
    }

    public int getRightfooterWidth() {
        View view = getView().getRootView().findViewById(R.id.linerLayout_footer_right);
        return view.getWidth();
    }

    /**
     * Checks only the footer context view's own visibility flag, not its ancestors, unlike
     * getFooterContext.
     */
    public boolean checkForContext() {
        boolean isVisible = getFooterContext().getVisibility() == View.VISIBLE;
        return isVisible;
    }

    /**
     * Uses isShown, so a view inside a hidden parent counts as not visible; a missing id gives
     * false.
     */
    public boolean checkViewsVisibility(int id) {
        View view = getView().getRootView().findViewById(id);
        if (view == null) {
            return false;
        }
        return view.isShown();
    }

    public PopOverView getPopOverView() {
        return mPopOverView;
    }


    /**
     * Hook for subclasses: the dismiss listener handed to the health popover, null by default.
     */
    protected PopupWindow.OnDismissListener getPopOverDismissListener() {
        return null;

    }

    public enum AnimationType {LEFT_RIGHT, TOP_BOTTOM, NAV_ANIM}

    public boolean isQuickAccessAtBottom() {

        return mIsQuickAccessAtBottom;
    }

    /**
     * Opens ContextSelectionActivity as a change request (change_request true, first_request
     * false, force_single true); used by the context listeners and the logout icon.
     */
    private void returnToLopa() {
        Intent intentContextSelectionActivity = new Intent(getActivity().getApplicationContext(),
                ContextSelectionActivity.class);

        intentContextSelectionActivity.putExtra("change_request", true);
        intentContextSelectionActivity.putExtra("first_request", false);
        intentContextSelectionActivity.putExtra("force_single", true);
        startActivity(intentContextSelectionActivity);

    }

    /**
     * With the context locked, each cached footer control is greyed and disabled (the logout icon
     * light grey), which also stops its clicks. Unlocked, the icons get the foreground color and
     * are enabled; the name text is only re-enabled, its color being set by
     * updateFooterContextName. Views not yet looked up are skipped, so on a fresh view this does
     * nothing.
     */
    private void lockUnlockContext() {
        if (mCabinProxy.getCabinStatus().isContextLocked()) {
            if (mContextNameText != null) {
                mContextNameText.setTextColor(getResources().getColor(R.color.TransparentSelectorBlack));
                mContextNameText.setEnabled(false);
            }
            if (mContextImageView != null) {
                mContextImageView.setColorFilter(getResources().getColor(R.color.TransparentSelectorBlack));
                mContextImageView.setEnabled(false);
            }
            if (mContextImage != null) {
                mContextImage.setColorFilter(getResources().getColor(R.color.TransparentSelectorBlack));
                mContextImage.setEnabled(false);
            }
            if (mHomeIconContext != null) {
                mHomeIconContext.setColorFilter(getResources().getColor(R.color.TransparentSelectorBlack));
                mHomeIconContext.setEnabled(false);

            }
            if (logoutImageView != null) {
                logoutImageView.setColorFilter(Color.LTGRAY);
                logoutImageView.setEnabled(false);
            }
        } else {
            if (mContextNameText != null) {
                mContextNameText.setEnabled(true);
            }
            if (mContextImageView != null) {
                mContextImageView.setColorFilter(mColorSetting.getFgColor());
                mContextImageView.setEnabled(true);
            }
            if (mContextImage != null) {
                mContextImage.setColorFilter(mColorSetting.getFgColor());
                mContextImage.setEnabled(true);
            }
            if (mHomeIconContext != null) {
                mHomeIconContext.setColorFilter(mColorSetting.getFgColor());
                mHomeIconContext.setEnabled(true);

            }
            if (logoutImageView != null) {
                logoutImageView.setColorFilter(mColorSetting.getFgColor());
                logoutImageView.setEnabled(true);
            }
        }

    }

    /**
     * Resolves a stack node from its children's visibility. Each child takes its visibility from
     * the cabin proxy, and active children are deactivated, labelled with the stack's text and
     * have their background redrawn. Then exactly one non-hidden child makes a single-stack node,
     * all children disabled disables the stack, and any other mix makes it a STACK shown normally.
     */
    public void processVisibilityForStackedList(SourceNode stackNodes, WidgetVisibility stackVisibility) {
        /* Count of child nodes that are not hidden */
        Integer visibleChildCount = 0;
        /* Count of child nodes that are not disabled */
        Integer enabledDisableChildCount = stackNodes.getStackedList().size();

        /* For each child node of a stack node in case a stack node is present */
        if (stackNodes.getStackedList() != null) {
            if (stackNodes.getStackedList().size() > 0) {
                /* Loop through stacked node collection */
                SourceNode visibleStackedNode = null;
                for (int i = 0; i < stackNodes.getStackedList().size(); i++) {
                    /* Get node visiblity and handle node acdordingly */
                    WidgetVisibility IEWstatus = mCabinProxy.getWidgetVisibilityStatus().getVisibility(
                            stackNodes.getStackedList().get(i).getWidgetInfo());

                    /* Keep track of count of visible nodes in stack node */
                    if (!IEWstatus.equals(WidgetVisibility.HIDDEN)) {
                        visibleChildCount++;
                        /* Set visible stack node to anode that is visible */
                        visibleStackedNode = stackNodes.getStackedList().get(i);
                    }
                    // Disabled children count as visible but not enabled. Children HIDDEN,
                    // DISABLED, NORMAL give 2 visible and 2 enabled, so the stack stays STACK;
                    // HIDDEN, HIDDEN, NORMAL give 1 visible and the NORMAL child becomes the
                    // single one; three DISABLED give 3 visible and 0 enabled, so the stack is
                    // disabled.
                    if (IEWstatus.equals(WidgetVisibility.DISABLED)) {
                        /* Reduce the enabled disabled node count */
                        enabledDisableChildCount--;
                    }
                    /* Set visibility for stacked node and update respective background */
                    this.handleVisibilty(stackNodes.getStackedList().get(i), IEWstatus);
                    if (stackNodes.getStackedList().get(i).isActive()) {
                        stackNodes.getStackedList().get(i).setActive(false);
                        /* Set active child label accordingly */
                        stackNodes.getStackedList().get(i).setActiveChildLabel(stackNodes.getText());
                        /* Set the right background for the disabled and active child */
                        if (stackNodes.getStackedList().get(i).getMessageSender() != null) {
                            // With a message sender, its color settings supply the background,
                            // active and disabled colors; otherwise WidgetHelper's default is
                            // used.
                            WidgetHelper.updateBackground(stackNodes.getStackedList().get(i),
                                    stackNodes.getStackedList().get(i).getMessageSender()
                                            .getColorSettings().getBgColor(),
                                    stackNodes.getStackedList().get(i).getMessageSender()
                                            .getColorSettings().getMenuActiveColor(),
                                    stackNodes.getStackedList().get(i).getMessageSender()
                                            .getColorSettings().getMenuDisabledColor());
                        } else {
                            WidgetHelper.updateBackground(stackNodes.getStackedList().get(i));
                        }
                    }
                }
                /* Handle setting of back type for single stack nodes */
                if (visibleChildCount == 1) {

                    // visibleStackedNode is the last non-hidden child seen in the loop, which with
                    // a count of 1 is the only one.
                    handleSingleStackNodeCase(stackNodes, visibleStackedNode);

                } else {
                    /* All child nodes are disabled */
                    if (enabledDisableChildCount == 0) {
                        /* Mark this node as disabled node */
                        handleVisibilty(stackNodes, WidgetVisibility.DISABLED);
                    } else {

                        if (stackNodes.getBackType() != BackType.STACK) {
                            /* If back type is not stack set it to stack */
                            stackNodes.setBackType(BackType.STACK);

                        }
                        /* Handle visibility for stack nodes */
                        this.handleVisibilty(stackNodes, WidgetVisibility.NORMAL);

                    }
                }
            }

        }
    }


    /**
     * Returns the BackType for a visible stacked node based on its layout and the target device kind.
     *
     * @param visibleStackedNode the visible child node of a stack
     * @return Appropriate backtype information, or null for an unknown device kind
     */
    public BackType getVisibleNodeBackType(SourceNode visibleStackedNode) {
        int layoutInt = visibleStackedNode.getLayoutIdInt();
        BackType mappedBacktype = null;
        TargetDeviceKind kind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

        // Phone: layouts 3 and 5 slide, every other layout is simple. Phablet and tablet: 3, 5, 6
        // and 7 open as popovers, others are simple. So layout 6 is SIMPLE on a phone but POPOVER
        // on a tablet, and any other device kind leaves the result null.
        if (kind == TargetDeviceKind.PHONE) {
            switch (layoutInt) {
                case 1:
                    mappedBacktype = BackType.SIMPLE;
                    break;
                case 3:
                    mappedBacktype = BackType.SLIDE;
                    break;
                case 5:
                    mappedBacktype = BackType.SLIDE;
                    break;
                default:
                    mappedBacktype = BackType.SIMPLE;
                    break;
            }
        } else if (kind == TargetDeviceKind.PHABLET || kind == TargetDeviceKind.TABLET) {
            switch (layoutInt) {
                case 1:
                    mappedBacktype = BackType.SIMPLE;
                    break;
                case 3:
                case 5:
                case 6:
                case 7:
                    mappedBacktype = BackType.POPOVER;
                    break;
                default:
                    mappedBacktype = BackType.SIMPLE;
                    break;
            }
        }
        return mappedBacktype;
    }

    /*
     * This method is used to handle the single stack case for different screens and widgets.
     */
    public void handleSingleStackNodeCase(SourceNode stacknode, SourceNode visibleStackedNode) {
        // Turns the stack into a proxy for its one visible child: the back type becomes the
        // single-stack variant of the child's, the child becomes the stack's visible node and
        // takes this fragment as message sender, and the stack takes over the child's label and
        // output view before being shown normally.
        BackType visibleBackType = null;
        /* Get the visible node's back type */
        if (visibleStackedNode != null) {
            visibleBackType = this.getVisibleNodeBackType(visibleStackedNode);
        }

        /* Check if the visible node's back type is null */
        if (visibleBackType == null) {
            // A null back type, from a missing child or an unrecognised device kind, falls back to
            // the simple single-stack type.
            stacknode.setBackType(BackType.SINGLE_STACK_SIMPLE);
        } else {
            /* Associate to appropriate back type single stack based on back type of visible Stack node that was resolved */
            switch (visibleBackType) {
                case SIMPLE:
                default:
                    /* Handle Simple */
                    stacknode.setBackType(BackType.SINGLE_STACK_SIMPLE);
                    break;
                case POPOVER:
                    /* Handle Popover */
                    stacknode.setBackType(BackType.SINGLE_STACK_POPOVER);
                    break;
                case SLIDE:
                    /* Handle Slide */
                    stacknode.setBackType(BackType.SINGLE_STACK_SLIDE);
                    break;
            }
        }

        /* Set the visible node for the stack object */
        stacknode.setVisibleStackNode(visibleStackedNode);

        /* Use the stack node as a marker for the existence of single stack node */
        stacknode.setIsOnlyOneVisibleChild(true);
        // The visible child is dereferenced from here on, so it must not be null; as its message
        // sender, this fragment's color settings are used when the child's background is redrawn.
        visibleStackedNode.setMessageSender(this);

        String autoRouteId = visibleStackedNode.getAutoRoute();
        // One OutputView object is reused for every id after splitting on ";", each pass
        // overwriting its widget reference, so "a;b;c" leaves the child with an output view
        // referring to "c". With no auto route the child's output view is left as it was.
        if(autoRouteId!=null && !autoRouteId.isEmpty()){
            EntertainmentNodeType.EntertainmentScreen.OutputView outputview = new  EntertainmentNodeType.EntertainmentScreen.OutputView();
            String autoRoutes[] = autoRouteId.split(";");
            for (int i = 0; i < autoRoutes.length; i++) {
                outputview.setWidgetRef(autoRoutes[i]);
                visibleStackedNode.setOutputView(outputview);

            }
        }
        /* Associate the child node's source node to node behavior associate with the stacked node so that correct actions are performed */
        if (visibleStackedNode.getButtonHandler() instanceof SourceButtonNodeHandler) {
            // Only when both the child and the stack use a SourceButtonNodeHandler does the
            // stack's handler switch its current source to the child.
            if (stacknode.getButtonHandler() instanceof SourceButtonNodeHandler) {

                ((SourceButtonNodeHandler) stacknode.getButtonHandler()).setCurrentSourceNode(visibleStackedNode);

            }
        }
        /* Make sure that child's and stack node label is same */
        stacknode.getWidgetInfo().getTypeInfo().setLabel(visibleStackedNode.getWidgetInfo().getLabel());
        /* Assign the Output view of the stacked node to be the output view of the child node */
        stacknode.setProxyOutputView(visibleStackedNode.getOutputView());

        /* Set the visibility as normal for the stack node */
        handleVisibilty(stacknode, WidgetVisibility.NORMAL);
    }
}
