/*
 * Builds the screen for editing one room's preset sources. It looks up a node list in CabinDesk by
 * a key built from the room key and two labels, makes that list the active one, and renders one
 * tab and one expandable grid per zone. Tapping a grid item opens either a popover widget or a
 * slide-in fragment, and calls to setBadge mark edited items and reveal a save button. Save and
 * restore go out as room-widget controls after a confirmation dialog, and a spinner stays up until
 * the matching status reply arrives on the bus, which clears the badges and may show a result
 * dialog. Widgets are registered with the cabin proxy while the fragment is resumed and
 * unregistered on pause, and PA or visibility events refresh each node's visibility and
 * background.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.PresetsEditNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.PresetSourceAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.presetsedit.Button_PRESETSOURCE;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.PresetSourceNodeList;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.processors.PresetSourceProcessor;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PresetSourceFragment extends BaseFragmentImpl implements ActionMessageSender {

    public static final String TAG = "RoomFragment";

    /**
     * Holds the instance most recently made by newInst, which getInst hands to other screens. It
     * is null until newInst first runs and is replaced on each later call.
     */
    private static PresetSourceFragment fragment = null;
    /**
     * Static copy of the view name from the latest newInst call; the same value also goes into the
     * arguments as "title".
     */
    private static String mViewName = null;
    private View mRootView = null;
    private PresetsEditNodeType mPresetsEditNodeType = null;
    /**
     * These defaults apply until the setters are called. The view label becomes part of the lookup
     * key built in onCreateView, and the view key is the value sent with control 360.
     */
    private String mPresetViewNodeKey = "sleeping boarding";
    private String mPresetViewNodeLabel = "sleeping boarding";
    private String mPresetSourceNodeLabel = "light layouts";
    /**
     * Maps a zone string to its grid. renderPresetSourceNodeList fills it, and the tab click
     * listeners read it to decide which zone's grid is visible.
     */
    private Map<String, GridView> mGridViews;
    /**
     * Maps a zone string to its adapter, in insertion order. The map survives view rebuilds, so a
     * rebuilt zone's entry is overwritten by put, and notifyAdapters refreshes every stored
     * adapter.
     */
    private final LinkedHashMap<String, PresetSourceAdapter> mAdapterMap = new LinkedHashMap<>();
    private TabControl mTabControl;

    protected PresetSourceProcessor mPresetSourceProcessor;
    protected ActionAwareWidget actionAwareView;
    protected PopOverView popOverView;
    protected PopUpDismissHandler popUpDismissHandler;
    protected PopUpVisibleHandler popUpVisibleHandler;

    protected View.OnClickListener mSaveClickListener;
    protected View.OnClickListener mRestoreClickListener;
    private ScrollView mScroller;
    /**
     * The node whose item was tapped last. setBadge appends it to selButtonArr, and clearBadge
     * resets it to null.
     */
    private PresetSourceNode selectedBtn;
    /**
     * Nodes badged since the last save, restore or clearing reply. setBadge appends without
     * checking, so the same node can appear more than once. Whether the list is empty decides if
     * saving shows the spinner.
     */
    private ArrayList<PresetSourceNode> selButtonArr = new ArrayList<PresetSourceNode>();
    /**
     * Set by setBadge and consumed by PopUpDismissHandler, which sends a single "modified" control
     * and then resets it.
     */
    private boolean sendModified = false;
    private WidgetInfo roomWidgetInfo = null;
    private String Tag = "PRESETSEDIT";

    private List<DataMapType.ItemList.Item> items;
    private int mControlId;

    public static enum LaunchMode {SELECTION, CLICK}

    private LaunchMode mCurrentMode;

    private static String KEY_PRESETSEDIT_NODE = "PresetsEditNode";

    private static String KEY_LAUNCH_MODE = "LaunchMode";

    /**
     * These flags tell which result dialog the next save or restore reply should show. Each
     * confirmation sets one flag and clears the other.
     */
    private boolean restoreSent = false;
    private boolean saveSent = false;
    private ProgressBar spinner;


    /**
     * Creates a fresh fragment and stores it as the shared instance. The view name is passed as
     * "title" (later used in the action bar title) and the context string is passed in the
     * arguments.
     */
    public static PresetSourceFragment newInst(String viewName, String context) {
        fragment = new PresetSourceFragment();
        mViewName = viewName;

        Bundle bundle = new Bundle();
        bundle.putString("title", viewName);
        bundle.putString("context", context);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PresetSourceFragment getInst() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read when present, but onSaveInstanceState writes only the launch mode.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_PRESETSEDIT_NODE)) {
                mPresetsEditNodeType = (PresetsEditNodeType) savedInstanceState.get(KEY_PRESETSEDIT_NODE);
            }
            if (savedInstanceState.containsKey(KEY_LAUNCH_MODE)) {
                mCurrentMode = (LaunchMode) savedInstanceState.get(KEY_LAUNCH_MODE);
            }
        }
        // RoomFragment's instance must exist at this point. The node type it returns supplies
        // every color copied into mColorSetting below, so a null result fails at the first getter
        // call.
        mPresetsEditNodeType = RoomFragment.getInst().getPresetsEditNodeType();

        mColorSetting = ColorSetting.newIntance();
        mColorSetting.setBgColor(mPresetsEditNodeType.getBgColor());
        mColorSetting.setFgColor(mPresetsEditNodeType.getFgColor());
        mColorSetting.setMenuActiveColor(mPresetsEditNodeType.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mPresetsEditNodeType.getMenuBgColor());

        mColorSetting.setTfColor(mPresetsEditNodeType.getTfColor());
        mColorSetting.setTbColor(mPresetsEditNodeType.getTbColor());

        mColorSetting.setMenuWarningColor(mPresetsEditNodeType.getMenuWarningColor());

        mColorSetting.setMenuDisabledColor(mPresetsEditNodeType.getMenuDisabledColor());


        mPresetSourceProcessor = new PresetSourceProcessor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A root view that is still attached to a parent is detached by clearing that parent and
        // then discarded. The block below therefore inflates and builds the whole screen again
        // from current data.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeAllViews();
            mRootView = null; // set null for refreshing the UI
        }

        if (mRootView == null) {
            mInflater = inflater;
            mRootView = mInflater.inflate(R.layout.fragment_presetsedit, parent, false);
            spinner = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
            mGridViews = new HashMap<>();
            // The tab control is inflated without a parent; renderPresetSourceNodeList later adds
            // it to the container and fills in its buttons.
            mTabControl = (TabControl) inflater.inflate(R.layout.tab_control, null);
            String roomNodeKey = PresetTypeFragment.getInst().getRoomNodeKey();
            String roomWidgetRef = PresetTypeFragment.getInst().getRoomWidgetRef();
            String presetTypeNodeLabel = PresetViewFragment.getInst().getPresetTypeNodeLabel();
            String presetViewNodeKey = getPresetViewNodeKey();
            // The parts are joined without separators. For example, room "R1", type label "Lights"
            // and the default view label "sleeping boarding" give "R1Lightssleeping boarding". The
            // list stored under that key becomes the active list that rendering, badges,
            // registration and visibility all read later.
            String presetsEditKey = roomNodeKey + presetTypeNodeLabel + getPresetViewNodeLabel();
            PresetSourceNodeList presetSourceNodeList = (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList().get(presetsEditKey);
            CabinDesk.getInst().getPresetsEditKeyList().setActiveNodeList(presetSourceNodeList);

            mRootView.addOnLayoutChangeListener(this);
            showCabinPresets = false;
            updateFragmentView(mRootView);
            popUpVisibleHandler = new PopUpVisibleHandler();
            popUpDismissHandler = new PopUpDismissHandler();

            roomWidgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(roomWidgetRef);
            // Sends control 360 for the room widget, with the preset view node key and
            // ButtonStatus.NONE, right after the screen is built.
            onReceive(roomWidgetInfo, 360, presetViewNodeKey, ButtonStatus.NONE);
            selectedBtn = null;
            updateActionBarTitle(mRootView, roomNodeKey + " - " + getArguments().get("title"));
            // Listeners attach only to tab buttons that exist at this moment, so the tabs must
            // already have been built by renderPresetSourceNodeList.
            addListeners(mTabControl);

        }
        // This runs on every call, including when the cached root view is reused, so the grids
        // pick up node changes made while the view was off screen.
        notifyAdapters();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the launch mode survives recreation; onCreate takes the node type from RoomFragment
        // again.
        outState.putSerializable(KEY_LAUNCH_MODE, mCurrentMode);
    }

    @Override
    public void prepareView(final View view) {
        // Renders the list that onCreateView made active. populateView then finds the scroller
        // that updateStyle colors.
        renderPresetSourceNodeList(view, (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList());
        populateView();

        mSaveClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder save = new AlertDialog.Builder(getActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert);
                save.setTitle(R.string.editpresets_save_confirm_title);
                save.setMessage(R.string.editpresets_save_message);
                // The "Yes" label sits on the negative button and "No" on the positive one; only
                // the listeners decide what each does.
                save.setNegativeButton(R.string.editpresets_Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        restoreSent = false;
                        saveSent = true;
                        // Control 362 with "save" is sent whatever the badge list holds, but the
                        // spinner and badges appear only when items were edited. The reply under
                        // 362 or 384 hides the spinner and, because saveSent is set, shows the
                        // confirmation dialog.
                        mCabinProxy.control(roomWidgetInfo, 362, "save", null);
                        if (!selButtonArr.isEmpty()) {
                            spinner.setVisibility(View.VISIBLE);
                            showBadge();
                            Log.error(Tag, "SAVE SENT !!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        }
                        dialog.cancel();
                    }
                });
                save.setPositiveButton(R.string.editpresets_No, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        restoreSent = false;
                        saveSent = false;
                        dialogInterface.cancel();
                    }
                });
                save.setCancelable(false);
                save.create().show();
            }
        };
        showSaveAtTopRightPosition(view, mSaveClickListener);
        // The save button starts hidden. setBadge shows it and clearBadge hides it, and
        // returnStatusSaveAtTopRightPosition checks its visibility on back.
        toggleSaveAtTopRightPosition(view, false);

        mRestoreClickListener = new View.OnClickListener() {
            public void onClick(View arg0) {

                AlertDialog.Builder renew = new AlertDialog.Builder(getActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert);
                renew.setTitle(R.string.editpresets_restore_confirm_title);
                renew.setMessage(R.string.editpresets_restore_message);
                renew.setNegativeButton(R.string.editpresets_Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        restoreSent = true;
                        saveSent = false;
                        // Sends control 363 with "restore". Unlike save, the spinner is shown
                        // unconditionally; it is hidden again by a 363 or 385 reply whose value
                        // parses as true.
                        mCabinProxy.control(roomWidgetInfo, 363, "restore", null);
                        spinner.setVisibility(View.VISIBLE);
                        Log.error(Tag, "RESTORE SENT !!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        // Badges and the selection list are dropped as soon as restore is sent
                        // rather than when the reply arrives; clearBadge also hides the save
                        // button.
                        if (!selButtonArr.isEmpty()) {
                            clearBadge();
                            selButtonArr.removeAll(selButtonArr);
                        }
                        dialog.cancel();
                    }
                });

                renew.setPositiveButton(R.string.editpresets_No, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        restoreSent = false;
                        saveSent = false;
                        dialogInterface.cancel();
                    }
                });
                renew.setCancelable(false);
                renew.create().show();
            }
        };
        showRestoreAtBottomRightPosition(view, mRestoreClickListener);
    }


    private void populateView() {
        mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
    }


    /**
     * Returns a new list of the nodes whose zones string equals zoneNodeKey, keeping their order.
     * Every node must be a Button_PRESETSOURCE, otherwise the cast throws ClassCastException. For
     * example, zones A, B, A with key A yield the first and third nodes.
     */
    private PresetSourceNodeList returnZoneControls(String zoneNodeKey, PresetSourceNodeList presetSourceNodeList) {
        PresetSourceNodeList zoneNodeList = new PresetSourceNodeList();
        for (NodeKey predefinedNode : presetSourceNodeList.get()) {
            if (((Button_PRESETSOURCE) predefinedNode).getWidgetInfo().getZones().equals(zoneNodeKey)) {
                zoneNodeList.addPresetSourceNode(predefinedNode);
            }
        }
        return zoneNodeList;
    }


    private void renderPresetSourceNodeList(View root, final PresetSourceNodeList presetSourceNodeList) {
        LinearLayout roomContainer = (LinearLayout) root.findViewById(R.id.presetsedit_container);
        // This view is inflated only to measure it; its width sets the column width of every zone
        // grid.
        View view = mInflater.inflate(R.layout.button_output_layout, null);
        roomContainer.addView(mTabControl);
        List<String> zoneNodes = new ArrayList<>();
        // Creates one tab, one grid and one adapter per distinct zone, in first-seen order. For
        // example, zones A, B, A give two tabs, A and B, and grid A holds both A nodes through
        // returnZoneControls.
        for (NodeKey predefinedNodeKey : presetSourceNodeList.get()) {
            String node = ((Button_PRESETSOURCE) predefinedNodeKey).getWidgetInfo().getZones();
            if (!zoneNodes.contains(node)) {
                zoneNodes.add(node);
                mTabControl.addButton(node);
                RelativeLayout layout = createExGridView();
                ExGridView gridView = getExGridView();
                gridView.setExpanded(true);
                PresetSourceAdapter adapter = new PresetSourceAdapter(this, returnZoneControls(node, presetSourceNodeList));
                gridView.setAdapter(adapter);
                // The zone string keys both maps, and the tab listener compares its localized form
                // against the button text.
                mAdapterMap.put(node, adapter);
                gridView.setColumnWidth(getViewWidth(view));
                mGridViews.put(node, gridView);
                roomContainer.addView(layout);

            }

        }
        mTabControl.setColorSetting(mColorSetting);
        mTabControl.drawView();

        // In selection mode the footer, the back arrow and the top-right action area are hidden.
        if (getCurrentMode() == LaunchMode.SELECTION) {
            root.findViewById(R.id.footer_container).setVisibility(View.GONE);
            root.findViewById(R.id.iv_actionbar_back).setVisibility(View.GONE);
            root.findViewById(R.id.actionbar_top_right).setVisibility(View.GONE);
        }
        // The current visibility is applied immediately instead of waiting for the next visibility
        // event.
        WidgetVisibilityStatus visibilityStatus = mCabinProxy.getWidgetVisibilityStatus();
        processVisibilty(visibilityStatus);
    }


    private void addListeners(TabControl mTabControl) {
        // The parameter shadows the field, but onCreateView passes in the same tab control.
        int childCount = mTabControl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton rButton = (RadioButton) mTabControl.getChildAt(i);
            rButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton btn = (RadioButton) v;
                    for (Map.Entry<String, GridView> stringGridViewEntry : mGridViews.entrySet()) {
                        // Grids are matched by localized zone key, so if two zones localize to the
                        // same text, both grids are shown.
                        if (btn.getText().equals(Localization.localize(stringGridViewEntry.getKey()))) {
                            stringGridViewEntry.getValue().setVisibility(View.VISIBLE);
                        } else {
                            stringGridViewEntry.getValue().setVisibility(View.GONE);
                        }
                    }
                }
            });
            // With a single tab the button itself is hidden.
            if (childCount < 2) {
                rButton.setVisibility(View.GONE);
            }
        }
        // With two or more tabs, clicking the first one leaves only its grid visible. A single tab
        // is hidden and not clicked, so its grid keeps its initial visibility.
        if (childCount > 1) {
            mTabControl.getChildAt(0).performClick();
        }
    }

    private void notifyAdapters() {
        for (String key : mAdapterMap.keySet()) {
            PresetSourceAdapter adapter = mAdapterMap.get(key);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The tapped node is recorded as selectedBtn before anything opens, so a later setBadge badges
     * that node. A back type other than the two cases only records the node.
     */
    public void showView(View view, PresetSourceNode presetSourceNode) {

        NodeBaseView adapterView = (NodeBaseView) view;

        BackType backType = adapterView.getBackType();
        selectedBtn = presetSourceNode;
        switch (backType) {
            case POPOVER:
                handlePopOver(adapterView, presetSourceNode);
                break;
            case SLIDE:
                handleSlide(presetSourceNode);
                break;
        }

    }

    public void handlePopOver(NodeBaseView adapterView, PresetSourceNode presetSourceNode) {
        String lightLayoutNodeKey = presetSourceNode.getPresetSourceType().getLayoutRef();
        WidgetInfo widgetInfo = presetSourceNode.getWidgetInfo();
        String wtype = "PRESETSOURCE";
        // Type id 103 selects the "PRESETSOURCE" layout and any other id selects "LIGHT". Together
        // with the layout ref and the popup location, this forms the key the factory uses to build
        // the widget.
        if (widgetInfo.getTypeIdInt() != 103)
            wtype = "LIGHT";
        String locationKey = IdValue.toLayoutMappingKey(lightLayoutNodeKey, ViewLocation.POPUP, wtype);
        popOverView = new PopOverView(getBaseActivity(), mColorSetting, popUpDismissHandler);
        actionAwareView = ActionViewFactory.newInstance(getBaseActivity(), locationKey);

        // When the factory returns null, no popover is shown, although popOverView has already
        // been replaced and selectedBtn set.
        if (actionAwareView != null) {
            actionAwareView.setControlMessageSender(this);
            // The dismiss handler will unregister this widget and send any pending "modified"
            // control.
            popUpDismissHandler.setWidgetInfo(presetSourceNode.getWidgetInfo());
            popOverView.setActionAwareWidget(actionAwareView);
            actionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);
            if (wtype.equalsIgnoreCase("CONFIRMATION")) {
                popOverView.setHeader(widgetInfo.getImg(), getHeaderTitle(widgetInfo));
            } else {
                // The header combines the room key and the preset label, for example "R1:
                // Evening".
                String presetNodeLabel = presetSourceNode.getPresetSourceType().getLabel();
                String roomNodeKey = PresetTypeFragment.getInst().getRoomNodeKey();
                String newHeaderTitle = roomNodeKey + ": " + presetNodeLabel;
                popOverView.setHeader(widgetInfo.getImg(), newHeaderTitle);
            }
            popOverView.setView(actionAwareView.getWidgetView());
            // The visible handler registers the widget once the popover appears, so its status
            // flows while the popover is open.
            popUpVisibleHandler.setWidgetInfo(widgetInfo);

            if (presetSourceNode != null) {
                presetSourceNode.setPopoverView(popOverView);
            }
            popOverView.showView(adapterView.getIconBackground(), popUpVisibleHandler);
        }
    }


    public void handleSlide(PresetSourceNode presetSourceNode) {
        BaseFragmentImpl slideFragment = null;
        String typeId = presetSourceNode.getWidgetInfo().getTypeId();
        Bundle bundle = new Bundle();
        bundle.putString("widgetId", presetSourceNode.getWidgetInfo().getId());
        bundle.putString("instanceId", presetSourceNode.getPresetSourceType().getLayoutRef());
        bundle.putParcelable("colorSetting", mColorSetting);

        // Type id strings "14" and "3" open WidgetExtraFragment; any other id opens
        // WidgetFragment, which also receives the node. The bundle carries the widget id, the
        // layout ref as instanceId, and the colors.
        if (typeId.equals("14") || typeId.equals("3")) {
            slideFragment = new WidgetExtraFragment();

        } else {
            slideFragment = new WidgetFragment();
            ((WidgetFragment) slideFragment).setPresetSourceNode(presetSourceNode);
        }

        slideFragment.setArguments(bundle);
        getBaseActivity().replaceFragment(R.id.home_fragment_container,
                slideFragment, AnimationType.LEFT_RIGHT);
    }


    public void setSelectedBtn(PresetSourceNode presetSourceNode) {
        selectedBtn = presetSourceNode;
    }

    /**
     * Appends the current selectedBtn, marks the edit for the next popover dismissal and shows the
     * save button. If no item was tapped, null is appended and showBadge logs the resulting
     * exception.
     */
    public void setBadge() {
        selButtonArr.add(selectedBtn);
        sendModified = true;
        showBadge();
        toggleSaveAtTopRightPosition(mRootView, true);
    }

    /**
     * Each badge change is wrapped in a try block, so a node without a view is logged and the loop
     * continues.
     */
    private void showBadge() {
        if (!selButtonArr.isEmpty()) {
            View badge;
            for (PresetSourceNode ps : selButtonArr) {
                try {
                    badge = ps.getNodeView().findViewById(R.id.iv_grid_item_badge);
                    badge.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.error("BADGE", e.getMessage());
                }
            }
        }
    }

    /**
     * Hides the save button and the badges of the recorded nodes and of every node in the active
     * list that has a view, then forgets the selection. It does not empty selButtonArr; callers do
     * that where needed.
     */
    private void clearBadge() {
        View badge;
        toggleSaveAtTopRightPosition(mRootView, false);
        if (!selButtonArr.isEmpty()) {

            for (PresetSourceNode ps : selButtonArr) {
                try {
                    badge = ps.getNodeView().findViewById(R.id.iv_grid_item_badge);
                    badge.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    Log.error("BADGE", e.getMessage());
                }
            }
        }
        PresetSourceNodeList presetSourceNodeList = (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList();
        if (presetSourceNodeList != null) {
            for (int i = 0; i < presetSourceNodeList.size(); i++) {
                PresetSourceNode presetSourceNode = presetSourceNodeList.get(i);

                // Nodes whose view has not been created yet are skipped.
                if (presetSourceNode.getNodeView() != null) {
                    badge = presetSourceNode.getNodeView().findViewById(R.id.iv_grid_item_badge);
                    badge.setVisibility(View.INVISIBLE);
                }
            }
        }
        selectedBtn = null;
    }

    /**
     * Derives a title from the widget's control data map. An empty first control id clears items
     * and returns an empty string.
     */
    private String getHeaderTitle(WidgetInfo wi) {
        String str = "";
        List<Remoteconfiguration2.WidgetList.Widget.Control> controlList = wi.obtainWidget().getControl();
        if (null != controlList && controlList.size() > 0) {
            if (controlList.get(0).getId().isEmpty()) {
                items = Collections.emptyList();
                return str;
            }
            mControlId = Integer.parseInt(controlList.get(2).getId());
        }
        items = wi.getControlInfo(mControlId).getDataMapInfo().getItemList();
        str = items.get(1).getValue();
        return str;
    }

    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer controlId, String value, ButtonStatus status) {
        mCabinProxy.control(widgetInfo, controlId, value, status.getValue());
    }


    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent msg) {
        if (actionAwareView != null) {
            actionAwareView.onControlMessageReceived(msg);
        }

        String zoneId = msg.response.getWidgetTypeId();
        switch (zoneId) {

            case "6":
                Log.error(Tag, "LIGHT ID RECEIVED !!!!!!!!!!!!!");
                break;

            case "103":
                Log.error(Tag, "PRESETSOURCE ID RECEIVED !!!!!!!!!!!!!");
                int myInt = msg.response.getControlIdInt();
                switch (myInt) {
                    // Reply 369 clears the badges but keeps the selection list.
                    case 369:
                        clearBadge();
                        break;
                    case 361:
                        Log.error(Tag, "MODIFIED RESPONSE RECEIVED !!!!!!!!!!!!!");
                        break;
                    case 362:
                    // Replies 362 and 384 hide the spinner only when the value parses as true,
                    // which Boolean.parseBoolean matches without regard to case. Badges and the
                    // list are cleared in every case, and the dialog appears only if this screen
                    // sent the save.
                    case 384:
                        Log.error(Tag, "SAVE or RESTORE RESPONSE RECEIVED !!!!!!!!!!!!!");
                        boolean myValue1 = Boolean.parseBoolean(msg.response.getValue());
                        if (myValue1) {
                            spinner.setVisibility(View.INVISIBLE);
                        }
                        clearBadge();
                        selButtonArr.removeAll(selButtonArr);
                        if (saveSent) {
                            AlertDialog.Builder save = new AlertDialog.Builder(getActivity(),
                                    R.style.Theme_AppCompat_Light_Dialog_Alert);
                            save.setTitle(R.string.editpresets_save_confirm_title);
                            save.setMessage(R.string.editpresets_save_confirmed_message);
                            save.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            save.setCancelable(false);
                            save.create().show();
                            saveSent = false;
                        }
                        break;

                    case 363:
                    // Badges are not touched here, because sending the restore already cleared
                    // them.
                    case 385:
                        Log.error(Tag, "SAVE or RESTORE RESPONSE RECEIVED !!!!!!!!!!!!!");
                        boolean myValue = Boolean.parseBoolean(msg.response.getValue());
                        if (myValue) {
                            spinner.setVisibility(View.INVISIBLE);
                        }
                        if (restoreSent) {
                            AlertDialog.Builder renew = new AlertDialog.Builder(getActivity(),
                                    R.style.Theme_AppCompat_Light_Dialog_Alert);
                            renew.setTitle(R.string.editpresets_restore_confirm_title);
                            renew.setMessage(R.string.editpresets_restore_confirmed_message);
                            renew.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            renew.setCancelable(false);
                            renew.create().show();
                            restoreSent = false;
                        }
                        break;

                    case 383:
                        try {
                            // The value is parsed as a JSON object and stored app-wide; malformed
                            // JSON is logged and dropped.
                            JSONObject json = new JSONObject(msg.response.getValue());
                            CabinRemote.getApp().setmModifiedPresetsStatus(json);
                        } catch (JSONException e) {
                            Log.error(getClass().getSimpleName(), "Error on JSON Parsing: " + e.getMessage());
                        }
                        break;

                }
                break;

            default:
                break;
        }

    }


    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent managedEvent) {
        mPresetSourceProcessor.processStatusEvent(managedEvent);
        WidgetVisibilityStatus visibilityStatus = mCabinProxy.getWidgetVisibilityStatus();
        processVisibilty(visibilityStatus);
    }


    /**
     * Registers each active node's widget and the room widget. onResume calls this and onPause
     * calls unregisterWidget, which mirrors it.
     */
    public void registerWidget() {
        PresetSourceNodeList presetSourceNodeList = (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList();

        if (presetSourceNodeList != null) {
            for (int i = 0; i < presetSourceNodeList.size(); i++) {
                PresetSourceNode presetSourceNode = presetSourceNodeList.get(i);
                WidgetInfo wi = presetSourceNode.getWidgetInfo();
                mCabinProxy.register(wi);
            }
        }
        mCabinProxy.register(roomWidgetInfo);
    }

    public void unregisterWidget() {
        PresetSourceNodeList presetSourceNodeList = (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList();

        if (presetSourceNodeList != null) {
            for (int i = 0; i < presetSourceNodeList.size(); i++) {
                PresetSourceNode presetSourceNode = presetSourceNodeList.get(i);
                WidgetInfo wi = presetSourceNode.getWidgetInfo();
                mCabinProxy.unregister(wi);
            }
        }
        mCabinProxy.unregister(roomWidgetInfo);
    }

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

    /**
     * Returns true when the save button is visible, meaning there are unsaved edits; it then shows
     * a leave-or-save dialog and tells the caller back is handled. Returning false lets back
     * proceed.
     */
    public boolean returnStatusSaveAtTopRightPosition() {
        if (statusSaveAtTopRightPosition(mRootView)) {
            AlertDialog.Builder confirmBackBuilder = new AlertDialog.Builder(getActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert);
            confirmBackBuilder.setTitle(R.string.editpresets_back_confirm_title);
            confirmBackBuilder.setMessage(R.string.editpresets_back_confirm_message);
            confirmBackBuilder.setNegativeButton(R.string.editpresets_back_confirm_message_leave, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    String presetViewNodeKey = getPresetViewNodeKey();
                    // Leaving sends 360 with the preset view key again, as on creation, clears the
                    // badges and then performs the activity's back.
                    onReceive(roomWidgetInfo, 360, presetViewNodeKey, ButtonStatus.NONE);
                    dialog.cancel();
                    clearBadge();
                    callOnBackPressed();
                }
            });
            confirmBackBuilder.setPositiveButton(R.string.editpresets_back_confirm_message_save, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    restoreSent = false;
                    saveSent = true;
                    // Saving from this dialog mirrors the save button; the screen stays open until
                    // back is pressed again.
                    mCabinProxy.control(roomWidgetInfo, 362, "save", null);
                    if (!selButtonArr.isEmpty()) {
                        spinner.setVisibility(View.VISIBLE);
                        showBadge();
                        Log.error(Tag, "SAVE SENT !!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    }
                    dialogInterface.cancel();
                }
            });
            confirmBackBuilder.setCancelable(false);
            confirmBackBuilder.create().show();
            return true;
        }
        return false;
    }

    public void callOnBackPressed() {
        getActivity().onBackPressed();
    }

    public WidgetInfo getRoomWidgetInfo() {
        return roomWidgetInfo;
    }

    public PresetsEditNodeType getPresetsEditNode() {
        return mPresetsEditNodeType;
    }

    public void setPresetsEditNodeType(PresetsEditNodeType newNode) {
        mPresetsEditNodeType = newNode;
    }

    public void setPresetViewNodeKey(String key) {
        mPresetViewNodeKey = key;
    }

    public String getPresetViewNodeKey() {
        return mPresetViewNodeKey;
    }

    public void setPresetViewNodeLabel(String label) {
        mPresetViewNodeLabel = label;
    }

    public String getPresetViewNodeLabel() {
        return mPresetViewNodeLabel;
    }

    public void setPresetSourceNodeLabel(String label) {
        mPresetSourceNodeLabel = label;
    }

    public String getPresetSourceNodeLabel() {
        return mPresetSourceNodeLabel;
    }

    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);
        // mScroller is assigned in populateView, so this needs prepareView to have run first.
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    public LaunchMode getCurrentMode() {
        return mCurrentMode;
    }

    public void setCurrentMode(LaunchMode currentMode) {
        this.mCurrentMode = currentMode;
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent event) {
        super.onCabinStatusEvent(event);
    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent event) {
        processVisibilty(event.visibility);
    }


    /**
     * Hide/show widgets
     */
    public void processVisibilty(WidgetVisibilityStatus visibilityStatus) {
        // Either an active PA or an active briefer counts here.
        boolean isPAActive = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();
        PresetSourceNodeList presetSourceNodeList = (PresetSourceNodeList) CabinDesk.getInst().getPresetsEditKeyList().getActiveNodeList();

        if (presetSourceNodeList != null) {
            for (int i = 0; i < presetSourceNodeList.size(); i++) {
                PresetSourceNode presetSourceNode = presetSourceNodeList.get(i);
                if (presetSourceNode != null) {
                    // Each node gets its visibility from the status object and its background
                    // recomputed from the bg, active and disabled colors.
                    handleVisibilty(presetSourceNode, visibilityStatus.getVisibility(presetSourceNode.getWidgetInfo()));
                    WidgetHelper.updateBackground(presetSourceNode, mColorSetting.getBgColor(), mColorSetting.getMenuActiveColor(), mColorSetting.getMenuDisabledColor());
                }
            }
        }

        // During PA, both popover references, the inherited one and this class's own, are
        // dismissed before PAHandler takes over.
        if (isPAActive) {
            if (this.mPopOverView != null) {
                this.mPopOverView.dismiss();
            }
            if (popOverView != null) {
                popOverView.dismiss();
            }
            PAHandler.getInst().handlePA(PresetSourceFragment.this);
        }
        notifyAdapters();
    }

    /**
     * When the popover appears, this lightens the widget background, attaches the widget info,
     * routes the widget's controls through this fragment and registers the widget. handlePopOver
     * sets the widget info before showView.
     */
    class PopUpVisibleHandler implements PopOverView.OnVisibleListener {

        private WidgetInfo widgetInfo;

        PopUpVisibleHandler(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        PopUpVisibleHandler() {
        }

        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onVisible() {
            if (actionAwareView != null && widgetInfo != null) {
                actionAwareView.getWidgetView().setBackgroundColor(getBaseActivity().getResources().getColor(android.R.color.background_light));
                actionAwareView.attachWidgetInfo(widgetInfo);
                actionAwareView.setControlMessageSender(PresetSourceFragment.this);
                mCabinProxy.register(widgetInfo);
            }
        }
    }

    /**
     * On dismiss, this unregisters the popover widget and, if setBadge marked an edit since the
     * last dismissal, sends control 361 with "modified" once.
     */
    class PopUpDismissHandler implements PopupWindow.OnDismissListener {

        private WidgetInfo widgetInfo;

        PopUpDismissHandler(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        public PopUpDismissHandler() {
        }

        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        @Override
        public void onDismiss() {
            if (widgetInfo != null) {
                mCabinProxy.unregister(widgetInfo);
            }
            if (sendModified) {
                onReceive(roomWidgetInfo, 361, "modified", ButtonStatus.NONE);
                Log.error(TAG, "MODIFY SENT !!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                sendModified = false;
            }
        }
    }

}
