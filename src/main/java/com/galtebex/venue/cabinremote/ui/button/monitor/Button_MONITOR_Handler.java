/*
 * Drives a monitor tile from cabin status. For AV-mapping status, onStatusUpdate re-evaluates the
 * saved main source and sets the tile's icon, texts, active and disabled flags and the output's
 * entry in the shared MediaFragment now-playing map. When the saved source has a tracked widget
 * type, the handler registers itself on the EventBus and with the cabin proxy so that
 * onStatusMessageArrived can refresh the now-playing text; moving to another source undoes both.
 * Button_MONITOR_View must inject the source image and text views before status arrives, because
 * the normal-source path writes the source text without a null check. A click passes the
 * remembered source to a MediaFragment and then runs the shared click handling.
 */
package com.galtebex.venue.cabinremote.ui.button.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galtebex.venue.cabinremote.comm.message.response.StatusResponse;
import com.galtebex.venue.cabinremote.core.event.EventBus;
import com.galtebex.venue.cabinremote.core.event.ReceivedStatusEvent;
import com.galtebex.venue.cabinremote.data.config.definition.IdValue;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.ColorSetting;
import com.galtebex.venue.cabinremote.ui.button.ButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.OutputButtonNodeHandler;
import com.galtebex.venue.cabinremote.ui.button.mapmode.Button_MAPMODE;
import com.galtebex.venue.cabinremote.ui.core.CabinDesk;
import com.galtebex.venue.cabinremote.ui.data.SourcesByCat;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;
import com.galtebex.venue.cabinremote.ui.fragment.MediaFragment;
import com.galtebex.venue.cabinremote.ui.fragment.OutputFragment;
import com.galtebex.venue.cabinremote.ui.fragment.StackedFragment;
import com.galtebex.venue.cabinremote.ui.helper.OutputFragmentHelper;
import com.galtebex.venue.cabinremote.ui.helper.WidgetHelper;
import com.galtebex.venue.cabinremote.ui.processors.EventProcessor;
import com.galtebex.venue.cabinremote.util.JsonTool;
import com.galtebex.venue.cabinremote.util.Localization;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Button_MONITOR_Handler extends OutputButtonNodeHandler implements ButtonNodeHandler {
	public final static String TAG = "Button_MONITOR_Handler";
	private static String BLURAY = "BluRay";
	private static String DVD = "DVDVideo";
	private static String CD = "CDDA"; 
	private static String NODISC = "NoDisc"; 
	/**
	 * Static, so it is shared by every monitor handler; handleAvodVisibility clears and refills
	 * it.
	 */
	public static ArrayList<String> avodPlayingList = new ArrayList();
	public static boolean hidePlayingText = false;
	/**
	 * Set only together with registering on the EventBus and the cabin proxy, and cleared only
	 * together with unregistering; onStatusMessageArrived ignores all events while it is null.
	 */
	private SourceNode nowPlayingSourceNode;
	/**
	 * Source passed to the MediaFragment on click; set on the normal-source path, nulled when the
	 * image view or the saved source is missing, and left unchanged on the monitor-map path.
	 */
	private SourceNode mMediaNowPlayingSource;
	private ImageView mSource;
	private TextView nowPlayingText;
	private TextView mSourceText;
	/**
	 * Gson type token for a List of AVMappingInfo, built once and reused for every mapping parse
	 * in onStatusUpdate.
	 */
	private final Type mAVMappings = new TypeToken<List<EventProcessor.AVMappingInfo>>() {
	}.getType();
	private final Gson mGson;
	/**
	 * True after the monitor-map branch handled the last mapping; it keeps onStatusMessageArrived
	 * from overwriting the map mode name.
	 */
	private boolean mMapIsSource = false;
	
	protected Button_MONITOR_Handler(EntertainmentNode node){
		super(node);
		// Built once per handler and used here only to parse AV-mapping lists.
		GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping(); // disable html escaping
        mGson = gsonBuilder.create();
	}
	
	/**
	 * Acts only on a non-null node and two control ids; every other id falls through, and the
	 * method always returns true.
	 */
	@Override
	public boolean onStatusUpdate(StatusResponse response) {
		if(mNode != null){
			switch(response.getControlIdInt()){
				// Re-evaluates the saved main source's flags, then enables the tile only if that
				// source exists, is neither disabled nor hidden, and is in the media sources.
				case 15:	
					SourcesByCat outputSourcesCategory = CabinDesk.getInst().getSourcesByOutput().
							get(getNode().getOutputView().getWidgetRef());
					SourceNode savedSource = outputSourcesCategory.getSourceNodeById(getNode().getMainSourceInstId());
					
					boolean isInMediaSources = inMediaSources(savedSource);
					
					if (savedSource != null) {
						savedSource.setDisable(processDisable(savedSource));
						savedSource.setHidden(processHidden(savedSource));
					}
					
					if (savedSource != null && !savedSource.isDisable() && !savedSource.isHidden() && isInMediaSources) {
						getNode().setDisable(false);
					} else {
						getNode().setDisable(true);
					}
					break;
				case 230: // AVMap
					// Same source lookup and flag update as above, but here the tile's disable
					// flag changes only in the click-mode MediaFragment paths below.
					outputSourcesCategory = CabinDesk.getInst().getSourcesByOutput().
					get(getNode().getOutputView().getWidgetRef());
					savedSource = outputSourcesCategory.getSourceNodeById(getNode().getMainSourceInstId());
					isInMediaSources = inMediaSources(savedSource);
					
					if (savedSource != null) {
						savedSource.setDisable(processDisable(savedSource));
						savedSource.setHidden(processHidden(savedSource));
					}
					
					// Stacked fragments only record or drop this output's entry in the shared map,
					// which is keyed by the output widget ref and holds the source id.
					if (getNode().getMessageSender() instanceof StackedFragment) {
						if ((this.getSource() != null) && (savedSource != null)){
							MediaFragment.mMediaNowPlayingMap.put(getNode().getOutputView().getWidgetRef(), savedSource.getId());
						}else{
							MediaFragment.mMediaNowPlayingMap.remove(getNode().getOutputView().getWidgetRef());
						}
					} else {
						// Cleared before both branches so that a flag left over from an earlier
						// map cannot block now-playing updates once a normal source is shown.
						mMapIsSource = false;		
						// Without an image view or a saved source the tile drops its now-playing
						// state. For a click-mode media node outside the standard role the panel
						// entry is removed, and any registration is undone before the switch is
						// left.
						if ((this.getSource() == null) || (savedSource == null)){
							if ((((OutputFragmentHelper) getNode().getMessageSender()).getCurrentMode() == 
									OutputFragment.LaunchMode.CLICK) && (CabinDesk.isMediaNode) &&
									(!CabinDesk.isStdRole) && (getNode().getMessageSender() instanceof MediaFragment)){
								MediaFragment.mMediaNowPlayingMap.remove(getNode().getOutputView().getWidgetRef());
								((MediaFragment)getNode().getMessageSender()).updateNowPlayingPanel();
							}
							this.mMediaNowPlayingSource = null;
							if(this.nowPlayingSourceNode != null){
								mCabinProxy.unregister(this.nowPlayingSourceNode.getWidgetInfo());
								if(getNowPlayingText() != null){
									getNowPlayingText().setText("");
								}
								EventBus.unregister(this);
								this.nowPlayingSourceNode = null;
							}
							break;
						}
							
						// build media NowPlayingText
						int iconColor = getNode().getMessageSender().getColorSettings().getFgColor(); 
						// Monitor-map main source while the media fragment is not in map-source
						// mode: every mapping whose main source equals this tile's writes its map
						// mode name, so when several match the last one wins.
						if (WidgetHelper.isMonitorMap(getNode().getMainSourceInstId()) && !MediaFragment.IsMapSource()) {
							List<EventProcessor.AVMappingInfo> mappingInfoList = mGson.fromJson(response.getValue(), mAVMappings);
	
							if (mappingInfoList != null){
								for (EventProcessor.AVMappingInfo info : mappingInfoList) {
									// build media NowPlayingText from mappingInfoList
									String myValue = info.mapModeName;								
									if (getNowPlayingText() != null && 
											(getNode().getMainSourceInstId().equals(info.mainSource))){
										getNowPlayingText().setText(myValue);
										getNowPlayingText().setVisibility(View.VISIBLE);
									}
								}
							}
							
							if (getSourceText() != null && savedSource != null) {
								// build media SourceText from savedSource
								getSourceText().setText(savedSource.getWidgetInfo().obtainWidget().getLabel());		
							}
							
							// set MediaView Source button view from SourceNode
							if ((this.getSource() != null) && (savedSource != null)) {
								mResourceManager.setImageBitmap(this.getSource(), savedSource.getImgId(), ImageKind.BUTTON, 
										getNode().getMessageSender().getColorSettings().getFgColor());
								OutputFragmentHelper messageSender = (OutputFragmentHelper)getNode().getMessageSender();
								// In selection mode the tile is active only when the fragment's
								// current source has the saved source's id.
								if (messageSender.getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
									if (messageSender.getCurrentSourceNode().getId().equals(savedSource.getId())) {
										this.getNode().setActive(true);
									} else {
										this.getNode().setActive(false);
									}
								} else if (messageSender.getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
									getNode().setActive(false);
									if ((CabinDesk.isMediaNode) && (!CabinDesk.isStdRole) &&
											(getNode().getMessageSender() instanceof MediaFragment)){
										
										MediaFragment.mMediaNowPlayingMap.put(getNode().getOutputView().getWidgetRef(), savedSource.getId());
										((MediaFragment)getNode().getMessageSender()).updateNowPlayingPanel();
										getNode().setDisable(true);
									}
								}
							}
							
							// Writes the output's entry whatever the launch mode is; the
							// click-mode branch above may already have put the same value.
							if (getSource() != null && savedSource != null){
								MediaFragment.mMediaNowPlayingMap.put(getNode().getOutputView().getWidgetRef(), savedSource.getId());
							}
							else{
								MediaFragment.mMediaNowPlayingMap.remove(getNode().getOutputView().getWidgetRef());
							}
							
							// From here on, status events no longer replace the map mode name
							// shown in the now-playing text.
							mMapIsSource = true;
						} 
						else{
							if (getSource() != null && savedSource != null) {
								mResourceManager.setImageBitmap(this.getSource(), savedSource.getImgId(), ImageKind.BUTTON, 
										iconColor);
								OutputFragmentHelper messageSender = (OutputFragmentHelper)getNode().getMessageSender();
								// The normal-source branch parses the same mapping list again to
								// find map-mode ids for this monitor and for the current source.
								List<EventProcessor.AVMappingInfo> mappingInfoList = mGson.fromJson(response.getValue(), mAVMappings);
								
								String mapId = "";
								if (mappingInfoList != null){
									// The first mapping whose "devId.devInst" equals the node id
									// sets the monitor's map-mode id, and later matches are
									// ignored. For example, devId "40" and devInst "2" match a
									// node id of "40.2".
									for (EventProcessor.AVMappingInfo info : mappingInfoList) {
										if (getNode().getId().equals(info.devId+"."+info.devInst)) {
											((Button_MONITOR)getNode()).setMonitorMapModeId(info.mapModeId);
											break;
										}
									}
								
									// Each mapping for the current source's output overwrites
									// mapId, so the last match wins, and pushes it into a
									// Button_MAPMODE current source. With no current source every
									// entry is skipped and mapId stays "".
									for (EventProcessor.AVMappingInfo info : mappingInfoList) {
										if (messageSender.getCurrentSourceNode() == null){
											continue;
										}else if (messageSender.getCurrentSourceNode().getOutputInstId().
												equals(info.devId+"."+info.devInst)) {
											mapId = info.mapModeId;
											
											if (messageSender.getCurrentSourceNode() instanceof Button_MAPMODE){
												((Button_MAPMODE)messageSender.getCurrentSourceNode()).setMapModeId(mapId);
											}
										}
									}
								}
								// A Button_MAPMODE current source lights the tile only if the
								// saved source is not a MAPMODE widget or mapId equals the
								// monitor's id. For example, "7" against "7" sets the tile active,
								// while "7" against "8" leaves the active flag as it was rather
								// than clearing it.
								if (messageSender.getCurrentMode() == OutputFragment.LaunchMode.SELECTION) {
									if (messageSender.getCurrentSourceNode().getId().equals(savedSource.getId())) {
										if (messageSender.getCurrentSourceNode() instanceof Button_MAPMODE &&
												mapId != null){
											// a MapMode source's MapModeId has to match the tile's MapModeId
											// for the tile to be set Active
											if ((savedSource.getWidgetTypeName().equals("MAPMODE") &&
												mapId.equals(((Button_MONITOR)getNode()).getMonitorMapModeId())) ||
												(!savedSource.getWidgetTypeName().equals("MAPMODE"))){
												getNode().setActive(true);		
											}
										}
										else{
											getNode().setActive(true);
										}
									} else {
										this.getNode().setActive(false);
									}
								} else if (messageSender.getCurrentMode() == OutputFragment.LaunchMode.CLICK) {
									getNode().setActive(false);
									if ((CabinDesk.isMediaNode) && (!CabinDesk.isStdRole) &&
											(getNode().getMessageSender() instanceof MediaFragment)){
										MediaFragment.mMediaNowPlayingMap.put(getNode().getOutputView().getWidgetRef(), savedSource.getId());
										((MediaFragment)getNode().getMessageSender()).updateNowPlayingPanel();
										
										if(!savedSource.isDisable() && !savedSource.isHidden() && isInMediaSources){
											getNode().setDisable(false);
										}
										else{
											getNode().setDisable(true);
										}
									}
								}	
							}
							
							// update background colors
							ColorSetting colorSetting = getNode().getMessageSender().getColorSettings();
							WidgetHelper.updateBackground(getNode(), colorSetting.getBgColor(), 
									colorSetting.getMenuActiveColor(), colorSetting.getMenuDisabledColor());
							
							
							// The earlier early exit guarantees a non-null savedSource here. This
							// call registers for or drops now-playing events, then the source is
							// remembered for clicks, its localized label is shown, and the
							// visibility of the now-playing text is decided.
							registerNowPlayingWidget(savedSource);
							this.mMediaNowPlayingSource = savedSource;
							getSourceText().setText(Localization.localize(savedSource.getText()));	
							hideNowPlayingText(outputSourcesCategory);
						}
					}
					break;
			}
		}
		
		return true;
	}
	
	/**
	 * Walks every source of every category. An entry with a layout ref is used directly, otherwise
	 * the first item of its stacked list is used; its type picks a handler that receives the
	 * layout ref parsed as an int. The first handler that returns true ends the whole walk. For
	 * example, given [type 11 with layout "2", type 21 with layout "5"], the first entry returns
	 * false and the walk goes on, then the second shows the text and stops.
	 */
	private void hideNowPlayingText(SourcesByCat outputSourcesCategory){
		outer:for(String key: outputSourcesCategory.keys()){
			for(int i=0; i < outputSourcesCategory.get(key).size(); i++){
				if(outputSourcesCategory.get(key).get(i).getLayoutRef() != null){
					switch(outputSourcesCategory.get(key).get(i).getWidgetInfo().getTypeIdInt()){
					case 11:
						// if blue ray, hides <nowPlayingText> so that only <sourcetText> shows
						if(handleBlurayPlayingText(Integer.parseInt(outputSourcesCategory.get(key).
								get(i).getLayoutRef()))){
							break outer;
						}
						break;
					case 21:
						if(handleAVODPlayingText(Integer.parseInt(outputSourcesCategory.get(key).
								get(i).getLayoutRef()))){
							break outer;
						}
						break;
					case 23:
						if(handleMonitorMapPlayingText(Integer.parseInt(outputSourcesCategory.get(key).
								get(i).getLayoutRef()))){
							break outer;
						}
						break;
					default:
						// hide nowPlayingText
						if(getNowPlayingText() != null){
							getNowPlayingText().setVisibility(View.GONE);
						}
						break;
					}
				}
				else if(outputSourcesCategory.get(key).get(i).getStackedList() != null){
					switch(outputSourcesCategory.get(key).get(i).getStackedList().get(0).
							getWidgetInfo().getTypeIdInt()){
					case 11:
						// if blue ray, hides <nowPlayingText> so that only <sourcetText> shows
						if(handleBlurayPlayingText(Integer.parseInt(outputSourcesCategory.get(key).
								get(i).getStackedList().get(0).getLayoutRef()))){
							break outer;
						}
						break;
					case 21:
						if(handleAVODPlayingText(Integer.parseInt(outputSourcesCategory.get(key).
								get(i).getStackedList().get(0).getLayoutRef()))){
							break outer;
						}
						break;
					case 23:
						if(handleMonitorMapPlayingText(Integer.parseInt(outputSourcesCategory.get(key).
								get(i).getStackedList().get(0).getLayoutRef()))){
							break outer;
						}
						break;
					default:
						// hide nowPlayingText 
						if(getNowPlayingText() != null){
							getNowPlayingText().setVisibility(View.GONE);
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * handles the play-text for a Blu-ray source
	 */
	private boolean handleBlurayPlayingText(int layoutRef){
		// Only layout 3 hides the text and ends the walk; any other layout returns false and
		// leaves visibility unchanged.
		switch(layoutRef){	
		case 3:					
			if(getNowPlayingText() != null){
				getNowPlayingText().setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * handles the play-text for an AVOD
	 */
	private boolean handleAVODPlayingText(int layoutRef){
		// Layout 5 shows the text and layouts 2 to 4 hide it, and both end the walk; any other
		// layout hides it and lets the walk continue.
		switch(layoutRef){	
		case 5:
			if(getNowPlayingText() != null){
				getNowPlayingText().setVisibility(View.VISIBLE);
			}
			return true;
		case 2:
		case 3:
		case 4:
			if(getNowPlayingText() != null){
				getNowPlayingText().setVisibility(View.GONE);
			}
			return true;
		default:
			// hide nowPlayingText
			if(getNowPlayingText() != null){
				getNowPlayingText().setVisibility(View.GONE);
			}
			break;
		}
		return false;
	}
	
	/**
	 * layoutRef is not read: the text is shown and the walk ends whenever the view exists, and
	 * with no view the walk continues.
	 */
	private boolean handleMonitorMapPlayingText(int layoutRef){
		if(getNowPlayingText() != null){
			getNowPlayingText().setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}
	
	/**
	 * Only for widget type ids 101 or 21. The response value must parse to a non-null list. Each
	 * main source that contains the substring "21" is added, so "121.3" also qualifies.
	 */
	private void handleAvodVisibility(StatusResponse response){
		if(response.getWidgetTypeIdInt() == 101 ||
				response.getWidgetTypeIdInt() == 21){
			// clear the previous avod avmap mainsource list
			avodPlayingList.clear();
			
			// Gson is used to parse json string into a list of AVMappingInfo objects
			Gson gson = JsonTool.newGson();
			final Type AVMAP_LIST = new TypeToken<List<EventProcessor.AVMappingInfo>>(){}.getType();
			List<EventProcessor.AVMappingInfo> avmapStatusList = gson.
					fromJson(response.getValue(), AVMAP_LIST);

			// runs thru avmaps and if maps to an avod then
			// store its location
			for(int i=0; i < avmapStatusList.size(); i++){
				EventProcessor.AVMappingInfo info = avmapStatusList.get(i);
				
				if (info != null && info.mainSource != null &&
						info.mainSource.contains("21")) {
					avodPlayingList.add(info.mainSource);
				}
			}
		}
	}
	
	/**
	 * Types 11, 21 and 101 are tracked. Any other type drops an earlier tracked source from the
	 * cabin proxy and the EventBus, and in every non-tracked case the now-playing text is cleared.
	 */
	private void registerNowPlayingWidget(SourceNode savedSource){
		if(savedSource.getWidgetInfo().getTypeIdInt() == 11 ||
				savedSource.getWidgetInfo().getTypeIdInt() == 21 ||
				savedSource.getWidgetInfo().getTypeIdInt() == 101){
			
			this.nowPlayingSourceNode = savedSource;
			EventBus.register(this);
			mCabinProxy.register(this.nowPlayingSourceNode.getWidgetInfo());
		} 
		else{
			if(this.nowPlayingSourceNode != null){
				// unregister from avmap control
				mCabinProxy.unregister(this.nowPlayingSourceNode.getWidgetInfo());
				
				// clear previous blu-ray / avod/ sourceNode link data
				if(getNowPlayingText() != null){
					getNowPlayingText().setText("");
				}
				
				EventBus.unregister(this);
				this.nowPlayingSourceNode = null;
			}
			else{
				if(getNowPlayingText() != null){
					getNowPlayingText().setText("");
				}
			}
		}
	}
	
	/**
	 * Delivered by Otto only while registerNowPlayingWidget has this handler registered on the
	 * EventBus.
	 */
	@Subscribe
	public void onStatusMessageArrived(ReceivedStatusEvent event){
		// don't update nowPlayingText if nowPlayingSourceNode node hasn't been initialized
		// or the monitor map is tuned to another an alternate source
		if((this.nowPlayingSourceNode == null) || (this.mMapIsSource) ){
			return;
		}
		
		switch (event.response.getControlIdInt()) {
		// Updates the text only for a type-11 event whose instance key equals the tracked source
		// id, ignoring case, and whose raw value differs from the current text.
		case 326:
			// its a blue-ray source
			if(event.response.getWidgetTypeIdInt() == 11 &&
					this.nowPlayingSourceNode.getId().equalsIgnoreCase(event.response.getWidgetInstanceKey()) &&
					getNowPlayingText() != null && 
					!getNowPlayingText().getText().toString().
					equalsIgnoreCase(event.response.getValue())){
				getNowPlayingText().setText(Localization.localize(event.response.getValue()));
				getNowPlayingText().setVisibility(View.VISIBLE);
			}
			break;	
		case 257 :// avmap list
			// A value that parses to null is skipped. Every
			// entry whose devId and devInst key matches updates the text.
			if(event.response.getWidgetTypeIdInt() == 101){		
				// (new mappings)
				Gson gson = JsonTool.newGson();
				final Type AVMAP_LIST = new TypeToken<List<EventProcessor.AVMappingInfo>>() {
				}.getType();
				List<EventProcessor.AVMappingInfo> avMappingList = gson
						.fromJson(event.response.getValue(), AVMAP_LIST);
	
				String key = "";
				for(int i=0; avMappingList != null && i < avMappingList.size(); i++){
					// map devId and devInstId to a key
					key = IdValue.toWidgetKey(avMappingList.get(i).devId, avMappingList.get(i).devInst);
					if(this.nowPlayingSourceNode.getId().
							equalsIgnoreCase(key)){
						
						if(getNowPlayingText() != null && 
								!getNowPlayingText().getText().toString().
								equalsIgnoreCase(avMappingList.get(i).nowPlayingStatus)){
							// update the nowPlayingText
							getNowPlayingText().setText(Localization.localize(
									avMappingList.get(i).nowPlayingStatus));
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Media nodes outside the standard role first set the fragment's current source, which may be
	 * null, then the shared click handling runs; the click is always reported as handled.
	 */
	@Override
	public boolean onClick(View v) {
		if(CabinDesk.isMediaNode && (!CabinDesk.isStdRole) && 
				(getNode().getMessageSender() instanceof MediaFragment)){
			((MediaFragment)getNode().getMessageSender()).
				setCurrentSourceNode(this.mMediaNowPlayingSource);
		}
		
		handleClick(v);
		return true;
	}

	public ImageView getSource() {
		return mSource;
	}

	public void setSource(ImageView mSource) {
		this.mSource = mSource;
	}

	public TextView getNowPlayingText() {
		return nowPlayingText;
	}

	public void setNowPlayingText(TextView nowPlayingText) {
		this.nowPlayingText = nowPlayingText;
	}

	public TextView getSourceText() {
		return mSourceText;
	}

	public void setSourceText(TextView mSourceText) {
		this.mSourceText = mSourceText;
	}	
}
