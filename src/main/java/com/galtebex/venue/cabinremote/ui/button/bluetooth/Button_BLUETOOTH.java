/*
 * Builds the Bluetooth source button in two steps: the constructor creates a
 * Button_BLUETOOTH_Handler, and buildNodeView later creates a Button_BLUETOOTH_View that hands its
 * image views to that handler, so the handler must exist before the view is built.
 */
package com.galtebex.venue.cabinremote.ui.button.bluetooth;

import android.content.Context;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.data.config.entityinfo.WidgetInfo;
import com.galtebex.venue.cabinremote.ui.button.NodeBaseView;
import com.galtebex.venue.cabinremote.ui.datatypes.BackType;
import com.galtebex.venue.cabinremote.ui.datatypes.SourceNode;

public class Button_BLUETOOTH extends SourceNode {

	@Override
	public Button_BLUETOOTH_Handler getButtonHandler() {
		return (Button_BLUETOOTH_Handler) this.mHandler;
	}

	public Button_BLUETOOTH(WidgetInfo widgetInfo, int layoutId) {
		super(widgetInfo);
		this.setLayoutIdInt(layoutId);

		// Layout ids 0, 1 and any other value all get the same handler type; setLayoutIdInt runs
		// first because the switch reads mLayoutId.
		switch (this.mLayoutId) {
		case 0:
		case 1:
			mHandler = new Button_BLUETOOTH_Handler(this);
			break;
		default:
			mHandler = new Button_BLUETOOTH_Handler(this);
		}
	}

	@Override
	public NodeBaseView buildNodeView(Context mContext) {
		mNodeView = new Button_BLUETOOTH_View(mContext, R.layout.button_aux_ex_layout, BackType.POPOVER, this);
		return mNodeView;
	}
}
