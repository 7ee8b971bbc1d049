/*
 * Defines an MCD source button that attaches a Button_MCD_Handler for every layout id and builds a
 * Button_MCD_View on the button_amsu_layout resource. The view's back type depends on the target
 * device kind from the app settings and on the layout id.
 */
package com.galtebex.venue.cabinremote.ui.button.mcd;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_MCD extends SourceNode {

	public Button_MCD(WidgetInfo def, int layout) {
		super(def);		
		setLayoutIdInt(layout);		
		// All cases fall through to one handler.
		switch (mLayoutId) {
		case NO_BADGE:
		case STATUS_BADGE:			
		default:
			mHandler = new Button_MCD_Handler(this);
		}
	}

	@Override
	public NodeBaseView buildNodeView(Context context) {
		switch (mLayoutId) {
		case NO_BADGE:
			case STATUS_BADGE:
		    default:
				// The returned view is also kept in mNodeView.
				return mNodeView = new Button_MCD_View(context, R.layout.button_amsu_layout, getViewBackType(mLayoutId), this);
		}
	}

	@Override
	public Button_MCD_Handler getButtonHandler() {
		return (Button_MCD_Handler) mHandler;
	}
	
    /**
     * Unlike the map-mode button, a PHONE with an unlisted layout id gets SLIDE. NO_BADGE on PHONE
     * is SIMPLE and STATUS_BADGE on TABLET is POPOVER. Device kinds other than the three listed
     * return null.
     */
    private BackType getViewBackType(int layoutId) {    	
    	BackType backtype = null;
    	TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
    	if (deviceKind == TargetDeviceKind.PHONE) {
	    	switch (layoutId) {
	    		default: backtype = BackType.SLIDE; break;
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
    
}
