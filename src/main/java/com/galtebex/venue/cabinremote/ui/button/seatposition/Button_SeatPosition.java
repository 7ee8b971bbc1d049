/*
 * Panel button node for seat position. The constructor builds a handler that reads the seat image
 * map from the widget. buildNodeView then creates a view on button_aux_ex_layout that hands its
 * badge image to that handler. The background type is SLIDE on phones, POPOVER on phablets and
 * tablets, and null for any other device kind.
 */
package com.galtebex.venue.cabinremote.ui.button.seatposition;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_SeatPosition extends GenericPanelNode {

	public Button_SeatPosition(WidgetInfo widgetInfo, int layoutId) {

		super(widgetInfo);

		setLayoutIdInt(layoutId);

		// The handler must exist before buildNodeView, because the view's constructor fetches it
		// to attach the badge.
		mHandler = new Button_SeatPositionHandler(this);

	}

	@Override
	public NodeBaseView buildNodeView(Context context) {

		// The aux layout supplies the iv_grid_item_badge image that the view looks up.
		mNodeView = new Button_SeatPosition_View(context, R.layout.button_aux_ex_layout, getViewBackType(mLayoutId), this);

		return mNodeView;
	}

	private BackType getViewBackType(int mLayoutId) {

		TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();

		if (targetDeviceKind == TargetDeviceKind.PHONE) {

			return BackType.SLIDE;

		} else if ((targetDeviceKind == TargetDeviceKind.PHABLET) || (targetDeviceKind == TargetDeviceKind.TABLET)) {

			return BackType.POPOVER;

		}

		return null;
	}

	@Override
	public Button_SeatPositionHandler getButtonHandler() {

		return (Button_SeatPositionHandler) mHandler;

	}

}
