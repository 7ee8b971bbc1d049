/*
 * Shows one generic screen's panel widgets as grids, grouped by category and then by zone, and
 * sends control commands for them to the cabin proxy. onCreate sets colors from the generic node.
 * onCreateView builds and caches the view tree through renderGenericPanelScreen, which fills
 * per-category maps of grids, adapters, containers, headers and tab controls; later visibility and
 * status handlers read those maps. processVisibilty rebuilds each zone's adapter without hidden
 * nodes and hides categories that end up empty. Widgets are registered with the proxy between
 * onResume and onPause, and a popover's widget only while it is visible.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GenericScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseActivityImpl;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.action.MainNodeAction;
import com.galtebex.venue.cabinremote.ui.adapter.GenericPanelAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.messagecentre.Button_MESSAGECENTRE;
import com.galtebex.venue.cabinremote.ui.button.wap.Button_WAP;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelNodes;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelsByCat;
import com.galtebex.venue.cabinremote.ui.data.GenericPanelsByZones;
import com.galtebex.venue.cabinremote.ui.data.MainNodes;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.MainNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.helper.ListFactory;
import com.galtebex.venue.cabinremote.ui.processors.GenericProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class GenericPanelFragment extends BaseFragmentImpl implements
        ActionMessageSender {
    public static final String TAG = "GenericPanelFragment";
    /**
     * Static, so it holds the title from the most recent newInst call, not one per instance;
     * processVisibilty puts it into the all-hidden message.
     */
    private static String mPanelTitleName = "";
    /**
     * Saved-state keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_GENERIC_NODE = "GenericNode";
    private static final String KEY_GENERIC_SCREEN = "GenericScreen";
    private static final String KEY_CHILD_FRAGMENT = "childFragment";
    /**
     * When true, this fragment sits inside a GenericScreenFragmentTablet and writes its title and
     * footer into that parent's view instead of showing its own bars.
     */
    protected boolean childFragment = false;
    protected Map<String, TabControl> mTabControls = null;
    protected View mRootView = null;
    private String mContextName;
    private TextView mHiddenTxtMsg;
    protected GenericScreenFragmentTablet mParentFragment;
    protected GenericNodeType mGenericNode;
    protected GenericProcessor mGenericProcessor;
    protected GenericScreenType mGenericScreen;
    protected GenericPanelsByCat mGenericPanelsByCat = null;
    /**
     * Keyed by category (tab) name, then by zone name; mGridContainersMap and mAdapterMaps use the
     * same two-level keys, and mGridHeadersMap and mTabControls use the category key alone.
     */
    protected Map<String, Map<String, GridView>> mGridViews = null;
    protected HashMap<String, Map<String, RelativeLayout>> mGridContainersMap;
    protected HashMap<String, LinearLayout> mGridHeadersMap;
    protected RelativeLayout mLastGridContainer;
    protected HashMap<String, Map<String, GenericPanelAdapter>> mAdapterMaps;
    /**
     * Widget inside the popover opened most recently; onReceivedStatus forwards status events to
     * it.
     */
    protected ActionAwareWidget actionAwareView;
    /**
     * One handler of each kind per fragment, reused for every popover; handlePopOver sets its
     * WidgetInfo before each show.
     */
    protected PopUpVisibleHandler popUpVisibleHandler;
    protected PopUpDismissHandler popUpDismissHandler;
    /**
     * Zone key of the grid made visible by the last tab click; it stays empty until a click, and
     * while it is empty onStatusMessageArrived does not pass statuses to panel nodes.
     */
    private String mActiveKey = "";
    private String mActiveZone = "";
    /**
     * Kept between getHeaderTitle calls, so a call that finds no controls reuses the id from an
     * earlier call (0 at first).
     */
    private int mControlId;
    private List<DataMapType.ItemList.Item> items;
    protected ScrollView mScroller;


    /**
     * The title and context go into the arguments bundle; prepareView reads "title" back when this
     * is a child fragment. The generic node and screen are not included and must be set through
     * the setters before onCreate.
     */
    public static GenericPanelFragment newInst(String aPanelTitle, String aContext) {
        GenericPanelFragment fragment = new GenericPanelFragment();
        Bundle args = new Bundle();
        args.putString("title", aPanelTitle);
        args.putString("context", aContext);
        fragment.setArguments(args);
        mPanelTitleName = aPanelTitle;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the proxy's current visibility status again once the view is attached, so hidden
        // nodes and the all-hidden message match it.
        processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation, the node and screen come from the saved Bundle. For a child fragment,
        // the parent is taken to be the fragment currently in home_fragment_container, and only if
        // it is a GenericScreenFragmentTablet.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_GENERIC_NODE)) {
                mGenericNode = (GenericNodeType) savedInstanceState.get(KEY_GENERIC_NODE);
            }
            if (savedInstanceState.containsKey(KEY_GENERIC_SCREEN)) {
                mGenericScreen = (GenericScreenType) savedInstanceState.get(KEY_GENERIC_SCREEN);
            }
            if (savedInstanceState.containsKey(KEY_CHILD_FRAGMENT)) {
                setChildFragment(savedInstanceState.getBoolean(KEY_CHILD_FRAGMENT));
                if (this.isChildFragment() == true) {
                    Fragment fragment = ((BaseActivityImpl) mActivity).getCurrentFragment(R.id.home_fragment_container);
                    if (fragment != null && fragment instanceof GenericScreenFragmentTablet) {
                        mParentFragment = (GenericScreenFragmentTablet) fragment;
                    }
                }
            }
        }

        // mGenericNode must be non-null by here, from saved state or setGenericNode, because each
        // color below is read from it without a check.
        mColorSetting = ColorSetting.newIntance();

        mGenericProcessor = new GenericProcessor();

        mColorSetting.setBgColor(mGenericNode.getBgColor());
        mColorSetting.setFgColor(mGenericNode.getFgColor());
        mColorSetting.setMenuActiveColor(mGenericNode.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mGenericNode.getMenuBgColor());
        mColorSetting.setTfColor(mGenericNode.getTfColor());
        mColorSetting.setTbColor(mGenericNode.getTbColor());
        mColorSetting.setMenuWarningColor(mGenericNode.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mGenericNode.getMenuDisabledColor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is built only once and reused. On later calls it is detached from its old
        // parent, whose children are all removed, so the same view can be returned to a new
        // container.
        if (mRootView == null) {
            mInflater = inflater;
            mRootView = mInflater.inflate(R.layout.fragment_generic_panel, container, false);
            mHiddenTxtMsg = (TextView) mRootView.findViewById(R.id.tv_hidden_text_msg);
            mAdapterMaps = new HashMap<>();
            mGridViews = new HashMap<>();
            mGridContainersMap = new HashMap<>();
            mGridHeadersMap = new HashMap<>();
            mTabControls = new HashMap<>();
            // Looks up this screen's categories by the screen's label and marks them active on
            // CabinDesk; prepareGenericPanelData later reads them back through
            // getActiveGenericPanelsByCat.
            GenericPanelsByCat lGenericPanelsByCat = CabinDesk.getInst().getGenericPanelsByScreen().get(mGenericScreen.getLabel());
            CabinDesk.getInst().getGenericPanelsByScreen().setActiveGenericPanelsByCat(lGenericPanelsByCat);

            CabinRemote.getApp();
            popUpVisibleHandler = new PopUpVisibleHandler();
            popUpDismissHandler = new PopUpDismissHandler();
            updateFragmentView(mRootView);
            // mLastGridContainer is the last zone container added, and the more icon is checked
            // against it inside the scroller.
            if (mScrollMoreManager != null) {
                mScrollMoreManager.checkAndShowMoreIcon(mScroller, mLastGridContainer);
            }
            // Runs after the view setup so that mTabControls and mGridViews already hold every
            // category's tab control and grids.
            addListeners(mTabControls);
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeAllViews();
            }
        }
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Node and screen are stored as Serializable, which matches the cast through Bundle.get in
        // onCreate.
        outState.putSerializable(KEY_GENERIC_NODE, mGenericNode);
        outState.putSerializable(KEY_GENERIC_SCREEN, mGenericScreen);
        outState.putBoolean(KEY_CHILD_FRAGMENT, this.childFragment);
    }

    /**
     * Wires each category's tab buttons to that category's zone grids. Clicking a button shows the
     * grid whose zone name localizes to the button text, hides the rest, and records the zone in
     * mActiveKey. With zones "A" and "B", two buttons are added and the first is clicked, so grid
     * A shows, B is GONE, and mActiveKey becomes "A". A lone button is hidden and not clicked, so
     * its single grid keeps its default visibility.
     */
    protected void addListeners(Map<String, TabControl> aTabControlMap) {
        for (String lKey : aTabControlMap.keySet()) {
            final Map<String, GridView> gridViews = mGridViews.get(lKey);
            TabControl control = aTabControlMap.get(lKey);
            int count = control.getChildCount();
            for (int i = 0; i < count; i++) {

                // Every child of a TabControl is expected to be a RadioButton; the cast depends on
                // that.
                RadioButton btn = (RadioButton) control.getChildAt(i);

                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        RadioButton rb = (RadioButton) view;
                        // The match is by localized display text, so two zones that localize to
                        // the same string would both turn visible on one click.
                        for (Map.Entry<String, GridView> gridView : gridViews.entrySet()) {
                            if (rb.getText().equals(Localization.localize(gridView.getKey()))) {
                                gridView.getValue().setVisibility(View.VISIBLE);
                                mActiveKey = gridView.getKey();
                            } else {
                                gridView.getValue().setVisibility(View.GONE);
                            }
                        }
                    }
                });
                if (count <= 1) {
                    btn.setVisibility(View.GONE);
                }
            }

            // Clicking the first button right away means only one zone per category shows at
            // first.
            if (count > 1) {
                control.getChildAt(0).performClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void prepareView(View view) {
        MainNodes mainNodes = CabinDesk.getInst().getMainNodes();
        // Order matters: the categories are loaded first, rendering fills the grid and tab maps,
        // and populateViews sets mScroller, which the child branch below changes.
        prepareGenericPanelData();
        renderGenericPanelScreen(view);
        populateViews();
        showAppSettings(view, CabinDesk.getInst().getMainNodes());
        // In child mode, mParentFragment must be set, since its view receives the footer context,
        // the footer-right action and the combined title.
        if (isChildFragment() == true) {
            hideActionBar(view);
            hideFooterBar(view);
            updateFooterContextName(mParentFragment.getView(), false);
            for (NodeKey key : mainNodes.getMainNodesAsList()) {
                final MainNodeBase mainNode = (MainNodeBase) key;
                // The click listener captures this node, so the footer-right click opens that main
                // node's settings through its MainNodeAction with this fragment's context name.
                updateFooterRight(mParentFragment.getView(), "", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainNode != null) {
                            MainNodeAction action = ((MainNodeAction) mainNode.getAction());
                            if (action != null) {
                                action.performSettingsAction((BaseActivityImpl) getActivity(), mainNode.getSettingsNode(), mContextName, false);
                            }
                        }

                    }
                });
            }
            if (mParentFragment.getArguments() != null) {
                String title = mParentFragment.getArguments().getString("title");
                // Joins the parent's title and this panel's title with " : ", for example "Cabin"
                // and "Lights" give "Cabin : Lights".
                updateActionBarTitle(mParentFragment.getView(), title + " : " + getArguments().getString("title"));
            }
            ((RelativeLayout.LayoutParams) mScroller.getLayoutParams()).topMargin = 0;
        }
    }

    protected void prepareGenericPanelData() {
        mGenericPanelsByCat = CabinDesk.getInst().getGenericPanelsByScreen().getActiveGenericPanelsByCat();
    }

    protected void renderGenericPanelScreen(View View) {
        mGridHeadersMap.clear();
        // A sample grid item, inflated once; its width from getViewWidth becomes the column width
        // of every grid.
        View firstView = mInflater.inflate(R.layout.grid_item, null);
        // For each category this adds a header, a tab control and one grid container per zone, all
        // to panel_list in that order, then records the category's grids, containers, tab control
        // and adapters in the fragment-level maps.
        for (String lTabName : mGenericPanelsByCat.keys()) {
            GenericPanelsByZones lGenericPanelsByZones = mGenericPanelsByCat.get(lTabName);
            LinearLayout LinearLayout = (LinearLayout) View.findViewById(R.id.panel_list);
            TabControl tabControl = (TabControl) mInflater.inflate(R.layout.tab_control, null);

            Map<String, GridView> lGridViews = new HashMap<String, GridView>();
            Map<String, GenericPanelAdapter> lAdapterMap = new HashMap<String, GenericPanelAdapter>();
            Map<String, RelativeLayout> lGridContainersMap = new HashMap<String, RelativeLayout>();
            LinearLayout headerlinearLayout = createGridHeader(lTabName, R.layout.grid_header);
            TextView titleTextView = (TextView) headerlinearLayout.findViewById(R.id.grid_title);
            headerlinearLayout.setBackgroundColor(mColorSetting.getMenuBgColor());
            titleTextView.setTextColor(mColorSetting.getFgColor());
            View.setBackgroundColor(mColorSetting.getBgColor());
            mGridHeadersMap.put(lTabName, headerlinearLayout);
            LinearLayout.addView(headerlinearLayout);
            LinearLayout.addView(tabControl);
            // Each zone gets its own grid and adapter over that zone's nodes; the adapter is later
            // replaced in processVisibilty.
            for (String lZoneName : lGenericPanelsByZones.keys()) {
                RelativeLayout gridViewContainer = createExGridView();
                ExGridView gridView = getExGridView();
                gridView.setExpanded(true);
                gridView.setPadding(20, 0, 20, 0);
                final GenericPanelNodes lPanelNodes = lGenericPanelsByZones.get(lZoneName);
                final GenericPanelAdapter lAdapter = new GenericPanelAdapter(this, lPanelNodes);

                gridView.setAdapter(lAdapter);
                gridView.setColumnWidth(getViewWidth(firstView));
                LinearLayout.addView(gridViewContainer);

                lGridViews.put(lZoneName, gridView);
                lGridContainersMap.put(lZoneName, gridViewContainer);
                lAdapterMap.put(lZoneName, lAdapter);
                lAdapter.notifyDataSetChanged();
                // A tab button is added only for a non-empty zone name, so a category whose only
                // zone is unnamed shows no tab button.
                if (lZoneName != null && !lZoneName.isEmpty()) {
                    tabControl.addButton(lZoneName);
                }
                // Overwritten for every zone, so after the loops it holds the last container of
                // the last category.
                mLastGridContainer = gridViewContainer;
                final LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) gridViewContainer.getLayoutParams();
                // If the parent's list has no width yet, centering the container waits for the
                // next global layout pass. The listener removes itself on its first call, so it
                // runs once.
                if (mParentFragment != null && mParentFragment.genericScreenListView != null && mParentFragment.genericScreenListView.getWidth() <= 0) {

                    mParentFragment.genericScreenListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Before API 16 the only way to remove the listener was
                            // removeGlobalOnLayoutListener; from API 16 on,
                            // removeOnGlobalLayoutListener is used.
                            if (Build.VERSION.SDK_INT < 16) {
                                mParentFragment.genericScreenListView.
                                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mParentFragment.genericScreenListView.
                                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            plp.gravity = Gravity.CENTER;
                            gridViewContainer.setLayoutParams(plp);

                        }
                    });

                }
            }
            tabControl.setColorSetting(mColorSetting);
            // The tab control is sized from the parent list's width; before layout that width is
            // 0, and the deferred listener below redraws the control with the measured width.
            if (mParentFragment != null && mParentFragment.genericScreenListView != null) {
                tabControl.setNodeListWidth(mParentFragment.genericScreenListView.getWidth());
            }
            tabControl.drawView();

            final LinearLayout.LayoutParams hlp = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            final LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) tabControl.getLayoutParams();

            // One-shot fix-up on the first layout pass. The header title is stretched to the full
            // display width and both the title and the tab control are centered. The tab control
            // is then rebuilt from scratch.
            if (mParentFragment != null && mParentFragment.genericScreenListView != null &&
                    mParentFragment.genericScreenListView.getWidth() <= 0) {
                mParentFragment.genericScreenListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            mParentFragment.genericScreenListView.
                                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mParentFragment.genericScreenListView.
                                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        hlp.gravity = Gravity.CENTER;

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        hlp.width = displayMetrics.widthPixels;

                        headerlinearLayout.setLayoutParams(hlp);

                        tlp.gravity = Gravity.CENTER;
                        tabControl.setLayoutParams(tlp);
                        tabControl.setNodeListWidth(mParentFragment.genericScreenListView.getWidth());
                        // removeAllViews drops the old buttons and their click listeners, so
                        // addListeners runs again afterwards for every category's tab control.
                        tabControl.removeAllViews();
                        tabControl.drawView();
                        addListeners(mTabControls);
                    }
                });
            }
            mGridViews.put(lTabName, lGridViews);
            mGridContainersMap.put(lTabName, lGridContainersMap);
            mTabControls.put(lTabName, tabControl);
            mAdapterMaps.put(lTabName, lAdapterMap);
        }
        // Applies the current visibility right after building, so the grids first show only nodes
        // that are not hidden.
        processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent aWidgetVisibilityStatusEvent) {
        processVisibilty(aWidgetVisibilityStatusEvent.visibility);
    }

    /**
     * For every node, this applies the proxy's visibility, dismisses the popover of any node that
     * is now hidden or disabled, and gives each zone's grid a new adapter that holds only the
     * nodes that are not hidden. If no category has any nodes, the loop does nothing and the
     * all-hidden message is shown.
     */
    public void processVisibilty(WidgetVisibilityStatus aWidgetVisibilityStatus) {
        boolean allNodesHidden = true;

        for (String lTabName : mGenericPanelsByCat.keys()) {
            GenericPanelsByZones lGenericPanelsByZones = mGenericPanelsByCat.get(lTabName);
            Map<String, GenericPanelAdapter> lAdapterMap = mAdapterMaps.get(lTabName);
            for (String lZoneName : lGenericPanelsByZones.keys()) {
                final GenericPanelNodes lPanelNodes = lGenericPanelsByZones.get(lZoneName);

                final GenericPanelAdapter lAdapter = lAdapterMap.get(lZoneName);
                for (int i = 0; i < lPanelNodes.size(); i++) {
                    GenericPanelNode lPanelNode = lPanelNodes.get(i);
                    WidgetVisibility lVis = aWidgetVisibilityStatus.getVisibility(lPanelNode.getWidgetInfo());
                    // The active flag is saved before handleVisibilty and restored after it, so a
                    // visibility change never alters whether a node is active.
                    boolean active = lPanelNode.isActive();
                    handleVisibilty(lPanelNode, lVis);
                    lPanelNode.setActive(active);
                    if (lPanelNode.isHidden() || lPanelNode.isDisable()) {
                        if (lPanelNode.getPopoverView() != null) {
                            lPanelNode.getPopoverView().dismiss();
                        }
                    }
                    // Only NORMAL and DISABLED count as shown; a single such node anywhere keeps
                    // the all-hidden message off.
                    if (lVis == WidgetVisibility.NORMAL || lVis == WidgetVisibility.DISABLED) {
                        allNodesHidden = false;
                    }
                }
                // Disabled nodes stay in the new adapter and only hidden ones are left out. The
                // new adapter replaces the map entry, so processGridVisibility counts the filtered
                // items.
                GenericPanelAdapter updatedAdapter = new GenericPanelAdapter(this, getUpdatedData(lPanelNodes));
                lAdapterMap.put(lZoneName, updatedAdapter);
                ((ExGridView) mGridViews.get(lTabName).get(lZoneName)).setAdapter(updatedAdapter);
                // Runs after each zone and re-checks every category each time, so the last call
                // sees all updated adapters.
                processGridVisibility();
            }
        }

        if (allNodesHidden) {
            // The message is the first localized string, the shared panel title and the second
            // localized string, joined by spaces. The text color is set to the background color.
            String hiddenMsg = Localization.localize(CabinRemote.getStringRes(R.string.panel_hidden_string1)) + " " + mPanelTitleName + " " + Localization.localize(CabinRemote.getStringRes(R.string.panel_hidden_string2));
            mHiddenTxtMsg.setVisibility(View.VISIBLE);
            mHiddenTxtMsg.setTextColor(mColorSetting.getBgColor());
            mHiddenTxtMsg.setText(hiddenMsg);
        } else {
            mHiddenTxtMsg.setVisibility(View.GONE);
        }
    }

    /**
     * A category counts as shown when at least one of its zone adapters has items. For zones A
     * with 0 items and B with 2, the count is 1, so the header, all of the category's containers
     * (including A's) and its tab control become visible. With no items at all, all of them are
     * set to GONE.
     */
    private void processGridVisibility() {
        for (String aTabkey : mAdapterMaps.keySet()) {

            Map<String, GenericPanelAdapter> mAdapterMap = mAdapterMaps.get(aTabkey);
            int count = 0;
            for (String aZoneKey : mAdapterMap.keySet()) {
                GenericPanelAdapter adapter = mAdapterMap.get(aZoneKey);
                int innerCount = adapter.getCount();
                if (innerCount != 0) {
                    count++;
                }
            }
            TabControl tabControl = mTabControls.get(aTabkey);
            if (count == 0) {
                mGridHeadersMap.get(aTabkey).setVisibility(View.GONE);
                Map<String, RelativeLayout> containers = mGridContainersMap.get(aTabkey);
                for (String aZoneKey : containers.keySet()) {
                    containers.get(aZoneKey).setVisibility(View.GONE);
                }
                if (tabControl != null) {
                    tabControl.setVisibility(View.GONE);
                }
            } else {
                LinearLayout headerLayout = mGridHeadersMap.get(aTabkey);
                // The header is shown again unless this category's name is empty.
                headerLayout.setVisibility(aTabkey == null || aTabkey.isEmpty() ? View.GONE : View.VISIBLE);
                Map<String, RelativeLayout> containers = mGridContainersMap.get(aTabkey);
                for (String aZoneKey : containers.keySet()) {
                    containers.get(aZoneKey).setVisibility(View.VISIBLE);
                }
                if (tabControl != null) {
                    tabControl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds a new list of the nodes that are not hidden, in the same order. The nodes themselves
     * are shared with the source list.
     */
    private GenericPanelNodes getUpdatedData(GenericPanelNodes aPanelNodes) {
        GenericPanelNodes aUpdatedNodes = ListFactory.buildGenericPanelNodes();
        for (int i = 0; i < aPanelNodes.size(); i++) {
            GenericPanelNode lPanelNode = aPanelNodes.get(i);
            if (!lPanelNode.isHidden()) {
                aUpdatedNodes.addGenericPanelNode(lPanelNode);
            }
        }
        return aUpdatedNodes;
    }

    /**
     * Registers every node's widget with the cabin proxy, over all categories and zones; onResume
     * calls it and onPause undoes it through unregisterWidget.
     */
    public void registerWidget() {
        for (String lTabName : mGenericPanelsByCat.keys()) {
            GenericPanelsByZones lGenericPanelsByZones = mGenericPanelsByCat.get(lTabName);
            for (String lZoneName : lGenericPanelsByZones.keys()) {
                final GenericPanelNodes lPanelNodes = lGenericPanelsByZones.get(lZoneName);
                for (int i = 0; i < lPanelNodes.size(); i++) {
                    GenericPanelNode lPanelNode = lPanelNodes.get(i);
                    mCabinProxy.register(lPanelNode.getWidgetInfo());
                }
            }

        }

    }

    public void unregisterWidget() {
        for (String lTabName : mGenericPanelsByCat.keys()) {
            GenericPanelsByZones lGenericPanelsByZones = mGenericPanelsByCat.get(lTabName);
            for (String lZoneName : lGenericPanelsByZones.keys()) {
                final GenericPanelNodes lPanelNodes = lGenericPanelsByZones.get(lZoneName);
                for (int i = 0; i < lPanelNodes.size(); i++) {
                    GenericPanelNode lPanelNode = lPanelNodes.get(i);
                    mCabinProxy.unregister(lPanelNode.getWidgetInfo());
                }
            }

        }

    }

    private void populateViews() {
        mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);

    }

    public GenericNodeType getGenericNode() {
        return mGenericNode;
    }

    public void setGenericNode(GenericNodeType aGenericNode) {
        mGenericNode = aGenericNode;
    }

    @Override
    public void updateStyle(View aRootView) {
        super.updateStyle(aRootView);
        // The root gets the light system background and the scroller gets the menu background
        // color, so mScroller must already be set by populateViews.
        aRootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());

    }

    public void setGenericScreen(GenericScreenType mGenericScreen) {
        this.mGenericScreen = mGenericScreen;
    }

    public boolean isChildFragment() {
        return childFragment;
    }

    public void setChildFragment(boolean childFragment) {
        this.childFragment = childFragment;
    }

    public void setParentFragment(GenericScreenFragmentTablet fragment) {
        this.mParentFragment = fragment;
    }

    /**
     * The node view's back type chooses how the widget opens: as a popover over the icon, or as a
     * full fragment slid into home_fragment_container. Any other type does nothing.
     */
    public void showView(View aNodeBaseView, GenericPanelNode aGenericPanelNode) {
        NodeBaseView lView = (NodeBaseView) aNodeBaseView;
        BackType lType = lView.getBackType();
        switch (lType) {
            case POPOVER:
                handlePopOver(lView, aGenericPanelNode);
                break;
            case SLIDE:
                handleSlide(aGenericPanelNode);
                break;
            default:
                break;
        }

    }

    /**
     * The new fragment gets the widget id, the layout reference as instance id, and this
     * fragment's colors, then replaces the content of home_fragment_container.
     */
    public void handleSlide(GenericPanelNode aGenericPanelNode) {
        BaseFragmentImpl lWidgetFragment = null;
        Bundle bundle = new Bundle();
        String lTypeId = aGenericPanelNode.getWidgetInfo().getTypeId();
        bundle.putString("widgetId", aGenericPanelNode.getWidgetInfo().getId());
        bundle.putString("instanceId", aGenericPanelNode.getLayoutRef());
        bundle.putParcelable("colorSetting", mColorSetting);

        // The two type ids listed here get a WidgetExtraFragment. Every other type gets a
        // WidgetFragment, which also holds a reference to the node.
        if (lTypeId.equals("14") || lTypeId.equals("3")) {
            lWidgetFragment = new WidgetExtraFragment();
        } else {
            lWidgetFragment = new WidgetFragment();
            ((WidgetFragment) lWidgetFragment).setGenericPanelNode(aGenericPanelNode);
        }
        lWidgetFragment.setArguments(bundle);
        getBaseActivity().replaceFragment(R.id.home_fragment_container, lWidgetFragment, BaseFragmentImpl.AnimationType.LEFT_RIGHT);

    }

    public void handlePopOver(NodeBaseView aNodeBaseView, GenericPanelNode aGenericPanelNode) {
        String lIdValue_1 = aGenericPanelNode.getLayoutRef();
        String lIdValue_2 = aGenericPanelNode.getWidgetTypeName();

        // The layout mapping key comes from the node's layout reference, the POPUP location and
        // the widget type name, and ActionViewFactory uses it to choose the widget view.
        String lMappingKey = IdValue.toLayoutMappingKey(lIdValue_1, ViewLocation.POPUP, lIdValue_2);
        // mPopOverView is replaced on each call, even when the factory returns null and nothing is
        // shown.
        mPopOverView = new PopOverView(getBaseActivity(), mColorSetting, popUpDismissHandler);
        actionAwareView = ActionViewFactory.newInstance(getBaseActivity(), lMappingKey);

        if (actionAwareView != null) {
            actionAwareView.setControlMessageSender(this);

            WidgetInfo lWidgetInfo = aGenericPanelNode.getWidgetInfo();
            popUpDismissHandler.setWidgetInfo(aGenericPanelNode.getWidgetInfo());
            mPopOverView.setActionAwareWidget(actionAwareView);
            actionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);


            // For CONFIRMATION widgets, the header text comes from the widget's control data map
            // through getHeaderTitle; other widgets use their label.
            if(lIdValue_2.equalsIgnoreCase("CONFIRMATION")) {
                mPopOverView.setHeader(lWidgetInfo.getImg(), getHeaderTitle(lWidgetInfo));
            } else {
                mPopOverView.setHeader(lWidgetInfo.getImg(), lWidgetInfo.getLabel());
            }

            mPopOverView.setView(actionAwareView.getWidgetView());
            popUpVisibleHandler.setWidgetInfo(lWidgetInfo);
            // The node keeps its popover so that processVisibilty can dismiss it when the node
            // becomes hidden or disabled.
            if(aGenericPanelNode!=null){
                aGenericPanelNode.setPopoverView(mPopOverView);
            }
            // The popover is anchored to the node's icon background. The visible handler registers
            // the widget, and the dismiss handler set when the popover was built unregisters it.
            mPopOverView.showView(aNodeBaseView.getIconBackground(), popUpVisibleHandler);
        }
    }

    /**
     * Otto delivers every ReceivedStatusEvent to this method and to onStatusMessageArrived. This
     * one passes it to the open popover's widget, if any.
     */
    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent aReceivedStatusEvent) {
        if (actionAwareView != null) {
            actionAwareView.onControlMessageReceived(aReceivedStatusEvent);
        }
    }

    /**
     * Callback from a popover widget; the button status is turned into its value and sent with the
     * widget, direction and control id to the cabin proxy.
     */
    @Override
    public void onReceive(WidgetInfo aWidgetInfo, Integer aDir, String aControlId, ButtonStatus aButtonStatus) {
        mCabinProxy.control(aWidgetInfo, aDir, aControlId, aButtonStatus.getValue());
    }

    /**
     * Routes a status response by its widget instance key. For message-centre and WAP buttons,
     * certain control values close the open popover. For other nodes, the status is passed to
     * every node with that key in every category, but only after a tab click has set mActiveKey.
     * Every event also goes to the generic processor.
     */
    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent aReceivedStatusEvent) {
        String aInstanceKey = aReceivedStatusEvent.response.getWidgetInstanceKey();
        GenericPanelNode aGenericPanelNode = mGenericPanelsByCat.getPanelById(aInstanceKey);
        // If the key matches no panel, the lookup result is null and both instanceof tests fail,
        // so the event moves on to the else branch.
        if ((aGenericPanelNode) instanceof Button_MESSAGECENTRE
                || (aGenericPanelNode) instanceof Button_WAP) {
            WidgetInfo lWidgetInfo = aGenericPanelNode.getWidgetInfo();
            String lKey = lWidgetInfo.getWidgetInstanceKey();
            if (lKey.equalsIgnoreCase(aReceivedStatusEvent.response.getWidgetInstanceKey())) {
                // Control id 1 with value "false", or control id 3 with value "true", dismisses
                // the popover; other ids and values change nothing here.
                switch (aReceivedStatusEvent.response.getControlIdInt()) {
                    case 1:
                        String val = aReceivedStatusEvent.response.getValue();
                        if (val.equalsIgnoreCase("false")) {
                            if (mPopOverView != null)
                                mPopOverView.dismiss();
                        }
                        break;
                    case 3:
                        val = aReceivedStatusEvent.response.getValue();
                        if (val.equalsIgnoreCase("true")) {
                            if (mPopOverView != null)
                                mPopOverView.dismiss();
                        }
                        break;
                }
            }
        } else if (mTabControls != null && mActiveKey != null && !mActiveKey.isEmpty()) {
            if (mActiveKey.compareTo("") != 0) {
                for (String lTabName : mGenericPanelsByCat.keys()) {
                    for (String lZoneName : mGenericPanelsByCat.get(lTabName).keys()) {
                        aGenericPanelNode = mGenericPanelsByCat.get(lTabName).
                                get(lZoneName).
                                getGenericPanelNode(aInstanceKey);
                        if (aGenericPanelNode != null) {
                            aGenericPanelNode.onStatusUpdate(aReceivedStatusEvent.response);
                        }
                    }
                }
            }
        }

        // Runs for every event, whichever branch above was taken.
        mGenericProcessor.processStatusEvent(aReceivedStatusEvent);

    }

    /**
     * Panel widgets are registered only while the fragment is resumed and unregistered in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerWidget();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterWidget();
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent aCabinStatusEvent) {
        super.onCabinStatusEvent(aCabinStatusEvent);
    }

    /**
     * When the lost-Wi-Fi screen is requested, any open popover is dismissed, and its dismiss
     * handler then unregisters that widget.
     */
    @Subscribe
    public void onCommandEvent(CommandEvent aCmdEvent) {
        switch (aCmdEvent.cmd) {
            case SHOW_WIFI_LOST_SCREEN:
                if (mPopOverView != null) {
                    mPopOverView.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a popover appears. It attaches the widget info to the popover's widget view, sets
     * this fragment as the sender and registers the widget with the proxy. Nothing happens if
     * either the widget view or the widget info is null.
     */
    class PopUpVisibleHandler implements PopOverView.OnVisibleListener {
        private WidgetInfo widgetInfo;

        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        PopUpVisibleHandler() {
            // no-op
        }

        PopUpVisibleHandler(WidgetInfo aWidgetInfo) {
            widgetInfo = aWidgetInfo;
        }

        @Override
        public void onVisible() {

            if (actionAwareView != null && widgetInfo != null) {
                actionAwareView.getWidgetView().setBackgroundColor(getBaseActivity().getResources().getColor(android.R.color.background_light));
                actionAwareView.attachWidgetInfo(widgetInfo);
                actionAwareView.setControlMessageSender(GenericPanelFragment.this);
                mCabinProxy.register(widgetInfo);
            }
        }
    }

    /**
     * Unregisters the popover's widget on dismissal, the counterpart of the registration in
     * PopUpVisibleHandler.
     */
    class PopUpDismissHandler implements PopupWindow.OnDismissListener {
        private WidgetInfo widgetInfo;

        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        public PopUpDismissHandler() {

        }

        PopUpDismissHandler(WidgetInfo aWidgetInfo) {
            widgetInfo = aWidgetInfo;
        }


        @Override
        public void onDismiss() {
            if (widgetInfo != null) {
                mCabinProxy.unregister(widgetInfo);
            }
        }
    }

    @Override
    public PopOverView getPopOverView() {
        return this.mPopOverView;
    }

    /**
     * Finds the header for a CONFIRMATION popover from the widget's controls. If the first control
     * id is empty, items is cleared and "" is returned. Otherwise the id of the control at index 2
     * selects a control whose data map's item at index 1 supplies the title.
     */
    private String getHeaderTitle(WidgetInfo aWidgetInfo) {
        List<Remoteconfiguration2.WidgetList.Widget.Control> lControlList = aWidgetInfo.obtainWidget().getControl();
        if (lControlList != null && lControlList.size() > 0) {
            if (lControlList.get(0).getId().isEmpty()) {
                items = Collections.emptyList();
                return "";
            } else {
                // The id is a decimal string parsed to an int and kept in mControlId, which the
                // lookup below reads.
                mControlId = Integer.parseInt(lControlList.get(2).getId());
            }
        }

        items = aWidgetInfo.getControlInfo(mControlId).getDataMapInfo().getItemList();

        return items.get(1).getValue();


    }

}
