/*
 * Builds a media screen with two parts: a "now playing" row per zone, built from the desk's
 * outputs grouped by zone, and one grid of sources that is deduplicated and ordered by widget
 * groups, built by generateSources. Status events from the event bus go to the entertainment
 * processor, close a stale popover, show or hide the now-playing section, pass per-widget updates
 * to source buttons and re-notify the zone adapters. Visibility events rebuild the source list and
 * put a new adapter into the sources grid. Tapping a source opens a slide fragment, popover,
 * stacked fragment or lopa fragment, depending on its back type, and the popover's show and
 * dismiss handlers register and unregister its widget with the cabin proxy. setEntNode must be
 * called before onCreate, and the now-playing map is static, so every instance shares it.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.core.exception.ConfigException;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.GroupListType;
import com.galtebex.venue.cabinremote.data.beans.config.OutputViewType;
import com.galtebex.venue.cabinremote.data.config.definition.ColorValue;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetGroupListInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.MediaOutputsAdapter;
import com.galtebex.venue.cabinremote.ui.adapter.MediaSourcesAdapter;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.button.avod.Button_AVOD;
import com.galtebex.venue.cabinremote.ui.button.monmap.Button_MONITORMAP;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.data.OutputByZone;
import com.galtebex.venue.cabinremote.ui.data.Sources;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.data.SourcesByOutput;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.processors.EntertainmentProcessor;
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
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaFragment extends BaseFragmentImpl implements OutputFragmentHelper, SourceShowView, ActionMessageSender {

	public static final String TAG = "MediaFragment";
	/**
	 * Static map read by this class to decide what counts as playing. getOutputNodeList keeps an
	 * output only when its output view's widget ref is a key here, and the popover check compares
	 * the value under that ref with mSourceNodeIdForEntNodePopover. Nothing in this class writes
	 * to it.
	 */
	public static HashMap<String,String> mMediaNowPlayingMap = new HashMap<String,String>();
	/**
	 * Key under which the single sources grid layout and its adapter are stored in mGridViewMap
	 * and mMediaSourcesAdapterMap, so notifyDataUpdate can find both again.
	 */
	private static final String KEY = "sources";
	private static final String KEY_ENT_NODE = "EntNode";
	private static final String KEY_LAUNCH_MODE = "LaunchMode";
	private View mRootView = null;
	private LinearLayout rootLayout;
	private EntertainmentNodeType mEntNode = null;
	private ScrollView mScroller;
	private LinearLayout mNowPlayingHeader;
	private OutputByZone mWidgetByZone = null;
	private Map<String, GridView> mGridViews = null;
	/**
	 * One now-playing adapter per zone key. The LinkedHashMap keeps zones in the order
	 * renderNowPlayingScreen added their grids, and notifyAdapters and updateNowPlayingPanel walk
	 * them in that order.
	 */
	private final LinkedHashMap<String, MediaOutputsAdapter> mAdapterMap = new LinkedHashMap<String, MediaOutputsAdapter>();
	private Map<String, MediaSourcesAdapter> mMediaSourcesAdapterMap;
	private Map<String, View> mGridViewMap;
	private EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView = null;
	private OutputFragment.LaunchMode mCurrentMode;

	/**
	 * Static flag that generateSources sets to true as soon as it meets a Button_MONITORMAP
	 * source. Nothing here resets it, so once set it stays true for every instance; IsMapSource()
	 * reads it.
	 */
	private static boolean IsMapSource = false;
	private PopUpDismissHandler popUpDismissHandler;
	private PopUpVisibleHandler popUpVisibleHandler;
	private PopOverView mPopOverView;
	private ActionAwareWidget actionAwareView;
	private WidgetManager widgetManager;

	private SourcesByOutput mSourcesByOutput;
	private Sources mSources;
	private HorizontalScrollView mHorizontalScroller;
	private EntertainmentProcessor mEntertainmentProcessor;
	private WidgetInfo mAvMappingWidget;
	private WidgetInfo mMonitorMapWidget;
	/**
	 * Maps a widget-instance key to whether the popover's send-to button is shown for that AVOD
	 * source. It is created on the first matching status in mediaSourcesProcessor and read when a
	 * popover opens.
	 */
	private HashMap<String, Boolean> mAVODSendToButtonMap;
	private ScrollView mVerticalScroller;
	private EntertainmentNode mClickedOutputView;
	/**
	 * Now-playing value captured when a popover for mClickedOutputView becomes visible.
	 * onStatusMessageArrived dismisses the popover once the map's current value for that output
	 * differs from this one.
	 */
	private String mSourceNodeIdForEntNodePopover;
	private SourceNode mSourceNode;
	/**
	 * Widget-instance keys that processAvodNodesForNonGalley compares against to pair AVOD sources
	 * with the forward and aft monitors. The two bulkhead strings below are the keys it looks up
	 * in a source's output-view map.
	 */
	private String instanceIdForFWDMonitor="21.1";
	private String instanceIdForAFTMonitor="21.2";
	private String bulkHeadMonitorFwd="BULKHEADMONITOR.Fwd";
	private String bulkHeadMonitorAft="BULKHEADMONITOR.Aft";

	/**
	 * Posted by postDelayedCallback. When it runs it reapplies visibility to all now-playing
	 * output nodes, using the visibility status current at that moment rather than at posting
	 * time.
	 */
	private Runnable backPressRunnable = new Runnable() {
		@Override
		public void run() {
			entOutputNodeVisibility(mCabinProxy.getWidgetVisibilityStatus());
		}
	};

	/**
	 * The title and context are passed through arguments so they survive recreation. The
	 * entertainment node must still be set separately with setEntNode; it and the launch mode are
	 * kept in the saved state.
	 */
	public static MediaFragment newInst(String title, String context) {
		MediaFragment instance = new MediaFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("context", context);
		instance.setArguments(args);
		return instance;

	}
	
	/**
	 * Restores state if needed, copies the node's colors into a new ColorSetting used by popovers,
	 * slides, stacks and lopa screens, and looks up the two widgets that registerWidget uses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.mEntertainmentProcessor = new EntertainmentProcessor();
		// Recreated by the system, the node and launch mode come back from the saved state.
		if (savedInstanceState != null) {
			mEntNode = (EntertainmentNodeType) savedInstanceState.getSerializable(KEY_ENT_NODE);
			mCurrentMode = (OutputFragment.LaunchMode) savedInstanceState.getSerializable(KEY_LAUNCH_MODE);
		}
		this.mColorSetting = ColorSetting.newIntance();
		// mEntNode is read here, so setEntNode must be called before the fragment is first
		// created, or this throws.
		mColorSetting.setBgColor(mEntNode.getBgColor());
		mColorSetting.setFgColor(mEntNode.getFgColor());
		mColorSetting.setMenuActiveColor(mEntNode.getMenuActiveColor());
		mColorSetting.setMenuBgColor(mEntNode.getMenuBgColor());
		mColorSetting.setTfColor(mEntNode.getTfColor());
		mColorSetting.setTbColor(mEntNode.getTbColor());
		mColorSetting.setMenuWarningColor(mEntNode.getMenuWarningColor());
		mColorSetting.setMenuDisabledColor(mEntNode.getMenuDisabledColor());
		WidgetManager widgetManager = mConfigManager.getWidgetManager();
		// First widget infos for the refs "101" and "23". registerWidget registers the first
		// unconditionally and the second only when it is non-null.
		this.mAvMappingWidget = widgetManager.getFirstWidget("101");
		this.mMonitorMapWidget = widgetManager.getFirstWidget("23");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved because after recreation setEntNode is not called again, and onCreate reads
		// mEntNode straight away.
		outState.putSerializable(KEY_ENT_NODE, mEntNode);
		outState.putSerializable(KEY_LAUNCH_MODE, mCurrentMode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built only once per instance. If onCreateView runs again, the cached
		// view is detached from its previous parent first, because a view can belong to only one
		// parent at a time.
		if (mRootView == null) {
			mWidgetByZone = CabinDesk.getInst().getEntNodesByZone();
			mSourcesByOutput = CabinDesk.getInst().getSourcesByOutput();
			widgetManager = CabinRemote.getApp().getConfigManager().getWidgetManager();
			popUpVisibleHandler = new PopUpVisibleHandler();
			popUpDismissHandler = new PopUpDismissHandler();
			mGridViews = new HashMap<String, GridView>();
			mInflater = inflater;
			mMediaSourcesAdapterMap = new HashMap<String, MediaSourcesAdapter>();
			mGridViewMap = new HashMap<String, View>();
			mRootView = mInflater.inflate(R.layout.fragment_media, container, false);
			mRootView.addOnLayoutChangeListener(this);
			updateFragmentView(mRootView);
		} else {
			if (mRootView.getParent() != null) {
				ViewGroup parent = (ViewGroup)mRootView.getParent();
				parent.removeView(mRootView);
			}
		}
		// Runs on both paths, so a reused root view also shows current now-playing data.
		notifyAdapters();
		return mRootView;
	}

	@Override
	public void prepareView(View view) {
		// Scrollers are looked up first because hideNowPlaying and showNowPlaying use
		// mHorizontalScroller. The sources screen is rendered after the now-playing one.
		populateView();
		renderNowPlayingScreen(view);
		renderSourcesScreen(view);
		showAppSettings(view, CabinDesk.getInst().getMainNodes());


	}



	private void populateView() {
		mScroller = (ScrollView)mRootView.findViewById(R.id.scroller);
		mHorizontalScroller = (HorizontalScrollView)mRootView.findViewById(R.id.scroller_horizontal);
		mVerticalScroller=(ScrollView)mRootView.findViewById(R.id.scroller_vertical);
	}

	private void renderNowPlayingScreen(View view) {

		LinearLayout columnHolder = (LinearLayout)view.findViewById(R.id.media_screen_container_now_playing);
		// Inflated only so its width can be measured; that width becomes the column width of every
		// zone grid.
		View tmpView = mInflater.inflate(R.layout.button_output_layout, null);
		mNowPlayingHeader = (LinearLayout) view.findViewById(R.id.grid_header_now_playing);
		TextView nowPlayingLabel = (TextView) mNowPlayingHeader.findViewById(R.id.grid_title_now_playing);
		nowPlayingLabel.setText(R.string.now_playing_string);
		try {
			nowPlayingLabel.setTextColor(ColorValue.parseValue(getEntNode().getFgColor()));
		} catch (ConfigException e) {
			e.printStackTrace();
		}

		// One expanded grid per zone. Its column count equals the number of nodes in the zone, so
		// all outputs of a zone sit in one row, and each grid is stored under its zone key for
		// updateNowPlayingPanel.
		Set<String> keys = mWidgetByZone.keys();
		Iterator<String> keyIt = keys.iterator();

		while (keyIt.hasNext()) {
			// createExGridView runs before getExGridView, and the grid obtained right after is
			// configured and stored under this zone key.
			RelativeLayout gridViewLayout = createExGridView();
			ExGridView gridView = getExGridView();
			gridView.setExpanded(true);
			String key = keyIt.next();
			MediaOutputsAdapter adapter = new MediaOutputsAdapter(this, mWidgetByZone.get(key));
			mAdapterMap.put(key, adapter);
			gridView.setAdapter(adapter);
			gridView.setColumnWidth(this.getViewWidth(tmpView));
			gridView.setNumColumns(mWidgetByZone.get(key).size());

			mGridViews.put(key, gridView);

			columnHolder.addView(gridViewLayout);
		}
		// In demo mode the now-playing section is shown or hidden here. Otherwise that first
		// happens when a status message arrives, since onStatusMessageArrived calls
		// initNowPlaying.
		if(CabinRemote.getApp().getAppStatus().isInDemo()){
			initNowPlaying();
		}
	}

	public void setOutputView(EntertainmentNodeType.EntertainmentScreen.OutputView outputView) {
		mOutputView = outputView;
	}


	private void renderSourcesScreen(View view){

		rootLayout = (LinearLayout)view.findViewById(R.id.media_screen_container_sources);
		View tmpView = mInflater.inflate(R.layout.grid_item, null);
		LinearLayout sourcesHeader = (LinearLayout) view.findViewById(R.id.grid_header_sources);
		TextView sourcesLabel = (TextView) sourcesHeader.findViewById(R.id.grid_title_sources);

		// The header label comes from the node's first entertainment screen, so a node with no
		// screens throws here.
		EntertainmentNodeType.EntertainmentScreen entertainmentScreen = mEntNode.getEntertainmentScreen().get(0);
		String SourcesScreenLabel = Localization.localize(entertainmentScreen.getLabel());
		sourcesLabel.setText(SourcesScreenLabel);
		try {
			sourcesLabel.setTextColor(ColorValue.parseValue(getEntNode().getFgColor()));
		} catch (ConfigException e) {
			e.printStackTrace();
		}
		RelativeLayout gridViewLayout = createExGridView();
		// The layout is stored under KEY so notifyDataUpdate can later find the ex_grid inside it
		// and swap its adapter.
		mGridViewMap.put(KEY, gridViewLayout);
		ExGridView gridView = getExGridView();
		gridView.setExpanded(true);
		mSources = generateSources();
		MediaSourcesAdapter adapter = new MediaSourcesAdapter(this, mSources);
		mMediaSourcesAdapterMap.put(KEY, adapter);
		gridView.setAdapter(adapter);
		gridView.setColumnWidth(this.getViewWidth(tmpView));
		rootLayout.addView(gridViewLayout);
		// processVisibilty regenerates mSources right after this adapter is installed and, for
		// each source, replaces the adapter again. With zero sources the first adapter stays in
		// place.
		processVisibilty(mCabinProxy.getWidgetVisibilityStatus());

	}
	private void hideNowPlaying() {
		mNowPlayingHeader.setVisibility(View.GONE);
		mHorizontalScroller.setVisibility(View.GONE);
	}
	private void showNowPlaying() {
		mNowPlayingHeader.setVisibility(View.VISIBLE);
		mHorizontalScroller.setVisibility(View.VISIBLE);
	}

	/**
	 * Works in three passes. The first collects unique sources, skipping now-playing-only ones,
	 * from every category and subcategory, applies visibility to each and remembers the
	 * subcategories that kept at least one. The second orders the kept sources by the widget group
	 * lists whose group label matches such a subcategory. The third, outside the Galley plan,
	 * patches AVOD nodes.
	 */
	private Sources generateSources() {
		Sources allSources = new Sources();
		// Subcategory labels that contributed at least one listed source. Only widget groups
		// carrying one of these labels are used in the ordering pass.
		Set<String> visibleWidgetCatLabels = new HashSet<String>();
		Set<String> categorySet = mSourcesByOutput.keys();
		Iterator<String> catIt = categorySet.iterator();
		while (catIt.hasNext()) {

			String key = catIt.next();
			SourcesByCat sources = mSourcesByOutput.get(key);
			Set<String> subCatSet = sources.keys();
			Iterator<String> it = subCatSet.iterator();
			String subCat = "";


			int j;
			boolean found = false;

			while (it.hasNext()) {

				subCat = it.next();
				Sources sourcesList = sources.get(subCat);

				for (int i = 0; i < sourcesList.size(); i++) {
						found = false;
						// Linear scan over what has been collected so far, so the first occurrence
						// of a widget id wins. For example, a source with widget id W listed under
						// two categories is kept once, from whichever category the iterator yields
						// first.
						for (j = 0; j < allSources.size(); j++) {
							// Skip sources whose widget id is already in allSources.
							if (sourcesList.get(i).getWidgetId().equals(allSources.get(j).getWidgetId())) {
								found = true;
								break;
							}
						}
					// Add to set if the source is not a NowPlaying one.
					if ((found == false) && (!sourcesList.get(i).isShowOnNowPlayingOnly())) {
						SourceNode sourceNode = sourcesList.get(i);
						if (sourceNode.isActive()) {
							// Clears an active highlight left over from an earlier pass and
							// repaints. The sender's background, active and disabled colors are
							// used when a message sender is attached.
							sourceNode.setActive(false);
							sourceNode.setActiveChildLabel("");
							if (sourceNode.getMessageSender() != null) {
								WidgetHelper.updateBackground(sourceNode
										, sourceNode.getMessageSender().getColorSettings().getBgColor()
										, sourceNode.getMessageSender().getColorSettings().getMenuActiveColor()
										, sourceNode.getMessageSender().getColorSettings().getMenuDisabledColor());
							} else {
								WidgetHelper.updateBackground(sourceNode);
							}
						}
						// Cleared on every pass. A hidden source is still listed only when this
						// flag is true by the time of the visibility check below.
						sourceNode.setIsOnlyOneVisibleChild(false);
						if(sourceNode instanceof Button_MONITORMAP)
						{
							IsMapSource=true;
						}
						// Check the visibility against what the widget manager knows at this point.
						WidgetVisibility visibility = mCabinProxy.getWidgetVisibilityStatus().getVisibility(sourceNode.getWidgetInfo());
						// For a stacked source with a stack parent, the parent is deactivated and
						// takes this source's text as its active-child label before the stacked
						// list is processed.
						if ((sourceNode.getStackedList() != null) && (sourceNode.getStackedList().size() > 0)) {
							if (sourceNode.getStackParent() != null) {
								sourceNode.getStackParent().setActive(false);
								sourceNode.getStackParent().setActiveChildLabel(sourceNode.getText());
								if (sourceNode.getStackParent().getMessageSender() != null) {
									WidgetHelper.updateBackground(sourceNode.getStackParent()
											, sourceNode.getStackParent().getMessageSender().getColorSettings().getBgColor()
											, sourceNode.getStackParent().getMessageSender().getColorSettings().getMenuActiveColor()
											, sourceNode.getStackParent().getMessageSender().getColorSettings().getMenuDisabledColor());
								} else {
									WidgetHelper.updateBackground(sourceNode.getStackParent());
								}
							}
							processVisibilityForStackedList(sourceNode, visibility);
						}
						// The empty branch drops the source: it is hidden and not marked as the
						// only visible child.
						if(visibility == WidgetVisibility.HIDDEN && !sourceNode.getIsOnlyOneVisibleChild())
						{
						}
						else {
							// The source's visibility is derived from its stacked children. Any
							// NORMAL child makes it NORMAL; otherwise any DISABLED child makes it
							// DISABLED; otherwise it keeps its own value. For example, children
							// HIDDEN and DISABLED give DISABLED, and with no stacked list the loop
							// does not run and the source's own value applies.
							int numStackItems = sourceNode.getStackedList() != null ? sourceNode.getStackedList().size() : 0;
							boolean foundNormal = false;
							boolean foundDisabled = false;
							for (int k = 0; k < numStackItems; k++) {
								// If any item is in normal state, parent should stay in normal state
								if (sourceNode.getStackedList().get(k) != null) {
									WidgetVisibility subVisibility = mCabinProxy.getWidgetVisibilityStatus().getVisibility(sourceNode.getStackedList().get(k).getWidgetInfo());
									handleVisibilty(sourceNode.getStackedList().get(k), subVisibility);
									if (subVisibility == WidgetVisibility.NORMAL) {
										foundNormal = true;
									}
									if (subVisibility == WidgetVisibility.DISABLED) {
										foundDisabled = true;
									}
								}

								// If a stacked source is hidden or disabled, dismiss its popover
								if ((sourceNode.getStackedList().get(k).isHidden() || sourceNode.getStackedList().get(k).isDisable())
										&& (sourceNode.getStackedList().get(k).getPopoverView() != null)) {
									sourceNode.getStackedList().get(k).getPopoverView().dismiss();
								}

							}
							// Enable the parent if any stacked item is enabled.
							if (foundNormal) {
								Log.debug(TAG, "Enabled MediaFragment.getSources() issue with visibility debug, widget " + sourceNode.getWidgetId() + "of widget type " + sourceNode.getWidgetTypeRef()+ " visibility " + visibility);
								handleVisibilty(sourceNode,WidgetVisibility.NORMAL);
							} else if (foundDisabled) {
								Log.debug(TAG, "Disabled MediaFragment.getSources() issue with visibility debug, widget " + sourceNode.getWidgetId() + "of widget type " + sourceNode.getWidgetTypeRef()+ " visibility " + visibility);
								handleVisibilty(sourceNode,WidgetVisibility.DISABLED);
							} else {
								// Keep the source's own visibility
								Log.debug(TAG, "Lo que sea MediaFragment.getSources() issue with visibility debug, widget " + sourceNode.getWidgetId() + "of widget type " + sourceNode.getWidgetTypeRef()+ " visibility " + visibility);
								handleVisibilty(sourceNode, visibility);
							}

							// Only sources that reach this point are collected, and their
							// subcategory is recorded for the ordering pass.
							allSources.addOrgSourceNode(sourceNode);
							visibleWidgetCatLabels.add(subCat);
						}
					}
				}
			}
		}
		// Ordering pass. It walks every group of every widget group list, and for each group whose
		// label was recorded, appends the collected sources whose widget id equals a member's
		// widget ref, in member order. A collected source named by no matching group does not
		// reach the returned list.
		Sources filledSourcesList = new Sources();
		Collection<WidgetGroupListInfo> widgetGroupListInfos = mConfigManager.getWidgetManager().obtainWidgetGroupListInfoMap().values();
		Iterator<WidgetGroupListInfo> widgetGroupListInfoIterator = widgetGroupListInfos.iterator();
		java.util.List<GroupListType.WidgetGroup> fromWidgetGroupList;
		java.util.List<GroupListType.WidgetGroup.Member> fromMembers;
		while(widgetGroupListInfoIterator.hasNext()){
			WidgetGroupListInfo widgetGroupListInfo = widgetGroupListInfoIterator.next();
			fromWidgetGroupList = widgetGroupListInfo.obtaibGroupList().getWidgetGroup();
			Iterator<GroupListType.WidgetGroup> fromWidgetGroupListIterator = fromWidgetGroupList.iterator();
			GroupListType.WidgetGroup group;
			while(fromWidgetGroupListIterator.hasNext()){
				group = fromWidgetGroupListIterator.next();
				String widgetGroupLabel = group.getLabel();
				if(visibleWidgetCatLabels.contains(widgetGroupLabel)){
					fromMembers = group.getMember();
					Iterator<GroupListType.WidgetGroup.Member> fromMembersIterator = fromMembers.iterator();
					GroupListType.WidgetGroup.Member member;
					while(fromMembersIterator.hasNext()){
						member = fromMembersIterator.next();
						for(int index = 0; index < allSources.size();index++){
							if(member.getWidgetRef().equals(allSources.get(index).getWidgetId())){
								filledSourcesList.addOrgSourceNode(allSources.get(index));
							}
						}

					}
				}
			}
		}

		// AVOD patching runs only when there is an active GUI plan with a non-null id other than
		// "Galley".
		if(CabinRemote.getApp().getActiveGuiPlan() != null && CabinRemote.getApp().getActiveGuiPlan().getId() != null && !CabinRemote.getApp().getActiveGuiPlan().getId().equals("Galley")) {
			processAvodNodesForNonGalley(filledSourcesList);
		}
		return filledSourcesList;
	}

	public EntertainmentNode getClickedOutputView() {
		return mClickedOutputView;
	}

	public void setClickedOutputView(EntertainmentNode clickedOutputView) {
		this.mClickedOutputView = clickedOutputView;
	}

	@Override
	public EntertainmentNodeType getEntNode() {
		return mEntNode;
	}
	
	public void setEntNode(EntertainmentNodeType entNode) {
		this.mEntNode = entNode;
	}
	@Override
	public void updateStyle(View view) {
		super.updateStyle(view);
		view.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		// The scroller takes the menu background color copied from the entertainment node in
		// onCreate.
		mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());
	}
	
	@Override
	public void onDestroyView() {
		// Releases the cabin widgets before teardown. onPause releases the same widgets, so both
		// can run in one lifecycle.
		unregisterWidget();
		super.onDestroyView();
	}

	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent event) {
		// A status with control id 0x0F schedules a delayed visibility refresh and forwards the
		// response to each output that is currently playing.
		if (event.response.getControlIdInt() == 0x0F) {
            postDelayedCallback();
			for (int i = 0; i < getOutputNodeList().size(); i++) {
				getOutputNodeList().get(i).onStatusUpdate(event.response);
			}
		}

		// Every status is also passed to the entertainment processor with the zone map, the launch
		// mode and this fragment as callback.
		mEntertainmentProcessor.processStatusEvent(event, mWidgetByZone, mCurrentMode, this);
		// Closes a popover opened from an output once that output's now-playing value no longer
		// matches the value captured when it appeared. Null against non-null counts as a change;
		// otherwise the comparison ignores case. Map-layout popovers stay open. For example,
		// captured "A" with the map now holding "B" dismisses it, while null on both sides keeps
		// it.
		if(mClickedOutputView != null && mClickedOutputView.getOutputView() != null
                && (mMediaNowPlayingMap.get(mClickedOutputView.getOutputView().getWidgetRef()) == null
                    ? mSourceNodeIdForEntNodePopover != null
                    : !mMediaNowPlayingMap.get(mClickedOutputView.getOutputView().getWidgetRef()).equalsIgnoreCase(mSourceNodeIdForEntNodePopover))
                && !(actionAwareView instanceof MapLayoutBase))
		{
			if(mPopOverView != null)
			{
				mPopOverView.dismiss();
			}
		}
		// Then the now-playing section is shown or hidden, source buttons are updated for this
		// status, and the zone adapters are refreshed.
		initNowPlaying();
		mediaSourcesProcessor(event);
		notifyAdapters();

	}
	@Override
	public void onResume() {
		registerWidget();
		// Registration and a full visibility pass happen before super.onResume. The pass rebuilds
		// mSources and the sources adapter with the current status.
		processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterWidget();
		super.onPause();
	}

	public  void registerWidget()
	{
		// Registers the "101" widget, the "23" widget when it exists, and every source of widget
		// type "117" or widget id "23". It iterates mSources, so the view must have been created
		// first.
		mCabinProxy.register(mAvMappingWidget);
		if (mMonitorMapWidget != null) mCabinProxy.register(mMonitorMapWidget);
		for (int i = 0; i < mSources.size(); i++)
		{
			SourceNode node = mSources.get(i);
			if (node.getWidgetTypeId().equals("117") || node.getWidgetId().equals("23"))
			{
				mCabinProxy.register(node.getWidgetInfo());
			}
		}
	}

	public  void unregisterWidget()
	{
		// Releases the "101" widget and sources of widget type "117" only.
		mCabinProxy.unregister(mAvMappingWidget);
		for (int i = 0; i < mSources.size(); i++)
		{
			SourceNode node = mSources.get(i);
			if (node.getWidgetTypeId().equals("117"))
			{
				mCabinProxy.unregister(node.getWidgetInfo());
			}
		}
	}

	@Override
	public OutputFragment.LaunchMode getCurrentMode() {
		return mCurrentMode;
	}

	public void setCurrentMode(OutputFragment.LaunchMode currentMode) {
		this.mCurrentMode = currentMode;
	}

	public void setCurrentSourceNode(SourceNode mSourceNode) {
		this.mSourceNode = mSourceNode;
	}

	@Override
	public SourceNode getCurrentSourceNode() {
		return mSourceNode;
	}


	/**
	 * Only the per-zone now-playing adapters are notified here. The sources grid is refreshed by
	 * notifyDataUpdate swapping in a new adapter.
	 */
	private void notifyAdapters() {
		Set<String> keys = mAdapterMap.keySet();
		Iterator<String> keyIt = keys.iterator();
		while (keyIt.hasNext()) {
			String key = keyIt.next();
			mAdapterMap.get(key).notifyDataSetChanged();
		}
	}
	
	/**
	 * Click listener bound to one output view. A click opens that output's option popover through
	 * the output-view overload of handlePopOver.
	 */
	class OptionClickListener implements View.OnClickListener {

		private final EntertainmentNodeType.EntertainmentScreen.OutputView mOutputView;

		public OptionClickListener(EntertainmentNodeType.EntertainmentScreen.OutputView outputView) {
			mOutputView = outputView;
		}
		
		@Override
		public void onClick(View view) {
			handlePopOver(view, mOutputView);	
		}
		
	}
	
	@Override
	@Subscribe
	public void onCabinStatusEvent(CabinStatusEvent cabinStatus) {
		super.onCabinStatusEvent(cabinStatus);
	}
	
	public OutputByZone getOutputByZone() {
		return mWidgetByZone;
	}
	
	public boolean isDialog() {
		return false;
	}

	/**
	 * Dialog mode is not supported here: isDialog always reports false, and both setters ignore
	 * their arguments.
	 */
	@Override
	public void setDialog(boolean isDialog) {

	}

	@Override
	public void setOnDoneButtonClickListener(OutputFragment.OnDoneButtonClickListener listener) {

	}

	@Override
	public void showView(View view, SourceNode sourceNode) {
		// A SIMPLE back type on the view defers to the source's own back type. The SINGLE_STACK
		// variants act on the source's current stack node instead of the source, and any other
		// type does nothing.
		NodeBaseView nodeBaseView = (NodeBaseView) view;
		BackType backType = nodeBaseView.getBackType();
		
		if (backType == BackType.SIMPLE) {
			backType = sourceNode.getBackType();
		}
		
		switch (backType) {
		case SLIDE:
			handleSlide(sourceNode);
			break;
		case POPOVER:
			handlePopOver(nodeBaseView.getIconBackground(), sourceNode);
			break;
		case STACK:
			handleStack(sourceNode);
			break;
		case LOPA_STACK:
			showLopa(sourceNode);
			break;
			case SINGLE_STACK_POPOVER:
			handlePopOver(nodeBaseView.getIconBackground(), sourceNode.getCurrentStackNode());
			break;
		case SINGLE_STACK_SLIDE:
			handleSlide((sourceNode.getCurrentStackNode()));
			break;
		default:
			break;
		}
	}
	
	private void handleSlide(SourceNode sourceNode) {
		Bundle extras = new Bundle();
		// The slide target gets the widget id, the layout ref as instance id and the color
		// setting. Widget types "14" and "3" open WidgetExtraFragment, and all others open
		// WidgetFragment.
		extras.putString("widgetId", sourceNode.getWidgetId());
		extras.putString("instanceId", sourceNode.getLayoutRef());
		extras.putParcelable("colorSetting", mColorSetting);
		
		String widgetTypeId = sourceNode.getWidgetTypeId();
		BaseFragmentImpl f;
		
		if (widgetTypeId.equals("14") || widgetTypeId.equals("3")) {
			f = new WidgetExtraFragment();
			((WidgetExtraFragment)f).setSource(sourceNode);
		} else {
			f = new WidgetFragment();
			((WidgetFragment)f).setSource(sourceNode);
		}
		f.setArguments(extras);
		getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);
	}
	
	private void handlePopOver(View iconContainer, SourceNode sourceNode) {
		handlePopOver(iconContainer, sourceNode.getLayoutRef(), sourceNode.getWidgetTypeName(), sourceNode.getWidgetInfo(), sourceNode);			
	}
	
	/**
	 * The layout mapping key is built from the layout ref, the POPUP location and the widget type
	 * name, and it selects the popup view through ActionViewFactory. When no view maps to the key,
	 * nothing is shown, but mPopOverView has already been replaced by the new, unshown popover.
	 */
	private void handlePopOver(View view, String layoutRef, String config, WidgetInfo widgetInfo, SourceNode sourceNode) {
		String widgetType = widgetInfo.getTypeInfo().getName();
		String key = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.POPUP, widgetType);
		mPopOverView = new PopOverView(getBaseActivity(), mColorSetting, popUpDismissHandler);
		actionAwareView = ActionViewFactory.newInstance(getBaseActivity(), key);
		if(actionAwareView != null) {
			actionAwareView.setColorSetting(mColorSetting, ViewLocation.POPUP);
			actionAwareView.setControlMessageSender(this);
			// if MapLayoutBase , then set callback and hide the sendTo button
			if(actionAwareView instanceof MapLayoutBase) {
				((MapLayoutBase) actionAwareView).setMessageSender(this);
				// Map layouts send their own control messages, so the send-to button is hidden. An
				// AVOD entry for the source, checked below, can still set it again.
				mPopOverView.setIsSendToVisible(false);
			}
			// The dismiss handler gets the widget so it can unregister it when the popover closes;
			// the visible handler registers it once the popover shows.
			popUpDismissHandler.setWidgetInfo(widgetInfo);
			if(sourceNode != null) {
				sourceNode.setPopoverView(mPopOverView);
			}
			// Check to see if we are handling an avod source
			mPopOverView.setCurrnetSource(sourceNode);
			if (sourceNode != null && mAVODSendToButtonMap != null && mAVODSendToButtonMap.containsKey(sourceNode.getId())) {
				mPopOverView.setIsSendToVisible(mAVODSendToButtonMap.get(sourceNode.getId()));
			}

			mPopOverView.setHeader(widgetInfo.getImg(), widgetInfo.getLabel());
			mPopOverView.setView(actionAwareView.getWidgetView());
			actionAwareView.attachWidgetInfo(widgetInfo);
			popUpVisibleHandler.setWidgetInfo(widgetInfo);
			mPopOverView.showView(view, popUpVisibleHandler);
		}
}

	private void handlePopOver(View iconContainer, EntertainmentNodeType.EntertainmentScreen.OutputView output) {
		handlePopOver(iconContainer, output.getLayoutRef(), output.getOptionsLabel(), output.getWidgetRef());			
	}
	
	private void handlePopOver(View iconContainer, String layoutRef, String config, String widgetInstance) {
		WidgetInfo widgetInfo = widgetManager.getWidgetInfo(widgetInstance);
		// Output-view popovers pass no source node, so no AVOD send-to lookup happens and no
		// source keeps a reference to the popover.
		handlePopOver(iconContainer, layoutRef, widgetInfo.getTypeInfo().getName(), widgetInfo, null);
	}


	private void handleStack(SourceNode source) {
		String context = mCabinProxy.getContextManager().getActiveContext();
		// The stacked screen's subtitle is the subtype label when the widget has a subtype,
		// otherwise the type's plural label.
		String subTitle = source.getWidgetInfo().hasSubType() ?
				source.getWidgetInfo().getSubTypeInfo().getLabel() : source.getWidgetInfo().getTypeInfo().getLabelPlural();
		
		// Handle Stack
		BaseFragmentImpl f = StackedFragment.newInst(subTitle, context);
		((StackedFragment)f).setSources(source.getStackedList());
		((StackedFragment)f).setEntNode(mEntNode);
		((StackedFragment)f).setColorSettings(mColorSetting);
		((StackedFragment)f).setOutputView(mOutputView);
		getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);
	}
	
	private void showLopa(SourceNode source) {
		// Builds the same lopa arguments as the public showLopa below: widget id, layout ref as
		// instance id, the title from getEntLopaTitle, and the color setting.
		Bundle bundle = new Bundle();
		bundle.putString("widgetId", source.getWidgetId());
		bundle.putString("instanceId", source.getLayoutRef());
		bundle.putString("title", getEntLopaTitle());
		bundle.putParcelable("colorSetting", mColorSetting);	
		SourcesLopaFragment f = SourcesLopaFragment.newInst(source.getText(), null);
		f.setSourceNode(source);
		f.initializeColorSetting(mColorSetting);
		f.setOutputView(mOutputView);
		f.setArguments(bundle);
		f.setEntNode(getEntNode());
		if (f != null) {
			getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);
		}
	}

	@Override
	public void showLopa(View currentView, SourceNode sourceNode) {
		Bundle bundle = new Bundle();
		bundle.putString("widgetId", sourceNode.getWidgetId());
		bundle.putString("instanceId", sourceNode.getLayoutRef());
		bundle.putString("title", getEntLopaTitle());
		bundle.putParcelable("colorSetting", mColorSetting);

		SourcesLopaFragment f = SourcesLopaFragment.newInst(((SourceNode)sourceNode).getText(), null);
		f.setSourceNode(sourceNode);
		f.initializeColorSetting(mColorSetting);
		f.setOutputView(mOutputView);
		f.setArguments(bundle);
		f.setEntNode(getEntNode());
		if (f != null) {
			getBaseActivity().replaceFragment(R.id.home_fragment_container, f, AnimationType.LEFT_RIGHT);
		}
	}

	/**
	 * Returns the lopa panel label of the first source in the output view's source list that has
	 * one, and an empty string when there is no output view or no source has a panel.
	 */
	private String getEntLopaTitle() {
		if (mOutputView != null) {
			List<OutputViewType.SourceList.Source> sources = mOutputView.getSourceList().getSource();
			Iterator<OutputViewType.SourceList.Source> it = sources.iterator();
			while (it.hasNext()) {
				OutputViewType.SourceList.Source source = it.next();
				if (source.getLopaPanel() != null) return source.getLopaPanel().getLabel();
			}
			return "";
		} else {
			return "";
		}

	}
	
    /**
     * While a dialog is showing, this fragment stops receiving bus events and releases the "101"
     * widget. When the dialog closes, the adapters are refreshed first, then bus events and the
     * widget are registered again.
     */
    public void handleEventsForDialog(boolean isShowingDialog) {
        if(isShowingDialog) {
            mCabinProxy.unregister(mAvMappingWidget);
            EventBus.unregister(this);
        } else {
            notifyAdapters();
            EventBus.register(this);
            mCabinProxy.register(mAvMappingWidget);

        }
    }

	public static boolean IsMapSource()
	{
		return IsMapSource;
	}

	@Override
	public PopOverView getPopOverView() {
		return mPopOverView;
	}


	@Override
	public boolean isMapNode() {
		return  false;
	}
	@Override
	public void onReceive(WidgetInfo w, Integer controlId, String instanceId, ButtonStatus status) {
		// Controls coming from a popup view are sent straight to the cabin proxy with the button
		// status value.
		mCabinProxy.control(w, controlId, instanceId, status.getValue());
	}

	@Subscribe
	public void onReceivedStatus(ReceivedStatusEvent event) {
		if (actionAwareView != null) {
			actionAwareView.onControlMessageReceived(event);
		}
	}

	/**
	 * Returns early when any zone adapter's item count equals the number of entries in the
	 * now-playing map. Otherwise every zone grid gets the same flat list of playing outputs across
	 * all zones, with one column per entry, and the section is shown or hidden by that list's
	 * size. For example, with 2 map entries and zone adapters of 3 and 1 items, there is no early
	 * exit.
	 */
	public void updateNowPlayingPanel()
	{
		boolean validMapViewOption = false;

		Set<String> keys = mAdapterMap.keySet();
		Iterator<String> keyIt = keys.iterator();

		while (keyIt.hasNext()) {

			String key = keyIt.next();

			if(mAdapterMap.get(key).getCount()== mMediaNowPlayingMap.size())
			{
				validMapViewOption=true;
				break;
			}
		}

		if(validMapViewOption)
			return;


		Entertainments nodes = getOutputNodeList();
		keys = mAdapterMap.keySet();
		keyIt = keys.iterator();

		while (keyIt.hasNext()) {
			String key = keyIt.next();
			mGridViews.get(key).setNumColumns(nodes.size());
			mAdapterMap.get(key).setEntertainments(nodes);
			mAdapterMap.get(key).notifyDataSetChanged();
		}
		if (nodes.size() == 0) {
			hideNowPlaying();
		} else {
			showNowPlaying();
		}
	}
	private void initNowPlaying() {
		// The section is shown when any output across all zones is playing and hidden when none
		// is.
		Entertainments entertainments = getOutputNodeList();
		if (entertainments.size() == 0) {
			hideNowPlaying();
		} else {
			showNowPlaying();
		}
	}
	/**
	 * Flattens the playing outputs of all zones, zone by zone and in position order. An output
	 * counts as playing when its output view's widget ref is a key of mMediaNowPlayingMap.
	 */
	private  Entertainments getOutputNodeList()
	{
		Entertainments nodes = new Entertainments();
		Set<String> keys = mWidgetByZone.keys();
		Iterator<String> keyIt = keys.iterator();

		while (keyIt.hasNext()) {

			String key = keyIt.next();

			for(int i=0; i<mWidgetByZone.get(key).size();i++)
			{
				if(mMediaNowPlayingMap.containsKey(mWidgetByZone.get(key).get(i).getOutputView().getWidgetRef()))
					nodes.addEntNode(mWidgetByZone.get(key).get(i));
			}
		}
		return nodes;
	}

	/**
	 * Routes a status to the source buttons by widget type string, matching sources by integer
	 * instance id. Type "117" only forwards the response. Types "11", "14" and "23" also store the
	 * value as the source's status first, and only when the source has a button handler.
	 */
	private void mediaSourcesProcessor(ReceivedStatusEvent event)
	{
		StatusResponse response = event.response;
		String widgetTypeId = response.getWidgetTypeId();
		int instanceId = response.getInstanceIdInt();

		if ("117".equals(widgetTypeId)) {
			for (int i = 0; i < mSources.size(); i++) {
				SourceNode sourceNode = mSources.get(i);
				if (sourceNode.getWidgetInfo().getInstanceIdInt() == instanceId) {
					if (sourceNode.getButtonHandler() != null) {
						sourceNode.getButtonHandler().onStatusUpdate(response);
					}
				}
			}
		} else if (event.response.getControlIdInt() == 0x0101) {
			if (event.response.getWidgetTypeIdInt() == 0x15) {

				if (mAVODSendToButtonMap == null) {
					mAVODSendToButtonMap = new HashMap<>();
				}
				// Send-to is hidden when the value is "Picture" or "UNKNOWN", ignoring case; for
				// example, "picture" gives false and any other value gives true.
				boolean isVisible = !("Picture".equalsIgnoreCase(event.response.getValue()) || "UNKNOWN".equalsIgnoreCase(event.response.getValue()));
				mAVODSendToButtonMap.put(event.response.getWidgetInstanceKey(), isVisible);
				// Update the popover if one exists
				if (mPopOverView != null && mPopOverView.getCurrentSource() != null) {
					if (mAVODSendToButtonMap.containsKey(mPopOverView.getCurrentSource().getId())) {
						mPopOverView.setIsSendToVisible(mAVODSendToButtonMap.get(mPopOverView.getCurrentSource().getId()));
					}
					mPopOverView.setHeader(mPopOverView.getCurrentSource().getWidgetInfo().getImg(), mPopOverView.getCurrentSource().getWidgetInfo().getLabel());
				}
			}

		} else if ("11".equals(widgetTypeId)) {
			//Loop Through all sources
			for (int i = 0; i < mSources.size(); i++) {
				SourceNode sourceNode = mSources.get(i);
				// Send status to the button handler to update the background
				if (sourceNode.getWidgetInfo().getInstanceIdInt() == instanceId) {
					if (sourceNode.getButtonHandler() != null) {
						sourceNode.setStatus(event.response.getValue());
						sourceNode.getButtonHandler().onStatusUpdate(response);
					}
				}
			}
		} else if ("14".equals(widgetTypeId)) {
			//Loop Through all sources
			for (int i = 0; i < mSources.size(); i++) {
				SourceNode sourceNode = mSources.get(i);
				// Send status to the button handler to update the background
				if (sourceNode.getWidgetInfo().getInstanceIdInt() == instanceId) {
					if (sourceNode.getButtonHandler() != null) {
						sourceNode.setStatus(event.response.getValue());
						sourceNode.getButtonHandler().onStatusUpdate(response);
					}
				}
			}
		} else if ("23".equals(widgetTypeId)) {
			//Loop Through all sources
			for (int i = 0; i < mSources.size(); i++) {
				SourceNode sourceNode = mSources.get(i);
				// Send status to the button handler to update the background
				if (sourceNode.getWidgetInfo().getInstanceIdInt() == instanceId) {
					if (sourceNode.getButtonHandler() != null) {
						sourceNode.setStatus(event.response.getValue());
						sourceNode.getButtonHandler().onStatusUpdate(response);
					}
				}
			}
		}
	}

	@Subscribe
	public void onVisibilityChange(WidgetVisibililtyStatusEvent event)
	{
		WidgetVisibilityStatus visibility = event.visibility;

		// Every visibility change rebuilds the source list and replaces the sources adapter.
		processVisibilty(visibility);
	}

	public void processVisibilty(WidgetVisibilityStatus visibility)
	{
		//Section for handling visibility de-activate
		mSources = generateSources();
		for(int i=0;i<mSources.size();i++)
		{

			// While PA or the briefer is active, the popover is closed and PAHandler handles this
			// fragment.
			boolean isHome = (CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive());

			if(isHome)
			{
				if(mPopOverView != null)
				{
					mPopOverView.dismiss();
				}
				PAHandler.getInst().handlePA(this);
			}
			notifyDataUpdate(mSources, KEY);
			notifyAdapters();
		}
	}

	/**
	 * Acts only once renderSourcesScreen has stored an adapter under the key. It then builds a
	 * fresh adapter around the given sources and sets it on the stored grid, instead of notifying
	 * the old one.
	 */
	private void notifyDataUpdate(Sources sources, String key) {
		MediaSourcesAdapter adapter = mMediaSourcesAdapterMap.get(key);
		if (adapter != null) {
			mMediaSourcesAdapterMap.remove(key);
			adapter = new MediaSourcesAdapter(this, sources);
			mMediaSourcesAdapterMap.put(key, adapter);
			View layoutView = mGridViewMap.get(key);
			ExGridView gridView = (ExGridView) layoutView.findViewById(R.id.ex_grid);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Does nothing until an output view has been set.
	 */
	private void postDelayedCallback() {
        //only do stuff if mOutputView is not null (node picked)
		if (mOutputView != null) {
			// Removing the pending runnable before reposting means a burst of 0x0F statuses leads
			// to a single refresh, 400 ms after the last one.
			mRootView.removeCallbacks(backPressRunnable);
			mRootView.postDelayed(backPressRunnable, 400);
		}
	}
	/**
	 * Applies visibility to every output in every zone. Any output that is disabled or hidden
	 * closes the current popover, whichever output that popover belongs to.
	 */
	private void entOutputNodeVisibility(WidgetVisibilityStatus visibilityStatus) {
		if (mWidgetByZone != null) {
			Set<String> keys = mWidgetByZone.keys();
			Iterator<String> keyIt = keys.iterator();

			while (keyIt.hasNext()) {
				String key = keyIt.next();
				Entertainments entertainments = mWidgetByZone.get(key);
				for (int i = 0; i < entertainments.size(); i++) {
					WidgetVisibility visibility = visibilityStatus.getVisibility(entertainments.get(i).getWidgetInfo());
					handleVisibilty(entertainments.get(i), visibility);
					if (visibility == WidgetVisibility.DISABLED || visibility == WidgetVisibility.HIDDEN) {
						if (mPopOverView != null) {
							mPopOverView.dismiss();
						}
					}
				}
			}
		}
		// The sources grid gets a new adapter around the existing mSources; the list is not
		// regenerated here.
		notifyDataUpdate(mSources, KEY);
		notifyAdapters();
	}

	/**
	 * Popover-shown callback. It captures the clicked output's current now-playing value for the
	 * stale-popover check, paints the popup view, registers the popup widget and makes this
	 * fragment its control sender.
	 */
	class PopUpVisibleHandler implements PopOverView.OnVisibleListener {

		private WidgetInfo widgetInfo;

		public void setWidgetInfo(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		PopUpVisibleHandler() {
		}

		PopUpVisibleHandler(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		@Override
		public void onVisible() {
			if(mClickedOutputView != null) {
				mSourceNodeIdForEntNodePopover = mMediaNowPlayingMap.get(mClickedOutputView.getOutputView().getWidgetRef());
			}
			if(actionAwareView != null && widgetInfo != null) {
				actionAwareView.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
				mCabinProxy.register(widgetInfo);
				actionAwareView.setControlMessageSender(MediaFragment.this);
			}
		}
	}

	/**
	 * Popover-dismissed callback. It forgets the clicked output and the captured value, so the
	 * stale-popover check stops applying, and unregisters the popup widget.
	 */
	class PopUpDismissHandler implements PopupWindow.OnDismissListener {
		private WidgetInfo widgetInfo;

		public void setWidgetInfo(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		public PopUpDismissHandler() {
		}

		PopUpDismissHandler(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		@Override
		public void onDismiss() {
			mClickedOutputView = null;
			mSourceNodeIdForEntNodePopover = null;
			if (widgetInfo != null) {
				mCabinProxy.unregister(widgetInfo);
			}
		}
	}

	/**
	 * The first pass reads this fragment's mSourcesByOutput and records the layout refs of
	 * auto-routed AVOD sources for the forward and aft keys, the last match winning. The second
	 * pass gives AVOD sources without auto route in the given list those layout refs and the
	 * bulkhead output view from the desk's output map. When no auto-routed match was found, the
	 * layout ref is set to null.
	 */
	public void processAvodNodesForNonGalley(Sources sources)
	{
		//This method is specifically for AVOD NODES
		SourcesByOutput sourcesByOutput = CabinDesk.getInst().getSourcesByOutput();
		String fwdLayoutRef = null;
		String aftLayoutRef = null;
		Set<String> categorySet = mSourcesByOutput.keys();
		Iterator<String> catIt = categorySet.iterator();
		while (catIt.hasNext()) {
			String key = catIt.next();
			SourcesByCat sourcesCat = mSourcesByOutput.get(key);
			Set<String> subCatSet = sourcesCat.keys();
			Iterator<String> it = subCatSet.iterator();
			while (it.hasNext()) {
				String subCat = it.next();
				Sources sourcesList = sourcesCat.get(subCat);
				for (int i = 0; i < sourcesList.size(); i++) {
					if (sourcesList.get(i) instanceof Button_AVOD) {
						if (sourcesList.get(i).getWidgetInfo().getWidgetInstanceKey().equals(instanceIdForFWDMonitor) && sourcesList.get(i).getAutoRoute() != null) {
							fwdLayoutRef = sourcesList.get(i).getLayoutRef();
						} else if(sourcesList.get(i).getWidgetInfo().getWidgetInstanceKey().equals(instanceIdForAFTMonitor) && sourcesList.get(i).getAutoRoute() != null) {
							aftLayoutRef = sourcesList.get(i).getLayoutRef();
						}

					}
				}
			}
		}
		// nodeCount makes the assignment pass over the sources run twice.
		int nodeCount=2;
		while(nodeCount>0) {
			for (int i = 0; i < sources.size(); i++) {
				if (sources.get(i) instanceof Button_AVOD && sources.get(i).getAutoRoute() == null) {
					if (sources.get(i).getWidgetInfo().getWidgetInstanceKey().equals(instanceIdForFWDMonitor)) {
						sources.get(i).setLayoutRef(fwdLayoutRef);
						// Output views available to this source, keyed by output; the forward
						// bulkhead key selects its default output view.
						Map<String, EntertainmentNodeType.EntertainmentScreen.OutputView> mDefaultOutputLop = sourcesByOutput.getOutputListForSource(sources.get(i).getWidgetInfo().getWidgetInstanceKey());
						sources.get(i).setOutputView(mDefaultOutputLop.get(bulkHeadMonitorFwd));
					}
					if (sources.get(i).getWidgetInfo().getWidgetInstanceKey().equals(instanceIdForAFTMonitor)) {
						sources.get(i).setLayoutRef(aftLayoutRef);
						Map<String, EntertainmentNodeType.EntertainmentScreen.OutputView> mDefaultOutputLop = sourcesByOutput.getOutputListForSource(sources.get(i).getWidgetInfo().getWidgetInstanceKey());
						sources.get(i).setOutputView(mDefaultOutputLop.get(bulkHeadMonitorAft));
					}
				}
			}
			nodeCount--;
		}
	}


}
