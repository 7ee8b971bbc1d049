package com.galtebex.venue.cabinremote.ui.button.monmap;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.DataMapInfo;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

/**
 * Source button for the monitor map; on click it builds the map URL from the address in the status
 * response and the port from the "BDUIPAddress" data map.
 */
public class Button_MONITORMAP extends SourceNode {
	/**
	 * Static, so every instance shares the last address received, whichever handler set it.
	 */
	private static String mIpAddress;
	private String mURL;
	private final String PROTOCOL = "http://";
	private final String SUFFIX = "/asxi/preferences.php?";
	private final String RESOLUTION = "res=1280x720";
	private final String PLATFORM = "type=iphone";
	private final String IP = "ip=";
	private final String DIMEN = "3d=true";
	private final String LANGUAGE = "lan=en";
	

	public Button_MONITORMAP(WidgetInfo widgetInfo, int layoutId) {
		super(widgetInfo);
		setLayoutIdInt(layoutId);
		
		// Node specific - user actions
		if (mLayoutId != 2) {
			mHandler = new Button_MONITORMAP_Handler(this);
			
		} else {
			mHandler = new Button_MONITORMAP_Handler(this);
		}
	}
	
	@Override
	public NodeBaseView buildNodeView(Context appContext) {		
		if (mLayoutId != 2) {
			mNodeView = new Button_MONITORMAP_View(appContext, R.layout.button_monitormap_layout,
			  getViewBackType(mLayoutId), this);
		} else {
			mNodeView = new Button_MONITORMAP_View(appContext, R.layout.button_monitormap_layout,
					  getViewBackType(mLayoutId), this);
		} 
		return mNodeView;
	}
	
	@Override
	public Button_MONITORMAP_Handler getButtonHandler() {
		return (Button_MONITORMAP_Handler)mHandler;
	}
	
	/**
	 * Phone: layout 0 is SIMPLE, any other is SLIDE. Phablet or tablet: 0 is SIMPLE, 2 is SLIDE,
	 * any other is POPOVER. Returns null when the device kind is null or not one of these.
	 */
	private BackType getViewBackType(int layoutId) {
		BackType viewBackType;
		TargetDeviceKind deviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
		if (deviceKind == null) {
			return null;
		}
		
		switch (deviceKind) {
		case PHONE:
			switch (layoutId) {
			case 0:
				viewBackType = BackType.SIMPLE;
				break;
			case 2:
			default:
				viewBackType = BackType.SLIDE;
				break;
			}
			break;
			
		case PHABLET:
		case TABLET:
			switch (layoutId) {
			case 0:
				viewBackType = BackType.SIMPLE;
				break;
			case 2:
				viewBackType = BackType.SLIDE;
				break;
			default:
				viewBackType = BackType.POPOVER;
				break;
			}
			break;
			
		default:
			viewBackType = null;
			break;
		}
		
		return viewBackType;
	}

	/** IP address is provided by StatusResponse received from Cabin.
	 * This method is invoked from Button_MONITORMAP_Handler.
	 */
	public void setIpAddress(String ipAddrStr) {
		mIpAddress = ipAddrStr;
	}

	/**
	 * Builds the monitor map URL from the IP address received in the status
	 * response and the port configured in the "BDUIPAddress" data map for
	 * this node's output widget.
	 * */
	public void buildMapURL() {
		DataMapInfo bduIpAddressInfo = CabinRemote.getApp()
				.getConfigManager().getDataMapInfo("BDUIPAddress");
		
		// With no data map or no item value, mURL keeps its previous value, which may be null.
		if (bduIpAddressInfo != null) {
			// Get configured address and port
			String itemValue = bduIpAddressInfo.getItemValue(getOutputView().getWidgetRef());
		
		    // mIpAddress is the value that comes in the Status Response.
			if (itemValue != null) {
				// The configured value must contain a colon. Only the part after the first colon
				// is kept as the port, and its host is replaced. For example, "X:8080" with status
				// address H gives "H:8080".
				String ipPort = itemValue.split(":")[1];
				ipPort = mIpAddress + ":"+ ipPort;
				
				// Compile Monitor Map request
				setMonitorURL(PROTOCOL + ipPort + SUFFIX + DIMEN + "&" +
				  LANGUAGE + "&" + RESOLUTION + "&" + PLATFORM + "&" +
				  IP + ipPort);
								
			}
		} 
	}
		
	/**
	 * @return the monitor map URL built by buildMapURL
	 */
	public String getMonitorMapURL() {
		return mURL;
	}

	public void setMonitorURL(String waURL) {
		mURL = waURL;
	}

	

}
