/*
 * Models a monitor output tile by joining a widget description, a layout type and a background
 * type to one Button_MONITOR_Handler. It builds a Button_MONITOR_View on the output button layout,
 * and that view hands its sub-views to the handler. The handler stores and reads back the
 * monitor's map-mode id through this class.
 */
package com.galtebex.venue.cabinremote.ui.button.monitor;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.EntertainmentNode;

public class Button_MONITOR extends EntertainmentNode {
	
	/**
	 * Starts empty and is only set when the handler sees an AV mapping whose device key equals
	 * this node's id.
	 */
	public String monitorMapModeId = "";
	
	public Button_MONITOR(WidgetInfo node, int layoutType, BackType backType) {
		super(node);
		setLayoutIdInt(layoutType);
		setBackType(backType);
		// both layouts currently use the same handler
		if (mLayoutId != 1){
			mHandler = new Button_MONITOR_Handler(this);
		} else {
			mHandler = new Button_MONITOR_Handler(this);
		}
	}
	
	/**
	 * The view constructor calls getButtonHandler, so the handler created in the constructor must
	 * already exist; each call replaces mNodeView with a new view.
	 */
	@Override
	public NodeBaseView buildNodeView(Context context) {
		if (mLayoutId != 1){
			mNodeView = new Button_MONITOR_View(context, R.layout.button_output_layout, mBackType, this);
		} 
		else{
			mNodeView = new Button_MONITOR_View(context, R.layout.button_output_layout, mBackType, this);
		}
		return mNodeView;
	}

 	@Override
	public Button_MONITOR_Handler getButtonHandler() {
		return (Button_MONITOR_Handler) mHandler;
	}

	public String getMonitorMapModeId() {
		return monitorMapModeId;
	}

	public void setMonitorMapModeId(String monitorMapModeId) {
		this.monitorMapModeId = monitorMapModeId;
	}
}
