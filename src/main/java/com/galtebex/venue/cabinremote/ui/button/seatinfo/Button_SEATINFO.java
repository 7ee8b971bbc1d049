/*
 * Defines a seat-info panel button node that pairs a handler for status and clicks with a view
 * inflated from button_seatinfo_layout. The constructor creates the handler, and buildNodeView
 * must be called afterwards to create the view. When the view is clicked, it reaches the handler
 * again through getButtonHandler. The view's background type comes from the target device kind in
 * the app settings.
 */
package com.galtebex.venue.cabinremote.ui.button.seatinfo;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_SEATINFO extends GenericPanelNode {

	public Button_SEATINFO(WidgetInfo widgetInfo, int layoutId) {

		super(widgetInfo);

		setLayoutIdInt(layoutId);

		if ((mLayoutId == 0) || (mLayoutId == 1)) {

			// The handler has to exist before buildNodeView runs, because the view forwards its
			// clicks to it.
			mHandler = new Button_SEATINFO_Handler(this);

		} else {

			mHandler = new Button_SEATINFO_Handler(this);

		}

	}

	@Override
	public NodeBaseView buildNodeView(Context context) {

		if ((mLayoutId == 0) || (mLayoutId == 1)) {

			mNodeView = new Button_SEATINFO_View(context, R.layout.button_seatinfo_layout, getViewBackType(mLayoutId), this);

		} else {

			mNodeView = new Button_SEATINFO_View(context, R.layout.button_seatinfo_layout, getViewBackType(mLayoutId), this);

		}

		return mNodeView;
	}

	@Override
	public Button_SEATINFO_Handler getButtonHandler() {

		// Narrows mHandler to the concrete handler type, which the view needs in order to call its
		// onClick.
		return (Button_SEATINFO_Handler) mHandler;
	}

	private BackType getViewBackType(int mLayoutId) {

		// Every listed device kind maps to SIMPLE here, so PHONE, PHABLET and TABLET all get the
		// same background type.
		TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
		if (targetDeviceKind == TargetDeviceKind.PHONE) {

			if ((mLayoutId == 0) || (mLayoutId == 1)) {

				return BackType.SIMPLE;

			} else {

				return BackType.SIMPLE;
			}

		} else if ((targetDeviceKind == TargetDeviceKind.PHABLET) || (targetDeviceKind == TargetDeviceKind.TABLET)) {

			if ((mLayoutId == 0) || (mLayoutId == 1)) {

				return BackType.SIMPLE;

			} else {

				return BackType.SIMPLE;
			}
		}

		// Reached only for a device kind other than the three checked; the view then stores null
		// as its background type.
		return null;
	}

}
