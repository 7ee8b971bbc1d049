/*
 * Builds the map screen's panel tiles from configuration and passes status events on to them.
 * generateWidgetViews walks the panel's configured views, resolves each view's widget info,
 * creates a widget through ActionViewFactory from a layout-mapping key, and initializes it.
 * Map-mode widgets get a companion mode button and a destination layout. Map-launch widgets get a
 * launch tile that is attached only when the Airshow purchase state is PURCHASED or the app is in
 * demo. Widgets kept in lstWidgets receive each ReceivedStatusEvent through onReceivedStatus. The
 * last created fragment and the chosen map mode live in static fields shared by all instances.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtebex.venue.cabinremote.Log;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.core.init.AirshowDiscoveryListener;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.AirshowPopOver;
import com.galtebex.venue.cabinremote.ui.button.flightdata.Button_MapLaunch;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLaunchButtonLayout;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLayoutBase;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModeButtonLayout;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModeDataItem;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModesDestLayout1;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapModesLayout1;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * This Fragment implementation displays the MapNodePanels for the map screen
 */



public class MapNodePanelFragment extends MapNodePanelFragmentBase {

	/**
	 * Set on every newInstance call, so getInstance returns the most recently created fragment and
	 * null before the first call.
	 */
	private static MapNodePanelFragment fragment;
	/**
	 * Static, so one map mode is shared by every instance and is read and written only through
	 * setMapMode and getMapMode.
	 */
	private static MapModeDataItem mMapMode;
	/**
	 * Holds the last tile view built and is overwritten on each qualifying pass of the widget
	 * loop.
	 */
	private View nodeView = null;
	private MapModeButtonLayout mModeButton = null;
	private MapLaunchButtonLayout mLaunchButton = null;
	private MapModesLayout1 mLayout = null;
	private AirshowPopOver mAirshowPopover = null;

	/**
	 * This static factory method creates a new instance of the MapNodePanelFragment class.
	 */
	public static MapNodePanelFragment newInstance(MapNodeType mNode, MapPanelType mPanel, String title, String className, int layoutId, int containerId) {
		// The static field is assigned before configuration. Only title and context travel in the
		// argument Bundle; the node, panel, layout id and container id are plain fields set on
		// this instance.
		fragment = new MapNodePanelFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("context", className);
		fragment.setArguments(args);
		fragment.mapNode = mNode;
		fragment.mapPanel = mPanel;
		fragment.layoutId = layoutId;
		fragment.containerId = containerId;
		return fragment;
	}
	public static void setMapMode(MapModeDataItem mapMode){
		mMapMode = mapMode;
	}
	public static MapModeDataItem getMapMode(){return mMapMode;}
	public MapModeButtonLayout getMapModeButton(){return mModeButton;}
	/**
	 * This method generates the widgets (tiles) associated with the panel
	 */

	@Override
	protected void generateWidgetViews() {
		// lstWidgets is replaced with a fresh list here, so onReceivedStatus reaches only widgets
		// from the latest generation.
		ConfigManager configManager = CabinRemote.getApp().getConfigManager();
		popUpDismissHandler = new PopUpDismissHandler();
		popUpVisibleHandler = new PopUpVisibleHandler();
		sourcePopUpDismissHandler = new SourcePopUpDismissHandler();
		sourcePopUpVisibleHandler = new SourcePopUpVisibleHandler();
		lstWidgets = new ArrayList<>();
		TargetDeviceKind uiConfig = configManager.getAppSettings().getTargetDeviceKind();


		// Each configured view supplies a widget reference, a layout reference and the sources
		// handed to the widget.
		for (MapWidgetViewType map : mapPanel.getView()) {
			WidgetInfo widgetInfo = configManager.getWidgetManager().getWidgetInfo(map.getWidgetRef());
			String layoutRef = map.getLayoutRef();
			String widgetTypeName = widgetInfo.getTypeInfo().getName();
			// Create lookup key as <layout_ref>.<view_location>.<widget_type_name>
			String key = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.POPUP, widgetTypeName);

			// A null result for an unknown key is skipped by the check below. A non-null result
			// that is not a MapNodeWidgetBase throws ClassCastException, as does the MapLayoutBase
			// cast that follows.
			final MapNodeWidgetBase widg = (MapNodeWidgetBase) ActionViewFactory.newInstance(getBaseActivity(), key);
			if (widg != null) {
				widg.setColorSetting(mColorSetting, ViewLocation.POPUP);
				widg.attachWidgetInfo(widgetInfo);
				widg.setControlMessageSender(this);
				widg.setMessageSender(this);
				((MapLayoutBase) widg).setLayoutRef(layoutRef);
				widg.setSources(map.getSource());
				widg.init(uiConfig);
				// Such widgets are still configured and initialized, but they are never placed in
				// the container or in lstWidgets.
				if (widg.requiresFullMonty()) {
					continue;
				}
				// The container is looked up again on every pass; if containerId is not in the
				// root view, the widget is dropped without error.
				ViewGroup parent = (ViewGroup) mRootView.findViewById(containerId);
				if (parent != null) {


					// A map-modes widget is not shown itself. A separate MapModeButtonLayout
					// supplies the visible tile, and its button is handed to the modes layout.
					if (widg instanceof MapModesLayout1) {
						mLayout = (MapModesLayout1) widg;
						mLayout.setColorSetting(mColorSetting, ViewLocation.POPUP);
						mModeButton = new MapModeButtonLayout(CabinRemote.getApp().getApplicationContext());
						mModeButton.setColorSetting(mColorSetting, ViewLocation.POPUP);
						mModeButton.attachWidgetInfo(widgetInfo);
						mModeButton.setControlMessageSender(this);
						mModeButton.setMessageSender(this);
						mModeButton.setLayoutRef(layoutRef);
						mModeButton.init(uiConfig);
						Log.debug("FV", "Airshow Purchased = " +CabinRemote.getAirshowPurchaseState().toString());
						Log.debug("MapNodePanelFragment", "Airshow Purchased = " +CabinRemote.getAirshowPurchaseState().toString());
						nodeView = mModeButton.createMapNode(mInflater);
						// Touches on the inflated tile are routed to the button's node view, which
						// acts as the listener.
						nodeView.setOnTouchListener(mModeButton.getButton().getNodeView());
						mModeButton.getButton().getNodeView().setColorSettings((mColorSetting));
						parent.addView(nodeView);


						mLayout.setLayoutRef(layoutRef);
						// Both the modes layout and the destination layout are added to
						// lstWidgets, so both receive status events.
						lstWidgets.add(widg);
						mLayout.setButton(mModeButton.getButton());
						widg.setLayoutMappingKey(key);

						MapModesDestLayout1 mapModesDestLayout1 = new MapModesDestLayout1(CabinRemote.getApp().getApplicationContext());
						mapModesDestLayout1.setColorSetting(mColorSetting, ViewLocation.POPUP);
						mapModesDestLayout1.attachWidgetInfo(widgetInfo);
						mapModesDestLayout1.setControlMessageSender(this);
						mapModesDestLayout1.setMessageSender(this);
						mapModesDestLayout1.setLayoutInflater(mInflater);
						mapModesDestLayout1.setLayoutRef(layoutRef);
						mapModesDestLayout1.setSources(map.getSource());
						mapModesDestLayout1.init(uiConfig);
						mapModesDestLayout1.setLayoutRef(layoutRef);
						// The destination layout uses a fixed mapping key rather than the key
						// derived from layoutRef and the widget type name.
						mapModesDestLayout1.setLayoutMappingKey("1.POPUP.MAPMODES_DEST");

						lstWidgets.add(mapModesDestLayout1);
					}

					else if (widg instanceof MapLaunchButtonLayout){

						if (((MapLaunchButtonLayout) widg).getButton() instanceof Button_MapLaunch){
							Log.debug("FV", "MAP LAUNCH BUTTON LAYOUT IS INSTANCE OF BUTTON MAP LAUNCH");
							Log.debug("FV", "SETTING MAP LAUNCH BUTTON LAYOUT AS ITS INSTANCE");
							Log.debug("FV","CREATING A POPOVER FOR AIRSHOW BUTTONS");
							// A new popover and a new launch layout are built here. widg is used
							// only for the type check and for list membership.
							mAirshowPopover = new AirshowPopOver(CabinRemote.getApp().getApplicationContext());
							Log.debug("FV", "SETTING THE POPOVER AS THE OBJECT");

							mAirshowPopover.setColorSetting(mColorSetting, ViewLocation.POPUP);
							mLaunchButton = new MapLaunchButtonLayout(CabinRemote.getApp().getApplicationContext());
							mLaunchButton.setColorSetting(mColorSetting, ViewLocation.POPUP);
							mLaunchButton.attachWidgetInfo(widgetInfo);
							mLaunchButton.setControlMessageSender(this);
							mLaunchButton.setMessageSender(this);
							mLaunchButton.setLayoutRef(layoutRef);
							mLaunchButton.init(uiConfig);
							// The tile is always built but is attached only when the purchase or
							// demo check below passes.
							nodeView = mLaunchButton.createMapLaunchNode(mInflater);
							nodeView.setOnTouchListener(mLaunchButton.getButton().getNodeView());



							Log.debug("FV", "(1) PURCHASE STATE ACTUAL: " + CabinRemote.getAirshowPurchaseState());
							Log.debug("FV", "(1) PURCHASE STATE EXPECTED: " + AirshowDiscoveryListener.PurchaseState.PURCHASED);
							Log.debug("FV", "(1) IS DEMO MODE: " + CabinRemote.getApp().getAppStatus().isInDemo());
							// When the state is anything but PURCHASED and demo is off, the tile
							// is not attached and widg never enters lstWidgets, so it gets no
							// status events. The color settings below are still applied.
							if (CabinRemote.getAirshowPurchaseState() == AirshowDiscoveryListener.PurchaseState.PURCHASED || CabinRemote.getApp().getAppStatus().isInDemo()) {

								Log.debug("FV", "(1) IF STATE MATCHED");
								Log.debug("FV", "(1) ADDING NODE VIEW");
								parent.addView(nodeView);
								Log.debug("FV", "(1) SETTING LAYOUT FOR POPOVER");
								mAirshowPopover.setLayoutRef(layoutRef);
								Log.debug("FV", "(1) ADDING BUTTON TO THE WIDGETS");
								lstWidgets.add(widg);

								Log.debug("FV", "(1) SETTING BUTTON INTO THE POPOVER ");
								mAirshowPopover.setButton(mLaunchButton.getButton());
								Log.debug("FV", "(1) SETTING LAYOUT MAPPING KEY");
								// The popover gets a fixed mapping key instead of the derived key.
								mAirshowPopover.setLayoutMappingKey("AIRSHOWVERSION.POPUP.AIRSHOWAPP");
							}
							Log.debug("FV", "(1) THE BUTTON IS NULL: " + (mLaunchButton.getButton() != null ? "FALSE" : "TRUE"));
							Log.debug("FV", "(1) BUTTON: " + mLaunchButton.getButton().getNodeView());
							mLaunchButton.getButton().getNodeView().setColorSettings((mColorSetting));

						}
						else {
							Log.debug("FV", "(2) CREATING BUTTON FROM NODE VIEW");
							// This path builds the tile with this fragment's createMapNode, using
							// widg's own button rather than a new layout.
							nodeView = createMapNode(((MapLaunchButtonLayout) widg).getButton());
							Log.debug("FV", "(2) SETTING BEHAVIOR FOR BUTTON");
							nodeView.setOnTouchListener(((MapLaunchButtonLayout) widg).getButton().getNodeView());
							Log.debug("FV", "(2) SETTING LAYOUT MAPPING KEY:" + key);
							// The derived key is set before the visibility check, so hidden
							// widgets also carry it.
							widg.setLayoutMappingKey(key);
							Log.debug("FV", "(2) PURCHASE STATE ACTUAL: " + CabinRemote.getAirshowPurchaseState());
							Log.debug("FV", "(2) PURCHASE STATE EXPECTED: " + AirshowDiscoveryListener.PurchaseState.PURCHASED);
							Log.debug("FV", "(2) IS DEMO MODE: " + CabinRemote.getApp().getAppStatus().isInDemo());
							if (CabinRemote.getAirshowPurchaseState() == AirshowDiscoveryListener.PurchaseState.PURCHASED || CabinRemote.getApp().getAppStatus().isInDemo()) {
								Log.debug("FV", "(2) IF STATE MATCHED");
								Log.debug("FV", "(2) ADDING NODE VIEW");
								parent.addView(nodeView);
								Log.debug("FV", "(2) SETTING LAYOUT FOR POPOVER");
								((MapLaunchButtonLayout) widg).setLayoutRef(layoutRef);
								Log.debug("FV", "(2) ADDING BUTTON TO THE WIDGETS");
								lstWidgets.add(widg);

							}
							Log.debug("FV", "(2) THE BUTTON IS NULL: " + (((MapLaunchButtonLayout) widg).getButton() != null ? "FALSE" : "TRUE"));
							Log.debug("FV", "(2) BUTTON: " + ((MapLaunchButtonLayout) widg).getButton().getNodeView());
							((MapLaunchButtonLayout) widg).getButton().getNodeView().setColorSettings((mColorSetting));
						}
					}

				}
			}
		}
	}
	/**
	 * Inflates button_map_layout with no parent. A disabled node uses its image id with a
	 * "_disabled" suffix, so "map" becomes "map_disabled", and the view is disabled. The label is
	 * split on single spaces. With two or more words, only the first two are shown, joined by an
	 * HTML line break, and the text is not localized: "Map View Now" shows as "Map<br>View". A
	 * single word is passed through Localization.
	 */
	private View createMapNode(GenericPanelNode gpn) {
		String theId;

		View v = mInflater.inflate(R.layout.button_map_layout, null);
		if (gpn.isDisable()) {
			theId = gpn.getImgId() + "_disabled";
			v.setEnabled(false);
		} else {
			theId = gpn.getImgId();
			v.setEnabled(true);
		}
		final ImageView iv = (ImageView) v.findViewById(R.id.iv_grid_item);
		mResourceManager.setImageBitmap(iv, theId, ImageKind.BUTTON, mColorSetting.getFgColor());
		final TextView tv = (TextView) v.findViewById(R.id.tv_grid_item);
		String split[] = gpn.getText().split(" ");
		if (split.length > 1) {
			tv.setText(Html.fromHtml(split[0] + "<br>" + split[1]));
		} else {
			tv.setText(Localization.localize(gpn.getText()));
		}
		// The label color comes from the node view's own color settings, while the image is tinted
		// with the fragment's foreground color.
		tv.setTextColor(gpn.getNodeView().getColorSettings().getFgColor());
		return v;
	}

	/**
	 * Otto subscriber that hands each status event to every widget in lstWidgets, in the order
	 * they were added during generation.
	 */
	@Override
	@Subscribe
	public void onReceivedStatus(ReceivedStatusEvent eventArgs) {
		for (ActionAwareWidget widget : lstWidgets) {
			widget.onControlMessageReceived(eventArgs);
		}
	}
	/**
	 * Returns the static reference set by the last newInstance call, not necessarily a fragment
	 * that is currently attached.
	 */
	public static MapNodePanelFragment getInstance(){
		return fragment;
	}
}
