/*
 * Hosts one configured widget inside a scrolling popup and links it to the cabin proxy. The widget
 * id and layout reference come from the fragment arguments and are used to look up its WidgetInfo.
 * ActionViewFactory then builds the matching view, and user actions from that view return through
 * onReceive as control messages. Status events from the event bus go to the widget view, toggle
 * the footer's "send to" option, or close the fragment when a related output is engaged elsewhere.
 * Visibility events close it when the watched widget stops being NORMAL, and PA or briefer
 * activity hands off to PAHandler. Widget registration pairs onCreateView with onDestroyView, and
 * the type "101" registration pairs onResume with onPause.
 */
package com.galtebex.venue.cabinremote.ui.widget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.core.cabin.WidgetVisibilityStatus;
import com.galtebex.venue.cabinremote.core.cabin.status.CabinStatusEvent;
import com.galtebex.venue.cabinremote.core.cabin.status.WidgetVisibililtyStatusEvent;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.beans.config.DataMapType;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.beans.config.Remoteconfiguration2;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.config.definition.WidgetVisibility;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.config.manager.WidgetManager;
import com.galtebex.venue.cabinremote.ui.BaseFragmentImpl;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.PAHandler;
import com.galtebex.venue.cabinremote.ui.button.SourceButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.camera.Button_CAMERA;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.ExtraNodeBase;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetSourceNode;
import com.galtebex.venue.cabinremote.ui.datatypes.PresetViewNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class WidgetFragment extends BaseFragmentImpl implements ActionMessageSender{

	/**
	 * Argument key for the widget id, which getWidgetInfo resolves through the WidgetManager.
	 */
	public static final String WIDGET_ID = "widgetId";
	/**
	 * The constant is named LAYOUT_REF but its key string is "instanceId", so callers filling the
	 * Bundle must use this constant rather than a literal.
	 */
	public static final String LAYOUT_REF = "instanceId";
	protected String widgetTypeID;
	protected WidgetInfo widgetInfo;
	/**
	 * Filled as a side effect of getWidgetInfo. It is used to build the layout lookup key and is
	 * passed on to WidgetExtraFragment.
	 */
	private String layoutRef; 
	
	private ActionAwareWidget actionAwareWidget;
	/**
	 * Non-null only when the factory's widget also implements ActionAwareWidgetExt; the edit
	 * listener does nothing while it is null.
	 */
	private ActionAwareWidgetExt actionAwareExt;

	private RelativeLayout rootView;
	private ScrollView widgetContainer;
	private boolean isEditable;  // Editing is only offered in the Crew context.
	/**
	 * Flipped on each edit-footer click and passed to the extended widget so it can switch modes.
	 */
	private boolean isEditMode;
	private GenericPanelNode mCurrentGenericPanelNode;
	private PresetSourceNode mCurrentPresetSourceNode;
	private PresetViewNode mCurrentPresetViewNode;
	private ExtraNodeBase mCurrentExtraNode;
	private EntertainmentNode clickedEntNode;
		
	/**
	 * Latest AV mappings decoded from the type 101 status messages; each list is replaced
	 * wholesale on every matching message.
	 */
	private List<EventProcessor.AVMappingInfo> mListOfSpeakers;
	private List<EventProcessor.AVMappingInfo> mListOfHeadsets;
	private List<EventProcessor.AVMappingInfo> mListOfMonitors;
	private Gson mGson;
	private SourceNode mCurrentSource;
	/**
	 * Kept between getHeaderTitle calls, so a call with an empty control list reuses the last
	 * parsed id, which starts at 0.
	 */
	private int mControlId;
	private List<DataMapType.ItemList.Item> items;
	/**
	 * Gson needs this TypeToken to decode a generic List, because the element type would otherwise
	 * be lost to erasure.
	 */
	private Type mAVMappings = new TypeToken<List<EventProcessor.AVMappingInfo>>() {}.getType(); 
	
	
	public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragement_widget, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because getWidgetInfo also sets layoutRef, which the
		// layout lookup key depends on.
		widgetInfo = getWidgetInfo();
		// The caller has to supply this under "colorSetting", because onCreateView and the edit
		// listener read its colors directly.
		mColorSetting = (ColorSetting) getArguments().getParcelable("colorSetting");
		
		GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        // This Gson instance is only used to parse the JSON list values of AV mapping status
        // messages.
        mGson = gsonBuilder.create(); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mInflater = inflater;
		rootView = (RelativeLayout) getRootView(inflater, container, savedInstanceState);
		rootView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
		widgetContainer = (ScrollView)rootView.findViewById(R.id.widget_content);
		widgetContainer.setBackgroundColor(mColorSetting.getMenuBgColor());
		
		// The base view setup runs first; updateStyle then overrides the root background with the
		// light system color.
		updateFragmentView(rootView);
		updateStyle(rootView);
		
		if(widgetInfo != null){
			String typeName ="";
			// Type id 103 is given the PRESETSOURCE type name instead of its configured type name,
			// which selects that layout mapping.
			if(widgetInfo.getTypeIdInt() == 103) {				
				typeName = "PRESETSOURCE";		// preset source widgets use the PRESETSOURCE layout
			}else{
				typeName = widgetInfo.getTypeInfo().getName();
			}
			// For CONFIRMATION widgets the header comes from getHeaderTitle, which reads the
			// control data map; all other widgets use their configured label.
			if(typeName.equalsIgnoreCase("CONFIRMATION")){
				//take title String from data map.
				updateActionBarTitle(rootView, getHeaderTitle(widgetInfo));
			}else{
				updateActionBarTitle(rootView, widgetInfo.getLabel());	
			}
			
			String lookupKey = IdValue.toLayoutMappingKey(layoutRef, typeName);					
			// The factory may return null for an unknown key, and then no view is added and the
			// widget is not registered with the cabin proxy.
			actionAwareWidget = ActionViewFactory.newInstance(getBaseActivity(), lookupKey);
	
			if(actionAwareWidget != null){	
				if(actionAwareWidget instanceof ActionAwareWidgetExt){
					actionAwareExt = (ActionAwareWidgetExt) actionAwareWidget;
					// Editing is offered only when the created widget is an ActionAwareWidgetExt
					// that reports itself as editable.
					isEditable = actionAwareExt.isEditable();
				}
				widgetContainer.addView(actionAwareWidget.getWidgetView());
				actionAwareWidget.getWidgetView().setBackgroundColor(mColorSetting.getMenuBgColor());
				actionAwareWidget.setColorSetting(mColorSetting, ViewLocation.POPUP);
				// With this sender set, the widget's user actions reach onReceive and are
				// forwarded as control messages.
				actionAwareWidget.setControlMessageSender(this);
				actionAwareWidget.attachWidgetInfo(widgetInfo);
				// Subscribes to this widget's status traffic; onDestroyView undoes it with
				// unregister.
				mCabinProxy.register(widgetInfo);			
			}
		}
		
		showBackButton(rootView);
		showPresetAtAppropriatePosition(rootView); 

		// A source set through setSource before the view is created gets a footer action that
		// triggers the source button's long-click behaviour; otherwise an Edit label appears only
		// for editable widgets in the Crew context.
		if( mCurrentSource != null){
			updateFooterRight(rootView, null, false, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The cast assumes the source's button handler is a SourceButtonNodeHandler.
					final SourceButtonNodeHandler handler = (SourceButtonNodeHandler) mCurrentSource.getButtonHandler();
					handler.onLongClick();	
				}
			});
		} else if (isEditable && mContextNameText.getText().equals("Crew")){
			updateFooterRight(rootView, mResourceManager.getString("label_edit"), false, mEditClickListener);		
		}
	
		return rootView;
	}
 
	
	// Load WidgetInfo Object from data/config manager.
	public  WidgetInfo getWidgetInfo(){
		WidgetManager widgetManager = mConfigManager.getWidgetManager();
		String widgetId = getArguments().getString(WIDGET_ID);
		layoutRef = getArguments().getString(LAYOUT_REF);
		WidgetInfo widgetInfo = widgetManager.getWidgetInfo(widgetId);
		return widgetInfo;
	}		
	
	@Override
	public void onResume() {
		super.onResume();
		// Type "14" hands off to WidgetExtraFragment, which replaces this one. A null
		// widgetInfo skips the hand-off.
		if (widgetInfo != null && widgetInfo.getTypeId().equals("14")) {
			Bundle args = new Bundle();
			args.putString(WIDGET_ID, widgetInfo.getId());
			args.putString(LAYOUT_REF, layoutRef);
			args.putParcelable("colorSetting", mColorSetting);
			
			WidgetExtraFragment extraFragment=new WidgetExtraFragment();
			extraFragment.setArguments(args);
			
			getBaseActivity().replaceFragment(R.id.home_fragment_container,
													extraFragment,
													BaseFragmentImpl.AnimationType.LEFT_RIGHT);
		}
		
		/*
		 * Register to get Event Processor Status Message.
		 */
		WidgetInfo eventProcessorStatusInfo = mConfigManager.getWidgetManager().getFirstWidget("101");
		mCabinProxy.register(eventProcessorStatusInfo);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		WidgetInfo eventProcessorStatusInfo = mConfigManager.getWidgetManager().getFirstWidget("101");
		mCabinProxy.unregister(eventProcessorStatusInfo);
	}
	
	@Override
    public void onDestroyView() {
		super.onDestroyView();
		// Matches the registration in onCreateView, which only happened when widgetInfo was
		// non-null.
		if(widgetInfo != null)
			mCabinProxy.unregister(widgetInfo);	
	}	

	
	// Call to fill Views with Color Scheme.
	public void updateStyle(View inflatedView){
		super.updateStyle(inflatedView);
		inflatedView.setBackgroundColor(getResources().getColor(android.R.color.background_light));
	}

	/**
	 * @param viewKey
	 *            -- object key to package with send message
	 * @param value
	 *            -- Updated object value to package with send message
	 * @param buttonStatus
	 *            -- status whose value is packaged with send message
	 */
	@Override
	public void onReceive(WidgetInfo widgetInfo, Integer viewKey, String value, ButtonStatus buttonStatus) {
		// Forwards the widget's key, value and the numeric value of the button status to the cabin
		// proxy for this widget.
		mCabinProxy.control(widgetInfo, viewKey, value, buttonStatus.getValue());			
	}
	
	@Override
	public void prepareView(View rootView) {
		showAppSettings(rootView,  CabinDesk.getInst().getMainNodes());
	}
	
	
	private View.OnClickListener mEditClickListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {			
			if(actionAwareExt == null){
				return;				// no editable widget exist.
			}
			
			isEditMode =  !isEditMode;

			if( isEditMode) {				
				((RelativeLayout)rootView.findViewById(R.id.footer_container)).setBackgroundColor(mColorSetting.getFgColor());
				TextView tvRt = (TextView)rootView.findViewWithTag("textview_footer_right");
				tvRt.setTextColor(mColorSetting.getTbColor());
				tvRt.setText(Localization.localize(mResourceManager.getString("label_done")));
				((TextView)rootView.findViewById(R.id.tv_contex_name)).setTextColor(mColorSetting.getTbColor());
				((TextView)rootView.findViewById(R.id.tv_role_name)).setTextColor(mColorSetting.getTbColor());
				((RelativeLayout)rootView.findViewById(R.id.action_bar_container)).setBackgroundColor(mColorSetting.getFgColor());
				ImageView backImageView = (ImageView) rootView.findViewById(R.id.iv_actionbar_back);
				// The old filter is cleared before the new tint is applied, so tints from earlier
				// toggles do not stack.
				backImageView.getDrawable().clearColorFilter();
				backImageView.getDrawable().setColorFilter(mColorSetting.getTbColor(), PorterDuff.Mode.SRC_ATOP);
				ImageView transparentPreset = (ImageView) rootView.findViewWithTag("iv_preset");
				transparentPreset.getDrawable().clearColorFilter();	
			} else {				
				((RelativeLayout)rootView.findViewById(R.id.footer_container)).setBackgroundColor(mColorSetting.getTbColor());				
				((TextView)rootView.findViewWithTag("textview_footer_right")).setTextColor(mColorSetting.getFgColor());				
				((TextView)rootView.findViewWithTag("textview_footer_right")).setText(Localization.localize(mResourceManager.getString("label_edit")));
				((TextView)rootView.findViewById(R.id.tv_contex_name)).setTextColor(mColorSetting.getFgColor());
				((TextView)rootView.findViewById(R.id.tv_role_name)).setTextColor(mColorSetting.getFgColor());
				((RelativeLayout)rootView.findViewById(R.id.action_bar_container)).setBackgroundColor(mColorSetting.getTbColor());
				ImageView backImageView = (ImageView) rootView.findViewById(R.id.iv_actionbar_back);
				backImageView.getDrawable().clearColorFilter();
				backImageView.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP);			
				ImageView transparentPreset = (ImageView) rootView.findViewWithTag("iv_preset");
				transparentPreset.getDrawable().setColorFilter(mColorSetting.getFgColor(), PorterDuff.Mode.SRC_ATOP); 
			}
			
			// Passes the same listener so the widget can return to normal mode through it.
			actionAwareExt.onEditModeChanged(isEditMode, mEditClickListener);
		}
	}; 
	
	// sets clicked view in output fragment to null.
	public void setClickedViewToNull() {
		// Clears the clicked output only when the source's message sender is a MediaFragment; any
		// other sender is left untouched.
		if(mCurrentSource != null && mCurrentSource.getMessageSender() != null && mCurrentSource.getMessageSender() instanceof MediaFragment) {
			((MediaFragment) mCurrentSource.getMessageSender()).setClickedOutputView(null); 
		}
	}
	
	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent receivedStatusEvent){
		
		// Runs only on a media node in a non-standard role, and only when the source came from a
		// MediaFragment whose clicked output can be compared.
		if(CabinDesk.isMediaNode && !CabinDesk.isStdRole && mCurrentSource.getMessageSender() instanceof MediaFragment){
			StatusResponse response = receivedStatusEvent.response;
			// check if engagedNode is same as clickedEntNode/
			clickedEntNode = ((MediaFragment)mCurrentSource.getMessageSender()).getClickedOutputView( );
			
			// Only the type 101 event-processor status carries these mappings, and its control id
			// picks speakers, monitors or headsets.
			if(response.getWidgetTypeIdInt() == 101){
				switch (response.getControlIdInt()) {  // controls id from which we are getting
				case 10: //Audio_Speakers
					mListOfSpeakers = mGson.fromJson(response.getValue(), mAVMappings);
					// A mapping matches the clicked node when devId + "." + devInst equals the
					// node id, ignoring case. For example, devId "A" and devInst "2" match node
					// "A.2". If that output's mainSource differs from the node's main source
					// instance, the output is engaged elsewhere and the back stack is popped.
					for(EventProcessor.AVMappingInfo infoSpeaker : mListOfSpeakers){
						// finish this fragment if it is in this list if instance is not same
						if(clickedEntNode != null && clickedEntNode.getId().equalsIgnoreCase(
								infoSpeaker.devId+"."+infoSpeaker.devInst)){
							if(!clickedEntNode.getMainSourceInstId().equalsIgnoreCase(infoSpeaker.mainSource)){
								getBaseActivity().popBackStackImmediate();
							}
						}
					}
					break;
				case 230: //Video_Monitors
					mListOfMonitors =  mGson.fromJson(response.getValue(), mAVMappings);;
					// Same matching and pop rule as for speakers, applied to the monitor mappings.
					for(EventProcessor.AVMappingInfo infoMonitor: mListOfMonitors){
						// finish this fragment if it is in this list if instance is not same 
						if(clickedEntNode != null && clickedEntNode.getId().equalsIgnoreCase(
								infoMonitor.devId+"."+infoMonitor.devInst)){
							if(!clickedEntNode.getMainSourceInstId().equalsIgnoreCase(infoMonitor.mainSource)){
								getBaseActivity().popBackStackImmediate();
							}
						}
					}
					break;
				case 322: //Video_HeadSetMonitors
					mListOfHeadsets = mGson.fromJson(response.getValue(), mAVMappings);;
					// Same matching and pop rule as for speakers, applied to the headset mappings.
					for(EventProcessor.AVMappingInfo infoHeadset : mListOfHeadsets){
						// finish this fragment if it is in this list if instance is not same 
						if(clickedEntNode != null && clickedEntNode.getId().equalsIgnoreCase(
								infoHeadset.devId+"."+infoHeadset.devInst)){
							if(!clickedEntNode.getMainSourceInstId().equalsIgnoreCase(infoHeadset.mainSource)){
								getBaseActivity().popBackStackImmediate();
							}
						}
					}
					break;
				}
			}
		}
	}
	
	@Subscribe
	public void onReceivedStatus(ReceivedStatusEvent receivedStatusEvent){
		if (null == widgetInfo) {
			return;
		}
		StatusResponse response = receivedStatusEvent.response;
		String tagId = response.getWidgetTypeId();
		String value = response.getValue();
		// Only status messages whose widget type id equals this widget's type id are handled here.
		if(widgetInfo.getTypeId().equals(tagId)){
			// Implement back status messages
				switch (response.getControlIdInt()) { 	// controls id from which we are getting	
					case 901: 
						boolean dataValue = Boolean.parseBoolean(value);
						break;
					case 257: 
						// For control 257 from widget type 21, source layouts 4 to 7 hide "send
						// to" when the preview value is Picture or UNKNOWN and show it otherwise.
						// Every other layout always shows it.
						if (response.getWidgetTypeIdInt() == 21) {
							if (mCurrentSource.getLayoutIdInt() == 4 || 
								mCurrentSource.getLayoutIdInt() == 5 || 
									mCurrentSource.getLayoutIdInt() == 6 || 
										mCurrentSource.getLayoutIdInt() == 7 ) { 
								if("Picture".equalsIgnoreCase(response.getValue()) ||
										"UNKNOWN".equalsIgnoreCase(response.getValue())) {
									// hide "send to" option if type in preview is picture 
									hideSendToOnFooterRight(rootView);
								} else {
									showSendToOnFooterRight(rootView);
								}
							} else {
								showSendToOnFooterRight(rootView);
							}
						}
						break;
					case 238: 								// 238 comes from the universal widget
						// The widget view gets control 238 as well, like the default branch.
						if (actionAwareWidget != null) actionAwareWidget.onControlMessageReceived(receivedStatusEvent);
						dataValue = Boolean.parseBoolean(value);
						break;
					// All remaining controls are passed to the widget view, if the factory created
					// one in onCreateView.
					default :						
						if (actionAwareWidget != null) actionAwareWidget.onControlMessageReceived(receivedStatusEvent);
						break;
				}
		}
	}
	
	/**
	 * These node setters choose which widget processVisibilty watches when no source is driving
	 * the check.
	 */
	public void setGenericPanelNode(GenericPanelNode mCurrentGenericPanelNode) {
		this.mCurrentGenericPanelNode = mCurrentGenericPanelNode;		
	}
	
	public GenericPanelNode getGenericPanelNode() {
		return mCurrentGenericPanelNode;
	}
	
	public void setPresetSourceNode(PresetSourceNode presetSourceNode){
		this.mCurrentPresetSourceNode = presetSourceNode;
	}
	public void setPresetViewNode(PresetViewNode presetViewNode){
		this.mCurrentPresetViewNode = presetViewNode;
	}
	public ExtraNodeBase getExtraNode() {
		return mCurrentExtraNode;
	}

	public void setExtraNode(ExtraNodeBase mCurrentExtraNode) {
		this.mCurrentExtraNode = mCurrentExtraNode;
	}
	
	public PresetSourceNode getPresetSourceNode() {
		return mCurrentPresetSourceNode;
	}

	public PresetViewNode getPresetViewNode() {
		return mCurrentPresetViewNode;
	}

	/**
	 * Read by onCreateView for the footer action, and by the status and visibility handlers.
	 */
	public void setSource(SourceNode source) {		
		mCurrentSource = source;	
	}
	
	public SourceNode getSourceNode() {
		return mCurrentSource;
	}

	@Override
	@Subscribe
	public void onCabinStatusEvent(CabinStatusEvent event) {
		// prevent cabin status to effect widget control messages / status
		if(widgetInfo == null || !(widgetInfo.getTypeId().equals("50"))){
			super.onCabinStatusEvent(event);
		}
		
	}
	/**
	 * If the third control (index 2) has an empty id, the title is "" and items becomes empty.
	 * Otherwise the control id comes from that control, so at least three controls are needed.
	 * The title is then the second item (index 1) of that control's data map. With a null or empty
	 * control list, mControlId keeps its previous value, 0 at first.
	 */
	private String getHeaderTitle(WidgetInfo info){
		List<Remoteconfiguration2.WidgetList.Widget.Control> controlListCollection = info.obtainWidget().getControl();
		if(controlListCollection != null && controlListCollection.size() > 0){
			if(controlListCollection.get(2).getId().isEmpty()){
				items = Collections.emptyList();
				return "";
			}else{
				// Integer.parseInt throws NumberFormatException if the control id is not a decimal
				// integer.
				mControlId = Integer.parseInt(controlListCollection.get(2).getId());
			}
		}
		
		DataMapInfo info2 = info.getControlInfo(mControlId).getDataMapInfo(); 
		items = info2.getItemList();
		// Items are replaced from the data map on every call; index 1 holds the title.
		return (items.get(1).getValue());
	}
	
	@Subscribe
	public void onVisibilityChange(WidgetVisibililtyStatusEvent visibilityStatusEvent) {
		// Delegates so the same check can also be triggered directly through processVisibilty.
		processVisibilty(visibilityStatusEvent.visibility);
	}
	
	public void processVisibilty(WidgetVisibilityStatus visibility) {		
		/*
		 * Check if the widget is of type CAMERA
		 * Else if there is a current source and PA is not active.
		 */
		
		if(mCurrentSource instanceof Button_CAMERA) {
			WidgetVisibility widgetVisibility = visibility.getVisibility(mCurrentSource.getWidgetInfo());
			handleVisibilty(mCurrentSource, widgetVisibility);
			boolean isLockedOut = widgetVisibility != WidgetVisibility.NORMAL;
			if(isLockedOut) {
				mActivity.onBackPressed();
				return;
			}
		}
		
		// PA and an active briefer have the same effect here: both skip the source check and
		// trigger the PA handling below.
		boolean paActive = CabinRemote.getApp().getCabinProxy().getCabinStatus().isPaActive() || CabinRemote.getApp().getCabinProxy().getCabinStatus().isBrieferActive();
		// Only the first non-null target is checked, in this order: source (only while PA is
		// inactive), generic panel node, preset source node, extra node. For example, with a
		// source set and PA active, the check falls through to the generic panel node if one is
		// set.
		if(mCurrentSource != null && paActive == false) {
			
			WidgetManager widgetManager = mConfigManager.getWidgetManager();
			// For a source, visibility is judged by the widget of its output view, not the
			// source's own widget.
			WidgetInfo widgetInfo = widgetManager.getWidgetInfo(mCurrentSource.getOutputView().getWidgetRef());
			
			WidgetVisibility widgetVisibility = visibility.getVisibility(widgetInfo);
			if(widgetVisibility != WidgetVisibility.NORMAL){
				mActivity.onBackPressed();
			}
		} else if(mCurrentGenericPanelNode != null){
			WidgetVisibility widgetVisibility = visibility.getVisibility(mCurrentGenericPanelNode.getWidgetInfo());
			if(widgetVisibility != WidgetVisibility.NORMAL){
				mActivity.onBackPressed();
			}
		} else if(mCurrentPresetSourceNode != null){
			WidgetVisibility widgetVisibility = visibility.getVisibility(mCurrentPresetSourceNode.getWidgetInfo());
			if(widgetVisibility != WidgetVisibility.NORMAL){
				mActivity.onBackPressed();
			}
		} else if(mCurrentExtraNode != null){						
			WidgetVisibility widgetVisibility = visibility.getVisibility(mCurrentExtraNode.getWidgetInfo());
			if(widgetVisibility != WidgetVisibility.NORMAL){
				mActivity.onBackPressed();
			}
		}
		
				
		// During PA or briefer, any open pop-over is dismissed before PAHandler takes over this
		// fragment.
		if(paActive) {
			if (mPopOverView != null){
				mPopOverView.dismiss();
			}				
			PAHandler.getInst().handlePA(this);
		}
		
	}
}
