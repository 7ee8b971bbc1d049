/*
 * Defines a map-mode source button that pairs with Button_MAPMODE_Handler for clicks and
 * Button_MAPMODE_View for drawing. The constructor always attaches the handler, and buildNodeView
 * creates the view later. The view's back type is chosen from the app's target device kind and the
 * layout id. A map mode id string is carried alongside.
 */
package com.galtebex.venue.cabinremote.ui.button.mapmode;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_MAPMODE extends SourceNode {

	/**
	 * Empty rather than null until setMapModeId is called.
	 */
	private String mapModeId = "";
	
	public Button_MAPMODE(WidgetInfo def, int layout) {
		super(def);		
		setLayoutIdInt(layout);		
		// All cases fall through, so every layout id gets the same handler.
		switch (mLayoutId) {
		case NO_BADGE:
		case STATUS_BADGE:		
		default:
			mHandler = new Button_MAPMODE_Handler(this);
		}
	}

	@Override
	public NodeBaseView buildNodeView(Context context) {
        switch (mLayoutId) {
            case NO_BADGE:
            case STATUS_BADGE:
            default:
                // The returned view is also kept in mNodeView.
                return mNodeView = new Button_MAPMODE_View(context, R.layout.button_mapmode_layout, getViewBackType(mLayoutId), this);
        }
	}

	@Override
	public Button_MAPMODE_Handler getButtonHandler() {
		return (Button_MAPMODE_Handler) mHandler;
	}
	
    /**
     * A PHONE with STATUS_BADGE gives SLIDE, while a TABLET or PHABLET with it gives POPOVER.
     * NO_BADGE is SIMPLE on all three kinds, and other device kinds return null.
     */
    private BackType getViewBackType(int layoutId) {   	
    	BackType backtype = null;
    	TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
    	if (deviceKind == TargetDeviceKind.PHONE) {
	    	switch (layoutId) {
	    		default: backtype = BackType.POPOVER; break;
	    		case NO_BADGE: backtype = BackType.SIMPLE; break;
	    		case STATUS_BADGE: backtype = BackType.SLIDE; break;
	    	}    		
    	} else if (deviceKind == TargetDeviceKind.TABLET || deviceKind == TargetDeviceKind.PHABLET) {
	    	switch (layoutId) {
	    		default: backtype = BackType.POPOVER; break;
	    		case NO_BADGE: backtype = BackType.SIMPLE; break;
	    		case STATUS_BADGE: backtype = BackType.POPOVER; break;
	    	}    		
    	}   	   	
		return backtype;
    }
    
    public String getMapModeId() {
		return mapModeId;
	}

	public void setMapModeId(String mapModeId) {
		this.mapModeId = mapModeId;
	}
    
}
