/*
 * Shows map modes in an expandable list with one group per control 1, 2 or 3 of widget type "76",
 * and passes on the mode the user taps. Status events go through onControlMessageReceived, which
 * parses each control's JSON mode array and rebuilds that control's group in modeTypesList through
 * clearMapMode and addMapMode. It then sorts the groups, refreshes the adapter and expands them
 * all. modeTypesList is shared with the adapter, and modeTypesMap holds the same headers keyed by
 * control id. The chosen mode lives in selectedMapMode and is re-checked whenever a group expands
 * or an AV-mapping status names the current output device. attachWidgetInfo has to run before any
 * status event, since handling one reads widgetInfo.
 */
package com.galtebex.venue.cabinremote.ui.widget.mapmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.ResponseMessage;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.ControlInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapModeDest;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.fragment.MapNodePanelFragment;
import com.galtebex.venue.cabinremote.ui.fragment.SourcesFragment;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.util.JsonTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the child-click listener for its own list, so taps on mode rows land in onChildClick
 * below.
 */
public class MapModesLayout1 extends MapLayoutBase implements
		MapNodeWidgetBase, ActionAwareWidget,
		ExpandableListView.OnChildClickListener {

	protected int progressValue;
	/**
	 * Parses each control's mode array and, in demo mode, the whole demo status message.
	 */
	private final Gson mGson = JsonTool.newGson();
	/**
	 * Lets Gson build a List<MapModeDataItem> from a JSON array of objects with "name" and "id".
	 */
	private final static Type modeDataListType = new TypeToken<List<MapModeDataItem>>() {
	}.getType();
	/**
	 * Non-"unknown" modes received for controls 1, 2 and 3. Only whether all three are empty is
	 * read, to choose between the list and the error text.
	 */
	List<MapModeDataItem> mapModes2D = null;
	List<MapModeDataItem> mapModes3D = null;
	List<MapModeDataItem> mapModesOther = null;
	private Button_MapModeDest mButtonDest = null;
	private ColorSetting mColorSetting = ColorSetting.newIntance();
	private MapModeListViewAdapter listViewAdapter = null;
	private ExpandableListView mapModesListView = null;
	private TextView errorTextView = null;
	/**
	 * Handed to Button_MapModeDest when a tapped mode is not routed through a SourcesFragment.
	 */
	private List<MapWidgetViewType.Source> sourceList = new ArrayList<MapWidgetViewType.Source>();
	String test2D = "[{\"name\":\"Total Route\",\"id\":\"Airshow2DMode1\"},{\"name\":\"High Resolution\",\"id\":\"Airshow2DMode2\"},{\"name\":\"Regional Zoom\",\"id\":\"Airshow2DMode3\"},{\"name\":\"City Lights\",\"id\":\"Airshow2DMode4\"},{\"name\":\"Time Zone\",\"id\":\"Airshow2DMode5\"}]";
	String test3D = "[{\"name\":\"3D Maps\",\"id\":\"Airshow3DMode1\"},{\"name\":\"Global Zoom\",\"id\":\"Airshow3DMode2\"},{\"name\":\"Perspective\",\"id\":\"Airshow3DMode3\"},{\"name\":\"Compass\",\"id\":\"Airshow3DMode4\"}]";
	String testOthers = "[{\"name\":\"Your Flight\",\"id\":\"AirshowOtherMode1\"},{\"name\":\"Logo\",\"id\":\"AirshowOtherMode2\"},{\"name\":\"Flight Information\",\"id\":\"AirshowOtherMode3\"},{\"name\":\"Cycle Maps\",\"id\":\"AirshowOtherMode4\"},{\"name\":\"Autoplay\",\"id\":\"AirshowOtherMode5\"}]";
	/**
	 * Read in demo mode as one Status message whose msg.data holds entries for controls 3, 2 and 1
	 * of Dev.ID 76. Each value is itself a JSON-encoded mode array.
	 */
	String testAll = "{\"msg.data\":[{\"Dev.inst\":\"1\",\"Cntrl.ID\":\"3\",\"Dev.ID\":\"76\",\"value\":\"[{\\\"name\\\":\\\"Your Flight\\\",\\\"id\\\":\\\"AirshowOtherMode1\\\"},{\\\"name\\\":\\\"Logo\\\",\\\"id\\\":\\\"AirshowOtherMode2\\\"},{\\\"name\\\":\\\"Flight Information\\\",\\\"id\\\":\\\"AirshowOtherMode3\\\"},{\\\"name\\\":\\\"Cycle Maps\\\",\\\"id\\\":\\\"AirshowOtherMode4\\\"},{\\\"name\\\":\\\"Autoplay\\\",\\\"id\\\":\\\"AirshowOtherMode5\\\"}]\"},{\"Dev.inst\":\"1\",\"Cntrl.ID\":\"2\",\"Dev.ID\":\"76\",\"value\":\"[{\\\"name\\\":\\\"3D Maps\\\",\\\"id\\\":\\\"Airshow3DMode1\\\"},{\\\"name\\\":\\\"Global Zoom\\\",\\\"id\\\":\\\"Airshow3DMode2\\\"},{\\\"name\\\":\\\"Perspective\\\",\\\"id\\\":\\\"Airshow3DMode3\\\"},{\\\"name\\\":\\\"Compass\\\",\\\"id\\\":\\\"Airshow3DMode4\\\"}]\"},{\"Dev.inst\":\"1\",\"Cntrl.ID\":\"1\",\"Dev.ID\":\"76\",\"value\":\"[{\\\"name\\\":\\\"Total Route\\\",\\\"id\\\":\\\"Airshow2DMode1\\\"},{\\\"name\\\":\\\"High Resolution\\\",\\\"id\\\":\\\"Airshow2DMode2\\\"},{\\\"name\\\":\\\"Regional Zoom\\\",\\\"id\\\":\\\"Airshow2DMode3\\\"},{\\\"name\\\":\\\"City Lights\\\",\\\"id\\\":\\\"Airshow2DMode4\\\"},{\\\"name\\\":\\\"Time Zone\\\",\\\"id\\\":\\\"Airshow2DMode5\\\"}]\"}],\"msg.type\":\"Status\"}";
	String selectedMapMode = ""; // keep track of the selected map mode.
	/**
	 * Control id to header. The capacity of 3 matches the three accepted control ids. addMapMode
	 * reuses these entries, so a header's name comes from here.
	 */
	LinkedHashMap<String, HeaderInfo> modeTypesMap = new LinkedHashMap<String, HeaderInfo>(
			3);
	/**
	 * The adapter is built with this same instance, so every change has to happen in place. clear
	 * and addAll keep the object the adapter holds.
	 */
	private ArrayList<HeaderInfo> modeTypesList = new ArrayList<HeaderInfo>();

	public MapModesLayout1(Context context) {
		super(context);
		init(null, -1);
	}

	public MapModesLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public MapModesLayout1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs) {
		init(attrs, -1);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Inflates into this view, so the findViewById calls below search the inflated children.
		inflate(getContext(), R.layout.view_mapmodes_layout1, this);
		mapModes2D = new ArrayList<>();
		mapModes3D = new ArrayList<>();
		mapModesOther = new ArrayList<>();

		// The adapter receives the color at construction, which is why setColorSetting builds a
		// new one.
		listViewAdapter = new MapModeListViewAdapter(CabinRemote.getApp(),
				modeTypesList, mColorSetting);
		mapModesListView = (ExpandableListView) findViewById(R.id.mapmode_listview);
		mapModesListView.setAdapter(listViewAdapter);
		mapModesListView.setOnChildClickListener(this);
		// groupExpandListener re-applies the selection, because setSelectedMapMode only matches
		// rows in expanded groups.
		mapModesListView.setOnGroupClickListener(groupListClicked);
		mapModesListView.setOnGroupExpandListener(groupExpandListener);

		errorTextView = (TextView) findViewById(R.id.mapmode_errorText);
		errorTextView.setText(CabinRemote.getApp().getResourceManager()
				.getString("no_map_mode_data"));
		// Tapping the no-data message closes the popover that hosts this view.
		errorTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Changes the inflated root's params in place to the fixed width and height from the
		// mapmode dimens.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.view_mapmodes_layout1)
				.getLayoutParams();
		params.width = CabinRemote.getApp().getResources()
				.getDimensionPixelSize(R.dimen.mapmode_custom_width);
		params.height = CabinRemote.getApp().getResources()
				.getDimensionPixelSize(R.dimen.mapmode_custom_height);
	}

	@Override
	public void setColorSetting(ColorSetting color, ViewLocation viewLocation) {
		mColorSetting = color;
		if (errorTextView != null)
			errorTextView.setTextColor(mColorSetting.getFgColor());

		// Swapping in a new adapter is how the new color reaches the group and child rows.
		listViewAdapter = new MapModeListViewAdapter(CabinRemote.getApp(),
				modeTypesList, mColorSetting);
		mapModesListView.setAdapter(listViewAdapter);
	}

	@Override
	public void onControlMessageReceived(ReceivedStatusEvent event) {
		// Widget type "76" carries the mode lists. Only control ids 1, 2 and 3 are handled, and
		// any other control id of that type is ignored.
		if ("76".equals(event.response.getWidgetTypeId())) {
			if (event.response.getControlIdInt() == 1
					|| event.response.getControlIdInt() == 2 || event.response
					.getControlIdInt() == 3) {

				// Needs attachWidgetInfo to have run first, since widgetInfo is dereferenced here.
				ControlInfo controlInfo = widgetInfo.getControlInfo(event.response
						.getControlIdInt());

				DataMapType.ItemList.Item item = null;
				DataMapInfo dataMap = controlInfo.getDataMapInfo();
				if (dataMap != null)
					item = dataMap.getFirstItem();

				// The first data-map item's value becomes the group title, and it falls back to ""
				// when there is no data map.
				String controlName = item != null ? item.getValue() : "";

				String modeList = event.response.getValue();

				// Gson returns null for a null or empty value, which skips both blocks below. The
				// groups are still re-sorted and the adapter refreshed.
				List<MapModeDataItem> maps = mGson.fromJson(modeList,
						modeDataListType);

				boolean noData = false;
				if (maps != null && !maps.isEmpty()) {
					String controlId = Integer.toString(event.response.getControlIdInt());
					// Example for control 1: the map gets a header named by the data-map value,
					// and a header named by the control label is appended to the list.
					// clearMapMode below then strips both "1" headers from the list again.
					modeTypesMap.put(controlId, new HeaderInfo(
							controlName, controlId));
					modeTypesList.add(new HeaderInfo(controlInfo.getLabel(), controlId));

					// Each case differs only in the collection it fills. Entries named "unknown"
					// (any case) are left out.
					switch (event.response.getControlIdInt()) {
					case 1:
						clearMapMode(event.response.getControlIdInt());
						for (MapModeDataItem item2 : maps) {
							if (!item2.getName().equalsIgnoreCase("unknown"))
								mapModes2D.add(item2);
						}
						break;
					case 2:
						clearMapMode(event.response.getControlIdInt());
						for (MapModeDataItem item2 : maps) {
							if (!item2.getName().equalsIgnoreCase("unknown"))
								mapModes3D.add(item2);
						}
						break;
					case 3:
						clearMapMode(event.response.getControlIdInt());
						for (MapModeDataItem item2 : maps) {
							if (!item2.getName().equalsIgnoreCase("unknown"))
								mapModesOther.add(item2);
						}
						break;
					}
				}
				// The first addMapMode call for a control finds the fresh map header, which is no
				// longer in the list, so it is appended. Later calls fill it in place. If every
				// entry is "unknown", that control ends up with no group.
				if (maps != null) {
					for (MapModeDataItem item2 : maps) {
						if (!item2.name.equalsIgnoreCase("unknown"))
							addMapMode(item2.name, item2.id,
									Integer.toString(event.response.getControlIdInt()));
					}
				}
				// HeaderInfo orders groups by control id as text, so "1", "2" and "3" come out as
				// 2D, 3D and other, whatever order the messages arrived in.
				Collections.sort(modeTypesList);
				listViewAdapter.updateData(modeTypesList);

				// Invalidating rebuilds the views for the new group layout. Group expansion is
				// then done again below.
				listViewAdapter.notifyDataSetInvalidated();
				// Expanding every group lets a later setSelectedMapMode find the checked row in
				// any group.
				expandAll();

				// The error text shows only when all three collections are empty. Otherwise the
				// list is shown.
				showNoDataMessage(mapModes2D.isEmpty() && mapModes3D.isEmpty() &&mapModesOther.isEmpty()?true:noData);
			}
		} else if (event.response.getWidgetTypeIdInt() == 101
				&& (event.response.getControlId().compareToIgnoreCase("230") == 0)) {
			// Widget 101, control "230", carries an AV-mapping list. Each entry says which mode a
			// device and instance are showing.
			final Gson mGson2 = JsonTool.newGson();
			final Type highlightListType = new TypeToken<List<EventProcessor.AVMappingInfo>>() {
			}.getType();

			List<EventProcessor.AVMappingInfo> infoList = mGson2.fromJson(
					event.response.getValue(), highlightListType);
			for (int i = 0; infoList != null && i < infoList.size(); i++) {
				EventProcessor.AVMappingInfo lightInfo = infoList.get(i);
				if (lightInfo != null) {
					int widgetId = -1;
					int widgetInstanceId = -1;
					// If either id fails to parse, the failure is logged and that id stays at -1
					// for the comparison below.
					try {
						widgetId = Integer.parseInt(lightInfo.devId);
						widgetInstanceId = Integer.parseInt(lightInfo.devInst);
					} catch (Exception e) {
						Log.error(MapModesLayout1.this.getClass()
								.getSimpleName(), MapModesLayout1.this
								.getClass().getSimpleName()
								+ " Can't get the dev id for avmapping.");
					}

					// only apply the mapping that targets the current output device
					if (getMessageSender() != null
							&& getMessageSender().getClass().getSimpleName()
									.compareToIgnoreCase(
											SourcesFragment.class
													.getSimpleName()) == 0) {
						// The sender is recognised by class simple name and then cast. The output
						// view's widget reference supplies the type and instance to compare
						// against.
						SourcesFragment outputView = (SourcesFragment) getMessageSender();
						WidgetInfo widgetInfo = CabinRemote.getApp()
								.getConfigManager()
								.getWidgetManager()
								.getWidgetInfo(
										outputView.getOutputView()
												.getWidgetRef());
						// Both type id and instance id must match before the mapping's mode id is
						// checked in the list.
						if (widgetId == widgetInfo.getTypeIdInt()
								&& widgetInstanceId == widgetInfo
										.getInstanceIdInt()) {
							MapModesLayout1.this
									.setSelectedMapMode(lightInfo.mapModeId);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows exactly one of the two views at a time.
	 */
	private void showNoDataMessage(boolean noData) {
		if (noData) {
			errorTextView.setVisibility(View.VISIBLE);
			mapModesListView.setVisibility(View.GONE);
		} else {
			errorTextView.setVisibility(View.GONE);
			mapModesListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only collapsed groups get expandGroup, and each such call triggers groupExpandListener.
	 */
	private void expandAll() {
		int count = listViewAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if(!mapModesListView.isGroupExpanded(i))
				mapModesListView.expandGroup(i);
		}
	}

	private WidgetInfo widgetInfo;

	@Override
	public void attachWidgetInfo(WidgetInfo widgetInfo) {
		this.widgetInfo = widgetInfo;
		// In demo mode the built-in status message is split into one single-data message per entry
		// and replayed as if received. This fills all three groups without a device.
		boolean isInDemo = CabinRemote.getApp().getAppStatus().isInDemo();
		if (isInDemo) {
			ResponseMessage response = mGson.fromJson(testAll,
					ResponseMessage.class);
			List<ResponseMessage> messages = response.toSingleDataMessageList();
			for (ResponseMessage message : messages) {
				onControlMessageReceived(new ReceivedStatusEvent(message));
			}

			// At this point selectedMapMode is still "" unless it was set earlier, and then this
			// call returns at once.
			setSelectedMapMode(selectedMapMode);
		}

	}

	/**
	 * Null or empty ids are ignored and keep the previous selection. Otherwise the id is stored
	 * even if no row matches, so a later group expansion can check it.
	 */
	public void setSelectedMapMode(String selectedMapMode) {
		if (selectedMapMode == null)
			return;
		if (selectedMapMode.isEmpty())
			return;

		this.selectedMapMode = selectedMapMode;

		// pos stays -1 unless a match is found. Because the scan does not stop, the last matching
		// expanded row wins.
		long pos = -1;
		int index1 = 0;
		for (HeaderInfo info : modeTypesList) {
			ArrayList<MapModeDataItem> modeList = info.getModeList();
			int index2 = 0;
			for (MapModeDataItem mode : modeList) {
				// The match ignores case, and rows in collapsed groups are skipped. Example: a
				// match at group 1, child 2 packs (1, 2), which getFlatListPosition turns into the
				// row index passed to setItemChecked.
				if (mode.id.compareToIgnoreCase(this.selectedMapMode) == 0
						&& mapModesListView.isGroupExpanded(index1)) {
					pos = ExpandableListView.getPackedPositionForChild(index1,
							index2);
				}
				index2++;
			}
			index1++;
		}

		if (pos != -1) {
			int flatPos = mapModesListView.getFlatListPosition(pos);
			mapModesListView.setItemChecked(flatPos, true);
		}
	}

	@Override
	public WidgetInfo getWidgetInfo() {
		return widgetInfo;
	}

	@Override
	public boolean requiresFullMonty() {
		return false;
	}

	/**
	 * Removes every header whose controlId equals the given id, keeping the rest in order. The
	 * list object itself is kept for the adapter.
	 */
	private void clearMapMode(int controlId) {
		List<HeaderInfo> newModeTypesList = new ArrayList<HeaderInfo>();
		for (HeaderInfo info : modeTypesList) {
			if (info.controlId.compareTo(Integer.toString(controlId)) != 0)
				newModeTypesList.add(info);
		}
		modeTypesList.clear();
		modeTypesList.addAll(newModeTypesList);
	}

	/**
	 * Appends the mode to its control's header, taking the header from modeTypesMap or creating
	 * one named after the mode. It returns the header's position in modeTypesList.
	 */
	private int addMapMode(String name, String id, String controlId) {
		HeaderInfo info = modeTypesMap.get(controlId);
		if (info == null) {
			info = new HeaderInfo(name, controlId);
			modeTypesMap.put(controlId, info);
			modeTypesList.add(info);
		}

		ArrayList<MapModeDataItem> list = info.getModeList();
		list.add(new MapModeDataItem(name, id));
		info.setModeList(list);

		// The scan leaves the last header with the same controlId, and that slot is overwritten
		// with the map's header so the list and the map share one object.
		int replace = -1;
		for (int j = 0; j < modeTypesList.size(); j++) {
			HeaderInfo header = modeTypesList.get(j);
			if (header.controlId.compareTo(info.controlId) == 0)
				replace = j;
		}
		// When no header with this controlId is in the list, the map's header is appended and its
		// new index is found by a second scan.
		if (replace != -1) {
			modeTypesList.set(replace, info);
		} else {
			modeTypesList.add(info);
			for (int j = 0; j < modeTypesList.size(); j++) {
				HeaderInfo header = modeTypesList.get(j);
				if (header.controlId.compareTo(info.controlId) == 0)
					replace = j;
			}
		}
		return replace;
	}

	@Override
	public void setControlMessageSender(ActionMessageSender actionMessageSender) {

	}

	@Override
	public void setMessageSender(Fragment fragment) {
		super.setMessageSender(fragment);
	}

	public void setButton(GenericPanelNode newButton) {
		mButton = newButton;
	}
	/**
	 * ExpandableListView listeners, and clicking actions.
	 */

	private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {
			// Re-checks the stored mode, which can only be found once its group is expanded.
			setSelectedMapMode(selectedMapMode);
		}
	};

	private ExpandableListView.OnGroupClickListener groupListClicked = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning false leaves group expand and collapse to the ExpandableListView.
			return false;
		}
	};

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Group and child positions index modeTypesList directly, which holds because the adapter
		// shows that same list.
		MapModeDataItem modeItem = modeTypesList.get(groupPosition)
				.getModeList().get(childPosition);

		// Records the mode through MapNodePanelFragment's static setter before anything is sent.
		MapNodePanelFragment.setMapMode(modeItem);

		setSelectedMapMode(modeItem.id);

		// With a SourcesFragment sender, the mode is pushed as two onReceive calls on the output
		// device's widget. The first carries the mode id, and the second carries "23." plus this
		// widget's instance id.
		if (getMessageSender() != null
				&& getMessageSender().getClass().getSimpleName()
						.compareToIgnoreCase(
								SourcesFragment.class.getSimpleName()) == 0) {
			SourcesFragment outputView = (SourcesFragment) getMessageSender();
			WidgetInfo widgetInfo = CabinRemote.getApp().getConfigManager()
					.getWidgetManager()
					.getWidgetInfo(outputView.getOutputView().getWidgetRef());
			outputView.onReceive(widgetInfo, 327, modeItem.getId(),
					ButtonStatus.NONE);
			outputView.onReceive(widgetInfo, 45, "23."
					+ this.widgetInfo.getInstanceIdInt(), ButtonStatus.NONE);
		} else {
			// With any other sender, a destination button is built from this widget's info and
			// sources. Its click handler is then run with this view as the clicked view.
			mButtonDest = new Button_MapModeDest(this.widgetInfo, 1);
			mButtonDest.setMessageSender(getMessageSender());
			mButtonDest.setSources(sourceList);
			mButtonDest.setId(this.widgetInfo.getWidgetInstanceKey());
			mButtonDest.setLayoutRef(getLayoutRef());
			BackType backType = WidgetHelper.getWidgetBackType(this.widgetInfo
					.getTypeInfo().getName());
			mButtonDest.setBackType(backType);

			mButtonDest.buildNodeView(getContext());
			mButtonDest.getNodeView().setColorSettings(colorSetting);
			mButtonDest.getButtonHandler().onClick(this);

			// After the button has handled the click, its sender's popover is closed.
			BaseFragmentImpl fragment = mButtonDest.getMessageSender();
			if (fragment != null) {
				PopOverView parentPopOverView = fragment.getPopOverView();
				if (parentPopOverView != null)
					parentPopOverView.dismiss();
			}
		}
		// Returning true marks the child click as consumed.
		return true;
	}

	@Override
	public void setSources(List<MapWidgetViewType.Source> list) {
		sourceList = list;
	}

	@Override
	public List<MapWidgetViewType.Source> getSources() {
		return sourceList;
	}

	public void dismiss() {
		// This closes the sender's popover. With no sender, nothing is closed.
		BaseFragmentImpl fragment = getMessageSender() instanceof BaseFragmentImpl
				? (BaseFragmentImpl) getMessageSender() : null;
		if (fragment != null) {
			PopOverView parentPopOverView = fragment.getPopOverView();
			if (parentPopOverView != null)
				parentPopOverView.dismiss();
		}
	}

	@Override
	public View getWidgetView() {
		return this;
	}

	@Override
	public void init(TargetDeviceKind kind) {

	}

	/**
	 * One list group: a display name, the control id it belongs to, and the modes under it.
	 * Instances are held both in modeTypesMap and in modeTypesList.
	 */
	public class HeaderInfo implements Comparable {
		private String name;
		private String controlId;

		public String getControlId() {
			return controlId;
		}

		public void setControlId(String controlId) {
			this.controlId = controlId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<MapModeDataItem> getModeList() {
			return modeList;
		}

		public void setModeList(ArrayList<MapModeDataItem> modeList) {
			this.modeList = modeList;
		}

		/**
		 * Starts empty, and addMapMode appends to it in place.
		 */
		private ArrayList<MapModeDataItem> modeList = new ArrayList<MapModeDataItem>();

		public HeaderInfo(String name, String controlId) {
			this.name = name;
			this.controlId = controlId;
		}

		/**
		 * A null or non-HeaderInfo argument ranks this header first. Otherwise headers compare by
		 * controlId as text, ignoring case, so "10" would sort before "2".
		 */
		@Override
		public int compareTo(Object another) {
			if (another == null)
				return -1;
			if (another.getClass() != this.getClass())
				return -1;

			return this.controlId
					.compareToIgnoreCase(((HeaderInfo) another).controlId);
		}

	}

}
