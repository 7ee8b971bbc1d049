/*
 * Builds one panel of a map screen from a map node and map panel passed to newInstance. onCreate
 * copies the node's colours, and onCreateView inflates the layout once and fills the container
 * with one layout per configured widget view, kept in lstWidgets. While the fragment is resumed,
 * those widgets are registered with the cabin proxy. Status events go to every widget, and control
 * actions from widgets go back to the proxy. showView and showSourceView move a matching widget
 * out of the panel into a new PopOverView, whose visible and dismiss handlers register and
 * unregister the node's widget info; these handlers are created in generateWidgetViews, so the
 * show methods need onCreateView to have run first.
 */
package com.galtebex.venue.cabinremote.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.CabinProxy;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.MapNodeType;
import com.galtebex.venue.cabinremote.data.beans.config.MapPanelType;
import com.galtebex.venue.cabinremote.data.beans.config.MapWidgetViewType;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.ConfigManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.flightdata.MapNodeWidgetBase;
import com.galtebex.venue.cabinremote.ui.widget.ActionAwareWidget;
import com.galtebex.venue.cabinremote.ui.widget.ActionMessageSender;
import com.galtebex.venue.cabinremote.ui.widget.ActionViewFactory;
import com.galtebex.venue.cabinremote.ui.widget.ButtonStatus;
import com.galtebex.venue.cabinremote.ui.widget.PopOverView;
import com.galtebex.venue.cabinremote.ui.widget.ViewLocation;
import com.galtebex.venue.cabinremote.ui.widget.flightdata.FlightDataLayoutBase;
import com.galtebex.venue.cabinremote.ui.widget.mapmode.MapLayoutBase;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Base MapPanel Fragment class
 * */
public class MapNodePanelFragmentBase extends  BaseFragmentImpl implements ActionMessageSender {

	public static final String TAG = MapNodePanelFragmentBase.class.getSimpleName();

	/**
	 * Supplies the colour set; it is assigned by newInstance and is not in the arguments bundle,
	 * so a system-recreated instance has it null.
	 */
	protected MapNodeType mapNode = null;
	protected MapPanelType mapPanel = null;
	/**
	 * Filled by generateWidgetViews in container order; the show methods search it by layout
	 * mapping key, and registration, unregistration and status fan-out iterate it.
	 */
	protected ArrayList<MapNodeWidgetBase> lstWidgets = new ArrayList<MapNodeWidgetBase>();
	/**
	 * Fetched in onCreate and used by registerWidgets and unregisterWidgets.
	 */
	protected CabinProxy cabinProxy = null;

	/* Pop up window*/
	public PopOverView popOverView;

	/**
	 * Kept apart from popOverView so the source popup and the normal popup each have their own
	 * view and handlers.
	 */
	protected PopOverView sourcePopOverView;

	protected ActionAwareWidget actionAwareView; // popup pane

	protected ActionAwareWidget sourceActionAwareView; // popup pane
	protected View mRootView = null;
	protected View mScreenView =null;
	/**
	 * Both ids stay -1 until newInstance sets them; layoutId is inflated and containerId is looked
	 * up inside it.
	 */
	protected int containerId =-1;
	protected int layoutId =-1;
	/**
	 * The four handlers are created once per generateWidgetViews and reused by every popup; each
	 * show call replaces their widget info.
	 */
	protected PopUpDismissHandler popUpDismissHandler;
	protected PopUpVisibleHandler popUpVisibleHandler;

	protected SourcePopUpDismissHandler sourcePopUpDismissHandler;
	protected SourcePopUpVisibleHandler sourcePopUpVisibleHandler;
	public PopOverView getPopOverView() {
		return this.popOverView;
	}

	/**
	 * The fragment framework needs a public no-argument constructor to recreate the fragment.
	 */
	public MapNodePanelFragmentBase() {}


	/* Factory method*/
	public static MapNodePanelFragmentBase newInstance(MapNodeType mapNode,MapPanelType mapPanel,String title,String context,int layoutId,int containerId){
		// mapNode must be non-null before onCreate runs, or the panel keeps default colours and shows nothing.
		MapNodePanelFragmentBase fragment= new MapNodePanelFragmentBase();
		// Only title and context survive recreation; node, panel and the two ids are plain fields.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("context", context);
		fragment.setArguments(args);
		fragment.mapNode = mapNode;
		fragment.mapPanel = mapPanel;
		fragment.layoutId = layoutId;
		fragment.containerId =containerId;
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater = inflater;
		// Recreated by the system without its node and layout, the panel shows nothing, as its map
		// screen does.
		if (mapNode == null)
			return null;
		// Widgets are built only on the first call; later calls return the same root so the
		// widgets keep their state.
		if (mRootView == null) {
			// The fragment manager attaches the returned view itself, so passing true would add it
			// to the container a second time.
			mRootView = mInflater.inflate(layoutId, container, false); /*Important NOT to add to Parent*/

			mRootView.setBackgroundColor(mColorSetting.getMenuBgColor());

			generateWidgetViews();

		} else {
			// A reused root is still attached to its old parent, and a view with a parent cannot
			// be added again; removeAllViews clears every child of that parent, not just the root.
			if (mRootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) mRootView.getParent();
				parent.removeAllViews();
			}
		}
		return mRootView;
	}


	protected void initPanel()
	{

	}

	/**
	 * For each view of the panel, looks up its widget info and builds a mapping key from the
	 * layout ref, the POPUP location and the widget type name. The factory turns that key into a
	 * layout, which is cast to FlightDataLayoutBase. A null result skips that view.
	 */
	protected void generateWidgetViews() {
		ConfigManager configManager = CabinRemote.getApp().getConfigManager();
		TargetDeviceKind targetDeviceKind=configManager.getAppSettings().getTargetDeviceKind();
		popUpDismissHandler =new PopUpDismissHandler();
		popUpVisibleHandler =new PopUpVisibleHandler();
		sourcePopUpDismissHandler = new SourcePopUpDismissHandler();
		sourcePopUpVisibleHandler = new SourcePopUpVisibleHandler();
		// A fresh list replaces any earlier one, so repeated calls do not keep stale widgets.
		this.lstWidgets = new ArrayList<MapNodeWidgetBase>();
		// layout params to use when adding each pane

		// Add Views
		ViewGroup viewGroup = (ViewGroup) mRootView.findViewById(containerId);
		// Insertion index, raised only for layouts actually added, so skipped views leave no gaps:
		// views A (factory returns null), B, C put B at 0 and C at 1.
		int count=0;
		// Weight 1 with MATCH_PARENT lets every added layout take an equal share along the
		// container's orientation; two layouts each get half.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,1F);
		for (MapWidgetViewType widgetView : mapPanel.getView()) {
			WidgetInfo widgetInfo=configManager.getWidgetManager().getWidgetInfo(widgetView.getWidgetRef());
			String layoutRef = widgetView.getLayoutRef();
			String widgetId= widgetInfo.getTypeInfo().getName();
			String mappingKey=IdValue.toLayoutMappingKey(layoutRef,ViewLocation.POPUP,widgetId);
			FlightDataLayoutBase dataLayout= (FlightDataLayoutBase) ActionViewFactory.newInstance(getBaseActivity(), mappingKey);
			if(dataLayout==null)
				continue;
			dataLayout.setLayoutParams(lp);
			dataLayout.setColorSetting(mColorSetting,ViewLocation.POPUP);
			dataLayout.attachWidgetInfo(widgetInfo);
			// init runs after colour and widget info are set, so it sees both.
			dataLayout.init(targetDeviceKind);
			// Without the container nothing is added to lstWidgets, so registration and status
			// fan-out then do nothing.
			if(viewGroup!=null){
				viewGroup.addView(dataLayout,count++);
				lstWidgets.add(dataLayout);
			}

		}

	}


	/**
	 * Does nothing here.
	 */
	public void prepareView(View parent)
	{


	}


	/**
	 * @return the map panel
	 */
	public MapPanelType getMapPanel() {
		return mapPanel;
	}

	/**
	 * @return the map node
	 */
	public MapNodeType getMapNode() {
		return mapNode;
	}

	/**
	 * Copies the map node's colour set into this fragment, when mapNode is set.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		// handle items
		super.onCreate(savedInstanceState);
		// Fetched before the mapNode check, so it is set even on a recreated instance.
		cabinProxy= CabinRemote.getApp().getCabinProxy();
		// A new colour set replaces the inherited one; if mapNode is missing it keeps its
		// defaults.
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

	/**
	 * Registers each built widget's info with the proxy; onResume and onPause pair this with
	 * unregisterWidgets so widgets are registered only while the fragment is resumed.
	 */
	public void registerWidgets(){
		for (ActionAwareWidget widget:lstWidgets) {
			cabinProxy.register(widget.getWidgetInfo());
		}
	}

	public void unregisterWidgets(){
		for (ActionAwareWidget widget:lstWidgets) {
			cabinProxy.unregister(widget.getWidgetInfo());
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		registerWidgets();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterWidgets();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}






	@Override
	public void onReceive(WidgetInfo entityInfo, Integer controlId, String value, ButtonStatus buttonStatus) {
		// Forwards a widget action to the proxy with the numeric value of buttonStatus, which must
		// be non-null.
		mCabinProxy.control(entityInfo,controlId,value,buttonStatus.getValue());
	}

	/**
	 * Otto delivers each ReceivedStatusEvent here; it goes to every widget in lstWidgets, shown in
	 * a popup or not.
	 */
	@Subscribe
	public void onReceivedStatus(ReceivedStatusEvent controlMessageEvent)
	{
		for (ActionAwareWidget widget:lstWidgets) {
			widget.onControlMessageReceived(controlMessageEvent);
		}
	}

	/**
	 * Reuses the built widget whose mapping key matches the node's. If none matches, nothing is
	 * shown, though popOverView has already been replaced by a new, unshown instance.
	 */
	public void showView(View pane, GenericPanelNode node){

		String layoutRef = node.getLayoutRef();
		String widgetId = node.getWidgetTypeName();
		String mappingKey = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.POPUP, widgetId);
		this.popOverView = new PopOverView(getBaseActivity(),this.mColorSetting,popUpDismissHandler);
		this.actionAwareView=null;
		// Linear search; the first match wins, null entries are skipped, and compareTo equal to 0
		// means the strings are equal.
		for (MapNodeWidgetBase  map:lstWidgets) {
			if(map!=null && map.getLayoutMappingKey().compareTo(mappingKey)==0){
				this.actionAwareView=map;
				break;
			}
		}

		if(this.actionAwareView!=null){

			this.actionAwareView.setControlMessageSender(this);
			WidgetInfo widgetInfo=node.getWidgetInfo();
			popUpDismissHandler.setWidgetInfo(node.getWidgetInfo());
			this.actionAwareView.setColorSetting(this.mColorSetting,ViewLocation.POPUP);
			this.actionAwareView.attachWidgetInfo(widgetInfo);
			popOverView.setHeader(widgetInfo.getImg(),widgetInfo.getLabel());
			// The widget still sits in the panel container, and it must be detached before the
			// popover can host it, so showing it removes it from the panel.
			if(actionAwareView.getWidgetView().getParent()!=null){
				ViewGroup vg = (ViewGroup) actionAwareView.getWidgetView().getParent();
				if(vg!=null)
					vg.removeView(actionAwareView.getWidgetView());
			}

			// Only MapLayoutBase widgets are given a reference to the popover that hosts them.
			if(actionAwareView instanceof MapLayoutBase){
				MapLayoutBase map= (MapLayoutBase) actionAwareView;
				map.setPopOverView(this.popOverView);
			}

			this.popOverView.setView(actionAwareView.getWidgetView());
			popUpVisibleHandler.setWidgetInfo(widgetInfo);
			if(node!=null)
				node.setPopoverView(this.popOverView);
			// Viewport is a 100 by 100 pixel square whose corner is the pane's position within its
			// parent; a pane at x 40, y 200 gives the rect 40,200 to 140,300.
			Rect viewPortRect= new Rect((int) pane.getX(),(int) pane.getY(),(int) pane.getX()+100,(int) pane.getY()+100);

			// When the popover appears, the visible handler registers the node's widget info, and
			// the dismiss handler unregisters it.
			this.popOverView.showView(pane,viewPortRect,popUpVisibleHandler);
		}
	}

	/**
	 * pane must be a NodeBaseView, since it is cast before the null check on node. The popup is
	 * anchored on its icon background with the caller's viewport and a forced position.
	 */
	public void showSourceView(View pane,Rect viewPortRect,SourceNode node){
		NodeBaseView nodeBaseView=  (NodeBaseView) pane;

		if(node==null)
			return;

		String layoutRef = node.getLayoutRef();
		String widgetId = node.getWidgetTypeName();
		String mappingKey = IdValue.toLayoutMappingKey(layoutRef, ViewLocation.POPUP, widgetId);
		this.sourcePopOverView = new PopOverView(getBaseActivity(),this.mColorSetting,this.sourcePopUpDismissHandler);
		this.sourceActionAwareView=null;
		for (MapNodeWidgetBase  map:lstWidgets) {
			if(map!=null && map.getLayoutMappingKey().compareTo(mappingKey)==0){
				this.sourceActionAwareView=map;
				break;
			}
		}

		if(this.sourceActionAwareView!=null){

			this.sourceActionAwareView.setControlMessageSender(this);
			WidgetInfo widgetInfo=node.getWidgetInfo();
			this.sourcePopUpDismissHandler.setWidgetInfo(node.getWidgetInfo());
			this.sourceActionAwareView.setColorSetting(this.mColorSetting,ViewLocation.POPUP);
			this.sourceActionAwareView.attachWidgetInfo(widgetInfo);
			// The header shows the localised "select outputs" text instead of the widget's label.
			String selectOutputText=mResourceManager.getString("label_ent_select_outputs");
			this.sourcePopOverView.setHeader(widgetInfo.getImg(),
					selectOutputText );
			if(sourceActionAwareView.getWidgetView().getParent()!=null){
				ViewGroup vg = (ViewGroup) sourceActionAwareView.getWidgetView().getParent();
				if(vg!=null)
					vg.removeView(sourceActionAwareView.getWidgetView());
			}

			if(sourceActionAwareView instanceof MapLayoutBase){
				MapLayoutBase map= (MapLayoutBase) sourceActionAwareView;
				map.setPopOverView(this.sourcePopOverView);
			}

			this.sourcePopOverView.setView(sourceActionAwareView.getWidgetView());



			this.sourcePopUpVisibleHandler.setWidgetInfo(widgetInfo);
			if(node!=null)
				node.setPopoverView(sourcePopOverView);

			this.sourcePopOverView.showView(nodeBaseView.getIconBackground(),viewPortRect, this.sourcePopUpVisibleHandler, PopOverView.PopOverPosition.FORCED,true);
		}
	}

	/**
	 * Builds a new widget from the factory with a fixed key instead of reusing one from
	 * lstWidgets. It is stored in mPopOverView and actionAwareView, so PopUpVisibleHandler acts on
	 * it. node must be non-null, since its widget info is read before the later null check.
	 */
	public void showAirshowPopover(View button, GenericPanelNode node){

		String mappingKey = "AIRSHOWVERSION.POPUP.AIRSHOWAPP";
		this.mPopOverView = new PopOverView(getBaseActivity(),this.mColorSetting,this.popUpDismissHandler);

		this.actionAwareView= ActionViewFactory.newInstance(getBaseActivity(),mappingKey );

		if(this.actionAwareView!=null){

			this.actionAwareView.setControlMessageSender(this);
			WidgetInfo widgetInfo=node.getWidgetInfo();
			popUpDismissHandler.setWidgetInfo(node.getWidgetInfo());

			this.mPopOverView.setActionAwareWidget(this.actionAwareView);
			this.actionAwareView.setColorSetting(this.mColorSetting,ViewLocation.POPUP);

			this.actionAwareView.attachWidgetInfo(widgetInfo);
			this.mPopOverView.setHeader(widgetInfo.getImg(),widgetInfo.getLabel());
			if(actionAwareView.getWidgetView().getParent()!=null){
				ViewGroup vg = (ViewGroup) actionAwareView.getWidgetView().getParent();
				if(vg!=null)
					vg.removeView(actionAwareView.getWidgetView());
			}

			if(actionAwareView instanceof MapLayoutBase){
				MapLayoutBase map= (MapLayoutBase) actionAwareView;
				map.setPopOverView(this.popOverView);
			}

			this.mPopOverView.setView(actionAwareView.getWidgetView());
			popUpVisibleHandler.setWidgetInfo(widgetInfo);
			if(node!=null)
				node.setPopoverView(this.mPopOverView);
			Rect viewPortRect= new Rect((int) button.getX(),(int) button.getY(),(int) button.getX()+100,(int) button.getY()+100);

			this.mPopOverView.showView(button,viewPortRect,popUpVisibleHandler);
		}

	}

	/**
	 * On dismiss, unregisters the source widget info if one was set, then dismisses popOverView
	 * when that field is set.
	 */
	class SourcePopUpDismissHandler implements PopupWindow.OnDismissListener{
		private WidgetInfo widgetInfo;

		public void setWidgetInfo(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		public SourcePopUpDismissHandler() {}

		SourcePopUpDismissHandler(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}
		@Override
		public void onDismiss() {
			if(widgetInfo!=null) {
				mCabinProxy.unregister(widgetInfo);
			}

			if(popOverView!=null)
				popOverView.dismiss();
		}
	}



	/**
	 * On show, if both the source widget and its info are set, paints the widget with the menu
	 * background, registers the info and sets this fragment as its sender again.
	 */
	class SourcePopUpVisibleHandler implements PopOverView.OnVisibleListener{
		private WidgetInfo widgetInfo;

		public void setWidgetInfo(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		SourcePopUpVisibleHandler() {


		}

		SourcePopUpVisibleHandler(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;

		}
		@Override
		public void onVisible() {
			if(sourceActionAwareView!=null)
			{
				if(widgetInfo!=null) {
					sourceActionAwareView.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
					mCabinProxy.register(widgetInfo);
					sourceActionAwareView.setControlMessageSender(MapNodePanelFragmentBase.this);
				}
			}
		}
	}

	/**
	 * On dismiss, unregisters the last widget info set, if any.
	 */
	class PopUpDismissHandler implements PopupWindow.OnDismissListener{
		private WidgetInfo widgetInfo;

		public void setWidgetInfo(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}

		public PopUpDismissHandler() {}

		PopUpDismissHandler(WidgetInfo widgetInfo) {
			this.widgetInfo = widgetInfo;
		}
		@Override
		public void onDismiss() {
			if(widgetInfo!=null) {
				mCabinProxy.unregister(widgetInfo);
			}
		}
	}



	/**
	 * Same as SourcePopUpVisibleHandler, but acts on actionAwareView, the widget of the normal and
	 * Airshow popups.
	 */
	class PopUpVisibleHandler implements PopOverView.OnVisibleListener{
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
			if(actionAwareView!=null)
			{
				if(widgetInfo!=null) {
					actionAwareView.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
					mCabinProxy.register(widgetInfo);
					actionAwareView.setControlMessageSender(MapNodePanelFragmentBase.this);
				}
			}
		}
	}

}
