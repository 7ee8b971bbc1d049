/*
 * Defines the map-launch button as a panel node with a Button_MapLaunch_Handler and a
 * simple-backed view. createMapLaunchMode inflates a separate copy of the map layout, fills its
 * icon and label from the node, and uses the built view as its click listener, so clicks reach the
 * handler that starts a map app. setMessageSender passes the hosting fragment to that handler,
 * which needs it to show the popover.
 */
package com.galtebex.venue.cabinremote.ui.button.flightdata;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.data.resource.ImageKind;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;
import com.galtebex.venue.cabinremote.util.Localization;

/**
 * Map launch button used to launch Airshow
 * 
 * 
 */
public class Button_MapLaunch extends GenericPanelNode {

    private View mainNodeView = null;
    
	/**
	 * Constructor
	 * 
	 * @param widgetInfo
	 */
	public Button_MapLaunch(WidgetInfo widgetInfo, final int layoutId) {
		super(widgetInfo);
		
		setLayoutIdInt(layoutId);
		mHandler = new Button_MapLaunch_Handler(this);
	}
	
	@Override
	public NodeBaseView buildNodeView(Context context) {
		mNodeView = new Button_MapLaunch_View(context, R.layout.button_map_layout, BackType.SIMPLE, this);
		return mNodeView;
	}

	@Override
	public void setMessageSender(Fragment messageSender) {
	    // The sender is passed on only when the handler is of this type; otherwise the call does
	    // nothing.
	    if (mHandler != null && mHandler instanceof Button_MapLaunch_Handler) {
	        ((Button_MapLaunch_Handler) mHandler).setMessageSender(messageSender);
        }
	}
	
	/**
	 * buildNodeView must run first, because the icon tint, label color and click listener all come
	 * from mNodeView. Each call inflates a new view and replaces mainNodeView.
	 */
	public View createMapLaunchMode(LayoutInflater inflator){
		mainNodeView = inflator.inflate(R.layout.button_map_layout, null);
		String imageId = null;
		if (isDisable()) {
			// A disabled node loads its image id with "_disabled" appended, and the inflated view
			// is disabled too.
			imageId = getImgId() + "_disabled";
			mainNodeView.setEnabled(false);
		} else {
			imageId = getImgId();
			mainNodeView.setEnabled(true);
		}

		ImageView iconView = (ImageView) mainNodeView.findViewById(R.id.iv_grid_item);
		CabinRemote.getApp().getResourceManager().setImageBitmap(iconView, imageId, ImageKind.BUTTON, mNodeView.getColorSettings().getFgColor());
		TextView buttonLabel = (TextView) mainNodeView.findViewById(R.id.tv_grid_item);
		// A multi-word label shows its first two words on two lines, e.g. "Flight Map" becomes
		// "Flight<br>Map". Only a single-word label goes through Localization.
		String[] textArray = getText().split(" ");
		if (textArray.length > 1) {
			buttonLabel.setText(Html.fromHtml(textArray[0] + "<br>" + textArray[1]));
		} else {
			buttonLabel.setText(Localization.localize(getText()));
		}
		buttonLabel.setTextColor(getNodeView().getColorSettings().getFgColor());

		mainNodeView.setOnClickListener((View.OnClickListener) mNodeView);
		
		return mainNodeView;
		
	}
}
