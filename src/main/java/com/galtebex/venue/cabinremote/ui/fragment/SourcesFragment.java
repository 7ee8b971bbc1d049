/*
 * Shows the sources available to one entertainment output as category-grouped button grids, and
 * routes taps on them to popovers, slide-in widget screens, stacked lists or LOPA panels.
 * onCreateView looks up the output's SourcesByCat, and the build path creates one header and one
 * expanding grid per category, each backed by a SourcesScreenAdapter held in maps keyed by
 * category name. Status and visibility events arriving through Otto subscriptions are folded into
 * node state by processVisibilty. That method rebuilds each adapter with only the non-hidden nodes
 * and hides categories that end up empty. Source widgets are registered with the cabin proxy in
 * onStart and unregistered in onDestroy, and a debounced runnable leaves the screen once the
 * output widget is no longer NORMAL. setEntNode and setOutputView must be called before the
 * fragment is created, unless saved state supplies both objects.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.SatTvStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.CommandEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.SourcesScreenAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.monitor.Button_MONITOR_Handler;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.ListFactory;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.ui.processors.SourcesProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.SourceShowView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.WidgetExtraFragment;
import com.galtebex.venue.cabinremote.ui.widget.WidgetFragment;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLayoutBase;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the message sender for popover widget views, since onReceive forwards their controls to
 * the cabin proxy, and as the SourceShowView that source cards call back into when tapped.
 */
public class SourcesFragment extends BaseFragmentImpl implements ActionMessageSender, SourceShowView {

    public static final String TAG = "SourcesFragment";

    /**
     * Bundle keys under which onSaveInstanceState stores both configuration objects as
     * Serializable and onCreate reads them back.
     */
    private static String KEY_ENT_NODE = "EntNode";
    private static String KEY_OUTPUT_VIEW = "OutputView";

    // ---------------------------------------------------------------------------------------------
    //  State holders
    // ---------------------------------------------------------------------------------------------

    // View
    private View mRootView = null;
    private ScrollView mScroller;
    private RelativeLayout mLastGridContainer;

    /**
     * All three maps are keyed by category name and are created anew in onAttach. renderScreen
     * fills them, and notifyDataUpdate later swaps the adapter entry and shows or hides the
     * matching header and grid container.
     */
    private Map<String, SourcesScreenAdapter> mAdapterMap;
    private Map<String, View> mHeaderMap;
    private Map<String, View> mGridViewMap;


    private EntertainmentNodeType mEntNode;
    private EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;
    /**
     * Copied from the output view by setOutputView.
     */
    public OutputViewType.SourceList mSourceList;

    /** Sources of the output grouped by category */
    private SourcesByCat mSourcesByCat = null;

    /**
     * Resolved again on every onStart and registered for visibility changes; when it is null, both
     * registration and the later unregistration are skipped.
     */
    private WidgetInfo mOutputWidgetInfo;

    private SourcesProcessor mSourcesProcessor;
    /**
     * First widget that the widget manager returns for key "101". registerWidget registers it next
     * to the sources so that the mapping status messages parsed by handleAvodVisibility reach this
     * fragment.
     */
    private WidgetInfo mAvMappingWidget;

    /**
     * Created once in onCreateView and shared by every popover; handlePopOver replaces the widget
     * info they hold each time a popover opens.
     */
    private PopUpVisibleHandler popUpVisibleHandler;
    private PopUpDismissHandler popUpDismissHandler;
    /**
     * Measured in renderScreen from a grid_item layout; used as the grid column width and as the
     * divisor in getNumberOfViewsFitInColumn.
     */
    private int buttonWidth;
    /**
     * Widget view currently hosted by the popover. onReceivedStatus forwards status to it, and
     * every handlePopOver call replaces it, with null if the factory has no view for the layout
     * key.
     */
    private ActionAwareWidget actionAwareView;
    private CabinRemote cabinRemote;
    private WidgetManager widgetManager;

    /**
     * Set only through setEntertainMentNode; updateAVODVisibility reads it and skips its type
     * check when it is null.
     */
    private EntertainmentNode entNode;

    /**
     * Leaves the screen when the output is no longer visible.
     */
    private Runnable backPressRunnable = new Runnable() {
        @Override
        public void run() {
            entOutputNodeVisibility(mCabinProxy.getWidgetVisibilityStatus());
        }
    };

    // ---------------------------------------------------------------------------------------------
    //  Lifecycle
    // ---------------------------------------------------------------------------------------------

    public static SourcesFragment newInst(String title, String context) {
        SourcesFragment fragment = new SourcesFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_ENT_NODE)) {
                mEntNode = (EntertainmentNodeType) savedInstanceState.get(KEY_ENT_NODE);
            }
            if (savedInstanceState.containsKey(KEY_OUTPUT_VIEW)) {
                mOutputView = (EntertainmentNodeType.EntertainmentScreen.OutputView) savedInstanceState.get(KEY_OUTPUT_VIEW);
            }
        }

        mColorSetting = ColorSetting.newIntance();
        mSourcesProcessor = new SourcesProcessor();
        mColorSetting.setBgColor(mEntNode.getBgColor());
        mColorSetting.setFgColor(mEntNode.getFgColor());
        mColorSetting.setMenuActiveColor(mEntNode.getMenuActiveColor());
        mColorSetting.setMenuBgColor(mEntNode.getMenuBgColor());
        mColorSetting.setTfColor(mEntNode.getTfColor());
        mColorSetting.setTbColor(mEntNode.getTbColor());
        mColorSetting.setMenuWarningColor(mEntNode.getMenuWarningColor());
        mColorSetting.setMenuDisabledColor(mEntNode.getMenuDisabledColor());
        mAvMappingWidget =  mConfigManager.getWidgetManager().getFirstWidget("101");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        mRootView = mInflater.inflate(R.layout.fragment_sources, container, false);
        mRootView.addOnLayoutChangeListener(this);
        mSourcesByCat = CabinDesk.getInst().getSourcesByOutput().get(mOutputView.getWidgetRef());
        // Marks this output's categories as the active set in CabinDesk.
        CabinDesk.getInst().getSourcesByOutput().setActiveSourcesByCat(mSourcesByCat);
        cabinRemote = CabinRemote.getApp();
        widgetManager = cabinRemote.getConfigManager().getWidgetManager();
        updateFragmentView(mRootView);
        popUpVisibleHandler = new PopUpVisibleHandler();
        popUpDismissHandler = new PopUpDismissHandler();
        // The listener keeps the output view it was given; the options footer is added only when
        // CabinDesk is not in media node mode.
        OptionClickListener optionClickListener = new OptionClickListener(mOutputView);
        if (!CabinDesk.isMediaNode)
            updateFooterRight(mRootView, mOutputView.getOptionsLabel(), false, optionClickListener);

        // Relies on mScroller and mLastGridContainer, which are set while the view is built.
        if (mScrollMoreManager != null) {
            mScrollMoreManager.checkAndShowMoreIcon(mScroller, mLastGridContainer);
        }
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(KEY_ENT_NODE, mEntNode);
        savedInstanceState.putSerializable(KEY_OUTPUT_VIEW, mOutputView);
    }

    @Override
    public void onStart() {
        registerWidget();
        mOutputWidgetInfo = widgetManager.getWidgetInfo(mOutputView.getWidgetRef());
        if (mOutputWidgetInfo != null)
            mCabinProxy.register(mOutputWidgetInfo); // for visibility status changes
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removes the layout listener; add it again, without adding it twice.
        mRootView.removeOnLayoutChangeListener(this);
        mRootView.addOnLayoutChangeListener(this);
        postDelayedCallback();
    }

    @Override
    public void onPause() {
        mRootView.removeOnLayoutChangeListener(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterWidget();
        if (mOutputWidgetInfo != null)
            mCabinProxy.unregister(mOutputWidgetInfo); // for visibility status changes
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAdapterMap = new HashMap<String, SourcesScreenAdapter>();
        mHeaderMap = new HashMap<String, View>();
        mGridViewMap = new HashMap<String, View>();
    }


    // ---------------------------------------------------------------------------------------------
    //  UI Build
    // ---------------------------------------------------------------------------------------------

    @Override
    public void prepareView(View rootView) {

        renderScreen(rootView);
        populateViews();
        showAppSettings(rootView, CabinDesk.getInst().getMainNodes());

    }

    /**
     * Finds the scroller view.
     */
    private void populateViews() {
        mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
    }

    /**
     * Helper method to render all Menu Views
     */
    private void renderScreen(View rootView) {

        // Get Button Width
        View testView = mInflater.inflate(R.layout.grid_item, null);
        buttonWidth = getViewWidth(testView);

        for (String catName : mSourcesByCat.keys()) {
            Sources sources = mSourcesByCat.get(catName);
            SourcesScreenAdapter adapter = new SourcesScreenAdapter(this, sources);
            mAdapterMap.put(catName, adapter);

            LinearLayout sourcesContainer = (LinearLayout) rootView.findViewById(R.id.sources_list);
            LinearLayout header = createGridHeader(catName, R.layout.grid_header_entertainment);
            mHeaderMap.put(catName, header);
            TextView headerText = (TextView) header.findViewById(R.id.grid_title);

            // In media node mode every category header gets the same text: the localized label of
            // the first entertainment screen.
            if (CabinDesk.isMediaNode) {
                String headerTitle = mEntNode.getEntertainmentScreen().get(0).getLabel();
                headerText.setText(Localization.localize(headerTitle));
            }

            // If a color value fails to parse, the stack trace is printed and the header keeps its
            // layout colors.
            try {
                header.setBackgroundColor(ColorValue.parseValue(getEntNode().getMenuBgColor()));
                headerText.setTextColor(ColorValue.parseValue(getEntNode().getFgColor()));
            } catch (ConfigException e) {
                e.printStackTrace();
            }
            RelativeLayout exGridViewContainer = createExGridView();
            mGridViewMap.put(catName, exGridViewContainer);
            ExGridView exGridView = getExGridView();
            exGridView.setExpanded(true);
            exGridView.setAdapter(adapter);
            exGridView.setColumnWidth(buttonWidth);
            sourcesContainer.addView(header);
            sourcesContainer.addView(exGridViewContainer);
            mLastGridContainer = exGridViewContainer;
        }
        // Runs only after all categories exist, so notifyDataUpdate finds an adapter, a header and
        // a grid for every key.
        processVisibilty(mCabinProxy.getWidgetVisibilityStatus());

    }


    public EntertainmentNodeType getEntNode() {
        return mEntNode;
    }

    public void setEntNode(EntertainmentNodeType entNode) {
        mEntNode = entNode;
    }

    @Override
    public void updateStyle(View rootView) {
        super.updateStyle(rootView);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());
    }

    /**
     * Also copies the output's source list, so getSourceList matches the output view afterwards.
     */
    public void setOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView outputView) {
        mOutputView = outputView;
        setSourceList(outputView.getSourceList());
    }

    public EntertainmentNodeType.EntertainmentScreen.OutputView getOutputView() {
        return mOutputView;
    }

    public void setSourceList(OutputViewType.SourceList sourceList) {
        mSourceList = sourceList;
    }

    public OutputViewType.SourceList getSourceList() {
        return mSourceList;
    }

    // ---------------------------------------------------------------------------------------------
    //  Message Handling on UI
    // ---------------------------------------------------------------------------------------------
    public void registerWidget() {
        for (String catName : mSourcesByCat.keys()) {
            Sources sources = mSourcesByCat.get(catName);
            for (int i = 0; i < sources.size(); i++) {
                SourceNode node = sources.get(i);
                mCabinProxy.register(node.getWidgetInfo());
            }
        }
        //to get all audio messages for handling avod visibility
        mCabinProxy.register(mAvMappingWidget);
    }

    public void unregisterWidget() {
        for (String catName : mSourcesByCat.keys()) {
            Sources sources = mSourcesByCat.get(catName);
            for (int i = 0; i < sources.size(); i++) {
                SourceNode node = sources.get(i);
                mCabinProxy.unregister(node.getWidgetInfo());
            }
        }
        mCabinProxy.unregister(mAvMappingWidget);
    }

    @Subscribe
    public void onStatusMessageArrived(ReceivedStatusEvent event) {

        int controlId = event.response.getControlIdInt();

        if (controlId == 15) {
            postDelayedCallback();
        }

        if (event.response.getWidgetTypeIdInt() == 4 && controlId == 901) {
            postDelayedCallback();
        }

        mSourcesProcessor.processStatusEvent(event);

        // update AVOD visibility from the audio mapping
        handleAvodVisibility(event.response);
    }

    /**
     * Acts only on control id 230 from widget type 101 or 21. The JSON value is parsed as a list
     * of AVMappingInfo, and every non-null mainSource that contains the substring "21" is
     * collected. Example: a mapping with two entries, only one of whose mainSource contains "21",
     * leaves one entry in the list. Visibility is then reapplied.
     */
    private void handleAvodVisibility(StatusResponse response) {


        if (response.getControlIdInt() == 230 && (response.getWidgetTypeIdInt() == 101 || response.getWidgetTypeIdInt() == 21)) {

            // The list is static on Button_MONITOR_Handler and is cleared before parsing, so it
            // holds only the latest mapping for every reader.
            Button_MONITOR_Handler.avodPlayingList.clear();

            Gson gson = JsonTool.newGson();
            Type collectionType = new TypeToken<List<EventProcessor.AVMappingInfo>>() {
            }.getType();
            List<EventProcessor.AVMappingInfo> mapping = gson.fromJson(response.getValue(), collectionType);

            for (int i = 0; i < mapping.size(); i++) {
                EventProcessor.AVMappingInfo avMapping = mapping.get(i);
                if (avMapping != null && avMapping.mainSource != null && avMapping.mainSource.contains("21"))
                    Button_MONITOR_Handler.avodPlayingList.add(avMapping.mainSource);
            }

            processVisibilty(mCabinProxy.getWidgetVisibilityStatus());

        }

    }

    @Subscribe
    public void onVisibilityChange(WidgetVisibililtyStatusEvent e) {
        processVisibilty(e.visibility);
    }

    /*
     * Applies the widget visibility to all source nodes and refreshes the grids.
     */
    public void processVisibilty(WidgetVisibilityStatus visiblity) {
        for (String catName : mSourcesByCat.keys()) {
            Sources sources = mSourcesByCat.get(catName);

            // If any status has changed, then we need to refresh
            boolean dataSetChanged = false;

            for (int i = 0; i < sources.size(); i++) {
                SourceNode node = sources.get(i);

                WidgetVisibility cardVisiblity = visiblity.getVisibility(node.getWidgetInfo());

                Log.debug(TAG, "SourceFragment.processVisibility() sourceNode " + node.getWidgetId() + " of type " + node.getWidgetTypeRef() + " is " + cardVisiblity.toString());

                // if the source node has any stacked list
                int stackedListSize = node.getStackedList() != null ? node.getStackedList().size() : 0;
                // Only sources whose configuration entry has a LOPA panel are considered, and
                // visible children are counted only for nodes of type id 15. Any state other than
                // HIDDEN counts as visible.
                if (getSource(node).getLopaPanel() != null) {
                    int visibleItems = 0;
                    SourceNode lastVisibleItem = null;

                    if (node.getWidgetInfo().getTypeIdInt() == 15) {
                        for (int j = 0; j < stackedListSize; j++) {
                            if (node.getStackedList().get(j)!=null && !visiblity.getVisibility(node.getStackedList().get(j).getWidgetInfo()).equals(WidgetVisibility.HIDDEN)) {
                                visibleItems++;
                                lastVisibleItem = node.getStackedList().get(j);
                            }
                        }
                    }
                    Log.debug(TAG, "SourcesFragment.processVisibility() " + visibleItems + " visible items in the Stacked List");


                    // exactly one stacked item is visible
                    if (visibleItems == 1) {
                        handleSingleStackNodeCase(node, lastVisibleItem);
                        dataSetChanged = true;
                    }
                    if (visibleItems > 1) {
                        node.setBackType(BackType.LOPA_STACK);
                        dataSetChanged = true;
                    }
                }

                // The card's visibility is NORMAL if any child is NORMAL, otherwise DISABLED if
                // any child is DISABLED, otherwise the node's own status. Example: children HIDDEN
                // and DISABLED make the card DISABLED even when its own status is NORMAL.
                boolean stackedNormalAvailable = false, stackedDisableAvailable = false;
                for (int j = 0; j < stackedListSize; j++) {
                    if (node.getStackedList().get(j) != null) {
                        WidgetVisibility stackedNodeVis = visiblity.getVisibility(node.getStackedList().get(j).getWidgetInfo());
                        handleVisibilty(node.getStackedList().get(j), stackedNodeVis);
                        if (visiblity.getVisibility(node.getStackedList().get(j).getWidgetInfo()) == WidgetVisibility.NORMAL )
                        {
                            stackedNormalAvailable = true;
                        }
                        if (visiblity.getVisibility(node.getStackedList().get(j).getWidgetInfo()) == WidgetVisibility.DISABLED )
                            stackedDisableAvailable = true;
                    }
                    // A child that is now hidden or disabled closes the popover it opened.
                    if (node.getStackedList().get(j) != null && (node.getStackedList().get(j).isHidden() || node.getStackedList().get(j).isDisable()) && node.getStackedList().get(j).getPopoverView() != null)
                        node.getStackedList().get(j).getPopoverView().dismiss();
                }
                if (stackedNormalAvailable)
                    handleVisibilty(node, WidgetVisibility.NORMAL);
                else if (stackedDisableAvailable)
                    handleVisibilty(node, WidgetVisibility.DISABLED);
                else
                    handleVisibilty(node, cardVisiblity);

                // Runs after handleVisibilty because it can override the hidden flag just set.
                updateAVODVisibility(node);
                if ((node.isDisable() || node.isHidden()) && node.getPopoverView() != null)
                    node.getPopoverView().dismiss();
            }
            // The flag is set only when a LOPA stack had at least one visible child.
            if (dataSetChanged) { // update adapter if a stack changed
                SourcesScreenAdapter adapter = mAdapterMap.get(catName);
                adapter.setUpdatedDataSource(sources);
            }
            // Runs for every category, so hidden nodes always drop out of the grid.
            notifyDataUpdate(sources, catName);
        }
        // While PA or briefer is active, any open popover is closed and PAHandler is given this
        // fragment.
        if (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()  || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive()) {
            if (mPopOverView != null)
                mPopOverView.dismiss();
            PAHandler.getInst().handlePA(this);
        }
    }

    /**
     * For an AUDIO_OUTPUT output, nodes with layout id 0 are unhidden and remember this output
     * view. A type 21 node that is absent from avodPlayingList and whose layout id is not 0 is
     * hidden in two cases: when the entertainment node has type 7 and the layout id is not 9, or
     * when the output is AUDIO_OUTPUT. Example: AUDIO_OUTPUT output, type 21 node with layout 3
     * and not in the list, is hidden.
     */
    private void updateAVODVisibility(SourceNode node) {


        // if avod then check it is available in embedded Source List
        if (widgetManager.getWidgetById(mOutputView.getWidgetRef()).getWidgetTypeRef().
                equalsIgnoreCase("AUDIO_OUTPUT") && node.getLayoutIdInt() == 0) {
            node.setmOriginalOutputView(mOutputView);
            node.setHidden(false);
        }

        if (node.getWidgetInfo().getTypeIdInt() == 21) {
            if (!Button_MONITOR_Handler.avodPlayingList.contains(node.getWidgetInfo().getWidgetInstanceKey()) && node.getLayoutIdInt() != 0) {
                if (getEntertainMentNode() != null && getEntertainMentNode().getWidgetInfo().getTypeIdInt() == 7 && node.getLayoutIdInt() != 9)
                    node.setHidden(true);
                else if (widgetManager.getWidgetById(mOutputView.getWidgetRef()).getWidgetTypeRef().
                        equalsIgnoreCase("AUDIO_OUTPUT") && node.getLayoutIdInt() != 0) {
                    node.setHidden(true);
                }

            }
        }
    }

    /**
     * Replaces the category's adapter with a new one built from the non-hidden nodes instead of
     * notifying the old one. The header and grid are hidden when the count is 0, for example when
     * all four sources are hidden. A category without an adapter is skipped.
     */
    private void notifyDataUpdate(Sources sources, String catName) {
        Log.debug(TAG, "SourcesFragment.notifyDataUpdate() sources.size = " + sources.size() + ", key = " + catName);
        SourcesScreenAdapter adapter = mAdapterMap.get(catName);
        Sources updatedSources = getUpdatedData(sources);
        if (adapter != null) {
            mAdapterMap.remove(catName);
            SourcesScreenAdapter sourcesScreenAdapter = new SourcesScreenAdapter(this, updatedSources);
            mAdapterMap.put(catName, sourcesScreenAdapter);
            ExGridView sourcesGrid = (ExGridView) mGridViewMap.get(catName).findViewById(R.id.ex_grid);
            sourcesGrid.setAdapter(sourcesScreenAdapter);

            if (sourcesScreenAdapter.getCount() == 0) {
                mGridViewMap.get(catName).setVisibility(View.GONE);
                mHeaderMap.get(catName).setVisibility(View.GONE);
            } else {
                mGridViewMap.get(catName).setVisibility(View.VISIBLE);
                mHeaderMap.get(catName).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the non-hidden nodes in their original order in a new Sources list and leaves the
     * input unchanged.
     */
    private Sources getUpdatedData(Sources sources) {
        Sources localSrcs = ListFactory.buildSources();
        for (int i = 0; i < sources.size(); i++) {
            SourceNode node = sources.get(i);
            if (!node.isHidden()) {
                localSrcs.addOrgSourceNode(node);
            }

        }
        return localSrcs;
    }


    // ---------------------------------------------------------------------------------------------
    //  Handle Interaction
    // ---------------------------------------------------------------------------------------------

    @Override
    public void showView(View widgetView, SourceNode sourceNode) {
        NodeBaseView nodeView = (NodeBaseView) widgetView;
        BackType nodeBackType = nodeView.getBackType();
        switch (nodeBackType) {
            case POPOVER:
                handlePopOver(nodeView.getIconBackground(), sourceNode);
                return;
            case SINGLE_STACK_POPOVER:
                //if single stacked card then manage the popover
                SourceNode onlyVisbleStackSource = sourceNode.getCurrentStackNode();
                handlePopOver(nodeView.getIconBackground(), onlyVisbleStackSource);
                return;
            case SLIDE:
                handleSlide(sourceNode);
                return;
            case SINGLE_STACK_SLIDE:
                onlyVisbleStackSource = sourceNode.getCurrentStackNode();
                handleSlide(onlyVisbleStackSource);
                return;
            case STACK:
                handleStack(sourceNode);
                return;
            case LOPA_STACK:
                showLopa(sourceNode);
                return;
            default:
                break;
        }
    }


    /**
     * Takes a shortcut when exactly one child is not hidden and that child is not itself a LOPA
     * stack. In that case the child's node view is built if needed and colored, then a popover is
     * opened at the parent's icon, or showView handles it. Example: children hidden, visible
     * POPOVER, hidden gives a popover. Otherwise the LOPA fragment opens.
     */
    public void showLopa(SourceNode sourceNode) {
        if (sourceNode.getStackedList() != null) {
            int visibleItems = 0;
            SourceNode onlyVisibleItem = null;
            for (int j = 0; j < sourceNode.getStackedList().size(); j++) {
                if (!sourceNode.getStackedList().get(j).isHidden()) {
                    visibleItems++;
                    onlyVisibleItem = sourceNode.getStackedList().get(j);
                }
            }
            if (visibleItems == 1 && onlyVisibleItem != null && onlyVisibleItem.getBackType() != BackType.LOPA_STACK) {

                onlyVisibleItem.setMessageSender(this);
                if (onlyVisibleItem.getNodeView() == null)
                    onlyVisibleItem.buildNodeView(getBaseActivity());
                onlyVisibleItem.getNodeView().setColorSettings(getColorSettings());
                onlyVisibleItem.getNodeView().updateView(onlyVisibleItem);
                onlyVisibleItem.getNodeView().updateWidgetVisibilty(onlyVisibleItem, getColorSettings().getBgColor(), getColorSettings().getMenuActiveColor(), getColorSettings().getMenuDisabledColor());

                if (onlyVisibleItem.getBackType() == BackType.POPOVER)
                    handlePopOver(sourceNode.getNodeView().getIconBackground(), onlyVisibleItem);
                else
                    showView(onlyVisibleItem.getNodeView(), onlyVisibleItem);
                return;
            }
        }
        // The title passed here is the label of the output's first LOPA panel, and the colors
        // travel both in the arguments and through the setters.
        Bundle args = new Bundle();
        args.putString("widgetId", sourceNode.getWidgetId());
        args.putString("instanceId", sourceNode.getLayoutRef());
        args.putString("title", getEntLopaTitle());
        args.putParcelable("colorSetting", mColorSetting);
        SourcesLopaFragment f = SourcesLopaFragment.newInst(sourceNode.getText(), null);
        f.setSourceNode(sourceNode);
        f.initializeColorSetting(mColorSetting);
        f.setOutputView(mOutputView);
        f.setArguments(args);
        f.setEntNode(getEntNode());
        if (f != null) {
            getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);
        }
    }


    @Override
    public void showLopa(View widgetView, SourceNode sourceNode) {
        Bundle args = new Bundle();
        args.putString("widgetId", sourceNode.getWidgetId());
        args.putString("instanceId", sourceNode.getLayoutRef());
        args.putString("title", getEntLopaTitle());
        args.putParcelable("colorSetting", mColorSetting);
        SourcesLopaFragment f = SourcesLopaFragment.newInst(sourceNode.getText(), null);
        f.setSourceNode(sourceNode);
        f.initializeColorSetting(mColorSetting);
        f.setOutputView(mOutputView);
        f.setArguments(args);
        f.setEntNode(getEntNode());
        if (f != null) {
            getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);
        }
    }

    /**
     * Widget type ids "14" and "3" open a WidgetExtraFragment, and every other type opens a
     * WidgetFragment; both receive the same arguments.
     */
    public void handleSlide(SourceNode sourceNode) {
        Bundle args = new Bundle();
        args.putString("widgetId", sourceNode.getWidgetId());
        args.putString("instanceId", sourceNode.getLayoutRef());
        args.putParcelable("colorSetting", mColorSetting);
        BaseFragmentImpl f;
        String widgetTypeId = sourceNode.getWidgetTypeId();
        if (widgetTypeId.equals("14") || widgetTypeId.equals("3")) {
            WidgetExtraFragment widgetExtraFragment = new WidgetExtraFragment();
            widgetExtraFragment.setSource(sourceNode);
            f = widgetExtraFragment;
        } else {
            WidgetFragment widgetFragment = new WidgetFragment();
            widgetFragment.setSource(sourceNode);
            f = widgetFragment;
        }
        f.setArguments(args);
        getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);
    }

    /**
     * Uses the node's layout reference as the instance id, so the popover layout is chosen per
     * node.
     */
    public void handlePopOver(View iconBackground, SourceNode currnetSource) {
        handlePopOver(iconBackground, currnetSource.getLayoutRef(), currnetSource.getWidgetTypeName(), currnetSource.getWidgetInfo(), currnetSource);
    }

    /**
     * The layout key is built from the instance id, the POPUP location and the type name. A new
     * PopOverView is stored in mPopOverView on every call. If the factory returns no view, nothing
     * is shown, but mPopOverView and actionAwareView have still been replaced.
     */
    private void handlePopOver(View iconBackground, String instanceId, String headerText, WidgetInfo info, SourceNode currnetSource) {


        String widgetType  = info.getTypeInfo().getName();
        String layoutKey = IdValue.toLayoutMappingKey(instanceId, ViewLocation.POPUP, widgetType);

        mPopOverView = new PopOverView(getBaseActivity(), mColorSetting, popUpDismissHandler);

        this.actionAwareView = ActionViewFactory.newInstance(getBaseActivity(), layoutKey);
        if (actionAwareView instanceof MapLayoutBase) {
            ((MapLayoutBase) actionAwareView).setMessageSender(this);
        }
        // For MAPMODE with instance id "2", the popover hides its send-to control.
        if (widgetType.equalsIgnoreCase("MAPMODE") && instanceId.equalsIgnoreCase("2")) {
            mPopOverView.setIsSendToVisible(false);
        }

        if (this.actionAwareView != null) {
            this.actionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);
            this.actionAwareView.setControlMessageSender(this);
            // The dismiss handler unregisters this widget when the popover closes, and the visible
            // handler registers it once the popover is shown.
            this.popUpDismissHandler.setWidgetInfo(info);
            if (currnetSource != null) {
                // Storing the popover on the node lets processVisibilty close it when the node
                // becomes hidden or disabled.
                currnetSource.setPopoverView(mPopOverView);
            }
            mPopOverView.setCurrnetSource(currnetSource);
            mPopOverView.setHeader(info.getImg(), info.getLabel());
            mPopOverView.setView(this.actionAwareView.getWidgetView());
            mPopOverView.getHeaderText().setTextSize(16);
            this.actionAwareView.attachWidgetInfo(info);
            popUpVisibleHandler.setWidgetInfo(info);

            mPopOverView.showView(iconBackground, popUpVisibleHandler);
        }
    }

    /**
     * Opens the options popover for the output widget itself, with no source node, so
     * processVisibilty never closes it through a node.
     */
    public void handlePopOver(View iconBackground, EntertainmentNodeType.EntertainmentScreen.OutputView outputView) {
        handlePopOver(iconBackground, outputView.getLayoutRef(), outputView.getOptionsLabel(), outputView.getWidgetRef());
    }

    /**
     * Resolves the widget info from its reference and uses that info's type name for the layout
     * key.
     */
    public void handlePopOver(View iconBackground, String instanceId, String widgetTypeName, String widgetRef) {

        WidgetInfo info = widgetManager.getWidgetInfo(widgetRef);
        handlePopOver(iconBackground, instanceId, info.getTypeInfo().getName(), info, null);
    }

    /**
     * The title is the subtype label when one exists and otherwise the plural type label. The
     * stacked fragment gets the node's children, the colors, the output view and the tapped node,
     * and opens under the current active context.
     */
    private void handleStack(SourceNode node) {

        String parrentContext = mCabinProxy.getContextManager().getActiveContext();
        String title = node.getWidgetInfo().hasSubType() ? node.getWidgetInfo().getSubTypeInfo().getLabel() : node.getWidgetInfo().getTypeInfo().getLabelPlural();
        StackedFragment f = StackedFragment.newInst(title, parrentContext);
        f.setSources(node.getStackedList());
        f.setEntNode(mEntNode);
        f.setColorSettings(mColorSetting);
        f.setOutputView(mOutputView);
        f.setClickedSourceNode(node);
        getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);

    }

    @Subscribe
    public void onReceivedStatus(ReceivedStatusEvent rse) {
        if (this.actionAwareView != null) {
            this.actionAwareView.onControlMessageReceived(rse);
        }
    }

    @Override
    public void onReceive(WidgetInfo widgetInfo, Integer controlId, String val, ButtonStatus buttonStatus) {
        mCabinProxy.control(widgetInfo, controlId, val, buttonStatus.getValue());
    }

    @Subscribe
    public void onSatTvStatusEvent(SatTvStatusEvent satTvStatusEvent) {
        mSourcesProcessor.processSatTvEvent(satTvStatusEvent);
    }

    @Override
    @Subscribe
    public void onCabinStatusEvent(CabinStatusEvent e) {
        super.onCabinStatusEvent(e);
        switch (e.item) {
            case MEDIA_LIST:
                for (String catName : mSourcesByCat.keys()) {
                    Sources sources = mSourcesByCat.get(catName);
                    for (int i = 0; i < sources.size(); i++) {
                        SourceNode node = sources.get(i);
                        node.onStatusUpdate(null);
                    }
                    notifyDataUpdate(sources, catName);
                }
                break;

            case PA_ACTIVE:
            case BRIEFER_ACTIVE:
                if ((CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()  || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive()) && mPopOverView != null)
                    mPopOverView.dismiss();
                break;
        }
    }

    @Subscribe
    public void onCommandEvent(CommandEvent e) {
        switch (e.cmd) {
            case SHOW_WIFI_LOST_SCREEN:
                if (mPopOverView != null)
                    mPopOverView.dismiss();
                break;
        }
    }

    //---------------------------
    // Helper Classes
    // --------------------------

    class PopUpDismissHandler implements PopupWindow.OnDismissListener {
        private WidgetInfo widgetInfo;

        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        public PopUpDismissHandler() {

        }

        PopUpDismissHandler(WidgetInfo info) {
            widgetInfo = info;
        }

        @Override
        public void onDismiss() {
            if (widgetInfo != null) {
                mCabinProxy.unregister(widgetInfo);
            }
        }
    }


    /**
     * When the popover becomes visible, this sets the widget's background and registers the widget
     * for status. It also sets this fragment again as the sender of its controls. Nothing happens
     * unless both a view and a widget info are present.
     */
    class PopUpVisibleHandler implements PopOverView.OnVisibleListener {

        private WidgetInfo widgetInfo;

        public void setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
        }

        PopUpVisibleHandler() {

        }

        PopUpVisibleHandler(WidgetInfo info) {
            widgetInfo = info;
        }

        @Override
        public void onVisible() {
            if (actionAwareView != null && this.widgetInfo != null) {
                actionAwareView.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
                mCabinProxy.register(this.widgetInfo);
                actionAwareView.setControlMessageSender(SourcesFragment.this);

            }
        }
    }

    /**
     * Counts the non-hidden nodes of the first category in key order and caps the count at how
     * many buttons fit in a row. Example: 7 visible with 5 fitting gives 5, and 3 visible gives 3.
     * Returns 0 when there are no categories.
     */
    public int calculateFirstNodeSize() {
        int noOfviews = 0;
        int visibleCount = 0;
        if (mSourcesByCat != null && mSourcesByCat.size() > 0) {
            int widthPerNode = 0;
            String onlyKey = mSourcesByCat.keys().iterator().next();
            Sources sources = mSourcesByCat.get(onlyKey);
            widthPerNode = getNumberOfViewsFitInColumn();

            for (int i = 0; i < sources.size(); i++) {
                SourceNode node = sources.get(i);
                if (!node.isHidden()) {
                    visibleCount++;
                }
            }

            if (visibleCount > widthPerNode)
                noOfviews = widthPerNode;
            else
                noOfviews = visibleCount;
        }

        return noOfviews;
    }

    /**
     * Integer division of the container width by the button width plus spacing, with the sum
     * truncated to int. Example: 1000 / (180 + 20) gives 5. A container not yet laid out has width
     * 0, which gives 0.
     */
    private int getNumberOfViewsFitInColumn() {//gridviewcomputed width
        return mRootView.findViewById(R.id.sources_list).getWidth() / (int) (buttonWidth + getResources().getDimension(R.dimen.horizontal_spacing));
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    @Override
    public PopOverView getPopOverView() {
        return mPopOverView;
    }

    public EntertainmentNode getEntertainMentNode() {
        return entNode;
    }

    public void setEntertainMentNode(EntertainmentNode entNode) {
        this.entNode= entNode;

    }

    /**
     * Returns the label of the first source in the output's list that has a LOPA panel, or an
     * empty string when there is none or no output view is set.
     */
    private String getEntLopaTitle() {
        String title = "";
        if (mOutputView != null) {
            for (OutputViewType.SourceList.Source source : mOutputView.getSourceList().getSource()) {
                if (source.getLopaPanel() != null) {
                    title = source.getLopaPanel().getLabel();
                    break;
                }
            }
        }
        return title;

    }

    /**
     * Skipped while PA or briefer is active or when no output view is set. Any visibility other
     * than NORMAL closes the popover and presses back, which leaves this screen.
     */
    private void entOutputNodeVisibility(WidgetVisibilityStatus detailedVisibilityStatus){
        if (!(CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()||CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive())  && mOutputView != null) {
            WidgetInfo widgetInfo = mConfigManager.getWidgetManager().getWidgetInfo(mOutputView.getWidgetRef());
            WidgetVisibility visibility = detailedVisibilityStatus.getVisibility(widgetInfo);
            if (visibility != WidgetVisibility.NORMAL) {
                if (mPopOverView != null)
                    mPopOverView.dismiss();
                mActivity.onBackPressed();
            }
        }

    }

    /**
     * Debounces: a pending check is removed before a new one is posted, so messages at 0 and 300
     * ms produce one check at 800 ms.
     */
    private void postDelayedCallback() {
        if (mOutputView != null) {
            mRootView.removeCallbacks(backPressRunnable);
            mRootView.postDelayed(backPressRunnable, 500);
        }
    }

    /**
     * Captures the output view at construction, so later setOutputView calls do not change which
     * popover a click opens.
     */
    class OptionClickListener implements View.OnClickListener {

        private final EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;

        public OptionClickListener(EntertainmentNodeType.EntertainmentScreen.OutputView outputView) {
            mOutputView = outputView;
        }

        @Override
        public void onClick(View v) {
            handlePopOver(v, mOutputView);
        }
    }
    /**
     * A node without its own output view but with children is looked up through its first child.
     * The result is the source list entry whose widget reference equals the node's widget id, or
     * null when none matches, which makes processVisibilty skip the LOPA count.
     */
    private OutputViewType.SourceList.Source getSource(SourceNode node) {
        OutputViewType.SourceList.Source foundSource = null;
        if(node.getOutputView() == null && node.getStackedList() != null && node.getStackedList().size() > 0) {
            node = node.getStackedList().get(0);
        }
        OutputViewType.SourceList sourceList = node.getOutputView().getSourceList();
        for (OutputViewType.SourceList.Source source : sourceList.getSource()) {
            if (source.getWidgetRef().equals(node.getWidgetId())) {
                foundSource = source;
                break;
            }
        }

        return foundSource;
    }
}
