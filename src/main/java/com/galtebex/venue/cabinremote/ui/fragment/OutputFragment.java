/*
 * Shows a set of output or entertainment nodes grouped by zone, with one expandable grid per zone
 * and a row of tab buttons that switches which zone's grid is visible. onCreate restores saved
 * nodes and copies the output node's colours into a ColorSetting. onCreateView chooses the zone
 * data (mWidgetByZone) by launch mode and source, builds the root view and wires the tabs.
 * renderScreen fills one adapter per zone into mAdapterMap and mGridViews. Bus events for status
 * and visibility then re-apply visibility and refresh every adapter. In SELECTION mode the Done
 * button closes the screen and may send the current source to several outputs at once.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.EntertainmentNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.OutputBaseNode;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.adapter.EntmentScreenAdapter;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.camera.Button_CAMERA;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.core.UITool;
import com.galtebex.venue.cabinremote.ui.data.Entertainments;
import com.galtebex.venue.cabinremote.ui.data.OutputByZone;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.NodeKey;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.processors.EntertainmentProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ExGridView;
import com.galtebex.venue.cabinremote.ui.widget.TabControl;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OutputFragment extends BaseFragmentImpl implements OutputFragmentHelper {

	/**
	 * Bundle keys for onSaveInstanceState and onCreate; the current source node is saved as a
	 * widget ref plus a source id rather than as an object.
	 */
	private static String KEY_ENT_NODE = "EntNode", 
			KEY_OUTPUT_NODE = "OutputNode", 
			KEY_LAUNCH_MODE = "LaunchMode",
			KEY_WIDGET_REF = "widgetRef", 
			KEY_SOURCE_ID = "sourceId";
	
	public static final String TAG = "OutputFragment";
	private View mRootView = null;
	private EntertainmentNodeType mEntNode = null;
	private OutputBaseNode mOutputNode = null;

	private LaunchMode mCurrentMode;
	private OutputByZone mWidgetByZone = null;

	private ScrollView mScroller;
	private TabControl mTabControl;
	private Map<String, GridView> mGridViews = null;
	private EntertainmentProcessor mEntertainmentProcessor;
	private OnDoneButtonClickListener mOnDoneButtonClickListener;
	private boolean isDialog;
	private SourceNode mSourceNode;
	private WidgetInfo mAvMappingWidget;
	private boolean mIsMapNode = false;
	/** Map for zone name -> Adapter */
	private final LinkedHashMap<String, EntmentScreenAdapter> mAdapterMap = new LinkedHashMap<String, EntmentScreenAdapter>();

	/**
	 * Creates a new instance of this fragment with the given title and context as arguments.
	 */
	public static OutputFragment newInst(String title, String context) {
		// Only title and context go into the arguments; the mode, output node, entertainment node
		// and source node must be set through the setters before the fragment is created.
		OutputFragment outputFragment = new OutputFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("context", context);
		outputFragment.setArguments(args);

		return outputFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation, each field is restored only if its key was saved; missing keys leave the
		// values set through the setters in place.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey(KEY_ENT_NODE))
				mEntNode = (EntertainmentNodeType) savedInstanceState.get(KEY_ENT_NODE);
			if(savedInstanceState.containsKey(KEY_OUTPUT_NODE))
				mOutputNode = (OutputBaseNode) savedInstanceState.get(KEY_OUTPUT_NODE);	
			if(savedInstanceState.containsKey(KEY_LAUNCH_MODE))
				mCurrentMode = (LaunchMode) savedInstanceState.get(KEY_LAUNCH_MODE);	
			if(savedInstanceState.containsKey(KEY_WIDGET_REF)){
				String widgetRef = savedInstanceState.getString(KEY_WIDGET_REF);
				String sourceId = savedInstanceState.getString(KEY_SOURCE_ID);
				// Precondition: the saved widget ref must still have an entry in the
				// sources-by-output map, because the result of get is dereferenced directly.
				mSourceNode = CabinDesk.getInst().getSourcesByOutput().get(widgetRef).getSourceNodeById(sourceId);
			}	
		}
		// mOutputNode must be non-null here, either from setOutputNode or from the restored
		// bundle, since every colour below is read from it.
		mEntertainmentProcessor = new EntertainmentProcessor();
		mColorSetting = ColorSetting.newIntance();
		mColorSetting.setBgColor(mOutputNode.getBgColor());
		mColorSetting.setFgColor(mOutputNode.getFgColor());
		mColorSetting.setMenuActiveColor(mOutputNode.getMenuActiveColor());
		mColorSetting.setMenuBgColor(mOutputNode.getMenuBgColor());
		mColorSetting.setTfColor(mOutputNode.getTfColor());
		mColorSetting.setTbColor(mOutputNode.getTbColor());
		mColorSetting.setMenuWarningColor(mOutputNode.getMenuWarningColor());
		mColorSetting.setMenuDisabledColor(mOutputNode.getMenuDisabledColor());
		// Kept so that onResume can register this widget with the cabin proxy and onPause can
		// unregister it.
		mAvMappingWidget = mConfigManager.getWidgetManager().getFirstWidget("101");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A root view still attached to a parent is detached by clearing that parent and then
		// rebuilt; a detached earlier view is reused as it is, and only its adapters are
		// refreshed.
		if (mRootView != null) {
			if (mRootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				parent.removeAllViews();
				mRootView = null;
			}
		}

		if (mRootView == null) {
			
			// SELECTION without map sources lists outputs for the current source, using the
			// personal variant when the entertainment node is labelled "Personal Audio"; SELECTION
			// with map sources uses map nodes; CLICK uses entertainment nodes by zone. Any other
			// mode leaves mWidgetByZone as it was.
			if(getCurrentMode() == LaunchMode.SELECTION){
				if(mOutputNode.getMapSources() == null){
					if(getEntNode()!=null && getEntNode().getLabel().equals("Personal Audio")){
						mWidgetByZone = CabinDesk.getInst().getOutputsBySourcePersonal(getCurrentSourceNode());
					}else{
						mWidgetByZone = CabinDesk.getInst().getOutputsBySource(getCurrentSourceNode());
					}	
				}				
				else{
					mWidgetByZone = CabinDesk.getInst().getMapNodesByZone();
				}	
			}
			else if(getCurrentMode() == LaunchMode.CLICK){
				mWidgetByZone = CabinDesk.getInst().getEntNodesByZone();
			}
			
			mGridViews = new HashMap<String, GridView>();
			mInflater = inflater;
			// Inflated without a parent; renderScreen adds it to the ent_container layout above
			// the zone grids.
			mTabControl = (TabControl) inflater.inflate(R.layout.tab_control, null);
			mRootView = mInflater.inflate(R.layout.fragment_entmentscreen, container, false);
			mRootView.addOnLayoutChangeListener(this);
			updateFragmentView(mRootView);
			// A null plan id or the "Galley" plan gets the simpler tab listeners; every other plan
			// gets the variant that honours the output node's skip-output-selection flag.
			if (CabinRemote.getApp().getActiveGuiPlan().getId() != null && !CabinRemote.getApp().getActiveGuiPlan().getId().equals("Galley"))
				addListenersForNonGalley(mTabControl);
			else
				addListeners(mTabControl);
		}
		// Runs on both the rebuild path and the reuse path, so a reused view shows current adapter
		// data.
		notifyAdapters();
		return mRootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_ENT_NODE, mEntNode);
		outState.putSerializable(KEY_OUTPUT_NODE, mOutputNode);
		outState.putSerializable(KEY_LAUNCH_MODE, mCurrentMode);
		// The source node is written only when one is set, which matches the KEY_WIDGET_REF check
		// in onCreate.
		if(getCurrentSourceNode() != null){
			outState.putString(KEY_WIDGET_REF, getCurrentSourceNode().getOutputView().getWidgetRef());
			outState.putString(KEY_SOURCE_ID, getCurrentSourceNode().getId());
		}
	}

	@Override
	public void prepareView(View rootView) {
		renderScreen(rootView);
		populateView();
		showAppSettings(rootView, CabinDesk.getInst().getMainNodes());

	}

	private void populateView() {
		mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
	}

	private void addListeners(final TabControl controller) {

		// The tab count is read once, so only the buttons that exist at this point receive
		// listeners.
		int buttonCount = mTabControl.getChildCount();
		for (int i = 0; i < buttonCount; i++) {
			RadioButton button = (RadioButton) mTabControl.getChildAt(i);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RadioButton button = (RadioButton) v;
					// Two passes: first hide every grid whose localised zone key differs from the
					// button text, then show the matching one, so exactly the clicked zone stays
					// visible.
					Set<Map.Entry<String, GridView>> set = mGridViews.entrySet();
					for (Map.Entry<String, GridView> entry : set) {
						if (!button.getText().equals(Localization.localize(entry.getKey())))
							entry.getValue().setVisibility(View.GONE);
					}

					for (Map.Entry<String, GridView> entry : set) {

						if (button.getText().equals(Localization.localize(entry.getKey()))) {
							entry.getValue().setVisibility(View.VISIBLE);
						}
					}

				}
			});
			// A single tab is hidden because it offers nothing to switch; with two or more tabs,
			// clicking the first one shows only the first zone's grid.
			if (buttonCount < 2) {
				button.setVisibility(View.GONE);
			}
			if (buttonCount > 1) {
				mTabControl.getChildAt(0).performClick();
			}
		}

	}

	private void addListenersForNonGalley(final TabControl controller) {

		// Final so that the click listeners can read it and choose between single-tab and
		// multi-tab behaviour.
		final int buttonCount = mTabControl.getChildCount();
		for (int i = 0; i < buttonCount; i++) {
			RadioButton button = (RadioButton) mTabControl.getChildAt(i);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RadioButton button = (RadioButton) v;
					Set<Map.Entry<String, GridView>> set = mGridViews.entrySet();
					for (Map.Entry<String, GridView> entry : set) {
						// With one tab, a skip flag of false hides the grid matching the button,
						// and a skip flag of true hides every other grid. A null flag or a null
						// output node leaves the grids unchanged.
						if (buttonCount < 2) {
							if (mOutputNode != null && mOutputNode.getSkipOutputSelection() != null && !mOutputNode.getSkipOutputSelection()) {
								if (button.getText().equals(Localization.localize(entry.getKey()))) {
									entry.getValue().setVisibility(View.GONE);
								}
							} else if (mOutputNode != null && mOutputNode.getSkipOutputSelection() != null && mOutputNode.getSkipOutputSelection()) {
								if (!button.getText().equals(Localization.localize(entry.getKey())))
									entry.getValue().setVisibility(View.GONE);
							}
						} else {
							// With several tabs, only grids that are not already GONE are hidden.
							if (!button.getText().equals(Localization.localize(entry.getKey())) && entry.getValue() != null && entry.getValue().getVisibility() != View.GONE) {
								entry.getValue().setVisibility(View.GONE);
							}
						}

					}

					for (Map.Entry<String, GridView> entry : set) {
						// The show pass for a single tab runs only when the skip flag is true;
						// with several tabs it always shows the grid whose key matches the clicked
						// button.
						if (buttonCount < 2) {
							if (mOutputNode != null && mOutputNode.getSkipOutputSelection() != null && mOutputNode.getSkipOutputSelection()) {
								if (button.getText().equals(Localization.localize(entry.getKey()))) {
									entry.getValue().setVisibility(View.VISIBLE);
								}
							}
						} else {
							if (button.getText().equals(Localization.localize(entry.getKey()))) {
								entry.getValue().setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
			if (buttonCount < 2) {
				button.setVisibility(View.GONE);
			}
			if (buttonCount > 1) {
				mTabControl.getChildAt(0).performClick();
			}
		}

	}

	/**
	 * Builds one adapter and grid per zone key, registers a tab per key, and records each zone's
	 * node ids so it can decide whether the tabs are worth showing.
	 */
	private void renderScreen(View rootView) {

		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.ent_container);
		layout.addView(mTabControl);    

		View outputView = mInflater.inflate(R.layout.button_output_layout, null);
		List<List<String>> ids = new ArrayList<List<String>>();
		for (String key : mWidgetByZone.keys()) {

			Entertainments zoneEnt =null;
			// With map sources, every zone receives the same list: each mapped source's widget is
			// resolved to its instance key and looked up in mWidgetByZone. Without map sources,
			// the zone's own nodes are used, with hidden ones filtered out.
			if(mOutputNode.getMapSources() != null){
				zoneEnt = new Entertainments();
				List<MapWidgetViewType.Source> sources = mOutputNode.getMapSources();
				for(MapWidgetViewType.Source source : sources){
					WidgetInfo info  = CabinRemote.getApp().getCabinProxy().getWidgetManager().getWidgetInfo(source.getWidgetRef());
					String itemId = info.getWidgetInstanceKey();
					zoneEnt.addEntNode(mWidgetByZone.getEntNodeById(itemId));
				}
			}
			else
				zoneEnt = getEntertainmentsNodeList(key, mWidgetByZone.get(key));

			List<String> outputIds = new ArrayList<String>();

			/* collect output node ids */
			for (NodeKey n : zoneEnt.get()) {
				outputIds.add(n.getId());
			}
			ids.add(outputIds);
			
			// The grid returned by getExGridView after createExGridView is the one configured
			// here, while the wrapping layout is what gets added to the container.
			RelativeLayout gridLayout = createExGridView();
			ExGridView gView = getExGridView();
			gView.setExpanded(true);
			EntmentScreenAdapter mAdapter = new EntmentScreenAdapter(this, zoneEnt);
			mAdapterMap.put(key, mAdapter);
			gView.setAdapter(mAdapter);
			// The column width comes from an inflated button_output_layout, so that grid cells
			// match the output button size.
			gView.setColumnWidth(getViewWidth(outputView));
			mGridViews.put(key, gView);
			mTabControl.addButton(key);
			layout.addView(gridLayout);
		}
		
		mTabControl.setColorSetting(mColorSetting);
		mTabControl.drawView();  	
		// INVISIBLE keeps the tab row's space. The row is shown only when some zone's id list
		// differs from the first zone's. Example: zones with ids [1,2] and [2,1] keep it
		// invisible; [1,2] and [1,3] make it visible.
		mTabControl.setVisibility(View.INVISIBLE);

		if (ids.size() > 1) { /* only check if there are more than one tab */

			// prev is never advanced, so each later zone is compared with the first zone only.
			List<String> prev = ids.get(0);
			for (int i = 1; i < ids.size(); i++) {

				List<String> cur = ids.get(i);
				/* check if there are any changes */
				boolean isEqual = false;
				if (prev.size() == cur.size()) {
					if (prev.containsAll(cur)) { /* they contain the same ids */
						isEqual = true;
					}
				}

				if (!isEqual) {
					mTabControl.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		// Selection screens drop the scroller's bottom margin, the footer, the back arrow and the
		// top-right action, and use the text Cancel/Done actions instead.
		if(getCurrentMode() == LaunchMode.SELECTION){
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.scroller).getLayoutParams();
			param.setMargins(param.leftMargin, param.topMargin, param.rightMargin, 0);
			rootView.findViewById(R.id.scroller).setLayoutParams(param);
			rootView.findViewById(R.id.footer_container).setVisibility(View.GONE);
			rootView.findViewById(R.id.iv_actionbar_back).setVisibility(View.GONE);
			rootView.findViewById(R.id.actionbar_top_right).setVisibility(View.GONE);

			showActionBarLeftText(mRootView);
			showActionBarRightText(mRootView);
		}
		// Applies the current visibility state straight after building, before any visibility
		// event arrives.
		processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
	}

	/**
	 * Returns the nodes held by mWidgetByZone that match the given list by widget instance key,
	 * leaving out those whose visibility is HIDDEN, so callers work on mWidgetByZone's own node
	 * objects.
	 */
	private Entertainments getEntertainmentsNodeList(String zoneName, Entertainments zoneEnt) {

		Entertainments entertainmentsList = new Entertainments();



		for (int i = 0; i < zoneEnt.size(); i++) {			
			String widgetInstanceId = zoneEnt.get(i).getWidgetInfo().getWidgetInstanceKey();
			EntertainmentNode zNode = mWidgetByZone.getEntNodeById(widgetInstanceId);			

			if (mCabinProxy.getWidgetVisibilityStatus().getVisibility(zNode.getWidgetInfo()) != WidgetVisibility.HIDDEN) {
				entertainmentsList.addEntNode(zNode);
			}

		}

		return entertainmentsList;

	}

	private void showActionBarLeftText(View rootView) {
		// Cancel is shown only for map nodes or for a media node outside the standard role;
		// otherwise the left action text is left untouched.
		if (isMapNode() || (CabinDesk.isMediaNode && !CabinDesk.isStdRole)) {
			TextView actionBarLeftText = (TextView) mRootView.findViewById(R.id.tv_actionbar_left);
			String cancelText = mResourceManager.getString("label_cancel");
			UITool.setAlphaSelector(actionBarLeftText);
			actionBarLeftText.setText(Localization.localize(cancelText));
			actionBarLeftText.setTextColor(mColorSetting.getFgColor());
			actionBarLeftText.setVisibility(View.VISIBLE);
			actionBarLeftText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleDoneCancelButtonForMedia();
				}
			});
		}

	}   

	/**
	 * When shown as a dialog with a listener, closing is handed to that listener; otherwise the
	 * fragment is popped from the back stack immediately.
	 */
	private void handleDoneCancelButtonForMedia() {
		if(isDialog() && getOnDoneButtonClickListener() != null){
			getOnDoneButtonClickListener().onDoneButtonClick();
		}else
			getBaseActivity().popBackStackImmediate();
	}

	private void showActionBarRightText(View rootView) {
		TextView actionBarRightText = (TextView) rootView.findViewById(R.id.tv_actionbar_right);
		String doneText = mResourceManager.getString("label_done");
		UITool.setAlphaSelector(actionBarRightText);
		actionBarRightText.setText(Localization.localize(doneText));
		actionBarRightText.setTextColor(mColorSetting.getFgColor());
		actionBarRightText.setVisibility(View.VISIBLE);
		actionBarRightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isDialog() && getOnDoneButtonClickListener() != null){
					getOnDoneButtonClickListener().onDoneButtonClick();
				}else
					getBaseActivity().popBackStackImmediate();

				// Runs after the screen has been closed; it sends the collected output selections
				// only for map-source outputs or a media node outside the standard role.
				if(mOutputNode.getMapSources() != null || (CabinDesk.isMediaNode && !CabinDesk.isStdRole))
					selectMultipleOutputs();
			}
		});
	}

	/**
	 * Lets a dialog host close this screen in place of a back-stack pop; it is used by Cancel,
	 * Done and the camera visibility check.
	 */
	public interface OnDoneButtonClickListener {
		public void onDoneButtonClick();
	}

	public OnDoneButtonClickListener getOnDoneButtonClickListener() {
		return mOnDoneButtonClickListener;
	}

	@Override
	public void setOnDoneButtonClickListener(OnDoneButtonClickListener mOnDoneButtonClickListener) {
		this.mOnDoneButtonClickListener = mOnDoneButtonClickListener;
	}

	public boolean isDialog() {
		return isDialog;
	}

	@Override
	public void setDialog(boolean isDialog) {
		this.isDialog = isDialog;
	}

	@Override
	public EntertainmentNodeType getEntNode() {
		return mEntNode;
	}

	public void setEntNode(EntertainmentNodeType entNode) {
		mEntNode = entNode;
	}

	/**
	 * SELECTION shows outputs for a source or map and adds the Cancel/Done bar; CLICK shows
	 * entertainment nodes by zone.
	 */
	public enum LaunchMode{
		SELECTION,CLICK;
	}

	@Override
	public void updateStyle(View rootView) {
		super.updateStyle(rootView);
		rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		// mScroller is assigned in populateView, so this must run after prepareView.
		mScroller.setBackgroundColor(mColorSetting.getMenuBgColor());
	}

	@Override
	public void onDestroyView() {
		// Resets the shared long-press flag so that it does not carry over to the next screen.
		SourceButtonNodeHandler.setLongPress(false);
		super.onDestroyView();
	}

	/**
	 * Works on the static output list in OutputButtonNodeHandler. For each non-null node, and only
	 * when this output has no map sources, it sends a main-source-select control with the node's
	 * current source id to that node's output widget.
	 */
	private void selectMultipleOutputs() {
		if(OutputButtonNodeHandler.mMultipleOutputs != null && OutputButtonNodeHandler.mMultipleOutputs.size() != 0){			
			for (EntertainmentNode node : OutputButtonNodeHandler.mMultipleOutputs) {
				if(node != null && mOutputNode.getMapSources() == null){					
					// Each node's message sender is expected to implement OutputFragmentHelper;
					// its own current source is used, not this fragment's.
					OutputFragmentHelper helper = (OutputFragmentHelper) node.getMessageSender();
					SourceNode currentSourceNode = helper.getCurrentSourceNode();

					if(currentSourceNode != null){
						EntertainmentNodeType.EntertainmentScreen.OutputView outputView = node.getOutputView();
						WidgetInfo widgetInfo = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(outputView.getWidgetRef());
						int entControllId = IdValue.getControlId_MAIN_SOURCE_SELECT(widgetInfo.getTypeInfo().getIdInt());
						mCabinProxy.control(widgetInfo, entControllId, currentSourceNode.getId(), null);
					}
				}
			}
			// The list is cleared and set to null even when nothing was sent, so a second Done
			// does nothing until the list is filled again.
			OutputButtonNodeHandler.mMultipleOutputs.clear();
			OutputButtonNodeHandler.mMultipleOutputs = null;
		}
	}

	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent arg) {
		// The processor gets the zone data, the mode and this fragment; visibility is then
		// re-applied, because status changes can change what is shown.
		mEntertainmentProcessor.processStatusEvent(arg, mWidgetByZone, mCurrentMode,this);
		processVisibilty(mCabinProxy.getWidgetVisibilityStatus());
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the widget is registered only while the
		// fragment is resumed.
		mCabinProxy.register(mAvMappingWidget);
		// onPause removes the layout listener; add it again, without adding it twice.
		mRootView.removeOnLayoutChangeListener(this);
		mRootView.addOnLayoutChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mCabinProxy.unregister(mAvMappingWidget);
		mRootView.removeOnLayoutChangeListener(this);
	}

	@Override
	public LaunchMode getCurrentMode() {
		return mCurrentMode;
	}

	public void setCurrentMode(LaunchMode currentMode) {
		this.mCurrentMode = currentMode;
	}

	public void setCurrentSourceNode(SourceNode sourceNode) {
		mSourceNode = sourceNode;
	}

	@Override
	public SourceNode getCurrentSourceNode() {
		return mSourceNode;
	}

	/**
	 * Refreshes each zone's adapter in the order the zones were added.
	 */
	private void notifyAdapters() {
		Set<String> keys = mAdapterMap.keySet();
		for (String key : keys) {
			EntmentScreenAdapter adapter = mAdapterMap.get(key);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@Subscribe
	public void onCabinStatusEvent(CabinStatusEvent evt) {
		// Declared again only to carry @Subscribe for this class; the handling itself stays in the
		// base class.
		super.onCabinStatusEvent(evt);
	}

	public OutputByZone getOutputByZone() {
		return mWidgetByZone;
	}

	public void setMapNode(boolean flag) {
		mIsMapNode = flag;
	}

	@Override
	public boolean isMapNode() {
		return mIsMapNode;
	}       

	public void setOutputNode(OutputBaseNode outputNode) {
		mOutputNode = outputNode;
	}   

	@Subscribe
	public void onVisibilityChange(WidgetVisibililtyStatusEvent arg) {
		processVisibilty(arg.visibility);  
	}

	/**
	 * A camera source whose visibility is anything but NORMAL closes the screen and returns early,
	 * skipping the zone updates, the PA handling and the adapter refresh.
	 */
	public void processVisibilty(WidgetVisibilityStatus  visibility) {

		boolean popFlag = false;

		if(mSourceNode instanceof Button_CAMERA){
			WidgetVisibility visibilityType = visibility.getVisibility(mSourceNode.getWidgetInfo());
			handleVisibilty(mSourceNode, visibilityType);
			popFlag = ((visibilityType == WidgetVisibility.NORMAL) ? false : true);
			if(popFlag){
				if(isDialog() && getOnDoneButtonClickListener() != null)
					getOnDoneButtonClickListener().onDoneButtonClick();
				else
					getBaseActivity().popBackStackImmediate();
				return;
			}
		}
		
		// mWidgetByZone can still be null if a visibility event arrives before onCreateView has
		// chosen the zone data.
		if(mWidgetByZone!=null){
			Set<String> keys = mWidgetByZone.keys();

			for (String key : keys) {
				// Filtered through getEntertainmentsNodeList, so HIDDEN nodes are never passed to
				// handleVisibilty.
				Entertainments zoneEnt = getEntertainmentsNodeList(key, mWidgetByZone.get(key));
				for(int index = 0; index < zoneEnt.size(); index++){
					WidgetVisibility visibilityType = visibility.getVisibility(zoneEnt.get(index).getWidgetInfo());
					handleVisibilty(zoneEnt.get(index), visibilityType);
				}
			}
		}

		// While a PA or briefer announcement is active, any open popover is dismissed and control
		// passes to PAHandler.
		boolean flag = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive()|| CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();


		if(flag){

			if(mPopOverView != null)
				mPopOverView.dismiss();

			PAHandler.getInst().handlePA(this);
		}
		notifyAdapters();
	}

}
