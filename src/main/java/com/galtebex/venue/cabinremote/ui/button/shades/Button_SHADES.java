/*
 * Panel button node for shades whose click asks the message sender to show its panel rather than
 * sending a command. The constructor creates Button_SHADES_Handler. buildNodeView then creates a
 * Button_SHADES_View on button_shades_layout, with a background type taken from the device kind.
 * The view reaches the handler through getButtonHandler, and phones, phablets and tablets all get
 * POPOVER.
 */
package com.galtebex.venue.cabinremote.ui.button.shades;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.data.config.definition.TargetDeviceKind;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.GenericPanelNode;

public class Button_SHADES extends GenericPanelNode {

	public Button_SHADES(WidgetInfo widgetInfo, int layoutId) {

		super(widgetInfo);

		setLayoutIdInt(layoutId);

		if ((mLayoutId == 1) || (mLayoutId == 2)) {

			mHandler = new Button_SHADES_Handler(this);
		} else {

			mHandler = new Button_SHADES_Handler(this);
		}

	}

	@Override
	public NodeBaseView buildNodeView(Context context) {

		if ((mLayoutId == 1) || (mLayoutId == 2)) {

			mNodeView = new Button_SHADES_View(context, R.layout.button_shades_layout, getViewBackType(mLayoutId), this);
		} else {

			mNodeView = new Button_SHADES_View(context, R.layout.button_shades_layout, getViewBackType(mLayoutId), this);
		}

		return mNodeView;
	}

	private BackType getViewBackType(int mLayoutId) {

		TargetDeviceKind targetDeviceKind = CabinRemote.getApp().getAppSettings().getTargetDeviceKind();
		if (targetDeviceKind == TargetDeviceKind.PHONE) {

			if ((mLayoutId == 0) || (mLayoutId == 3)) {

				return BackType.POPOVER;
			} else {

				return BackType.POPOVER;
			}

		} else if ((targetDeviceKind == TargetDeviceKind.PHABLET) || (targetDeviceKind == TargetDeviceKind.TABLET)) {

			if ((mLayoutId == 0) || (mLayoutId == 3)) {

				return BackType.POPOVER;
			} else {

				return BackType.POPOVER;
			}
		}

		// Reached only for a device kind other than the three checked; the view then stores null
		// as its background type.
		return null;
	}

	@Override
	public Button_SHADES_Handler getButtonHandler() {

		// The view calls this on each click, so mHandler must remain the Button_SHADES_Handler set
		// in the constructor.
		return (Button_SHADES_Handler) mHandler;
	}

}
