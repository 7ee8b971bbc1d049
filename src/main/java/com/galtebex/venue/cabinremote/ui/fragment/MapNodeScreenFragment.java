/*
 * Hosts the panel fragments of one map node, which setMapNode must supply before onCreate for the
 * colours and before prepareView for the panels. onCreateView inflates the screen layout with the
 * node's Tb colour and hands it to updateFragmentView. prepareView walks every screen and panel of
 * the node and sorts each panel by its widget types. It adds a MapNodePanelFragment or a plain
 * MapNodePanelFragmentBase to one of two containers in a single transaction and makes that
 * container visible.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.MapScreenType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Screen Fragments, which contains one or more MapNodePanel Fragment.
 * */
public class MapNodeScreenFragment extends  BaseFragmentImpl {

	public static final String TAG = MapNodeScreenFragment.class.getSimpleName();

	/**
	 * Error is the fallback when no view of a panel has a recognised widget type; such panels get
	 * no fragment.
	 */
	private enum MapPanelClassType {Error,FlightData,MapModeAndLaunch };

	/* Every screen has its own view root*/
	private View mRootView = null;

	/** holds a reference to the map node **/
	private MapNodeType mapNode = null;
	/**
	 * Rebuilt on every prepareView; it holds the panel fragments added to the transaction.
	 */
	private ArrayList<BaseFragmentImpl> panels = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fresh colour set; without a map node it keeps its defaults.
		mColorSetting = ColorSetting.newIntance();
		// With no map node (e.g. after the system recreates the fragment), default colours are kept.
		if(mapNode==null)
			return;
		mColorSetting.setBgColor(mapNode.getBgColor());
		mColorSetting.setFgColor(mapNode.getFgColor());
		mColorSetting.setMenuActiveColor(mapNode.getMenuActiveColor());
		mColorSetting.setMenuBgColor(mapNode.getMenuBgColor());
		mColorSetting.setTfColor(mapNode.getTfColor());
		mColorSetting.setTbColor(mapNode.getTbColor());
		mColorSetting.setMenuWarningColor(mapNode.getMenuWarningColor());
		mColorSetting.setMenuDisabledColor(mapNode.getMenuDisabledColor());

	}


	/* Default Constructor*/
	public MapNodeScreenFragment() {}

	/* Factory Constructor*/
	public static MapNodeScreenFragment newInst(String title, String context){
		// Only title and context go into the arguments; the node has to come from setMapNode.
		MapNodeScreenFragment mapFragment= new MapNodeScreenFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("context", context);
		mapFragment.setArguments(args);
		return mapFragment;
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
	/*
     * A copy of the main inflater instance assigned by our activity **/
		this.mInflater = inflater;


		// inflate layout
		mRootView = mInflater.inflate(
				R.layout.fragment_mapnode_screen, container, false); /*Important NOT to add to Parent*/

		// The screen background uses the Tb colour, while panels paint their roots with the menu
		// background.
		mRootView.setBackgroundColor(mColorSetting.getTbColor());

		updateFragmentView(mRootView);

		return mRootView;
	}

	@Override
	public void prepareView(View parent)
	{
		// Without a node, no panels are added and showAppSettings is not reached.
		if(mapNode==null)
			return;

		panels = new ArrayList<BaseFragmentImpl>();

		FragmentManager fm = getFragmentManager();
		// All panels go into one transaction; commit schedules it, so the panel fragments are
		// attached later, not during this loop.
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		for (MapScreenType mapScreen:mapNode.getScreen()) {
			for (MapPanelType mapPanel:mapScreen.getPanel()) {
				MapPanelClassType panelClassType = getMapPanelClassType(mapPanel);
				MapNodePanelFragmentBase panelBase=null;
				switch (panelClassType)
				{
					// Map-mode and launch panels use the MapNodePanelFragment subclass with the
					// mapnode panel layout and fill the mapnode screen container.
					case MapModeAndLaunch:
						MapNodePanelFragment panelFragment =
								MapNodePanelFragment.newInstance(mapNode,mapPanel,"","",R.layout.fragment_mapnode_panel,R.id.mapnode_panel_container);
						panelBase=panelFragment;
						if(panelBase!=null) {
							fragmentTransaction.add(R.id.mapnode_screen_container, panelBase);
							mRootView.findViewById(R.id.mapnode_screen_container).setVisibility(View.VISIBLE);
							panels.add(panelBase);
						}
						break;
					// Flight-data panels use the base class with the flight-info layout and fill
					// the flight-info screen container.
					case FlightData:
						panelBase =  MapNodePanelFragmentBase.newInstance(mapNode,mapPanel,"","",R.layout.fragment_flightinfo_panel,R.id.flightinfo_panel_container);
						if(panelBase!=null) {
							fragmentTransaction.add(R.id.flightinfo_screen_container, panelBase);
							mRootView.findViewById(R.id.flightinfo_screen_container).setVisibility(View.VISIBLE);
							panels.add(panelBase);
						}
						break;
					default:

				}

			}
		}
		fragmentTransaction.commit();

		// Runs after the transaction is committed, with the desk's main nodes.
		showAppSettings(parent, CabinDesk.getInst().getMainNodes());
	}

	/**
	 * Determines the panel class from the first recognised widget type of the panel's views.
	 */
	private MapPanelClassType getMapPanelClassType(MapPanelType mapPanelType)
	{

		// The first view whose widget type contains a known substring decides, and within one view
		// MAPMODE is tested before AIRSHOWAPP before FLIGHTPROG. Views [X, FLIGHTPROG_A] give
		// FlightData when X matches none. A panel with no views gives Error.
		for (MapWidgetViewType widgetView : mapPanelType.getView()) {
			WidgetInfo widgetInfo = CabinRemote.getApp().getConfigManager().getWidgetManager().getWidgetInfo(widgetView.getWidgetRef());
			String widgetType=widgetInfo.getWidgetTypeRef();
			if(widgetType.contains("MAPMODE"))
			{
				return MapPanelClassType.MapModeAndLaunch;
			}
			else if(widgetType.contains("AIRSHOWAPP"))
			{
				return MapPanelClassType.MapModeAndLaunch;
			}
			else if(widgetType.contains("FLIGHTPROG"))
			{
				return MapPanelClassType.FlightData;
			}
		}
		return MapPanelClassType.Error;

	}

	/**
	 * @return the map node
	 */
	public MapNodeType getMapNode() {
		return mapNode;
	}

	/**
	 * @param cabinMap the map node to set
	 */
	public void setMapNode(MapNodeType cabinMap) {
		this.mapNode = cabinMap;
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}



	/**
	 * Receives cabin status events but does nothing with them.
	 */
	@Override
	@Subscribe
	public void onCabinStatusEvent(CabinStatusEvent event) {
	}
}
